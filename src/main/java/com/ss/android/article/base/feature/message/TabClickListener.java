/*
 * Click listener for the message tab indicators. It switches the activity's ViewPager to the
 * position stored in the clicked view's tag, scrolling smoothly.
 */
package com.ss.android.article.base.feature.message;

import android.view.View;

final class TabClickListener implements View.OnClickListener {

    private MessageTabActvity activity;

    TabClickListener(MessageTabActvity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Object objTag = v.getTag();
        // A tag that is not an Integer maps to -1 and is ignored. A click on the tab already
        // showing is ignored too.
        int tabIndex = (objTag instanceof Integer) ? (Integer) objTag : -1;
        if (tabIndex != -1 && tabIndex != activity.viewPager.getCurrentItem()) {
            activity.viewPager.setCurrentItem(tabIndex, true);
        }
    }

}
