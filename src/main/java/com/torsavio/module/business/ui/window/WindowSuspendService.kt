/*
 * Lifecycle-aware service that runs the floating window through SuspendWindowHelper. Each start
 * command passes this service, a Koin-injected LxApi and the service again as listener to start,
 * and destruction calls stop.
 */
package com.torsavio.module.business.ui.window

import android.content.Intent
import androidx.lifecycle.LifecycleService
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.business.ui.window.SuspendWindowHelper.SuspendWindowListener
import com.bralevex.library.log.LogUtil
import org.koin.android.ext.android.inject

class WindowSuspendService : LifecycleService(), SuspendWindowListener {

    val lxApi : LxApi by inject()

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.e("TAG", "onDestroy")
        SuspendWindowHelper.stop()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtil.e("TAG", "onStartCommand")
        SuspendWindowHelper.start(this, lxApi, this)
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Window events are received and ignored.
     */
    override fun onWindowEvent() {
    }
}
