package com.torsavio.module.business.ui.activity

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.torsavio.module.business.R

/**
 * The message center, opened from the home screen for a result: once its pages have cleared the
 * push count (updatePushCount), it returns RESULT_OK so the home screen drops its red dot.
 */
class MessagesActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_messages)
    }

    fun updatePushCount() {
        setResult(Activity.RESULT_OK)
    }
}
