/*
 * init stores an app context, fills AppHelpers.applicationContext if it is unset, and sets up the
 * drawee views. Image models become uris and PicassoRequests, trying the local file first, then
 * url, then url_list. Loads, prefetches and cache lookups go through Picasso or ImageCache.
 * getCachedFile falls back to AppHelpers.applicationContext when init has not run.
 */
package com.ss.android.image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.image.drawee.PicassoControllerSupplier;
import com.ss.android.image.drawee.PicassoRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Image requests of the app's drawee views (loaded through Picasso) and plain image loads.
 */
public final class ImageUtils {
    private static Context appContext;

    private ImageUtils() {
    }

    /** Remembers the app context the image loads use. */
    public static void init(Context context) {
        // The application context is preferred; when it is null, the given context is kept.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (android.support.a.a.AppHelpers.applicationContext == null) {
            // An existing value is never replaced.
            android.support.a.a.AppHelpers.applicationContext = appContext;
        }
        // The app's drawee views load through Picasso (see drawee.PicassoControllerBuilder).
        SimpleDraweeView.initialize(new PicassoControllerSupplier(appContext));
    }

    public static boolean isPicassoEnabled() {
        return true;
    }

    /** The uri an Image loads from: its local file, else its url, else the first of its url list. */
    static Uri toUri(Image image) {
        if (image == null) {
            return null;
        }
        if (!TextUtils.isEmpty(image.local_uri)) {
            String local = image.local_uri;
            return local.contains("://") ? Uri.parse(local) : Uri.fromFile(new File(local));
        }
        if (!TextUtils.isEmpty(image.url)) {
            return Uri.parse(image.url);
        }
        if (image.url_list != null) {
            for (Image.UrlItem item : image.url_list) {
                if (item != null && !TextUtils.isEmpty(item.url)) {
                    return Uri.parse(item.url);
                }
            }
        }
        return null;
    }

    public static PicassoRequest toRequest(Image image) {
        return toRequest(image, 0, 0);
    }

    /** A request for image, decoded down to width x height (0: as is). */
    public static PicassoRequest toRequest(Image image, int width, int height) {
        Uri uri = toUri(image);
        // Null when the image has no usable source; otherwise the image goes with the request.
        return uri == null ? null : new PicassoRequest(uri, width, height, image);
    }

    public static PicassoRequest toImageRequest(Image image) {
        return toRequest(image);
    }

    /** One request per url of the image, in order: the first that loads is shown. */
    public static PicassoRequest[] createImageRequests(Image image) {
        List<PicassoRequest> list = new ArrayList<PicassoRequest>();
        // A local image gives just one request, and its urls are skipped. Otherwise, a url plus
        // two list urls give three requests with url first. A null image gives an empty array.
        if (image != null && !TextUtils.isEmpty(image.local_uri)) {
            list.add(toRequest(image));
        } else if (image != null) {
            if (!TextUtils.isEmpty(image.url)) {
                list.add(new PicassoRequest(Uri.parse(image.url), 0, 0, image));
            }
            if (image.url_list != null) {
                for (Image.UrlItem item : image.url_list) {
                    if (item != null && !TextUtils.isEmpty(item.url)) {
                        list.add(new PicassoRequest(Uri.parse(item.url), 0, 0, image));
                    }
                }
            }
        }
        return list.toArray(new PicassoRequest[list.size()]);
    }

    public static boolean isValidUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        // The scheme is compared as written, so "HTTP" is rejected.
        return "http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)
                || "content".equals(scheme) || "res".equals(scheme) || "android.resource".equals(scheme);
    }

    public static void loadImage(ImageView view, Uri uri, int placeholderResId, Callback callback) {
        if (view == null) {
            return;
        }
        RequestCreator creator = Picasso.with(view.getContext()).load(uri);
        // 0 means no placeholder is set.
        if (placeholderResId != 0) {
            creator.placeholder(placeholderResId);
        }
        creator.into(view, callback);
    }

    public static void loadImage(ImageView view, Image image) {
        loadImage(view, toUri(image), 0, null);
    }

    /** Loads the image at uri into Picasso's caches ahead of its display. */
    public static void prefetch(Uri uri, Context context) {
        if (uri != null && context != null) {
            Picasso.with(context).load(uri).fetch();
        }
    }

    /** The file the image cache holds for uri, or null. */
    public static File getCachedFile(Uri uri) {
        Context context = appContext != null ? appContext : android.support.a.a.AppHelpers.applicationContext;
        if (uri == null || context == null) {
            return null;
        }
        // A new ImageCache is built on each call.
        return new ImageCache(context).getCachedFile(uri.toString());
    }

    /** Empties the image cache on disk. */
    public static void clearCache() {
        ImageServiceProxy.getInstance().clearCache(0, true);
    }
}
