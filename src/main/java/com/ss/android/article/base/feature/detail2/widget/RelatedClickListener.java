/*
 * Handles a click on a related-article row using the RelatedItemHolder stored as the clicked
 * view's tag. If that holder has info with a positive groupId, it stamps lastClickTime on the
 * listener's own holder, recolors the title, logs "click_related" and opens the page url.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.view.View;

import com.ss.android.article.base.feature.detail2.DetailKeyProvider;
import com.ss.android.common.event.EventLogger;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.util.UrlOpener;

/** 相关内容点击事件处理 */
final class RelatedClickListener implements View.OnClickListener {
    private RelatedItemHolder holder;

    RelatedClickListener(RelatedItemHolder holder) {
        this.holder = holder;
    }

    public final void onClick(View view) {
        RelatedItemHolder holder = this.holder;
        if (view != null) {
            try {
                Object tag = view.getTag();
                // A view without a holder tag, or whose info is missing or has groupId 0 or less,
                // is ignored.
                RelatedItemHolder itemHolder = tag instanceof RelatedItemHolder ?
                        (RelatedItemHolder) tag : null;
                if (itemHolder != null && itemHolder.info != null &&
                        itemHolder.info.groupId > 0) {
                    holder.lastClickTime = System.currentTimeMillis();
                    itemHolder.titleView.setSelected(false);
                    if (holder.lastClickTime > 0)
                        itemHolder.titleView.setTextColor(holder.resources
                                .getColor(R.color.bx));
                    // The event category is the context's key when it is a DetailKeyProvider, and
                    // "detail" otherwise.
                    if (holder.context instanceof DetailKeyProvider) {
                        String key = ((DetailKeyProvider) holder.context).getKey();
                        EventLogger.logEvent(holder.context, key, "click_related", holder.groupId,
                                0L);
                    } else {
                        EventLogger.logEvent(holder.context, "detail", "click_related", holder
                                .groupId, 0L);
                    }
                    if (!android.support.a.a.AppHelpers.isEmpty(holder.info.openPageUrl))
                        UrlOpener.open(holder.context, holder.info.openPageUrl);
                }
            } catch (Throwable throwable) {
                // Any error from logging or opening the url is printed and swallowed here instead
                // of leaving onClick.
                throwable.printStackTrace();
            }
        }
    }
}
