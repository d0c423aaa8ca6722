/*
 * A horizontal bar holding a single title view, built in the constructor from an inflated layout
 * and given 5dp padding and a background. Callers set the title text and its click listener, and
 * call applyTheme to redo the background and title colour.
 */
package com.ss.android.article.base.feature.detail2.widget.cards;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.essay.criticism.R;

public final class HeaderBar extends LinearLayout {
    private TextView titleView;

    public HeaderBar(Context context) {
        super(context);
        // This inflates into the bar itself, so the title lookup below must follow it.
        inflate(getContext(), R.layout.dk, this);
        this.titleView = (TextView) findViewById(R.id.wz);
        // dip2Px returns a float, which is truncated here to whole pixels.
        int padding = (int) UIUtils.dip2Px(getContext(), 5.0f);
        setPadding(padding, padding, padding, padding);
        AppSettings2.getInstance();
        AppSettings2.isNightMode();
        setBackgroundResource(R.drawable.aa);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public final void setTitleText(String titleText) {
        titleView.setText(titleText);
    }

    public final void setTitleOnClickListener(OnClickListener onClickListener) {
        titleView.setOnClickListener(onClickListener);
    }

    public final void applyTheme() {
        setBackgroundResource(R.drawable.aa);
        titleView.setTextColor(getResources().getColorStateList(R.color.ts));
    }
}
