/*
 * Listens on the event bus for follow and unfollow events on the article's publisher. When the new
 * app-log setting is on, it builds a JSON payload and passes it, with the fragment's eventExtra,
 * to the fragment's sendFollowEvent.
 */
package com.ss.android.article.base.feature.detail2.article;

import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventListener;
import com.ss.android.newmedia.BaseAppData;

import org.json.JSONException;
import org.json.JSONObject;

final class FollowCallback implements EventListener {

    private NewArticleDetailFragment fragment;

    FollowCallback(NewArticleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object onCallback(Object... objArr) {
        EventBus.EventType eventType = (EventBus.EventType) objArr[0];
        // Any other event type, or the old log mode, skips all logging and just returns null.
        if (eventType == BaseAppData.articleSubOrUnsubType && AppSettings2.getInstance().getAppLogSettings().isAppLogNew()) {
            // objArr[1] carries the new follow state: true logs rt_follow and false logs
            // rt_unfollow.
            boolean booleanValue = ((Boolean) objArr[1]).booleanValue();
            JSONObject jSONObject = new JSONObject();
            try {
                // With no article the payload only lacks to_user_id, and the event is still sent.
                if (this.fragment.article != null) {
                    jSONObject.put("to_user_id", this.fragment.article.getPublisherId());
                }
                jSONObject.put("follow_type", "from_group");
                jSONObject.put("source", "article_detail");
                jSONObject.put("server_source", 30);
                jSONObject.put("position", "title_below");
            } catch (JSONException e) {
            }
            this.fragment.sendFollowEvent(booleanValue ? "rt_follow" : "rt_unfollow", jSONObject, this.fragment.eventExtra);
        }
        return null;
    }
}
