/*
 * Loads avatar-sized bitmaps into ImageViews by URL key, using a memory cache, a disk cache and an
 * asynchronous loader. display tags the view with the key, then either shows a cached bitmap at
 * once or shows the placeholder and queues the key. The loader runs loadBitmap off the main thread
 * through ImageLoaderCallback, which caches the result and sets it on views whose tag still holds
 * the key. The view tag therefore marks a pending load and is cleared once the bitmap is set or
 * the load is cancelled. pause, resume and stop share the active flag and the HTTP client's
 * canceled flag with that callback.
 */
package com.ss.android.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.frameworks.baselib.network.http.util.HttpHelper;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.mine.MineFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ImageDisplayer{
    private final ImageCache pathResolver;
    com.ss.android.common.load.MemoryCache<String, Bitmap> memoryCache;
    private final BitmapProcessor transformer;
    private final int avatarSize;
    public boolean cacheEnabled;
    private final HttpHelper httpClient;
    private Drawable placeholderDrawable;
    private final int placeholderResId;
    private com.ss.android.common.load.AsyncLoader<String, ImageInfo, Void, ImageView, Bitmap> taskLoader;
    private com.ss.android.common.load.AsyncLoader.Callback<String, ImageInfo, Void, ImageView, Bitmap> loaderCallback;
    public volatile boolean networkEnabled;
    boolean active;
    public HostBackgroundClearer backgroundClearer;
    public ImageDisplayer(int placeholderResId, HttpHelper httpClient, ImageCache pathResolver, int avatarSize, int radius, boolean roundCorners) {
        this(placeholderResId, httpClient, pathResolver, avatarSize, new BitmapTransformer(radius, roundCorners));
    }

    public ImageDisplayer(int placeholderResId, HttpHelper httpClient, ImageCache pathResolver, int avatarSize, BitmapProcessor transformer) {
        // Defaults the loader to 16 pending and 2 concurrent loads.
        this(placeholderResId, httpClient, pathResolver, avatarSize, transformer, 16, 2);
    }

    private ImageDisplayer(int placeholderResId, HttpHelper httpClient, ImageCache pathResolver, int avatarSize, BitmapProcessor transformer, int maxPending, int maxConcurrent) {
        this.placeholderResId = placeholderResId;
        this.avatarSize = avatarSize;
        this.httpClient = httpClient;
        this.pathResolver = pathResolver;
        this.transformer = transformer;
        // Created with 32; it is shared with ImageLoaderCallback, which fills it.
        this.memoryCache = new com.ss.android.common.load.MemoryCache<>(32);
        this.loaderCallback = new ImageLoaderCallback(this);
        this.taskLoader = new com.ss.android.common.load.AsyncLoader<>(maxPending, maxConcurrent, this.loaderCallback);
        this.networkEnabled = true;
        this.active = true;
    }

    public ImageDisplayer(HttpHelper httpClient, ImageCache pathResolver, int avatarSize, int radius, int maxPending, int maxConcurrent) {
        // Uses the R.drawable.hx placeholder and rounded corners rather than a circle.
        this(R.drawable.hx, httpClient, pathResolver, avatarSize, new BitmapTransformer(radius, true), maxPending, maxConcurrent);
    }

    /**
     * Shows the placeholder image (either resource or the drawable taken from the view background)
     */
    private void showPlaceholder(ImageView view) {
        // A positive resource id takes priority. Otherwise the drawable is the target's own
        // background captured by display, so it is put back as the background.
        if (this.placeholderResId > 0) {
            view.setImageResource(ImageServiceProxy.getInstance().resolvePlaceholderResId(this.placeholderResId, this.cacheEnabled));
        } else if (this.placeholderDrawable != null) {
            view.setBackgroundDrawable(this.placeholderDrawable);
        }
    }

    final Bitmap loadBitmap(String keyUrl, ImageInfo info) {
        try {
            // Paths come from paths(), so a cache set later is used by loads that run after it.
            final String primaryPath = paths().getPrimaryPath(keyUrl);
            final String secondaryPath = paths().getSecondaryPath(keyUrl);

            File primaryFile = new File(primaryPath);
            File secondaryFile = new File(secondaryPath);
            boolean isImagePresent = primaryFile.isFile() || secondaryFile.isFile();
            // Downloads only when neither file exists and both network and list loading are
            // enabled; the download's result decides whether decoding is tried.
            if (!isImagePresent && this.networkEnabled && this.loadImageEnabled) {
                final String tempPath = paths().getTempPath(keyUrl);
                final String cacheKey = ImageCache.getCacheKey(keyUrl);
                final String tempName = paths().getTempName(keyUrl);
                isImagePresent = ImageServiceProxy.getInstance().download(null, 0x7D000, info.mUri, info.mUrlList, tempPath, tempName, cacheKey, null, this.httpClient);
            }

            if (!isImagePresent) {
                return null;
            }

            // Download successful or image in local cache
            final Bitmap decoded = android.support.a.a.AppHelpers.decodeScaledBitmap(primaryFile.isFile() ? primaryPath : secondaryPath, avatarSize, avatarSize, null);
            if (decoded != null) {
                return this.transformer != null ? this.transformer.transform(decoded) : decoded;
            }
        } catch (Exception ie) {
            LogUtil.debugWithTag("AvatarLoader", "loadAvatar exception " + ie);
        } catch (Throwable t) {
        }
        // Null means the image is absent, the download failed, decoding failed or an error was
        // caught.
        return null;
    }

    /** Whether images not on disk may be downloaded (a list's load policy). */
    public volatile boolean loadImageEnabled = true;
    /** The theme and image mode of the list the images are for. */
    public boolean nightMode;
    public int imageMode;
    /** The image cache to read from instead of the one given at construction, when set. */
    public ImageCache cache;

    private ImageCache paths() {
        // Read on every load, so setting or clearing cache switches the paths without rebuilding
        // the displayer.
        return this.cache != null ? this.cache : this.pathResolver;
    }

    /** The same as display, by the name other callers use. */
    public final void displayImage(ImageView target, String url) {
        display(target, url);
    }

    /** The same as cancelLoad. */
    public final void clearImage(ImageView view) {
        cancelLoad(view);
    }

    /** Pauses and drops the waiting loads. */
    public final void stop() {
        pause();
        this.taskLoader.stop();
    }

    /** Stops and empties the memory cache. */
    public final void destroy() {
        // stop pauses first, so results still arriving are dropped by the callback before the
        // cache is emptied.
        stop();
        this.memoryCache.clear();
    }

    public final void resume() {
        this.active = true;
        // Undoes pause's cancel flag so downloads through this client can run again.
        if (this.httpClient != null) {
            this.httpClient.canceled = false;
        }
        this.taskLoader.resume();
    }

    public final void cancelLoad(ImageView view) {
        if (view != null) {
            Object tag = view.getTag();
            // Only a non-empty String tag marks a pending load; the tag and the image are cleared
            // either way.
            if (tag instanceof String && !android.support.a.a.AppHelpers.isEmpty((String) tag)) {
                String key = (String) view.getTag();
                this.taskLoader.cancel(key, view);
            }
            view.setTag(null);
            view.setImageDrawable(null);
        }
    }

    public final void display(ImageView target, String paramString) {

        final Bitmap cachedBitmap;
        final ImageInfo info = new ImageInfo(paramString, null);
        if (target != null) {
            final String infoKey = info.mKey;

            // Captured on every call and used by showPlaceholder when no placeholder resource is
            // set.
            this.placeholderDrawable = target.getBackground();

            // The tag is set before the cache lookup so that, on a miss, the callback can match
            // the finished bitmap to this view.
            target.setTag(infoKey);
            if (infoKey == null) {
                this.showPlaceholder(target);
            } else {
                cachedBitmap = this.memoryCache.get(infoKey);
                if (cachedBitmap != null) {
                    target.setImageBitmap(cachedBitmap);
                    target.setBackgroundDrawable(null);
                    final List<ImageView> views = new ArrayList<>();
                    views.add(target);
                    if (this.backgroundClearer != null) {
                        this.backgroundClearer.onBitmapLoaded(cachedBitmap);
                    }

                    // Clearing the tag on a hit stops an earlier load for the same key from
                    // setting its bitmap on this view again.
                    target.setTag(null);
                } else {
                    this.showPlaceholder(target);
                    // A later display on this view with another key changes the tag, so this
                    // load's result is then skipped for it.
                    this.taskLoader.loadData(infoKey, info, null, target);
                }
            }
        }
    }

    public final void clearCache() {
        // Unlike stop, leaves active and the HTTP client's cancel flag unchanged.
        this.taskLoader.stop();
        this.memoryCache.clear();
    }

    public final void pause() {
        // With active false the callback drops finished results.
        this.active = false;
        this.taskLoader.pause();
        if (this.httpClient != null) {
            this.httpClient.canceled = true;
        }
    }

    public final static class HostBackgroundClearer {
        private MineFragment host;

        public HostBackgroundClearer(MineFragment avatarActivity) { this.host = avatarActivity; }

        public final void onBitmapLoaded(Bitmap bitmap) {
            // Only a non-null bitmap on a live host clears the host's content background.
            if ((!host.isDestroyed()) && (bitmap != null)) {
                host.contentLayout.setBackgroundResource(0);
            }
        }
    }

    public static class BitmapTransformer implements BitmapProcessor {
        private final int radius;
        private final boolean roundCorners;

        public BitmapTransformer(int radius, boolean roundCorners) {
            this.radius = radius;
            this.roundCorners = roundCorners;
        }

        @Override
        public Bitmap transform(Bitmap bitmap) {
            // A radius of 0 or less returns the bitmap unchanged. For example, radius 8 with
            // roundCorners false gives toCircle(bitmap, 8).
            if (this.radius > 0) {
                if (this.roundCorners) {
                    bitmap = ImageCache.toRoundedCorners(bitmap, this.radius);
                } else {
                    bitmap = ImageCache.toCircle(bitmap, this.radius);
                }
            }
            return bitmap;
        }
    }

    public interface BitmapProcessor {
        Bitmap transform(Bitmap bitmap);
    }
}
