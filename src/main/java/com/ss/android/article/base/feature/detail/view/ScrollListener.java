package com.ss.android.article.base.feature.detail.view;

import android.view.View;

public interface ScrollListener<T extends View>{
	/**
	 * The third flag is received as 'up' by DetailScrollListener.
	 */
	public void onScrollChanged(int scrollY);
	void onListScrolled(T view,
			int prevFirstVisibleItem, boolean overShoot,
			int prevVisibleItemCount, int visibleItemCount);
	
}
