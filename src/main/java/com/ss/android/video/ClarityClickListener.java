/*
 * On click, logs a clarity_click event carrying the player's clarityCount and a video_clarity
 * status, then slides the player's clarity container in or out.
 */
package com.ss.android.video;

import android.view.View;

import com.ss.android.common.event.EventLogger;

import org.json.JSONException;
import org.json.JSONObject;

final class ClarityClickListener implements View.OnClickListener {
    private MediaViewLayout player;

    public final void onClick(View v) {
        try {
            JSONObject json = new JSONObject();
            json.put("num", this.player.clarityCount);
            EventLogger.onEvent(this.player.context, "video", "clarity_click", this.player.getGroupId(), 0L, json);
            // This status line runs only if building the JSON succeeds; a JSONException skips it,
            // but the slide below still runs.
            com.bytedance.article.common.monitor.MonitorLogger.logStatus("video_clarity", 0, null);
        } catch (JSONException e) {
        }
        // The slide is skipped while the container is empty or not yet laid out (width 0); the
        // flag passed is whether translationX is currently at or below 0.
        if ((this.player.clarityContainer.getChildCount() > 0) && (this.player.clarityContainer.getWidth() > 0))
            MediaViewLayout.animateTranslationX(this.player.clarityContainer, this.player.clarityContainer.getWidth(), this.player.clarityContainer.getTranslationX() <= 0.0F);
    }

    ClarityClickListener(MediaViewLayout player) {
        this.player = player;
    }
}
