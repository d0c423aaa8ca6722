/*
 * Click handler that retries loading the answer feed: it shows the loading state on the error view
 * and asks answerLoader to load by item key.
 */
package com.ss.android.wenda.answer.detail2;

import android.view.View;

import com.ss.android.article.base.feature.model.Article;

final class ItemLoadClickListener implements android.view.View.OnClickListener
{
    private NewAnswerDetailActivity activity;

    ItemLoadClickListener( NewAnswerDetailActivity activity1 )
    {
        activity = activity1;
    }

    @Override
    public final void onClick( View view )
    {
        NewAnswerDetailActivity detailactivity = activity;
        Article article = detailactivity.article;
        // Without an article or a positive groupId no key can be built, so the click does nothing.
        if( detailactivity.groupId > 0 || article != null )
        {
            detailactivity.errorView.showLoading();
            String s;
            Article article2;
            if( article != null )
            {
                s = article.getItemKey();
                article2 = article;
            } else
            {
                // The key and a new Article are built from groupId, itemId and aggrType, while
                // loadFeed still gets the null article as its second argument.
                s = Article.buildItemKey( detailactivity.groupId, detailactivity.itemId );
                article2 = new Article( detailactivity.groupId, detailactivity.itemId, detailactivity.aggrType );
            }
            detailactivity.answerLoader.loadFeed( s, article, article2 );
        }
    }

}
