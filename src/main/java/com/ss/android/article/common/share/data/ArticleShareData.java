/*
 * Contract for an article that can be shared: it exposes the article's id, type, text, counts,
 * images, author, source, tag, publish time and link, and builds share text from a QQ string and a
 * WeChat string.
 */
package com.ss.android.article.common.share.data;

import com.ss.android.image.model.ImageInfo;

import java.util.List;

public interface ArticleShareData extends Shareable {
    long getGroupId();

    int getArticleType();

    String getAbstract();

    int getCommentCount();

    String buildShareText(String qqString, String wxString);

    boolean isShareable();

    ImageInfo getLargeImage();

    ImageInfo getThumbImage();

    List<ImageInfo> getImageList();

    String getArticleUrl();

    int getDiggCount();

    String getAuthorName();

    String getSource();

    String getTag();

    long getPublishTime();
}
