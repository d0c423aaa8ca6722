/*
 * Opens the media's PgcActivity page from the article title bar. The click is first logged as
 * click_titlebar_pgc, then the page is started with the stored media id, the article's item id and
 * the article_top_titlebar source.
 */
package com.ss.android.article.base.feature.detail2.article;

import android.view.View;

import com.ss.android.article.base.feature.pgc.PgcActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class PgcTitleClickListener implements View.OnClickListener {
    private NewArticleDetailFragment fragment;
    private long mediaId;

    PgcTitleClickListener(NewArticleDetailFragment newArticleDetailFragment, long id) {
        this.fragment = newArticleDetailFragment;
        this.mediaId = id;
    }

    @Override
    public final void onClick(View v) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("item_id", this.fragment.article.itemId);
            jsonObj.put("media_id", this.mediaId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.fragment.logEvent("click_titlebar_pgc");
        // The fragment's article must be non-null when the click arrives, since its itemId is read
        // without a check.
        PgcActivity.start(this.fragment.context, this.mediaId, this.fragment.article.itemId, "article_top_titlebar");
    }
}
