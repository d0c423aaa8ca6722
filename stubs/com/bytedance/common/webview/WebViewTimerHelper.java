// Stands in for the maker's WebView helper under another name (com.bytedance.common.webview.WebViewTimerHelper):
// the members of WebViewUtils.
package com.bytedance.common.webview;

public class WebViewTimerHelper extends WebViewUtils {
}
