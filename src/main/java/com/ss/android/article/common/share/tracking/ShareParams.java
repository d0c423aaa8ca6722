/*
 * Mutable bundle of share content, title and type, paired with the ShareStatistics passed into the
 * constructor.
 */
package com.ss.android.article.common.share.tracking;

public final class ShareParams {
    public String shareContent;
    public String shareTitle;
    public int shareType;
    public ShareStatistics stats;

    public ShareParams(ShareStatistics stats) {
        this.stats = stats;
    }
}
