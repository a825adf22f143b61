package com.dorrenor.ordermodule.contract;

/**
 * The cancel rule's bounds: the distance in metres from the pick-up point and the waiting time in
 * minutes, as plain ints.
 */
public interface MapRouteContract {

    interface RouteCheck {
        boolean check(int maxWaitingDistance, int maxWaitingTime);
    }

    void updateBounds(int maxWaitingDistance, int maxWaitingTime);

}
