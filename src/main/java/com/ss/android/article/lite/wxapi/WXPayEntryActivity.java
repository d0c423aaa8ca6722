/*
 * Exposes the inherited payment entry activity under this app's package.
 */
package com.ss.android.article.lite.wxapi;

import com.ss.android.pay.WxPayEntryActivity;

public class WXPayEntryActivity extends WxPayEntryActivity
{
}
