/*
 * Base fragment for a search page. It builds a search bar whose auto-complete field is backed by a
 * SearchHistoryAdapter, runs searches, stores history and logs events. onCreateView wraps the
 * inflated layout in a FrameLayout and finds the views; onActivityCreated then reads the
 * arguments, wires the listeners and the adapter, and, when no keyword was given, focuses the
 * field and shows the keyboard after 400 ms. Searches flow through doSearch, which subclasses
 * extend through onSearchStart and getSearchType. exitSearch hands closing to a SearchCallback
 * host or else finishes the activity. The small listener classes in this package reach back into
 * its fields and methods.
 */
package com.ss.android.article.base.feature.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.a.a.AppHelpers;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.collection.MessageHandler;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.newmedia.browser.BrowserFragment;
import com.ss.android.article.base.feature.app.cache.ArticleDbHelper;
import com.ss.android.article.base.feature.app.constants.AppUrls;
import com.bytedance.article.base.ui.BaseFragment;
import com.ss.android.common.dialog.ActionDialogBuilder;
import com.ss.android.common.event.EventLogger;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.common.DataFetcher;
import com.ss.android.newmedia.browser.DialogActionListener;
import com.ss.android.newmedia.browser.WeakDialogCallback;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.theme.NightModeHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragmentBase extends BaseFragment implements MessageHandler.HandlerCallback,
        SearchHistoryAdapter.SuggestionListener {

    protected InputMethodManager inputMethodManager;

    /**
     * Set by applyKeyword from the keyword argument; buildSearchUrl encodes it and SearchActivity
     * reads it for the stay event.
     */
    public String queryText;

    /**
     * A copy of from, taken in onActivityCreated.
     */
    protected String sourceFrom;

    protected long groupId;
    protected long itemId;
    protected int aggrType;

    /**
     * Bound to the main looper; here it is used only to post the delayed keyboard runnable.
     */
    private MessageHandler handler = new MessageHandler(Looper.getMainLooper(), this);
    /**
     * The host activity, set in onActivityCreated; it is null before that.
     */
    public Context context;

    private TextView searchTextButton;
    /**
     * Initial query from the arguments; reset to null before the arguments are read.
     */
    public String keyword = null;

    /**
     * Source of the visit. It picks the event category in reportSearchEvent, the lite_sub_entr
     * layout, and the extra detail event in doSearch.
     */
    public String from = null;


    private ImageView searchButton;
    /**
     * Acts as the back control; for lite_sub_entr it is replaced by secondaryTitleView before the
     * listener is set.
     */
    private TextView titleView;

    private RelativeLayout headerLayout;
    private TextView secondaryTitleView;
    private TextView subEntranceText;

    public ImageView clearButton;
    private View dividerView;
    /** The search bar (R.id.gh) and the content below it (R.id.gi); the host animates both out. */
    public View searchBarLayout;
    public View contentLayout;

    public SSAutoCompleteTextView autoCompleteView;
    private SearchHistoryAdapter adapter;

    /**
     * Shown as the field's hint by applyKeyword, but only when there is no keyword.
     */
    private String hintText = null;
    /**
     * Makes the enter event fire only on the first onResume after onActivityCreated.
     */
    private boolean firstResume = true;

    /**
     * Holds the dismiss listener for as long as the fragment lives, because the dialog receives it
     * only wrapped in a WeakDialogCallback.
     */
    private DialogActionListener dismissListener;

    /**
     * Returns null when queryText is empty.
     */
    public String buildSearchUrl() {
        String url = null;
        if (!AppHelpers.isEmpty(queryText)) {
            try {
                // The query is URL-encoded as UTF-8 and placed, together with from, into
                // AppUrls.searchUrlFormat.
                StringBuilder sb = new StringBuilder(String.format(AppUrls.searchUrlFormat, from, URLEncoder.encode(queryText, "UTF-8")));
                UrlOpener.appendCommonParams(sb);
                // Extends an existing # part or starts one. Example: ...#a=1 becomes
                // ...#a=1&tt_daymode=0 in day mode, and a URL with no # ends in #tt_daymode=1 in
                // night mode.
                sb.append(sb.indexOf("#") > 0 ? "&" : "#");
                sb.append("tt_daymode=");
                AppSettings2.loadSettings();
                // The flag is 0 for day mode and 1 for night mode.
                sb.append(AppSettings2.isDayMode() ? '0' : '1');
                url = sb.toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    /**
     * Empty strings are not stored; each search is saved with the current time under this page's
     * search type.
     */
    public final void saveSearchHistory(String search) {
        if (!AppHelpers.isEmpty(search)) {
            ArticleDbHelper.getInstance(context).insertSearchDetail(getSearchType(), search,
                    System.currentTimeMillis());
        }
    }

    // 关键词为空时，仅在 ifEmptyExit 为 true 时退出搜索
    public void doSearch(String search, boolean ifEmptyExit) {
        // Closed first, so the list is gone on every path, including the early return.
        autoCompleteView.dismissDropDown();
        if (AppHelpers.isEmpty(search)) {
            // With no explicit term, the trimmed field text is used; an explicit term is used as
            // given, untrimmed.
            search = autoCompleteView.getText().toString().trim();
        }
        if (search.length() <= 0) {
            if(ifEmptyExit) {
                exitSearch();
            }
            return;
        }


        // onSearchStart lets a subclass act before the events are logged and the history is
        // written.
        onSearchStart();
        reportSearchEvent("input_keyword_search");
        String sourceFrom = this.from;
        // Visits from detail log an extra search event.
        if ("detail".equals(sourceFrom)) {
            EventLogger.onEvent(context, "search", "click_search_detail_icon");
        }
        //上报顶tab搜索事件
        AppHelpers.MoreHelpers.loadSearchConfig();
        // The second event is reported only when MoreHelpers.searchStyle is 3, and picks its label from MoreHelpers.searchEngine.
        if (AppHelpers.MoreHelpers.searchStyle == 3) {
            AppHelpers.MoreHelpers.loadSearchConfig();
            boolean isBdSearch = AppHelpers.MoreHelpers.searchEngine == 1;
            if (isBdSearch) {
                EventLogger.onEvent(getActivity(), "search_tab", "top_bar_bd_search");
            } else {
                EventLogger.onEvent(getActivity(), "search_tab", "top_bar_tt_search");
            }
        }

        // The keyboard is hidden before the term is saved to history.
        inputMethodManager.hideSoftInputFromWindow(autoCompleteView.getWindowToken(), 0);
        // 把关键字存到数据库
        saveSearchHistory(search);
    }

    /**
     * A subclass may supply another layout, but it must contain every id looked up in
     * onCreateView.
     */
    public int getLayoutRes() {
        return R.layout.ad;
    }

    /**
     * Example: from content logs under article_keyword_search, tag logs under article_tag_seach,
     * and anything else, including null, logs under search_tab.
     */
    public void reportSearchEvent(String eventId) {
        String eventTag = "search_tab";
        if ("content".equals(from)) {
            eventTag = "article_keyword_search";
        } else if ("tag".equals(from)) {
            eventTag = "article_tag_seach";
        }
        EventLogger.onEvent(getActivity(), eventTag, eventId);
    };

    /**
     * 0 for this base page. The value selects history rows in the database and the adapter, and
     * picks the events in the dialog listeners.
     */
    public int getSearchType() {
        return 0;
    }

    @Override
    public final void onSuggestionClick(String suggestion) {
        if (!AppHelpers.isEmpty(suggestion)) {
            // The raw typed text, read before the field is replaced by the suggestion.
            String processStr=autoCompleteView.getText().toString();
            JSONObject extra = new JSONObject();
            try {
                extra.put("raw_query", processStr);
                extra.put("click_query", suggestion);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // The label encodes the typed length, so typing ab and then clicking a suggestion logs
            // inputsug_2.
            String eventLabel = "inputsug_" + (processStr == null ? "0" : String.valueOf(processStr.length()));
            AppHelpers.isEmpty(eventLabel);
            EventLogger.onEventWithExtra(getActivity(), "search_tab", eventLabel,
                    0, 0, extra);
            // The search runs before the field changes, so the suggestion is passed explicitly
            // rather than read from the field.
            doSearch(suggestion, true);
            // Setting the text can start filtering again, so the drop-down is closed once more
            // afterwards.
            autoCompleteView.setText(suggestion);
            autoCompleteView.setSelection(TextUtils.isEmpty(suggestion) ? 0 : suggestion.length());
            autoCompleteView.dismissDropDown();
        }
    }

    /**
     * Hides the keyboard first, then lets a SearchCallback host run its own exit (SearchActivity
     * logs the stay time); any other host is finished directly.
     */
    protected final void exitSearch() {
        FragmentActivity act = getActivity();
        inputMethodManager.hideSoftInputFromWindow(autoCompleteView.getWindowToken(), 0);
        if(act instanceof SearchCallback) {
            ((SearchCallback)act).finishSearch();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onSuggestionReport(String eventId) {
        reportHistoryEvent(eventId);
    }

    /**
     * An event of the history and suggestion list (history_explore, click_history, clicksug_...,
     * delete_history, clear_history); logged like any search event unless a page overrides it.
     */
    public void reportHistoryEvent(String action) {
        reportSearchEvent(action);
    }

    /**
     * Enables the search icon and text only when the trimmed text is non-empty, so spaces alone
     * count as empty. It runs after every edit through SearchTextWatcher.
     */
    public void updateClearButtons() {
        int len = autoCompleteView.getText().toString().trim().length();
        boolean isShow = len > 0 ? true : false;
        searchButton.setEnabled(isShow);
        searchTextButton.setEnabled(isShow);
    }

    /**
     * The keyword wins over the hint: when a keyword is present, no hint is set.
     */
    public void applyKeyword() {
        if (!AppHelpers.isEmpty(keyword)) {
            if("lite_sub_entr".equals(from)) {
                subEntranceText.setText(keyword);
            }
            autoCompleteView.setText(keyword);
            queryText = keyword;

        } else if (!AppHelpers.isEmpty(hintText)){
            autoCompleteView.setHint(hintText);
        }
    }

    /**
     * Emptying the text triggers SearchTextWatcher, which then disables the search buttons.
     */
    protected final void clearInput() {
        reportSearchEvent("clear_input");
        autoCompleteView.setText("");
        inputMethodManager.showSoftInput(autoCompleteView, 0);
    }

    public void onSearchStart() {
    }

    @Override
    public void handleMsg(Message msg) {

    }

    /**
     * The drop-down is pinned before the dialog takes window focus, and SearchDialogListener
     * unpins it when the dialog is dismissed.
     */
    @Override
    public final void showClearHistoryDialog() {
        if (autoCompleteView != null) {
            autoCompleteView.setDropDownAlwaysVisiable(true);
        }
        ActionDialogBuilder builder = NightModeHelper.createDialogBuilder(getActivity());
        builder.setTitle(R.string.qi);
        builder.setMessage(R.string.ml);
        // The positive button is wired to cancel and the negative one to clearing; their labels
        // come from string resources.
        builder.setPositiveButton(R.string.c3, new CancelClearListener(this));
        builder.setNegativeButton(R.string.kk, new ClearHistoryClickListener(this));
        android.app.AlertDialog dialog = builder.create();
        dismissListener = new SearchDialogListener(this);
        dialog.setOnDismissListener(new WeakDialogCallback(dismissListener));
        dialog.show();
    }

    public void onHistoryCleared() {

    }

    /** The history list became empty; subclasses may react (nothing to do here). */
    @Override
    public void onHistoryEmpty() {
    }

    public void hideSuggestions() {
        autoCompleteView.dismissDropDown();
    }

    /**
     * Each call returns a new BrowserFragment.
     */
    public DataFetcher createDataFetcher() {
        return new BrowserFragment();
    }


    // -------------------------------- lifecycle
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // Reset before reading, so a missing bundle leaves the defaults in place.
        keyword = null;
        from = null;
        groupId = 0;
        Bundle bundle = getArguments();
        if (bundle != null) {
            keyword = bundle.getString("keyword");
            hintText = bundle.getString("searchhint");
            from = bundle.getString("from");
            sourceFrom = from;

            groupId = bundle.getLong("group_id");
            itemId = bundle.getLong("item_id");
            aggrType = bundle.getInt("aggr_type");

            bundle.getBoolean("new_arch", false);
            bundle.getInt("enter_search_from", 0);
        }
        Context appContext = getActivity();
        // The lite_sub_entr layout shows the header, hides the divider, text button and title, and
        // uses the secondary title as the back control from then on.
        if("lite_sub_entr".equals(from)) {
            headerLayout.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.GONE);
            searchTextButton.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            titleView = secondaryTitleView;
        }

        if (autoCompleteView != null) {
            autoCompleteView.setIsLoading(false);
        }

        firstResume = true;

        inputMethodManager = (InputMethodManager) appContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        adapter = new SearchHistoryAdapter(context, getSearchType(), this);
        autoCompleteView.setAdapter(adapter);
        // Threshold 1, together with enoughToFilter returning true on empty text, lets the history
        // list open while the field is still empty.
        autoCompleteView.setThreshold(1);
        autoCompleteView.addTextChangedListener(new SearchTextWatcher(this));
        autoCompleteView.setOnEditorActionListener(new SearchEditorActionListener(this));
        autoCompleteView.setOnClickListener(new SearchInputClickListener(this));
        autoCompleteView.setDropDownVerticalOffset(getResources().getDimensionPixelSize(R.dimen.ea));
        // The drop-down is as wide as the default display.
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        autoCompleteView.setDropDownWidth(width);


        // The keyboard is shown only when the page opens without a keyword, 400 ms later through
        // the main-thread handler.
        if (AppHelpers.isEmpty(keyword)) {
            autoCompleteView.setFocusable(true);
            autoCompleteView.setFocusableInTouchMode(true);
            autoCompleteView.requestFocus();
            handler.postDelayed(new ShowKeyboardRunnable(this), 400);
        }

        searchButton.setOnClickListener(new SearchButtonClickListener(this));
        searchTextButton.setOnClickListener(new SearchTextButtonClickListener(this));
        clearButton.setOnClickListener(new ClearInputClickListener(this));
        titleView.setOnClickListener(new BackClickListener(this));

        Drawable searchIcon = context.getResources().getDrawable(R.drawable.ki);
        if (searchIcon != null) {
            // An alpha of 102 out of 255 is 40% opacity.
            searchIcon.setAlpha(102);
        }
        searchButton.setImageDrawable(searchIcon);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        AppSettings2.loadSettings();
        View child = inflater.inflate(getLayoutRes(), container, false);
        // The child's layout params move to the new FrameLayout, while the child itself is set to
        // fill it.
        FrameLayout view = new FrameLayout(child.getContext());
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp != null) {
            view.setLayoutParams(lp);
        }

        lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        child.setLayoutParams(lp);
        view.addView(child);

        // Every view is looked up here, before onActivityCreated uses them.
        searchBarLayout = view.findViewById(R.id.gh);
        dividerView = view.findViewById(R.id.ar);
        titleView = (TextView) view.findViewById(R.id.ib);
        autoCompleteView = (SSAutoCompleteTextView) view.findViewById(R.id.gt);
        clearButton = (ImageView) view.findViewById(R.id.gs);
        searchButton = (ImageView) view.findViewById(R.id.gr);
        searchTextButton = (TextView) view.findViewById(R.id.ic);
        contentLayout = view.findViewById(R.id.gi);
        subEntranceText = (TextView) view.findViewById(R.id.lite_sub_entrance_title);
        secondaryTitleView = (TextView) view.findViewById(R.id.ie);
        headerLayout = (RelativeLayout) view.findViewById(R.id.id);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs enter once per onActivityCreated, not on later resumes.
        if (firstResume) {
            reportSearchEvent("enter");
            firstResume = false;
        }
    }
}
