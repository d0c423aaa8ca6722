package com.ss.android.essay.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ss.android.essay.base.model.EssayItem;
import com.ss.android.essay.base.model.ItemQuery;
import com.ss.android.essay.base.task.QueryCallback;
import com.ss.android.essay.base.task.QueryCallbackHandler;
import com.ss.android.essay.base.task.QueryThread;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab of the favorites screen: the favorite items of a user (argument "user_id", -1 for the
 * signed-in user; "tag" for the item kind), loaded page by page from the item list api with this
 * tab's list type, shown as a list of their texts. Scrolling near the end loads the next page.
 */
public abstract class BaseFavoriteFragment extends Fragment implements QueryCallback {
    /** Favorites of the signed-in user. */
    public static final int LIST_TYPE_MY_FAVORITE = 4;
    /** Favorites of another user. */
    public static final int LIST_TYPE_USER_FAVORITE = 5;

    protected final List<EssayItem> items = new ArrayList<EssayItem>();
    /**
     * Stays -1 when there are no arguments. Its value is sent as the "user_id" extra of every
     * query.
     */
    protected long userId = -1L;
    protected String tag;
    private ArrayAdapter<String> adapter;
    private final QueryCallbackHandler callback = new QueryCallbackHandler(this);
    /**
     * Counts the queries sent. Only the answer to the latest one is taken.
     */
    private int requestId;
    private boolean loading;
    private boolean hasMore = true;
    private boolean shownOnce;

    /** The list type of the api query of this tab. */
    protected abstract int getListType();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            userId = args.getLong("user_id", -1L);
            tag = args.getString("tag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        ListView list = new ListView(context);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Loads when the last visible row is within two of the end. For example, with 20
                // rows and 8 visible from row 11, 19 >= 18 loads. An empty list never loads from
                // here; the first page comes from onTabShown.
                if (total > 0 && first + visible >= total - 2) {
                    loadMore();
                }
            }
        });
        return list;
    }

    /** The tab became the shown one: the first time it loads its first page. */
    public void onTabShown() {
        if (!shownOnce) {
            shownOnce = true;
            refresh();
        }
    }

    public void refresh() {
        items.clear();
        hasMore = true;
        // Clears loading so a query still running cannot block the new first page. Its late answer
        // is then dropped, because loadMore bumps the request id.
        loading = false;
        if (adapter != null) adapter.clear();
        loadMore();
    }

    void loadMore() {
        // Allows one query at a time, none after the last page, and none once the fragment is
        // detached.
        if (loading || !hasMore || getActivity() == null) return;
        loading = true;
        requestId++;
        // The next page is bounded by the sort time of the last item held. The first page uses 0.
        long maxTime = items.isEmpty() ? 0L : items.get(items.size() - 1).sortTime;
        String extra = "user_id=" + userId;
        // Asks for 20 items a page.
        ItemQuery query = new ItemQuery(requestId, false, tag, 0L, maxTime, 20, getListType(),
                items.isEmpty(), false, false, extra, 0);
        new QueryThread(getActivity(), callback, query).start();
    }

    @Override
    public void onQueryFinished(boolean success, ItemQuery query) {
        // Answers to superseded queries are ignored and leave the loading flag alone.
        if (query == null || query.requestId != requestId) return;
        loading = false;
        // A failed page keeps hasMore, so the next scroll near the end asks for it again.
        if (!success || getActivity() == null) return;
        // An empty page stops further loading even when the answer says there is more.
        hasMore = query.hasMore && !query.items.isEmpty();
        items.addAll(query.items);
        if (adapter != null) {
            for (EssayItem item : query.items) {
                // A null text becomes an empty row, so the rows stay aligned with items.
                adapter.add(item.content != null ? item.content : "");
            }
        }
    }
}
