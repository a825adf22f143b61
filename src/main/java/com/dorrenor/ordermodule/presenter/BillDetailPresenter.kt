/*
 * Requests one order's bill and hands a non-null result to the callback; both failure handlers
 * just call onDismiss.
 */
package com.dorrenor.ordermodule.presenter

import com.torsavio.module.basecommon.LxApi
import com.dorrenor.ordermodule.contract.BillDetailCallback
import com.bralevex.library.baselibrary.base.BaseActivity
import com.bralevex.library.baselibrary.http.exec

class BillDetailPresenter(val api: LxApi) {
    //获取订单账单信息
    fun loadBillDetail(orderNo: String, baseActivity: BaseActivity, view: BillDetailCallback) {
        api.getBillDetail(orderNo).exec(baseActivity, true, {
            // A null body on success triggers no callback at all.
            it?.let { view.onBillDetailLoaded(it) }
        }, {
            view.onDismiss()
        }, {
            view.onDismiss()
        })
    }
}
