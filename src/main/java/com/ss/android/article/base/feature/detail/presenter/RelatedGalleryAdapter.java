/*
 * Feeds a grid of related articles and reports which cells were seen through the impression base
 * class. getView inflates or reuses a cell and fills a RelatedItemHolder with the article, title,
 * thumbnail and click listener. It then attaches the holder for impressions when isEnabled allows.
 * getListener lazily builds one recorder keyed by gid and saveActionData flushes it, so gid must
 * be set before either does anything. onVisible and onHidden toggle the inherited enabled flag and
 * attach or detach the adapter, while enabled2 is a second gate on top of it.
 */
package com.ss.android.article.base.feature.detail.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.action.impression.AbsImpressionAdapter;
import com.ss.android.action.impression.ActionListener;
import com.ss.android.action.impression.ImpressionItem;
import com.ss.android.action.impression.ImpressionManager;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.common.app.LifecycleListener;
import com.ss.android.essay.criticism.R;
import com.ss.android.theme.NightModeHelper;

import java.util.List;

/**
 * 推荐相关内容的 adapter 对象。
 */
public final class RelatedGalleryAdapter extends AbsImpressionAdapter<GridView> implements LifecycleListener {
    /**
     * Group id the impressions are recorded under; while it is empty, getListener returns null and
     * saveActionData does nothing.
     */
    public String gid;
    /**
     * Backing list; getCount and getItemAt treat null as empty.
     */
    public List<Article> items;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Article the related items are shown for; its groupId becomes each holder's fromGid, or 0
     * when it is null.
     */
    private Article headerItem;
    private Resources resources;
    private int itemWidth;
    private int itemHeight;

    /**
     * Mode handed to every new holder; only the constructor assigns it, so every holder built here
     * gets mode 2.
     */
    private int viewMode;
    /**
     * Must be true, besides the inherited enabled flag, for isEnabled and canShow to pass, so
     * cells join impression tracking only once the owner sets it.
     */
    public boolean enabled2;

    public RelatedGalleryAdapter(Context context, List<Article> items, Article headerItem) {
        this.items = items;
        this.headerItem = headerItem;
        this.context = context;
        viewMode = 2;
        resources = context.getResources();
        inflater = LayoutInflater.from(this.context);
        int padding = resources.getDimensionPixelOffset(R.dimen.d4);
        // Cell width is half of the screen width minus the dimension offset; e.g. a 1080 px screen
        // with a 20 px offset gives (1080 - 20) / 2 = 530 px.
        itemWidth = (UIUtils.getScreenWidth(this.context) - padding) / 2;
        // The cast truncates, so a 530 px width gives (int) 346.67 = 346 px.
        itemHeight = (int) (itemWidth * 0.6540881F); // 缩略图的高宽比
    }

    /**
     * Returns null for a null list; on a real list, an out-of-range index throws from List.get.
     */
    private Article getItemAt(int i) {
        if (items == null) {
            return null;
        }
        return items.get(i);
    }

    /**
     * Both gates, the inherited one and enabled2, must be open; getView checks this before
     * attaching a holder.
     */
    @Override
    public final boolean isEnabled() {
        return super.isEnabled() && enabled2;
    }

    /**
     * Impressions are allowed only while enabled2 is set, on top of the base-class rule.
     */
    @Override
    public final boolean canShow(int position, ImpressionItem item) {
        return super.canShow(position, item) && enabled2;
    }

    /**
     * Creates the recorder on the first call with a non-empty gid and reuses it afterwards; before
     * gid is set it returns null, and a later call can still create it.
     */
    @Override
    public final ActionListener getListener() {
        if (listener == null && !android.support.a.a.AppHelpers.isEmpty(gid)) {
            listener = ImpressionManager.getInstance().createRecorder(12, gid, null);
        }
        return listener;
    }

    /**
     * Hands the collected impressions to the ImpressionManager under gid; this is a no-op until
     * getListener has created the recorder.
     */
    public final void saveActionData() {
        if ((listener != null) && !android.support.a.a.AppHelpers.isEmpty(gid)) {
            ImpressionManager.getInstance().recordImpression(listener, gid);
        }
    }

    public void onDetach() {
    }

    /**
     * Re-enables tracking but attaches only when there are items, so an empty list stays detached.
     */
    public void onVisible() {
        enabled = true;
        if (getCount() > 0) {
            attachAdapter();
        }
    }

