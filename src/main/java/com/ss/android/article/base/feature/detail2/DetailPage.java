package com.ss.android.article.base.feature.detail2;

import com.ss.android.action.comment.model.Comment;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.IVideoFullscreen;

import org.json.JSONObject;

/**
 * The page a detail activity hosts (article, picture group or video): the activity hands the
 * title bar and tool bar actions to the visible page and asks it about the shown item.
 */
public interface DetailPage {
    boolean isVisible();

    void sendEvent(String tag, JSONObject extra);

    void sendClickEvent(String tag, JSONObject extra);

    void sendAdEvent(String tag, JSONObject extra);

    boolean shouldShowAd(Article article);

    boolean checkAdAction(Article article, int action);

    Article getArticle();

    long getItemId();

    int getItemType();

    long getGroupId();

    int getDisplayMode();

    int getPageType();

    void finishDetail();

    void setVideoFullscreen(IVideoFullscreen fullscreen);

    void shareToWeibo();

    void shareWith(int shareWay);

    void showShareMenu();

    void showBottomShare();

    void showMoreMenu();

    void showCommentPanel();

    void writeComment();

    void onCommentSent(Comment comment);

    void handleBackPressed();
}
