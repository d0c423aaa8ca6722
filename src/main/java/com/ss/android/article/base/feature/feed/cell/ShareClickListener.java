/*
 * Click listener that fills the owner's video list callback with list-share extras and asks it to
 * share the owner's article, choosing the share type by which view was tapped.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.View;

import com.ss.android.essay.criticism.R;

import org.json.JSONException;
import org.json.JSONObject;

final class ShareClickListener implements View.OnClickListener {

    private VideoFeedCell owner;

    ShareClickListener(VideoFeedCell inst) {
        owner = inst;
    }

    @Override
    public final void onClick(View v) {
        // A null view, callback or article ends the click with nothing changed.
        if (null == v || owner.videoListCallback == null || owner.feedItem3 == null) {
            return;
        }

        JSONObject extra = new JSONObject();
        try {
            extra.put("source_type", "video");
            extra.put("section", "list_share");
            extra.put("fullscreen", "notfullscreen");
            extra.put("icon_seat", "exposed");
        } catch (JSONException e) {
        }
        // The section and extras are set before the id check, so a tap on an unmatched id still
        // updates them.
        owner.videoListCallback.section = "list";
        owner.videoListCallback.setExtras(extra);

        // R.id.hs maps to share type 1, R.id.hr to 3 and R.id.ht to 2; any other id shares
        // nothing.
        int id = v.getId();
        if (id == R.id.hs) {
            owner.videoListCallback.shareItem(1, owner.feedItem3);
        } else if (id == R.id.hr) {
            owner.videoListCallback.shareItem(3, owner.feedItem3);
        } else if (id == R.id.ht) {
            owner.videoListCallback.shareItem(2, owner.feedItem3);
        }
    }

}
