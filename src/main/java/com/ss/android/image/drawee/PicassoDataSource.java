package com.ss.android.image.drawee;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bytedance.common.utility.LogUtil;
import com.facebook.datasource.AbstractDataSource;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.ss.android.image.Image;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.image.loader.ImageLoader.PendingRequest;
import com.ss.android.image.model.ImageInfo;

public final class PicassoDataSource extends AbstractDataSource<Drawable> {

    private PicassoLoadCallback     pendingRequest;
    private ImageView               gifView;

    public PicassoDataSource(PicassoRequest request, boolean checkCache) {
        Context context = android.support.a.a.b.u;
        if (context instanceof Context) {
            Image image = request.image;
            if (image != null && image.isGif()) { // load as gif
                ImageInfo info = image.gif_image_info != null ? image.gif_image_info : null;
                if (checkCache) { // check cache
                    ImageLoader.getInstance(context);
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
                if (info != null && ImageLoader.appContext != null) {
                    ImageView iv = new ImageView(ImageLoader.appContext);
                    String key = info.mKey;
                    if (! android.support.a.a.b.c(key)) {
                        imageLoader.pendingRequests.put(key, pending);
                        if (imageLoader.active) {
                            imageLoader.releaseView(iv);
                            this.imageOnLoad(imageLoader, key, info, iv);
                        }
                        gifView = iv;
                    }
                }
            } else { // load as image
                long start = System.currentTimeMillis();
                Picasso picasso = Picasso.with(context);
                RequestCreator creator = picasso.load(request.uri);
                if (request.width > 0 && request.height > 0) {
                    creator.resize(request.width, request.height).onlyScaleDown().centerInside();
                }
                // A cache-only request must not go to the network.
                if (checkCache) {
                    creator.networkPolicy(NetworkPolicy.OFFLINE);
                }
                // Picasso holds its targets weakly: this data source keeps the callback alive.
                pendingRequest = new PicassoLoadCallback(this, start, request);
                creator.into(pendingRequest);
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.debugWithTag("PicassoImage", "imageRequest = " + request.toString() + " start");
                }
            }
        }
    }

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

    /** The loaded image (called by the Picasso callback and the gif loader). */
    public final void onResult(Drawable drawable, boolean isLast) {
        setResult(drawable, isLast);
    }

    public final void onFailure(Throwable t) {
        setFailure(t);
    }

    @Override
    public final boolean close() {
        try {
            Context context = android.support.a.a.b.u;
            if (context instanceof Context) {
                if (pendingRequest != null) {
                    Picasso.with(context).cancelRequest(pendingRequest);
                }
                if (gifView != null) {
                    ImageLoader imageLoader = ImageLoader.getInstance(context);
                    ImageView iv = gifView;
                    if (iv != null) {
                        Object tag = iv.getTag();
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
        return super.close();
    }
}
