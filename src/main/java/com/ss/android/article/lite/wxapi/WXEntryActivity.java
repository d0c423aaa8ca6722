/*
 * Exposes the inherited share callback activity under this app's package.
 */
package com.ss.android.article.lite.wxapi;

import com.ss.android.article.base.feature.share.WeixinShareCallbackActivity;

public class WXEntryActivity extends WeixinShareCallbackActivity
{
}
