/*
 * Holds CtrlFlag values passed as an EnumSet to IVideoController.initMediaView.
 */
package com.ss.android.article.base.feature.video;

public interface IMediaViewLayout {

    public static enum CtrlFlag {
        hideCloseBtn,
        alwayShowBackBtn,
        alwayShowMediaView,
        fixedSize;
    }
}
