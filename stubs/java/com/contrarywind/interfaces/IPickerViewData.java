// A small stand-in for the unserved contrarywind WheelView (com.contrarywind:wheelview): an item
// that gives the wheel the text it shows.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
