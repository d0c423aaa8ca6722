/*
 * Opens links found in the post text through LinkOpener and then logs a "web_view" event whose
 * label depends on the holder's update and topic flags.
 */
package com.ss.android.article.base.feature.update.digg;

import android.content.Context;

import com.ss.android.article.base.links.LinkInfo;
import com.ss.android.article.base.links.LinkOpener;
import com.ss.android.common.event.EventLogger;

final class SpanWebListener extends LinkOpener {
    private UpdateViewHolder owner;

    SpanWebListener(UpdateViewHolder owner, Context ctx) {
        super(ctx);
        this.owner = owner;
    }

    @Override
    public final void openLink(LinkInfo li) {
        super.openLink(li);

        // For example, with isUpdate true and isTopic false the label is "update"; with both false
        // it is "update_list".
        String type = owner.isUpdate ? (owner.isTopic ? "topic" : "update")
                : (owner.isTopic ? "topic_list" : "update_list");
        EventLogger.onEvent(owner.activity, "web_view", type);
    }
}
