/*
 * A list or detail card for one activity: the constructors inflate a fixed layout into this
 * LinearLayout, and initData fills its child views from an ActivityItemBean. initData sets the
 * background from inCard, then calls six private setters in a fixed order. Each setter reads
 * fields of the bean and shows, hides, colours or fills its own child views. When activityDetail
 * is true the card switches to detail mode: the title block and source badge are hidden and the
 * order-list entry is shown.
 */
package com.bralevex.library.activity.view.item

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.fenrano.api.DensityUtil
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrano.api.ViewClickBinder
import com.fenrano.api.ViewDimensions
import com.bralevex.library.activity.R
import com.bralevex.library.activity.view.item.bean.ActivityItemBean
import com.bralevex.library.activity.view.item.constants.ActivityItemStatus
import com.bralevex.library.activity.view.item.constants.ActivityItemType
import kotlinx.android.synthetic.main.activity_item_view.view.*
import java.text.DecimalFormat

class ActivityItemView : LinearLayout {

    /**
     * The two shorter constructors chain down to the three-argument one, so inflation and layout
     * params are set up on every path.
     */
    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        this.itemContext = context
        this.attrs = attrs
        // Passing this as the root attaches the inflated children to this view. The synthetic view
        // references used below, such as activityDate and activityProgress, resolve against those
        // children, so this must run before initData.
        inflate(itemContext, R.layout.activity_item_view, this)
        // Full width and content height. A parent that calls addView without giving its own params
        // uses these.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    // Not mContext: that name is View's own (hidden) field, which the assignment would reach instead.
    private val itemContext: Context
    private val attrs: AttributeSet?

    private fun setDateText(data: ActivityItemBean) {
        val activityStatus = data.activityStatus
        // The nested checks act as a match on four statuses. IN shows the end date, WAIT shows the
        // start date, FINISH shows a fixed finished label, and FINISH_TODAY shows a fixed
        // finished-today label. Null or any other status hides the date line.
        if (activityStatus == null || activityStatus != ActivityItemStatus.STATUS_IN) {
            if (activityStatus == null || activityStatus != ActivityItemStatus.STATUS_WAIT) {
                if (activityStatus == null || activityStatus != ActivityItemStatus.STATUS_FINISH) {
                    if (activityStatus == null || activityStatus != ActivityItemStatus.STATUS_FINISH_TODAY) {
                        activityDate.visibility = View.GONE
                    } else {
                        activityDate.visibility = View.VISIBLE
                        activityDate.setTextColor(resources.getColor(R.color.activity_status_finish))
                        activityDate.text = "今日已结束"
                    }
                } else {
                    activityDate.visibility = View.VISIBLE
                    activityDate.setTextColor(resources.getColor(R.color.activity_status_finish))
                    activityDate.text = "已结束"
                }
            } else {
                activityDate.visibility = View.VISIBLE
                activityDate.setTextColor(resources.getColor(R.color.activity_status_wait))
                val startDate: Long? = data.startDate
                // If startDate or its formatted text is null, the text is left untouched, so a
                // reused card keeps the text from its previous bind.
                if (startDate != null) {
                    val dateText: String? = ViewClickBinder.formatDate(startDate)
                    if (dateText != null) {
                        activityDate.text = "${dateText}开始"
                    }
                }
            }
        } else {
            activityDate.visibility = View.VISIBLE
            activityDate.setTextColor(resources.getColor(R.color.activity_status_in))
            val endDate: Long? = data.endDate
            if (endDate != null) {
                val dateText: String? = ViewClickBinder.formatDate(endDate)
                if (dateText != null) {
                    activityDate.text = dateText + "结束"
                }
            }
        }
    }

