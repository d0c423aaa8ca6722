/*
 * Retry button handler for the network error overlay in AnswerListFragment: it restarts the
 * request, then hides the overlay.
 */
package com.ss.android.wenda.answer.list;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	private AnswerListFragment fragment;

	RefreshClickListener(AnswerListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.loadData();
		fragment.hideNoDataView();
	}
}
