/*
 * Click handler shared by DetailToolBar's children. On every click it first posts
 * IVideoController.STOP_END_COVER on the EventBus, then maps the view id to one
 * ChildViewClickCallback method on the toolbar, skipping the call when no callback is set.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.view.View;

import com.ss.android.account.utils.ThrottledClickListener;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.common.event.EventBus;
import com.ss.android.essay.criticism.R;

final class ToolBarClickListener extends ThrottledClickListener
{
    private DetailToolBar toolBar;

    ToolBarClickListener(final DetailToolBar toolbar)
    {
        toolBar = toolbar;
    }

    @Override
    public final void onThrottledClick(View paramView)
    {
        // Posted before the id check, so it is sent even for clicks with no callback or an
        // unlisted id.
        EventBus.post(IVideoController.STOP_END_COVER);
        int i = paramView.getId();
        if (i == R.id.ze)
        {
            // Set before the callback check, so a write-comment click is recorded even when no
            // callback is set.
            toolBar.commentClicked = true;
            if (toolBar.childViewClickCallback != null)
            {
                toolBar.childViewClickCallback.onWriteCommentClicked();
            }
        }
        else if (i == R.id.zk)
        {
            if (toolBar.childViewClickCallback != null)
            {
                toolBar.childViewClickCallback.onFavorClicked();
            }
        }
        else if (i == R.id.zf)
        {
            if (toolBar.childViewClickCallback != null)
            {
                toolBar.childViewClickCallback.onCommentClicked();
            }
        }
        else if (i == R.id.zl)
        {
            if (toolBar.childViewClickCallback != null)
            {
                toolBar.childViewClickCallback.onShareClicked();
            }
        }
        else if ((i == R.id.zm) &&
                (toolBar.childViewClickCallback != null))
        {
            toolBar.childViewClickCallback.onBottomShareClicked();
        }  
    }
}