    private fun setDesc(data: ActivityItemBean) {
        // Only an explicit true lifts the line limit; false and null both cap the text at three
        // lines.
        if (data.maxLines == true) {
            activityDesc.maxLines = Int.MAX_VALUE
        } else {
            activityDesc.maxLines = 3
        }
        // The colour checks run in priority order: an enabled status wins over detail mode, and
        // detail mode wins over the default colour.
        if (ActivityItemStatus.enable(data.activityStatus)) {
            activityDesc.setTextColor(resources.getColor(R.color.activity_desc_color_wait_in))
        } else if (data.activityDetail == true) {
            activityDesc.setTextColor(resources.getColor(R.color.activity_status_finish))
        } else {
            activityDesc.setTextColor(resources.getColor(R.color.activity_desc_color))
        }
        activityDesc.text = data.describeStr
    }

    private fun setOrder(data: ActivityItemBean) {
        if (data.activityDetail != true) {
            activityOrder.visibility = View.GONE
        } else {
            activityOrder.visibility = View.VISIBLE
            // The listener captures this bean. Binding again replaces it, and a missing startDate
            // is sent as 0.
            activityOrder.setOnClickListener {
                ARouter.getInstance().build("/order/list")
                    .withBoolean("FROM_ACTIVITY", true)
                    .withString("ACTIVITY_ID", data.activityId)
                    .withLong("START_DATE", data.startDate ?: 0L)
                    .navigation()
            }
        }
    }

    private fun setProgress(data: ActivityItemBean) {
        val activityType: Int? = data.activityType
        // PROGRESS shows activityProgress, and CANCEL shows the cancel-progress view bound with a
        // 60dp size. Any other type, or null, hides both.
        if (activityType == null || activityType != ActivityItemType.STATUS_PROGRESS) {
            if (activityType == null || activityType != ActivityItemType.STATUS_CANCEL) {
                activityCancelProgress.visibility = View.GONE
                activityProgress.visibility = View.GONE
            } else {
                activityCancelProgress.visibility = View.VISIBLE
                activityCancelProgress.bindData(
                    data, ViewDimensions.dp2px(
                        this,
                        60f
                    )
                )
                activityProgress.visibility = View.GONE
            }
        } else {
            activityCancelProgress.visibility = View.GONE
            activityProgress.visibility = View.VISIBLE
            activityProgress.setNewData(data)
        }
    }

