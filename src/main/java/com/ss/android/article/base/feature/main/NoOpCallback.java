/*
 * An EventListener whose onCallback ignores its arguments and always returns null.
 */
package com.ss.android.article.base.feature.main;

import com.ss.android.common.event.EventListener;

final class NoOpCallback implements EventListener {
    NoOpCallback() {
    }

    @Override
    public final Object onCallback(Object... args) {
        return null;
    }
}
