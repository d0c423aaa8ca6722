/*
 * Holds a feed ad's ImageView and implements OnFeedChangedListener with an onDataChanged that does
 * nothing.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.widget.ImageView;

import com.ss.android.article.base.feature.feed.OnFeedChangedListener;

public final class FeedAdImageHolder
        implements OnFeedChangedListener
{
    public ImageView imageView;

    @Override
    public final void onDataChanged()
    {
    }
}
