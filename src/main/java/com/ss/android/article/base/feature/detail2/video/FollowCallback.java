/*
 * Event-bus listener that reports follow and unfollow actions from the video detail page as
 * "rt_follow" or "rt_unfollow". It acts only for the subscribe/unsubscribe event type, and only
 * while new-style app logging is on. It builds a JSON payload and sends it through the fragment
 * with the fragment's last stay key.
 */
package com.ss.android.article.base.feature.detail2.video;

import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventListener;
import com.ss.android.newmedia.BaseAppData;

import org.json.JSONException;
import org.json.JSONObject;

final class FollowCallback implements EventListener {
    private VideoDetailFragment fragment;

    FollowCallback(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object onCallback(Object... args) {
        if ((EventBus.EventType) args[0] == BaseAppData.videoSubOrUnsubType
                && AppSettings2.getInstance().getAppLogSettings().isAppLogNew()) {
            // args[1] holds the follow flag and args[2] the article. A null article leaves out
            // to_user_id, but the event is still sent.
            boolean follow = (Boolean) args[1];
            Article article = (Article) args[2];

            JSONObject jsonObject = new JSONObject();
            try {
                if (article != null) {
                    jsonObject.put("to_user_id", article.getPublisherId());
                }
                jsonObject.put("follow_type", "from_group");
                jsonObject.put("source", "article_detail");
                jsonObject.put("server_source", 30);
                jsonObject.put("position", "title_below");
            } catch (JSONException e) {
                // ignore
            }
            String eventName = follow ? "rt_follow" : "rt_unfollow";
            VideoDetailFragment.sendEventWithJson(fragment, eventName, jsonObject, fragment.lastStayKey);
        }
        return null;
    }
}
