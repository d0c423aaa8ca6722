/*
 * Common base for the detail cards. The constructor inflates the subclass's layout into this
 * RelativeLayout through initViews, and the optional byte argument switches off the half-dp
 * padding. applyTheme resets the shared background that subclasses then build on.
 */
package com.ss.android.article.base.feature.detail2.widget.cards;

import android.content.Context;
import android.widget.RelativeLayout;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.essay.criticism.R;

public abstract class DetailBaseItemView extends RelativeLayout {
    public int compactMode = 0;

    public DetailBaseItemView(Context context) {
        super(context);
        // This runs the subclass override before the subclass's own field initializers, so
        // subclass view fields must not carry initializers or they would be cleared after the
        // lookup.
        initViews();
    }

    public DetailBaseItemView(Context context, byte b) {
        super(context);
        compactMode = 1;
        initViews();
    }

    public abstract int getLayoutRes();

    public void initViews() {
        AppSettings2.getInstance();
        AppSettings2.isNightMode();
        setBackgroundResource(R.drawable.aa);
        int padding = (int) UIUtils.dip2Px(getContext(), 0.5f);
        inflate(getContext(), getLayoutRes(), this);
        if (compactMode == 0) {
            setPadding(padding, padding, padding, padding);
        }
    }

    public void applyTheme(boolean isNightMode) {
        setBackgroundResource(R.drawable.aa);
    }
}
