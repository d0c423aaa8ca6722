/*
 * Chooses between VideoPlayerController and VideoController by reading AppSettings2's new-player
 * switch on each call, so creating, fetching and releasing all follow the switch as it stands at
 * that moment. createCompactController always builds a VideoController, and the flag-taking
 * createController and obtainController both delegate to createControllerWithFlags.
 */
package com.ss.android.video;

import android.content.Context;
import android.view.ViewGroup;

import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.video.IMediaViewLayout;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.common.video.IVideoControllerFactory;
import com.ss.android.video.player.VideoPlayerController;

import java.util.EnumSet;

public class VideoControllerFactory implements IVideoControllerFactory,
        com.ss.android.article.common.module.VideoControllerFactory {

    @Override
    public final IVideoController createController(Context context, ViewGroup container, boolean shouldBeSeekEnable) {
        // The switch is read on each call, not cached, so a change applies to the next controller
        // built.
        return AppSettings2.getInstance().isNewVideoPlayerEnabled() ?
                new VideoPlayerController(context, container, shouldBeSeekEnable) :
                new VideoController(context, container, shouldBeSeekEnable);
    }

    @Override
    public final IVideoController createControllerWithFlags(Context context, ViewGroup container,
            boolean shouldBeSeekEnable, EnumSet<IMediaViewLayout.CtrlFlag> flags) {
        return AppSettings2.getInstance().isNewVideoPlayerEnabled() ?
                new VideoPlayerController(context, container, shouldBeSeekEnable, flags) :
                new VideoController(context, container, shouldBeSeekEnable, flags);
    }

    @Override
    public final void release() {
        // Releases the shared instance of whichever implementation the switch selects when this is
        // called.
        if (AppSettings2.getInstance().isNewVideoPlayerEnabled()) {
            VideoPlayerController.releaseInstance();
        } else {
            VideoController.reset();
        }
    }

    @Override
    public final IVideoController getController() {
        // Returns that implementation's shared instance instead of building a new one.
        return AppSettings2.getInstance().isNewVideoPlayerEnabled() ?
                VideoPlayerController.getInstance() : VideoController.getInstance();
    }

    @Override
    public final IVideoController createCompactController(Context context, ViewGroup container, boolean shouldBeSeekable,
            EnumSet<IMediaViewLayout.CtrlFlag> flags) {
        // Ignores the new-player switch, so compact controllers are always the VideoController
        // implementation.
        return new VideoController(context, container, shouldBeSeekable, flags);
    }

    /** The module factory's name for createControllerWithFlags. */
    @Override
    public final IVideoController createController(Context context, ViewGroup container, boolean shouldBeSeekEnable,
            EnumSet<IMediaViewLayout.CtrlFlag> flags) {
        return createControllerWithFlags(context, container, shouldBeSeekEnable, flags);
    }

    /** A new controller each time, like createController. */
    @Override
    public final IVideoController obtainController(Context context, ViewGroup container, boolean shouldBeSeekEnable,
            EnumSet<IMediaViewLayout.CtrlFlag> flags) {
        return createControllerWithFlags(context, container, shouldBeSeekEnable, flags);
    }
}
