/*
 * Checks the first screen after launch against the server's data file. The category tabs taken
 * from the server must be exactly its default_add categories, in data order. The first tab's feed
 * must have been requested and answered with status 200. The item titles shown must be a leading
 * run of that category's items, newest first by behot. The stream tab's badge must be wide enough
 * for "99", and the main screen must use its open and close transitions. Native graphics give the
 * badge real text widths.
 */
package com.ss.android.article.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.ss.android.article.base.feature.main.MainFragmentHost;
import com.ss.android.article.base.feature.main.MainTabIndicator;
import com.ss.android.essay.criticism.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;

/** Job 1, start: from the launcher to the main screen with the server's category tabs and the first feed. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths, for the tab badge
public class StartTest extends AppStart {

    @Test
    public void startShowsCategoryTabsAndFirstFeed() throws Exception {
        // start() returns once the feed list has rows or the wait is over.
        Activity main = start();
        JsonObject data = dataFile();

        // The tabs: the app's own first tab ("__all__"), then the server's subscribed categories.
        Map<String, String> categoryByName = new LinkedHashMap<>();
        List<String> subscribed = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            // Maps each display name to its category key; insertion order keeps data order.
            categoryByName.put(c.get("name").getAsString(), c.get("category").getAsString());
            if (c.get("default_add").getAsBoolean()) {
                subscribed.add(c.get("name").getAsString());
            }
        }
        List<String> tabs = tabNames(main);
        assertFalse("no category tabs shown", tabs.isEmpty());
        List<String> serverTabs = new ArrayList<>(tabs);
        // retainAll keeps only the tab names that are server category names, in tab order,
        // dropping the app's own tab: tabs [X, A, B] with data A and B default_add and C not gives
        // [A, B].
        serverTabs.retainAll(categoryByName.keySet());
        assertEquals("category tabs from the server (shown: " + tabs + ")", subscribed, serverTabs);
        // A first tab whose name is not in the data, the app's own tab, falls back to "__all__".
        String first = categoryByName.getOrDefault(tabs.get(0), "__all__");

        // The feed request of the first category, answered.
        boolean asked = false;
        for (ApiServer.LoggedRequest r : server().requests("/api/news/feed/v46/")) {
            // The raw query is put after a placeholder URL so Uri can parse it.
            String category = Uri.parse("http://h/?" + r.query).getQueryParameter("category");
            // && binds first, so a request with no category counts only when the first tab is
            // "__all__".
            if (r.status == 200 && (first.equals(category) || category == null && first.equals("__all__"))) {
                asked = true;
            }
        }
        assertTrue("no feed request for " + first + " in " + server().requests(), asked);

        // Its items, newest first, shown in the list.
        List<JsonObject> items = new ArrayList<>();
        List<String> allTitles = new ArrayList<>();
        // Every title is collected so feed rows can be told from ads or tips; items keep only the
        // first category's articles, or all of them for "__all__".
        for (JsonElement e : data.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            allTitles.add(a.get("title").getAsString());
            if (first.equals("__all__") || a.getAsJsonArray("categories").contains(new JsonPrimitive(first))) {
                items.add(a);
            }
        }
        JsonObject question = data.getAsJsonObject("question");
        allTitles.add(question.get("title").getAsString());
        // The question is always a known title, but it is expected only in a named category that
        // lists it, never under "__all__".
        if (!first.equals("__all__") && question.getAsJsonArray("categories").contains(new JsonPrimitive(first))) {
            items.add(question);
        }
        // Arguments are swapped, y before x, to sort newest first.
        items.sort((x, y) -> Long.compare(behot(y), behot(x)));
        List<String> expected = new ArrayList<>();
        for (JsonObject a : items) {
            expected.add(a.get("title").getAsString());
        }
        List<String> rows = feedRows(main);
        List<String> shown = new ArrayList<>();
        // Each row contributes at most its first known title; rows without one are skipped.
        for (String row : rows) {
            for (String text : row.split(" \\| ")) {
                if (allTitles.contains(text)) {
                    shown.add(text);
                    break;
                }
            }
        }
        // Needs two titles, or fewer if the category has fewer items.
        assertTrue("feed of " + first + " shows fewer than 2 item titles: " + rows, shown.size() >= Math.min(2, expected.size()));
        assertEquals("feed of " + first + " (rows: " + rows + ")", expected.subList(0, shown.size()), shown);

        // The stream tab's badge, a dot while another tab was shown, is as wide as the count it gets then.
        TabHost host = main.findViewById(android.R.id.tabhost);
        // Showing another tab first turns the stream badge into a dot, so that it then gets the
        // count.
        host.setCurrentTab(1);
        host.setCurrentTab(0);
        ((MainFragmentHost) main).selectTag("99");
        TextView badge = ((MainTabIndicator) host.getTabWidget().getChildTabViewAt(0)).tagView;
        // measure(0, 0) passes UNSPECIFIED specs, so the badge takes its own preferred width.
        badge.measure(0, 0);
        assertTrue("badge width " + badge.getMeasuredWidth(), badge.getMeasuredWidth() >= badge.getPaint().measureText("99") + badge.getPaddingLeft() + badge.getPaddingRight());

        // The main screen opens with the forward transition (it slides in from the right) and
        // closes with the back one (it slides out to the right).
        assertEquals(R.anim.p, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.w, shadowOf(main).getPendingTransitionExitAnimationResourceId());
        // finish() replaces the pending transitions with the closing pair.
        main.finish();
        assertEquals(R.anim.r, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.u, shadowOf(main).getPendingTransitionExitAnimationResourceId());
    }

    /**
     * Items without behot_time, such as the question, sort by create_time.
     */
    private static long behot(JsonObject a) {
        return a.has("behot_time") ? a.get("behot_time").getAsLong() : a.get("create_time").getAsLong();
    }
}
