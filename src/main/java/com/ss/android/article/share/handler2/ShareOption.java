/*
 * Describes a share item: label and icon resources, item id, icon url, status and extra.
 */
package com.ss.android.article.share.handler2;

public interface ShareOption {
    public int getTextId();

    public int getIconId();

    public int getItemId();

    public String getIconUrl();

    public boolean getStatus();

    public String getExtra();
}
