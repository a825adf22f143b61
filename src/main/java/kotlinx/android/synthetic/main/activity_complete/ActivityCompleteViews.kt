// Stands in for the view accessors that the removed kotlin-android-extensions compiler plugin
// generated for layout activity_complete: each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_complete

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorrenor.ordermodule.R

/**
 * Each read repeats the lookup, so code that reads a view often should keep it in a local.
 */
val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.tv_total_fee: TextView get() = findViewById(R.id.tv_total_fee)
val Activity.tv_continue: TextView get() = findViewById(R.id.tv_continue)
/**
 * Typed View, so only View members are reachable through tv_stop.
 */
val Activity.tv_stop: View get() = findViewById(R.id.tv_stop)
