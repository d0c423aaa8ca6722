/*
 * Holds a page's context, its js params provider and an app config object, and hands the provider
 * to callers through getProvider.
 */
package com.ss.android.newmedia.share;

import android.content.Context;

/** Supplies the page's parameters to its js bridge. */
public class JsParamsHandler {
    private final Context context;
    private final WebJsBridge.ParamsProvider provider;
    private final Object appConfig;

    public JsParamsHandler(Context context, WebJsBridge.ParamsProvider provider, Object appConfig) {
        this.context = context;
        this.provider = provider;
        this.appConfig = appConfig;
    }

    public WebJsBridge.ParamsProvider getProvider() {
        return provider;
    }
}
