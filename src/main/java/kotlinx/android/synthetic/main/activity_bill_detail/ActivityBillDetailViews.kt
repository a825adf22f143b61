// Stands in for the view accessors that the removed kotlin-android-extensions compiler plugin
// generated for layout activity_bill_detail: each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_bill_detail

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorrenor.ordermodule.R

/**
 * These names match activity_complete's accessors. The import decides which file's accessor is
 * used, and both resolve the same ordermodule ids.
 */
val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.tv_total_fee: TextView get() = findViewById(R.id.tv_total_fee)
