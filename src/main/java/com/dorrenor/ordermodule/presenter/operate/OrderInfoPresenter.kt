/*
 * Drives an order screen's views from an order detail and switches between an overview layout and
 * a full-screen navigation layout. bindOrderDetail picks a state object from the order status.
 * refreshTexts then reads that state to decide which rows show and what the toolbar, hint,
 * destination and passenger texts say. Clicks go to the registered ActionCallback, and navigation,
 * call and menu taps also go to the current state object; either call is skipped while its target
 * is null. applyRoadInfo stores the road and bridge values that the toggles later report through
 * onViewSelected.
 */
package com.dorrenor.ordermodule.presenter.operate

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenrano.api.bindClick
import com.fenrano.api.isGone
import com.fenrano.api.isVisible
import com.torsavio.library.map.entity.RoadInfo
import com.torsavio.module.basecommon.response.order.OrderDetail
import com.dorrenor.ordermodule.R
import com.dorrenor.widget.toolbar.CustomToolbar

/**
 * rootView must hold every view id looked up below, since all views are found once at
 * construction.
 */
class OrderInfoPresenter (private val context: Context, rootView: View) {
    private var toolbar: CustomToolbar? = null
    private var callback: ActionCallback? = null
    /**
     * Chosen from the order status in bindOrderDetail and null until then. A later bind with a
     * status other than 1 to 3 keeps the previous state.
     */
    private var stateProvider: OrderStateOperate? = null
    /**
     * Set only by showNavigation and showOverview, and read through isInNavMode.
     */
    private var inNavMode = false
    /**
     * Last bound detail, which showNavigation reads for its hint text.
     */
    private var orderDetail: OrderDetail? = null
    //  1 == yes, 2 ==no
    private var bridgeType = 0
    //  1 == yes, 2 ==no
    private var roadType = 0

    private val header: View = rootView.findViewById<View>(R.id.header)
    private val toolbarView: View = rootView.findViewById<View>(R.id.toolbar)
    private val navContainer: ViewGroup = rootView.findViewById<ViewGroup>(R.id.ll_in_full_nav)
    private val navHint: TextView = rootView.findViewById<TextView>(R.id.tv_hint_in_nav)
    private val navState: TextView = rootView.findViewById<TextView>(R.id.tv_state_in_nav)
    private val routeToggle: ImageView = rootView.findViewById<ImageView>(R.id.toggle_nav_route)

    private val body: View = rootView.findViewById<View>(R.id.body)
    private val destinationRow: View = rootView.findViewById<View>(R.id.rl_destination)
    private val passengerRow: View = rootView.findViewById<View>(R.id.rl_passenger_info)

    private val friendlyHint: TextView = rootView.findViewById<TextView>(R.id.hint_friendly)
    private val destinationText: TextView = rootView.findViewById<TextView>(R.id.tv_destination)
    private val tipsText: TextView = rootView.findViewById<TextView>(R.id.tv_tips)
    private val phoneText: TextView = rootView.findViewById<TextView>(R.id.tv_phone)
    private val fromPoi: TextView = rootView.findViewById<TextView>(R.id.tv_from_poi)
    private val toPoi: TextView = rootView.findViewById<TextView>(R.id.tv_to_poi)
    private val gpsPoint: View = rootView.findViewById<View>(R.id.gps_point)
    private val roadTypeToggle: CheckBox = rootView.findViewById<CheckBox>(R.id.toggle_road_type)
    private val bridgeToggle: CheckBox = rootView.findViewById<CheckBox>(R.id.toggle_bridge)

