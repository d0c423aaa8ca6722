/*
 * Gathers the app's url, download and fetch helpers as static methods, many of them aliases that
 * forward to the same few calls. Tracking, headers and the user agent forward to MediaAppUtil,
 * which init gives the application context, and in-app urls go to UrlHelper. openByUrl resolves an
 * intent before starting it, and the check-style names and tryOpenUrl build on it. Downloads
 * either go to the shared download manager, which returns an id, or are fetched with fetch and
 * written to disk by downloadFile, which downloadImage repeats over a list of urls.
 */
package com.ss.android.newmedia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ss.android.http.legacy.Header;
import com.ss.android.newmedia.MediaAppUtil;
import com.ss.android.newmedia.browser.UrlHelper;
import com.ss.android.newmedia.web.HtmlResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Opens urls and apps, sends ad tracking urls, starts downloads and fetches pages. Tracking,
 * headers and the user agent go through MediaAppUtil; in-app urls through UrlHelper.
 */
public class UrlOpener {

    private UrlOpener() {
    }

    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so an activity given here
        // is not held after it closes. A null context is passed on as null.
        MediaAppUtil.setAppContext(context != null ? context.getApplicationContext() : null);
    }

    // ---- common params, headers, user agent

    public static void appendCommonParams(StringBuilder builder) {
        MediaAppUtil.appendToAppLog(builder);
    }

    public static void addHeaders(List<Header> headers, String userAgent, JSONObject extra) {
        MediaAppUtil.addHeaders(headers, userAgent, extra);
    }

    public static void addHeaders(HashMap<String, String> headers, String userAgent, JSONObject extra) {
        MediaAppUtil.addHeaders(headers, userAgent, extra);
    }

    /**
     * The same call as the map overload of addHeaders.
     */
    public static void fillHeaders(HashMap<String, String> headers, String userAgent, JSONObject extra) {
        MediaAppUtil.addHeaders(headers, userAgent, extra);
    }

    public static String getUserAgent(Context context, WebView webView) {
        return MediaAppUtil.getUserAgent(context, webView);
    }

    public static boolean isRetryableError(int errorCode) {
        return MediaAppUtil.isRetryCode(errorCode);
    }

    /**
     * An alias of isRetryableError; both ask MediaAppUtil about the same code.
     */
    public static boolean shouldRetry(int errorCode) {
        return MediaAppUtil.isRetryCode(errorCode);
    }

    public static boolean matchesUrl(String url, String other) {
        return MediaAppUtil.isSameUrl(url, other);
    }

    /**
     * An alias of matchesUrl.
     */
    public static boolean isSameUrl(String url, String other) {
        return MediaAppUtil.isSameUrl(url, other);
    }

    // ---- tracking

    public static void sendTrackUrl(String url, Context context) {
        MediaAppUtil.sendTrackUrl(url, context);
    }

    public static void sendTrackUrl(List<String> urls, Context context) {
        // The list overloads below all forward to sendTrackUrls, only under other names.
        MediaAppUtil.sendTrackUrls(urls, context);
    }

    public static void sendTracking(List<String> urls, Context context) {
        MediaAppUtil.sendTrackUrls(urls, context);
    }

    public static void sendTracking(String url, Context context) {
        MediaAppUtil.sendTrackUrl(url, context);
    }

    public static void sendTrackUrls(List<String> urls, Context context) {
        MediaAppUtil.sendTrackUrls(urls, context);
    }

    public static void open(List<String> urls, Context context) {
        // Despite their names, open, openUrls and openInBrowser with a url list do what
        // sendTrackUrls does; they are not the url-opening calls further down.
        MediaAppUtil.sendTrackUrls(urls, context);
    }

    public static void openUrls(List<String> urls, Context context) {
        MediaAppUtil.sendTrackUrls(urls, context);
    }

    public static void openInBrowser(List<String> urls, Context context) {
        MediaAppUtil.sendTrackUrls(urls, context);
    }

    public static void openStatUrls(List<String> urls, Context context, boolean encode, int type) {
        // Only this variant passes the encode flag and the type through to MediaAppUtil.
        MediaAppUtil.sendTrackUrls(urls, context, encode, type);
    }

    public static void reportBrowserEvent(Context context, JSONObject event) {
        // Sends the event to the same banned-download report that handleExternalDownload uses.
        MediaAppUtil.reportDownloadBanned(context, event);
    }

    // ---- opening urls and apps

    public static boolean open(Context context, String url) {
        // A plain in-app open with no ad info; the answer is UrlHelper's.
        return UrlHelper.openUrl(context, url, null);
    }

    public static boolean openUrl(Context context, String url) {
        return UrlHelper.openUrl(context, url, null);
    }

    /** An ad's open url: in-app urls carry the ad's log extra and id. */
    public static boolean open(Context context, String url, String logExtra, long adId) {
        return UrlHelper.openUrlInternal(context, url, null, logExtra, adId);
    }

    public static boolean openAdUrl(Context context, String url, String logExtra, long adId) {
        // An alias of the four-argument open above.
        return UrlHelper.openUrlInternal(context, url, null, logExtra, adId);
    }

    public static boolean openAdUrl(String url, Context context) {
        // Takes url before context and drops any ad info, so it is a plain open.
        return UrlHelper.openUrl(context, url, null);
    }

    /**
     * Starts the activity that answers the url's scheme, in the given package when one is named.
     * False when nothing answers.
     */
    public static boolean openByUrl(Context context, String url, String packageName) {
        // An empty url or a missing context gives false before any intent is built.
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            if (!(context instanceof Activity)) {
                // Starting an activity from a context that is not an activity needs a new task, or
                // startActivity throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Resolving first turns a url nothing answers into false instead of an exception. With
            // a package set, only that package's activities count.
            if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                return false;
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // Parse or start failures, such as a security exception, also give false.
            return false;
        }
    }

    public static boolean canOpenApp(Context context, String url, String packageName) {
        // This and the check-style names below do not only check: each calls openByUrl, which
        // starts the activity when one answers. canOpenInApp and canOpenWithPackage take the
        // package before the url.
        return openByUrl(context, url, packageName);
    }

    public static boolean canOpenByScheme(Context context, String url, String packageName) {
        return openByUrl(context, url, packageName);
    }

    public static boolean canOpenInApp(Context context, String packageName, String url) {
        return openByUrl(context, url, packageName);
    }

    public static boolean canOpenWithPackage(Context context, String packageName, String url) {
        return openByUrl(context, url, packageName);
    }

    public static boolean tryOpen(Context context, String url, String packageName) {
        return openByUrl(context, url, packageName);
    }

    public static boolean tryOpenApp(Context context, String url) {
        return openByUrl(context, url, null);
    }

    public static boolean openSchema(Context context, String url) {
        return openByUrl(context, url, null);
    }

    /** Opens the app url, else the fallback url in the app. */
    public static boolean tryOpenUrl(Context context, String appUrl, String fallbackUrl) {
        // If an installed app answers appUrl, it is opened and the result is true. Otherwise an
        // empty fallback gives false, and a non-empty one is opened through UrlHelper.
        if (openByUrl(context, appUrl, null)) {
            return true;
        }
        return !TextUtils.isEmpty(fallbackUrl) && UrlHelper.openUrl(context, fallbackUrl, null);
    }

    /**
     * Whether the named package is installed. Called with (package, url) and with
     * (version, package): the argument that names an installed package decides.
     */
    public static boolean isAppInstalled(Context context, String first, String second) {
        // The two lookups are independent, so either argument can be the package name, in any
        // order.
        return isPackageInstalled(context, first) || isPackageInstalled(context, second);
    }

    private static boolean isPackageInstalled(Context context, String packageName) {
        // Any value with a colon is rejected without a lookup, so a url never counts. With
        // (package, url), only the first argument is looked up.
        if (context == null || TextUtils.isEmpty(packageName) || packageName.contains(":")) {
            return false;
        }
        try {
            // The package manager throws for an unknown name; that exception is caught as false.
            // So a version string like "1.2" just fails its lookup.
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** A download is held back when the app can be opened by its url instead. */
    public static boolean isDownloadBlocked(Context context, String openUrl, String fallbackUrl) {
        // True means an app answered the url and has just been opened, so the caller leaves the
        // download.
        return openByUrl(context, openUrl, null);
    }

    // ---- downloads

    /**
     * Queues the url with the app's download manager (whose ids the callers register their
     * listeners under), saved under the app name. Returns the download id, or -1 when it could not
     * be queued.
     */
    public static long startDownload(String url, String appName, Context context, JSONObject extra) {
        if (context == null || TextUtils.isEmpty(url)) {
            // No context or an empty url gives -1 without touching the download manager.
            return -1L;
        }
        // The fixed flags and nulls are the same for every download queued from here. The id is
        // whatever the manager assigns.
        return com.ss.android.common.download.DownloadManager.getInstance().addDownloadTask(url, appName, false,
                context, null, null, true, false, false);
    }

    public static long downloadApp(String url, String appName, Context context, JSONObject extra) {
        return startDownload(url, appName, context, extra);
    }

    public static long launchDownload(String url, String appName, Context context, JSONObject extra) {
        return startDownload(url, appName, context, extra);
    }

    /**
     * Unlike the other open overloads, this four-argument form with an app name queues a download.
     */
    public static long open(String url, String appName, Context context, JSONObject extra) {
        return startDownload(url, appName, context, extra);
    }

    /** A download from a web page; the id is also written to ids[0]. */
    public static long startDownload(Context context, Object settings, String url, String userAgent,
                                     String contentDisposition, JSONObject extra, long[] ids) {
        long id = startDownload(url, null, context, extra);
        if (ids != null && ids.length > 0) {
            // ids[0] gets the same value as the return, -1 when nothing was queued. A null or
            // empty array is left alone.
            ids[0] = id;
        }
        return id;
    }

    /**
     * A download a web page started: queued at once, its id written to ids[0]. No confirmation
     * is asked, so no dialog is returned.
     */
    public static com.ss.android.common.dialog.DownloadConfirmDialog startBrowserDownload(Activity activity, Object appData,
            String url, String userAgent, String mimeType, JSONObject extra, long[] ids) {
        startDownload(activity, appData, url, userAgent, mimeType, extra, ids);
        // The id reaches the caller only through ids, since the return is always null.
        return null;
    }

    /** A download from a page outside the white list: not started, only logged as banned. */
    public static void handleExternalDownload(Activity activity, JSONObject event) {
        // No download is started here; the event is only reported.
        MediaAppUtil.reportDownloadBanned(activity, event);
    }

    /** Downloads url into dir/name. False when the url or the target is missing or the fetch fails. */
    public static boolean downloadFile(Context context, int maxLength, String url, String key, String dir,
                                       String tempDir, String name, Object taskInfo, String script, Object httpHelper) {
        // An empty url, folder or name gives false before any network call.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(dir) || TextUtils.isEmpty(name)) {
            return false;
        }
        // fetch never returns null, but only an exact 200 passes. Redirects are followed inside
        // fetch, and a null body means reading failed.
        HtmlResponse response = fetch(url, null);
        if (response == null || response.statusCode != 200 || response.body == null) {
            return false;
        }
        // A maxLength of zero or less means no limit, as ImageUtils uses with -1. With 1000 and a
        // 1500-byte body, the result is false and nothing is written.
        if (maxLength > 0 && response.body.length > maxLength) {
            return false;
        }
        File folder = new File(dir);
        // Missing parent folders are created; a folder that already exists passes.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return false;
        }
        File file = new File(folder, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(response.body);
            return true;
        } catch (Exception e) {
            // A failed write deletes the target, so no truncated file is left under the name.
            file.delete();
            return false;
        } finally {
            if (out != null) {
                // A failure while closing is ignored; the result is already decided.
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** Downloads the first url of the list that answers into path/name. */
    public static boolean downloadImage(Context context, int maxLength, String uri, List<String> urls,
                                        String dir, String tempDir, String name, Object taskInfo, Object httpHelper) {
        if (urls != null) {
            for (String url : urls) {
                // Urls are tried in list order and the first success stops the loop; each attempt
                // writes the same target file. With three urls where the first gives 404 and the
                // second 200, the second is written and the third is never fetched.
                if (downloadFile(context, maxLength, url, null, dir, tempDir, name, taskInfo, null, httpHelper)) {
                    return true;
                }
            }
        }
        // The uri is the last resort, tried only when the list is null or every url in it failed.
        return !TextUtils.isEmpty(uri) && downloadFile(context, maxLength, uri, null, dir, tempDir, name, taskInfo, null, httpHelper);
    }

    /** The same, with the urls as a json array text (an image's url list). */
    public static boolean downloadImage(Context context, int maxLength, String uri, String urlList,
                                        String dir, String tempDir, String name, Object taskInfo, Object httpHelper) {
        List<String> urls = new java.util.ArrayList<>();
        if (!TextUtils.isEmpty(urlList)) {
            try {
                // Text that is not a json array leaves the list empty, so only the uri is tried.
                org.json.JSONArray array = new org.json.JSONArray(urlList);
                for (int i = 0; i < array.length(); i++) {
                    Object item = array.opt(i);
                    // Entries may be objects with a "url" field or plain strings; others are
                    // skipped. For example, [{"url":"a"},"b",3] gives [a, b].
                    if (item instanceof JSONObject) {
                        String url = ((JSONObject) item).optString("url");
                        if (!TextUtils.isEmpty(url)) {
                            urls.add(url);
                        }
                    } else if (item instanceof String) {
                        urls.add((String) item);
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return downloadImage(context, maxLength, uri, urls, dir, tempDir, name, taskInfo, httpHelper);
    }

    // ---- fetching

    /** GET with the given headers; redirects are followed and the last url is kept. */
    public static HtmlResponse fetch(String url, List<?> headers) {
        // The response starts with the requested url and status 0. Its fields are filled as far as
        // the exchange gets.
        HtmlResponse response = new HtmlResponse(url);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // HttpURLConnection follows redirects only within the same protocol. targetUrl below
            // records the url that finally answered.
            connection.setInstanceFollowRedirects(true);
            if (headers != null) {
                for (Object header : headers) {
                    // Items that are not Header are skipped silently.
                    if (header instanceof Header) {
                        connection.addRequestProperty(((Header) header).getName(), ((Header) header).getValue());
                    }
                }
            }
            // getResponseCode sends the request. On a network failure it throws, and the status is
            // still 0 when the catch runs.
            response.statusCode = connection.getResponseCode();
            response.contentType = connection.getContentType();
            response.targetUrl = connection.getURL().toString();
            // Statuses of 400 and up carry their body in the error stream, which can be null; then
            // body and content stay null.
            InputStream in = response.statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) > 0) {
                    buffer.write(chunk, 0, n);
                }
                in.close();
                response.body = buffer.toByteArray();
                // Decoded as UTF-8, whatever the content type says.
                response.content = new String(response.body, "UTF-8");
            }
        } catch (Exception e) {
            // -1 marks that no status arrived. A failure after the status, for example while
            // reading, keeps the real code with a null body.
            if (response.statusCode == 0) {
                response.statusCode = -1;
            }
        } finally {
            if (connection != null) {
                // Disconnecting in finally releases the connection on every path.
                connection.disconnect();
            }
        }
        return response;
    }

    public static HtmlResponse request(String url, List<?> headers) {
        // An alias of fetch.
        return fetch(url, headers);
    }

    /** The page the web view shows, sent as the referer of its requests. */
    public static String getReferer(Context context, WebView webView) {
        // The web view's current url; null without a view or before anything has loaded.
        return webView != null ? webView.getUrl() : null;
    }

    /**
     * Copies a cached image into the Pictures folder and tells the media scanner; a toast says
     * whether it was saved. False when the image is not in the cache.
     */
    public static boolean saveImage(Activity activity, com.ss.android.image.model.ImageInfo image,
                                    com.ss.android.image.ImageCache cache, boolean showToast) {
        // Missing inputs return false at once, with no toast.
        if (activity == null || image == null || cache == null || image.mKey == null) {
            return false;
        }
        boolean saved = false;
        try {
            String path = cache.getImagePath(image.mKey);
            File source = path != null ? new File(path) : null;
            // Only a file that exists in the cache counts; otherwise the result is false, and the
            // toast still shows when asked for.
            if (source != null && source.isFile()) {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                if (dir != null && (dir.isDirectory() || dir.mkdirs())) {
                    // The copy is named after the cached file plus ".jpg", so a cached "abc"
                    // becomes "abc.jpg", replacing any earlier copy.
                    File target = new File(dir, source.getName() + ".jpg");
                    java.io.FileInputStream in = new java.io.FileInputStream(source);
                    FileOutputStream out = new FileOutputStream(target);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    out.close();
                    // The scanner broadcast makes the copy show up in gallery apps.
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
                    saved = true;
                }
            }
        } catch (Exception ignored) {
        }
        if (showToast) {
            // The toast uses the system ok string when saved and cancel when not.
            android.widget.Toast.makeText(activity, saved ? android.R.string.ok : android.R.string.cancel,
                    android.widget.Toast.LENGTH_SHORT).show();
        }
        return saved;
    }

    // ---- web views

    public static void initWebView(Context context, WebView webView) {
        // A null view is ignored.
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        // Turns on JavaScript and DOM storage. Overview mode with a wide viewport lays the page
        // out at its declared width and zooms it to fit the screen.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
    }

    /** Clears the web view cache, cookies included. */
    public static void clearWebCache(Context context) {
        if (context == null) {
            return;
        }
        try {
            // The web view cache belongs to the whole app, so clearing it through a throwaway view
            // clears it for every view; true also removes the disk files.
            WebView webView = new WebView(context);
            webView.clearCache(true);
            webView.destroy();
            // Removes all cookies, with no callback.
            CookieManager.getInstance().removeAllCookies(null);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Reports a download a page asked for but that was not started (a page outside the safe
     * domains): event "download_blocked" with the label and ext_json of the given object.
     */
    public static void onDownloadEvent(Context context, JSONObject event) {
        if (context == null || event == null) return;
        // The label falls back to "browser" when missing, and both numeric values are 0.
        String label = event.optString("label", "browser");
        JSONObject extJson = event.optJSONObject("ext_json");
        com.ss.android.common.event.EventLogger.onEvent(context, "download_blocked", label, 0L, 0L, extJson);
    }
}
