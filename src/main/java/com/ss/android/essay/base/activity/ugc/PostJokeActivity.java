/*
 * Sends a joke from a single text box to the user-content post api, tagged with the app's essay
 * tag. A tap on send trims the text, refuses empty text, and opens the sign-in screen when nobody
 * is signed in. onActivityResult calls send again once sign-in succeeds. The request runs on a
 * background thread, and its outcome comes back to the main thread through mainHandler into
 * onPosted. While posting is set, more taps are ignored and the button stays disabled.
 */
package com.ss.android.essay.base.activity.ugc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ss.android.essay.base.EssayAppContext;
import com.ss.android.http.legacy.message.NameValuePair;
import com.ss.android.sdk.account.AccountManager;
import com.ss.android.sdk.activity.LoginActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Posting a joke: a text box and a send button. The text goes to the ugc post api under the
 * essay tag; posting needs a signed-in user (the sign-in screen opens first). On success the
 * screen closes; the post then waits for review.
 */
public class PostJokeActivity extends Activity {
    /**
     * Request code of the sign-in screen; onActivityResult matches on it to resume the send.
     */
    static final int REQUEST_LOGIN = 12;
    /**
     * Bound to the main looper so onPosted runs on the UI thread even though the post runs on a
     * worker thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    EditText input;
    Button sendButton;
    /**
     * Set from the start of a request until onPosted and read by send, so a second tap cannot post
     * the same text twice.
     */
    boolean posting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns 12 dp into pixels for the current screen; for example, at a density of 3 this
        // gives 36 px of padding.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        input = new EditText(this);
        input.setGravity(Gravity.TOP);
        input.setMinLines(6);
        input.setHint("写下你的段子");
        // A height of 0 with weight 1 lets the text box take all the height the button leaves
        // free.
        root.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        sendButton = new Button(this);
        sendButton.setText("发表");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        root.addView(sendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /**
     * Reads the text before checking posting. An empty box only shows a toast, and a signed-out
     * user is sent to sign in without the flag being set.
     */
    void send() {
        final String text = input.getText() != null ? input.getText().toString().trim() : "";
        if (posting) return;
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!AccountManager.getInstance().isLogin()) {
            // onActivityResult calls send again after sign-in, so the text typed here is posted
            // without a second tap.
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
            return;
        }
        posting = true;
        sendButton.setEnabled(false);
        // The tag is read on the main thread and captured for the worker; a null tag is sent as an
        // empty value.
        final String tag = EssayAppContext.getInstance().getEssayTag();
        new Thread("PostJokeThread") {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new NameValuePair("content", text));
                params.add(new NameValuePair("tag", tag != null ? tag : ""));
                // UgcApi.post yields null for network errors, unparsable answers and any message
                // other than "success", so null is the only failure signal here.
                final JSONObject result = UgcApi.post(UgcApi.POST_URL, params);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPosted(result != null);
                    }
                });
            }
        }.start();
    }

    void onPosted(boolean success) {
        // Cleared before the isFinishing check so the flag never stays set, even when the screen
        // is closing.
        posting = false;
        if (isFinishing()) return;
        sendButton.setEnabled(true);
        if (success) {
            Toast.makeText(this, "发表成功，审核通过后将会展示", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, "发表失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored; only the sign-in state decides whether to retry, so a
        // cancelled sign-in leaves the text in place.
        if (requestCode == REQUEST_LOGIN && AccountManager.getInstance().isLogin()) {
            send();
        }
    }
}
