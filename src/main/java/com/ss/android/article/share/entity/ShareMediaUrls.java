/*
 * Splits the content's media url using AppHelpers.isWebUrl. getValidUrl returns it when isWebUrl
 * accepts it and getInvalidUrl when it rejects it; both return null when there is no media.
 */
package com.ss.android.article.share.entity;

public final class ShareMediaUrls {
    public BaseShareContent content;
    public ShareMediaUrls(BaseShareContent shareContent) {
        content = shareContent;
    }
    public final String getValidUrl() {
        return content.getMedia() != null && android.support.a.a.AppHelpers.isWebUrl(content.getMedia().getUrl()) ? content.getMedia().getUrl() : null;
    }
    public final String getInvalidUrl() {
        return content.getMedia() != null && !android.support.a.a.AppHelpers.isWebUrl(content.getMedia().getUrl()) ? content.getMedia().getUrl() : null;
    }
}
