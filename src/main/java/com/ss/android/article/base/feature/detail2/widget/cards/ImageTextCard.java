/*
 * A detail card with an image and one text view, both looked up in initViews while the base
 * constructor runs. Callers fill them through setText and setImage. applyTheme restyles the image
 * background and passes it the night flag.
 */
package com.ss.android.article.base.feature.detail2.widget.cards;

import android.content.Context;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.essay.criticism.R;

public final class ImageTextCard extends DetailBaseItemView {
    private NightModeAsyncImageView image;
    private TextView textView;

    public ImageTextCard(Context context) {
        super(context);
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.dh;
    }

    @Override
    public final void initViews() {
        super.initViews();
        this.image = (NightModeAsyncImageView) findViewById(R.id.j3);
        this.textView = (TextView) findViewById(R.id.wk);
    }

    public final void setText(String text) {
        textView.setText(text);
    }

    public final void setImage(String url, int width, int height) {
        image.setUrl(url);
        // The aspect ratio is width divided by height in floats, so 400 by 200 gives 2.0.
        image.setAspectRatio(((float) width) / ((float) height));
    }

    @Override
    public final void applyTheme(boolean isNightMode) {
        super.applyTheme(isNightMode);
        UIUtils.setViewBackgroundWithPadding(this.image, R.drawable.cd);
        image.setNightMode(isNightMode);
    }
}
