/*
 * Binds images to ImageViews. A view is checked against the in-memory bitmap cache first, and on a
 * miss the load goes into a threaded queue keyed by the image key, with the view as its target. A
 * background load finds a local file or downloads one, then decodes it. onLoadFinished then
 * updates only those views whose tag still equals the key. Download progress arrives as handler
 * message 100 on the main looper and sets the level of each pending view's placeholder
 * LevelDrawable. The active flag gates displayImage, onLoadFinished and handleMsg: stop and
 * destroy clear it, and resume sets it again.
 */
package com.ss.android.image.loader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.NetworkUtils.NetworkType;
import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.common.utility.collection.MessageHandler.HandlerCallback;
import com.bytedance.frameworks.baselib.network.http.util.HttpHelper;
import com.bytedance.frameworks.baselib.network.http.util.ProgressCallback;
import com.ss.android.common.load.MemoryCache;
import com.ss.android.common.load.TargetAsyncLoader;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.ImageCache;
import com.ss.android.image.ImageServiceProxy;
import com.ss.android.image.model.ImageInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collection;
import java.util.LinkedList;
import java.util.WeakHashMap;

/**
 * 异步图片下载器
 * 
 */
public class ImageLoader2 implements HandlerCallback {
    /**
     * Shared marker object stored as the value for every entry in pendingViews; only the keys are
     * ever read.
     */
    public Object lock = new Object();
    
    /** 图片高速缓存 */
    public MemoryCache<String, Bitmap> bitmapCache;

    /** 最大宽 */
    private int                                             maxWidth;
    /** 最大高 */
    private int                                             maxHeight;

    /** 下载器 */
    private HttpHelper                                      httpHelper;
    /** 上下文对对象 */
    private Context                                         appContext;
    /**
     * Resources of the application context, used only to load the placeholder drawable.
     */
    private Resources                                       resources;

    /** 图片加载策略 */
    private LoadImagePolicy                                 loadPolicy;

    /** 图片卡位标示 */
    private int                                             placeholderResId;

    /** 加载图片关键字map */
    public WeakHashMap<ImageView, Object> pendingViews;

    /** 图片Id转换类 */
    public final ImageCache                             pathResolver;

    /**
     * Pool of placeholder LevelDrawables. releaseView adds to it and displayImage takes from its
     * end before creating a new one.
     */
    private LinkedList<LevelDrawable>                       recycledDrawables = new LinkedList<LevelDrawable>();

    /** 图片异步加载队列 */
    public TargetAsyncLoader<String, ImageInfo, Boolean, ImageView, LoadedImage> imageTaskQueue;
    /** 图片异步加载适配器 */
    private TargetAsyncLoader.LoaderProxy<String, ImageInfo, Boolean, ImageView, LoadedImage> loadAdapter;

    /** 图片下载进度回调接口 */
    private ProgressCallback<String>   progressCallback;

    /**
     * Built on the main looper, so handleMsg and the progress updates it makes always run on the
     * main thread.
     */
    final MessageHandler                                    handler;

    /** 处理自绘类 loading 引用图 */
    static final class LevelDrawable extends Drawable {
        /**
         * May be null; every override checks for null and then draws nothing or reports zero size.
         */
        private Drawable drawable;

