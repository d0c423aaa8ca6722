/*
 * Share callback that, once an item id is known, shares it through
 * NewAnswerDetailActivity.shareWithEntry together with the title from the activity's extra info.
 */
package com.ss.android.wenda.answer.detail2;

import com.ss.android.article.base.feature.share.ArticleShareHelper.ItemIdCallback;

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
        // With no extra info loaded, the title passed on is null.
        if( activity.extraInfo == null )
        {
            s = null;
        } else
        {
            s = activity.extraInfo.title;
        }
        NewAnswerDetailActivity.shareWithEntry( activity, l, s );
    }

}
