package com.torsavio.module.basecommon.event;

/**
 * A cancelled order is being handled: posted while the session still holds the order.
 */
public final class OrderCancelledProcessingEvent {
    private final String orderNo;
    private final String reason;
    /**
     * Same fields as OrderCancelledEvent; a separate type lets EventBus subscribers tell the
     * processing step from the cancel.
     */
    private final Integer status;

    public OrderCancelledProcessingEvent(String orderNo, String reason, Integer status) {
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
