package com.ss.android.article.base.feature.main;

/**
 * One category page in the main pager; the reason argument is 2 for every call from
 * CategoryPagerAdapter and the refresh button.
 */
public interface RefreshablePage {

    /**
     * Get current page category
     */
    String getCategory();

    /**
     * Trigger refresh action actively
     */
    void handleRefreshClick(int reason);

    void onSetAsPrimaryPage(int reason);
    
    void onUnsetAsPrimaryPage(int reason);

    /**
     * Is the page loading now ?
     */
    boolean isLoading();

    /**
     * Is local data loading now ?
     */
    boolean isLoadingLocal();

    /**
     * Get FirstVisiblePosition
     */
    int getFirstVisiblePosition();

    void setBackRefreshSwitch(boolean doRefresh);

    /**
     * Type of refresh button the page supports
     */
    int supportRefreshButton();

    /**
     * Is pulling to refresh now
     */
    boolean isPullingToRefresh();

    void afterFeedShowOnResumed();

}
