/*
 * Full-screen dialog that pages through ImageInfo items in a zoomable ViewPager. Each image comes
 * from an in-memory bitmap cache or a LargeImageLoader, and the current one can be saved through
 * an ImageCache. Callers fill the list with setImages before show. onCreate builds the pager,
 * adapter and listeners, and the show listener then loads the list and jumps to the pending
 * position. Loader progress reaches onProgress, is posted to a MessageHandler and drawn in
 * handleMsg. onResult finds the page whose URI matches and shows the bitmap, the GIF or an error.
 * onStop empties the list and releases page bitmaps.
 */
package com.ss.android.image;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.common.utility.Md5Util;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.frameworks.baselib.network.http.util.ProgressListener;
import com.bytedance.frameworks.base.service.ServiceManager;
import com.ss.android.AppLogSender;
import com.ss.android.common.load.MemoryCache;
import com.ss.android.common.imagezoom.ImageViewTouch;
import com.ss.android.common.ui.view.ImageViewTouchViewPager;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.loader.LargeImageLoader;
import com.ss.android.image.model.ImageInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 自定义的图片查看器
 * <p/>
 * 使用方法：
 * <p/>
 * mDialog = new ImageViewerDialog(context, imageCache);
 * mDialog.setImages(images, position);
 * mDialog.show();
 */
