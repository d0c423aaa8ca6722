/*
 * Runs one tick of the end cover countdown and reposts itself on the layout's handler every
 * second. Each run decrements endCoverCountdown. At zero it dismisses the covers and stops
 * reposting; outside cell mode with a callback, it also reports a related play with true, true and
 * plays the next video. Otherwise it writes the remaining count into both end cover subtitles.
 */
package com.ss.android.video;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.share.AutoPlayManager;
import com.ss.android.essay.criticism.R;

/**
 * 播放结束后自动播放下一个视频的倒计时任务
 *
 */
final class EndCoverCountdownRunnable implements Runnable {
	
	private MediaViewLayout layout;
	
	EndCoverCountdownRunnable(final MediaViewLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void run() {
        // The decrement comes before the check. A count of 3 shows 2 and then 1, and the third run
        // reaches zero.
        layout.endCoverCountdown--;
        if (layout.endCoverCountdown == 0) {
            layout.dismissAllEndCover();
            if (layout.hasCallback() && !layout.cellType) {
            	AutoPlayManager autoPlayHelper = layout.callback.getVideoAutoPlayHelperDetail();
            	if (autoPlayHelper != null) {
            		autoPlayHelper.reportPlayRelated(layout.context, layout.fullScreen, true, true);
            	}
                UIUtils.setViewVisibility(layout.endCoverLayout, View.GONE);
                AutoPlayManager nextHelper = layout.callback.getVideoAutoPlayHelperDetail();
                if (nextHelper != null) {
                    nextHelper.playNextVideo(layout.callback);
                }
            }
        } else {
            String text = layout.endCoverCountdown + layout.context.getString(R.string.bp);
            int length = text.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            ForegroundColorSpan firstSpan = new ForegroundColorSpan(layout.context.getResources().getColor(R.color.c6));
            ForegroundColorSpan restSpan = new ForegroundColorSpan(layout.context.getResources().getColor(R.color.cg));
            // The first character gets color c6 and the rest gets cg. With a count of 5, the digit
            // is c6 and the appended bp text is cg.
            builder.setSpan(firstSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(restSpan, 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            UIUtils.setText(layout.endCoverSubtitle, builder);
            UIUtils.setText(layout.fullScreenEndCoverSubtitle, builder);
            layout.handler.postDelayed(this, 1000L);
        }
    
	}
}
