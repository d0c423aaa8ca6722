/*
 * Click handler that opens the owning cell's ad webUrl through UrlOpener, and does nothing when
 * AppHelpers.isEmpty reports that URL as empty.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.View;

import com.ss.android.newmedia.util.UrlOpener;

final class AdUrlClickListener
        implements View.OnClickListener
{
    private DownloadAdFeedCell owner;

    AdUrlClickListener(DownloadAdFeedCell holder)
    {
        owner = holder;
    }

    @Override
    public final void onClick(View paramView)
    {
        if (!android.support.a.a.AppHelpers.isEmpty(owner.adModel.webUrl))
            UrlOpener.open(owner.context, owner.adModel.webUrl);
    }
}
