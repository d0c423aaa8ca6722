package com.ss.android.article.base.feature.main;

import android.support.v4.app.Fragment;

import com.ss.android.article.base.feature.feed.presenter.WebArticlePreloadHelper;

/**
 * Host of the main fragments and their tabs.
 */
public interface MainFragmentHost {

    int getCurrentTab();
    void setCurrentTab(int tab);
    
    boolean isFragmentVisible();
    
    Fragment getFragment();
    
    WebArticlePreloadHelper getPreloadHelper();

    boolean isVideoTab();

    void selectTag(String tag);

    boolean isTabSelected(String tag);
    
    /**
     * Returns whether the page was added.
     */
    boolean addFragment(RefreshablePage fragment);
    
    void removeFragment(RefreshablePage fragment);
    
    void setPrimaryFragment(RefreshablePage fragment);
    
    android.app.Activity getHostActivity();

    /**
     * The page started or stopped loading.
     */
    void onLoadingStatusChanged(RefreshablePage page);

    void addPageListener(RefreshablePage page);

    /**
     * The page's list scrolled to the position.
     */
    void onListScroll(int position);

    /**
     * Whether category tips show as a count on the tab (the video tab) rather than inside the
     * list.
     */
    boolean isCategoryTipOnTab();

    /** Whether the page is the one the pager currently shows. */
    boolean isCurrentPage(RefreshablePage page);

}
