// Stands in for the view accessors that the removed kotlin-android-extensions compiler plugin
// generated for layout activity_detail (Kotlin 1.9 no longer has that plugin): each property looks
// its view up by id, so ActivityDetailActivity's lines keep their form.
package kotlinx.android.synthetic.main.activity_detail

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralevex.library.activity.R
import com.bralevex.library.activity.view.item.ActivityItemView

/**
 * Looked up in the activity's window, so this works only after setContentView. Each read repeats
 * the lookup.
 */
val Activity.rule_list: RecyclerView get() = findViewById(R.id.rule_list)
val Activity.date_list: RecyclerView get() = findViewById(R.id.date_list)
val Activity.city_list: TextView get() = findViewById(R.id.city_list)
/**
 * The view with this id must be an ActivityItemView, or the read throws ClassCastException.
 */
val Activity.activity_info: ActivityItemView get() = findViewById(R.id.activity_info)
val Activity.activity_rule_root: View get() = findViewById(R.id.activity_rule_root)
