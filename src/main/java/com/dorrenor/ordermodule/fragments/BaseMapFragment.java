/*
 * Abstract base for map fragments that also take order detail changes; its factory turns a simple
 * class name into a new fragment and returns null for any other name.
 */
package com.dorrenor.ordermodule.fragments;

import com.dorrenor.ordermodule.contract.OrderDetailCallback;
import com.bralevex.library.baselibrary.base.BaseFragment;

public abstract class BaseMapFragment extends BaseFragment implements OrderDetailCallback {

    public static BaseMapFragment createFragment(String fragmentName) {
        if (OrderBDMapFragment.class.getSimpleName().equals(fragmentName)) {
            return OrderBDMapFragment.newInstance();
        }
        return null;
    }

}
