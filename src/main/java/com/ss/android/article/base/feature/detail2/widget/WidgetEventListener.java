/*
 * Callbacks a detail widget uses to report load start, success, failure, retry and release, page
 * changes, scroll end and catalog visibility, and to forward tagged events with JSON parameters.
 */
package com.ss.android.article.base.feature.detail2.widget;

import org.json.JSONObject;

/* interface WidgetEventListener 组件关联监听器
 *
 */
public interface WidgetEventListener {
    void onLoadStart();

    void onLoadSuccess();

    void onLoadFailure();

    void onRetry();

    void onRelease();

    void sendEvent(String tag, JSONObject params);

    void sendAdEvent(String tag, JSONObject params);

    void onPageChanged(int page);

    void sendClickEvent(String tag, JSONObject params);

    void onShowCatalog();

    void onHideCatalog();

    void onScrollEnd();
}
