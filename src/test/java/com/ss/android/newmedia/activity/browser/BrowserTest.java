package com.ss.android.newmedia.activity.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.webkit.WebView;

import com.ss.android.article.lite.AppStart;
import com.ss.android.common.event.EventLogger;
import com.ss.android.newmedia.browser.BrowserFragment;
import com.ss.android.newmedia.browser.UrlHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

/** Job 16, in-app browser: a page of the server opens; a JS bridge call of the page reaches its handler and is answered, an unpermitted one is refused until the server grants the page's host; the page entry is logged. */
public class BrowserTest extends AppStart {

    @Test
    public void pageOpensAndJsBridgeCallIsAnswered() throws Exception {
        Activity main = start();
        String page = server().baseUrl() + "/faq/v2/";
        // An in-app "sslocal://webview" link, as the app turns it into the browser intent.
        Intent intent = UrlHelper.createBrowserIntent(main,
                Uri.parse("sslocal://webview?url=" + Uri.encode(page) + "&title=FAQ&gd_label=click_faq"));
        assertNotNull(intent);
        main.startActivity(intent);
        BrowserActivity browser = (BrowserActivity) openNext();
        runUntil(() -> fragment(browser) != null && fragment(browser).webView != null, WAIT_MS);
        BrowserFragment fragment = fragment(browser);
        WebView web = fragment.webView;
        ShadowWebView shadow = shadowOf(web);
        assertEquals(page, shadow.getLastLoadedUrl());
        assertEquals("FAQ", browser.mTitleView.getText().toString());
        // A target url with its own escaped query ('+', %26) is opened as given, not decoded once more.
        String query = page + "?q=a+b%26c";
        assertEquals(query, UrlHelper.createBrowserIntent(main, Uri.parse("sslocal://webview?url=" + Uri.encode(query))).getDataString());

        // The page's bridge: it signals a queued message, the app fetches the queue, the page hands it over.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "bytedance://dispatch_message/"));
        assertEquals("javascript:ToutiaoJSBridge._fetchQueue()", shadow.getLastEvaluatedJavascript());
        JSONObject params = call(web, "cb7", "appInfo", "{}");
        assertEquals(11, params.getInt("aid"));
        assertTrue(params.getJSONArray("supportList").length() > 0);

        // A protected call (copyToClipboard) before the page's config call: refused with code -1.
        assertEquals(-1, call(web, "cb8", "copyToClipboard", "{\"content\":\"x\"}").getInt("code"));
        // The config call (with its client id): the server grants its own host's pages that call, which is then answered.
        assertEquals(1, call(web, "cb9", "config", "{\"client_id\":\"c1\"}").getInt("code"));
        assertEquals(1, call(web, "cb10", "copyToClipboard", "{\"content\":\"x\"}").getInt("code"));

        // A picture of the page (its view_image_list call: the zlib-packed image list) opens the image viewer on it.
        String images = "[{\"url\":\"" + server().baseUrl() + "/image/a.png\"},{\"url\":\"" + server().baseUrl() + "/image/b.png\"}]";
        java.util.zip.Deflater zip = new java.util.zip.Deflater();
        zip.setInput(images.getBytes(StandardCharsets.UTF_8));
        zip.finish();
        byte[] packed = new byte[1024];
        String data = Base64.encodeToString(packed, 0, zip.deflate(packed), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "bytedance://view_image_list?index=1&data=" + data);
        android.app.Dialog viewer = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("no image viewer: " + viewer, viewer instanceof com.ss.android.image.ImageViewerDialog && viewer.isShowing());
        android.widget.TextView counter = viewer.findViewById(com.ss.android.essay.criticism.R.id.pz);
        assertTrue("counter: " + counter.getText(), runUntil(() -> "2/2".equals(counter.getText().toString()), WAIT_MS));
        assertTrue("picture not fetched", runUntil(() -> !server().requests("/image/b.png").isEmpty(), WAIT_MS));
        viewer.dismiss();

        // The page's entry event (gd_label) went to the event log, which the next flush sends to the server.
        EventLogger.onPause(browser);
        assertTrue("no wap_enter event kept by the log server", runUntil(() -> {
            for (java.util.Map<String, String> upload : server().posted("app_log")) {
                if (upload.get("_body").contains("\"wap_enter\"") && upload.get("_body").contains("click_faq")) {
                    return true;
                }
            }
            return false;
        }, WAIT_MS));
    }

    /** Hands the page's bridge one call; the params of the answer to it. */
    private static JSONObject call(WebView web, String callbackId, String func, String params) throws Exception {
        ShadowWebView shadow = shadowOf(web);
        bridgeCall(web, callbackId, func, params);
        String prefix = "javascript:ToutiaoJSBridge._handleMessageFromToutiao(";
        assertTrue("no answer to " + func + ": " + shadow.getLastEvaluatedJavascript(), runUntil(() -> {
            String js = String.valueOf(shadow.getLastEvaluatedJavascript());
            return js.startsWith(prefix) && js.contains("\"__callback_id\":\"" + callbackId + "\"");
        }, WAIT_MS));
        String js = shadow.getLastEvaluatedJavascript();
        JSONObject answer = new JSONObject(js.substring(prefix.length(), js.length() - 1));
        assertEquals("callback", answer.getString("__msg_type"));
        return answer.getJSONObject("__params");
    }

    private static BrowserFragment fragment(BrowserActivity browser) {
        return (BrowserFragment) browser.getSupportFragmentManager().findFragmentByTag("browser_fragment_tag");
    }
}
