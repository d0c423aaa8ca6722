/*
 * An EventListener that, whatever its arguments, refreshes the activity's floating refresh view,
 * sets the stream tab icon with 2, and returns null.
 */
package com.ss.android.article.base.feature.main;

import com.ss.android.common.event.EventListener;

final class TabSwitchCallback implements EventListener {
    private ArticleMainActivity activity;

    TabSwitchCallback(ArticleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object onCallback(Object... args) {
        activity.refreshFloatView();
        activity.setStreamTabIcon(2);
        return null;
    }
}
