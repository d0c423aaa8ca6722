/*
 * Handles a tap on a related-article cell: it finds the article from the tapped view's tag,
 * throttles repeated taps, logs the click and opens the article. The holder given at construction
 * supplies mode, context, resources and fromGid, while the tagged holder supplies the article and
 * title view. Navigation prefers the article's page URL, then its plain URL, then a detail screen
 * started by Intent. It is skipped when a DetailView host says shouldShowAd for the item. Any
 * exception inside is caught and printed, so it never leaves onClick.
 */
package com.ss.android.article.base.feature.detail.presenter;

import android.content.Intent;
import android.view.View;

import com.ss.android.article.base.feature.detail2.DetailView;
import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;
import com.ss.android.article.base.feature.detail2.view.NewVideoDetailActivity;
import com.ss.android.common.event.EventLogger;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.browser.UrlHelper;
import com.ss.android.newmedia.util.UrlOpener;

import org.json.JSONException;
import org.json.JSONObject;

final class RelatedItemClickListener implements View.OnClickListener {
    /**
     * Holder that owns this listener; it is read for mode, context, resources and fromGid.
     */
    private RelatedItemHolder holder;

    RelatedItemClickListener(RelatedItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        RelatedItemHolder holder = this.holder;
        try {
            if (view == null) {
                return;
            }
            // The article is taken from the clicked view's tag; a tag that is not a
            // RelatedItemHolder makes the click do nothing.
            Object tag = view.getTag();
            RelatedItemHolder itemHolder = null;
            if (tag instanceof RelatedItemHolder) {
                itemHolder = (RelatedItemHolder) tag;
            }
            long currTime = System.currentTimeMillis();
            // Taps within 1000 ms of the article's lastClickTime are dropped; e.g. a last click at
            // 5000 ms ignores a tap at 5600 ms and accepts one at 6000 ms. This listener updates
            // lastClickTime only outside mode 2.
            if ( (itemHolder != null)
                    && (itemHolder.item != null)
                    && (itemHolder.item.groupId > 0)
                    && (currTime - itemHolder.item.lastClickTime >= 1000) ) {
                long groupId = itemHolder.item.groupId;
                long itemId = itemHolder.item.itemId;
                int aggrType = itemHolder.item.itemType;

                // Outside mode 2 the click is stamped on the article and the title switches to the
                // clicked color, the same color the adapter uses for clicked articles on later
                // binds.
                if (holder.mode != 2) {
                    itemHolder.item.lastClickTime = currTime;
                    itemHolder.titleView.setSelected(false);
                    if (itemHolder.item.lastClickTime > 0) {
                        itemHolder.titleView.setTextColor(holder.resources.getColorStateList(R.color.c1));
                    }
                }
                JSONObject extra_json = new JSONObject();
                if (holder.mode == 2) {
                    try {
                        extra_json.put("item_id", itemId);
                    } catch (JSONException e) {
                        // ignore the exception
                    }
                } else {
                    if (holder.fromGid > 0) {
                        try {
                            extra_json.put("from_gid", holder.fromGid);
                        } catch (JSONException e) {
                        }
                    }

                    // If a specific external app package can open the outer schema, the URL goes
                    // to that app, an event is logged and the rest of the navigation is skipped;
                    // otherwise the click falls through.
                    String openUrlYouku = itemHolder.item.outerSchema;
                    if (!android.support.a.a.AppHelpers.isEmpty(openUrlYouku)) {
                        boolean success = UrlOpener.canOpenWithPackage(holder.context, "com.youku.phone", openUrlYouku);
                        if (success) {
                            UrlOpener.openUrl(holder.context, openUrlYouku);
                            // event enter_youku
                            EventLogger.logEvent(holder.context, "detail",
                                    "enter_youku");
                            return;
                        }
                    }

                    // Logs the related-gallery click with fromGid as the value.
                    EventLogger.logEvent(holder.context, "detail",
                            "click_related_gallery",
                            holder.fromGid, 0);
                }

                // When the host is a DetailView that wants to show an ad for this item, no page is
                // opened here.
                if ( !(holder.context instanceof DetailView) || !((DetailView) holder.context).shouldShowAd(itemHolder.item)) {
                    String url;
                    // openPageUrl wins over openUrl, and whichever is used is normalized before
                    // opening.
                    if (!android.support.a.a.AppHelpers.isEmpty( itemHolder.item.openPageUrl)) {
                        url = UrlHelper.normalizeUrl( itemHolder.item.openPageUrl);
                        UrlOpener.openUrl( holder.context, url);
                    } else {
                        if (!android.support.a.a.AppHelpers.isEmpty( itemHolder.item.openUrl)) {
                            url = UrlHelper.normalizeUrl( itemHolder.item.openUrl);
                            UrlOpener.openUrl( holder.context, url);
                        } else {
                            // Without any URL, a detail Intent carries the ids, type, flags and
                            // source; the video detail screen replaces the default when groupFlags
                            // carry the video flag.
                            Intent intent = new Intent( holder.context, NewDetailActivity.class);
                            intent.putExtra("view_single_id", true);
                            intent.putExtra("group_id", groupId);
                            intent.putExtra("item_id", itemId);
                            intent.putExtra("aggr_type", aggrType);
                            intent.putExtra("detail_source", "click_related");
                            intent.putExtra("group_flags", itemHolder.item.groupFlags);
                            if (android.support.a.a.AppHelpers.hasVideoFlag((long) itemHolder.item.groupFlags)) {
                                intent.setClass( holder.context, NewVideoDetailActivity.class);
                            }
                            if (holder.fromGid > 0) {
                                intent.putExtra( "from_gid", holder.fromGid);
                            }
                            holder.context.startActivity(intent);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