    /**
     * Every click goes to the callback first. Navigation and call taps then also go to the state,
     * which is read at tap time and so reflects the latest bindOrderDetail.
     */
    init {
        this.bindToolbar(rootView)
        gpsPoint.bindClick { callback?.onViewClick(gpsPoint) }
        val navView = rootView.findViewById<View>(R.id.rl_start_nav)
        navView.bindClick {
            callback?.onViewClick(navView)
            stateProvider?.onNavClick()
        }

        val callView = rootView.findViewById<View>(R.id.iv_call)
        callView.bindClick {
            callback?.onViewClick(callView)
            stateProvider?.onCallClick()
        }

        // The call button inside the navigation layout behaves like the one in the overview.
        val callInNav: View = rootView.findViewById<View>(R.id.iv_call_fll_nav)
        callInNav.bindClick {
            callback?.onViewClick(callInNav)
            stateProvider?.onCallClick()
        }

        routeToggle.bindClick { callback?.onViewClick(routeToggle) }

        val trafficToggle = rootView.findViewById<CheckBox>(R.id.toggle_traffic)
        trafficToggle.bindClick { callback?.onViewClick(trafficToggle) }
        // Sends the stored road value, not the checkbox's checked state, so a tap reports what
        // applyRoadInfo last set.
        roadTypeToggle.bindClick {
            callback?.onViewSelected(roadTypeToggle, roadType)
        }
        bridgeToggle.bindClick {
            callback?.onViewSelected(bridgeToggle, bridgeType)
        }
    }

    fun isInNavMode(): Boolean {
        return inNavMode
    }

    /**
     * Restores the overview layout. The passenger row comes back only when the state enables
     * slide; otherwise it keeps its current visibility, which is gone after showNavigation.
     */
    fun showOverview() {
        inNavMode = false
        routeToggle.isGone()
        gpsPoint.isVisible()
        header.isVisible()
        toolbarView.isVisible()
        navContainer.isGone()

        if (stateProvider?.isSlideEnabled() == true) {
            passengerRow.isVisible()
        }
    }

    /**
     * Hides the overview views and the passenger row. With a bound detail, status 1 shows the
     * start address with the picking-up label and status 3 shows the end address with the sending
     * label; other statuses leave the previous texts.
     */
    fun showNavigation() {
        inNavMode = true
        routeToggle.isVisible()
        gpsPoint.isGone()
        header.isGone()
        toolbarView.isGone()
        navContainer.isVisible()
        passengerRow.isGone()
        val detail = orderDetail ?: return
        when (detail.orderStatus) {
            1 -> {
                navHint.text = detail.startAddr
                navState.text = context.getString(R.string.str_picking_up_passenger)
            }
            3 -> {
                navHint.text = detail.endAddr
                navState.text = context.getString(R.string.str_sending_passenger)
            }
        }
    }

    /**
     * Stores the detail and picks the state for status 1, 2 or 3. The passenger label is the
     * masked phone suffix string, except for status 3, which uses the passenger name. For example,
     * status 1 gives the pick-up state with the masked text.
     */
    fun bindOrderDetail(orderDetail: OrderDetail) {
        val bottomAddress = Pair(orderDetail.startAddr, orderDetail.endAddr)
        var itemName: String? = null
        this.orderDetail = orderDetail
        body.isVisible()
        header.isVisible()
        itemName = context.getString(R.string.str_passenger_phone_suffix_encrypted)

        when (orderDetail.orderStatus) {
            1 -> {
                stateProvider = OrderStateOperate.fromTag(OrderStateOperate.TAG_PICK_UP)
            }
            2 -> {
                stateProvider = OrderStateOperate.fromTag(OrderStateOperate.TAG_WAITING)
            }
            3 -> {
                itemName = orderDetail.passengerName
                stateProvider = OrderStateOperate.fromTag(OrderStateOperate.TAG_DELIVER)
            }
        }
        refreshTexts(itemName, bottomAddress)
    }

    /**
     * Shows the tips row and renders the given string as HTML.
     */
    fun setTips(event: String) {
        tipsText.isVisible()
        tipsText.text = Html.fromHtml(event)
    }

