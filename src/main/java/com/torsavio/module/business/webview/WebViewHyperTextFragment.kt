/*
 * Shows one event message inside the web page fragment. It adds a message number to the arguments,
 * uses its own layout and reports that it is hyper-text. onCreateView creates a
 * MessageDetailPresenter from the inherited lxApi before the base view is built, so
 * getEventMsgDetail can fetch a message by its number. showMessage then shows the title bar, fills
 * in the title and date, and passes the message's context text to load with no url.
 */
package com.torsavio.module.business.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import com.fenrano.api.CommonHelper
import com.fenrano.api.MessageDetailPresenter
import com.torsavio.module.basecommon.response.driver.EventMessage
import com.torsavio.module.business.R

class WebViewHyperTextFragment : WebViewFragment() {

    companion object Factory {
        fun newInstance(
            url: String?,
            data: String?,
            messageNo: String?,
            title: String?,
            @ColorInt toolbarColor: Int,
            @ColorInt navigationBarColor: Int,
            @ColorInt titleColor: Int,
            @ColorInt menuColor: Int
        ): WebViewHyperTextFragment =
            WebViewHyperTextFragment()
                .apply {
                    arguments = Bundle()
                        .apply {
                            putString("url", url)
                            putString("data", data)
                            putString("messageNo", messageNo)
                            putString("title", title)
                            putInt("toolbarColor", toolbarColor)
                            putInt("navigationBarColor", navigationBarColor)
                            putInt("titleColor", titleColor)
                            putInt("menuColor", menuColor)
                        }
                }

    }

    /**
     * Stays null until onCreateView runs; getEventMsgDetail does nothing while it is null.
     */
    private var presenter: MessageDetailPresenter? = null

    override fun getWebViewInflaterResource(): Int {
        return R.layout.webview_hyper_text_fragment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Created before super.onCreateView runs, so it already exists once the base view is set
        // up.
        presenter = MessageDetailPresenter(lxApi)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getEventMsgDetail(messageNo: String) {
        presenter?.fetchMessageDetail(this, messageNo)
    }

    override fun isHyperTextFragment(): Boolean {
        return true
    }

    /**
     * requireView throws if no view exists yet. A missing ll_title is skipped by the safe call,
     * but both TextViews must be in the layout. A null sendTime clears the date text.
     */
    fun showMessage(eventMessage: EventMessage) {
        requireView().findViewById<LinearLayout>(R.id.ll_title)?.visibility =
            View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_message_title).text =
            eventMessage.title
        requireView().findViewById<TextView>(R.id.tv_date).text =
            eventMessage.sendTime?.let { CommonHelper.formatDate(it) }
        load(null, eventMessage.context, "消息详情")
    }


}
