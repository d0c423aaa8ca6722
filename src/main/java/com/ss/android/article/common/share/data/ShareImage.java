/*
 * Contract for shareable content that supplies cover and poster images, a share type, an id, a
 * title and a description.
 */
package com.ss.android.article.common.share.data;

import com.ss.android.image.model.ImageInfo;

public interface ShareImage extends Shareable {
    ImageInfo getCoverImage();

    ImageInfo getPosterImage();

    int getShareType();

    String getShareDesc();

    long getShareId();

    String getShareTitle();
}
