package com.ss.android.article.base.feature.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.ss.android.account.AccountDataManager;
import com.ss.android.article.base.feature.subscribe.sync.SubscribeManager;
import com.ss.android.article.base.feature.update.activity.UpdateDetailActivity;
import com.ss.android.article.lite.AppStart;
import com.ss.android.essay.criticism.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

/** Job 13, messages: the message tabs list the server's messages; a message opens its update. */
public class MessageTabTest extends AppStart {

    /**
     * Every test ends logged out, on the server and in the app, so the next test starts with no
     * session.
     */
    @org.junit.After
    public void loggedOut() throws Exception {
        logOut();
    }

    /**
     * The user logged in with a mobile code on the server before (the account screen's requests);
     * the app takes the session over with its own user-info refresh.
     */
    public static void logIn() throws Exception {
        get("/user/mobile/send_code/v2/?mobile=13800000001&type=24");
        get("/user/mobile/quick_login/?mobile=13800000001&code=0001");
        AccountDataManager.getInstance().refreshUserInfo(RuntimeEnvironment.getApplication());
        // isLogin changes only after the refresh has been answered, so it is polled rather than
        // read once.
        assertTrue("the app did not take the server's session",
                runUntil(() -> AccountDataManager.getInstance().isLogin, WAIT_MS));
    }

    /**
     * The device is on wifi, where the message lists page in by themselves (on a mobile network
     * their footer offers "load more" and flips at each layout of the list).
     */
    public static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wifi type, subtype 0, available, connected: enough for the lists to count the network as
        // wifi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    public static void logOut() throws Exception {
        get("/2/user/logout/");
        // the account listeners (message lists, subscriptions) hear of it; the subscriptions' reload is
        // answered before the test ends (the store outlives the test, and its answer would be lost with the looper)
        AccountDataManager.getInstance().logout(true);
        runUntil(() -> !SubscribeManager.getInstance().store.loading, WAIT_MS);
    }

    /**
     * Reads the answer to its end so the server has handled the request before the next step; the
     * body is ignored. An error status fails the test, because getInputStream throws for it.
     */
    private static void get(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + pathAndQuery).openConnection();
        try (InputStream in = c.getInputStream()) {
            while (in.read() >= 0) {
                // drain
            }
        }
    }

    /** The item rows of the first list shown under root: the texts of each row, joined by " | ". */
    public static List<String> rows(View root) {
        List<String> rows = new ArrayList<>();
        ListView list = find(root, ListView.class);
        if (list != null) {
            // Positions from end onwards are footers. Example: 1 header, 3 items and 1 footer give
            // a count of 5 and an end of 4, so positions 1 to 3 are rows.
            int end = list.getCount() - list.getFooterViewsCount();
            // Only the children laid out now are read, so rows scrolled out of view are not in the
            // result.
            for (int i = 0; i < list.getChildCount(); i++) {
                int position = list.getFirstVisiblePosition() + i;
                List<String> texts = new ArrayList<>();
                texts(list.getChildAt(i), texts);
                // Children with no text, such as headers, footers or dividers, give no row.
                if (position >= list.getHeaderViewsCount() && position < end && !texts.isEmpty()) {
                    rows.add(String.join(" | ", texts));
                }
            }
        }
        return rows;
    }

    @Test
    public void messageTabsListServerMessagesAndOpenTheUpdate() throws Exception {
        Activity main = start();
        onWifi();
        logIn();
        MessageTabActvity.start(main, "reply");
        // The tabs activity is the next one started after the app's main screen.
        MessageTabActvity tabs = (MessageTabActvity) openNext();

        // The reply tab: the server's reply message, with its sender.
        assertTrue("reply tab shows " + rows(tabs.fragments[0].getView()),
                runUntil(() -> rows(tabs.fragments[0].getView()).size() == 1, WAIT_MS));
        assertTrue(rows(tabs.fragments[0].getView()).get(0).startsWith("Reader Two | Reader Two replied to your comment."));
        // The digg tab, picked by its indicator: the digg message (shown with the digg icon, no text).
        tabs.indicators[1].performClick();
        assertTrue("digg tab shows " + rows(tabs.fragments[1].getView()),
                runUntil(() -> rows(tabs.fragments[1].getView()).size() == 1, WAIT_MS));
        assertTrue(rows(tabs.fragments[1].getView()).get(0).startsWith("Reader Three"));
        assertFalse(rows(tabs.fragments[1].getView()).get(0).contains("replied"));
        // The notification tab.
        tabs.indicators[2].performClick();
        assertTrue("notification tab shows " + rows(tabs.fragments[2].getView()),
                runUntil(() -> rows(tabs.fragments[2].getView()).size() == 1, WAIT_MS));
        assertTrue(rows(tabs.fragments[2].getView()).get(0).contains("Tech Desk published Article 1 of Tech."));
        // The reply and digg lists must each have been asked for at least once and answered with
        // 200; the notification list is not checked here.
        for (String path : new String[] {"action_type=comment", "action_type=digg"}) {
            boolean asked = false;
            for (ApiServer.LoggedRequest r : server().requests("/dongtai/message/list/")) {
                asked |= r.query.contains(path) && r.status == 200;
            }
            assertTrue("no message list request with " + path, asked);
        }

        // A reply message opens its update with its comments.
        tabs.indicators[0].performClick();
        ListView replies = find(tabs.fragments[0].getView(), ListView.class);
        // The first child after the headers is the reply row checked above.
        replies.getChildAt(replies.getHeaderViewsCount()).findViewById(R.id.a67).performClick();
        UpdateDetailActivity detail = (UpdateDetailActivity) openNext();
        List<String> texts = new ArrayList<>();
        assertTrue("update detail shows " + texts, runUntil(() -> {
            texts.clear();
            texts(detail.getWindow().getDecorView(), texts);
            return texts.contains("Reader Two") && texts.contains("Update 1: watching the final tonight.");
        }, WAIT_MS));
        // the comments of the update, further down
        ListView comments = find(detail.getWindow().getDecorView(), ListView.class);
        assertTrue("comments shown " + rows(comments), runUntil(() -> {
            // The list is scrolled again on each try, because rows() reads only the children laid
            // out, and the comments sit below the header.
            comments.setSelection(comments.getHeaderViewsCount());
            return String.join("/", rows(comments)).contains("Comment 1 on update 1.");
        }, WAIT_MS));
        assertFalse(server().requests("/dongtai/detail/").isEmpty());
    }

    @Test
    public void withoutLoginTheTabsAskForLoginAndLoadNothing() throws Exception {
        Activity main = start();
        onWifi();
        MessageTabActvity.start(main, "notify");
        MessageTabActvity tabs = (MessageTabActvity) openNext();
        // Counted before the authorize screen is taken, so any list request made while the tabs
        // wait would show up as a difference below.
        int asked = server().requests("/dongtai/").size();
        // The authorize screen opens on top; the lists stay empty and ask the server nothing.
        Activity login = openNext();
        assertEquals("com.ss.android.account.v2.view.AccountLoginActivity", login.getClass().getName());
        // The condition is never true, so this just lets two seconds pass for any load to start.
        runUntil(() -> false, 2000);
        assertTrue(rows(tabs.fragments[2].getView()).isEmpty());
        assertEquals(asked, server().requests("/dongtai/").size());
    }
}
