/*
 * Supplies optional behaviour by loading adapter classes by name through reflection and caching
 * them in a map, held by one lazily created shared instance. Each overridden hook passes a fixed
 * class name to loadAdapter. The two read-related hooks fall back to BaseExtendManager's behaviour
 * when that class cannot be loaded, and otherwise return false or null.
 */
package com.ss.android.article.base.feature.shrink.extend;

import android.content.Context;
import android.content.Intent;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.common.extend.adapter.BaseExtendManager;
import com.ss.android.common.extend.adapter.ThirdExtendLibAdapter;

import java.util.HashMap;
import java.util.Map;

public class ArticleBaseExtendManager extends BaseExtendManager {
    private static BaseExtendManager inst = null;

    /**
     * Cache keyed by fully qualified class name, filled only by loadAdapter.
     */
    private Map<String, ThirdExtendLibAdapter> adapters = new HashMap<String, ThirdExtendLibAdapter>();

    /**
     * 获取单例
     */
    public static BaseExtendManager getInstance() {
        // The unlocked test skips the lock once the instance exists. The second test inside the
        // lock stops two threads that both saw null from each creating an instance.
        if (inst == null) {
            synchronized (ArticleBaseExtendManager.class) {
                if (inst == null) {
                    inst = new ArticleBaseExtendManager();
                }
            }
        }

        return inst;
    }

    /**
     * Returns the cached or newly created adapter for className. It returns null when
     * AppHelpers.isEmpty(className) holds, when loading fails, or when the created object is
     * not a ThirdExtendLibAdapter.
     */
    private ThirdExtendLibAdapter loadAdapter(String className) {
        if (android.support.a.a.AppHelpers.isEmpty(className)) {
            return null;
        }

        ThirdExtendLibAdapter ret = null;
        try {
            ret = this.adapters.get(className);
            if (ret != null) {
                return ret;
            }

            // Needs a public no-argument constructor. A missing class, a failing constructor or
            // any other Throwable is caught below and leaves ret null.
            Object adapter = Class.forName(className).newInstance();
            if (adapter instanceof ThirdExtendLibAdapter) {
                ret = (ThirdExtendLibAdapter) adapter;
            }

            // The result is stored even when the created object was not an adapter; in that case
            // the stored value is null.
            this.adapters.put(className, ret);
            LogUtil.d("CoreExtendAdapter", "load ThirdExtendLibAdapter done: " + className);
        } catch (Throwable t) {
            LogUtil.w("CoreExtendAdapter", "load " + className +  " has exception: " + t);
        }

        return ret;
    }

    @Override
    public final boolean shouldShowUgrRead(Context context) {
        // Whether the adapter class loads is the only test. If it loads, the read entry is hidden
        // (false); if not, the base decision applies.
        if (loadAdapter("com.ss.android.article.base.feature.shrink.extend.UgrReadApkAdapter") == null) {
            return super.shouldShowUgrRead(context);
        }

        return false;
    }

    @Override
    public final Intent getUgrReadIntent(Context context) {
        if (loadAdapter("com.ss.android.article.base.feature.shrink.extend.UgrReadApkAdapter") == null) {
            return super.getUgrReadIntent(context);
        }

        return null;
    }

    @Override
    public final void initGoogleAd() {
        if (loadAdapter("com.ss.android.article.base.feature.shrink.extend.GoogleAdAdapter") == null) {
        }
    }

    @Override
    public final void registerDevice() {
        if (loadAdapter("com.ss.android.article.base.feature.shrink.extend.RegistDeviceManagerAda") == null) {
        }
    }

    @Override
    public final void initBaiduStatistics() {
        if (loadAdapter("com.ss.android.article.base.feature.shrink.extend.BaiduStatisticsAdapter") == null) {
        }
    }

    @Override
    public final void initAppseeStatistics() {
        if (loadAdapter("com.ss.android.article.base.feature.shrink.extend.AppseeStatisticsAdapter") == null) {
        }
    }
}
