/*
 * Builds its bottom-docked layout in code: an EditText that takes the spare width, plus a button.
 * The box is opened with open() and sends on a worker thread. The posting flag and the disabled
 * button block a second send until onPosted, run back on the main looper, clears them. On success
 * the article's comment count goes up, the box is emptied and dismissed, and the comment goes to
 * the listener; on failure only a toast shows and the typed text stays.
 */
package com.ss.android.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ss.android.account.AccountDataManager;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.NameValuePair;
import com.ss.android.model.Article;
import com.ss.android.sdk.core.CommentQueryThread;
import com.ss.android.sdk.model.DiggRequest;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment box of the comment page: a text field (a reply starts with the quoted comment) and
 * a send button. Sending posts the comment to the server (AccountDataManager.postMessageUrl:
 * group_id, item_id, text, reply_comment_id) off the main thread; the posted comment goes to the
 * post listener so the page shows it first. Empty text is not sent.
 */
public class CommentDialog extends Dialog {
    /**
     * Posts onPosted to the main looper, so views are touched on the UI thread, not on the worker
     * that send starts.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final EditText input;
    private final Button sendButton;
    private CommentPostListener postListener;
    private Article article;
    private long replyId;
    private boolean posting;

    public CommentDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.HORIZONTAL);
        // 8dp converted to pixels for the screen density; for example, density 2.0 gives 16px of
        // padding on each side.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        box.setPadding(pad, pad, pad, pad);
        input = new EditText(context);
        input.setMinLines(2);
        input.setGravity(Gravity.TOP);
        // Width 0 with weight 1 lets the field fill whatever width the button leaves.
        box.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                send();
            }
        });
        box.addView(sendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(box);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            // Brings up the keyboard as soon as the box is shown.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    public void setPostListener(CommentPostListener listener) {
        this.postListener = listener;
    }

    /** Opens the box for a comment on article; replyTo (may be null) is the quoted comment. */
    public void open(Article article, String replyTo, long replyId) {
        // Without an article there is nothing to post to, so the box stays closed and earlier
        // state is kept.
        if (article == null) return;
        this.article = article;
        this.replyId = replyId;
        input.setText(replyTo != null ? replyTo : "");
        // Puts the cursor at the start, ahead of any quoted text.
        input.setSelection(0);
        show();
    }

    void send() {
        // Article, text and reply id are copied on the main thread, so the worker posts the values
        // of this send even if open() changes the fields meanwhile.
        final Article target = article;
        final String text = input.getText() != null ? input.getText().toString().trim() : "";
        // Returns without sending while a post is in flight, when no article was opened, or when
        // the text is empty after trimming.
        if (posting || target == null || TextUtils.isEmpty(text)) return;
        posting = true;
        sendButton.setEnabled(false);
        final long reply = replyId;
        new Thread("CommentPostThread") {
            @Override
            public void run() {
                DiggRequest posted = null;
                try {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new NameValuePair("group_id", String.valueOf(target.groupId)));
                    params.add(new NameValuePair("item_id", String.valueOf(target.itemId)));
                    params.add(new NameValuePair("text", text));
                    // Only a positive id marks a reply; an id of 0 posts a top-level comment.
                    if (reply > 0) params.add(new NameValuePair("reply_comment_id", String.valueOf(reply)));
                    String response = NetworkUtils.executePost(8192, AccountDataManager.postMessageUrl, params);
                    if (response != null) {
                        JSONObject json = new JSONObject(response);
                        // Only a "success" message counts. When the data can't be parsed into a
                        // comment, a bare DiggRequest carrying the sent text is used so the page
                        // still shows it.
                        if ("success".equals(json.optString("message"))) {
                            posted = CommentQueryThread.parseComment(json.optJSONObject("data"));
                            if (posted == null) {
                                posted = new DiggRequest();
                                posted.text = text;
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                // A null response, a non-success message or any exception leaves this null, which
                // onPosted reports as a failure.
                final DiggRequest result = posted;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPosted(result);
                    }
                });
            }
        }.start();
    }

    void onPosted(DiggRequest comment) {
        posting = false;
        sendButton.setEnabled(true);
        if (comment == null) {
            Toast.makeText(getContext(), "评论发送失败", Toast.LENGTH_SHORT).show();
            return;
        }
        input.setText("");
        // Raises the in-memory count, so pages reading this Article show the new total without a
        // reload.
        if (article != null) article.commentCount++;
        // The box is dismissed before the listener is told, so the page that shows the new comment
        // is no longer covered.
        dismiss();
        if (postListener != null) postListener.prependComment(comment);
    }
}
