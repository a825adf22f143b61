/*
 * Callback pair that receives a loaded bill detail and is told when dismissed.
 */
package com.dorrenor.ordermodule.contract;

import com.torsavio.module.basecommon.response.order.BillDetail;

public interface BillDetailCallback {

    void onBillDetailLoaded(BillDetail detail);

    void onDismiss();

}
