/*
 * Handles touches on the control overlay but acts only on ACTION_UP, and it consumes every event.
 * Outside cell mode, a release reports a cancelled related play. If an end cover is visible, it
 * also quits auto play and restores the new cover. All end covers are dismissed afterwards in
 * every case.
 */
package com.ss.android.video;

import android.support.a.a.AppHelpers;
import android.view.MotionEvent;
import android.view.View;

import com.ss.android.article.base.feature.share.AutoPlayManager;
import com.ss.android.essay.criticism.R;

/**
 * 
 * MediaViewLayout的控制浮层的触摸监听器，主要处理取消播放下一段和再看一个的操作
 *
 */
final class ControlTouchUpListener implements View.OnTouchListener {

	private MediaViewLayout layout;
	
	ControlTouchUpListener(final MediaViewLayout layout) {
		this.layout = layout;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		final int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_UP:
			// This reads the full-screen end cover subtitle, while the click listeners read the
			// small one.
			boolean fromButton = !AppHelpers.equal(layout.fullScreenEndCoverSubtitle.getText().toString(), layout.context.getString(R.string.ua));
			if (!layout.cellType) {
				AutoPlayManager autoPlayHelper = layout.hasCallback() ? layout.callback.getVideoAutoPlayHelperDetail() : null;
				if (autoPlayHelper != null) {
					autoPlayHelper.reportCancelRelated(layout.context, layout.fullScreen, fromButton);
				}
				// restore the cover while an end cover is still showing
				if (!layout.cellType && (layout.isEndCoverLayoutVisible() || layout.isFullEndCoverShowing())) {
					if (layout.hasCallback()) {
						AutoPlayManager coverHelper = layout.callback.getVideoAutoPlayHelperDetail();
						if (coverHelper != null) {
							coverHelper.quitAutoPlay(layout.context);
						}
					}
					layout.dismissAllEndCover();
					layout.showNewCover(layout.newCoverModel);
				}
			}
			layout.dismissAllEndCover();
			break;
		default:
			break;
		}
		// Returning true for every action, including down, keeps the rest of the touch sequence
		// coming to this listener.
		return true;
	}

}
