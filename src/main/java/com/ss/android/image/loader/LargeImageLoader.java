/*
 * Loads full images by key on a background queue and reports each result through LoadListener,
 * with the adapter delivering it. A local file under either cache path is used first, and
 * otherwise one is downloaded, with no network-type check. The result is a GifDrawable for GIF
 * files, a Bitmap for other files, and null on any failure. pause clears active, stops the queue
 * and cancels the HTTP helper, while resume sets active and restarts the queue.
 */
package com.ss.android.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.io.FileUtils;
import com.bytedance.frameworks.baselib.network.http.util.HttpHelper;
import com.bytedance.frameworks.baselib.network.http.util.ProgressCallback;
import com.ss.android.common.load.AsyncLoader;
import com.ss.android.image.ImageCache;
import com.ss.android.image.ImageServiceProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;

import pl.droidsonroids.gif.GifDrawable;

public final class LargeImageLoader {
    public final LoadListener listener;

    private Context appContext;
    /** 下载器 */
    private HttpHelper httpHelper;
    /**
     * Typed with String key, uri and url list, no target (Void) and an Object result that is a
     * Bitmap or a GifDrawable.
     */
    public AsyncLoader<String, String, String, Void, Object> taskQueue;
    private AsyncLoader.LoaderCallback<String, String, String, Void, Object> adapter;
    /** 图片Id转换类 */
    private ImageCache pathResolver;
    private ProgressCallback<String> progressCallback;
    
    /**
     * Read by the adapter; results are discarded while it is false.
     */
    public boolean active;

    public interface LoadListener {
        public void onResult(String url, Object object);
    }
    
    public LargeImageLoader(Context context, HttpHelper httpHelper, ImageCache pathResolver,
            ProgressCallback<String> progressCallback, LoadListener listener) {
        this.appContext = context.getApplicationContext();
        this.httpHelper = httpHelper;
        this.pathResolver = pathResolver;
        this.listener = listener;
        this.progressCallback = progressCallback;
        this.adapter = new LargeImageLoadAdapter(this);
        this.taskQueue = new AsyncLoader<String, String, String, Void, Object>(16, 2, adapter);
        
        this.active = true;
    }

    /**
     * Runs on the queue thread. It returns a GifDrawable, a Bitmap or null.
     */
    final Object loadImage(String key, String uri, String urlList) {
        try {
            String pathA = pathResolver.getImagePath(key);
            String pathB = pathResolver.getFallbackImagePath(key);
            File fileA = new File(pathA);
            File fileB = new File(pathB);
            boolean hasFile = fileA.isFile() || fileB.isFile();
            // Downloads whenever neither file exists, unlike ImageLoader2, which also checks the
            // network type and load policy.
            if (!hasFile) {
                final String path = pathResolver.getImageDir(key);
                final String hashKey = ImageCache.getHashKey(key);
                final String thumbPath = pathResolver.getFallbackImageDir(key);

                hasFile = ImageServiceProxy.getInstance().downloadImage(appContext, -1, uri, urlList, path, thumbPath,
                        hashKey, progressCallback, httpHelper);
            }
            if (hasFile) {
                // Prefers the first path and falls back to the second when only it holds the file.
                File file = new File(pathA);
                if (!file.isFile()) {
                    pathA = pathB;
                    file = new File(pathB);
                }
                // GIF files stay animated as GifDrawable; every other case goes through the JPEG
                // re-decode in decodeLocal.
                return file.isFile() && FileUtils.isGif(file) ? decodeLocalGif(pathA) : decodeLocal(pathA);
            }
        } catch (Throwable e) {
            // Any Throwable, including download or decode errors, is logged and produces a null
            // result.
            LogUtil.debugWithTag("LargeImageLoader", "loadImage exception " + e);
        }
        return null;
    }

    private static Bitmap decodeLocal(String path) {
        Bitmap bitmap = null;
        try {
            Bitmap source = android.support.a.a.AppHelpers.decodeScaledBitmap(path, -1, false);
            if (source != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Always JPEG at quality 80 and RGB_565, so any transparency in the source is
                // lost. The source bitmap is recycled once it has been encoded.
                source.compress(Bitmap.CompressFormat.JPEG, 80, out);
                source.recycle();
                byte[] input = out.toByteArray();
                out.close();
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // inPurgeable lets the decoded pixels be purged and rebuilt from the kept JPEG
                // bytes.
                opts.inPurgeable = true;
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                bitmap = BitmapFactory.decodeByteArray(input, 0, input.length, opts);
            }
        } catch (Exception e) {
            // Exceptions and other Throwables such as OutOfMemoryError are logged at different
            // levels; both leave bitmap null.
            LogUtil.warnWithTag("LargeImageLoader", "loadLocal exception " + e);
        } catch (Throwable e) {
            LogUtil.debugWithTag("LargeImageLoader", "loadLocal oom:" + e);
        }
        return bitmap;
    }

    private static GifDrawable decodeLocalGif(String path) {
        GifDrawable d = null;
        try {
            // Any failure while opening the file as a GIF is logged and gives null.
            d = new GifDrawable(path);
        } catch (Throwable e) {
            LogUtil.debugWithTag("LargeImageLoader", "loadLocalGif exception " + e);
        }
        return d;
    }

    public final void resume() {
        active = true;
        taskQueue.resume();
    }

    /**
     * 停止加载，清空任务
     */
    public final void pause() {
        // The cancel flag set on the HTTP helper is not cleared again by resume.
        active = false;
        taskQueue.stop();
        if (httpHelper != null) {
            httpHelper.canceled = true;
        }
    }
}
