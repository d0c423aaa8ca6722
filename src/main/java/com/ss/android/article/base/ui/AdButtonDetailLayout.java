/*
 * Detail-page variant of the ad download button. Because isFeedStyle is false, the base class
 * skips the feed-only bind filters and uses download model 6. Card-show logging and highlighting
 * are turned off here, and event names get detail forms. Progress changes swap the text colour and
 * container background.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.essay.criticism.R;

public class AdButtonDetailLayout extends AdButtonLayout {

    @Override
    protected final void logCardShow() {
        // no card show log here
    }

    public AdButtonDetailLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AdButtonDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdButtonDetailLayout(Context context) {
        super(context);
    }

    @Override
    public final void setHighlighted(boolean isSelected) {
        // do nothing
    }

    /**
     * Detail event names: app gives detail_download_ad, action gives detail_call, web gives
     * embeded_ad, and any other type gives an empty name; adItem must already be bound.
     */
    @Override
    protected String getEventName() {
        return "app".equals(adItem.type) ? "detail_download_ad" :
            "action".equals(adItem.type) ? "detail_call" : 
                "web".equals(adItem.type) ? "embeded_ad" : "";
    }

    @Override
    protected final boolean isFeedStyle() {
        return false;
    }

    /**
     * Unlike the base version this applies on every call and leaves progressShown untouched.
     * Showing sets colour ce with background se; hiding sets colour ca with drawable m.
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
     * Called from the base constructor before this class's fields exist, so it must stay a
     * constant.
     */
    @Override
    protected int getInflateLayoutId() {
        return R.layout.g;
    }
}
