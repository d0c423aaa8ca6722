/*
 * Loads pages ahead of use in one hidden WebView and remembers the paths of pages that finished,
 * which WapStatHelper reports as its preload flag. preload queues a PreloadTask on a single-thread
 * executor, so the background steps run one at a time. The background step waits up to five
 * seconds while the previous page is still loading, then drops URLs whose path is known.
 * onPostExecute creates the WebView on first use and loads the URL. PreloadWebViewClient and
 * PreloadTimeoutRunnable clear loading and notify this object, the monitor that wait uses.
 */
package com.ss.android.newmedia.share;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.webkit.WebView;

import com.ss.android.newmedia.AppBase;
import com.ss.android.newmedia.util.InfoLRUCache;
import com.ss.android.newmedia.webview.SSWebView;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PagePreloader {
    private static PagePreloader instance;
    private static Object lock = new Object();
    /**
     * Paths recorded by PreloadWebViewClient.onPageFinished; only the keys are used, and
     * clearCache empties it.
     */
    static Map<String, Void> loadedPaths;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    Handler handler = new Handler();
    boolean loading;
    int pageVersion;
    WebView webView;

    static {
        new InfoLRUCache<>(16, 4);
        loadedPaths = new InfoLRUCache<>(64, 32);
    }

    private PagePreloader() {
    }

    public static PagePreloader getInstance() {
        if(instance == null) {
            synchronized(lock) {
                if(instance == null) {
                    instance = new PagePreloader();
                }
            }
        }

        return instance;
    }

    public static boolean isCached(String url) {
        return android.support.a.a.AppHelpers.isEmpty(url) || loadedPaths.containsKey(Uri.parse(url).getPath());
    }

    public static void clearCache() {
        loadedPaths.clear();
    }

    public final void preload(String url, Map<String, String> headers) {
        (new PreloadTask(headers)).executeOnExecutor(this.executor, new String[]{url});
    }

    final class PreloadTask extends AsyncTask {
        private Map<String, String> headers;

        public PreloadTask(Map<String, String> headers) {
            this.headers = headers;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            String[] urls = (String[])params;
            // waits for a preload still in progress
            if(PagePreloader.this.loading) {
                synchronized(PagePreloader.this) {
                    try {
                        PagePreloader.this.wait(5000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            return PagePreloader.isCached(urls[0])?null:urls[0];
        }

        @Override
        protected final void onPostExecute(Object result) {
            String url = (String)result;
            if(PagePreloader.this.webView == null) {
                PagePreloader.this.webView = new SSWebView(AppBase.getAppContext());
                PagePreloader.this.webView.setWebViewClient(new PreloadWebViewClient(PagePreloader.this));
                // -1 is WebSettings.LOAD_DEFAULT.
                PagePreloader.this.webView.getSettings().setCacheMode(-1);
            }

            // A null result, for a cached or empty URL, still leaves the WebView created.
            if(!android.support.a.a.AppHelpers.isEmpty(url) && PagePreloader.this.webView != null) {
                PagePreloader.this.webView.loadUrl(url, this.headers);
            }

        }
    }
}
