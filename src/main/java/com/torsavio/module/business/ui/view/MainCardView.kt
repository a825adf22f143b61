package com.torsavio.module.business.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.activity.main.MainTabState
import com.torsavio.module.business.ui.fragments.HomePageActivityFragment
import com.torsavio.module.business.ui.fragments.HomePageMsgFragment

/**
 * The home screen's card of two pages, messages (TAB_FIRST) and activities (TAB_SECOND), switched
 * by its two tabs; the page shown is the one MainTabState holds.
 */
class MainCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var fragmentManager: FragmentManager? = null
    private var messageFragment: HomePageMsgFragment? = null
    private var activityFragment: HomePageActivityFragment? = null

    init {
        orientation = VERTICAL
        // The layout is attached to this view, so its children sit in this vertical LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_main_card, this)
    }

    /** Adds the two pages, or takes back the ones the manager restored. */
    fun initFragments(manager: FragmentManager) {
        fragmentManager = manager
        // Restored pages are found by tag and reused, so a recreation never adds a second copy of
        // either.
        val messages = manager.findFragmentByTag(TAG_MESSAGES) as? HomePageMsgFragment ?: HomePageMsgFragment()
        val activities = manager.findFragmentByTag(TAG_ACTIVITIES) as? HomePageActivityFragment ?: HomePageActivityFragment()
        val transaction = manager.beginTransaction()
        if (!messages.isAdded) transaction.add(R.id.fl_card_page, messages, TAG_MESSAGES)
        if (!activities.isAdded) transaction.add(R.id.fl_card_page, activities, TAG_ACTIVITIES)
        // commitNow, so both pages are attached before showPage hides one of them.
        transaction.commitNow()
        messageFragment = messages
        activityFragment = activities
        // Shows the page MainTabState last held, so the chosen tab carries over when this view is
        // rebuilt.
        showPage(MainTabState.currentPage)
    }

    fun registerListener() {
        findViewById<View>(R.id.tv_tab_message).setOnClickListener { showPage(MainTabState.TAB_FIRST) }
        findViewById<View>(R.id.tv_tab_activity).setOnClickListener { showPage(MainTabState.TAB_SECOND) }
    }

    /** Reloads the page shown. */
    fun refresh() {
        // Any value other than TAB_SECOND is treated as the messages page.
        if (MainTabState.currentPage == MainTabState.TAB_SECOND) {
            activityFragment?.refreshActivities()
        } else {
            messageFragment?.refresh()
        }
    }

    private fun showPage(page: Int) {
        // Stored before the manager check, so a click before initFragments still records the page
        // to show.
        MainTabState.currentPage = page
        val manager = fragmentManager ?: return
        val shown: Fragment? = if (page == MainTabState.TAB_SECOND) activityFragment else messageFragment
        val hidden: Fragment? = if (page == MainTabState.TAB_SECOND) messageFragment else activityFragment
        val transaction = manager.beginTransaction()
        hidden?.let { transaction.hide(it) }
        shown?.let { transaction.show(it) }
        transaction.commit()
        findViewById<View>(R.id.tv_tab_message).isSelected = page != MainTabState.TAB_SECOND
        findViewById<View>(R.id.tv_tab_activity).isSelected = page == MainTabState.TAB_SECOND
        // The activity page is told of every selection, including a switch to the messages tab.
        activityFragment?.onPageSelected(page)
        // As a pager would: the page shown gets the visibility hint (the activity page loads on it).
        activityFragment?.userVisibleHint = page == MainTabState.TAB_SECOND
    }

    private companion object {
        const val TAG_MESSAGES = "home_messages"
        const val TAG_ACTIVITIES = "home_activities"
    }
}