        public LevelDrawable(Drawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public final void draw(Canvas canvas) {
            // Level 0 draws nothing. displayImage sets level 0, and handleMsg sets progress*100,
            // so progress 0 keeps the placeholder hidden and progress 1 (level 100) shows it.
            if (drawable != null && drawable.getLevel() > 0) {
                drawable.draw(canvas);
            }
        }

        @Override
        public final int getIntrinsicHeight() {
            return drawable != null ? drawable.getIntrinsicHeight() : 0;
        }

        @Override
        public final int getIntrinsicWidth() {
            return drawable != null ? drawable.getIntrinsicWidth() : 0;
        }

        @Override
        public final int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        protected final void onBoundsChange(Rect bounds) {
            if (drawable == null) {
                return;
            }
            // Centers the wrapped drawable at its intrinsic size. For bounds (0,0,200,100) and a
            // 40x40 drawable, left=80 and top=30, which gives (80,30,120,70).
            int innerWidth = drawable.getIntrinsicWidth();
            int innerHeight = drawable.getIntrinsicHeight();
            int outerWidth = bounds.width();
            int outerHeight = bounds.height();
            // When any width or height is zero, the wrapped drawable's bounds are left as they
            // were.
            if (outerWidth > 0 && outerHeight > 0 && innerWidth > 0 && innerHeight > 0) {
                int left = bounds.left + ((outerWidth - innerWidth) / 2);
                int top = bounds.top + ((outerHeight - innerHeight) / 2);
                drawable.setBounds(left, top, left + innerWidth, top + innerHeight);
            }
        }

        @Override
        protected final boolean onLevelChange(int level) {
            // Returns true only when there is a wrapped drawable to update. That tells Drawable
            // the level change altered what is drawn.
            boolean result = false;
            if (drawable != null) {
                drawable.setLevel(level);
                invalidateSelf();
                result = true;
            }
            return result;
        }

        /**
         * Alpha and color filter are ignored; the wrapped drawable keeps its own.
         */
        @Override
        public final void setAlpha(int alpha) {
            // do nothing
        }

        @Override
        public final void setColorFilter(ColorFilter cf) {
            // do nothing
        }
    }

    static {
        Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
    }

    /** load到的图像数据 */
    static final class LoadedImage {
        /** 图像路径 */
        public final String path;
        /** 图像Bitmap */
        public final Bitmap bitmap;

        /**
         * Exactly one field is set. Decoded images carry a bitmap, and GIF results carry the local
         * file path instead.
         */
        public LoadedImage(Bitmap bitmap) {
            this.bitmap = bitmap;
            this.path = null;
        }

        public LoadedImage(String path) {
            this.bitmap = null;
            this.path = path;
        }
    }

    public ImageLoader2(Context context, HttpHelper httpHelper, int cacheSize, int threadCount, int maxQueueSize,
            ImageCache pathResolver, int maxWidth, int maxHeight) {
        // Placeholder id 0 turns off the placeholder drawable and also the progress callback,
        // since loadImage passes it only when the id is positive.
        this(context, httpHelper, cacheSize, threadCount, maxQueueSize, pathResolver, maxWidth, maxHeight, 0);
    }

    public ImageLoader2(Context context, HttpHelper httpHelper, int cacheSize, int threadCount, int maxQueueSize,
            ImageCache pathResolver, int maxWidth, int maxHeight, int placeholderResId) {
        // Keeps the application context rather than the given one, so the loader does not hold an
        // activity.
        this.appContext = context.getApplicationContext();
        this.resources = appContext.getResources();
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.httpHelper = httpHelper;
        this.pathResolver = pathResolver;
        loadPolicy = LoadImagePolicy.ALWAYS;
        this.placeholderResId = placeholderResId;
        this.scaleEnabled = true;

        // Only maxWidth is validated. maxHeight may be zero or negative, and that selects the
        // width-only branch in decodeBitmap.
        if (this.maxWidth <= 0) {
            throw new IllegalArgumentException("fitWidth but maxWidth is not positive");
        }
        pendingViews = new WeakHashMap<ImageView, Object>();
        handler = new MessageHandler(Looper.getMainLooper(), this);
        progressCallback = new ProgressListener(this);
        bitmapCache = new MemoryCache<String, Bitmap>(cacheSize);
        loadAdapter = new ImageLoadAdapter(this);
        // Every enqueued load flows through loadAdapter, which calls loadImage off the main thread
        // and onLoadFinished with its result.
        imageTaskQueue = new TargetAsyncLoader<String, ImageInfo, Boolean, ImageView, LoadedImage>(threadCount, maxQueueSize, loadAdapter);
        active = true;
    }

