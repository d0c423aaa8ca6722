/*
 * Gives a host access to its IVideoController, its video view setup and a stream-tab check.
 */
package com.ss.android.article.base.feature.video;

public interface IVideoControllerContext {

    IVideoController getVideoController();

    void initVideoView();

    boolean isStreamTab();

}
