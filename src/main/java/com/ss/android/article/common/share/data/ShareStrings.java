/*
 * Contract for share strings: it gives copy text, a platform name, a QR code URL, a subject and
 * Weibo text.
 */
package com.ss.android.article.common.share.data;

public interface ShareStrings extends Shareable {
    String getCopyText();

    String getPlatformName();

    String getQrCodeUrl();

    String getSubject();

    String getWeiboText();
}
