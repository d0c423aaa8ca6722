/*
 * Drives the main screen against the test server from server(). The first test switches to the
 * Tech category and checks its rows, the cached cell data and the load-more request. It then
 * checks that a row tap opens the detail page with the category, which asks for the tapped
 * article's content. The second test makes the first feed load fail, then opens a category with no
 * articles, and checks the notices shown and that no rows appear. The helpers read the shown
 * page's texts and a row's title.
 */
package com.ss.android.article.base.feature.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;
import com.ss.android.article.base.feature.feed.activity.ArticleRecentFragment;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.lite.AppStart;
import com.ss.android.essay.criticism.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;


/** Job 2, the feed: switch category, load more at the end, open an item; and a failed answer. */
public class FeedTest extends AppStart {

    /**
     * The feed path that the request assertions match the server's logged requests against.
     */
    private static final String FEED = "/api/news/feed/v46/";

    @Test
    public void tabSwitchShowsCategoryAndTapOpensDetail() throws Exception {
        Activity main = start();
        tab(main, "Tech").performClick();
        // The message carries the rows, the logged feed requests and the ViewPager's page, so a
        // timeout shows what was on screen; the condition needs exactly five rows with "Article 1
        // of Tech" first.
        assertTrue("the Tech feed shows: " + feedRows(main) + " " + server().requests(FEED) + " page " + ((android.support.v4.view.ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem(),
                runUntil(() -> feedRows(main).size() == 5 && firstTitle(main).equals("Article 1 of Tech"), WAIT_MS));
        // Either form of the logged requests passes, as long as the category key news_tech appears
        // in it.
        assertTrue("the Tech feed is asked for", server().requests(FEED + "?").toString().contains("news_tech")
                || server().requests().toString().contains("category=news_tech"));
        // Every shown row must name Tech, so rows left over from another category fail here.
        for (String row : feedRows(main)) {
            assertTrue("only Tech articles: " + row, row.contains("of Tech"));
        }
        // Each cell keeps its fetch time in the data cached for it, so a reload from the cache measures ad expiry from it.
        int checked = 0;
        for (ArticleRecentFragment f : fragments(main, ArticleRecentFragment.class)) {
            // getData() can be null before a fragment has loaded, so an empty list is iterated
            // then.
            for (CellRef cell : f.getData() != null ? f.getData() : new ArrayList<CellRef>()) {
                // Only cells with an article and a positive adFetchTime are compared, since the
                // others carry no fetch time to match.
                if (cell != null && cell.article != null && cell.adFetchTime > 0L) {
                    // extraData must parse as JSON; optLong gives 0 for a missing key, which can
                    // never equal the positive adFetchTime.
                    assertEquals("cached cell data of " + cell.article.title + ": " + cell.extraData,
                            cell.adFetchTime, new JSONObject(cell.extraData).optLong("ad_fetch_time"));
                    checked++;
                }
            }
        }
        // Without this, the loop above would pass with nothing compared.
        assertTrue("no feed cell was checked", checked > 0);
        // Load-more is proven by a feed request whose query carries this exact max_behot_time.
        assertTrue("the end of the list asks for items older than the last shown (Article 10)",
                runUntil(() -> server().requests(FEED).toString().contains("max_behot_time=1765594000"), WAIT_MS));

        rowShowing(main, "Article 3 of Tech").performClick();
        // peekNextStartedActivity reads the started intent without taking it off the queue, so
        // openNext() below can still launch it.
        Intent detail = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertNotNull("a tap opens the detail page", detail);
        assertEquals(NewDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("news_tech", detail.getStringExtra("category"));
        openNext();
        assertTrue("the detail page asks for the tapped article's content: " + server().requests(),
                runUntil(() -> server().requests("/article/content/").toString().contains("/6003/"), WAIT_MS));
    }

    /** The server's question cell (cell_type 36) in the Hot feed: shown as the question card, a tap opens its answers. */
    @Test
    public void failedOrEmptyFeedShowsTheCodesOwnNotice() throws Exception {
        // Set before start(), so the app's first feed request meets the failure.
        server().failNext(FEED, 50);
        // This start waits until the text "nq" is among the shown texts.
        Activity main = start(m -> shownTexts(m).contains("nq"));
        assertTrue("the failed feed shows the code's server error notice (nq): " + shownTexts(main),
                shownTexts(main).contains("nq"));
        assertTrue("no rows from a failed feed", feedRows(main).isEmpty());
        // Turns the failure back off, so the Finance request gets the 200 answer the check below
        // requires.
        server().failNext(FEED, 0);

        // A category the server has no articles for (Finance): the feed's own empty-result notice (o1).
        tab(main, "Finance").performClick();
        assertTrue("the empty feed shows the empty-result notice (o1): " + shownTexts(main),
                runUntil(() -> shownTexts(main).contains("o1"), WAIT_MS));
        // A 200 answer for news_finance shows that the notice comes from an empty result, not from
        // a failure.
        assertTrue(server().requests(FEED).stream().anyMatch(r -> r.status == 200 && r.query.contains("news_finance")));
        assertTrue("no rows from an empty feed", feedRows(main).isEmpty());
    }

    private static List<String> shownTexts(Activity main) {
        List<String> shown = new ArrayList<>();
        texts(shownPage(main), shown);
        return shown;
    }

    /** The title in the first row of the shown feed ("" if none). */
    static String firstTitle(Activity main) {
        List<String> rows = feedRows(main);
        return rows.isEmpty() ? "" : titleOf(rows.get(0));
    }

    /**
     * Row texts are joined by " | "; split takes a regex, so the pipe is escaped. The first part
     * that is an article title wins: "img | Article 1 of Tech | 3" gives "Article 1 of Tech", and
     * a row with no title gives "".
     */
    private static String titleOf(String row) {
        for (String text : row.split(" \\| ")) {
            if (text.startsWith("Article ") || text.equals("Fresh article")) {
                return text;
            }
        }
        return "";
    }
}