    /**
     * Detaches before clearing the flag, the reverse order of onVisible.
     */
    public void onHidden() {
        detachAdapter();
        enabled = false;
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * The position doubles as the id, so an id follows the slot and not the article when the list
     * changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelatedItemHolder holder;
        // A fresh cell gets a new holder with its own click listener, a two-line title and the
        // fixed thumbnail size from the constructor; recycled cells keep that size.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ex, null);
            holder = new RelatedItemHolder(context, viewMode);
            holder.thumbnail = (NightModeAsyncImageView) convertView.findViewById(R.id.a0j);
            holder.titleView = (TextView) convertView.findViewById(R.id.a0k);
            holder.titleView.setLines(2);
            convertView.setTag(holder);
            ViewGroup.LayoutParams thumbnailParams = holder.thumbnail.getLayoutParams();
            thumbnailParams.width = itemWidth;
            thumbnailParams.height = itemHeight;
            holder.thumbnail.setLayoutParams(thumbnailParams);
        } else {
            holder = (RelatedItemHolder) convertView.getTag();
            // A recycled view that carries no holder tag is returned as is, without binding.
            if (holder == null) {
                return convertView;
            }
        }
        Article topic = getItemAt(position);
        if (topic != null) {
            holder.clickArea = convertView.findViewById(R.id.dy);
            holder.titleView = (TextView) convertView.findViewById(R.id.a0k);
            holder.thumbnail = (NightModeAsyncImageView) convertView.findViewById(R.id.a0j);
            // The click area gets the holder's own listener again on every bind.
            holder.clickArea.setOnClickListener(holder.clickListener);
            // fromGid is 0 when there is no header item, and RelatedItemClickListener sends it
            // only when it is positive.
            long fromGid = (headerItem == null) ? 0 : headerItem.groupId;
            // Articles without a positive groupId are left unbound, though their key is still set
            // below and the holder may still be attached.
            if (topic != null && topic.groupId > 0) {
                holder.item = topic;
                holder.fromGid = fromGid;
                if (holder.item != null) {
                    // Mode 2 shows the plain title; mode 1 adds tag highlighting, clicked-state
                    // styling and text sizing.
                    if (holder.mode == 2) {
                        holder.titleView.setText(holder.item.title);
                    } else if (holder.mode == 1) {
                        String itemTitle = holder.item.title;
                        // A title containing a space gets one trailing space appended, e.g. "a b"
                        // becomes "a b ".
                        if (!TextUtils.isEmpty(holder.item.title) && holder.item.title.contains(" ")) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(holder.item.title).append(" ");
                            itemTitle = sb.toString();
                        }
                        if (holder.item.tags != null && !holder.item.tags.isEmpty()) {
                            int color = holder.resources.getColor(R.color.c9);
                            holder.titleView.setText(android.support.a.a.AppHelpers.highlightTags(itemTitle, holder.item.tags, color));
                        } else {
                            holder.titleView.setText(itemTitle);
                        }
                        // The title is disabled once the article has been clicked, i.e. once
                        // lastClickTime is positive.
                        boolean enabled = holder.item.lastClickTime <= 0;
                        holder.titleView.setEnabled(enabled);
                    }
                }
                NightModeAsyncImageView imageView = holder.thumbnail;
                if ((imageView != null) && (topic != null) && (topic.middleImage != null)) {
                    android.support.a.a.AppHelpers.bindImage(imageView, topic.middleImage);
                }
                if (holder.mode != 2) {
                    int textSizeIndex;
                    // Settings outside 0..3 fall back to index 0; e.g. index 3 gives 17 sp, and
                    // index 5 gives 15 sp.
                    if (holder.appSettings.textSizeIndex < 0 || holder.appSettings.textSizeIndex > 3) {
                        textSizeIndex = 0;
                    } else {
                        textSizeIndex = holder.appSettings.textSizeIndex;
                    }
                    holder.titleView.setTextSize((float) TextSizes.textSizes[textSizeIndex]);
                }
                // Night styling is reapplied only when the holder's cached flag differs from the
                // global setting, so repeated binds in the same theme skip it. At night the
                // thumbnail gets a gray filter, by day none.
                if (holder.mode != 2 && holder.nightMode != AppSettings2.isNightMode()) {
                    holder.nightMode = AppSettings2.isNightMode();
                    boolean isNightMode = holder.nightMode;
                    NightModeHelper.applyNightMode(holder.clickArea, isNightMode);
                    // Clicked articles get one title color and unclicked ones another.
                    if (holder.item.lastClickTime > 0) {
                        holder.titleView.setTextColor(holder.resources.getColor(R.color.c1));
                    } else {
                        holder.titleView.setTextColor(holder.resources.getColor(R.color.bz));
                    }
                    UIUtils.setBackgroundResource(holder.thumbnail, R.color.t);
                    ColorFilter mask = isNightMode ? UiUtils.getGrayFilter() : null;
                    holder.thumbnail.setColorFilter(mask);
                }
            }
            // The holder's impression key is derived from the article's group and item ids.
            holder.setKey(37, android.support.a.a.AppHelpers.relatedVideoKey(topic.groupId, topic.itemId, null));
            // The holder is attached for impressions only while both enable flags are set.
            if (isEnabled()) {
                attachItem(holder);
            }
        }
        return convertView;
    }
}
