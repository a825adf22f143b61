/*
 * Single callback that receives each changed order detail, which is declared non-null.
 */
package com.dorrenor.ordermodule.contract;

import androidx.annotation.NonNull;
import com.torsavio.module.basecommon.response.order.OrderDetail;

public interface OrderDetailCallback {

    void onOrderDetailChanged(@NonNull OrderDetail detail);

}
