/*
 * Drives the question-and-answer screens against the loopback API server, starting each test from
 * start() and reaching the answer list through openQuestion. The first test checks that the list
 * hides folded answers, that clicking views in answer rows posts "answer_digg" and "answer_bury"
 * records with the right ansid, and that the fold entry opens a list of only the folded answers.
 * The second test opens the first answer's detail page and checks the server request, the shown
 * comments and the WebView content. Every assertion reads visible text through drawnTexts, and
 * runUntil re-checks each condition within WAIT_MS because screens and server replies arrive
 * asynchronously.
 */
package com.ss.android.wenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.ss.android.article.lite.AppStart;
import com.ss.android.essay.criticism.R;
import com.ss.android.wenda.answer.detail2.NewAnswerDetailActivity;
import com.ss.android.wenda.answer.list.AnswerListActivity;
import com.ss.android.wenda.answer.list.FoldAnswerListActivity;
import com.ss.android.wenda.question.QuestionCard;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;

/** Job 7, questions and answers: answer list, folded answers, answer detail, digg and bury. */
public class AnswerJobsTest extends AppStart {

    /** The server's question in the Hot feed shows in its own cell (a QuestionCard) and opens its answer list. */
    private static Activity openQuestion(Activity main) throws Exception {
        tab(main, "Hot").performClick();
        // The found row is kept in a one-element array because a lambda can only capture
        // effectively final locals, and the row is needed after runUntil returns.
        View[] row = new View[1];
        assertTrue("the Hot feed shows the question: " + feedRows(main),
                runUntil(() -> (row[0] = rowShowing(main, "Question 1 about phones?")) != null, WAIT_MS));
        // The row must be a QuestionCard, so a plain article row that happens to contain the
        // question text does not count.
        assertTrue("not the question card: " + row[0].getTag(), row[0].getTag() instanceof QuestionCard);
        assertTrue(texts(row[0]), texts(row[0]).contains("Answer 1 to question 1.") && texts(row[0]).contains("Writer Four"));
        row[0].findViewById(R.id.a7h).performClick();
        Activity next = openNext();
        // When the first opened activity is not the answer list, one more openNext is taken; the
        // caller asserts the final type.
        return next instanceof AnswerListActivity ? next : openNext();
    }

