/*
 * Handles the end cover action. It dismisses the end covers first. Then, when a callback exists
 * and the layout is not in cell mode, it reports a related play and asks the auto-play helper to
 * play the next video.
 */
package com.ss.android.video;

import android.support.a.a.AppHelpers;
import android.view.View;

import com.ss.android.article.base.feature.share.AutoPlayManager;
import com.ss.android.essay.criticism.R;

/**
 * 
 * MediaViewLayout的播放结束后的重播或者播放下一个视频的点击监听器
 *
 */
final class EndCoverActionClickListener implements View.OnClickListener {

	private MediaViewLayout layout;
	
	EndCoverActionClickListener(final MediaViewLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View v) {
		boolean fromButton = !AppHelpers.equal(layout.endCoverSubtitle.getText().toString(), layout.context.getString(R.string.ua));

		layout.dismissAllEndCover();
		if (layout.hasCallback() && !layout.cellType) {
			AutoPlayManager autoPlayHelper = layout.callback.getVideoAutoPlayHelperDetail();
			if (autoPlayHelper != null) {
				// The third argument is false here, where the countdown runnable passes true.
				autoPlayHelper.reportPlayRelated(layout.context, layout.fullScreen, false, fromButton);
				autoPlayHelper.playNextVideo(layout.callback);
			}
		}
	}

}
