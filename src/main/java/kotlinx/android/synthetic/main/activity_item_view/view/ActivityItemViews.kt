// Stands in for the view accessors that the removed kotlin-android-extensions compiler plugin
// generated for layout activity_item_view (Kotlin 1.9 no longer has that plugin): each property
// looks its view up by id inside the view, so ActivityItemView's lines keep their form.
package kotlinx.android.synthetic.main.activity_item_view.view

import android.view.View
import android.widget.TextView
import com.bralevex.library.activity.R
import com.dorrenor.widget.progress.ActivityCancelProgressView
import com.dorrenor.widget.progress.ActivityProgressView

/**
 * Searches this view and its descendants, so it works on an ActivityItemView that is not attached
 * to a window. Each read repeats the search.
 */
val View.activityTitleContainer: View get() = findViewById(R.id.activityTitleContainer)
val View.activityTitle: TextView get() = findViewById(R.id.activityTitle)
val View.activityDate: TextView get() = findViewById(R.id.activityDate)
val View.activityDesc: TextView get() = findViewById(R.id.activityDesc)
val View.activityType: TextView get() = findViewById(R.id.activityType)
val View.activityProgressDesc: TextView get() = findViewById(R.id.activityProgressDesc)
val View.activityOrder: View get() = findViewById(R.id.activityOrder)
/**
 * activityProgress and activityCancelProgress are separate views. CampaignAndPointsTest expects
 * one of them visible and the other gone.
 */
val View.activityProgress: ActivityProgressView get() = findViewById(R.id.activityProgress)
val View.activityCancelProgress: ActivityCancelProgressView get() = findViewById(R.id.activityCancelProgress)
