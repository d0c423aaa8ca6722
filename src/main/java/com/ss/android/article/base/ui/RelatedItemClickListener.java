/*
 * Click listener for related album items. It reads the clicked view's tag as an AlbumItemHolder,
 * stamps the item's last click time, recolours its title and then opens the item. An item whose
 * openUrl the com.youku.phone app can open is opened there. Otherwise a click_album event is
 * logged and, unless the hosting DetailView handles it through checkAdAction, the openUrl, then
 * the articleUrl, then a detail activity built from the item's ids is opened. The listener's own
 * holder supplies the context, resources, album type and current item id. Any Throwable is caught
 * and printed, leaving earlier steps applied.
 */
package com.ss.android.article.base.ui;

import android.content.Intent;
import android.view.View;

import com.bytedance.frameworks.base.service.ServiceManager;
import com.ss.android.article.base.feature.detail2.DetailNavigator;
import com.ss.android.article.base.feature.detail2.DetailView;
import com.ss.android.common.event.EventLogger;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.browser.UrlHelper;
import com.ss.android.newmedia.util.UrlOpener;

import org.json.JSONException;
import org.json.JSONObject;

final class RelatedItemClickListener implements View.OnClickListener {
    private AlbumItemHolder holder;

    RelatedItemClickListener(AlbumItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        AlbumItemHolder holder = this.holder;
        try {
            if (v != null) {
                AlbumItemHolder itemHolder = null;
                Object tag = v.getTag();
                // A missing tag or one of another type is ignored, as is an item without a
                // positive groupId.
                if (tag instanceof AlbumItemHolder) {
                    itemHolder = ((AlbumItemHolder) tag);
                }
                if (itemHolder != null && itemHolder.item != null && itemHolder.item.groupId > 0) {
                    long groupId = itemHolder.item.groupId;
                    long itemId = itemHolder.item.itemId;
                    int aggrType = itemHolder.item.aggrType;
                    itemHolder.item.lastClickTime = System.currentTimeMillis();
                    itemHolder.titleView.setSelected(false);
                    if (itemHolder.item.lastClickTime > 0) {
                        itemHolder.titleView.setTextColor(holder.resources.getColorStateList(R.color.c1));
                    }
                    if (holder.currentItemId > 0) {
                        try {
                            new JSONObject().put("from_gid", holder.currentItemId);
                        } catch (JSONException e) {
                        }
                    }
                    String appLink = itemHolder.item.openUrl;
                    // An empty openUrl, or one that app cannot handle, falls through to the in-app
                    // path; the app path logs enter_youku under detail.
                    if (!android.support.a.a.AppHelpers.isEmpty(appLink) && UrlOpener.canOpenInApp(holder.context, "com.youku.phone", appLink)) {
                        UrlOpener.openUrl(holder.context, appLink);
                        EventLogger.onEvent(holder.context, "detail", "enter_youku");
                    } else {
                        // A positive videoSubjectId on the listener's own item is added as an
                        // extra to click_album; otherwise the event carries only the group id and
                        // album type.
                        if (holder.item.videoSubjectId > 0) {
                            JSONObject obj = new JSONObject();
                            try {
                                obj.put("video_subject_id", holder.item.videoSubjectId);
                            } catch (JSONException e) {
                            }
                            EventLogger.onEvent(holder.context, "video", "click_album",
                                    holder.item.groupId, holder.albumType, obj);
                        } else {
                            EventLogger.onEvent(holder.context, "video", "click_album",
                                    holder.item.groupId, holder.albumType);
                        }

                        // A DetailView host is asked first through checkAdAction with 1; when it
                        // returns true, nothing further is opened here.
                        if ((!(holder.context instanceof DetailView) || !((DetailView) holder.context).checkAdAction(holder.item, 1))) {
                            // Emptiness is checked on the clicked row's item, and the URL that is
                            // opened comes from the same item.
                            if (!android.support.a.a.AppHelpers.isEmpty(itemHolder.item.openUrl)) {
                                // URLs pass through UrlHelper.resolve before opening, for both
                                // openUrl and articleUrl.
                                String url = UrlHelper.resolve(itemHolder.item.openUrl);
                                UrlOpener.openUrl(holder.context, url);
                            } else if (!android.support.a.a.AppHelpers.isEmpty(itemHolder.item.articleUrl)) {
                                String url = UrlHelper.resolve(itemHolder.item.articleUrl);
                                UrlOpener.openUrl(holder.context, url);
                            } else {
                                // With no URL, the extras are gathered on a plain Intent and
                                // handed to the DetailNavigator service. It builds the video
                                // detail intent when the group flags carry the video flag and the
                                // normal detail intent otherwise.
                                Intent intent = new Intent();
                                intent.putExtra("view_single_id", true);
                                intent.putExtra("group_id", groupId);
                                intent.putExtra("item_id", itemId);
                                intent.putExtra("aggr_type", aggrType);
                                intent.putExtra("detail_source", "click_related");
                                intent.putExtra("group_flags", itemHolder.item.groupFlags);
                                // from_gid is added only when the listener's current item id is
                                // positive.
                                if (holder.currentItemId > 0) {
                                    intent.putExtra("from_gid", holder.currentItemId);
                                }
                                if (android.support.a.a.AppHelpers.hasVideoFlag(itemHolder.item.groupFlags)) {
                                    intent = ServiceManager.getService(DetailNavigator.class).createVideoDetailIntent(holder.context, intent.getExtras());
                                } else {
                                    intent = ServiceManager.getService(DetailNavigator.class).createDetailIntent(holder.context, intent.getExtras());
                                }
                                holder.context.startActivity(intent);
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
