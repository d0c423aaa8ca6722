/*
 * Serves the detail page from content supplied by the DetailWebHandler instead of letting the
 * WebView fetch it. shouldInterceptRequest acts only on HTTP URLs that match the stored current
 * URL. For those it asks the handler for an HtmlResponse and wraps a successful, non-empty body in
 * a WebResourceResponse. In every other case it returns null, and the WebView then loads the
 * resource normally.
 */
package com.ss.android.article.base.feature.detail.view;

import android.annotation.TargetApi;
import android.util.Pair;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.LogUtil;
import com.ss.android.article.base.feature.detail2.DetailWebHandler;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.web.HtmlResponse;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;

@TargetApi(11)
public final class InterceptingWebViewClient extends DetailWebViewClient {
    public InterceptingWebViewClient(DetailWebHandler callback) {
        super(callback);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse result = null;
        if (UiUtils.isHttpUrl(url)) {
            // Read once from the volatile field so that both comparisons below use the same value;
            // when it is null, nothing matches and the method returns null.
            String currentUrl = this.currentUrl;
            if (url.equals(currentUrl)) {
            } else {
                // Also accept the current URL with a "#...tt_font=" fragment appended.
                boolean matchingUrl = false;
                int startIndex = url.indexOf(35);
                if (startIndex > 0) {
                    int index = url.indexOf("tt_font=", startIndex);
                    if (index > startIndex) {
                        if (url.substring(0, index - 1).equals(currentUrl)) {
                            matchingUrl = true;
                        }
                    }
                }
                if (!matchingUrl) {
                    return result;
                }
            }
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debugWithTag("MyWebViewClientV11", "try interceptRequest " + url);
            }
            long beginTime = System.currentTimeMillis();
            DetailWebHandler callback = this.callbackRef.get();
            HtmlResponse response = null;
            if (callback != null) {
                response = callback.interceptRequest(url);
            }
            // Only a 200 status with a body of at least one byte is served; anything else leaves
            // result null.
            if (!(response == null || response.statusCode != 200 || response.body == null || response.body.length <= 0)) {
                Object mimeType = null;
                String charset = null;
                Pair<String, String> headers = NetworkUtils.parseContentType(response.contentType);
                if (headers != null) {
                    mimeType = headers.first;
                    // A charset that this runtime does not support is replaced by null rather than
                    // passed to WebResourceResponse.
                    if (!(headers.second == null || !Charset.isSupported(headers.second))) {
                        charset = headers.second;
                    }
                }
                // mimeType stays null when the content type cannot be parsed, and the response is
                // still returned.
                result = new WebResourceResponse((String) mimeType, charset, new ByteArrayInputStream(response.body));
            }
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debugWithTag("MyWebViewClientV11", "interceptRequest take " + (System.currentTimeMillis() - beginTime) + " ms " + url + " " + (result != null ? "hit memory cache" : "miss"));
            }
        }
        return result;
    }
}
