/*
 * Handles clicks on the bottom tab buttons, using the button's String tag to pick home
 * (tab_stream), mine (tab_mine) or video (tab_video). Clicking a tab that isn't current switches
 * tabHost to it. Clicking the current home tab refreshes the feed, and clicking the current video
 * tab asks its fragment to refresh. Each known tag also reports through updateTabSelection,
 * passing the tab shown before the click.
 */
package com.ss.android.article.base.feature.main;

import android.support.v4.app.Fragment;
import android.view.View;

import com.ss.android.article.base.feature.video.ITabVideoFragment;
import com.ss.android.common.event.EventLogger;

final class TabClickListener implements View.OnClickListener {
    private ArticleMainActivity activity;

    TabClickListener(ArticleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View tabButton) {
        Object viewTag;
        ArticleMainActivity activity1 = activity;
        String tag = null;
        if (tabButton == null) {
            return;
        } else if (tabButton instanceof View) {
            // A view whose tag isn't a String leaves tag null, so none of the branches below match
            // and only pendingTabLoad is cleared.
            viewTag = tabButton.getTag();
            if (viewTag instanceof String) {
                tag = (String) viewTag;
            }
        } else if ((Object) tabButton instanceof String){
            tag = (String) (Object) tabButton;
        } else {
            return;
        }

        String lastTabTag = activity1.tabHost.getCurrentTabTag();
        int currentIndex = 0;
        
        if (activity1.tabHost != null) {
            currentIndex = activity1.tabHost.getCurrentTab();
            // Tab indexes above 2 are shifted down by one before they index tabIndicators and
            // tabHost.getFragment. For example, current tab 3 maps to 2, while 0, 1 and 2 stay as
            // they are.
            if (currentIndex > 2) {
                currentIndex -= 1;
            }
        }
        
        // pendingTabLoad is cleared on every click. It is set again below only when the home tab
        // is clicked again while its primary page isn't loading.
        if (activity1.pendingTabLoad) {
            activity1.pendingTabLoad = false;
        }

        if ("tab_stream".equals(tag)) {
            activity1.updateTabSelection("click_bottom_home", lastTabTag, tag);
            
            if (tag.equals(lastTabTag)) {
                // The event label is click_home_tip when the current indicator shows its tag view
                // or red dot, and click_home otherwise, including when the index has no indicator.
                boolean hasTip = false;
                if (activity1.tabIndicators != null && 
                        currentIndex >= 0 && currentIndex < activity1.tabIndicators.length) {
                    MainTabIndicator indicatorView = activity1.tabIndicators[currentIndex];
                    if (indicatorView != null) {
                        hasTip = indicatorView.tagView.getVisibility() == View.VISIBLE 
                                    || indicatorView.redDot.getVisibility() == View.VISIBLE;
                    }
                }
                EventLogger.onEvent(activity1, "navbar", hasTip ? "click_home_tip" : "click_home");

                if (activity1.pagerAdapter != null) {
                    RefreshablePage fragment1 = activity1.pagerAdapter.getPrimaryFragment();
                    if (null != fragment1 && !fragment1.isLoading()) {
                        activity1.pendingTabLoad = true;
                    }
                }
                
                activity1.refreshCurrentPage(false);
            } else {
                activity1.tabHost.setCurrentTabByTag(tag);
            }
        } else if ("tab_mine".equals(tag)) {
            activity1.updateTabSelection("click_bottom_mine", lastTabTag, tag);
            if (!tag.equals(lastTabTag)) {
                activity1.tabHost.setCurrentTabByTag(tag);
            }
        } else if ("tab_video".equals(tag)) {
            if (tag.equals(lastTabTag)) {
                Fragment fragment1 = activity1.tabHost.getFragment(currentIndex);
                // Reselecting video refreshes only when the tab's fragment is an
                // ITabVideoFragment; updateTabSelection is reported either way.
                if (fragment1 instanceof ITabVideoFragment) {
                    ((ITabVideoFragment) fragment1).onCategoryRefresh();
                    EventLogger.onEvent(activity1, "navbar", "click_video");
                }
                activity1.updateTabSelection("click_bottom_video", lastTabTag, tag);
            } else {
                activity1.updateTabSelection("click_bottom_video", lastTabTag, tag);
                activity1.tabHost.setCurrentTabByTag(tag);
            }
        }
    }
}
