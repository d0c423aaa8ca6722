package com.bytedance.article.common.core;

/** The process-wide holder of the article list's common state; made on first use. */
public final class ArticleCommonManager {
    /**
     * Volatile lets the unlocked first check see only a fully built instance.
     */
    private static volatile ArticleCommonManager sInstance;

    private ArticleCommonManager() {
    }

    public static ArticleCommonManager getInstance() {
        if (sInstance == null) {
            synchronized (ArticleCommonManager.class) {
                // The second check under the lock stops two threads that both saw null from
                // building two instances.
                if (sInstance == null) {
                    sInstance = new ArticleCommonManager();
                }
            }
        }
        return sInstance;
    }
}
