/*
 * Pre-draw listener bound to a dislike dialog; it reads the dialog's target view and always lets
 * the pending draw go ahead.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.view.View;
import android.view.ViewTreeObserver;

final class AnchorPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	private FeedDislikeDialog feedDialog;

	AnchorPreDrawListener(FeedDislikeDialog dialog) {
		feedDialog = dialog;
        return;
	}

	@Override
	public final boolean onPreDraw() {
		View target = feedDialog.targetView;
		// Returning true lets the current frame draw as scheduled.
		return true;
	}
}
