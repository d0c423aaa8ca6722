/*
 * A detail-page card with an image, a title, a description and a label, filled through setters.
 * The base constructor calls initViews, which finds the four child views, so every setter and
 * applyTheme depends on that lookup having run. applyTheme recolours the title and description and
 * passes the night flag to the image.
 */
package com.ss.android.article.base.feature.detail2.widget.cards;

import android.content.Context;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.essay.criticism.R;

public final class ArticleCard extends DetailBaseItemView {
    private NightModeAsyncImageView image;
    private TextView titleView;
    private TextView descView;
    private TextView labelView;

    public ArticleCard(Context context) {
        super(context);
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.dg;
    }

    @Override
    public final void initViews() {
        super.initViews();
        this.image = (NightModeAsyncImageView) findViewById(R.id.wg);
        this.titleView = (TextView) findViewById(R.id.wh);
        this.descView = (TextView) findViewById(R.id.wi);
        this.labelView = (TextView) findViewById(R.id.wj);
    }

    public final void setTitleText(String text) {
        titleView.setText(text);
    }

    public final void setDescText(String text) {
        descView.setText(text);
    }

    public final void setLabelText(String text) {
        labelView.setText(text);
    }

    public final void setImage(String url, int width, int height) {
        image.setUrl(url);
        // This is float division: 640 by 360 gives about 1.78. A height of 0 yields infinity or
        // NaN instead of throwing.
        image.setAspectRatio(((float) width) / ((float) height));
    }

    @Override
    public final void applyTheme(boolean isNightMode) {
        super.applyTheme(isNightMode);
        UIUtils.setViewBackgroundWithPadding(this.image, R.drawable.cd);
        this.titleView.setTextColor(getResources().getColorStateList(R.color.g4));
        this.descView.setTextColor(getResources().getColorStateList(R.color.g2));
        image.setNightMode(isNightMode);
    }
}
