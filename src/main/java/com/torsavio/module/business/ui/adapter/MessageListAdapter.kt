/*
 * Binds system messages into list rows: title, formatted date and content, with the content's
 * behaviour chosen by appCode. For order messages, createSpan turns long digit runs inside the
 * content into blue links that open the order detail screen through OrderDetailNavigator, and the
 * row itself gets no click listener. Other messages are handed to HomeMessageAdapter.createSpan,
 * and the whole row gets a SkipClickListener that navigates by the message's appCode and skipId.
 */
package com.torsavio.module.business.ui.adapter

import android.content.Context
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrano.api.MessageType
import com.fenrano.api.dateFormat
import com.torsavio.module.basecommon.response.driver.SystemMessage
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.fragments.SystemMsgFragment
import com.bralevex.library.baselibrary.base.adapter.BaseAdapter
import com.bralevex.library.log.LogUtil
import com.bralevex.library.util.base.RegexUtil
import com.bralevex.library.aop.aspect.ClickJoinPoints
import com.bralevex.library.aop.aspect.ViewClickAspect
import org.aspectj.lang.JoinPoint

/**
 * 系统消息列表
 *
 */
class MessageListAdapter : BaseAdapter<SystemMessage, BaseViewHolder>(R.layout.item_message_list) {

    override fun convert(helper: BaseViewHolder, data: SystemMessage) {
        helper.itemView.run {
            findViewById<TextView>(R.id.tv_title)?.text = data.msgTitle
            findViewById<TextView>(R.id.tv_date).text = data.msgDate?.dateFormat()

            when (data.appCode) {
                // numbers in these messages open the order detail page
                MessageType.ORDER.first -> {
                    data.msgContent?.let {
                        createSpan(findViewById<TextView>(R.id.tv_content), it, OrderDetailNavigator)
                    }

                    // Rows are reused, so any listener a non-order message left on this view is
                    // cleared here; on order rows only the number links react to taps.
                    setOnClickListener(null)
                }
                else -> {
                    findViewById<TextView>(R.id.tv_content)?.text = data.msgContent
                    HomeMessageAdapter.createSpan(findViewById<TextView>(R.id.tv_content), data.msgContent)

                    // A fresh listener holds this row's message, so a recycled view never
                    // navigates for an earlier item.
                    setOnClickListener(data.run { SkipClickListener(this) })
                }
            }
        }
    }

    companion object {
        /**
         * Shows [content] in [textView], making each 15 to 19 digit number clickable;
         * a click passes the number to [listener].
         */
        fun createSpan(textView: TextView, content: String, listener: (String, Context) -> Unit) {
            textView.run {
                try {
                    // Without LinkMovementMethod the click spans below would be drawn but never
                    // receive taps; the transparent highlight hides the tap background.
                    movementMethod = LinkMovementMethod.getInstance()
                    setHighlightColor(ContextCompat.getColor(context, R.color.transparent))
                    val spanUtils = SpanUtils()
                    // The outer pattern is a digit run, an optional single character of any kind,
                    // then 15 to 19 digits; for example, in "No.1-123456789012345 paid" it matches
                    // "1-123456789012345", which the inner pattern below splits into plain "1-"
                    // and a link on the 15 digits.
                    val matchList = RegexUtil.getMatches("\\d+.?\\d{15,19}", content)
                    if (matchList.isNullOrEmpty()) {
                        text = content
                        return
                    } else {
                        var lastMarkIndex = 0
                        for (matchString in matchList) {
                            // Searching from lastMarkIndex finds each match at its own position
                            // even when the same text occurs twice, and keeps every piece appended
                            // in order; text between matches goes in unchanged.
                            val firstStartIndex = content.indexOf(matchString, lastMarkIndex)
                            spanUtils.append(content.substring(lastMarkIndex, firstStartIndex))
                            lastMarkIndex = firstStartIndex + matchString.length
                            val cardMsgContent = content.substring(firstStartIndex, lastMarkIndex)
                            // The inner pattern finds the 15 to 19 digit runs, which become links;
                            // the rest of the match (a leading number, a separator, extra digits)
                            // is kept as plain text.
                            val cardNumberList = RegexUtil.getMatches("\\d{15,19}", cardMsgContent)
                            if (cardNumberList.isNullOrEmpty()) {
                                continue
                            }
                            var cardMarkIndex = 0
                            for (cardNumber in cardNumberList) {
                                val cardStartIndex = cardMsgContent.indexOf(cardNumber, cardMarkIndex)
                                spanUtils.append(cardMsgContent.substring(cardMarkIndex, cardStartIndex))
                                cardMarkIndex = cardStartIndex + cardNumber.length
                                // The span's url is the matched number, so a click hands exactly
                                // that digit run to listener.
                                spanUtils.append(cardNumber).setClickSpan(object : URLSpan(cardNumber) {
                                    override fun onClick(widget: View) {
                                        listener(url, widget.context)
                                    }

                                    override fun updateDrawState(ds: TextPaint) {
                                        // Only the colour is set and super is not called, so the
                                        // link is drawn blue without the default underline.
                                        ds.color = ContextCompat.getColor(context, R.color.blue4)
                                    }
                                })
                            }
                            spanUtils.append(cardMsgContent.substring(cardMarkIndex))
                        }
                        // After the last match the remaining tail is appended, so the whole
                        // content is kept.
                        spanUtils.append(content.substring(lastMarkIndex))
                        text = spanUtils.create()
                    }
                } catch (e: Exception) {
                    // Any failure while building spans falls back to showing the content as plain
                    // text.
                    LogUtil.e(e)
                    text = content
                }
            }
        }
    }

    internal class SkipClickListener(private val message: SystemMessage) :
        View.OnClickListener {
        override fun onClick(view: View?) {
            // The click is not handled here; the listener, view and a join point go to
            // ViewClickAspect.checkDelay, and the navigation itself is in handleClick.
            ViewClickAspect.aspectOf().checkDelay(MessageListAdapterClickAdvice(arrayOf(this, view, ClickJoinPoints.of(this, "onClick", view))).linkClosureAndJoinPoint(69648))
        }

        companion object {
            @JvmStatic
            fun handleClick(listener: SkipClickListener, view: View?, joinPoint: JoinPoint) {
                val message = listener.message
            SystemMsgFragment.navigateByTypeCode(message.appCode, message.skipId)
            }
        }
    }

    private object OrderDetailNavigator : (String, Context) -> Unit {
        /**
         * The number becomes the ORDER_NO_EXTRA string of the /order/detail route; the context
         * argument is not used for navigation.
         */
        override operator fun invoke(orderNo: String, context: Context) {
            ARouter.getInstance().build("/order/detail")
                .withString("ORDER_NO_EXTRA", orderNo)
                .navigation()
        }
    }
}
