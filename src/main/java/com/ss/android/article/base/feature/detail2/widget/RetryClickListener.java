/*
 * Click handler for a DetailErrorView that passes both the click and the clicked view to that
 * view's retryClickListener; when no listener is set, the click is ignored.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.view.View;

/**
 * 重试按钮点击事件
 * 在外部设置了重试点击listener的情况下，交给外部处理
 */
final class RetryClickListener implements View.OnClickListener
{
    private DetailErrorView errorView;

    RetryClickListener(final DetailErrorView view)
    {
        errorView = view;
    }

    @Override
    public final void onClick(View paramView)
    {
        if (errorView.retryClickListener != null)
        {
            errorView.retryClickListener.onClick(paramView);
            return;
        }
    }
}
