package com.dorrenor.ordermodule.contract;

/**
 * Route bounds take the toll fee and the traffic-light count as plain ints.
 */
public interface MapRouteContract {

    interface RouteCheck {
        boolean check(int tollFee, int trafficLight);
    }

    void updateBounds(int tollFee, int trafficLight);

}
