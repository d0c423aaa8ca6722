/*
 * Receives callbacks from the detail page's JS bridge and applies them to the answer fragment. An
 * added comment opens a share prompt, a content size change grows the header view, a link position
 * is stored, and when the page is ready the loading UI is hidden and the detail info is sent into
 * the page. Handlers that read pageViews check it for null first, except onSeriesLinkPosition.
 */
package com.ss.android.wenda.answer.detail2;

import android.view.View;
import android.webkit.WebView;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.webview.WebViewUtils;
import com.ss.android.action.comment.model.Comment;
import com.ss.android.article.base.feature.detail2.article.sections.DetailViewState;
import com.ss.android.article.base.feature.detail2.bridge.DetailJsBridge.PlayerListenerAdapter;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.util.ErrorReporter;
import com.ss.android.common.util.WebViewLoader;

import org.json.JSONException;
import org.json.JSONObject;

final class WebViewCallback extends PlayerListenerAdapter
{
    private AnswerDetailFragment host;

    WebViewCallback( AnswerDetailFragment answerdetailfragment )
    {
        host = answerdetailfragment;
    }

    @Override
    public final void onCommentAdded( String s, String s1, long l, int i )
    {
        // Acts only while the fragment is active and comments on the answer are not banned. The
        // comment position i is stored before showShare is called with s1 and l.
        if( host.isActive() )
        {
            DetailViewState detailviewstate = host.pageViews;
            Article article = host.answerItem;
            if( detailviewstate != null && article != null && !article.banComment && host.accountManager != null && host.articlePresenter != null )
            {
                host.commentPosition = i;
                host.articlePresenter.showShare( s1, l, true );
            }
        }
    }

    @Override
    public final void onContentResize( int i )
    {
        if( i >= 0 && host.appConfig.isWebViewResizeEnabled() && host.pageViews != null && host.pageViews.header != null )
        {
            // The content height is multiplied by the web view scale and capped at the scroll view
            // height: i=800 at a scale of 1.5 gives 1200, which is capped to 1000 when the scroll
            // view is 1000 pixels high.
            int j = (int)(i * WebViewUtils.getScale( host.pageViews.header ));
            int k = Math.min( j, host.pageViews.scrollView.getHeight() );
            // The header only grows here; a smaller size never shrinks it.
            if( host.pageViews.header.getLayoutParams().height < k )
            {
                host.pageViews.header.getLayoutParams().height = k;
                host.pageViews.header.requestLayout();
            }
        }
    }

    @Override
    public final void onPlayNativeVideo( String s, int i, int j, int k, int l, String s1 )
    {
    }

    @Override
    public final void onPlayVideo( String s, int i, int j, String s1 )
    {
    }

    @Override
    public final void onSeriesLinkPosition( int i )
    {
        // Stores the scaled position in pendingOffset; at a scale of 2, i=150 gives 300.
        int j = (int)(i * WebViewUtils.getScale( host.pageViews.header ));
        host.pendingOffset = j;
    }

    @Override
    public final void onWebViewReady( WebView webview )
    {
        if( LogUtil.isDebugEnabled() )
        {
            LogUtil.debugWithTag( AnswerDetailFragment.TAG, "onDomReady" );
        }
        if( !host.isActivityGone() && webview != null && host.answerItem != null && host.pageViews != null )
        {
            host.hideLoadingBar();
            // INVISIBLE keeps the layout space of the top progress bar, unlike GONE.
            UIUtils.setViewVisibility( host.topProgressBar, View.INVISIBLE );
            try
            {
                JSONObject jsonobject = new JSONObject();
                jsonobject.put( "article_type", host.answerItem.articleType );
                if( !android.support.a.a.AppHelpers.isEmpty( host.downloadAppExtra ) )
                {
                    jsonobject.put( "log_extra", host.downloadAppExtra );
                }
            }
            catch( JSONException jsonexception )
            {
            }
            AnswerDetailFragment.isAlwaysEnabled();
            // The isAuthor report runs only when the user id of the detail's author matches the
            // account manager's userId.
            if( host.detailModel != null && host.detailModel.user != null && host.detailModel.user.mUserId == host.accountManager.userId )
            {
                new ErrorReporter().report( "isAuthor", host.detailModel.user.mUserId == host.accountManager.userId );
            }
            // Pushes the detail info into the page through a javascript: URL. The value is
            // inserted as a quoted, escaped string literal.
            if( host.pageViews != null && host.pageViews.viewBinder != null && host.pageViews.viewBinder.articleInfo != null && host.pageViews.viewBinder.articleInfo.wendaData != null )
            {
                WebViewLoader.load( host.pageViews.header, (new StringBuilder( "javascript:set_info(" )).append( JSONObject.quote( host.pageViews.viewBinder.articleInfo.wendaData.rawJson ) ).append( ")" ).toString() );
            }
        }
    }

    @Override
    public final void setTitleBarPgcVisible( boolean flag )
    {
        // markUserInteracted is called only while no ad has loaded; the PGC header is toggled in
        // both cases.
        if( !host.adLoaded )
        {
            AnswerDetailFragment.markUserInteracted( host );
        }
        AnswerDetailFragment.togglePgcHeader( host, flag );
    }

}
