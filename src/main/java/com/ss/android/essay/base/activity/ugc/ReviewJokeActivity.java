/*
 * Shows pending jokes one at a time for review. loadNext fetches a joke for the essay tag on a
 * worker thread, and onLoaded shows it on the main thread. submit then posts the verdict and loads
 * the next joke. The busy flag and currentId decide, through setBusy, which of the three buttons
 * can be used. Skip stays usable whenever nothing is loading, so it also retries after a failed
 * load.
 */
package com.ss.android.essay.base.activity.ugc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ss.android.essay.base.EssayAppContext;
import com.ss.android.http.legacy.message.NameValuePair;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reviewing posted jokes: one pending joke at a time from the review api, with "funny", "not
 * funny" and "skip". A verdict is sent to the server and the next joke is loaded.
 */
public class ReviewJokeActivity extends Activity {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    TextView contentView;
    Button likeButton;
    Button dislikeButton;
    Button skipButton;
    /**
     * Group id of the joke on screen, or 0 when none is loaded; the like and dislike buttons need
     * it to be positive.
     */
    long currentId;
    /**
     * True while a fetch or submit is running; submit returns at once while it is set.
     */
    boolean busy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        ScrollView scroll = new ScrollView(this);
        contentView = new TextView(this);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        scroll.addView(contentView);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        likeButton = addButton(buttons, "好笑", 1);
        dislikeButton = addButton(buttons, "不好笑", 2);
        skipButton = addButton(buttons, "跳过", 0);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        loadNext();
    }

    /**
     * Each button gets weight 1 and a width of 0, so the three buttons share the row equally;
     * verdict is captured for its click.
     */
    private Button addButton(LinearLayout parent, String text, final int verdict) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(verdict);
            }
        });
        parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    /**
     * For example, after "no pending jokes" currentId is 0, so only skip is enabled, and tapping
     * it reloads.
     */
    private void setBusy(boolean busy) {
        this.busy = busy;
        likeButton.setEnabled(!busy && currentId > 0);
        dislikeButton.setEnabled(!busy && currentId > 0);
        skipButton.setEnabled(!busy);
    }

    void loadNext() {
        // Disables all buttons before the request starts, so no verdict can be sent for the old
        // joke while the next one loads.
        setBusy(true);
        contentView.setText("加载中…");
        final String tag = EssayAppContext.getInstance().getEssayTag();
        new Thread("ReviewFetchThread") {
            @Override
            public void run() {
                // The tag is URI-encoded; a null tag is sent as an empty value.
                final JSONObject json = UgcApi.get(UgcApi.REVIEW_FETCH_URL + "?tag=" + android.net.Uri.encode(tag != null ? tag : ""));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoaded(json);
                    }
                });
            }
        }.start();
    }

    void onLoaded(JSONObject json) {
        // A screen that is closing ignores late answers.
        if (isFinishing()) return;
        JSONObject data = json != null ? json.optJSONObject("data") : null;
        // optLong returns 0 for a missing group_id, so an answer without an id is treated as
        // having no joke.
        if (data != null && data.optLong("group_id") > 0) {
            currentId = data.optLong("group_id");
            contentView.setText(data.optString("content"));
        } else {
            currentId = 0;
            // A null json means the request failed (UgcApi.get returns null on any failure), while
            // a non-null json without a joke means the queue is empty.
            contentView.setText(json == null ? "加载失败，点击跳过重试" : "暂时没有需要审核的段子");
        }
        setBusy(false);
    }

    /** verdict 1 funny, 2 not funny, 0 skip (nothing is sent). */
    void submit(final int verdict) {
        if (busy) return;
        // Captured before the thread starts so the verdict goes to the joke that was on screen at
        // the tap.
        final long id = currentId;
        // A skip, or a verdict with no joke loaded, sends nothing and just fetches again.
        if (verdict == 0 || id <= 0) {
            loadNext();
            return;
        }
        setBusy(true);
        new Thread("ReviewSubmitThread") {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new NameValuePair("group_id", String.valueOf(id)));
                params.add(new NameValuePair("verdict", String.valueOf(verdict)));
                // The answer is not read; the next joke loads whether or not the server accepted
                // the verdict.
                UgcApi.post(UgcApi.REVIEW_SUBMIT_URL, params);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) loadNext();
                    }
                });
            }
        }.start();
    }
}
