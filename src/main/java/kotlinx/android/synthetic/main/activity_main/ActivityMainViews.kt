// Stands in for the view accessors that the removed kotlin-android-extensions compiler plugin
// generated for layout activity_main (Kotlin 1.9 no longer has that plugin): each property looks
// its view up by id, so MainActivity's lines keep their form.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorrenor.widget.view.HomeBottomBar
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.view.MainCardView

/**
 * Works only once the content view holds these ids. Each read repeats the lookup, so keep the view
 * in a local where it is read often.
 */
val Activity.mainCardView: MainCardView get() = findViewById(R.id.mainCardView)
val Activity.bottomBar: HomeBottomBar get() = findViewById(R.id.bottomBar)
val Activity.ll_latest_message: View get() = findViewById(R.id.ll_latest_message)
val Activity.tv_message_content: TextView get() = findViewById(R.id.tv_message_content)
val Activity.tv_message_time: TextView get() = findViewById(R.id.tv_message_time)
/**
 * Typed ImageView, unlike its neighbours. The layout's view must match, or the read throws
 * ClassCastException.
 */
val Activity.iv_icon_red_tip: ImageView get() = findViewById(R.id.iv_icon_red_tip)
val Activity.rv_tools: RecyclerView get() = findViewById(R.id.rv_tools)
val Activity.tv_today_order_count: TextView get() = findViewById(R.id.tv_today_order_count)
val Activity.tv_today_order_amount: TextView get() = findViewById(R.id.tv_today_order_amount)
val Activity.tv_today_order_time: TextView get() = findViewById(R.id.tv_today_order_time)