public final class ImageViewerDialog extends Dialog implements MessageHandler.MessageListener, ProgressListener,
        LargeImageLoader.LoadListener {
    /**
     * This dialog is its listener, so messages posted from onProgress come back through handleMsg.
     */
    private MessageHandler handler = new MessageHandler(this);

    final Context context;
    /**
     * Source list that instantiateItem indexes by page position; the adapter holds its own copy,
     * filled when the dialog is shown.
     */
    final List<ImageInfo> images = new ArrayList<ImageInfo>();
    final List<ImageInfo> pendingImages = new ArrayList<ImageInfo>();
    /**
     * -1 means no jump is pending; setImages sets it and the show listener consumes it once.
     */
    int pendingPosition = -1;
    /**
     * -1 until the first page selection; PageChangeListener uses it to find the page just left and
     * reset its zoom.
     */
    int currentPosition = -1;

    View downloadButton;
    ImageViewTouchViewPager viewPager;
    ImagePagerAdapter adapter;
    private TextView counterView;
    private boolean showCounter = true;
    private ImageCache imageCache;

    public LargeImageLoader imageLoader;
    /**
     * Keyed by image URI and checked before the loader, so a hit shows the image at once without
     * any request.
     */
    public MemoryCache<String, Bitmap> bitmapCache;

    /**
     * One shared listener, so a tap on any page or on its image closes the dialog.
     */
    final View.OnClickListener dismissListener = new DismissClickListener(this);

    /**
     * Holds the views of one page plus the ImageInfo and key bound to it; it is stored as the page
     * view's tag so recycled views and URL lookups can reach it.
     */
    public final class ImageHolder {
        ImageViewTouch imageView;
        ImageView thumbView;
        TextView percentView;
        View placeholderView;
        ProgressBar progressBar;
        ImageInfo info;
        String key;

        ImageHolder() {
        }
    }

    /**
     * Skips redundant calls and accepts a null view, as the download button is before onCreate.
     */
    static void setViewEnabled(View view, boolean enabled) {
        if (view != null && view.isEnabled() != enabled) {
            view.setEnabled(enabled);
        }
    }

    /**
     * Pager adapter that reuses destroyed page views from a recycle list, binds each one to an
     * ImageInfo and starts its load. getCount uses the adapter's own items copy, while
     * instantiateItem reads the dialog's images list, so both must hold the same list when pages
     * are built.
     */
    final class ImagePagerAdapter extends android.support.v4.view.PagerAdapter {
        private LinkedList<View> recycledViews;
        private List<ImageInfo> items;
        private LayoutInflater inflater;

        private ImageViewerDialog owner = ImageViewerDialog.this;

        public ImagePagerAdapter(Context context) {
            this.recycledViews = new LinkedList<View>();
            this.items = new ArrayList<ImageInfo>();
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Copies the elements, so later changes to the caller's list leave the count alone until
         * setItems runs again; null empties it.
         */
        void setItems(List<ImageInfo> items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
        }

        /**
         * Returns null for positions outside the list, such as -1 or the count, so callers test
         * the result instead of catching an exception.
         */
        public ImageInfo getItem(int position) {
            if (position >= 0 && position < this.items.size()) {
                return this.items.get(position);
            }
            return null;
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            // destroyItem pushes views to the front, so the most recently removed page view is the
            // first one reused.
            if (recycledViews.size() > 0) {
                view = recycledViews.removeFirst();
            }
            ImageHolder holder;
            if (view == null) {
                holder = new ImageHolder();

                // Inflate a new view if there are no view to recycle.
                view = inflater.inflate(R.layout.c9, container, false);
                view.setOnClickListener(dismissListener);
                holder.progressBar = (ProgressBar) view.findViewById(R.id.q3);
                holder.percentView = (TextView) view.findViewById(R.id.q2);
                holder.placeholderView = view.findViewById(R.id.q4);
                UIUtils.setViewVisibility(holder.placeholderView, View.GONE);
                holder.imageView = (ImageViewTouch) view.findViewById(R.id.q0);
                holder.thumbView = (ImageView) view.findViewById(R.id.q1);
                holder.imageView.setFitToWidth(true);
                ViewCompat.setLayerType(holder.imageView, View.LAYER_TYPE_SOFTWARE, null);
                holder.progressBar.setVisibility(View.GONE);
                holder.imageView.setMyOnClickListener(dismissListener);
                holder.imageView.setDoubleTapListener(new ImageViewTouch.DoubleTapZoomListener(holder));

                // Tag this view to release resources later.
                view.setTag(holder);
            } else {
                // A recycled view already carries its holder from its first inflate, so the
                // findViewById lookups are skipped.
                holder = (ImageHolder) view.getTag();
            }

            holder.info = owner.images.get(position);
            // Cleared first so a recycled holder never keeps the previous page's key when the new
            // item has no mKey.
            holder.key = null;
            if (owner.pendingImages.size() >= position + 1) {
                owner.pendingImages.get(position);
            }
            if (holder.info.mKey != null) {
                holder.key = ImageCache.toKey(holder.info.mKey);
            }

            // Hidden until showResult reveals it, so a recycled page does not show its old image
            // while the new one loads.
            holder.imageView.setVisibility(View.GONE);
            // Initialize controls
            if (holder.info != null && holder.info.mUri != null) {
                // New async request

                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress(0);
                holder.percentView.setVisibility(View.VISIBLE);
                holder.percentView.setText("");

                // Disabled while a page loads; showResult enables it again only when an image was
                // obtained.
                setViewEnabled(owner.downloadButton, false);
                Bitmap bitmap = null;
                if (owner.bitmapCache != null) {
                    bitmap = owner.bitmapCache.get(holder.info.mUri);
                }
                // A cache hit is shown at once, and the loader is never contacted for it.
                if (bitmap != null) {
                    // Use cached bitmap
                    showResult(holder, bitmap);
                } else if (owner.imageLoader == null) {
                    // no downloader
                    showResult(holder, null);
                } else {
                    // use downloader
                    UIUtils.setViewVisibility(holder.thumbView, View.GONE);
                    LargeImageLoader imageLoader = owner.imageLoader;
                    String uri = holder.info.mUri;
                    String urlList = holder.info.mUrlList;
                    // When the loader is not active, no request is made and the progress bar stays
                    // visible.
                    if (imageLoader.active) {
                        // The MD5 of the URI is the task key; if hashing yields null, the loader's
                        // listener gets a null result at once, which leads to showResult's error
                        // branch.
                        String key = Md5Util.getStringMd5(uri);
                        if (key == null) {
                            imageLoader.listener.onResult(uri, null);
                        } else {
                            imageLoader.taskQueue.loadData(key, uri, urlList, null);
                        }
                    }
                }
            } else {
                // Without a URI, the page starts no load and shows no spinner.
                holder.progressBar.setVisibility(View.GONE);
            }

            // The view itself is returned as the page key, which matches the identity test in
            // isViewFromObject.
            container.addView(view);
            return view;
        }

        /**
         * Shows a loaded Bitmap or GifDrawable in the page's zoom view and enables download. A
         * null result instead hides the image, shows an error toast and logs an image "fail"
         * event.
         */
        private void showResult(final ImageHolder holder, final Object object) {
            // The holder is null when no attached page matches the URL, for example after the page
            // was scrolled away and recycled, so late results are dropped.
            if (holder == null) {
                return;
            }

            // Hide progress controls
            holder.progressBar.setVisibility(View.GONE);
            holder.percentView.setVisibility(View.GONE);

            if (object == null) {
                // No image was loaded, show an error
                holder.imageView.setVisibility(View.GONE);
                setViewEnabled(owner.downloadButton, false);
                Toast.makeText(owner.context, R.string.hw, Toast.LENGTH_SHORT).show();
                AppLogSender appLogSender = ServiceManager.getService(AppLogSender.class);
                if (appLogSender != null) {
                    appLogSender.logEvent(owner.context, "image",
                            "fail");
                }
            } else {
                // Image was loaded, show it
                holder.imageView.setVisibility(View.VISIBLE);

                holder.thumbView.setVisibility(View.GONE);
                setViewEnabled(owner.downloadButton, true);
                if (object instanceof Bitmap) {
                    holder.imageView.setImageBitmap((Bitmap) object);
                } else if (object instanceof GifDrawable) {
                    holder.imageView.setImageDrawable((GifDrawable) object);
                }
            }
        }

        @Override
        public final int getItemPosition(Object object) {
            // -2: position none, forces the pager to drop the page
            return this.items.isEmpty() ? -2 : super.getItemPosition(object);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // The view goes back to the recycle list and its holder is unbound with its bitmap
            // released, so later progress or results for the old URL no longer match it.
            if (object != null) {
                // Remove view from container
                View view = (View) object;
                container.removeView(view);

                // Add it to the recycle bin
                recycledViews.addFirst(view);

                // Release resources
                if (view != null) {
                    Object tag = view.getTag();
                    ImageHolder holder = null;
                    if (tag instanceof ImageHolder) {
                        holder = (ImageHolder) tag;
                    }
                    if (holder != null) {
                        holder.info = null;
                        holder.key = null;
                        holder.imageView.releaseImageBitmap(null);
                    }
                }
            }
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Searches only the pager's attached children for the holder whose ImageInfo URI equals
         * url. holder is reset on each miss so a non-matching last child never leaks out. No
         * match, or an empty url, passes null, which showResult ignores.
         */
        final void showResultForUrl(String url, Object result) {
            ImageHolder holder = null;
            if (owner.viewPager != null && !android.support.a.a.AppHelpers.isEmpty(url)) {
                int count = owner.viewPager.getChildCount();
                for (int i = 0; i < count; ++i) {
                    Object tag = owner.viewPager.getChildAt(i).getTag();
                    if (tag instanceof ImageHolder) {
                        holder = (ImageHolder) tag;
                    }
                    if (holder != null && holder.info != null && url.equals(holder.info.mUri)) {
                        break;
                    }
                    holder = null;
                }
            }
            showResult(holder, result);
        }
    }

    /**
     * The bitmap cache starts empty and imageLoader stays null until a caller sets it; pages
     * loaded without a loader take the error path.
     */
    public ImageViewerDialog(Context context, ImageCache imageCache) {
        super(context, android.R.style.Theme_NoTitleBar);
        this.context = context;
        this.imageCache = imageCache;
        bitmapCache = new MemoryCache<String, Bitmap>();
    }

    /**
     * Saves the page now shown, keyed by the MD5 of its URI, through the ImageCache given to the
     * constructor. Nothing happens before onCreate, for a page with no item, or for an empty URI.
     */
    final void downloadCurrentImage() {
        if (viewPager != null) {
            int i = viewPager.getCurrentItem();
            // getItem returns null when the pager index is outside the adapter's list, for example
            // after onStop emptied it.
            ImageInfo item = adapter.getItem(i);
            if (item != null) {
                String url = item.mUri;
                if (!android.support.a.a.AppHelpers.isEmpty(url)) {
                    String md5 = Md5Util.getStringMd5(url);
                    imageCache.saveImage(context,
                            md5,
                            url);
                }
            }
        }
    }

    /**
     * Shows a 1-based "n/total" label: index 2 of 5 gives "3/5", while an index such as -1 becomes
     * 0 and clears the label.
     */
    final void updateCounter(int position) {
        if (adapter != null && counterView != null && showCounter) {
            int count = adapter.getCount();
            ++position;
            String text = "";
            if (position > 0 && position <= count && count > 0) {
                text = position + "/" + count;
            }
            counterView.setText(text);
        }
    }

    /**
     * Does no view work itself; it packs the percentage and URL into a message so the views are
     * updated in handleMsg.
     */
    @Override
    public final void onProgress(int progress, Object object) {
        String url = (String) object;
        // 257: progress update message
        Message message = handler.obtainMessage(257);
        message.arg1 = progress;
        message.obj = url;
        handler.sendMessage(message);
    }

    public final void logImageEvent(String event) {
        AppLogSender appLogSender = ServiceManager.getService(AppLogSender.class);
        if (appLogSender != null) {
            appLogSender.logEvent(context, "image",
                    event);
        }
    }

    @Override
    public final void onResult(String url, Object result) {
        // Results that arrive after dismissal, or before onCreate created the adapter, are
        // dropped.
        if (isShowing() && adapter != null) {
            adapter.showResultForUrl(url, result);
        }
    }

    /**
     * Copies the caller's list, which takes effect at the next show, when the show listener loads
     * it and jumps to position.
     */
    public final void setImages(List<ImageInfo> images, int position) {
        this.images.clear();
        if (images != null) {
            this.images.addAll(images);
        }
        pendingPosition = position;
    }

    @Override
    public final void handleMsg(Message msg) {
        if (msg.what == 257) {
            if (viewPager == null || adapter == null) {
                return;
            }

            int progress = msg.arg1;
            String url = msg.obj instanceof String ? (String) msg.obj : null;

            if (url != null && isShowing()) {
                // Clamped to 0..99, so -5 shows 0% and 120 shows 99%, and the bar never reads 100%
                // before showResult replaces it.
                if (progress < 0) {
                    progress = 0;
                }

                if (progress >= 100) {
                    progress = 99;
                }

                int count = viewPager.getChildCount();
                for (int i = 0; i < count; ++i) {
                    View view = viewPager.getChildAt(i);

                    Object tag = view.getTag();
                    ImageHolder holder = null;
                    if (tag instanceof ImageHolder) {
                        holder = (ImageHolder) tag;
                    }

                    if (holder != null) {
                        // Matched against holder.key, which instantiateItem derives from the
                        // item's mKey, and only attached pages are checked.
                        if (url.equals(holder.key)) {
                            // Found the holder, update progress
                            holder.progressBar.setProgress(progress);
                            holder.percentView.setText(progress + "%");
                        }
                    }
                }
            }
        }
    }

    /**
     * Dialog runs this before the first show, so the show listener finds viewPager, adapter and
     * the download button already set.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.c8);
        setCancelable(true);

        downloadButton = findViewById(R.id.py);
        counterView = (TextView) findViewById(R.id.pz);
        viewPager = (ImageViewTouchViewPager) findViewById(R.id.px);
        adapter = new ImagePagerAdapter(context);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        viewPager.setAdapter(adapter);
        downloadButton.setOnClickListener(new DownloadClickListener(this));
        this.setOnShowListener(new ImageDialogShowListener(this));
    }

    /**
     * Empties the list and adapter so the pager drops its pages, then releases the bitmaps of
     * children still attached. A later show without setImages displays no images and hides the
     * download button.
     */
    @Override
    protected final void onStop() {
        super.onStop();
        if (viewPager != null) {
            images.clear();
            adapter.setItems(images);
            adapter.notifyDataSetChanged();
            // 释放内存
            int count = viewPager.getChildCount();
            for (int i = 0; i < count; ++i) {
                View view = viewPager.getChildAt(i);
                Object tag = view.getTag();
                ImageHolder holder = null;
                if (tag instanceof ImageHolder) {
                    holder = (ImageHolder) tag;
                }
                if (holder != null) {
                    if (holder.info != null && holder.info.mUri != null) {
                        holder.imageView.releaseImageBitmap(null);
                    }
                }
            }
        }
    }

}
