/*
 * Asks the system to exempt the app from battery optimization, then closes itself once that
 * request is over. It is opened through start and calls
 * BatteryUtil.requestIgnoreBatteryOptimizations with a fixed request code. A false return closes
 * it at once; otherwise it waits for the matching result in onActivityResult.
 */
package com.torsavio.module.business.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.bralevex.library.util.device.BatteryUtil

class CheckIgnoreBatteryActivity : Activity() {

    /**
     * Tags the battery request so that onActivityResult can match its result; results for any
     * other request code are ignored.
     */
    private val requestCode = 123

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, CheckIgnoreBatteryActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!BatteryUtil.requestIgnoreBatteryOptimizations(this, requestCode)) {
            finish()
        }
    }

    private fun showIgnoreBatteryDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("请给与权限，否则会影响派单")
            .setPositiveButton("设置") { _, _ ->
                if (!BatteryUtil.requestIgnoreBatteryOptimizations(this, requestCode)) {
                    finish()
                }
            }
            .setCancelable(false).show()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Whatever result code comes back, the activity closes once the tagged request returns, so
        // it never stays on screen after the system page.
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                finish()
            } else {
                finish()
            }
        }
    }
}
