/*
 * Click handler for a DetailTitleBar's children that reads the clicked view's id and forwards the
 * click to the matching receiver on the title bar. Most ids go to onChildViewClickCallback, id y0
 * goes to userAvatarClickListener, and id xv goes to followQuestionListener. Each branch checks
 * its receiver for null, so a click with no receiver set does nothing, as does any id not listed.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.view.View;

import com.ss.android.account.utils.ThrottledClickListener;
import com.ss.android.essay.criticism.R;

final class TitleBarClickListener extends ThrottledClickListener
{
    private DetailTitleBar titleBar;

    TitleBarClickListener(final DetailTitleBar bar)
    {
        titleBar = bar;
    }

    @Override
    public final void onThrottledClick(View paramView)
    {
        int i = paramView.getId();

        // Ids gq and ik both call onBackClicked, and xt and y4 both call onMoreClicked, so either
        // view of a pair has the same effect.
        if (i == R.id.gq)
        {
            if (titleBar.onChildViewClickCallback != null)
            {
                titleBar.onChildViewClickCallback.onBackClicked();
            }
        }
        else if (i == R.id.xt)
        {
            if (titleBar.onChildViewClickCallback != null)
            {
                titleBar.onChildViewClickCallback.onMoreClicked();
            }
        }
        else if (i == R.id.y0)
        {
            if (titleBar.userAvatarClickListener != null)
            {
                titleBar.userAvatarClickListener.onAvatarClicked();
            }
        }
        else if (i == R.id.ik)
        {
            if (titleBar.onChildViewClickCallback != null)
            {
                titleBar.onChildViewClickCallback.onBackClicked();
            }
        }
        else if (i == R.id.y8)
        {
            if (titleBar.onChildViewClickCallback != null)
            {
                titleBar.onChildViewClickCallback.onWechatShareClicked();
            }
        }
        else if (i == R.id.y7)
        {
            if (titleBar.onChildViewClickCallback != null)
            {
                titleBar.onChildViewClickCallback.onQqShareClicked();
            }
        }
        else if (i == R.id.eh)
        {
            if (titleBar.onChildViewClickCallback != null)
            {
                // This is the only callback that receives the clicked view itself.
                titleBar.onChildViewClickCallback.onAddressEditClicked(paramView);
            }
        }
        else if (i == R.id.y4)
        {
            if (titleBar.onChildViewClickCallback != null)
            {
                titleBar.onChildViewClickCallback.onMoreClicked();
            }
        }
        else if (i == R.id.y6)
        {
            if (titleBar.onChildViewClickCallback != null)
            {
                titleBar.onChildViewClickCallback.onQzoneShareClicked();
            }
        }
        else if ((i == R.id.xv) &&
                (titleBar.followQuestionListener != null) )
        {
            // Reached only when the id is xv and followQuestionListener is set, because the null
            // check is part of the else-if condition.
            titleBar.followQuestionListener.onClick(paramView);
        }
    }
}
