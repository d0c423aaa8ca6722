/*
 * Shows a small-picture ad card. initViews applies equal padding and finds the image, title, label
 * and description views in a fixed layout; the public fields expose these views to code that fills
 * them, and applyTheme recolors them after the base theming.
 */
package com.ss.android.article.base.feature.detail2.ad.layout;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.detail2.widget.cards.DetailBaseItemView;
import com.ss.android.article.base.ui.EllipsisTextView;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.essay.criticism.R;

import org.json.JSONObject;

/**
 * 小图广告
 */
public final class DetailAdSmallLayout extends DetailBaseItemView {
    public NightModeAsyncImageView imageView;
    public TextView titleView;
    public EllipsisTextView descView;
    private TextView labelView;

    /**
     * Read by DetailAdSmallClickListener as the extra data of its click event.
     */
    public JSONObject extraJson;

    public DetailAdSmallLayout(Context context) {
        super(context);
    }

    @Override
    public final void initViews() {
        super.initViews();

        // 12.5 dp is converted to pixels and truncated (18.75 becomes 18 at density 1.5), then
        // applied to all four sides.
        int padding = (int) UIUtils.dip2Px(getContext(), 12.5f);
        this.setPadding(padding, padding, padding, padding);

        imageView = (NightModeAsyncImageView) findViewById(R.id.xf);
        titleView = (TextView) findViewById(R.id.xh);
        labelView = (TextView) findViewById(R.id.xi);
        descView = (EllipsisTextView) findViewById(R.id.xj);
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.ds;
    }

    @Override
    public final void applyTheme(boolean nightMode) {
        // Runs the base theming before the view-specific colors and backgrounds below.
        super.applyTheme(nightMode);

        Resources res = getResources();
        imageView.setNightMode(nightMode);
        titleView.setTextColor(res.getColorStateList(R.color.bp));
        labelView.setTextColor(res.getColorStateList(R.color.ca));
        descView.setTextColor(res.getColorStateList(R.color.c3));
        labelView.setBackgroundResource(R.drawable.cg);
        setBackgroundResource(R.drawable.cf);
    }
}
