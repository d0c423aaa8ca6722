package com.ss.android.article.base.feature.detail2.video;

/** Scrolls the video detail list to its comments, as asked when the page opened for them. */
final class CommentJumpRunnable implements Runnable {
    private VideoDetailFragment fragment;

    CommentJumpRunnable(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.scrollToComment(true, 2, true, false);
    }
}
