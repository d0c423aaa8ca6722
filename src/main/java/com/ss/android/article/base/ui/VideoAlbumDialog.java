/*
 * Shows a video album as a bottom panel that lists the album's articles and highlights the one
 * being played. The constructor stores sizes, loaders and the album. When the activity is a
 * DetailView, the dialog also registers itself for fullscreen changes, and any such change
 * dismisses the panel. onCreatePanel builds the title and the night styling, then starts an
 * AlbumFetchRunnable. Its result comes back as message 10 on the main-looper handler, and
 * handleMsg turns it into items and sets or refreshes AlbumAdapter, which binds each row through
 * an AlbumItemHolder. The close button, the list view's dismiss callback and fullscreen changes
 * all end in dismiss().
 */
package com.ss.android.article.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.article.common.util.NightColorFilter;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.common.utility.concurrent.NamedThread;
import com.ss.android.article.base.app.AbstractArticleApplication;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.app.constants.AppConstants;
import com.ss.android.article.base.feature.detail2.DetailView;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.ArticleInfo2;
import com.ss.android.article.base.feature.video.IVideoFullscreen;
import com.ss.android.article.base.utils.FeedImageUtils;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.common.dialog.PanelDialog;
import com.ss.android.common.dialog.PanelWindow;
import com.ss.android.common.util.NetworkMonitor;
import com.ss.android.common.util.json.JsonMapper;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.loader.ImageLoader2;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.AppBase;
import com.ss.android.theme.NightModeHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VideoAlbumDialog extends PanelDialog implements IVideoFullscreen, DragDismissListView.DismissListener {
    private TextView titleView;
    private ImageView closeButton;
    private DragDismissListView listView;
    private TextView emptyView;
    private ImageView backgroundView;
    // The panel's views and window, made when first asked for.
    private ViewGroup contentRoot;
    private PanelWindow panelWindow;
    /**
     * Weak, so the panel does not keep the activity alive; AlbumCloseListener may read null from
     * it once the activity is gone.
     */
    final java.lang.ref.WeakReference<Activity> activityRef;

    private AlbumAdapter adapter;
    /**
     * Bound to the main looper, so message 10 posted from the fetch thread is handled on the UI
     * thread in handleMsg.
     */
    MessageHandler handler = new MessageHandler(Looper.getMainLooper(), this);
    /**
     * Cleared and refilled on each message 10, and read by the adapter, all on the main thread.
     */
    final List<Article> items = new ArrayList<Article>();
    Context context;
    Resources resources;
    public final NetworkMonitor mediaHelper;
    
    public final int coverWidth;
    public final int coverHeight;
    
    public final int screenWidth;
    public final int maxCoverHeight;
    
    public ImageLoader2 imageLoader;
    public ImageLoader2 secondaryImageLoader;

    /**
     * Group id of the playing article. handleMsg uses it to find where to scroll, and getView uses
     * it to color that row's title.
     */
    long currentItemId;
    public int initialPosition;
    /**
     * May be null; then onCreatePanel dismisses the panel before any fetch starts.
     */
    final ArticleInfo2 album;

    public VideoAlbumDialog(Activity activity, 
            NetworkMonitor mediaHelper, 
            ImageLoader2 imageLoader, 
            ImageLoader2 secondaryImageLoader,
            int coverWidth, 
            int coverHeight, 
            int screenWidth, 
            int maxCoverHeight, 
            long currentItemId, 
            int curPos, 
            ArticleInfo2 album) {
        super(activity);
        this.activityRef = new java.lang.ref.WeakReference<>(activity);
        this.context = activity;
        this.resources = activity.getResources();
        AppSettings2.getInstance();
        this.mediaHelper = mediaHelper;
        this.coverWidth = coverWidth;
        this.coverHeight = coverHeight;
        this.screenWidth = screenWidth;
        this.maxCoverHeight = maxCoverHeight;
        this.imageLoader = imageLoader;
        this.secondaryImageLoader = secondaryImageLoader; 
        this.currentItemId = currentItemId;
        this.initialPosition = curPos;
        this.album = album;
        
        // The DetailView gets this dialog as its fullscreen handler, so onFullscreen can close the
        // panel.
        if (activity instanceof DetailView) {
            ((DetailView)activity).setVideoFullscreen(this);
        }
    }

    /**
     * Reached through the list view callback registered with setOnDrag in onCreatePanel.
     */
    @Override
    public void onDismiss() {
        dismiss();
    }

    @Override
    protected void onCreatePanel(Bundle savedInstanceState) {
        super.onCreatePanel(savedInstanceState);
        
        // findView goes through getContentRoot, so these lookups inflate the layout if it has not
        // been inflated yet.
        titleView = (TextView) findView(R.id.a6c);
        closeButton = (ImageView)findView(R.id.a6d);
        backgroundView = (ImageView)findView(R.id.a6e);

        listView = (DragDismissListView) findView(R.id.a6f);

        emptyView = (TextView) findView(R.id.a6g);
        // The empty view shows while items is empty, and its text is set only when a fetch result
        // arrives.
        listView.setEmptyView(emptyView);
        listView.setOnDrag(this);

        closeButton.setOnClickListener(new AlbumCloseListener(this));

        // The title is the R.string.ba text formatted with the album title, then a space, then
        // showTag in a smaller size. Example: a 48px title size gives a 43px tag. Either part is
        // left out when its field is empty.
        SpannableStringBuilder title = new SpannableStringBuilder();
        if (album != null && !android.support.a.a.AppHelpers.isEmpty(album.title)) {
            title.append(context.getString(R.string.ba, album.title));
            title.append(" ");
        }

        if (album != null && !android.support.a.a.AppHelpers.isEmpty(album.showTag)) {
            int start = title.length();
            title.append(album.showTag);
            int len = title.length();
            int titleSize = (int) (titleView.getTextSize() - 5.0F);
            title.setSpan(new AbsoluteSizeSpan(titleSize), start, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Both branches pick R.color.c3, so the tag color is the same by day and by night.
            int textColor = resources.getColor(AppSettings2.isNightMode() ? R.color.c3 : R.color.c3);
            title.setSpan(new ForegroundColorSpan(textColor), start, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        titleView.setText(title, TextView.BufferType.SPANNABLE);

        // Night colors are applied here only when night mode is on at creation. The adapter is
        // usually still null at this point, because it is made on the first fetch result.
        if (AppSettings2.isNightMode()) {
            contentRoot.setBackgroundResource(R.color.ac);
            titleView.setTextColor(resources.getColorStateList(R.color.c3));
            closeButton.setBackgroundResource(R.drawable.jy);
            backgroundView.setImageResource(R.color.g8);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // The title code above skips album fields when album is null, so this check is reached.
        // The check itself stops the fetch when there is no albumId to build the URL
        // from.
        if (album == null || android.support.a.a.AppHelpers.isEmpty(album.albumId)) {
            // Returning here means no fetch thread starts, so items stays empty.
            dismiss();
            return;
        }

        AlbumFetchRunnable r = new AlbumFetchRunnable(this);
        // The fetch runs off the main thread, and its result reaches the list only through the
        // handler message.
        new NamedThread(r, "video_album,", true).start();
    }

    private View findView(int id) {
        return getContentRoot().findViewById(id);
    }

    @Override
    public ViewGroup getContentRoot() {
        // Inflated with no parent, using the application context rather than the activity.
        if (contentRoot == null) {
            contentRoot = (ViewGroup) LayoutInflater.from(AbstractArticleApplication.getInstance()).inflate(R.layout.gk, null);
        }
        return contentRoot;
    }

    @Override
    public PanelWindow getPanelWindow() {
        if (panelWindow == null) {
            // The window is built with the AppBase instance as its context, and FullscreenDialog
            // supplies its layout params.
            panelWindow = new FullscreenDialog(AppBase.getInstance());
        }
        return panelWindow;
    }

    /**
     * Message 10 carries the array from AlbumFetchRunnable. Each entry with a positive group_id
     * becomes an Article, filled from its JSON by JsonMapper. The first entry that throws stops
     * the loop, and the articles parsed before it are kept. Afterwards the adapter is created or
     * refreshed, the list scrolls near the playing item, and the empty text is set.
     */
    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
        case 10:
            if (msg.obj instanceof JSONArray) {
                JSONArray array = (JSONArray)msg.obj;
                // length() is never negative, so any array passes, and an empty array just clears
                // items.
                if (array != null && array.length() >= 0) {
                    int length = array.length();
                    items.clear();
                    // Holds the JSON index of the playing item, not its index in items. Entries
                    // skipped for a non-positive group_id before it make the two differ. Example:
                    // if entry 1 is skipped, the playing item at JSON index 5 sits at items index
                    // 4. It stays -1 when the playing item is absent, and then no scrolling
                    // happens.
                    int position = -1;
                    Article a;
                    for (int i = 0; i < length; i++) {
                        try {
                            JSONObject obj = array.getJSONObject(i);
                            long id = obj.optLong("group_id");
                            if (id > 0) {
                                a = new Article(id, obj.optLong("item_id"), obj.optInt("aggr_type"));
                                JsonMapper.fillObject(obj, a);
                                if (id == currentItemId) {
                                    position = i;
                                }
                                items.add(a);
                            }
                        } catch (Exception e) {
                            break;
                        }
                    }

                    // Only the first result attaches an adapter; later results refresh the
                    // existing one.
                    if (adapter == null) {
                        adapter = new AlbumAdapter();
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    // Scrolls only when the position is above 3 and below the item count. If the
                    // position is within the last two (above size minus 3), the list first selects
                    // getBottom() and then the raw position. Otherwise it selects two rows
                    // earlier, so rows above the playing item stay visible. Example: with 20
                    // items, position 10 selects 8, and position 18 selects 18.
                    if (position > 3 && position < items.size()) {
                        if (position > items.size() - 3) {
                            listView.setSelection(listView.getBottom());
                        } else if (position > 3) {
                            position -= 2;
                        }
                        listView.setSelection(position);
                        // Invalidating after selecting makes the list rebuild all its rows.
                        adapter.notifyDataSetInvalidated();
                    }
                }
                // Set even when nothing was parsed, so an empty result shows this text in the
                // empty view.
                emptyView.setText(R.string.o0);
            }
            break;
        }
    }

    @Override
    public void onFullscreen(boolean fullscreen) {
        // Both entering and leaving fullscreen close the panel.
        dismiss();
    }
    /**
     * Row ids are just positions, so they do not stay with an article when items changes.
     */
    final class AlbumAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private VideoAlbumDialog owner;
        public AlbumAdapter() {
            inflater = LayoutInflater.from(context);
            owner = VideoAlbumDialog.this;
        }

        @Override
        public int getCount() {
            return owner.items.size();
        }

        @Override
        public Object getItem(int position) {
            return owner.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            boolean nightMode = AppSettings2.isNightMode();
            // An out-of-range position or a null article gives a null view.
            if (i < 0 || i >= owner.items.size()) {
                return null;
            }
            final Article a = owner.items.get(i);
            if (null == a) {
                return null;
            }

            AlbumItemHolder holder;
            // A new row is inflated and its views are looked up once into a holder kept as the
            // view's tag. A recycled view reuses that holder as it is.
            if (null == view) {
                view = inflater.inflate(R.layout.f_, parent, false);

                holder = new AlbumItemHolder(owner.context, owner.mediaHelper,
                        owner.imageLoader, owner.secondaryImageLoader,
                        owner.coverWidth, owner.coverHeight, 
                        owner.screenWidth, owner.maxCoverHeight);
                holder.rootView = view.findViewById(R.id.dy);
                holder.playIcon = (ImageView) view.findViewById(R.id.p);
                holder.titleView = (TextView) view.findViewById(R.id.en);
                holder.bottomContainer = (ViewGroup) view.findViewById(R.id.ny);
                holder.singleCover = (NightModeAsyncImageView) view.findViewById(R.id.oj);
                holder.coverImage = (NightModeAsyncImageView) view.findViewById(R.id.z_);
                holder.leftButton = (DrawableButton) view.findViewById(R.id.pc);
                holder.rightButton = (DrawableButton) view.findViewById(R.id.op);
                holder.sourceView = (TextView) view.findViewById(R.id.zd);
                holder.timeView = (TextView) view.findViewById(R.id.xb);
                holder.iconView = (ImageView) view.findViewById(R.id.za);
                holder.extraView = view.findViewById(R.id.nw);
                holder.imageLeft = (NightModeAsyncImageView) view.findViewById(R.id.ot);
                holder.imageCenter = (NightModeAsyncImageView) view.findViewById(R.id.ou);
                holder.imageRight = (NightModeAsyncImageView) view.findViewById(R.id.ov);
                // The strip images and the small cover get fixed cover sizes here, while the
                // single cover's height is set per article during binding.
                AlbumItemHolder.setSize(holder.imageLeft, holder.coverWidth, holder.coverHeight);
                AlbumItemHolder.setSize(holder.imageCenter, holder.coverWidth, holder.coverHeight);
                AlbumItemHolder.setSize(holder.imageRight, holder.coverWidth, holder.coverHeight);
                AlbumItemHolder.setSize(holder.coverImage, holder.coverWidth, holder.coverHeight);

                // The order left, center, right must match the 0..2 loop in bindTaggedImages.
                holder.imageViews = new ImageView[]{holder.imageLeft, holder.imageCenter, holder.imageRight};

                // The click listener is attached once per inflated row and stays with the holder
                // through recycling.
                holder.rootView.setOnClickListener(holder.clickListener);
                view.setTag(holder);

            } else {
                holder = (AlbumItemHolder)view.getTag();
            }

            if (null != holder) {
                NightModeHelper.apply(view, nightMode);
                long currentId = owner.currentItemId;
                int albumType = owner.album.albumType;
                // When groupId is not positive, all the binding below is skipped, and the row
                // keeps whatever it showed before except the play icon and title color.
                if (a != null && a.groupId > 0) {
                    holder.item = a;
                    holder.currentItemId = currentId;
                    holder.albumType = albumType;
                    if (holder.item != null) {
                        if (holder.item.keywords != null && !holder.item.keywords.isEmpty()) {
                            int color = holder.resources.getColor(R.color.c9);
                            holder.titleView.setText(android.support.a.a.AppHelpers.highlightKeywords(holder.item.title, holder.item.keywords, color));
                        } else {
                            holder.titleView.setText(holder.item.title);
                        }
                        // A positive readTimestamp marks the article as read, which gives the
                        // title color c1 and a disabled title. Unread articles get bz and an
                        // enabled title.
                        holder.titleView.setTextColor(holder.resources.getColorStateList(holder.item.readTimestamp > 0 ? R.color.c1 : R.color.bz));
                        holder.titleView.setEnabled(holder.item.readTimestamp <= 0);
                    }
                    // Every optional part is hidden first, so a recycled row shows only what this
                    // article turns on below.
                    UIUtils.setViewVisibility(holder.bottomContainer, View.GONE);
                    UIUtils.setViewVisibility(holder.extraView, View.GONE);
                    UIUtils.setViewVisibility(holder.coverImage, View.GONE);
                    UIUtils.setViewVisibility(holder.leftButton, View.GONE);
                    UIUtils.setViewVisibility(holder.rightButton, View.GONE);
                    if (holder.item != null && holder.item.hasImage) {
                        AppSettings2.isNightMode();
                        boolean[] shown = new boolean[3];
                        Article item = holder.item;
                        int loadImageMode = holder.appConfig.loadImageMode;
                        boolean wifi = holder.mediaHelper.isWifi();
                        boolean connected = holder.mediaHelper.isNetworkAvailable();
                        int largeHeight = 0;
                        boolean showLarge = true;
                        boolean showMulti = true;
                        boolean showSmall = true;
                        if (item.largeImage != null && item.largeImage.mWidth > 0) {
                            // The large image is scaled to screen width and capped at
                            // maxCoverHeight. Example: 1080 wide screen with a 640x360 image gives
                            // 607. A zero mWidth skips this and leaves the large layout hidden.
                            largeHeight = holder.screenWidth * item.largeImage.mHeight / item.largeImage.mWidth;
                            if (largeHeight > holder.maxCoverHeight) {
                                largeHeight = holder.maxCoverHeight;
                            }
                        }
                        // Each layout is possible only if its data exists: large needs a positive
                        // height, multi a non-empty imageList, and small a middleImage.
                        if (largeHeight <= 0) {
                            showLarge = false;
                        }
                        if (item.imageList == null || item.imageList.isEmpty()) {
                            showMulti = false;
                        }
                        if (item.middleImage == null) {
                            showSmall = false;
                        }
                        // Pick one image layout from the network state and the image loading setting.
                        if (!wifi && (!connected || loadImageMode != 1)) {
                            if (!connected) {
                                if (showMulti) {
                                    showSmall = false;
                                    showLarge = false;
                                } else {
                                    showLarge = false;
                                }
                            } else if (showSmall) {
                                showMulti = false;
                                showLarge = false;
                            } else if (showMulti) {
                                showSmall = true;
                                showMulti = false;
                                showLarge = false;
                            } else {
                                showLarge = false;
                            }
                        } else if (showLarge) {
                            showMulti = false;
                            showSmall = false;
                        } else if (showMulti) {
                            showSmall = false;
                        }
                        shown[0] = showLarge;
                        shown[1] = showMulti;
                        shown[2] = showSmall;
                        boolean largeVisible = shown[0];
                        boolean multiVisible = shown[1];
                        boolean smallVisible = shown[2];
                        if (largeVisible) {
                            UIUtils.setViewVisibility(holder.bottomContainer, View.VISIBLE);
                            // Width 0 keeps the layout width, so only the height becomes
                            // largeHeight. A drawable resource is set now, and the real image is
                            // tagged for bindTaggedImages to load.
                            AlbumItemHolder.setSize(holder.singleCover, 0, largeHeight);
                            ImageInfo largeImage = holder.item.largeImage;
                            holder.singleCover.setImageResource(R.drawable.bp);
                            holder.singleCover.setTag(R.id.bj, largeImage);
                            Drawable background = holder.singleCover.getBackground();
                            if (background != null) {
                                background.setLevel(0);
                            }
                        }
                        // The second image is taken only when the first is non-null, and the third
                        // only when the second is, so setImage(null) hides every view after a
                        // missing entry.
                        if (multiVisible && holder.item.imageList != null && !holder.item.imageList.isEmpty()) {
                            UIUtils.setViewVisibility(holder.extraView, View.VISIBLE);
                            int size = holder.item.imageList.size();
                            ImageInfo first = holder.item.imageList.get(0);
                            ImageInfo second;
                            if (first != null && size > 1) {
                                second = holder.item.imageList.get(1);
                            } else {
                                second = null;
                            }
                            ImageInfo third = second != null && size > 2 ? holder.item.imageList.get(2) : null;
                            AlbumItemHolder.setImage(holder.imageLeft, first);
                            AlbumItemHolder.setImage(holder.imageCenter, second);
                            AlbumItemHolder.setImage(holder.imageRight, third);
                        }
                        // The small cover falls back to the first list image when there is no
                        // middle image.
                        ImageInfo cover = holder.item.middleImage;
                        if (cover == null && holder.item.imageList != null && !holder.item.imageList.isEmpty()) {
                            cover = holder.item.imageList.get(0);
                        }
                        if (smallVisible && cover != null) {
                            UIUtils.setViewVisibility(holder.coverImage, View.VISIBLE);
                            // For video, the duration goes on the left button, with the default
                            // video icon when the duration is not positive, and the watch count
                            // and source are filled in.
                            if (holder.item.hasVideo()) {
                                UIUtils.setViewVisibility(holder.leftButton, View.VISIBLE);
                                UIUtils.setViewVisibility(holder.iconView, View.GONE);
                                UIUtils.setViewVisibility(holder.timeView, View.VISIBLE);
                                if (holder.item.videoDuration > 0) {
                                    holder.leftButton.setText(FeedImageUtils.formatDuration(holder.item.videoDuration), true);
                                } else {
                                    holder.leftButton.setText("", false);
                                    holder.leftButton.setDrawableLeft(AppConstants.DEFAULT_VIDEO_ICON, true);
                                }
                                holder.timeView.setText(UIUtils.getDisplayCount(holder.item.videoWatchCount)
                                        + holder.context.getString(R.string.tb));
                                holder.sourceView.setText(holder.item.source);
                            }
                            AlbumItemHolder.setImage(holder.coverImage, cover);
                            holder.showCover = true;
                        } else {
                            // Without the small cover, the duration moves to the right button, and
                            // only when the large image is shown.
                            if (holder.item.hasVideo() && largeVisible) {
                                UIUtils.setViewVisibility(holder.rightButton, View.VISIBLE);
                                if (holder.item.videoDuration > 0) {
                                    holder.rightButton.setText(FeedImageUtils.formatDuration(holder.item.videoDuration), true);
                                } else {
                                    holder.rightButton.setText("", false);
                                    holder.rightButton.setDrawableLeft(AppConstants.DEFAULT_VIDEO_ICON, true);
                                }
                            }
                            holder.showCover = false;
                        }
                        // Binds every tagged visible image through the loaders and then clears the
                        // tags. It must run after all setImage and setTag calls above.
                        holder.bindTaggedImages();
                    }
                    // A font index outside 0..3 falls back to 0, which is 17.
                    int fontSize = holder.appConfig.fontSizeIndex;
                    int sizeIndex = fontSize < 0 || fontSize > 3 ? 0 : fontSize;
                    holder.titleView.setTextSize(AlbumItemHolder.textSizes[sizeIndex]);
                    // The title keeps right padding only while the small cover is shown beside it.
                    int rightPadding = holder.showCover ? (int) holder.resources.getDimension(R.dimen.cl) : 0;
                    holder.titleView.setPadding(0, 0, rightPadding, 0);
                    // Restyles colors, backgrounds and the buttons only when night mode has
                    // changed since this holder last styled the row.
                    if (holder.nightMode != AppSettings2.isNightMode()) {
                        holder.nightMode = AppSettings2.isNightMode();
                        boolean night = holder.nightMode;
                        NightModeHelper.apply(holder.rootView, night);
                        if (holder.item.readTimestamp > 0) {
                            holder.titleView.setTextColor(holder.resources.getColor(R.color.c1));
                        } else {
                            holder.titleView.setTextColor(holder.resources.getColor(R.color.bz));
                        }
                        holder.playIcon.setImageResource(R.color.g8);
                        holder.sourceView.setTextColor(holder.resources.getColorStateList(R.color.c3));
                        holder.timeView.setTextColor(holder.resources.getColorStateList(R.color.c3));
                        UIUtils.setViewBackground(holder.iconView, R.drawable.cp);
                        UIUtils.setViewBackground(holder.singleCover, R.drawable.gp);
                        UIUtils.setViewBackground(holder.imageLeft, R.color.t);
                        UIUtils.setViewBackground(holder.imageCenter, R.color.t);
                        UIUtils.setViewBackground(holder.imageRight, R.color.t);
                        UIUtils.setViewBackground(holder.coverImage, R.color.t);
                        holder.leftButton.setTextColor(ContextCompat.getColorStateList(holder.context, R.color.ce), false);
                        holder.leftButton.setDrawable(ContextCompat.getDrawable(holder.context, R.drawable.nv), true);
                        holder.leftButton.setBackgroundResource(R.drawable.hz);
                        holder.rightButton.setTextColor(ContextCompat.getColorStateList(holder.context, R.color.ce), false);
                        holder.rightButton.setDrawable(ContextCompat.getDrawable(holder.context, R.drawable.nv), true);
                        holder.rightButton.setBackgroundResource(R.drawable.hz);
                        ColorFilter filter;
                        // A null filter removes the night tint when switching back to day.
                        if (night) {
                            filter = NightColorFilter.getFilter();
                        } else {
                            filter = null;
                        }
                        holder.singleCover.setColorFilter(filter);
                        holder.coverImage.setColorFilter(filter);
                        holder.imageLeft.setColorFilter(filter);
                        holder.imageCenter.setColorFilter(filter);
                        holder.imageRight.setColorFilter(filter);
                    }
                    // Clears only the horizontal padding, keeping top and bottom.
                    holder.rootView.setPadding(0, holder.rootView.getPaddingTop(), 0, holder.rootView.getPaddingBottom());
                    holder.leftButton.setDrawable((Drawable) null, false);
                }
                // The play icon is hidden on every row. The playing article's title gets c9 and
                // every other title gets bz, replacing the read color set above.
                holder.playIcon.setVisibility(View.GONE);
                if (a.groupId == currentItemId) {
                    holder.titleView.setTextColor(resources.getColorStateList(R.color.c9));
                } else {
                    holder.titleView.setTextColor(resources.getColorStateList(R.color.bz));
                }
            }
            return view;
        }
    }
}
