/*
 * Shows a history list of feed articles; it extends ReadHistoryFragment but loads items through
 * its own FeedHandler and ArticleQueryTask. Each queryData call bumps a request number and passes
 * the behotTime of the last loaded item as the cursor, and onQueryResultWithFlag appends only the
 * reply to the latest request. onActivityCreated and onLoginStateChanged both hide the login tip
 * and show the list.
 */
package com.ss.android.article.base.feature.favorite;

import android.os.Bundle;
import android.support.a.a.AppHelpers;
import android.view.View;

import com.ss.android.article.base.feature.feed.presenter.ArticleQueryObj;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryTask;
import com.ss.android.article.base.feature.feed.presenter.FeedHandler;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.essay.criticism.R;
import com.ss.android.model.ItemIdentity;

import java.util.List;

public final class FeedRefreshHistoryFragment extends ReadHistoryFragment {
    /**
     * Request counter; each query carries it as its category id, so replies to older requests can
     * be recognised and dropped.
     */
    private int pageNumber2;
    private FeedHandler presenter2;

    public FeedRefreshHistoryFragment() {
        this.presenter2 = new FeedHandler(this);
    }

    @Override
    public final void refreshListHook() {
        if(this.mData.isEmpty()) {
            showNoDataView();
        } else {
            hideNoDataView();
        }
    }

    @Override
    public final void onQueryResultWithFlag(boolean cached, ArticleQueryObj articleQueryObj) {
        // Example: after two queries pageNumber2 is 2, so a reply tagged 1 is ignored; replies
        // whose cached flag is false are skipped too.
        if(isViewValid() && articleQueryObj != null && articleQueryObj.categoryId == this.pageNumber2 && cached) {
            List<CellRef> articles = this.mAppData.parseCellRefs(articleQueryObj.articleList);
            // newItemsOnly filters the parsed articles against mData; when it returns nothing,
            // hasMore is cleared, which ends paging.
            List<CellRef> newArticles = AppHelpers.newItemsOnly(this.mData, articles, true);
            this.mListData.hasMoreRemote = articleQueryObj.hasError;
            if(newArticles.isEmpty()) {
                this.mListData.hasMore = false;
            }
            this.mData.addAll(newArticles);
            this.refreshList();
        }
    }

    @Override
    public final void onLoginStateChanged(boolean unused, int messageResId) {
        if(this.loginTipView != null && this.mPullRefreshList != null) {
            this.loginTipView.setVisibility(View.GONE);
            this.mPullRefreshList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final int getViewLayout() {
        return R.layout.bk;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.loginTipView.setVisibility(View.GONE);
        this.mPullRefreshList.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onResume() {
        // Each resume issues another query, which also advances pageNumber2.
        super.onResume();
        this.queryData();
    }

    @Override
    public final int getListType() {
        return 10;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mFooter.hide();
        this.mPullRefreshList.setRefreshing(false);
    }

    @Override
    public final void queryData() {
        long l = 0;
        // The cursor is 0 for an empty list, otherwise the behotTime of the last item in mData.
        this.pageNumber2 = this.pageNumber2 + 1;
        if(!this.mData.isEmpty()) {
            l = this.mData.get(this.mData.size() - 1).behotTime;
        }
        new ArticleQueryTask(this.getContext(), this.presenter2, new ArticleQueryObj(this.pageNumber2, "__all__", l, "", "")).start();
    }

    @Override
    public final void onDeleteFavorClick(CellRef cellRef) {
    }

    @Override
    public final String getListCategory() {
        return null;
    }

    @Override
    public final void onEvent(String event, ItemIdentity item) {
    }

    @Override
    public final void onEvent(String event) {
    }
}
