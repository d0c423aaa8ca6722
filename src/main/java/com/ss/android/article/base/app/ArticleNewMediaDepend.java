package com.ss.android.article.base.app;

import com.ss.android.newmedia.config.ShareConfig;
import com.ss.android.newmedia.depend.NewMediaDepend;

/**
 * What the article app tells the shared media code: sharing to QQ zone is offered.
 */
final class ArticleNewMediaDepend implements NewMediaDepend, ShareConfig {

    @Override
    public boolean isQzoneDisabled() {
        // Never disabled, so the article app always offers sharing to QQ zone.
        return false;
    }
}
