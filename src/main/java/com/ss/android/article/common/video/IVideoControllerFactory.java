package com.ss.android.article.common.video;

import android.content.Context;
import android.view.ViewGroup;

import com.ss.android.article.base.feature.video.IMediaViewLayout;
import com.ss.android.article.base.feature.video.IVideoController;

import java.util.EnumSet;

/**
 * Makes the video controllers of the feed and the detail pages, and holds the shared one.
 */
public interface IVideoControllerFactory {
    IVideoController createController(Context context, ViewGroup container, boolean seekable);

    /**
     * Same as createController, with the given control flags of the media layout.
     */
    IVideoController createControllerWithFlags(Context context, ViewGroup container, boolean seekable,
            EnumSet<IMediaViewLayout.CtrlFlag> flags);

    /**
     * Lets go of the shared controller the factory holds.
     */
    void release();

    /**
     * The shared controller the factory holds.
     */
    IVideoController getController();

    /**
     * Takes the same arguments as createControllerWithFlags.
     */
    IVideoController createCompactController(Context context, ViewGroup container, boolean seekable,
            EnumSet<IMediaViewLayout.CtrlFlag> flags);
}
