/*
 * Feeds the search input's drop-down with two row types: word rows (type 0) and one footer row
 * (type 1). SuggestionFilter builds rows off the UI thread. An empty prefix loads stored history
 * from ArticleDbHelper followed by the footer, and a typed prefix loads matching words with the
 * prefix highlighted. publishResults then swaps the rows into items and sets historyMode. Row and
 * delete taps go to one shared SearchHistoryClickListener. ItemRemoveListener and
 * WidthUpdateListener collapse a deleted row, batching removals through animatingCount and
 * removedItems before items shrinks. SuggestionListener passes reports, picks, the clear request
 * and the empty-history event back to the host.
 */
package com.ss.android.article.base.feature.search;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.article.base.feature.app.cache.ArticleDbHelper;
import com.ss.android.essay.criticism.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class SearchHistoryAdapter extends BaseAdapter implements Filterable {

    private LayoutInflater inflater;
    SuggestionListener listener;
    private SuggestionFilter filter;
    Context context = null;
    /**
     * Limit passed to the history and suggestion queries and to deleteSearchWord.
     */
    int maxCount = 0;
    /**
     * Rows in display order; getCount, getItemViewType and getView all read from it by position.
     */
    final List<HistoryItem> items = new ArrayList<HistoryItem>();
    /**
     * Items whose removal animation has started; they are taken out of items in one batch when
     * animatingCount drops back to 0.
     */
    final List<HistoryItem> removedItems = new ArrayList<HistoryItem>();
    /**
     * True when the last published prefix was empty; it makes word rows show the delete button and
     * the history icon.
     */
    boolean historyMode = true;
    /**
     * Number of removal animations that have started and not yet ended.
     */
    int animatingCount;
    /**
     * One listener instance serves every word row, delete button and footer; each view carries its
     * own data in tags.
     */
    private View.OnClickListener itemClickListener = new SearchHistoryClickListener(this);
    Resources resources;

    public interface SuggestionListener {

        /** Logs a search event (for example "history_explore" or "clicksug_" + word). */
        public abstract void onSuggestionReport(String eventId);

        /** A history or suggestion word was picked: search for it. */
        public abstract void onSuggestionClick(String word);

        /** The clear button was tapped: ask before clearing the history. */
        public abstract void showClearHistoryDialog();

        /** The last history word was removed. */
        public abstract void onHistoryEmpty();
    }

    public SearchHistoryAdapter(Context context, int maxCount, SuggestionListener listener) {
        this.context = context;
        this.maxCount = maxCount;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
    }

    @Override
    public final int getCount() {
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag("suggestion", new StringBuilder("getCount = ").append(
                    String.valueOf(items.size()
                    )).toString());
        }
        return items.size();
    }

    @Override
    public final Filter getFilter() {
        // Created lazily and then reused, so every call returns the same filter.
        if (filter == null) {
            filter = new SuggestionFilter((byte) 0);
        }
        return filter;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        // The item's own type, 0 for a word row and 1 for the footer, selects the layout; it must
        // stay below the 2 returned by getViewTypeCount().
        return items.get(position).type;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 0:
                SuggestionViewHolder holder;
                // Only a fresh view is inflated and gets a holder of looked-up children; a
                // recycled view of this type brings its holder back from its tag.
                if (convertView == null) {
                    holder = new SuggestionViewHolder((byte) 0);
                    convertView = inflater.inflate(R.layout.g0, parent, false);
                    holder.root = convertView.findViewById(R.id.a4i);
                    holder.icon = (ImageView) convertView.findViewById(R.id.a4j);
                    holder.text = (TextView) convertView.findViewById(R.id.a4k);
                    holder.deleteButton = (ImageView) convertView.findViewById(R.id.oh);
                    holder.divider = convertView.findViewById(R.id.p);
                    // The delete button keeps its whole row view under R.id.as, so a delete tap
                    // can reach the row, not just the button.
                    holder.deleteButton.setTag(R.id.as, convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (SuggestionViewHolder) convertView.getTag();
                }
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.debugWithTag("suggestion", new StringBuilder("getView position = ").append(
                            String.valueOf(position)).append(" suggestion = ").append(items.get(position).text).
                            toString());
                }

                // Tags are rewritten on every bind because a recycled view may have shown another
                // item. The delete button gets the HistoryItem, and the row gets the word as a
                // plain String, since toString() drops any highlight span.
                holder.deleteButton.setTag(R.id.aq, items.get(position));
                holder.root.setTag(R.id.at, items.get(position).text.toString());
                holder.root.setOnClickListener(itemClickListener);
                holder.deleteButton.setOnClickListener(itemClickListener);
                Drawable d1;
                // History rows show the delete button and the history icon; suggestion rows hide
                // the delete button and dim their icon to alpha 64 out of 255.
                if (historyMode) {
                    holder.deleteButton.setVisibility(View.VISIBLE);
                    holder.icon.setImageDrawable(resources.getDrawable(R.drawable.kj));
                } else {
                    holder.deleteButton.setVisibility(View.GONE);
                    d1 = resources.getDrawable(R.drawable.ki);
                    if (d1 != null) {
                        d1.setAlpha(64);
                    }
                    holder.icon.setImageDrawable(d1);
                }
                holder.text.setText(items.get(position).text);
                holder.root.setBackgroundDrawable(resources.getDrawable(R.drawable.ah));
                holder.text.setTextColor(resources.getColor(R.color.bp));
                holder.deleteButton.setImageDrawable(resources.getDrawable(R.drawable.kh));
                holder.divider.setBackgroundColor(resources.getColor(R.color.ax));
                convertView.requestLayout();
                break;
            case 1:
                FooterViewHolder footViewHolder;
                if (convertView == null) {
                    footViewHolder = new FooterViewHolder((byte) 0);
                    convertView = inflater.inflate(R.layout.fz, parent, false);
                    footViewHolder.root = convertView.findViewById(R.id.a4h);
                    footViewHolder.label = (TextView) convertView.findViewById(R.id.de);
                    footViewHolder.divider = convertView.findViewById(R.id.p3);
                    convertView.setTag(footViewHolder);
                } else {
                    footViewHolder = (FooterViewHolder) convertView.getTag();
                }
                // The footer shares the row listener but sets no tags, so the listener can only
                // recognise it by the view it receives.
                footViewHolder.root.setOnClickListener(itemClickListener);

                footViewHolder.root.setBackgroundDrawable(resources.getDrawable(R.drawable.ah));
                footViewHolder.label.setTextColor(resources.getColor(R.color.c3));
                footViewHolder.divider.setBackgroundColor(resources.getColor(R.color.ax));
            default:
        }
        return convertView;
    }

    @Override
    public final int getViewTypeCount() {
        // Two layouts, word row and footer, matching item types 0 and 1.
        return 2;
    }

    final class SuggestionFilter extends Filter {

        private SearchHistoryAdapter adapter;

        private SuggestionFilter() {
            super();
            adapter = SearchHistoryAdapter.this;
        }

        SuggestionFilter(byte paramByte) {
            this();
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            List<HistoryItem> itemList = new ArrayList<HistoryItem>();
            if (LogUtil.isDebugEnabled()) {
                String msg = "null";
                if (prefix != null) {
                    msg = prefix.toString();
                }
                LogUtil.debugWithTag("suggestion", (new StringBuilder("prefix = ").append(msg)).toString());
            }
            List<String> suggestionList;
            HistoryItem item;
            if ((prefix == null) || (prefix.length() == 0)) {
                // empty input: show the stored history followed by the footer item
                suggestionList = ArticleDbHelper.getInstance(adapter.context).querySearchWords(adapter.maxCount);
                // No stored words yields an empty list, with no footer either.
                if (suggestionList.size() > 0) {
                    Iterator<String> i = suggestionList.iterator();
                    while (i.hasNext()) {
                        item = new HistoryItem(i.next());
                        itemList.add(item);
                    }
                    item = new HistoryItem();
                    itemList.add(item);
                }
            } else {
                String prefixStr = prefix.toString();
                // A typed prefix queries AppHelpers.searchHistoryWords with the same maxCount;
                // suggestion results get no footer row.
                suggestionList = android.support.a.a.AppHelpers.searchHistoryWords(prefixStr, adapter.maxCount);
                if (suggestionList.size() > 0) {
                    for (String suggestion : suggestionList) {
                        CharSequence text = suggestion;
                        int red = adapter.resources.getColor(R.color.c6);
                        // highlight the typed prefix inside the suggestion
                        if (!android.support.a.a.AppHelpers.isEmpty(suggestion) && !android.support.a.a.AppHelpers.isEmpty(prefixStr)) {
                            SpannableString spannableString = new SpannableString(text);
                            // Only the first occurrence of the prefix is colored, and a word that
                            // does not contain it stays plain. For example, prefix "ab" in "cabin"
                            // is found at 1, so the span covers indices 1 to 3, exclusive.
                            int i = suggestion.indexOf(prefixStr);
                            if (i >= 0) {
                                spannableString.setSpan(new ForegroundColorSpan(red), i, prefixStr.length() + i, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                            text = spannableString;
                        }
                        itemList.add(new HistoryItem(text));
                    }
                }
            }
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debugWithTag("suggestion", "suggestionList = " + Arrays.toString(suggestionList.toArray()));
            }
            // The whole list is handed to publishResults, which runs on the UI thread, so items
            // itself is never touched from the filtering thread.
            results.values = itemList;
            results.count = itemList.size();

            return results;
        }

        @Override
        protected final void publishResults(CharSequence prefix, FilterResults results) {
            // items is replaced rather than merged, so rows from the previous prefix do not
            // linger.
            adapter.items.clear();
            if ((results != null) && (results.values != null)) {
                adapter.items.addAll((List) results.values);
            }
            // historyMode follows the prefix, not the results: an empty prefix with no stored
            // history still sets it true.
            adapter.historyMode = ((prefix == null) || (prefix.length() == 0));
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debugWithTag("suggestion", "publishResults");
            }

            // Logs only for a non-empty result; an empty one invalidates the list, so it drops the
            // rows it showed. The history_explore event fires each time history rows are published.
            if (adapter.items.size() > 0) {
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.debugWithTag("suggestion", "notifyDataSetChanged");
                }
                if ((adapter.historyMode) && (adapter.listener != null)) {
                    adapter.listener.onSuggestionReport("history_explore");
                }
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyDataSetInvalidated();
            }
        }
    }

    /**
     * Listens to one row's removal animation; originalHeight is the row's layout height from
     * before the collapse began.
     */
    final class ItemRemoveListener implements Animator.AnimatorListener {

        private SearchHistoryAdapter adapter;
        private final HistoryItem item;
        private final int originalHeight;
        private final View view;

        public ItemRemoveListener(View view, HistoryItem item, int originalHeight) {
            adapter = SearchHistoryAdapter.this;
            this.view = view;
            this.item = item;
            this.originalHeight = originalHeight;
        }

        @Override
        public final void onAnimationCancel(Animator animation) {
        }

        @Override
        public final void onAnimationEnd(Animator animation) {
            view.setScaleY(1.0F);
            view.setTranslationX(0.0F);
            // Restores scale, offset and the saved height, so the view is full size when the list
            // recycles it for another item.
            view.getLayoutParams().height = originalHeight;
            adapter.animatingCount--;
            // once all running removals are done, drop the items; only the footer left means the history is empty
            if (adapter.animatingCount == 0) {
                adapter.items.removeAll(adapter.removedItems);
                adapter.removedItems.clear();
                // For example, deleting the last of two words leaves only the footer (size 1, type
                // 1), so the footer goes too and the host receives onHistoryEmpty.
                if ((adapter.items.size() == 1) && (adapter.items.get(0).type == 1)) {
                    adapter.items.remove(0);
                    if (adapter.listener != null) {
                        adapter.listener.onHistoryEmpty();
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public final void onAnimationRepeat(Animator arg0) {
        }

        @Override
        public final void onAnimationStart(Animator arg0) {
            // The item is queued and deleted from the database when its animation starts, so the
            // stored history shrinks at once while the row waits for the batch; overlapping
            // removals each raise animatingCount.
            adapter.removedItems.add(item);
            ArticleDbHelper.getInstance(adapter.context).deleteSearchWord(adapter.maxCount, item.text.toString());
            adapter.animatingCount++;
        }
    }

    static final class WidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private final View target;

        public WidthUpdateListener(View target) {
            this.target = target;
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
            // Each frame uses the animated value as the horizontal offset, flattens the row by the
            // animated fraction, and multiplies the current height by (1 − fraction). For example,
            // at fraction 0.5 scaleY is 0.5 and a height of 100 becomes 50.
            float f = ((Float) valueAnimator.getAnimatedValue());
            target.setTranslationX(f);
            target.setScaleY(1.0F - valueAnimator.getAnimatedFraction());
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            lp.height = ((int) (lp.height * (1.0F - valueAnimator.getAnimatedFraction())));
            if (target.getLayoutParams().height != 0) {
                target.requestLayout();
            }
        }
    }

    static final class HistoryItem {

        /**
         * 0 marks a word row and 1 the footer; text stays null for the footer.
         */
        int type;
        CharSequence text;

        HistoryItem() {
            type = 1;
        }

        HistoryItem(CharSequence text) {
            type = 0;
            this.text = text;
        }
    }

    static final class FooterViewHolder {

        View root;
        TextView label;
        View divider;

        private FooterViewHolder() {
        }

        FooterViewHolder(byte b) {
            this();
        }
    }

    static final class SuggestionViewHolder {

        View root;
        ImageView icon;
        TextView text;
        ImageView deleteButton;
        View divider;

        private SuggestionViewHolder() {
        }

        SuggestionViewHolder(byte b) {
            this();
        }
    }
}
