package com.ss.android.article.base.feature.detail2;

import com.ss.android.action.comment.model.Comment;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.IVideoFullscreen;

import org.json.JSONObject;

/**
 * The page a detail activity hosts (article, picture group or video): the activity hands the
 * title bar and tool bar actions to the visible page and asks it about the shown item. A page
 * that does not take an action keeps the default, which does nothing and reports no item.
 */
public interface DetailPage {
    /**
     * The only member without a default, so every page has to answer it.
     */
    boolean isVisible();

    default void sendEvent(String tag, JSONObject extra) {
    }

    default void sendClickEvent(String tag, JSONObject extra) {
    }

    default void sendAdEvent(String tag, JSONObject extra) {
    }

    /**
     * An ad is declined by default: none is shown and no ad action is handled.
     */
    default boolean shouldShowAd(Article article) {
        return false;
    }

    default boolean checkAdAction(Article article, int action) {
        return false;
    }

    /**
     * Null, and the zeros below, mean the page reports no item; callers have to treat them as
     * absent.
     */
    default Article getArticle() {
        return null;
    }

    default long getItemId() {
        return 0L;
    }

    default int getItemType() {
        return 0;
    }

    default long getGroupId() {
        return 0L;
    }

    default int getDisplayMode() {
        return 0;
    }

    default int getPageType() {
        return 0;
    }

    default void finishDetail() {
    }

    default void setVideoFullscreen(IVideoFullscreen fullscreen) {
    }

    default void shareToWeibo() {
    }

    default void shareWith(int shareWay) {
    }

    default void showShareMenu() {
    }

    default void showBottomShare() {
    }

    default void showMoreMenu() {
    }

    default void showCommentPanel() {
    }

    default void writeComment() {
    }

    default void onCommentSent(Comment comment) {
    }

    /**
     * By default a back press is ignored.
     */
    default void handleBackPressed() {
    }
}
