/*
 * Contract for shareable media: it exposes a picture list, an author avatar, comment and like
 * counts, a caption, a headline and a millisecond timestamp, along with the share URL.
 */
package com.ss.android.article.common.share.data;

import com.ss.android.image.model.ImageInfo;

import java.util.List;

public interface ShareMedia extends Shareable {
    List<ImageInfo> getPictures();

    String getAuthorAvatar();

    int getCommentNum();

    String getCaption();

    int getLikeCount();

    long getTimestampMs();

    @Override
    String getShareUrl();

    String getHeadline();
}