    public ImageLoader2(Context context, HttpHelper httpHelper, int threadCount, int maxQueueSize, ImageCache pathResolver,
            int maxWidth, int maxHeight) {
        // Uses a cache size of 4 and the bp drawable as placeholder, so progress is shown by
        // default here.
        this(context, httpHelper, 4, threadCount, maxQueueSize, pathResolver, maxWidth, maxHeight, R.drawable.bp);
    }

    /** 此标识收到destroy后会设置为false */
    public boolean active;

    /** 是否按最大宽度缩放 */
    private boolean scaleEnabled;

    final void onLoadFinished(String key, ImageInfo info, Collection<ImageView> views, LoadedImage loadedImage) {
        // Results that arrive after stop or destroy are dropped, and so is the bitmap: it is
        // neither shown nor cached.
        if (!active || key == null || views == null) {
            return;
        }
        final Bitmap bitmap;
        final String path;
        if (loadedImage != null) {
            bitmap = loadedImage.bitmap;
            path = loadedImage.path;
        } else {
            bitmap = null;
            path = null;
        }
        boolean handled = false;
        // supportsGif returns false in this class, so the GIF branch is taken only by subclasses
        // that override it.
        final boolean isGif = supportsGif() && info.mIsGif;
        for (ImageView view : views) {
            // Skips views rebound to another key while this load ran. If views A (tag "k") and B
            // (now tag "j") both waited on "k", only A is updated.
            if (!key.equals(view.getTag())) {
                continue;
            }
            if (isGif) {
                onImageLoaded(key, view, path);
            } else {
                // The background is read before releaseView so its level can mark the result. It
                // is set to 2 on success and 1 on failure, while displayImage uses 0 for loading.
                Drawable bkg = view.getBackground();
                releaseView(view);
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                    if (bkg != null) {
                        bkg.setLevel(2);
                    }
                } else {
                    view.setImageDrawable(null);
                    if (bkg != null) {
                        bkg.setLevel(1);
                    }
                }
                onImageLoadStatus(key, view, bitmap != null);
                // Removing the view stops handleMsg from changing its drawable level on later
                // progress messages.
                pendingViews.remove(view);
                handled = true;
            }
        }
        // The bitmap is cached only if at least one view still wanted it and it was decoded; GIF
        // paths are never cached.
        if (!isGif && handled && bitmap != null) {
            bitmapCache.put(key, bitmap);
        }
    }

    /**
     * 是否支持动态GIF
     */
    protected boolean supportsGif() {
        return false;
    }

    /**
     * GIF图片加载完成回调，path为本地文件路径
     */
    public void onImageLoaded(String key, ImageView view, String path) {
    	
    }

    /**
     * 图片加载结果回调，默认不做处理
     */
    public void onImageLoadStatus(String key, ImageView view, boolean succeed) {
    }

