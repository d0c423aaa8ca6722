package com.ss.android.article.base.feature.feed.cell;

import android.widget.ImageView;

/** View holder of the image tip row in the feed; the row carries no data, only its image. */
public final class ImageTipHolder {
    public ImageView imageView;
}
