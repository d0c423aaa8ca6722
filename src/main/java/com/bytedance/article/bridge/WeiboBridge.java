/*
 * Groups Weibo SDK setup and single sign-on queries with debug logging, native library load
 * reporting and a network check behind one interface, and takes another WeiboBridge as an adapter
 * through setAdapter.
 */
package com.bytedance.article.bridge;

import android.content.Context;

public interface WeiboBridge {

    /**
     * Adapter
     */
    void setAdapter(final WeiboBridge adapter);

    boolean canUseWeiBoSso();

    /**
     * 获取微博SSO请求码
     */
    int getWeiBoSSOReqCode();

    void initWeiboSdk(Context context, String appKey);

    /**
     * debug logging
     */
    void loggerD(String tag, String msg);

    /**
     * debug?
     */
    boolean loggerDebug();

    /**
     * so load monitor
     */
    void monitorSoLoad(String soName, boolean loadSuccess);

    boolean isNetworkAvailable(Context context);


}
