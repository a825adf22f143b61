/*
 * Callback contract whose single method receives the index of the selected page.
 */
package com.torsavio.module.business.ui.activity.main;

public interface MainPageSelectListener {
    void onPageSelected(int page);
}
