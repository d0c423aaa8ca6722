/*
 * A FlowLayout for tags. createTag builds a tag-sized TextView, and addTag adds any view with a
 * click listener and styles it if it is a TextView. applyStyleToAll reapplies that styling to
 * every TextView child already present.
 */
package com.ss.android.article.base.feature.detail2.widget.tagview;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.essay.criticism.R;

import im.quar.autolayout.utils.AutoUtils;

public class TagLayout extends FlowLayout {

    public TagLayout(Context context) {
        super(context);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static TextView createTag(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        // The size is in scaled pixels, the TextView default unit.
        tv.setTextSize(14);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(AutoUtils.scaleValue(30), 0, AutoUtils.scaleValue(30), 0);
        // LayoutParams here resolves to FlowLayout.LayoutParams: a 28dp-high, wrap-width entry
        // that passes checkLayoutParams, so addView keeps it rather than converting it.
        tv.setLayoutParams(new LayoutParams((int) UIUtils.dip2Px(context, 28)));
        return tv;
    }

    private void applyTagStyle(TextView tv) {
        Resources res = getResources();
        AppSettings2.getInstance();
        AppSettings2.isNightMode();
        tv.setTextColor(res.getColorStateList(R.color.uc));
        tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.ha));
    }

    public final void applyStyleToAll() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                applyTagStyle((TextView) child);
            }
        }
    }

    public final void addTag(View tagView, OnClickListener clickListener) {
        // The view is added before styling, and a view that is not a TextView gets only the
        // listener.
        addView(tagView);
        if (tagView instanceof TextView) {
            applyTagStyle((TextView) tagView);
        }
        tagView.setOnClickListener(clickListener);
    }
}
