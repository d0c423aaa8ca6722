/*
 * Runnable that holds an article, its base model and extra info, and hands all of them to
 * AnswerDetailLoader.deliverDetail when it runs.
 */
package com.ss.android.wenda.answer.detail2;

import com.ss.android.article.base.feature.detail.model.ArticleExtraInfo;
import com.ss.android.article.base.feature.model.Article;

final class DetailLoadRunnable implements Runnable
{
    private AnswerDetailLoader activity;
    private Article item;
    /**
     * This Article type comes from the com.ss.android.model package and is distinct from the
     * imported Article.
     */
    private com.ss.android.model.Article extra;
    private ArticleExtraInfo articleInfo;

    DetailLoadRunnable( AnswerDetailLoader activity1, Article article, com.ss.android.model.Article baseitem, ArticleExtraInfo articleextrainfo )
    {
        activity = activity1;
        item = article;
        extra = baseitem;
        articleInfo = articleextrainfo;
    }

    @Override
    public final void run()
    {
        AnswerDetailLoader.deliverDetail( activity, item, extra, articleInfo );
    }

}
