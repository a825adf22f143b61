/*
 * Integer codes for toast kinds; ToastManager.display switches on them to choose an icon.
 */
package com.dorrenor.widget.toast;

public interface ToastType {
    int TYPE_INFO = 1;
    int TYPE_SUCCESS = 2;
    int TYPE_ERROR = 3;
    int TYPE_WARNING = 4;
}
