package com.ss.android.article.base.feature.subscribe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.article.base.feature.main.SubscriptionActivity;
import com.ss.android.article.base.feature.message.MessageTabTest;
import com.ss.android.article.base.feature.pgc.PgcActivity;
import com.ss.android.article.base.feature.subscribe.model.EntryListItem;
import com.ss.android.article.base.feature.subscribe.sync.SubscribeManager;
import com.ss.android.article.lite.AppStart;
import com.ss.android.essay.criticism.R;

import org.junit.Test;

import java.util.List;

/**
 * Job 15, subscriptions and the media page: logged out, the subscriptions page shows its empty
 * state; subscribe a media account from the entry group list (kept by the server), see it in the
 * subscriptions, open its page, unsubscribe.
 */
public class SubscriptionTest extends AppStart {

    @org.junit.Before
    public void newStore() throws Exception {
        // Each test is a new start of the program: no subscriptions store left from the one before (the
        // tests share one JVM, where the store singleton would outlive its application).
        java.lang.reflect.Field instance = SubscribeManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so the receiver is null.
        instance.set(null, null);
    }

    @org.junit.After
    public void loggedOut() throws Exception {
        // Logging out also waits for the subscriptions reload, so its answer is not lost when the
        // test ends.
        MessageTabTest.logOut();
    }

    /** What the server's subscription list answers now. */
    private static String serverSubscriptions() throws Exception {
        // Reads the server's own list, apart from anything the app holds.
        try (java.io.InputStream in = new java.net.URL(server().baseUrl() + "/2/pgc/subscribe_list/").openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Logged out with nothing subscribed, the subscriptions list gives its place to the page's empty state. */
    @Test
    public void loggedOutSubscriptionsShowTheEmptyState() throws Exception {
        Activity main = start();
        main.startActivity(new Intent(main, SubscriptionActivity.class));
        Activity subscriptions = openNext();
        assertTrue("no empty state", runUntil(() -> {
            View login = subscriptions.findViewById(R.id.lj);
            // Waits for loading to end as well, so an empty state shown only while loading does
            // not count.
            return login != null && login.isShown() && !SubscribeManager.getInstance().store.loading;
        }, WAIT_MS));
        assertEquals(subscriptions.getString(R.string.b0), ((TextView) subscriptions.findViewById(R.id.lj)).getText().toString());
        // Not just hidden: the page holds no list at all.
        assertNull(find(subscriptions.findViewById(R.id.dy), ListView.class));
    }

    @Test
    public void subscribeShowsInSubscriptionsOpensTheMediaPageAndUnsubscribes() throws Exception {
        Activity main = start();
        // On wifi the lists page in by themselves, with no "load more" footer to tap.
        MessageTabTest.onWifi();
        MessageTabTest.logIn();

        // The entry group list: the server's media accounts of the first group.
        main.startActivity(new Intent(main, EntryGroupListActivity.class));
        EntryGroupListActivity groups = (EntryGroupListActivity) openNext();
        // The first group must show exactly two entries.
        assertTrue("entries shown: " + MessageTabTest.rows(groups.findViewById(R.id.mx)), runUntil(() ->
                MessageTabTest.rows(groups.findViewById(R.id.mx)).size() == 2, WAIT_MS));
        List<String> entries = MessageTabTest.rows(groups.findViewById(R.id.mx));
        assertTrue(entries.toString(), entries.get(0).contains("Tech Desk") && entries.get(1).contains("Sports Desk"));

        // Subscribe Tech Desk: the relation request reaches the server, which keeps it.
        int follows = server().posted("follow").size();
        ListView entryList = find(groups.findViewById(R.id.mx), ListView.class);
        entryList.getChildAt(0).findViewById(R.id.lj).performClick();
        assertTrue(runUntil(() -> server().posted("follow").size() == follows + 1, WAIT_MS));
        // The follow posts user_id 5101, while the store and the media page use 8001 for the same
        // row.
        assertEquals("5101", server().posted("follow").get(follows).get("user_id"));
        assertTrue(serverSubscriptions().contains("Tech Desk"));
        // The app has taken the follow's answer (as its button shows): its store holds Tech Desk.
        List<EntryListItem> held = new java.util.ArrayList<>();
        assertTrue(runUntil(() -> {
            SubscribeManager.getInstance().fillSubscribed(held);
            return held.size() == 1 && held.get(0).entryId == 8001;
        }, WAIT_MS));

        // The subscriptions page lists it and asks the server for its list.
        main.startActivity(new Intent(main, SubscriptionActivity.class));
        Activity subscriptions = openNext();
        View page = subscriptions.findViewById(R.id.dy);
        assertTrue("subscriptions shown: " + MessageTabTest.rows(page), runUntil(() ->
                MessageTabTest.rows(page).size() == 1 && MessageTabTest.rows(page).get(0).contains("Tech Desk"), WAIT_MS));
        // The page must have asked the server at least once, not only shown the store.
        assertTrue(!server().requests("/2/pgc/subscribe_list/").isEmpty());

        // Its row opens the media page, which loads the account's profile from the server.
        ListView subscribed = find(page, ListView.class);
        // The first row after the headers, which is Tech Desk, with id 0.
        subscribed.performItemClick(subscribed.getChildAt(subscribed.getHeaderViewsCount()),
                subscribed.getHeaderViewsCount(), 0);
        Activity pgc = openNext();
        assertTrue(pgc instanceof PgcActivity);
        // A one-element array lets the lambda keep the last url it saw.
        String[] url = new String[1];
        assertTrue("media page loads " + url[0], runUntil(() -> {
            WebView web = (WebView) pgc.findViewById(R.id.ij);
            url[0] = web == null ? null : shadowOf(web).getLastLoadedUrl();
            return url[0] != null && url[0].contains("/2/pgc/profile/") && url[0].contains("media_id=8001");
        }, WAIT_MS));
        // Its title: the account's name, fetched from the server.
        android.widget.TextView title = (android.widget.TextView) pgc.findViewById(R.id.en);
        assertTrue("title " + title.getText(), runUntil(() -> "Tech Desk".contentEquals(title.getText()), WAIT_MS));
        // The first entry_info request must be for id 8001.
        assertTrue(server().requests("/2/pgc/entry_info/").get(0).query.startsWith("id=8001"));

        // Unsubscribe from the entry list: the server drops it.
        int unfollows = server().posted("unfollow").size();
        // The same button on the same row, in the group list still alive under the opened pages;
        // this time it unfollows.
        entryList.getChildAt(0).findViewById(R.id.lj).performClick();
        assertTrue(runUntil(() -> server().posted("unfollow").size() == unfollows + 1, WAIT_MS));
        assertFalse(serverSubscriptions().contains("Tech Desk"));
    }
}
