package com.ss.android.sdk;

import com.ss.android.sdk.model.DiggRequest;

/** Told when a comment was posted, so the page shows it first. */
public interface CommentPostListener {
    /**
     * Called on the main thread, after the comment dialog was dismissed.
     */
    void prependComment(DiggRequest request);
}
