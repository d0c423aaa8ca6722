/*
 * Parses JSON text into a requested type with one shared Gson instance.
 */
package com.ss.android.article.base.app;

import com.bytedance.article.bridge.ServiceLocator;
import com.google.gson.Gson;
import com.google.gson.internal.Primitives;

public class GsonJsonParser implements ServiceLocator {
    private static final Gson sGson;
    static {
        sGson = new Gson();
    }

    @Override
    public final <S> S getService(final String json, final Class<S> classOfT) {
        // Wrapping lets primitive targets work: for int.class the parsed value is cast with
        // Integer.class.
        return Primitives.wrap(classOfT)
                .cast(sGson.fromJson(json, classOfT));
    }
}
