package com.ss.android.article.base.feature.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bytedance.frameworks.baselib.network.http.HttpConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ss.android.article.base.feature.app.cache.ArticleDbHelper;
import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;
import com.ss.android.article.lite.AppStart;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.browser.BrowserFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Job 9, search, from the main screen's search button: results of a word (the result page the app
 * loads in its browser, read from the server as the web view would), opening a result, the history
 * kept, offered as suggestions while typing, one word removed, all cleared.
 */
public class SearchTest extends AppStart {

    @Test
    public void searchShowsResultsOfTheWordAndOpensOne() throws Exception {
        Activity search = openSearch();
        SearchResultFragment fragment = fragment(search);

        fragment.autoCompleteView.setText("football");
        search.findViewById(R.id.gr).performClick();
        assertTrue("no result page loaded", runUntil(() -> loadedUrl(search, "search_webview") != null, WAIT_MS));
        String url = loadedUrl(search, "search_webview");
        assertTrue(url, url.contains("/search/?from=search_tab&keyword=football"));

        // The page lists the server's articles that match the word, each linking to its detail.
        Matcher m = Pattern.compile("<a href=\"(sslocal://detail[^\"]+)\">([^<]+)</a>").matcher(fetch(url));
        List<String> links = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        while (m.find()) {
            links.add(m.group(1));
            titles.add(m.group(2));
        }
        assertEquals(matchingTitles("football"), titles);
        assertTrue(server().requests("/search/").toString(), server().requests("/search/").stream()
                .anyMatch(r -> r.status == 200 && r.query.contains("keyword=football")));

        // Opening a result: the page's link goes to the app's schema handler, which opens its detail.
        WebView web = webView(search, "search_webview");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, links.get(0)));
        Activity handler = openNext();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the schema handler " + handler + " opened nothing", detail);
        assertEquals(NewDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Long.parseLong(Uri.parse(links.get(0)).getQueryParameter("groupid")),
                detail.getLongExtra("group_id", 0));
    }

    @Test
    public void historyIsKeptSuggestedWhileTypingAndCleared() throws Exception {
        Activity search = openSearch();
        SearchResultFragment fragment = fragment(search);
        for (String word : new String[]{"football", "laptops"}) {
            fragment.autoCompleteView.setText(word);
            search.findViewById(R.id.gr).performClick();
        }

        // Empty input: the history, newest first, and the clear row; typing offers the matching words.
        runUntil(() -> ArticleDbHelper.getInstance(search).querySearchWords(0).contains("laptops"), 5000);
        fragment.autoCompleteView.setText("");
        String clearRow = search.getString(R.string.qi);
        assertTrue(rows(fragment).toString(), runUntil(() -> rows(fragment).equals(
                Arrays.asList("laptops", "football", clearRow)), 5000));
        fragment.autoCompleteView.setText("foo");
        assertTrue(rows(fragment).toString(), runUntil(() -> rows(fragment).equals(
                Collections.singletonList("football")), 5000));
        // A word with no suggestions leaves none of the earlier rows in the shown drop-down.
        fragment.autoCompleteView.showDropDown();
        ListView dropDown = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        assertTrue(runUntil(() -> dropDown.getChildCount() == 1, 5000));
        fragment.autoCompleteView.setText("zzz");
        assertTrue(rows(fragment).toString(), runUntil(() -> rows(fragment).isEmpty(), 5000));
        runUntil(() -> false, 300);
        assertFalse("the drop-down still shows " + dropDown.getCount() + " rows",
                fragment.autoCompleteView.isPopupShowing() && dropDown.getChildCount() > 0);

        // One word removed with its row's delete button.
        fragment.autoCompleteView.setText("");
        runUntil(() -> rows(fragment).size() == 3, 5000);
        FrameLayout parent = new FrameLayout(search);
        View laptops = fragment.autoCompleteView.getAdapter().getView(0, null, parent);
        laptops.findViewById(R.id.oh).performClick();
        assertTrue(rows(fragment).toString(), runUntil(() -> rows(fragment).equals(
                Arrays.asList("football", clearRow)), 5000));

        // Clearing all, confirmed in the dialog: nothing is offered any more and the tips show.
        View clear = fragment.autoCompleteView.getAdapter().getView(1, null, parent);
        clear.findViewById(R.id.a4h).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        runUntil(() -> false, 300);
        assertEquals(View.VISIBLE, search.findViewById(R.id.a1q).getVisibility());
        fragment.autoCompleteView.setText("f");
        fragment.autoCompleteView.setText("");
        runUntil(() -> false, 1000);
        assertEquals(Collections.emptyList(), rows(fragment));

        // A word inserted into the history is kept, not removed.
        ArticleDbHelper.getInstance(search).insertSearchWord(0, "football");
        assertTrue("the inserted word is not kept", runUntil(() -> ArticleDbHelper.getInstance(search)
                .querySearchWords(0).equals(Collections.singletonList("football")), 5000));
    }

    /** A blank word is no search: the keyboard's search key keeps the page, the search button leaves it. */
    @Test
    public void blankWordSearchesNothing() throws Exception {
        Activity search = openSearch();
        SearchResultFragment fragment = fragment(search);
        List<String> history = ArticleDbHelper.getInstance(search).querySearchWords(0);
        fragment.autoCompleteView.setText("   ");
        fragment.autoCompleteView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        runUntil(() -> false, 300);
        assertFalse(search.isFinishing());
        assertNull(loadedUrl(search, "search_webview"));
        search.findViewById(R.id.gr).performClick();
        assertTrue("the search button kept the page", search.isFinishing());
        assertEquals(history, ArticleDbHelper.getInstance(search).querySearchWords(0));
    }

    private static Activity openSearch() throws Exception {
        Activity main = start();
        main.findViewById(R.id.search_button).performClick();
        Activity search = openNext();
        assertTrue("the search button opened " + search, search instanceof SearchActivity);
        runUntil(() -> false, 500);
        return search;
    }

    private static SearchResultFragment fragment(Activity search) {
        return (SearchResultFragment) ((FragmentActivity) search).getSupportFragmentManager()
                .findFragmentByTag("search_fragment");
    }

    /** The web view of the search page's result fragment (tag: search_webview, or the media search's). */
    public static WebView webView(Activity search, String tag) {
        BrowserFragment web = (BrowserFragment) ((FragmentActivity) search).getSupportFragmentManager()
                .findFragmentByTag(tag);
        return web == null ? null : web.getWebView();
    }

    public static String loadedUrl(Activity search, String tag) {
        WebView web = webView(search, tag);
        return web == null ? null : shadowOf(web).getLastLoadedUrl();
    }

    /** The rows of the input's drop-down (history or suggestions), as the adapter shows them. */
    private static List<String> rows(SearchFragmentBase fragment) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = fragment.autoCompleteView.getAdapter();
        FrameLayout parent = new FrameLayout(fragment.getActivity());
        for (int i = 0; i < adapter.getCount(); i++) {
            List<String> texts = new ArrayList<>();
            texts(adapter.getView(i, null, parent), texts);
            out.add(String.join(" | ", texts));
        }
        return out;
    }

    /** Titles of the data file's articles whose title, abstract, keywords or source hold the word. */
    private static List<String> matchingTitles(String word) throws Exception {
        List<String> titles = new ArrayList<>();
        for (JsonElement e : dataFile().getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            String text = a.get("title").getAsString() + " " + a.get("abstract").getAsString() + " "
                    + a.get("keywords").getAsString() + " " + a.get("source").getAsString();
            if (text.toLowerCase(Locale.ROOT).contains(word)) {
                titles.add(a.get("title").getAsString());
            }
        }
        return titles;
    }

    /** The page at the url, fetched as the web view would, through the app's host setting. */
    public static String fetch(String url) throws Exception {
        try (InputStream in = new URL(HttpConfig.rewriteUrl(url)).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
