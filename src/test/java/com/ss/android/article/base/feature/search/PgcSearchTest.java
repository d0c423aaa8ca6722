package com.ss.android.article.base.feature.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ss.android.article.base.feature.pgc.PgcSearchActivity;
import com.ss.android.article.base.feature.subscribe.activity.EntryGroupListActivity;
import com.ss.android.article.base.feature.subscribe.activity.PgcSearchFragment;
import com.ss.android.article.lite.AppStart;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.util.UrlOpener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Job 9, media (PGC) search, from the subscriptions' add page (the app's add_entry link) and its
 * search button: a word shows the media accounts that match, and one of them opens.
 */
public class PgcSearchTest extends AppStart {

    /** The tag of the media search page's result web view. */
    public static final String PGC_WEB = "pgc_search_webview";

    @Test
    public void mediaSearchShowsMatchingAccounts() throws Exception {
        Activity main = start();
        // The subscriptions' add page, through the app's own link for it; its title button searches.
        UrlOpener.openUrl(main, "sslocal://add_entry");
        // The link starts an activity of its own first; the add page is the second one started.
        openNext();
        Activity entries = openNext();
        assertTrue("add_entry opened " + entries, entries instanceof EntryGroupListActivity);
        entries.findViewById(R.id.il).performClick();
        Activity search = openNext();
        assertTrue("the search button opened " + search, search instanceof PgcSearchActivity);
        PgcSearchFragment fragment = (PgcSearchFragment) ((FragmentActivity) search).getSupportFragmentManager()
                .findFragmentByTag("pgc_search_fragment");
        // Lets the search page settle for 500 ms before the text is set.
        runUntil(() -> false, 500);

        fragment.autoCompleteView.setText("sports");
        search.findViewById(R.id.gr).performClick();
        assertTrue("no result page loaded", runUntil(() -> SearchTest.loadedUrl(search, PGC_WEB) != null, WAIT_MS));
        String url = SearchTest.loadedUrl(search, PGC_WEB);
        // The word goes into the url as typed, with no encoding.
        assertTrue(url, url.contains("/search/?from=media&keyword=sports"));

        // The page lists the media accounts whose name or description holds the word.
        Matcher m = Pattern.compile("<a href=\"(sslocal://media_account[^\"]+)\">([^<]+)</a>").matcher(SearchTest.fetch(url));
        List<String> links = new ArrayList<>();
        List<String> names = new ArrayList<>();
        while (m.find()) {
            links.add(m.group(1));
            names.add(m.group(2));
        }
        // Compares in order as well as content: names must come in the data file's order.
        assertEquals(matchingMedia("sports"), names);
        assertTrue(server().requests("/search/").stream()
                .anyMatch(r -> r.status == 200 && r.query.contains("from=media")));

        // Opening an account: the page's link goes to the app's schema handler.
        WebView web = SearchTest.webView(search, PGC_WEB);
        // True means the page's client handled the link itself instead of loading it in the web
        // view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, links.get(0)));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        // The started intent may carry a different scheme, so only what follows the scheme is
        // compared.
        assertEquals(links.get(0).replace("sslocal://", ""), opened.getData().toString().replaceFirst("^[a-z0-9]+://", ""));
    }

    /**
     * Lower-cases only the data, so the word must already be lower case: "sports" finds "Sports
     * Desk" but "Sports" finds nothing.
     */
    private static List<String> matchingMedia(String word) throws Exception {
        List<String> names = new ArrayList<>();
        for (JsonElement e : dataFile().getAsJsonArray("media")) {
            JsonObject a = e.getAsJsonObject();
            String text = a.get("name").getAsString() + " " + a.get("description").getAsString();
            if (text.toLowerCase(Locale.ROOT).contains(word)) {
                names.add(a.get("name").getAsString());
            }
        }
        return names;
    }
}
