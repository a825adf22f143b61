/*
 * Shows the itemised fare breakdown for one order. The order id arrives as an intent extra.
 * initData asks BillDetailPresenter to load the bill, with this screen as the callback, and
 * onBillDetailLoaded writes the total and turns the bill into list rows. The row building lives in
 * the companion's fillFares so another screen can reuse it with its own adapter. fillFares builds
 * a fresh list and replaces the adapter's data in one call, so the adapter created in initView
 * must exist when the bill arrives, or nothing is shown.
 */
package com.dorrenor.ordermodule

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.response.order.BillDetail
import com.torsavio.module.basecommon.response.order.BillFare
import com.dorrenor.ordermodule.adapter.BillFareAdapter
import com.dorrenor.ordermodule.contract.BillDetailCallback
import com.dorrenor.ordermodule.presenter.BillDetailPresenter
import com.bralevex.library.util.base.ConvertHelper
import kotlinx.android.synthetic.main.activity_bill_detail.*
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Acts both as the screen and as the BillDetailCallback the presenter reports to:
 * onBillDetailLoaded on success, and onDismiss, which closes the screen.
 */
class BillDetailActivity : BaseKoinActivity(), BillDetailCallback {
    /**
     * Read from the launching intent in dealIntent; stays null if the extra is absent.
     */
    private var orderId: String? = null

