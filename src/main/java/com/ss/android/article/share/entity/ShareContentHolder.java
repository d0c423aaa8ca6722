/*
 * Wraps one BaseShareContent in a public field for ShareSdkHelper.share.
 */
package com.ss.android.article.share.entity;

public final class ShareContentHolder {
    public BaseShareContent content;
    public ShareContentHolder(BaseShareContent shareContent) {
        content = shareContent;
    }
}
