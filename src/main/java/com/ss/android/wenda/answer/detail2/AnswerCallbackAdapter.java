/*
 * Bridges the generic AsyncLoader callback to AnswerDetailLoader. The background step loads
 * article info for an article and a string, and the loaded step hands the result to the loader's
 * presenter listener.
 */
package com.ss.android.wenda.answer.detail2;

import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.model.Article;

final class AnswerCallbackAdapter implements com.ss.android.common.load.AsyncLoader.LoaderCallback
{
    private AnswerDetailLoader owner;

    AnswerCallbackAdapter( AnswerDetailLoader loader )
    {
        owner = loader;
    }

    @Override
    public final Object loadInBackground( Object obj, Object obj1, Object obj2 )
    {
        Article article = (Article)obj1;
        String s = (String)obj2;
        return owner.loadArticleInfo( article, s );
    }

    @Override
    public final void onLoaded( Object obj, Object obj1, Object obj2, Object obj3 )
    {
        Article article = (Article)obj1;
        ArticleInfo articleinfo = (ArticleInfo)obj3;
        // If presenterRef.get() returns null, the loaded article info is dropped and nobody is
        // notified.
        DetailLoader.DetailLoadListener detailloadlistener = owner.presenterRef.get();
        if( detailloadlistener != null )
        {
            detailloadlistener.onArticleInfoLoaded( article, articleinfo );
        }
    }

}
