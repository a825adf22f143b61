/*
 * Shows one order row from an OrderItemBean. bind fills the date, time, start and end addresses
 * and the no-load tag. It passes the category tag, provider source tag and status label to three
 * private setters. Each setter either shows and fills its view or hides it with GONE, so rebinding
 * a reused row replaces the previous order's tags and label.
 */
package com.dorrenor.ordermodule.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.fenrano.api.OrderProvider
import com.fenrano.api.toDateText
import com.fenrano.api.toTimeText
import com.torsavio.module.basecommon.response.order.list.OrderItemBean
import com.dorrenor.ordermodule.R
import com.dorrenor.widget.tag.TagView

class OrderItemView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(mContext, attrs, defStyleAttr) {

    init {
        // Inflating with this as root attaches the layout's children straight to this
        // ConstraintLayout, so the findViewById calls below search this view.
        inflate(mContext, R.layout.order_item_view, this)
        // Width fills the parent and height wraps the inflated content.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * 设置订单来源
     * @param providerId 供应商ID
     */
    private fun setOrderSource(providerId: Int?) {
        // The provider id is matched against the first element of each OrderProvider pair, and the
        // tag shows that pair's second element. A null or unmatched id hides the tag.
        when (providerId) {
            OrderProvider.firstProvider().first -> {
                this.findViewById<TagView>(R.id.orderSource).visibility = View.VISIBLE
                this.findViewById<TagView>(R.id.orderSource).setTagText(OrderProvider.firstProvider().second)
            }
            OrderProvider.secondProvider().first -> {
                this.findViewById<TagView>(R.id.orderSource).visibility = View.VISIBLE
                this.findViewById<TagView>(R.id.orderSource).setTagText(OrderProvider.secondProvider().second)
            }
            else -> {
                this.findViewById<TagView>(R.id.orderSource).visibility = View.GONE
            }
        }
    }

    private fun setOrderStatus(status: Int?) {
        // Statuses 6 and 7 both show as completed, 5 as awaiting payment and 9 as cancelled, each
        // with its own colour. Any other value, null included, hides the label.
        when (status) {
            6,
            7 -> {
                this.findViewById<TextView>(R.id.orderStatus).visibility = View.VISIBLE
                this.findViewById<TextView>(R.id.orderStatus).text = "已完成"
                this.findViewById<TextView>(R.id.orderStatus).setTextColor(Color.parseColor("#55627F"))
            }
            5 -> {
                this.findViewById<TextView>(R.id.orderStatus).visibility = View.VISIBLE
                this.findViewById<TextView>(R.id.orderStatus).text = "待支付"
                this.findViewById<TextView>(R.id.orderStatus).setTextColor(Color.parseColor("#FE8D17"))
            }
            9 -> {
                this.findViewById<TextView>(R.id.orderStatus).visibility = View.VISIBLE
                this.findViewById<TextView>(R.id.orderStatus).text = "已取消"
                this.findViewById<TextView>(R.id.orderStatus).setTextColor(Color.parseColor("#FF3B30"))
            }
            else -> {
                this.findViewById<TextView>(R.id.orderStatus).visibility = View.GONE
            }
        }
    }

    private fun setOrderTag(category: String?) {
        // Both null and an empty category hide the tag.
        if (category.isNullOrEmpty()) {
            this.findViewById<TagView>(R.id.orderTag).visibility = View.GONE
        } else {
            this.findViewById<TagView>(R.id.orderTag).visibility = View.VISIBLE
            this.findViewById<TagView>(R.id.orderTag).setTagText(category)
        }
    }

    /**
     * 绑定数据
     */
    fun bind(bean: OrderItemBean?) {
        // With a null bean the view keeps showing whatever it was last bound to.
        bean ?: return

        // 设置时间; with none, a recycled row's date and time are cleared
        val time = bean.publishOrderTime
        this.findViewById<TextView>(R.id.orderDate).text = time?.toDateText()
        this.findViewById<TextView>(R.id.orderTime).text = time?.toTimeText()

        // 设置订单标签
        setOrderTag(bean.category)
        // 设置订单来源
        setOrderSource(bean.providerId)
        // 设置订单状态
        setOrderStatus(bean.orderStatus)
        // 设置起点
        this.findViewById<TextView>(R.id.orderAddressStart).text = bean.startAddr
        // 设置终点
        when (bean.orderStatus) {
            // Statuses 5, 6 and 7 show tripEndAddr as the end point, and all others show endAddr.
            // For example, status 9 (cancelled) shows endAddr.
            6,
            5,
            7 -> {
                this.findViewById<TextView>(R.id.orderAddressEnd).text = bean.tripEndAddr
            }
            else -> {
                this.findViewById<TextView>(R.id.orderAddressEnd).text = bean.endAddr
            }
        }

        // 展示空载标签
        this.findViewById<TagView>(R.id.tag_no_load).visibility = if (bean.isDeduct) View.VISIBLE else View.GONE
    }
}
