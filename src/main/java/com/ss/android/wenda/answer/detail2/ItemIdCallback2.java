package com.ss.android.wenda.answer.detail2;

import com.ss.android.article.base.feature.share.ItemIdCallback;

/**
 * Forwards the item id together with the detail params extra, which is null when there are no
 * params.
 */
final class ItemIdCallback2 implements ItemIdCallback
{
    private NewAnswerDetailActivity activity;

    ItemIdCallback2( NewAnswerDetailActivity activity1 )
    {
        activity = activity1;
    }

    @Override
    public final void onItemId( long l )
    {
        String s;
        if( activity.detailParams == null )
        {
            s = null;
        } else
        {
            s = activity.detailParams.extra;
        }
        NewAnswerDetailActivity.access$800( activity, l, s );
    }

}
