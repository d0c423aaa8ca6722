/*
 * Binds avatar urls into image views through one ImageDisplayer built from the downloader's http
 * helper and image cache. Pause, resume, stop and destroy are passed straight to the displayer,
 * following the page's lifecycle.
 */
package com.ss.android.newmedia;

import android.widget.ImageView;

import com.ss.android.image.ImageDisplayer;

/**
 * Loads user avatars into image views (rounded when asked), with a placeholder until loaded;
 * pauses and resumes with its page.
 */
public class AvatarLoader {
    private final ImageDisplayer displayer;
    private final Object memoryCache;

    public AvatarLoader(int placeholderRes, Object memoryCache, ImageDownloader downloader, int size,
                        boolean square, int radius, boolean round) {
        this.memoryCache = memoryCache;
        // Images are rounded only when round is true and square is false; a square request
        // overrides round.
        this.displayer = new ImageDisplayer(placeholderRes, downloader.httpHelper, downloader.imageCache, size,
                radius, round && !square);
    }

    public void loadAvatar(ImageView view, String url) {
        displayer.displayImage(view, url);
    }

    /**
     * Does exactly what loadAvatar does.
     */
    public void bindAvatar(ImageView view, String url) {
        displayer.displayImage(view, url);
    }

    public void pause() {
        displayer.pause();
    }

    public void resume() {
        displayer.resume();
    }

    public void stop() {
        displayer.stop();
    }

    public void destroy() {
        displayer.destroy();
    }
}