    /**
     * Runs on a queue thread. It returns a LoadedImage, or null when no file exists, downloading
     * is not allowed or fails, or decoding throws.
     */
    final LoadedImage loadImage(String key, ImageInfo info, boolean force) {
        try {
            // Two candidate paths per key. Either file counts as present, and the first path is
            // preferred when reading.
            String pathA = pathResolver.getImagePath(key);
            String pathB = pathResolver.getFallbackImagePath(key);

            File fileA = new File(pathA);
            File fileB = new File(pathB);
            boolean hasFile = fileA.isFile() || fileB.isFile();
            
            NetworkType networkType = NetworkUtils.getNetworkType(appContext);

            // Downloads only when no file exists and the network type is not NONE. Beyond that,
            // force, WIFI, MOBILE_4G or policy ALWAYS is enough. So with the default ALWAYS any
            // connection allows it, and with no network even a forced load gets no download.
            final boolean downloadAllowed = !hasFile
                    && (force || networkType == NetworkType.WIFI || networkType == NetworkType.MOBILE_4G || loadPolicy == LoadImagePolicy.ALWAYS)
                    && (networkType != NetworkType.NONE);

            if (!hasFile && downloadAllowed) {
                final String path = pathResolver.getImageDir(key);
                final String thumbPath = pathResolver.getFallbackImageDir(key);
                final String hashKey = ImageCache.getHashKey(key);
                // Progress is reported only when a placeholder exists to show it.
                ProgressCallback<String> listener = placeholderResId > 0 ? progressCallback : null;
                hasFile = ImageServiceProxy.getInstance().downloadImageWithTag(appContext, -1, info.mUri, info.mUrlList,
                        path, thumbPath, hashKey, listener, key, httpHelper);
            }
            if (hasFile) {
                // Falls back to the second path when the first is not a file, for example when the
                // download wrote only there.
                File file = new File(pathA);
                if (!file.isFile()) {
                    pathA = pathB;
                    file = new File(pathB);
                }
                if (file.isFile()) {
                    // 对于GIF，不进行解码，直接返回路径
                    if (supportsGif() && info.mIsGif) {
                        return new LoadedImage(pathA);
                    } else {
                        int maxWidth = this.maxWidth;
                        int maxHeight = this.maxHeight;
                        // A fixed display size replaces the loader-wide limits for this one image.
                        if (info != null && info.isFixedDisplaySize()) {
                            maxWidth = info.mWidth;
                            maxHeight = info.mHeight;
                        }
                        // If decodeBitmap returns null, the compress call below throws; the catch
                        // turns that into a null result.
                        Bitmap bitmap = decodeBitmap(scaleEnabled, maxWidth, maxHeight, pathA, info.mNeedAlpha);
                        // Re-encodes at quality 80, PNG when alpha is needed and JPEG otherwise.
                        // It recycles the first bitmap and decodes the bytes with inPurgeable, in
                        // RGB_565 unless alpha is needed.
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        bitmap.compress(info.mNeedAlpha ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 80, out);
                        bitmap.recycle();
                        byte[] bytes = out.toByteArray();
                        out.close();
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inPurgeable = true;
                        opts.inPreferredConfig = info.mNeedAlpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
                        return new LoadedImage(bitmap);
                    }
                }
            }
        } catch (Throwable e) {
            // Catching Throwable also covers OutOfMemoryError during decode; every failure is
            // logged and null is returned.
            LogUtil.debugWithTag("ImageLoader", "loadImage exception " + e);
        }
        return null;
    }

