/*
 * Feed variant of the ad download button. It keeps the base feed behaviour: isFeedStyle true, feed
 * event names and card-show logging. It changes only the inflated layout and how progress is
 * shown.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.essay.criticism.R;

public class AdButtonFeedLayout extends AdButtonLayout {

    public AdButtonFeedLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AdButtonFeedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdButtonFeedLayout(Context context) {
        super(context);
    }

    /**
     * Applied on every call without consulting progressShown. Showing uses colour ce with
     * background se; hiding uses colour ca with drawable m.
     */
    @Override
    protected final void setProgressVisible(boolean show) {
        AppSettings2 s = AppSettings2.getInstance();
        s.isNightMode();
        if (show) {
            UIUtils.setViewVisibility(progressBar, View.VISIBLE);
            statusText.setTextColor(getResources().getColor(R.color.ce));
            UIUtils.setBackgroundResource(buttonContainer, R.color.se);
        } else {
            UIUtils.setViewVisibility(progressBar, View.GONE);
            statusText.setTextColor(getResources().getColor(R.color.ca));
            UIUtils.setBackgroundResource(buttonContainer, R.drawable.m);
        }
    }

    /**
     * Read during the base constructor, before subclass fields are set, so it returns a constant.
     */
    @Override
    protected int getInflateLayoutId() {
        return R.layout.g;
    }
}
