/*
 * A detail card that shows an image with a title and a description taken from a VideoCell. Views
 * are found in initViews during construction. bind fills the text, setImage loads the picture, and
 * applyTheme restyles the card, its image and both texts for the given night flag.
 */
package com.ss.android.article.base.feature.detail2.widget.cards;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.detail.model.VideoCell;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.essay.criticism.R;

public final class DetailCard extends DetailBaseItemView {
    private NightModeAsyncImageView image;
    private TextView titleView;
    private TextView descView;

    public DetailCard(Context context) {
        super(context);
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.dj;
    }

    @Override
    public final void initViews() {
        super.initViews();
        this.image = (NightModeAsyncImageView) findViewById(R.id.ww);
        this.titleView = (TextView) findViewById(R.id.wy);
        this.descView = (TextView) findViewById(R.id.wx);
    }

    public final void bind(VideoCell videoCell) {
        // A null cell is ignored, leaving whatever text was bound before.
        if (videoCell != null) {
            this.titleView.setText(videoCell.title);
            this.descView.setText(videoCell.label2);
        }
    }

    public final void setImage(String url, int width, int height) {
        image.setUrl(url);
        // Width over height as floats, so 320 by 180 gives about 1.78.
        image.setAspectRatio(((float) width) / ((float) height));
    }

    @Override
    public final void applyTheme(boolean isNightMode) {
        super.applyTheme(isNightMode);
        Resources resources = getContext().getResources();
        // This runs after super.applyTheme, so whatever it sets on the card follows the base
        // background.
        UIUtils.setViewBackgroundWithPadding(this, R.drawable.cd);
        UIUtils.setViewBackgroundWithPadding(this.image, R.drawable.cd);
        this.titleView.setTextColor(getResources().getColorStateList(R.color.g2));
        this.image.setNightMode(isNightMode);
        this.descView.setTextColor(resources.getColorStateList(R.color.bs));
    }
}
