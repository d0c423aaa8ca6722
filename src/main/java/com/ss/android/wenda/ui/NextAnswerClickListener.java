/*
 * Click handler that opens the schema string held in a WendaNextPage, using the stored
 * NextAnswerView only for its context.
 */
package com.ss.android.wenda.ui;

import android.view.View;

import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.article.base.feature.detail.model.WendaNextPage;

/**
 * 跳转逻辑监听
 *
 */
public final class NextAnswerClickListener implements View.OnClickListener{
	private NextAnswerView nextAnswerView;
	private WendaNextPage nextPage;
	public NextAnswerClickListener(NextAnswerView nextAnswerView,WendaNextPage nextPage) {
		this.nextAnswerView = nextAnswerView;
		this.nextPage = nextPage;
	}

	@Override
	public final void onClick(View v) {
		// The schema is read at click time, not when the listener is built.
		AdsAppActivity.openSchema(nextAnswerView.getContext(), nextPage.next_answer_schema, null);
	}

}
