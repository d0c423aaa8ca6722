/*
 * Holds a static instance slot, a weak reference to a dislike dialog and a counter, with no
 * behaviour of its own.
 */
package com.ss.android.article.base.feature.feed.activity;

import java.lang.ref.WeakReference;

public final class DislikeDialogHolder {

        static DislikeDialogHolder sInstance;
        WeakReference<FeedDislikeDialog> dialogRef;
        int count = 0;

        DislikeDialogHolder() {
        }
}
