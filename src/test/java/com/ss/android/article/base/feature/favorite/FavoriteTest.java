package com.ss.android.article.base.feature.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ss.android.account.AccountDataManager;
import com.ss.android.article.base.feature.detail2.article.NewArticleDetailFragment;
import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;
import com.ss.android.article.base.feature.feed.activity.ArticleRecentFragment;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.lite.AppStart;
import com.ss.android.essay.criticism.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Job 10, favourites and read history, as the user reaches them: an article opened from the feed and
 * favourited in its detail page, then the main screen's mine page, its favourites entry.
 */
public class FavoriteTest extends AppStart {

    /** The server's feed refresh settings turn on clear-all refresh (the app reads them at its first start). */
    @BeforeClass
    public static void serverTurnsOnClearAllRefresh() {
        // @BeforeClass runs once before any test here, so the setting is in place before the first
        // start() reads it.
        server().setAppSetting("tt_feed_refresh_settings", "{\"refresh_clear_all_enable\": 1}");
    }

    /**
     * Favouriting in the detail page must post "repin" and list the title. Deleting in edit mode
     * must remove the row and post "unrepin".
     */
    @Test
    public void itemFavouritedInDetailShowsAndEditModeRemovesIt() throws Exception {
        Activity main = start();
        NewDetailActivity detail = openArticle(main, 6004);
        detail.toolBar.favorButton.performClick();
        assertTrue("no favourite posted", runUntil(() -> posted(6004, "repin"), WAIT_MS));
        // The detail page is finished so that the main screen is on top again for openFavourites.
        detail.finish();

        FavoriteActivity favourites = openFavourites(main);
        String title = article(6004).get("title").getAsString();
        assertTrue("favourites show " + rows(favourites), runUntil(() -> rows(favourites).contains(title), WAIT_MS));
        assertTrue(server().requests("/2/data/v46/favorites/").stream().anyMatch(r -> r.status == 200));

        // Edit mode: each row gets its delete button; deleting takes the item off the list and the server.
        favourites.findViewById(R.id.il).performClick();
        // The row is looked up again on every poll because the list may rebind its row views after
        // edit mode turns on.
        assertTrue(runUntil(() -> row(favourites, title).findViewById(R.id.oh).getVisibility() == View.VISIBLE, 5000));
        // row() searches only the rows on screen, so the button tapped belongs to a real child of
        // the list.
        row(favourites, title).findViewById(R.id.oh).performClick();
        assertTrue("edit mode left " + rows(favourites), runUntil(() -> !rows(favourites).contains(title), WAIT_MS));
        assertTrue("no unfavourite posted", runUntil(() -> posted(6004, "unrepin"), WAIT_MS));
    }

    /**
     * A read article must show in the read history only once logged in. The push history must show
     * its empty state, since the server pushed nothing.
     */
    @Test
    public void readItemShowsInHistoryOnceLoggedInAndPushHistoryIsEmpty() throws Exception {
        Activity main = start();
        // Opening 6002 until its content is bound is what puts it into the read history.
        openArticle(main, 6002).finish();

        // Logged out, the history tab shows the login tip instead of its list; the tip opens the login.
        FavoriteActivity favourites = openFavourites(main);
        // Tab index 1 is the read history.
        favourites.findViewById(R.id.n5).performClick();
        assertTrue(runUntil(() -> favourites.viewPager.getCurrentItem() == 1, 5000));
        // The login steps run only while logged out; a session kept from earlier skips them.
        if (!AccountDataManager.getInstance().isLogin) {
            assertEquals(View.VISIBLE, history(favourites).loginTipView.getVisibility());
            // (the favourites page may have opened the login already on its first visit)
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            history(favourites).loginTipView.findViewById(R.id.nb).performClick();
            Activity login = openNext();
            // Mobile login (the server's code is the number's last four digits).
            runUntil(() -> false, 600);
            ((EditText) login.findViewById(R.id.di)).setText("13800001234");
            login.findViewById(R.id.dn).performClick();
            assertTrue(runUntil(() -> !server().requests("/user/mobile/send_code/v2/").isEmpty(), WAIT_MS));
            runUntil(() -> false, 600);
            ((EditText) login.findViewById(R.id.dm)).setText("1234");
            login.findViewById(R.id.dq).performClick();
            assertTrue("not logged in", runUntil(() -> AccountDataManager.getInstance().isLogin, WAIT_MS));
            // The favourites page is paused and resumed by hand so it reacts to the login as when
            // the login page closes over it.
            backTo(favourites);
        }

        String title = article(6002).get("title").getAsString();
        assertTrue("history shows " + rows(favourites), runUntil(() -> rows(favourites).contains(title), WAIT_MS));
        assertEquals(View.GONE, history(favourites).loginTipView.getVisibility());
        assertTrue(server().requests("/2/data/v46/history/list").stream()
                .anyMatch(r -> r.status == 200 && r.query.contains("history_type=read")));

        // The push history tab: the server pushed nothing, the page shows its empty state.
        favourites.findViewById(R.id.n6).performClick();
        // Tab index 2 is the push history.
        assertTrue(runUntil(() -> favourites.viewPager.getCurrentItem() == 2, 5000));
        String empty = favourites.getString(R.string.k3);
        List<String> shown = new ArrayList<>();
        assertTrue("push history shows " + rows(favourites), runUntil(() -> {
            shown.clear();
            texts(shownPage(favourites), shown);
            // Both must hold: no list rows, and the page's empty-state string shown.
            return rows(favourites).isEmpty() && shown.contains(empty);
        }, WAIT_MS));
        assertTrue(server().requests("/2/data/v46/history/list").stream()
                .anyMatch(r -> r.status == 200 && r.query.contains("history_type=push")));
    }

