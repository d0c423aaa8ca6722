/*
 * Static holder slot with a weak reference that does not keep its DislikeDialog alive.
 */
package com.ss.android.article.base.feature.feed.presenter;

import com.ss.android.article.base.feature.feed.activity.DislikeDialog;

import java.lang.ref.WeakReference;

public final class FeedActivityHolder {
    public static FeedActivityHolder instance;
    public WeakReference<DislikeDialog> dialogRef;

}
