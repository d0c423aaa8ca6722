/*
 * Loads an adapter by class name through reflection the first time loadAdapter runs, and keeps it
 * in loader when it implements ExtraMarker.
 */
package com.bytedance.article.depend.manager;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.article.bridge.ExtraMarker;
import com.bytedance.article.depend.base.Singleton;

public final class RenderScriptProxy implements ExtraMarker {
    private static Singleton<RenderScriptProxy> instance = new RenderScriptProxyFactory();
    private ExtraMarker loader;

    public static RenderScriptProxy getInstance() {
        return instance.get();
    }

    public final void loadAdapter() {
        if (this.loader == null) {
            String str = "com.ss.android.dex.party.renderscript.RendScriptDependAdapter";
            if (!TextUtils.isEmpty(str)) {
                try {
                    Object newInstance = Class.forName(str).newInstance();
                    if (newInstance instanceof ExtraMarker) {
                        this.loader = (ExtraMarker) newInstance;
                    }
                } catch (Throwable th) {
                    // Any failure, such as a missing class, is only logged and leaves loader null,
                    // so a later call tries again.
                    Log.d("DexParty", "load RenderScriptDependManager exception: " + th);
                }
            }
        }
    }
}
