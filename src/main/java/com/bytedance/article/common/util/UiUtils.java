/*
 * Static helpers for the UI layer. They turn network exceptions into error codes and those codes
 * into string resources, cache the screen size, and compare a color with a theme style. They also
 * resolve a file path from a Uri, request permissions for picking or capturing images, and load
 * URLs into a WebView with a Referer header and URL filtering.
 */
package com.bytedance.article.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.a.a.AppHelpers;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.bytedance.common.compat.ViewCompatHelper;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.ttnet.config.NetConfig;
import com.ss.android.common.CommonConstants;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.WebViewLoader;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.webview.SSWebView;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.conn.ConnectTimeoutException;

public final class UiUtils {
    /**
     * Maps an error code from getErrorCode to a message string resource. Codes 18, 20 and 21, and
     * any code not listed, all share the default resource.
     */
    public static int getErrorMessageRes(int errorCode){
        int resId;
        switch(errorCode) {
            case 13:
                resId = R.string.nr;
                break;
            case 14:
                resId = R.string.nu;
                break;
            case 15:
                resId = R.string.nt;
                break;
            case 16:
                resId = R.string.ny;
                break;
            case 17:
                resId = R.string.nq;
                break;
            case 18:
            case 20:
            default:
                resId = R.string.o0;
                break;
            case 19:
                resId = R.string.nz;
                break;
            case 12:
                resId = R.string.nv;
        }
        return resId;
    }

    /**
     * Screen size cached by initScreenMetrics; read only after metricsReady is set.
     */
    private static int width;
    private static int height;
    /**
     * Measures the screen on the first call only, so later calls ignore ctx and return the cached
     * value, even after a rotation.
     */
    public static int getScreenWidth(final Context ctx) {
        if (!metricsReady) {
            initScreenMetrics(ctx);
        }
        return width;
    }

    /**
     * Picks a code from the exception's type, and the order matters. The timeout, socket and SSL
     * exceptions checked first are all IOException subtypes, so testing IOException earlier would
     * map them all to 15. Anything not matched, including errors that are not IO errors, gives 18.
     */
    public static int getErrorCode(final Context ctx, final Throwable ex) {
        int errorCode;
        if(ex instanceof ConnectTimeoutException) {
            errorCode = 13;
        } else if(ex instanceof SocketTimeoutException) {
            errorCode = 14;
        } else if(ex instanceof SocketException) {
            LogUtil.verboseWithTag("TTUtils", new StringBuilder("api socket exception: ").append(ex).toString());
            errorCode = 15;
        } else if(ex instanceof SSLPeerUnverifiedException) {
            errorCode = 21;
            LogUtil.verboseWithTag("TTUtils", new StringBuilder("api ssl exception: ").append(ex).toString());
        } else if(ex instanceof HttpResponseException) {
            HttpResponseException exception = (HttpResponseException)ex;
            // A 503 status gives 19; every other status gives 16.
            if(exception.getStatusCode()==503) {
                errorCode = 19;
            } else {
                errorCode = 16;
            }

            LogUtil.warnWithTag("TTUtils", new StringBuilder("server error: ").append(ex).toString());
        } else if(ex instanceof IOException) {
            LogUtil.verboseWithTag("TTUtils", new StringBuilder("api io exception: ").append(ex).toString());
            errorCode = 15;
        } else {
            errorCode = 18;
            LogUtil.warnWithTag("TTUtils", new StringBuilder("api exception: ").append(ex).toString());
        }

        // A timeout or IO code becomes 12 when the device has no network. For example, a
        // SocketTimeoutException while offline turns 14 into 12. A null ctx skips this check.
        if(ctx != null && ((errorCode==15) || (errorCode==14)) && !NetworkUtils.isNetworkAvailable(ctx)) {
            errorCode = 12;
        }

        return errorCode;
    }

    public static int getScreenHeight(final Context ctx) {
        if (!metricsReady) {
            initScreenMetrics(ctx);
        }
        return height;
    }

