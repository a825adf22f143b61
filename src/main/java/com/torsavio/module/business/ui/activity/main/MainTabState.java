/*
 * Keeps the selected main tab in one static field behind the INSTANCE singleton; both setters
 * write it and both getters read it.
 */
package com.torsavio.module.business.ui.activity.main;

public final class MainTabState {
    public static final int TAB_FIRST  = 0; //第一个页面
    public static final int TAB_SECOND = 1; //第二个页面


    /**
     * Starts at TAB_FIRST, and the setters store any int as given.
     */
    public static int             currentPage = TAB_FIRST;//当前页面
    public static final MainTabState INSTANCE = new MainTabState();

    private MainTabState(){}

    public final int getCurrentPage(){
        return currentPage;
    }

    /**
     * 更新当前页面
     */
    public final void setPageIndex(int pageIndex){
        currentPage = pageIndex;
    }

    public final void setCurrentPage(int currentPage) {
        MainTabState.currentPage = currentPage;
    }

    public final int getPageIndex(){
        return currentPage;
    }

}
