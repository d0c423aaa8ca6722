/*
 * Builds the pages of the essay detail screen from the activity's essays list, one scrolling page
 * per position, and keeps a holder for each built page keyed by its position. Holders are added
 * when a page is built and dropped when it is released, so they always mirror the pages currently
 * alive. The activity supplies the list, the dimming filter and loadMore; the host tells whether
 * the screen is still usable. Built items can be collected for impressions, and a successful
 * action event makes the pages rebuild.
 */
package com.ss.android.essay.base.activity;

import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ss.android.essay.base.app.DetailPageHolder;
import com.ss.android.essay.base.model.EssayItem;
import com.ss.android.newmedia.ad.AdLayout;
import com.ss.android.sdk.ActionEvent;
import com.ss.android.sdk.app.DetailPagerAdapter;

import java.util.List;

/**
 * The pages of the essay detail screen: one scrolling page per essay of the screen's list (its
 * text, then an ad banner slot). Showing one of the last two pages asks the screen for more.
 */
public class ExhibitionPagerAdapter extends DetailPagerAdapter {
    private final ExhibitionActivity activity;
    private final DetailPageHost host;
    private final SparseArray<DetailPageHolder> holders = new SparseArray<DetailPageHolder>();

    public ExhibitionPagerAdapter(ExhibitionActivity activity, DetailPageHost host) {
        this.activity = activity;
        this.host = host;
    }

    @Override
    protected List getItems() {
        // The activity's live list is returned, not a copy, so items appended by loadMore become
        // new pages.
        return activity.essays;
    }

    @Override
    protected View createPage(ViewGroup container, int position) {
        ScrollView page = new ScrollView(activity);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                activity.getResources().getDisplayMetrics());
        column.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(activity);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        text.setLineSpacing(0, 1.2f);
        List items = getItems();
        // A position past the end, or a null list, yields a page with no text instead of throwing.
        Object entry = items != null && position < items.size() ? items.get(position) : null;
        if (entry instanceof EssayItem) {
            text.setText(((EssayItem) entry).content);
        }
        // Only whether a gray filter exists matters here; when it does, the text is dimmed to 60%
        // opacity.
        if (activity.grayFilter != null) {
            text.setAlpha(0.6f);
        }
        column.addView(text);
        AdLayout adLayout = new AdLayout(activity);
        column.addView(adLayout);
        page.addView(column);
        container.addView(page);

        DetailPageHolder holder = new DetailPageHolder();
        holder.rootView = page;
        holder.adLayout = adLayout;
        holder.position = position;
        // Keyed by position, so rebuilding a page at the same position replaces its earlier
        // holder.
        holders.put(position, holder);

        // The last two positions ask for more: with 10 items, building page 8 or 9 calls loadMore.
        // With an empty list any position qualifies, since size minus 2 is -2.
        if (items != null && position >= items.size() - 2 && host.isAvailable()) {
            activity.loadMore();
        }
        return page;
    }

    @Override
    protected void releasePage(View page, int position) {
        // Without this removal, collectItems would keep reporting items whose pages are gone.
        holders.remove(position);
    }

    public DetailPageHolder getPageHolder(int position) {
        return holders.get(position);
    }

    /** The items whose pages are built now. */
    public void collectItems(List out) {
        List items = getItems();
        if (items == null || out == null) return;
        for (int i = 0; i < holders.size(); i++) {
            int position = holders.keyAt(i);
            // Skips holders whose position no longer fits the list, for example after the list
            // shrank.
            if (position >= 0 && position < items.size()) {
                out.add(items.get(position));
            }
        }
    }

    /** An action on an essay was done elsewhere: the built pages are rebuilt on the next layout. */
    public void onActionEvent(ActionEvent event) {
        if (event != null && event.success) {
            notifyDataSetChanged();
        }
    }
}
