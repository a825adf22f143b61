package com.torsavio.module.basecommon.event;

/**
 * An order was cancelled (pushed, or found on restoring the work state); status is its order status.
 */
public final class OrderCancelledEvent {
    private final String orderNo;
    private final String reason;
    /**
     * Integer, not int, so a missing status stays null; auto-unboxing a null status throws.
     */
    private final Integer status;

    public OrderCancelledEvent(String orderNo, String reason, Integer status) {
        this.orderNo = orderNo;
        this.reason = reason;
        this.status = status;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getReason() {
        return reason;
    }

    public Integer getStatus() {
        return status;
    }
}
