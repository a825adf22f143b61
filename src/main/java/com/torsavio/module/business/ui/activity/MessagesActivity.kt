package com.torsavio.module.business.ui.activity

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.bralevex.library.baselibrary.base.BaseBarActivity
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.fragments.EventMsgFragment
import com.torsavio.module.business.ui.fragments.SystemMsgFragment

/**
 * The message center, opened from the home screen for a result: its two pages, the event messages
 * and the system notifications, are switched by tab, and KEY_GOTO_NOTIFICATION opens it on the
 * notifications. Once a page has cleared the push count (updatePushCount), it returns RESULT_OK so
 * the home screen drops its red dot.
 */
class MessagesActivity : BaseBarActivity() {
    private var eventFragment: EventMsgFragment? = null
    private var systemFragment: SystemMsgFragment? = null

    override fun getLayoutId(): Int = R.layout.activity_messages

    override fun getBarTitle(): String = getString(R.string.str_message_center)

    /** Adds the two pages, or takes back the ones the manager restored, and shows the first. */
    override fun initView() {
        val manager = supportFragmentManager
        // After a recreation the manager has already restored the pages, and reusing them by tag
        // avoids adding a second copy of each.
        val events = manager.findFragmentByTag(TAG_EVENTS) as? EventMsgFragment ?: EventMsgFragment()
        val system = manager.findFragmentByTag(TAG_SYSTEM) as? SystemMsgFragment ?: SystemMsgFragment()
        val transaction = manager.beginTransaction()
        if (!events.isAdded) transaction.add(R.id.container, events, TAG_EVENTS)
        if (!system.isAdded) transaction.add(R.id.container, system, TAG_SYSTEM)
        // commitNow, so both pages are attached before showPage hides one of them.
        transaction.commitNow()
        eventFragment = events
        systemFragment = system
        // Without the extra, the event page opens first.
        showPage(intent.getBooleanExtra(KEY_GOTO_NOTIFICATION, false))
    }

    override fun registerListener() {
        findViewById<View>(R.id.tv_tab_event).setOnClickListener { showPage(false) }
        findViewById<View>(R.id.tv_tab_system).setOnClickListener { showPage(true) }
    }

    /** Shows one page and hides the other; as a pager would, only the page shown has the visibility hint. */
    @Suppress("DEPRECATION")
    private fun showPage(notifications: Boolean) {
        val shown: Fragment? = if (notifications) systemFragment else eventFragment
        val hidden: Fragment? = if (notifications) eventFragment else systemFragment
        val transaction = supportFragmentManager.beginTransaction()
        hidden?.let { transaction.hide(it) }
        shown?.let { transaction.show(it) }
        // commit is asynchronous: hide and show are applied later on the main thread, while the
        // tab states below change at once.
        transaction.commit()
        findViewById<View>(R.id.tv_tab_event).isSelected = !notifications
        findViewById<View>(R.id.tv_tab_system).isSelected = notifications
        // The hidden page loses the hint first, so the two pages never both hold it.
        hidden?.userVisibleHint = false
        shown?.userVisibleHint = true
    }

    fun updatePushCount() {
        // Only the result code is set; the activity stays open, and the home screen sees the
        // result on return.
        setResult(Activity.RESULT_OK)
    }

    private companion object {
        const val KEY_GOTO_NOTIFICATION = "KEY_GOTO_NOTIFICATION"
        /**
         * Tags must stay unique and unchanged, because restored pages are found by them.
         */
        const val TAG_EVENTS = "messages_events"
        const val TAG_SYSTEM = "messages_system"
    }
}
