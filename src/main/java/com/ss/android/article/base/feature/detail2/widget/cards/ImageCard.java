/*
 * A detail card that shows only a night-mode-aware image, found in initViews during construction.
 * applyTheme resets the base background and then passes the night flag on to that image.
 */
package com.ss.android.article.base.feature.detail2.widget.cards;

import android.content.Context;

import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.essay.criticism.R;

public final class ImageCard extends DetailBaseItemView {
    private NightModeAsyncImageView image;

    public ImageCard(Context context) {
        super(context);
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.df;
    }

    @Override
    public final void initViews() {
        super.initViews();
        this.image = (NightModeAsyncImageView) findViewById(R.id.is);
    }

    @Override
    public final void applyTheme(boolean isNightMode) {
        super.applyTheme(isNightMode);
        image.setNightMode(isNightMode);
    }
}