    /**
     * The hint row shows when the state has a hint resource, the destination row when calling is
     * enabled, and the passenger row when sliding is enabled. With no state, the hint row shows
     * with empty text, the other two rows hide, and the title falls back to the travel detail
     * string.
     */
    private fun refreshTexts(phone: String?, address: Pair<String?, String?>) {
        friendlyHint.visibility =
            if (stateProvider?.getWaitingHintRes() == OrderStateOperate.NO_STRING_RES) View.GONE else View.VISIBLE
        destinationRow.visibility = if (stateProvider?.isCallEnabled() == true) View.VISIBLE else View.GONE
        passengerRow.visibility =
            if (stateProvider?.isSlideEnabled() == true) View.VISIBLE else View.GONE

        toolbar?.setTitle(
                context.getString(
                    stateProvider?.getActionTextRes() ?: R.string.str_travel_detail
                )
            )

        if (stateProvider?.getWaitingHintRes() != OrderStateOperate.NO_STRING_RES){
            friendlyHint.text = stateProvider?.let { context.getString(it.getWaitingHintRes()) }
        }

        if (stateProvider?.isCallEnabled() == true) {
            // Null addresses become empty strings before the state formats the destination text.
            destinationText.text = stateProvider?.getDisplayName(Pair(address.first ?: "", address.second ?: ""))
        }

        if (stateProvider?.isSlideEnabled() == true) {
            phoneText.text = phone
            // Null or empty addresses are shown as empty text.
            fromPoi.text = if(TextUtils.isEmpty(address.first)) "" else address.first
            toPoi.text = if(TextUtils.isEmpty(address.second)) "" else address.second
        }
    }

    /**
     * True shows the overall icon, and false shows the reset-map icon.
     */
    fun updateRouteIcon(isOverview: Boolean) {
        val icon = ContextCompat.getDrawable(context, if (isOverview) R.drawable.ic_overall else R.drawable.ic_reset_map)
        routeToggle.setImageDrawable(icon)
    }

    /**
     * Types 1 and 2 drive the road toggle, and types 3 and 4 drive the bridge toggle. The odd type
     * of each pair stores 1 and checks the box, the even type stores 2 and unchecks it, and isShow
     * sets the toggle's visibility. For example, type 4 with isShow false stores bridgeType 2 and
     * hides and unchecks the bridge toggle. Other types change nothing.
     */
    fun applyRoadInfo(roadInfo: RoadInfo) {
        when (roadInfo.type) {
            1 -> {
                roadType = 1
                roadTypeToggle.visibility = if (roadInfo.isShow) View.VISIBLE else View.GONE
                roadTypeToggle.isChecked = true
            }

            2 -> {
                roadType = 2
                roadTypeToggle.visibility = if (roadInfo.isShow) View.VISIBLE else View.GONE
                roadTypeToggle.isChecked = false
            }

            3 -> {
                bridgeType = 1
                bridgeToggle.visibility = if (roadInfo.isShow) View.VISIBLE else View.GONE
                bridgeToggle.isChecked = true
            }

            4 -> {
                bridgeType = 2
                bridgeToggle.visibility = if (roadInfo.isShow) View.VISIBLE else View.GONE
                bridgeToggle.isChecked = false
            }
        }
    }

    /**
     * Replaces any earlier callback; taps made before registering reach only the state.
     */
    fun registerCallback(callback: ActionCallback) {
        this.callback = callback
    }

    /**
     * Runs from init while callback and state are still null; the menu listener reads both only
     * when tapped.
     */
    private fun bindToolbar(view: View) {
        toolbar = view.findViewById<CustomToolbar>(R.id.toolbar)
        toolbar?.setMenuText(context.getString(R.string.str_travel_detail))
        toolbar?.setDarkMode(true)
        toolbar?.setBackgroundResource(R.drawable.shape_bg_titlebar)
        toolbar?.setMenuIconListener {
            // The menu view is looked up on each tap and force-unwrapped, so the toolbar must
            // contain a tv_menu view.
            callback?.onViewClick(toolbar?.findViewById<View>(R.id.tv_menu)!!)
            stateProvider?.onOrderClick()
        }
    }

    /**
     * Receives every handled click; onViewSelected carries the road or bridge value stored by
     * applyRoadInfo.
     */
    interface ActionCallback {
        fun onViewClick(view: View)
        fun onViewSelected(view: View, value: Int)
    }
}
