/*
 * Handles horizontal swipes on the video detail page. A swipe toward next re-enables auto play,
 * logs a back-gesture event with the entry source and the group id, and closes the hosting
 * activity. A swipe toward previous is left unhandled.
 */
package com.ss.android.article.base.feature.detail2.video;

import com.ss.android.common.event.EventLogger;
import com.ss.android.common.ui.view.SwipeOverlayFrameLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 左右滑动监听
 */
final class BackGestureHandler implements SwipeOverlayFrameLayout.SwipeListener {

    private VideoDetailFragment fragment;

    BackGestureHandler(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onSwipeNext() {
        fragment.setAutoPlayEnabled(true);
        try {
            JSONObject extJson = new JSONObject();
            extJson.put("enter_from", fragment.getEnterFrom());
            // A JSON failure only skips this event; the activity still finishes below.
            EventLogger.onEvent(fragment.context, "detail", "back_gesture", fragment.groupId, 0, extJson);
        } catch (JSONException e) {
        }
        fragment.getActivity().finish();
        return true;

    }

    @Override
    public final boolean onSwipePrevious() {
        return false;
    }

}