    /**
     * Runs only on API 21 and above and returns false elsewhere. It reads a color resource and the
     * textColor of a style, and treats them as similar when they are equal or their RGB distance
     * is under 120. Any failure yields false.
     */
    public static boolean isColorSimilarToTheme(final Context ctx) {
        boolean rst = false;
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH && ctx!=null) {
            TypedArray array = null;
            try {
                int color = ctx.getResources().getColor(R.color.kn);
                array = ctx.obtainStyledAttributes(R.style.h,
                        new int[] {android.R.attr.textColor, android.R.attr.textSize});
                int parentColor = array.getColor(0, 0);
                boolean similar;
                if(color == parentColor) {
                    similar = true;
                } else {
                    // Alpha is forced to opaque, and the distance is Euclidean over red, green and
                    // blue. Example: white (255,255,255) against (200,200,200) differs by 55 in
                    // each channel, giving 3 × 3025 = 9075 and a square root of about 95.3, which
                    // is below 120, so the colors count as similar.
                    int opaqueColor = (0xFF << 24) | color;
                    int opaqueParentColor = (0xFF << 24) | parentColor;
                    int delta = Color.red(opaqueColor) - Color.red(opaqueParentColor);
                    int totalDelta = delta*delta;
                    delta = Color.green(opaqueColor) - Color.green(opaqueParentColor);
                    totalDelta = totalDelta + delta*delta;
                    delta = Color.blue(opaqueColor) - Color.blue(opaqueParentColor);
                    totalDelta = totalDelta + delta*delta;
                    double value = Math.sqrt(totalDelta);
                    LogUtil.debugWithTag("TTUtils", "value:" + value);
                    similar = (value < 120);
                }
                if(similar) {
                    LogUtil.debugWithTag("TTUtils", "similar color:" + color + " " + parentColor);
                    rst = true;
                }
            } catch(Throwable t) {
                rst = false;
            } finally {
                // The typed array is recycled in every case, and a failure while recycling is
                // ignored.
                if(array != null) {
                    try {
                        array.recycle();
                    } catch(Throwable t) {

                    }
                }
            }
        }

