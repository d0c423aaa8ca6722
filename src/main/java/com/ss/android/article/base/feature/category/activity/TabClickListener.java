/*
 * Click handler shared by all tab views of a CategoryTabStrip; it reads the tapped page from the
 * view's TabViewHolder tag.
 */
package com.ss.android.article.base.feature.category.activity;

import android.view.View;

final class TabClickListener
    implements View.OnClickListener
{

    private CategoryTabStrip strip;

    TabClickListener(CategoryTabStrip categorytabstrip)
    {
        strip = categorytabstrip;
    }

    @Override
    public final void onClick(View view)
    {
        int i = ((CategoryTabStrip.TabViewHolder)view.getTag()).position;
        // Tapping the tab already shown asks the main activity to refresh that page; this happens
        // only when a TabClickHandler is set.
        if (strip.tabClickListener != null && strip.viewPager.getCurrentItem() == i)
        {
            strip.tabClickListener.mainTab.refreshCurrentPage(true);
        } else
        {
            // Set before the page switch, so the strip ignores intermediate scroll positions until
            // the pager goes idle.
            strip.clickScrolling = true;
            if (strip.tabClickListener != null)
            {
                CategoryTabStrip.TabClickHandler tabclickhandler = strip.tabClickListener;
                // With a handler, the main activity's fields are set and its own pager jumps
                // without animation; without one, the strip's pager scrolls to the page with the
                // default smooth scroll.
                tabclickhandler.mainTab.enterMode = 2;
                tabclickhandler.mainTab.pendingFlag = 1;
                tabclickhandler.mainTab.suppressReport = false;
                tabclickhandler.mainTab.viewPager.setCurrentItem(i, false);
                return;
            }
            strip.viewPager.setCurrentItem(i);
        }
    }
}
