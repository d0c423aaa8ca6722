/*
 * Drives the comment list's footer view. Each show method makes the root visible with a fixed
 * message and sets whether it takes taps. One click handler on the root always calls
 * CommentActivity.loadMoreComments, so the same tap serves both "more" and every retry state. hide
 * collapses both the root and the text.
 */
package com.ss.android.sdk.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ss.android.newmedia.R;

/**
 * The footer of the comment list: hidden, "loading", "more" (a tap loads the next page) or an
 * error line (no network, timeout, network error, load error; a tap retries).
 */
public class CommentFooter {
    private final CommentActivity activity;
    private final View root;
    private final TextView text;

    public CommentFooter(CommentActivity activity, View root) {
        this.activity = activity;
        this.root = root;
        // The text view is looked up in the root's parent, not in the root itself. If root is
        // null, has no parent, or the id is not a TextView, text stays null: visibility still
        // changes but no message is shown.
        View t = root != null ? ((View) root.getParent() != null ? ((View) root.getParent()).findViewById(R.id.ss_text) : null) : null;
        this.text = t instanceof TextView ? (TextView) t : null;
        if (root != null) {
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentFooter.this.activity.loadMoreComments();
                }
            });
        }
    }

    private void show(String message, boolean clickable) {
        if (root == null) return;
        root.setVisibility(View.VISIBLE);
        // The loading state is shown unclickable, so a tap cannot start a second load while one is
        // running.
        root.setClickable(clickable);
        if (text != null) {
            text.setVisibility(View.VISIBLE);
            text.setText(message);
        }
    }

    /**
     * Returns its argument unchanged, so every message is the literal passed in.
     */
    private String str(String fallback) {
        return fallback;
    }

    public void hide() {
        if (root != null) root.setVisibility(View.GONE);
        if (text != null) text.setVisibility(View.GONE);
    }

    public void showLoading() {
        show(str("正在加载…"), false);
    }

    public void showMore() {
        show(str("查看更多评论"), true);
    }

    public void showNoNetwork() {
        show(str("没有网络连接，点击重试"), true);
    }

    public void showNetworkTimeout() {
        show(str("网络超时，点击重试"), true);
    }

    public void showNetworkError() {
        show(str("网络错误，点击重试"), true);
    }

    public void showLoadError() {
        show(str("加载失败，点击重试"), true);
    }

    /**
     * Package-private access to the owning activity, used as a Context.
     */
    Context getContext() {
        return activity;
    }
}