    companion object {
        /**
         * Key written by start and read by dealIntent; both must use the same string for the id to
         * arrive.
         */
        private const val EXTRA_ORDER_ID = "orderid"

        @JvmStatic
        fun start(
            activity: Activity?,
            orderId: String?
        ) {
            val intent = Intent(activity, BillDetailActivity::class.java)
            intent.putExtra(EXTRA_ORDER_ID, orderId)
            activity?.startActivity(intent)
        }

        // Builds the fare rows shown for a bill and hands them to the adapter
        fun fillFares(context: Context, adapter: BillFareAdapter?, data: BillDetail) {
            // Rows are collected here and handed to the adapter once at the end, so the adapter
            // never holds a partial breakdown.
            val list = mutableListOf<BillFare>()
            // A one-time price bill shows a single cap price row plus a footer instead of the
            // start, distance and time breakdown; the long-distance and extra fees below are added
            // in both cases.
            if (data.isOneTimePrice) {
                list.add(BillFare(title = "一口价", price = data.capPrice))
                adapter?.setFooterView(View.inflate(context, R.layout.footer_bill_detail, null))
            } else {
                // Metered bills always begin with two rows, even if startFare is null: the start
                // price, then a type 1 row carrying only its display text and no price.
                list.add(BillFare(title = "起步价", price = data.startFare?.price))
                list.add(BillFare(title = data.startFare?.startFareShow, price = null, type = 1))

                if (data.distanceFee != null) {

                    val price: BigDecimal? = data.distanceFee!!.price

                    if (price != null) {

                        // Distance rows appear only for a positive price; a null or zero fee adds
                        // nothing. Kilometre figures are rounded half-up to one decimal, e.g.
                        // 12.345 shows as 12.3 and 12.35 as 12.4.
                        if (price > BigDecimal.ZERO) {
                            list.add(
                                BillFare(
                                    title = "里程费（${
                                        data.distanceFee!!.spendTotal?.setScale(
                                            1,
                                            RoundingMode.HALF_UP
                                        )
                                    }公里）", price = data.distanceFee!!.price
                                )
                            )
                            // Sub-row for the included start distance, with no price of its own.
                            list.add(
                                BillFare(
                                    title = "起步里程${
                                        data.distanceFee!!.startMile?.setScale(1, RoundingMode.HALF_UP)
                                    }公里", price = null, type = 1
                                )
                            )
                            // Sub-row that repeats the distance price against the billed distance.
                            list.add(
                                BillFare(
                                    title = "计费里程${
                                        data.distanceFee!!.spendDetail?.setScale(
                                            1,
                                            RoundingMode.HALF_UP
                                        )
                                    }公里", price = data.distanceFee!!.price, type = 1
                                )
                            )
                        }

                    }
                }
                if (data.timeFee != null) {

                    val price: BigDecimal? = data.timeFee!!.price

                    if (price != null) {
                        // Same three-row pattern as distance, but durations are rounded half-up to
                        // whole minutes, e.g. 7.5 becomes 8 and 7.49 becomes 7.
                        if (price > BigDecimal.ZERO) {
                            list.add(
                                BillFare(
                                    title = "时长费（${
                                        data.timeFee!!.spendTotal?.setScale(
                                            0,
                                            RoundingMode.HALF_UP
                                        )
                                    }分钟）", price = data.timeFee!!.price
                                )
                            )
                            list.add(
                                BillFare(
                                    title = "起步时长${
                                        data.timeFee!!.startMinute?.setScale(0, RoundingMode.HALF_UP)
                                    }分钟", price = null, type = 1
                                )
                            )
                            list.add(
                                BillFare(
                                    title = "计费时长${
                                        data.timeFee!!.spendDetail?.setScale(
                                            0,
                                            RoundingMode.HALF_UP
                                        )
                                    }分钟", price = data.timeFee!!.price, type = 1
                                )
                            )
                        }

                    }

                }


            }

            // Sits outside the metered branch, so a positive long-distance charge is listed for
            // one-time price bills too. It adds a headline row with the mileage to one decimal and
            // a type 1 row showing longDistanceFareShow at the same price.
            if (data.longDistanceFee != null) {

                val price: BigDecimal? = data.longDistanceFee!!.price

                if (price != null) {
                    if (price > BigDecimal.ZERO) {
                        list.add(
                            BillFare(
                                title = StringBuilder("远途费（").append(
                                    data.longDistanceFee!!.longDistanceMileage?.setScale(
                                        1,
                                        RoundingMode.HALF_UP
                                    )
                                ).append("公里）").toString(), price = data.longDistanceFee!!.price
                            )
                        )
                        list.add(
                            BillFare(
                                title = data.longDistanceFee!!.longDistanceFareShow.toString(),
                                price = data.longDistanceFee!!.price, type = 1
                            )
                        )
                    }
                }
            }
            data.highSpeedFare?.let {
                if (it.toDouble() != 0.0) {
                    list.add(BillFare(title = "高速费", price = it))
                }
            }

            data.roadFare?.let {
                if (it.toDouble() != 0.0) {
                    list.add(BillFare(title = "路桥费", price = it))
                }
            }

            data.parkingFare?.let {
                if (it.toDouble() != 0.0) {
                    list.add(BillFare(title = "停车费", price = it))
                }
            }

            data.surchargeFee?.let {
                if (it.toDouble() != 0.0) {
                    list.add(BillFare(title = "平台信息服务费", price = it))
                }
            }

            // A refund is shown negated in the orange tip colour, e.g. a refund of 5.00 appears as
            // -5.00.
            data.totalRefund?.let {
                if (it.toDouble() != 0.0) {
                    list.add(
                        BillFare(
                            title = "行程退款", price = it.negate(), tipColor = R.color.color_orange
                        )
                    )
                }
            }

            // Unlike the other fees, an adjustment row is added even when the value is zero. Its
            // sign picks the title (increase, decrease, or plain adjustment for zero), and the
            // price keeps its sign.
            data.totalAlter?.let {
                val title = when {
                    it > BigDecimal.ZERO -> "行程费用增加"
                    it < BigDecimal.ZERO -> "行程费用扣减"
                    else -> "行程费用调整"
                }
                list.add(
                    BillFare(title = title, price = it, tipColor = R.color.color_orange)
                )
            }
            // Replaces whatever the adapter held; with a null adapter the built list is dropped.
            adapter?.setNewData(list)
        }

    }

    override fun getBarTitle(): String? {
        return getString(R.string.str_fare_detail)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bill_detail
    }

    override fun dealIntent(intent: Intent) {
        orderId = intent.getStringExtra(EXTRA_ORDER_ID)
    }

    override fun getNavigationListener(): (() -> Unit)? {
        // Back navigation in the bar only closes this screen.
        return { finish() }
    }

    override fun getNavigationIcon(): Int? {
        return R.drawable.ic_white_back
    }

    override fun isBarDarkMode(): Boolean {
        return true
    }

    override fun statusBarColor(): Int {
        return ContextCompat.getColor(this, R.color.colorPrimary)
    }

    private var presenter: BillDetailPresenter? = null
    override fun initData(savedInstanceState: Bundle?) {
        presenter = BillDetailPresenter(getLxApi())
        // A missing order id is passed as an empty string. The activity is passed in both trailing
        // arguments, and results come back through onBillDetailLoaded or onDismiss.
        presenter?.loadBillDetail(orderId?:"", this, this)
    }

    private var fareAdapter: BillFareAdapter? = null
    override fun initView() {
        val fareList = mutableListOf<BillFare>()
        // The adapter starts empty; fillFares later swaps in the real rows via setNewData.
        fareAdapter = BillFareAdapter(fareList)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = fareAdapter
    }

    override fun registerListener() {
    }

    override fun onBillDetailLoaded(data: BillDetail) {
        // The header shows driverTotalAmount exactly as the bill gives it; it is not computed from
        // the rows.
        tv_total_fee?.text = ConvertHelper.formatMoney(data.driverTotalAmount)
        fillFares(this@BillDetailActivity, fareAdapter, data)
    }

    override fun onDismiss() {
        finish()
    }
}
