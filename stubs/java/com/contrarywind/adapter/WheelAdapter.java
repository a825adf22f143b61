// A small stand-in for the unserved contrarywind WheelView (com.contrarywind:wheelview): the items
// a WheelView shows.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