        return rst;
    }

    /**
     * One shared filter that halves red, green and blue and keeps alpha, so a pixel (200,100,50)
     * becomes (100,50,25).
     */
    private static ColorFilter grayFilter = new ColorMatrixColorFilter(
            new float[] {
                    0.5f, 0.0f, 0.0f, 0.0f, 0,
                    0.0f, 0.5f, 0.0f, 0.0f, 0,
                    0.0f, 0.0f, 0.5f, 0.0f, 0,
                    0.0f, 0.0f, 0.0f, 1.0f, 0,
            });

    public static ColorFilter getGrayFilter(){
        return grayFilter;
    }

    /**
     * Returns the path part for file or scheme-less Uris, the whole string for http, and null for
     * a null Uri or any other scheme. For content Uris it reads the media DATA column. If that
     * gives nothing, it falls back to looking up the image table by id.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        String filePath = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if (AppHelpers.isEmpty(scheme) || "file".equals(scheme)) {
                filePath = uri.getPath();
            } else if ("http".equals(scheme)) {
                filePath = uri.toString();
            } else if ("content".equals(scheme)) {
                String[] filePathColumn = { MediaStore.Images.ImageColumns.DATA };
                Cursor cursor = null;
                try {
                    // Starts as empty so that a failed query still leads into the fallback below.
                    filePath = "";
                    cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
                    if (cursor.moveToFirst()) {
                        filePath = cursor.getString(0);
                    } else {
                        filePath = "";
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e) {
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e2) {
                        }
                    }
                }
                // fall back to looking the image up by its id in the media store
                if (AppHelpers.isEmpty(filePath)) {
                    try {
                        // On API 19 and above, a last segment such as "image:42" is split at the
                        // colon and "42" is used as the id. Otherwise the whole last segment is
                        // the id.
                        cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                filePathColumn, "_id= ?", new String[]{Build.VERSION.SDK_INT >= 19 && !AppHelpers.isEmpty(uri.getLastPathSegment())
                                        && uri.getLastPathSegment().contains(":") ? uri.getLastPathSegment().split(":")[1]
                                        : uri.getLastPathSegment()}, null);
                        if (cursor.moveToFirst()) {
                            filePath = cursor.getString(0);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    } catch (Exception e4) {
                        if (cursor != null) {
                            try {
                                cursor.close();
                            } catch (Exception e5) {
                            }
                        }
                        // A failed fallback query returns the empty or null path found so far.
                        return filePath;
                    } catch (Throwable th2) {
                        if (cursor != null) {
                            try {
                                cursor.close();
                            } catch (Exception e6) {
                            }
                        }
                        throw th2;
                    }
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e7) {
                        }
                    }
                }
            }
        }
        return filePath;
    }

    /**
     * Set once the cached size is filled; nothing resets it.
     */
    private static boolean metricsReady = false;
    /**
     * Swaps the two values at a 90 or 270 degree rotation, so width and height are those of the
     * display's natural orientation.
     */
    private static void initScreenMetrics(final Context ctx) {
        DisplayMetrics metrics = new DisplayMetrics();

        WindowManager wm = (WindowManager)(ctx.getSystemService(Context.WINDOW_SERVICE));
        wm.getDefaultDisplay().getMetrics(metrics);

        int orientation = wm.getDefaultDisplay().getOrientation();
        if((orientation == Surface.ROTATION_90) || (orientation == Surface.ROTATION_270)) {
            width = metrics.heightPixels;
            height = metrics.widthPixels;
        } else {
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }

        metricsReady = true;
    }

    /**
     * Asks for storage write access; when it is granted, ImagePickPermission opens the image
     * picker.
     */
    public static void requestStoragePermission(final Activity activity) {
        PermissionManager.getInstance().requestPermissions(activity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                new ImagePickPermission(activity));
    }

    /**
     * Asks for camera and storage write access; when they are granted, CameraPermission starts a
     * capture into dir/fileName.
     */
    public static void requestCameraPermission(final Activity activity, final String dir,
                                               final String fileName) {
        PermissionManager.getInstance().requestPermissions(activity, new String[] { Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE }, new CameraPermission(activity, dir, fileName));
    }

    public static void setBackground(final View view, final Drawable drawable) {
        ViewCompatHelper.setBackground(view, drawable);
    }


    public static void loadUrl(String url, WebView webView) {
        loadUrlWithReferer(url, webView, null);
    }

    /**
     * http and https URLs get a Referer, which is CommonConstants.NATIVE_APP_HOST when none is
     * given. Any other URL is loaded with no Referer, even if one is passed.
     */
    public static void loadUrlWithReferer(String url, WebView webView, String referer) {
        if (webView != null && !AppHelpers.isEmpty(url)) {
            boolean isHttpUrl = isHttpUrl(url);
            if (isHttpUrl && AppHelpers.isEmpty(referer)) {
                referer = CommonConstants.NATIVE_APP_HOST;
            }
            if (!isHttpUrl) {
                referer = null;
            }
            HashMap<String, String> hashMap = new HashMap();
            if (!AppHelpers.isEmpty(referer)) {
                hashMap.put("Referer", referer);
            }
            loadUrlWithHeaders(url, webView, hashMap);
        }
    }

    /**
     * For a plain WebView, http and https URLs pass through NetConfig's filterUrl first; an
     * SSWebView gets the URL unchanged. With no headers the load goes through WebViewLoader;
     * otherwise loadUrl sends the headers.
     */
    public static void loadUrlWithHeaders(String url, WebView webView, HashMap<String, String> hashMap) {
        if (webView != null && !AppHelpers.isEmpty(url)) {
            boolean isHttpUrl = isHttpUrl(url);
            Context context = webView.getContext();
            if (!(webView instanceof SSWebView) && isHttpUrl && context != null) {
                url = NetConfig.getInstance(context).filterUrl(url);
            }
            if (hashMap.isEmpty()) {
                WebViewLoader.load(webView, url);
            } else {
                webView.loadUrl(url, hashMap);
            }
        }
    }

    /**
     * True only when both sizes reach the minimum set by the dimension resources.
     */
    public static boolean isLargeEnough(Context context, int width, int height) {
        Resources resources = context.getResources();
        int minWidth = resources.getDimensionPixelSize(R.dimen.cg);
        int minHeight = resources.getDimensionPixelSize(R.dimen.cf);
        return width >= minWidth && height >= minHeight;
    }

    public static boolean isHttpUrl(String url) {
        return !AppHelpers.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
