/*
 * Toggles the dislike state of the current article when the report button is tapped. The state is
 * kept in the article's hasCover flag. It records the action, then shows the feedback banner for
 * five seconds or hides it at once.
 */
package com.ss.android.article.base.feature.detail.presenter;

import android.view.View;

import com.ss.android.common.event.EventLogger;
import com.ss.android.essay.criticism.R;
import com.ss.android.model.Article;

final class DislikeClickListener implements View.OnClickListener {
	private DetailActionPresenter owner;

	DislikeClickListener(DetailActionPresenter detailActionPresenter) {
		this.owner = detailActionPresenter;
	}

	@Override // android.view.View.OnClickListener
	public final void onClick(View view) {
		DetailActionPresenter detailActionPresenter = this.owner;
		Article article = detailActionPresenter.getItem();
		if (article != null) {
			long itemId = detailActionPresenter.getItemId();
			// The action code is 10 when undoing a dislike (hasCover was true) and 9 when marking
			// one. Only marking is logged as an event.
			int i = article.hasCover ? 10 : 9;
			if (!article.hasCover) {
				EventLogger.onEvent(detailActionPresenter.activity,
						detailActionPresenter.eventTag, "report_dislike");
			}
			article.hasCover = !article.hasCover;
			detailActionPresenter.actionManager.recordActionAt(i, article,
					itemId);
			// A pending hide is cancelled so that a quick re-tap cannot hide the banner that is
			// about to be shown.
			detailActionPresenter.handler.removeMessages(100);
			if (!article.hasCover) {
				detailActionPresenter.feedbackView.setVisibility(View.GONE);
				return;
			}
			// The banner text depends on whether the user is logged in.
			detailActionPresenter.feedbackText
					.setText(detailActionPresenter.accountManager.isLogin ? R.string.r1
							: R.string.r2);
			detailActionPresenter.feedbackView.setVisibility(View.VISIBLE);
			// After 5000 ms, message 100 reaches DetailActionPresenter.handleMessage, which hides
			// the banner.
			detailActionPresenter.handler.sendEmptyMessageDelayed(100, 5000);
		}
	}
}
