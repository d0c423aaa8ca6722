/*
 * Base swipe screen that hosts a top video player. init finds the holder frame in the root view,
 * the controller is built lazily from that holder on first request, and its media is released on
 * pause.
 */
package com.ss.android.article.base.feature.video;

import android.view.View;
import android.widget.FrameLayout;

import com.ss.android.article.common.module.VideoControllerFactoryProxy;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.activity.BaseSwipeActivity;

public abstract class BaseVideoActivity extends BaseSwipeActivity implements IVideoControllerContext {

    protected FrameLayout mTopVideoHolder;
    protected IVideoController mVideoController;

    @Override
    public IVideoController getVideoController() {
        // Returns null while no holder has been found, since building a controller needs one;
        // after that the same instance is reused.
        if(mVideoController == null && mTopVideoHolder != null) {
            mVideoController =  VideoControllerFactoryProxy.getInstance().createController(this,mTopVideoHolder,true);
        }
        return mVideoController;
    }

    @Override
    public void init() {
        super.init();
        if(mRootView != null) {
            final View container = mRootView.findViewById(R.id.s6);
            // A missing view, or a view of another type, leaves mTopVideoHolder null.
            if (container instanceof FrameLayout) {
                mTopVideoHolder = (FrameLayout) container;
            }
        }
    }

    @Override
    public void initVideoView() {
        VideoControllerFactoryProxy.getInstance().getController().initMediaView(this,mTopVideoHolder,true, null);

    }

    @Override
    public boolean isStreamTab() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mVideoController != null) {
            mVideoController.releaseMedia();
        }
    }
}
