/*
 * Contract for a shareable item with an id, a name, a description, an icon URL and an int flag
 * named for QQ image sharing.
 */
package com.ss.android.article.common.share.data;

public interface ShareItem extends Shareable {
    String getDescription();

    String getIconUrl();

    long getId();

    String getName();

    @Override
    String getShareUrl();

    int getUseImage4QQShare();
}
