/*
 * Handles a tap on a clarity choice. The view's tag carries the clarity info, which the layout
 * marks as selected and which is then saved as the default clarity.
 */
package com.ss.android.video;

import android.view.View;

import com.ss.android.article.base.feature.video.VideoClarityHelper;
import com.ss.ttvideoengine.b.d;

/**
 * 
 * MediaViewLayout的清晰度选择项点击监听器
 *
 */
final class ClarityItemClickListener implements View.OnClickListener {

	private MediaViewLayout layout;
	
	ClarityItemClickListener(final MediaViewLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View view) {
		if (view.getTag() instanceof d) {
			d info = (d) view.getTag();
			if (info != null) {
				layout.setSelectClarityItem(info, view);
				// Field h is mapped through getClarity before it is stored as the default.
				VideoClarityHelper.setDefaultVideoClarity(VideoClarityHelper.getClarity(info.h));
			}
		}
	}
}
