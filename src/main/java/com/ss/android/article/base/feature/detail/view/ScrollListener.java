package com.ss.android.article.base.feature.detail.view;

import android.view.View;

public interface ScrollListener<T extends View>{
	/**
	 * The third flag is received as 'up' by DetailScrollListener.
	 */
	/*
	 * The comment list reports onScrollChanged and onListScrolled, the web view onScrollDelta and
	 * onWebViewScrolled; each implementer takes the ones of its source.
	 */
	default public void onScrollChanged(int scrollY) {
	}
	default void onListScrolled(T view,
			int prevFirstVisibleItem, boolean overShoot,
			int prevVisibleItemCount, int visibleItemCount) {
	}

	default void onScrollDelta(int dy) {
	}

	default void onWebViewScrolled(T view, int dy, boolean atEdge, int scrollY, int maxScrollY) {
	}
	
}
