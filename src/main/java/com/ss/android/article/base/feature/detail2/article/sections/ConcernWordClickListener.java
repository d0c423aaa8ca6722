/*
 * Handles a tap on a concern word in an article detail. It builds a JSON extra with the item id,
 * the word's position and the word itself, logs a click event, then opens the word's link. The
 * presenter's articleInfo is read when the tap happens, not when the listener is built.
 */
package com.ss.android.article.base.feature.detail2.article.sections;

import android.view.View;

import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.common.event.EventLogger;
import com.ss.android.newmedia.util.UrlOpener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注词点击监听器
 *
 */
final class ConcernWordClickListener implements View.OnClickListener {
    private ArticleDetailBlockManager presenter;
    /**
     * 关注词的位置
     */
    private int position;
    private ArticleInfo.WordLink concernWord;

    ConcernWordClickListener(ArticleDetailBlockManager presenter, int relativePosition, ArticleInfo.WordLink concernWord) {
        this.presenter = presenter;
        this.position = relativePosition;
        this.concernWord = concernWord;
    }

    @Override
    public final void onClick(View v) {
        JSONObject extraJson = new JSONObject();
        try {
            extraJson.put("item_id", presenter.articleInfo.itemId);
            extraJson.put("position", position);
            extraJson.put("keyword", concernWord.word);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A defaultLimit of 101 logs under talk_detail with value 0. Otherwise a non-zero groupId
        // logs under detail with the presenter's itemId. If neither holds, no event is sent, but
        // the link is still opened below.
        if (presenter.articleInfo != null && presenter.articleInfo.defaultLimit == 101) {
            EventLogger.onEvent(presenter.activity, "talk_detail", "concern_words_click", presenter.articleInfo.groupId, 0L, extraJson);
        } else if (presenter.articleInfo != null && presenter.articleInfo.groupId != 0) {
            EventLogger.onEvent(presenter.activity, "detail", "concern_words_click", presenter.articleInfo.groupId, presenter.itemId, extraJson);
        }
        UrlOpener.openUrl(presenter.activity, concernWord.link);
    }
}
