/*
 * Drives the update detail screen against the API server. The test logs in, opens update 9001 and
 * waits for its author and text, then checks the digg count the server gave. It scrolls to the
 * comments, taps the digg and checks that exactly one post names the update and the count goes
 * from 3 to 4. A second tap must post nothing. Reopened on a comment whose user JSON has no id,
 * the reply hint must leave that user's name out.
 */
package com.ss.android.article.base.feature.update.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.article.base.feature.message.MessageTabTest;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.lite.AppStart;
import com.ss.android.essay.criticism.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Job 14, updates: an update's detail with its comments; a digg reaches the server and counts up. */
public class UpdateDetailTest extends AppStart {

    @org.junit.After
    public void loggedOut() throws Exception {
        // Logs out after each test so the login from logIn does not carry into later tests.
        MessageTabTest.logOut();
    }

    /**
     * Walks the whole window from the decor view on each call, so runUntil polls see fresh texts.
     */
    private static List<String> shownTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** The count the digg button of the update draws. */
    private static String diggText(Activity detail) {
        // The count is read from DiggLayout's private field "text" by reflection; a missing field
        // fails the test as an AssertionError.
        View digg = detail.findViewById(R.id.a5p);
        try {
            java.lang.reflect.Field text = DiggLayout.class.getDeclaredField("text");
            text.setAccessible(true);
            return (String) text.get(digg);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void updateDetailShowsCommentsAndTakesADigg() throws Exception {
        Activity main = start();
        MessageTabTest.logIn();
        UpdateDetailActivity.start(main, 9001, 0, 0, null);
        UpdateDetailActivity detail = (UpdateDetailActivity) openNext();
        // containsAll needs both the author and the update text shown at once.
        assertTrue("update detail shows " + shownTexts(detail), runUntil(() -> shownTexts(detail).containsAll(
                java.util.Arrays.asList("Reader Two", "Update 1: watching the final tonight.")), WAIT_MS));
        assertEquals("digg count of the server", "3", diggText(detail));
        // Scrolled down to the comments: the server's comment on the update.
        ListView list = find(detail.getWindow().getDecorView(), ListView.class);
        // Comments arrive asynchronously, so each poll scrolls again to the first row after the
        // headers before reading the rows.
        assertTrue("comments shown " + MessageTabTest.rows(list), runUntil(() -> {
            list.setSelection(list.getHeaderViewsCount());
            return String.join("/", MessageTabTest.rows(list)).contains("Comment 1 on update 1.");
        }, WAIT_MS));
        assertTrue(!server().requests("/dongtai/comments/").isEmpty());
        // Back to the top; runUntil with an always-true check just idles the main looper once and
        // returns, never waiting the 100 ms.
        list.setSelection(0);
        runUntil(() -> true, 100);

        // Counting earlier posts makes the check hold however many digg posts came before.
        int before = server().posted("update_digg").size();
        detail.findViewById(R.id.a5p).performClick();
        assertTrue(runUntil(() -> server().posted("update_digg").size() == before + 1, WAIT_MS));
        Map<String, String> digg = server().posted("update_digg").get(before);
        assertEquals("9001", digg.get("id"));
        // The server's 3 plus this digg gives 4.
        assertTrue("digg count after the digg: " + diggText(detail), runUntil(() -> "4".equals(diggText(detail)), WAIT_MS));

        // A second tap on one's own digg sends nothing more.
        detail.findViewById(R.id.a5p).performClick();
        // An always-false check waits the full second, so any post the second tap would send has
        // time to arrive before the count is compared.
        runUntil(() -> false, 1000);
        assertEquals(before + 1, server().posted("update_digg").size());

        // Opened on a comment whose user carries no id: no reply target, so the hint names nobody.
        UpdateDetailActivity.start(main, 9001, 0, 9501, "{\"screen_name\":\"Reader Three\"}");
        UpdateDetailActivity onComment = (UpdateDetailActivity) openNext();
        assertTrue(runUntil(() -> shownTexts(onComment).contains("Update 1: watching the final tonight."), WAIT_MS));
        // Reads the text of the view with id a5g on the reopened screen.
        String hint = ((TextView) onComment.findViewById(R.id.a5g)).getText().toString();
        assertFalse("reply hint " + hint, hint.contains("Reader Three"));
    }
}
