/*
 * Singleton that forwards each image-service call to a replaceable delegate: cache clearing and
 * trimming, last-clean-time bookkeeping, downloads, cache checks and placeholder lookup. The
 * delegate starts as an ImageDownloadService and is a public field, so callers can inject another
 * implementation or null. With a null delegate every method falls back to a neutral answer: 0 for
 * counts and times, false for downloads and cache checks, and the given id for placeholders, while
 * setLastCleanTime does nothing.
 */
package com.ss.android.image;

import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.util.HttpHelper;
import com.bytedance.frameworks.baselib.network.http.util.ProgressCallback;

/**
 * 图片服务代理，使用时，注入图片服务实现类，引用时，统一调用此处的接口
 */
public final class ImageServiceProxy implements ImageService {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static ImageServiceProxy sInstance = new ImageServiceProxy();

    /**
     * Read anew by every call, so replacing it redirects only later calls, and setting it to null
     * turns each method into its fallback.
     */
    public ImageService delegate = new ImageDownloadService();

    public static ImageServiceProxy getInstance() {
        return sInstance;
    }

    @Override
    public final int clearCache(int type, boolean wait) {
        // Without a delegate, 0 is reported, as if nothing were cleared.
        return delegate != null ? delegate.clearCache(type, wait) : 0;
    }

    @Override
    public final int trimCache(ImageCache imageCache) {
        return delegate != null ? delegate.trimCache(imageCache) : 0;
    }

    @Override
    public final long getLastCleanTime(final Context context) {
        return delegate != null ? delegate.getLastCleanTime(context) : 0;
    }

    @Override
    public final void setLastCleanTime(final Context context, final long time) {
        if (delegate != null) {
            delegate.setLastCleanTime(context, time);
        }
    }

    @Override
    public final boolean downloadImage(final Context context, final int type, final String uri,
                           final String urlList, final String destDir, final String key, final String tmpDir,
                           final ProgressCallback<String> listener, final HttpHelper httpImpl)
                                   throws Throwable {
        // Stays false unless a delegate exists and reports success; any Throwable from the
        // delegate passes straight through to the caller.
        boolean result = false;
        if (delegate != null) {
            result = delegate.downloadImage(context, type, uri, urlList, destDir, key, tmpDir, listener, httpImpl);
        }
        return result;
    }

    @Override
    public final boolean downloadImage(final Context context, final int type, final String uri,
                           final String urlList, final String destDir, final String key, final String tmpDir,
                           final ProgressCallback<String> listener, final String resultFilename, final HttpHelper httpImpl)
                                   throws Throwable {
        // Same as the overload above, except that resultFilename is passed through to the delegate
        // unchanged.
        boolean result = false;
        if (delegate != null) {
            result = delegate.downloadImage(context, type, uri, urlList, destDir, key, tmpDir, listener, resultFilename, httpImpl);
        }
        return result;
    }

    @Override
    public final boolean isImageCached(final String hint) {
        return delegate != null ? delegate.isImageCached(hint) : false;
    }


    @Override
    public final boolean downloadImageWithTag(final Context context, final int type, final String uri,
                           final String urlList, final String destDir, final String key, final String tmpDir,
                           final ProgressCallback<String> listener, final String tag, final HttpHelper httpImpl)
                                   throws Throwable {
        // The short-circuit && yields false without a delegate, the same fallback the other
        // download methods use.
        return delegate != null && delegate.downloadImageWithTag(context, type, uri, urlList, destDir, key, tmpDir,
                listener, tag, httpImpl);
    }

    /** The same download, by the name the avatar loader uses. */
    public final boolean download(final Context context, final int type, final String uri,
                           final String urlList, final String destDir, final String key, final String tmpDir,
                           final ProgressCallback<String> listener, final HttpHelper httpImpl) throws Throwable {
        // Routed through this proxy's own downloadImage, so it gets the same null-delegate
        // fallback and exception behaviour.
        return downloadImage(context, type, uri, urlList, destDir, key, tmpDir, listener, httpImpl);
    }

    @Override
    public final int resolvePlaceholderResId(final int resId, final boolean cacheEnabled) {
        // Without a delegate, the caller gets back exactly the id it passed in.
        return delegate != null ? delegate.resolvePlaceholderResId(resId, cacheEnabled) : resId;
    }

}