    private fun setProgressDescText(data: ActivityItemBean) {
        val activityType: Int? = data.activityType
        val completionNum: Int = data.getClampedCompletedOrderNum()
        val sumTotal: Int = data.sumTotal
        val rewardAmount: Int = data.rewardAmount ?: 0
        val isTarget =
            activityType != null && (activityType == ActivityItemType.STATUS_PROGRESS || activityType == ActivityItemType.STATUS_CANCEL)
        var rule = "已完成" + completionNum + "单，"
        var replace = "单"
        // replace marks where the highlighted count ends. With 5 done out of 10, the rule reads
        // 已完成5/10单， and the span runs from 3 to indexOf("/") = 4, which covers "5". Without a
        // target the text is 已完成5单， and the span ends at "单".
        if (isTarget) {
            rule = "已完成" + completionNum + "/" + sumTotal + "单，"
            replace = "/"
        }
        if (activityType != null && activityType == ActivityItemType.STATUS_CANCEL) {
            // A zero or missing rate prints as "0" rather than "0.00".
            rule += if ((data.cancelRate ?: 0f) == 0f) {
                "当前取消率" + 0 + "%，"
            } else {
                "当前取消率" + DecimalFormat("0.00").format(data.cancelRate) + "%，"
            }
        }
        // With a non-zero reward, the reward clause is appended. With no reward and an enabled
        // status, the trailing comma is dropped, so 5 done gives 已完成5单。 With no reward and a
        // disabled status, a no-reward clause is appended instead.
        if (rewardAmount != 0) {
            rule += "可获得" + rewardAmount + "元奖励"
        } else if (ActivityItemStatus.enable(data.activityStatus)) {
            if (rule.endsWith("，")) {
                rule = rule.substring(0, rule.length - 1)
            }
        } else {
            rule += "未获得奖励"
        }
        rule += "。"

        val ss = SpannableString(rule)

        // Index 3 skips the three characters of 已完成, so only the completed count is enlarged.
        ss.setSpan(
            AbsoluteSizeSpan(DensityUtil.sp2px(context, 20f)),
            3,
            rule.indexOf(replace),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        ) //表示第一段文字的字体大小
        ss.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.blue_activity_item)),
            3,
            rule.indexOf(replace),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        ) //表示第一段文字的颜色

        if (activityType != null && activityType == ActivityItemType.STATUS_CANCEL) {
            // Adding 5 skips the five-character label 当前取消率, and the span ends at "%". A rate of
            // 12.5 therefore highlights 12.50; a zero rate highlights 0.
            ss.setSpan(
                AbsoluteSizeSpan(DensityUtil.sp2px(context, 20f)),
                rule.indexOf("当前取消率") + 5,
                rule.indexOf("%"),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            ) //取消率的字体大小
            ss.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.blue_activity_item)),
                rule.indexOf("当前取消率") + 5,
                rule.indexOf("%"),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            ) //取消率的颜色
        }

        if (rewardAmount != 0) {
            // Adding 3 skips 可获得, so a reward of 20 highlights just "20" before 元奖励.
            ss.setSpan(
                AbsoluteSizeSpan(DensityUtil.sp2px(context, 20f)),
                rule.indexOf("可获得") + 3,
                rule.indexOf("元奖励"),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            ) //奖励金额的字体大小
            ss.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.blue_activity_item)),
                rule.indexOf("可获得") + 3,
                rule.indexOf("元奖励"),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            ) //奖励金额的颜色
        }

        // The spans use AbsoluteSizeSpan with a pixel size converted from 20sp, so the highlighted
        // numbers keep that size regardless of the TextView's own text size.
        activityProgressDesc.text = ss
    }

    private fun setTitleAndStatus(data: ActivityItemBean) {
        // In detail mode the whole title container is hidden and setDateText is not called, so the
        // date line keeps whatever state it already had.
        if (data.activityDetail == true) {
            activityTitleContainer.visibility = View.GONE
        } else {
            // enable() on the bean selects between the finished colour and the normal title
            // colour. The same check drives the badge background in setType.
            if (!data.enable()) {
                activityTitle.setTextColor(resources.getColor(R.color.activity_status_finish))
            } else {
                activityTitle.setTextColor(resources.getColor(R.color.activity_title_color))
            }
            activityTitle.text = data.title
            setDateText(data)
        }
    }

    private fun setType(data: ActivityItemBean) {
        if (data.activityDetail == true) {
            activityType.visibility = View.GONE
        } else {
            // Source 1 shows the brand name followed by 活动; source 2 shows a fixed label. Both use
            // the finished background when the bean is not enabled. Any other source hides the
            // badge.
            when (data.source) {
                1 -> {
                    activityType.visibility = View.VISIBLE
                    activityType.text = data.brandName + "活动"
                    if (!data.enable()) {
                        activityType.setBackgroundResource(R.drawable.activity_status_finish)
                    } else {
                        activityType.setBackgroundResource(R.drawable.activity_source_shop)
                    }
                }
                2 -> {
                    activityType.visibility = View.VISIBLE
                    activityType.text = "滴滴活动"
                    if (!data.enable()) {
                        activityType.setBackgroundResource(R.drawable.activity_status_finish)
                    } else {
                        activityType.setBackgroundResource(R.drawable.activity_source_didi)
                    }
                }
                else -> {
                    activityType.visibility = View.GONE
                }
            }
        }
    }

    fun initData(data: ActivityItemBean?) {
        // A null bean returns early, so every view keeps its previous contents.
        if (data == null) {
            return
        }
        // Resource 0 clears the background, so an item nested in a card shows no background of its
        // own.
        if (data.inCard == true) {
            setBackgroundResource(0)
        } else {
            setBackgroundResource(R.mipmap.activity_item_view_bg)
        }
        // setTitleAndStatus runs first because it also drives setDateText. The remaining setters
        // each touch their own views and do not depend on one another.
        setTitleAndStatus(data)
        setDesc(data)
        setProgress(data)
        setProgressDescText(data)
        setOrder(data)
        setType(data)
    }

}