    /**
     * 解码并缩放图片
     * 
     * @param scalePreDisplay 为true时按最大宽度缩放，否则按最大高度解码后裁剪宽度
     * @param maxWidth 最大宽度
     * @param maxHeight 最大高度
     * @param path 图片路径
     * @param needAlpha 是否需要透明背景
     * @return 解码失败时返回null
     */
    private static Bitmap decodeBitmap(boolean scalePreDisplay, int maxWidth, int maxHeight, String path, boolean needAlpha) {
        Bitmap bitmap = null;
        // Tolerance in pixels before an image already decoded wider than maxWidth is rescaled.
        int scaleWidth = 150;
        try {
            if (scalePreDisplay) {
                if (maxHeight <= 0) {
                    // 将图片压缩到最大宽度
                    bitmap = android.support.a.a.AppHelpers.decodeScaledBitmap(path, maxWidth, needAlpha);
                    if (bitmap == null) {
                        return bitmap;
                    }
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // With maxWidth 720, a 900-wide bitmap (over 870) is scaled down. An 800x5000
                    // one is scaled because its height exceeds 4000, and an 800x1000 one is kept.
                    if (width > maxWidth + scaleWidth || (width > maxWidth && height > 4000)) {
                        // Keeps the aspect ratio. For example, 900x1800 becomes 720x1440.
                        Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, maxWidth, (int) ((float) height * maxWidth / width), true);
                        bitmap.recycle();
                        if (bitmap2 == null) {
                            return null;
                        } else {
                            bitmap = bitmap2;
                        }
                    }
                    // Same compress and purgeable re-decode as in loadImage, so a bitmap from this
                    // branch is re-encoded twice in total.
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    bitmap.compress(needAlpha ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 80, out);
                    bitmap.recycle();
                    byte[] bytes = out.toByteArray();
                    out.close();
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inPurgeable = true;
                    opts.inPreferredConfig = needAlpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
                } else {
                    // 将图片按max宽度和max高度等比例压缩显示
                    bitmap = android.support.a.a.AppHelpers.decodeScaledBitmap(path, maxWidth, needAlpha);
                    if (bitmap == null) {
                        return bitmap;
                    }
                    try {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // With maxWidth 600 and maxHeight 400, a 600x1200 bitmap would show 1200
                        // high. Since that is over 400, the top 600x400 part is kept.
                        int displayHeight = (int) ((float) height * maxWidth / width);
                        if (displayHeight > maxHeight) {
                            // 尺寸过大，截取[0,0,width,width*maxHeight/maxWidth]的一部分
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, (int) ((float) width * maxHeight / maxWidth));
                        }
                    } catch (Exception e) {
                        // 截取失败时保留未截取的图片
                    }
                }
            } else {
                bitmap = android.support.a.a.AppHelpers.decodeScaledBitmap(path, 1000, maxHeight, needAlpha ? Bitmap.Config.ARGB_8888 : null);
                // A non-positive maxWidth yields null here even when decoding succeeded.
                if (maxWidth <= 0 || bitmap == null) {
                    return null;
                }
                try {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // With maxWidth 200 and maxHeight 300, a 900x300 bitmap would show 900 wide.
                    // The crop is then 300*200/300=200 wide starting at x=(900-200)/2=350.
                    int displayWidth = (int) ((float) maxHeight * width / height);
                    if (displayWidth > maxWidth) {
                        // 尺寸过大，水平居中截取宽度为height*maxWidth/maxHeight的部分
                        int cropWidth = (int) ((float) height * maxWidth / maxHeight);
                        bitmap = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, 0, cropWidth, height);
                    }
                } catch (Exception e) {
                    // 截取失败时保留未截取的图片
                }
                // 注：OOM由调用处处理
            }
        } catch (Exception e) {
            // Only Exceptions become null here. Errors such as OutOfMemoryError reach loadImage,
            // which catches Throwable.
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * 清理view以便重用。
     * 注意：此处不回收原有bitmap，必要时由外部负责该操作。
     * 
     * @param view
     */
    public final void releaseView(ImageView view) {
        // A null view is ignored. Otherwise the view leaves pendingViews, and its placeholder goes
        // back to the pool when placeholders are in use.
        if (view != null) {
            pendingViews.remove(view);
            if (placeholderResId > 0) {
                Drawable cd = view.getDrawable();
                if (cd instanceof LevelDrawable) {
                    LevelDrawable ld = (LevelDrawable) cd;
                    recycledDrawables.add(ld);
                    view.setImageDrawable(null);
                }
            }
        }
    }

    /**
     * Binds info to view in one of three ways: a missing key shows failure at once, a cached
     * bitmap is shown at once, and otherwise a placeholder is shown and a queued load begins.
     */
    public void displayImage(ImageView view, ImageInfo info, boolean force) {
        if (!active || view == null) {
            return;
        }
        // Clears the previous binding first, so an earlier placeholder returns to the pool and the
        // view stops receiving progress for its old key.
        releaseView(view);

        final String key = info != null ? info.mKey : null; // 为null则加载出错
        // onLoadFinished and handleMsg match against this tag. A null tag matches no load, so
        // results for an earlier key are ignored.
        view.setTag(key); // may null

        // 根据status设置背景
        Drawable bkg = view.getBackground();

        if (key == null) {
            if (bkg != null) {
                bkg.setLevel(1);
            }
            onImageLoadStatus(null, view, false);
        } else {
            // A cache hit is bound synchronously and never touches the queue.
            Bitmap bitmap = bitmapCache.get(key);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
                if (bkg != null) {
                    bkg.setLevel(2);
                }
                onImageLoadStatus(key, view, true);
            } else {
                if (bkg != null) {
                    bkg.setLevel(0);
                }
                if (placeholderResId > 0) {
                    // Reuses the most recently pooled placeholder before creating one from
                    // resources.
                    LevelDrawable ld = !recycledDrawables.isEmpty() ? recycledDrawables.removeLast() : null;
                    if (ld == null) {
                        ld = new LevelDrawable(resources.getDrawable(placeholderResId));
                    }
                    view.setImageDrawable(ld);
                    // Starting at level 0 keeps the placeholder invisible until progress above 0
                    // arrives.
                    ld.setLevel(0);
                }
                // Registers the view for progress updates; onLoadFinished or releaseView removes
                // it.
                pendingViews.put(view, lock);
                // The view is the load's target, and force reaches loadImage where it can override
                // the network policy.
                imageTaskQueue.enqueue(key, info, force, view);
            }
        }
    }

    public final void displayUrl(ImageView view, String fileUrl, String largeUrl) {
        final ImageInfo info = new ImageInfo(fileUrl, largeUrl);
        // Always passes force=false, so the network rule in loadImage applies.
        displayImage(view, info, false);
    }

    /** The same as displayImage, by the name the list cells use. */
    public final void bindImage(ImageView view, ImageInfo info, boolean force) {
        displayImage(view, info, force);
    }

    /** The same as displayUrl, by the name the list cells use. */
    public final void bindImage(ImageView view, String fileUrl, String largeUrl) {
        displayUrl(view, fileUrl, largeUrl);
    }

    /** The same as setLoadPolicy. */
    public final void setLoadImagePolicy(LoadImagePolicy policy) {
        setLoadPolicy(policy);
    }

    /** Holds the waiting loads until resume(). */
    public final void pause() {
        // Leaves active unchanged, so results of loads already running are still applied.
        imageTaskQueue.pause();
    }

    /** Drops the waiting loads; resume() starts loading again. */
    public final void stop() {
        // Unlike destroy, this keeps the bitmap cache and does not cancel the HTTP helper.
        active = false;
        pendingViews.clear();
        imageTaskQueue.stop();
    }

    public final void setLoadPolicy(LoadImagePolicy policy) {
        // Null falls back to ALWAYS, the same default the constructor sets.
        this.loadPolicy = policy == null ? LoadImagePolicy.ALWAYS : policy;
    }

    /**
     * 恢复加载
     */
    public final void resume() {
        // Also reactivates a loader that was stopped or destroyed.
        active = true;
        imageTaskQueue.resume();
    }

    /**
     * 停止加载，清空任务
     */
    public final void destroy() {
        active = false;
        pendingViews.clear();
        imageTaskQueue.stop();
        // 清空缓存并重置链表
        bitmapCache.map.clear();
        bitmapCache.head.next = bitmapCache.tail;
        bitmapCache.tail.prev = bitmapCache.head;
        if (httpHelper != null) {
            // Marks the shared HTTP helper as canceled; resume does not clear this flag.
            httpHelper.canceled = true;
        }
    }

    /**
     * 清空所有缓存的image
     */
    public final void clearCache() {
        // Empties the queue and the cache but leaves active and pendingViews untouched.
        imageTaskQueue.clearQueue();
        bitmapCache.clear();
    }

    @Override
    public void handleMsg(Message msg) {
        // Progress messages arriving after stop or destroy are ignored.
        if (!active) {
            return;
        }
        switch (msg.what) {
            case 100:
                // obj carries the key sent by ProgressListener; anything that is not a String
                // counts as no key.
                String key = msg.obj instanceof String ? (String) msg.obj : null;
                if (android.support.a.a.AppHelpers.isEmpty(key)) {
                    return;
                }
                int progress = msg.arg1;
                // Clamps progress into 0..99, so 150 becomes 99 (level 9900) and -5 becomes 0
                // (level 0, hidden).
                if (progress < 0) {
                    progress = 0;
                }
                if (progress > 99) {
                    progress = 99;
                }
                final int level = progress * 100;
                // Only views still waiting for this key get the level, and only when their
                // drawable is still the placeholder.
                for (ImageView v : pendingViews.keySet()) {
                    if (v != null && key.equals(v.getTag())) {
                        Drawable d = v.getDrawable();
                        if (d instanceof LevelDrawable) {
                            d.setLevel(level);
                        }
                    }
                }
                break;
        }
    }
}