    /**
     * Tab index 3 lists the feed's refreshes. Item 6001 must appear there after the feed load done
     * by start().
     */
    @Test
    public void refreshHistoryTabListsTheFeedRefreshes() throws Exception {
        Activity main = start();
        FavoriteActivity favourites = openFavourites(main);
        favourites.findViewById(R.id.ne).performClick();
        assertTrue(runUntil(() -> favourites.viewPager.getCurrentItem() == 3, 5000));
        String title = article(6001).get("title").getAsString();
        assertTrue("refresh history shows " + rows(favourites), runUntil(() -> rows(favourites).contains(title), WAIT_MS));
        assertTrue(server().requests("/service/settings/v2/").stream().anyMatch(r -> r.status == 200));
        assertTrue(server().requests("/api/news/feed/v46/").stream().anyMatch(r -> r.status == 200));
    }

    // ---- helpers ----

    /** Opens the feed's article as a tap on its row does, and waits for its content. */
    private static NewDetailActivity openArticle(Activity main, long groupId) throws Exception {
        ArticleRecentFragment[] feed = new ArticleRecentFragment[1];
        // The arrays let the lambda hand back its result. pos stays -1 until a match is found, and
        // the assertNotNull below guards its use.
        int[] pos = {-1};
        runUntil(() -> {
            for (ArticleRecentFragment f : fragments(main, ArticleRecentFragment.class)) {
                List<CellRef> data = f.getData();
                // A fragment whose data is still null is skipped, not failed.
                for (int i = 0; data != null && i < data.size(); i++) {
                    if (data.get(i) != null && data.get(i).article != null && data.get(i).article.groupId == groupId) {
                        feed[0] = f;
                        pos[0] = i;
                        return true;
                    }
                }
            }
            return false;
        }, WAIT_MS);
        assertNotNull("the feed holds no item " + groupId, feed[0]);
        feed[0].doHandleItemClick(pos[0], feed[0].getData().get(pos[0]), null, false, false);
        NewDetailActivity detail = (NewDetailActivity) openNext();
        assertTrue("content of " + groupId + " not shown", runUntil(() -> {
            for (NewArticleDetailFragment page : fragments(detail, NewArticleDetailFragment.class)) {
                // Both the bound content and the group id are checked, since the activity may hold
                // pages for other groups.
                if (page.viewState != null && page.viewState.contentBound && page.getGroupId() == groupId) {
                    return true;
                }
            }
            return false;
        }, WAIT_MS));
        return detail;
    }

    /** The activity shown again once the one above it has finished (as the host pauses and resumes it). */
    private static void backTo(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
    }

    /** The main screen's mine page, then its favourites entry. */
    private static FavoriteActivity openFavourites(Activity main) throws Exception {
        main.findViewById(R.id.category_more_button).performClick();
        Activity mine = openNext();
        // Lets the mine page run for 600 ms before its entry is tapped.
        runUntil(() -> false, 600);
        mine.findViewById(R.id.vo).performClick();
        Activity favourites = openNext();
        assertTrue("mine's favourites entry opened " + favourites, favourites instanceof FavoriteActivity);
        return (FavoriteActivity) favourites;
    }

    /** The page of the tab chosen (the pager's own scroll only moves when it draws). */
    private static View shownPage(FavoriteActivity favourites) {
        // Tabs 0 to 3 map to favourites, read, push and refresh history; any other index falls to
        // refresh history.
        int tab = favourites.viewPager.getCurrentItem();
        Class<?> type = tab == 0 ? FavoriteListFragment.class : tab == 1 ? ReadHistoryFragment.class
                : tab == 2 ? PushHistoryFragment.class : FeedRefreshHistoryFragment.class;
        for (Fragment f : favourites.getSupportFragmentManager().getFragments()) {
            // An exact class match, so a subclass's page is not taken. Returns null when no such
            // fragment is attached.
            if (f != null && f.getClass() == type) {
                return f.getView();
            }
        }
        return null;
    }

    private static ReadHistoryFragment history(FavoriteActivity favourites) {
        for (ReadHistoryFragment f : fragments(favourites, ReadHistoryFragment.class)) {
            // An exact class match here too, so subclasses that fragments() may return are
            // skipped.
            if (f.getClass() == ReadHistoryFragment.class) {
                return f;
            }
        }
        throw new AssertionError("no read history page");
    }

    /** The texts of every row of the shown page's list (its adapter's rows, headers and footers left out). */
    private static List<String> rows(FavoriteActivity favourites) {
        List<String> out = new ArrayList<>();
        ListView list = find(shownPage(favourites), ListView.class);
        if (list != null) {
            // Headers and footers are skipped by position, e.g. 1 header, 1 footer and count 5
            // give rows 1 to 3.
            for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
                // A null convertView makes the adapter build each row afresh, so rows scrolled off
                // screen count too.
                texts(list.getAdapter().getView(i, null, list), out);
            }
        }
        return out;
    }

    /** The row on screen that shows the text. */
    private static View row(FavoriteActivity favourites, String text) {
        ListView list = find(shownPage(favourites), ListView.class);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            texts(list.getChildAt(i), texts);
            if (texts.contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(favourites));
    }

    private static boolean posted(long groupId, String action) {
        for (Map<String, String> p : server().posted("item_action")) {
            // The group id is compared as a string because the posted parameters are strings.
            if (action.equals(p.get("action")) && String.valueOf(groupId).equals(p.get("group_id"))) {
                return true;
            }
        }
        return false;
    }
}
