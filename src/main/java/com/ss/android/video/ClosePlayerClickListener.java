/*
 * Closes the end cover. Outside cell mode, it reports the cancelled related play to the auto-play
 * helper, forwards a full-screen back click and restores the new cover. All end covers are
 * dismissed in every case.
 */
package com.ss.android.video;

import android.support.a.a.AppHelpers;
import android.view.View;

import com.ss.android.article.base.feature.share.AutoPlayManager;
import com.ss.android.essay.criticism.R;

/**
 * 
 * MediaViewLayout的结束播放并回到小窗口的点击监听器
 *
 */
final class ClosePlayerClickListener implements View.OnClickListener {

	private MediaViewLayout layout;
	
	ClosePlayerClickListener(final MediaViewLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View v) {
		// fromButton is true whenever the small end cover subtitle text differs from string
		// resource ua.
		boolean fromButton = !AppHelpers.equal(layout.endCoverSubtitle.getText().toString(), layout.context.getString(R.string.ua));
		if (!layout.cellType) {
			AutoPlayManager autoPlayHelper = layout.callback != null ? layout.callback.getVideoAutoPlayHelperDetail() : null;
			if (autoPlayHelper != null) {
				autoPlayHelper.reportCancelRelated(layout.context, layout.fullScreen, fromButton);
			}
			if (layout.callback != null) {
				layout.callback.handleFullScreenBackClick(layout, v);
			}
			layout.showNewCover(layout.newCoverModel);
		}
		layout.dismissAllEndCover();
	}
}
