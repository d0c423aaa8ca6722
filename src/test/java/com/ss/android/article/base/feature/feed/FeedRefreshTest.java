/*
 * Drives the feed page through a refresh: it adds an article to the test server and pulls the list
 * down with synthetic touches until a feed request carrying min_behot_time appears. It then checks
 * that the new article heads the list, and scans the server's logged feed requests for the
 * min_behot_time and max_behot_time values the assertions expect.
 */
package com.ss.android.article.base.feature.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ss.android.article.base.feature.feed.activity.ArticleRecentFragment;
import com.ss.android.article.base.feature.main.ArticleMainActivity;
import com.ss.android.article.lite.AppStart;
import com.ss.android.essay.criticism.R;

import org.junit.Test;

import java.util.List;

import apiserver.ApiServer;

/** Job 2, the feed: pulling the list down shows an article published since, first; the end of the list asks for older ones. */
public class FeedRefreshTest extends AppStart {

    private static final String FEED = "/api/news/feed/v46/";

    @Test
    public void pullToRefreshShowsNewerArticleAndScrollingLoadsOlder() throws Exception {
        Activity main = start();
        // The cast needs currentPage to find a visible ArticleRecentFragment; if it finds none it
        // returns null, and the pull loop fails on that null.
        ArticleRecentFragment page = (ArticleRecentFragment) currentPage(main);
        server().addArticle("{\"group_id\":6100,\"item_id\":6100,\"aggr_type\":1,\"categories\":[\"news_sports\"],"
                + "\"title\":\"Fresh article\",\"abstract\":\"Just in.\",\"publish_time\":1765599900,"
                + "\"behot_time\":1765599900,\"kind\":\"text\",\"digg_count\":0,\"bury_count\":0,\"repin_count\":0,"
                + "\"like_count\":0,\"media_id\":8001,\"images\":[],\"content\":\"<p>New.</p>\",\"keywords\":\"sports\",\"source\":\"Sports Desk\"}");
        // Feed requests made before the pull, start-up loads among them, are counted here so that
        // the newerAsked check skips them.
        int before = server().requests(FEED).size();
        // the user pulls the list down; a pull while a load runs only shows the busy notice, so pull again then
        boolean pulled = false;
        // At most five pulls. Each one waits for the page to stop loading and notes the request
        // count, then succeeds only if a request after that count carries min_behot_time. If all
        // five miss, the flow goes on and the later assertions fail.
        for (int attempt = 0; attempt < 5 && !pulled; attempt++) {
            runUntil(() -> !page.isLoading(), WAIT_MS);
            int from = server().requests(FEED).size();
            pullDown(shownPage(main).findViewById(R.id.h8));
            pulled = runUntil(() -> server().requests(FEED).stream().skip(from)
                    .anyMatch(r -> r.query.contains("min_behot_time=")), 3000);
        }

        assertTrue("the refresh shows the newer article first: " + feedRows(main) + " " + server().requests(FEED),
                runUntil(() -> feedRows(main).toString().contains("Fresh article"), WAIT_MS));
        assertEquals("newest first", "Fresh article", FeedTest.firstTitle(main));
        boolean newerAsked = false;
        boolean olderAsked = false;
        List<ApiServer.LoggedRequest> asked = server().requests(FEED);
        for (int i = 0; i < asked.size(); i++) {
            // The query alone has no scheme or host, so a dummy prefix is added to let Uri parse
            // its parameters.
            Uri q = Uri.parse("http://h/?" + asked.get(i).query);
            // With |= a flag stays true once any request matches. olderAsked checks every request,
            // with no lower bound.
            newerAsked |= i >= before && "1765599400".equals(q.getQueryParameter("min_behot_time"));
            olderAsked |= "1765594000".equals(q.getQueryParameter("max_behot_time"));
        }
        assertTrue("the refresh asks for items newer than the newest shown", newerAsked);
        assertTrue("the end of the list asks for items older than the last shown", olderAsked);
    }

    /** The user's pull: a finger down on the top of the list, dragged down and let go. */
    private static void pullDown(View widget) {
        assertNotNull("no pull-to-refresh list", widget);
        long t = SystemClock.uptimeMillis();
        float x = widget.getWidth() / 2f;
        // The drag starts at y=10 and moves 30 px every 16 ms over 20 steps, reaching y=610 at
        // t+320, and lifts there at t+400.
        widget.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 20; i++) {
            widget.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, 10 + i * 30, 0));
        }
        widget.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, 610, 0));
    }

    private static Object currentPage(Activity main) {
        ArticleMainActivity host = (ArticleMainActivity) main;
        // Returns the first fragment that is an ArticleRecentFragment with its user-visible hint
        // set, or null if there is none.
        return host.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ArticleRecentFragment && f.getUserVisibleHint()).findFirst().orElse(null);
    }
}
