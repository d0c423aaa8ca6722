// Stands in for the maker's WebView helper under another name (com.bytedance.common.webview.WebViewTextSizeHelper):
// the members of WebViewUtils.
package com.bytedance.common.webview;

public class WebViewTextSizeHelper extends WebViewUtils {
}
