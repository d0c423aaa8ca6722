package com.ss.android.article.base.feature.main;

/**
 * The server asks for a newer contacts upload: the version is taken over once the main screen has
 * laid out.
 */
final class ContactsUploadRunnable implements Runnable {
    private final ArticleMainActivity activity;

    ContactsUploadRunnable(ArticleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only the version is saved here; this runnable uploads nothing.
        activity.saveUploadContactVersion();
    }
}
