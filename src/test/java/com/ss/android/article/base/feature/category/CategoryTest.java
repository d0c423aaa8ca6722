package com.ss.android.article.base.feature.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ss.android.article.base.feature.category.activity.CategorySearchActivity;
import com.ss.android.article.base.feature.category.manager.CategoryManager;
import com.ss.android.article.base.feature.search.PgcSearchTest;
import com.ss.android.article.base.feature.search.SearchTest;
import com.ss.android.article.base.feature.subscribe.activity.PgcSearchFragment;
import com.ss.android.article.base.prefs.SharedPrefsHelper;
import com.ss.android.article.lite.AppStart;
import com.ss.android.essay.criticism.R;

import org.json.JSONArray;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Job 3, categories. This version of the program has no category editor (the tab strip's menu and
 * "more" buttons open the mine page; the main activity drops a view_category request): the set and
 * order of the tabs is the server's (default_add, list order), which CategoryManager keeps and
 * reads back at the next start; category search (the icon beside the tab strip) is
 * CategorySearchActivity's web result page, whose links open a category on the main screen
 * (category_feed schema).
 */
public class CategoryTest extends AppStart {

    private static final String SYNC = "/article/category/get_subscribed/v1/";

    @Test
    public void serverCategoriesAddedOrderedAndKeptAcrossRestart() throws Exception {
        List<String> keys = new ArrayList<>();
        List<String> names = new ArrayList<>();
        List<String> all = new ArrayList<>();
        // keys and names keep only default_add categories, in the server's list order; all keeps
        // every category, which is what category_list_v2 must hold.
        for (JsonElement e : dataFile().getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            all.add(c.get("category").getAsString());
            if (c.get("default_add").getAsBoolean()) {
                keys.add(c.get("category").getAsString());
                names.add(c.get("name").getAsString());
            }
        }
        Activity main = restart();
        assertTrue("tabs " + tabNames(main), runUntil(() -> serverTabs(main).equals(names), WAIT_MS));

        // What the code keeps: the server's whole list and the subscription, "All" first, in order.
        List<String> subscribed = new ArrayList<>(keys);
        // The kept subscription starts with the "All" key even though the server's list has no
        // such entry.
        subscribed.add(0, "__all__");
        assertEquals(subscribed, jsonList(SharedPrefsHelper.getString2("category", "subscribe_list", "[]")));
        JSONArray stored = new JSONArray(SharedPrefsHelper.getString2("category", "category_list_v2", "[]"));
        List<String> storedKeys = new ArrayList<>();
        for (int i = 0; i < stored.length(); i++) {
            storedKeys.add(stored.getJSONObject(i).getString("category"));
        }
        assertEquals(all, storedKeys);

        // A restart (a new process: no manager in memory): the app's loader reads the kept
        // subscription back and sends it, in order, with the kept version, to the server.
        int syncs = server().posted("category_sync").size();
        Activity again = restart();
        assertTrue("no category sync after the restart",
                runUntil(() -> server().posted("category_sync").size() > syncs, WAIT_MS));
        Map<String, String> sent = server().posted("category_sync").get(syncs);
        assertEquals(keys, jsonList(sent.get("categories")));
        // The version sent back is "v" followed by the number of server categories; with eight
        // categories it would be "v8".
        assertEquals("v" + all.size(), sent.get("version"));
        assertEquals(names, serverTabs(again));

        // Another restart with the server down for the list: the kept tabs show, in their order.
        server().failNext(SYNC, 1);
        int failed = failed();
        Activity third = restart();
        assertTrue(runUntil(() -> failed() > failed, WAIT_MS));
        // This always times out: it is a plain 300 ms wait, so a late reply could still change the
        // tabs before the check.
        runUntil(() -> false, 300);
        assertEquals(names, serverTabs(third));
    }

    /**
     * start() as after the process died: the category manager kept in memory (by an earlier start
     * of this class, with that start's context) is gone.
     */
    private static Activity restart() throws Exception {
        // Clearing the static instance makes the next start build a new manager that must read the
        // kept lists back. Otherwise the manager still in memory, holding an earlier start's
        // context, would answer.
        Field instance = CategoryManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return start();
    }

    @Test
    public void categorySearchOpensTheCategory() throws Exception {
        Activity main = restart();
        // The search icon beside the tab strip opens the channel search.
        main.findViewById(R.id.category_search_icon).performClick();
        Activity search = openNext();
        assertTrue("the icon opened " + search, search instanceof CategorySearchActivity);
        PgcSearchFragment fragment = (PgcSearchFragment) ((FragmentActivity) search).getSupportFragmentManager()
                .findFragmentByTag("pgc_search_fragment");
        assertNotNull(fragment);
        // A plain 500 ms wait so the fragment is set up before text is typed.
        runUntil(() -> false, 500);
        fragment.autoCompleteView.setText("sport");
        search.findViewById(R.id.gr).performClick();
        assertTrue("no result page loaded", runUntil(() -> SearchTest.loadedUrl(search, PgcSearchTest.PGC_WEB) != null, WAIT_MS));
        String url = SearchTest.loadedUrl(search, PgcSearchTest.PGC_WEB);
        assertTrue(url, url.contains("/search/?from=search_channel&keyword=sport"));

        Matcher m = Pattern.compile("<a href=\"(sslocal://category_feed[^\"]+)\">([^<]+)</a>").matcher(SearchTest.fetch(url));
        assertTrue("no category in the result page", m.find());
        assertEquals("Sports", m.group(2));
        // The href is taken from HTML, so &amp; must become & before the link is handed to the web
        // view.
        String link = m.group(1).replace("&amp;", "&");
        // The page must hold exactly one category link.
        assertFalse(m.find());

        // Opening it: the schema handler starts the main screen on the Sports tab.
        WebView web = SearchTest.webView(search, PgcSearchTest.PGC_WEB);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        // The first activity started is skipped; the second one is the one checked for the Sports
        // tab.
        openNext();
        Activity opened = openNext();
        assertTrue("the link opened " + opened, runUntil(() -> "Sports".equals(currentTab(opened)), WAIT_MS));
    }

    private static String currentTab(Activity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        List<String> tabs = tabNames(main);
        // This assumes pager positions follow the order of tabNames; a missing pager or an index
        // out of range gives null.
        int i = pager == null ? -1 : pager.getCurrentItem();
        return i >= 0 && i < tabs.size() ? tabs.get(i) : null;
    }

    private static int failed() {
        return (int) server().requests(SYNC).stream().filter(r -> r.status == 500).count();
    }

    /** The tabs that name a category of the server (the "All" tab aside). */
    private static List<String> serverTabs(Activity main) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : dataFile().getAsJsonArray("categories")) {
            names.add(e.getAsJsonObject().get("name").getAsString());
        }
        List<String> tabs = new ArrayList<>(tabNames(main));
        // retainAll keeps the tab order and drops "All" and any tab that is not a server category.
        tabs.retainAll(names);
        return tabs;
    }

    private static List<String> jsonList(String json) throws Exception {
        JSONArray a = new JSONArray(json);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            out.add(a.getString(i));
        }
        return out;
    }
}
