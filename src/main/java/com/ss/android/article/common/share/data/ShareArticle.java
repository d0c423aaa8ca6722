/*
 * Contract for a shareable article: it gives text, rating, images, author, category, label, site,
 * links and a publish date. Through getOriginal it can return another ShareArticle.
 */
package com.ss.android.article.common.share.data;

import com.ss.android.image.Image;

import java.util.List;

public interface ShareArticle extends Shareable {
    String getAbstractText();

    float getRating();

    ShareArticle getOriginal();

    List<Image> getImages();

    String getAuthor();

    String getCategory();

    String getLabel();

    @Override
    String getShareUrl();

    String getSiteName();

    String getSourceUrl();

    long getPublishDate();

    String getSummary();
}
