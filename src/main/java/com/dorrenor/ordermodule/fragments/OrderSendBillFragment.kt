package com.dorrenor.ordermodule.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralevex.library.util.base.ConvertHelper
import com.dorrenor.ordermodule.BillDetailActivity
import com.dorrenor.ordermodule.R
import com.dorrenor.ordermodule.adapter.BillFareAdapter
import com.dorrenor.ordermodule.contract.OrderDetailCallback
import com.dorrenor.ordermodule.presenter.operate.OrderSendBillPresenter
import com.torsavio.module.basecommon.base.BaseKoinFragment
import com.torsavio.module.basecommon.request.SendBillRequest
import com.torsavio.module.basecommon.response.order.BillDetail
import com.torsavio.module.basecommon.response.order.OrderDetail

/**
 * The send-bill page of an order at its destination: the bill as the server has it (polled until
 * it is ready) and the four extra fees the driver types in yuan. The slide of the order screen
 * sends them (OrderOperationActivity.submitSendBill).
 */
class OrderSendBillFragment : BaseKoinFragment(), OrderDetailCallback {
    companion object {
        const val TAG = "OrderSendBillFragment"

        @JvmStatic
        fun newInstance() = OrderSendBillFragment()
    }

    private var billDetail: BillDetail? = null
    private val fareAdapter = BillFareAdapter(mutableListOf())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_send_bill, container, false)
        val recyclerView = root.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        recyclerView.adapter = fareAdapter
        return root
    }

    override fun onOrderDetailChanged(detail: OrderDetail) {
        OrderSendBillPresenter.fetchBillDetail(detail.orderNo, this, getLxApi())
    }

    fun showBillDetail(detail: BillDetail) {
        billDetail = detail
        val root = view ?: return
        root.findViewById<TextView>(R.id.tv_total_fee).text = ConvertHelper.formatMoney(detail.driverTotalAmount)
        BillDetailActivity.fillFares(root.context, fareAdapter, detail)
    }

    /** The fees typed, in yuan; null before the page has a view. */
    fun getSendBillRequest(): SendBillRequest? {
        val root = view ?: return null
        fun fee(id: Int) = root.findViewById<EditText>(id).text.toString()
        return SendBillRequest(
            highSpeedFare = fee(R.id.et_high_speed_fare), roadFare = fee(R.id.et_road_fare),
            parkingFare = fee(R.id.et_parking_fare), otherFare = fee(R.id.et_other_fare)
        )
    }

    /** The bill the fees are added to; null until it has loaded. */
    fun getBillExtras(): BillDetail? = billDetail
}
