/*
 * Contract for the WeChat accessors: extra info, content, title, a style code, an expiry time and
 * the share URL.
 */
package com.ss.android.article.common.share.data;

public interface ShareWeixin extends Shareable {
    String getExtraInfo();

    String getWxContent();

    int getShareStyle();

    String getWxTitle();

    long getExpireTime();

    @Override
    String getShareUrl();
}
