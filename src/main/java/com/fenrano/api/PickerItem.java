package com.fenrano.api;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * A region in the picker's cascade (province, city, district or street): the name its wheel
 * shows, its id, and the id of the region it lies in.
 */
public interface PickerItem extends IPickerViewData {
    String getId();

    String getParentId();
}
