/*
 * Base for share targets; isReady defaults to true, and subclasses implement share.
 */
package com.ss.android.article.share.handler2;

import com.ss.android.article.share.entity.BaseShareContent;

public abstract class ShareHandler {
    public abstract boolean share(BaseShareContent shareContent);

    public boolean isReady() {
        return true;
    }
}
