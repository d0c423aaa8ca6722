/*
 * Acts as a process-wide WeiboBridge that forwards each call to an adapter installed through
 * setAdapter. inst lazily creates the one shared instance. Until an adapter is set, the query
 * methods answer false or 0 and the void methods do nothing, so callers can use it before setup
 * without null checks.
 */
package com.ss.android.dex.party;

import android.content.Context;

import com.bytedance.article.bridge.WeiboBridge;

public class DexDependManager implements WeiboBridge {
    private static DexDependManager sDexDependManager;
    private WeiboBridge mDexDependAdapter;

    /**
     * The outer test skips locking once the instance exists, and the inner test inside the class
     * lock stops two racing first callers from each building one.
     */
    public static DexDependManager inst() {
        if (sDexDependManager == null) {
            synchronized (DexDependManager.class) {
                if (sDexDependManager == null) {
                    sDexDependManager = new DexDependManager();
                }
            }
        }
        return sDexDependManager;
    }

    private DexDependManager() {
    }

    @Override
    public boolean loggerDebug() {
        return mDexDependAdapter != null ? mDexDependAdapter.loggerDebug() : false;
    }

    @Override
    public void loggerD(String tag, String msg) {
        if (mDexDependAdapter != null)
            mDexDependAdapter.loggerD(tag, msg);
    }

    @Override
    public boolean isNetworkAvailable(Context context) {
        return mDexDependAdapter != null ? mDexDependAdapter.isNetworkAvailable(context) : false;
    }

    @Override
    public int getWeiBoSSOReqCode() {
        return mDexDependAdapter != null ? mDexDependAdapter.getWeiBoSSOReqCode() : 0;
    }

    @Override
    public boolean canUseWeiBoSso() {
        return mDexDependAdapter != null ? mDexDependAdapter.canUseWeiBoSso() : false;
    }

    @Override
    public void initWeiboSdk(Context context, String appKey) {

    }

    @Override
    public void monitorSoLoad(String key, boolean success) {
        if (mDexDependAdapter != null) {
            mDexDependAdapter.monitorSoLoad(key, success);
        }
    }

    @Override
    public void setAdapter(WeiboBridge adapter) {
        this.mDexDependAdapter = adapter;
    }
}