    /**
     * The window's texts as List.toString (for example "[Question 1 about phones?, Writer Four]"),
     * so callers check with contains and indexOf on one string.
     */
    private static String shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The shown texts under v, with what the answer rows' MultiStyleTextView draws (it is no TextView). */
    private static void drawnTexts(View v, List<String> out) {
        // Hidden views are skipped with their whole subtree, so only visible text counts.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof com.ss.android.article.base.ui.MultiStyleTextView) {
            try {
                // The text is read from the field named "text" by reflection; a null value adds
                // nothing.
                java.lang.reflect.Field f = v.getClass().getDeclaredField("text");
                f.setAccessible(true);
                if (f.get(v) != null) {
                    out.add(String.valueOf(f.get(v)));
                }
            } catch (ReflectiveOperationException e) {
                // A missing field fails the test instead of silently dropping the row's text.
                throw new AssertionError(e);
            }
        } else if (v instanceof com.ss.android.wenda.ui.MultiStyleTextView) {
            out.add(((com.ss.android.wenda.ui.MultiStyleTextView) v).questionText);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                drawnTexts(((ViewGroup) v).getChildAt(i), out);
            }
        } else {
            // Leaf views go to the base class's two-argument texts, not this file's one-argument
            // texts.
            AppStart.texts(v, out);
        }
    }

    /** The list row (layout fr) whose texts contain the given text. */
    private static View row(Activity a, String text) {
        // Only the first ListView found is searched; when there is none, the result is null and
        // runUntil keeps polling.
        ListView list = find(a.getWindow().getDecorView(), ListView.class);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // A child matches only if it contains an fy view as well as the text; children without
            // an fy view are passed over even when the text matches.
            if (child.findViewById(R.id.fy) != null && texts(child).contains(text)) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void answerListFoldedAnswersAndDigg() throws Exception {
        Activity main = start();
        Activity list = openQuestion(main);
        assertTrue("not the answer list: " + list, list instanceof AnswerListActivity);
        assertTrue("answer list shows " + shown(list) + "; requests " + server().requests("/wenda/") + "\n"
                + dump(list.getWindow().getDecorView(), ""),
                runUntil(() -> row(list, "Answer 1 to question 1.") != null, WAIT_MS));
        // This snapshot is reused further down for the check on the question's position.
        String texts = shown(list);
        assertTrue(texts, texts.contains("Answer 3 to question 1.") && texts.contains("Writer Four"));
        assertFalse("a folded answer in the list: " + texts, texts.contains("Folded answer 4"));

        // digg of the first answer: shown at once, posted, and served back by the server
        View first = row(list, "Answer 1 to question 1.");
        first.findViewById(R.id.fy).performClick();
        // Clicking fy should make the server keep an "answer_" + action record; the first record
        // must carry ansid 7101.
        assertTrue("no digg posted", runUntil(() -> !server().posted("answer_digg").isEmpty(), WAIT_MS));
        Map<String, String> digg = server().posted("answer_digg").get(0);
        assertEquals("7101", digg.get("ansid"));
        // The same row view is read again right after the post; it must show "21" without being
        // looked up anew.
        assertTrue(shown(list), texts(first).contains("21"));

        // bury of the second answer
        row(list, "Answer 2 to question 1.").findViewById(R.id.fx).performClick();
        assertTrue("no bury posted", runUntil(() -> !server().posted("answer_bury").isEmpty(), WAIT_MS));
        assertEquals("7102", server().posted("answer_bury").get(0).get("ansid"));

        // the folded answers: the entry under the answers (the question is above them) opens them
        int question = texts.indexOf("Question 1 about phones?");
        // In drawnTexts' depth-first order, the question text must come before the first answer.
        assertTrue(texts, question >= 0 && question < texts.indexOf("Answer 1 to question 1."));
        ListView answers = find(list.getWindow().getDecorView(), ListView.class);
        // Scrolls to the third answer's position so the entry below the answers is laid out before
        // waiting for its text.
        scrollTo(answers, answers.getPositionForView(row(list, "Answer 3 to question 1.")));
        assertTrue("fold entry text: " + shown(list), runUntil(() -> shown(list).contains("2个回答被折叠"), WAIT_MS));
        // fl is looked up in the whole activity, not inside a row.
        list.findViewById(R.id.fl).performClick();
        Activity folded = openNext();
        assertTrue("not the folded answers: " + folded, folded instanceof FoldAnswerListActivity);
        assertTrue("folded list shows " + shown(folded) + "; requests " + server().requests("/wenda/"),
                runUntil(() -> shown(folded).contains("Folded answer 4 to question 1.")
                        && shown(folded).contains("Folded answer 5 to question 1."), WAIT_MS));
        // The folded list must hold only folded answers, so an unfolded answer's text fails it.
        assertFalse(shown(folded).contains("Answer 1 to question 1."));

    }

    @Test
    public void answerDetailShowsContentAndComments() throws Exception {
        Activity main = start();
        Activity list = openQuestion(main);
        assertTrue("answer list shows " + shown(list),
                runUntil(() -> row(list, "Answer 1 to question 1.") != null, WAIT_MS));
        row(list, "Answer 1 to question 1.").performClick();
        Activity next = openNext();
        // The same one-extra-step rule as in openQuestion applies for reaching the detail page.
        Activity page = next instanceof NewAnswerDetailActivity ? next : openNext();
        assertTrue("not the answer page: " + page, page instanceof NewAnswerDetailActivity);
        assertTrue("answer page shows " + shown(page) + "; requests " + paths() + " unmatched " + server().unmatched() + "\n"
                + dump(page.getWindow().getDecorView(), ""),
                runUntil(() -> shown(page).contains("Comment 1 on answer 1."), WAIT_MS));
        // requests(pathPart) matches by substring, so this holds for the answer-detail path of
        // 7101 with or without a trailing slash.
        assertFalse(server().requests("/wenda/v1/answer/detail/7101").isEmpty());
        WebView web = page.findViewById(R.id.fd);
        ShadowWebView shadow = shadowOf(web);
        // The WebView content is taken from loadDataWithBaseURL when one was made, else it is
        // empty; the check then falls back to the last loaded URL, where String.valueOf turns null
        // into "null".
        String content = shadow.getLastLoadDataWithBaseURL() != null ? shadow.getLastLoadDataWithBaseURL().data : "";
        assertTrue("web view content: " + content + " / " + shadow.getLastLoadedUrl(),
                content.contains("Answer 1 to question 1.") || String.valueOf(shadow.getLastLoadedUrl()).contains("Answer 1 to question 1."));
    }

    private static List<String> paths() {
        // Each logged request is written as "METHOD path status" for failure messages.
        List<String> out = new ArrayList<>();
        for (ApiServer.LoggedRequest r : server().requests()) {
            out.add(r.method + " " + r.path + " " + r.status);
        }
        return out;
    }

    /** The view tree (class, id, size, visibility, text) for failure messages. */
    static String dump(View v, String indent) {
        StringBuilder b = new StringBuilder(indent).append(v.getClass().getSimpleName());
        // Only positive ids are named; an id with no resource entry name throws, and then the raw
        // number is printed instead.
        if (v.getId() > 0) {
            try {
                b.append('#').append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception e) {
                b.append('#').append(v.getId());
            }
        }
        // Each view is shown as width x height, with " hidden" appended for any visibility other
        // than VISIBLE.
        b.append(' ').append(v.getWidth()).append('x').append(v.getHeight()).append(v.getVisibility() == View.VISIBLE ? "" : " hidden");
        if (v instanceof android.widget.TextView) {
            b.append(" '").append(((android.widget.TextView) v).getText()).append('\'');
        }
        b.append('\n');
        // Each level adds one space to the indent, so recursion stops once the indent reaches 40
        // characters and deeper views are left out.
        if (v instanceof ViewGroup && indent.length() < 40) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(dump(((ViewGroup) v).getChildAt(i), indent + " "));
            }
        }
        return b.toString();
    }

    /**
     * The one-argument form gathers drawnTexts into a list and returns its toString, so "[]" means
     * no visible text.
     */
    private static String texts(View v) {
        List<String> out = new ArrayList<>();
        drawnTexts(v, out);
        return out.toString();
    }
}
