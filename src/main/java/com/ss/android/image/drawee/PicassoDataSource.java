/*
 * Loads one PicassoRequest into a Drawable, starting the load as soon as it is constructed. A gif
 * request goes through the ImageLoader singleton: a PendingRequest is stored under the gif key, a
 * task is queued on a new ImageView while the loader is active, and ImageLoader.onImageLoaded
 * later calls onResult or onFailure. Any other request goes to Picasso with a PicassoLoadCallback
 * as target, which calls the same two methods. With checkCache set, an image missing from the
 * cache fails at once, and close cancels whichever load is still held.
 */
package com.ss.android.image.drawee;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bytedance.common.utility.LogUtil;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.facebook.datasource.AbstractDataSource;
import com.squareup.picasso.RequestCreator;
import com.ss.android.image.Image;
import com.ss.android.image.ImageCache;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.image.loader.ImageLoader.PendingRequest;
import com.ss.android.image.model.ImageInfo;

public final class PicassoDataSource extends AbstractDataSource<Drawable> {

    private PicassoLoadCallback     pendingRequest;
    private ImageView               gifView;

    public PicassoDataSource(PicassoRequest request, boolean checkCache) {
        // With no application context nothing is started, so the source gets neither a result nor
        // a failure.
        Context context = android.support.a.a.AppHelpers.applicationContext;
        if (context instanceof Context) {
            Image image = request.image;
            if (image != null && image.isGif()) { // load as gif
                ImageInfo info = image.gif_image_info != null ? image.gif_image_info : null;
                if (checkCache) { // check cache
                    // This call matters for its side effect: the first getInstance sets
                    // ImageLoader.imageCache, which the next line reads.
                    ImageLoader imageLoader = ImageLoader.getInstance(context);
                    // A gif without image info counts as not cached.
                    boolean exists = info != null && ImageLoader.imageCache != null
                            && ImageLoader.imageCache.isCached(info.mKey);
                    if (! exists) {
                        gifView = null;
                        setFailure(new NullPointerException("Image not found in bitmap-cache."));
                        return;
                    }
                }
                ImageLoader imageLoader = ImageLoader.getInstance(context);
                PendingRequest pending = new PendingRequest(this);
                gifView = null;
                // Without info, a loader context or a non-empty key no task is queued and gifView
                // stays null, so close has nothing to cancel.
                if (info != null && ImageLoader.appContext != null) {
                    ImageView iv = new ImageView(ImageLoader.appContext);
                    String key = info.mKey;
                    if (! android.support.a.a.AppHelpers.isEmpty(key)) {
                        // Keyed by the gif key, so a later request for the same key replaces this
                        // entry in the map.
                        imageLoader.pendingRequests.put(key, pending);
                        // While the loader is inactive the view is still kept, but no task is
                        // queued and the view gets no tag.
                        if (imageLoader.active) {
                            imageLoader.releaseView(iv);
                            this.imageOnLoad(imageLoader, key, info, iv);
                        }
                        gifView = iv;
                    }
                }
            } else { // load as image
                if (checkCache) { // check cache
                    // Non-gif images are looked up in the cache by the uri string.
                    if (! new ImageCache(context).isCached(request.uri.toString())) {
                        pendingRequest = null;
                        setFailure(new NullPointerException("Image not found in bitmap-cache."));
                        return;
                    }
                }
                long start = System.currentTimeMillis();
                Picasso picasso = Picasso.with(context);
                pendingRequest = new PicassoLoadCallback(this, start, request); // Picasso holds targets weakly: kept here
                creator(picasso, request).into(pendingRequest);
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.debugWithTag("PicassoImage", "imageRequest = " + request.toString() + " start");
                }
            }
        }
    }

    /**
     * Tags the view with the key so ImageLoader.onImageLoaded and close can match it, registers
     * the view with the loader's lock, then queues the gif task under that key.
     */
    private void imageOnLoad(ImageLoader imageLoader, String key, ImageInfo info, ImageView iv) {
        String url = info != null ? info.mKey : null;
        if (url == null) {
            imageLoader.onImageLoaded(url, iv, null);
        } else {
            iv.setTag(url);
            imageLoader.pendingViews.put(iv, imageLoader.lock);
            imageLoader.imageTaskQueue.addTask(url, info, true, iv);
        }
    }

    /**
     * Any throwable from cancelling is printed and swallowed so super.close still runs.
     */
    @Override
    public final boolean close() {
        try {
            Context context = android.support.a.a.AppHelpers.applicationContext;
            if (context instanceof Context) {
                if (pendingRequest != null) {
                    Picasso picasso = Picasso.with(context);
                    PicassoLoadCallback request = pendingRequest;
                    if (request != null) {
                        picasso.cancelRequest(request);
                    }
                }
                if (gifView != null) {
                    ImageLoader imageLoader = ImageLoader.getInstance(context);
                    ImageView iv = gifView;
                    if (iv != null) {
                        Object tag = iv.getTag();
                        // The tag comes from imageOnLoad; a view that was never queued has none,
                        // so no task is cancelled.
                        String key = tag instanceof String ? (String) tag : null;
                        if (key != null) {
                            imageLoader.imageTaskQueue.cancelTask(key, iv);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Once closed, AbstractDataSource drops results and failures that the loaders still
        // deliver.
        return super.close();
    }

    /** The Picasso request of request: its uri, decoded down to its size when it has one. */
    private static RequestCreator creator(Picasso picasso, PicassoRequest request) {
        RequestCreator creator = picasso.load(request.uri);
        // Both sides must be positive: a 200x100 request for an 800x800 image decodes to 100x100
        // to fit inside, a 0x0 request loads full size, and onlyScaleDown leaves an image smaller
        // than the box unscaled.
        if (request.width > 0 && request.height > 0) {
            creator.resize(request.width, request.height).onlyScaleDown().centerInside();
        }
        return creator;
    }

    /** The loaded image (from the Picasso callback and the gif loader). */
    public final void onResult(Drawable drawable, boolean isLast) {
        // Both callers pass true, so the first result finishes the source.
        setResult(drawable, isLast);
    }

    public final void onFailure(Throwable t) {
        setFailure(t);
    }
}
