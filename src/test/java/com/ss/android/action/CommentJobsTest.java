package com.ss.android.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.ss.android.account.AccountDataManager;
import com.ss.android.account.activity.api.AccountApi;
import com.ss.android.article.base.feature.detail2.ArticleDetailTest;
import com.ss.android.article.base.feature.detail2.article.NewArticleDetailFragment;
import com.ss.android.article.base.feature.detail2.comment.CommentViewHolder;
import com.ss.android.article.base.feature.update.activity.UpdateDetailActivity;
import com.ss.android.article.lite.AppStart;
import com.ss.android.essay.criticism.R;
import com.ss.android.wenda.answer.detail2.NewAnswerDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Job 8, comments: write and post, reply, digg, delete one's own, report; an empty comment is refused. */
public class CommentJobsTest extends AppStart {

    /** Logs the user in as the login screen does: a code from the server, then the quick login, then the user info. */
    private static void login(Activity a, String mobile) throws Exception {
        Handler handler = new Handler(Looper.getMainLooper());
        int codes = server().posted("send_code").size();
        new AccountApi.SendCodeThread(a, handler, mobile, null, 24).start();
        assertTrue("no code sent", runUntil(() -> server().posted("send_code").size() > codes, WAIT_MS));
        String code = server().posted("send_code").get(codes).get("code");
        int logins = server().posted("login").size();
        new AccountApi.LoginThread(a, handler, mobile, code).start();
        assertTrue("no login", runUntil(() -> server().posted("login").size() > logins, WAIT_MS));
        AccountDataManager.getInstance().refreshUserInfo(a);
        assertTrue("not logged in", runUntil(() -> AccountDataManager.getInstance().isLogin, WAIT_MS));
    }

    /** The answer page (its schema, as the answer row's click opens it). */
    private static Activity openAnswer(Activity main, String ansid) throws Exception {
        NewAnswerDetailActivity.openUrl(main, "sslocal://wenda_detail?ansid=" + ansid);
        Activity next = openNext();
        return next instanceof NewAnswerDetailActivity ? next : openNext();
    }

    private static String shown(View v) {
        List<String> out = new ArrayList<>();
        texts(v, out);
        return out.toString();
    }

    /** The comment row (CommentViewHolder) that shows the text. */
    private static CommentViewHolder comment(View v, String text) {
        Object tag = v.getTag();
        if (tag instanceof CommentViewHolder && v.isShown() && ((CommentViewHolder) tag).contentView != null
                && ((CommentViewHolder) tag).contentView.getText().toString().startsWith(text)) {
            return (CommentViewHolder) tag;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CommentViewHolder h = comment(((ViewGroup) v).getChildAt(i), text);
                if (h != null) {
                    return h;
                }
            }
        }
        return null;
    }

    /** The comment row of the list that shows the text, the list scrolled to each of its rows in turn. */
    private static CommentViewHolder row(ListView list, String text) {
        for (int position = list.getHeaderViewsCount(); position < list.getCount() - list.getFooterViewsCount(); position++) {
            scrollTo(list, position);
            CommentViewHolder h = comment(list, text);
            if (h != null) {
                return h;
            }
        }
        return null;
    }

    /** The count the digg button draws (DiggLayout draws its text itself). */
    private static String drawnText(View digg) {
        try {
            java.lang.reflect.Field text = digg.getClass().getDeclaredField("text");
            text.setAccessible(true);
            return (String) text.get(digg);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Types the text into the shown write dialog and taps its send button. */
    private static Dialog send(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no write dialog", dialog);
        ((EditText) dialog.findViewById(R.id.h2)).setText(text);
        dialog.findViewById(R.id.h5).performClick();
        return dialog;
    }

    @Test
    public void updateCommentPostedAndEmptyRefused() throws Exception {
        Activity main = start();
        login(main, "13800000002");
        // the update page, as a message of the message list opens it
        UpdateDetailActivity.start(main, 9001L, 1765595000L, 0L, null);
        Activity page = openNext();
        ListView list = page.findViewById(R.id.h8);
        assertTrue("update page shows " + shown(root(page)) + " requests " + server().requests("dongtai"),
                runUntil(() -> {
                    list.setSelection(list.getHeaderViewsCount());
                    return shown(root(page)).contains("Comment 1 on update 1.");
                }, WAIT_MS));

        // the comment box opens the write dialog; blank text is refused with the code's own toast
        page.findViewById(R.id.a5g).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no write dialog", dialog);
        ((EditText) dialog.findViewById(R.id.de)).setText("   ");
        dialog.findViewById(R.id.h5).performClick();
        runUntil(() -> false, 500);
        assertTrue(server().requests("/dongtai/comment/").isEmpty());
        assertEquals(page.getString(R.string.ns), ShadowToast.getTextOfLatestToast());

        // a real comment is posted, kept by the server and shown in the list
        ((EditText) dialog.findViewById(R.id.de)).setText("My comment on update 1.");
        dialog.findViewById(R.id.h5).performClick();
        assertTrue("no update comment posted", runUntil(() -> !server().posted("update_comment").isEmpty(), WAIT_MS));
        Map<String, String> posted = server().posted("update_comment").get(0);
        assertEquals("9001", posted.get("id"));
        assertTrue("posted comment not shown: " + shown(root(page)),
                runUntil(() -> {
                    list.setSelection(list.getHeaderViewsCount());
                    return shown(root(page)).contains("My comment on update 1.");
                }, WAIT_MS));
    }

    @Test
    public void articleCommentWrittenRepliedAndDeletedFromItsPage() throws Exception {
        Activity main = start();
        login(main, "13800000003");
        NewArticleDetailFragment page = ArticleDetailTest.openArticle(main, 6001);
        ListView list = page.viewState.commentListView;
        assertTrue("comments shown: " + shown(list), runUntil(() -> row(list, "Comment 1 on article 1.") != null, WAIT_MS));
        // the tool bar's write button opens the writer; what is sent comes back in the article's comments
        page.getActivity().findViewById(R.id.ze).performClick();
        send("My comment on article 1.");
        assertTrue("no comment posted", runUntil(() -> server().posted("comment").stream()
                .anyMatch(c -> "6001".equals(c.get("group_id"))), WAIT_MS));
        assertTrue("posted comment not in the list", runUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount()
                + list.getFooterViewsCount() && shown(list.getAdapter().getView(list.getHeaderViewsCount(), null, list))
                .contains("My comment on article 1."), WAIT_MS));

        // reply to another's comment: the reply reaches the server and the comment counts it
        row(list, "Comment 1 on article 1.").replyButton.performClick();
        send("My reply.");
        assertTrue("no reply posted", runUntil(() -> server().posted("reply").stream()
                .anyMatch(r -> "7501".equals(r.get("reply_to_comment_id"))), WAIT_MS));
        assertTrue("reply not counted: " + shown(list), runUntil(() -> {
            CommentViewHolder replied = row(list, "Comment 1 on article 1.");
            return replied != null && replied.replyButton.getText().toString().contains("2条回复");
        }, WAIT_MS));

        // delete one's own: confirmed, the server drops it and the list no longer shows it
        Map<String, String> posted = server().posted("comment").stream().filter(c -> "6001".equals(c.get("group_id"))).findFirst().get();
        CommentViewHolder[] mine = new CommentViewHolder[1];
        assertTrue("own comment not shown", runUntil(() -> (mine[0] = row(list, "My comment on article 1.")) != null, WAIT_MS));
        mine[0].deleteView.performClick();
        assertTrue("no delete confirm", runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), WAIT_MS));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("no delete", runUntil(() -> server().posted("comment_delete").stream()
                .anyMatch(d -> posted.get("comment_id").equals(d.get("id"))), WAIT_MS));
        assertTrue("deleted comment still shown", runUntil(() -> row(list, "My comment on article 1.") == null, WAIT_MS));
    }

    @Test
    public void answerCommentsWriteReplyDiggDeleteReport() throws Exception {
        Activity main = start();
        login(main, "13800000001");
        Activity page = openAnswer(main, "7101");
        assertTrue("comments shown: " + shown(root(page)) + " requests " + server().requests("comment") + " unmatched " + server().unmatched(),
                runUntil(() -> comment(root(page), "Comment 1 on answer 1.") != null, WAIT_MS));

        // an empty comment is refused by the dialog: nothing is posted
        int posts = server().requests("/2/data/post_message/").size();
        page.findViewById(R.id.ze).performClick();
        send("");
        runUntil(() -> false, 500);
        assertEquals(posts, server().requests("/2/data/post_message/").size());
        assertEquals(page.getString(R.string.ns), ShadowToast.getTextOfLatestToast());

        // write and post: the server keeps it and the list shows it
        send("My comment on answer 1.");
        assertTrue("no comment posted", runUntil(() -> !server().posted("comment").isEmpty(), WAIT_MS));
        Map<String, String> posted = server().posted("comment").get(server().posted("comment").size() - 1);
        assertEquals("7101", posted.get("group_id"));
        assertTrue(posted.get("text"), posted.get("text").startsWith("My comment on answer 1."));
        assertTrue("own comment not shown: " + shown(root(page)),
                runUntil(() -> comment(root(page), "My comment on answer 1.") != null, WAIT_MS));

        // digg another's comment
        CommentViewHolder other = comment(root(page), "Comment 1 on answer 1.");
        other.diggView.performClick();
        assertTrue("no digg", runUntil(() -> !server().posted("comment_action").isEmpty(), WAIT_MS));
        assertEquals("7507", server().posted("comment_action").get(0).get("comment_id"));
        assertEquals("digg count shown", "3", drawnText(other.diggView));

        // report it: the second item of its long-press menu opens the comment's report page
        other.contentView.performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no long-press menu", menu);
        shadowOf(menu).clickOnItem(1);
        Intent report = null;
        for (Intent i; (i = shadowOf(page.getApplication()).getNextStartedActivity()) != null; ) {
            report = i;
        }
        assertNotNull("no report page", report);
        assertTrue(String.valueOf(report.getData()), String.valueOf(report.getData()).contains("/2/comment/report/")
                && report.getData().getQueryParameter("comment_id").equals("7507"));

        // reply to it
        other.replyButton.performClick();
        send("My reply.");
        assertTrue("no reply posted", runUntil(() -> !server().posted("reply").isEmpty(), WAIT_MS));
        assertEquals("7507", server().posted("reply").get(0).get("reply_to_comment_id"));

        // delete one's own
        ListView comments = page.findViewById(R.id.fg);
        CommentViewHolder[] found = new CommentViewHolder[1];
        assertTrue("own comment gone before the delete", runUntil(() -> {
            comments.setSelection(comments.getHeaderViewsCount());
            return (found[0] = comment(root(page), "My comment on answer 1.")) != null;
        }, WAIT_MS));
        CommentViewHolder mine = found[0];
        mine.deleteView.performClick();
        runUntil(() -> false, 300);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("no delete confirm", confirm != menu && confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("no delete", runUntil(() -> !server().posted("comment_delete").isEmpty(), WAIT_MS));
        assertEquals(posted.get("comment_id"), server().posted("comment_delete").get(0).get("id"));
        assertTrue("deleted comment still shown",
                runUntil(() -> comment(root(page), "My comment on answer 1.") == null, WAIT_MS));
        assertFalse(shown(root(page)).contains("My comment on answer 1."));
    }

    /** The answer page's own comment call (its bridge's "comment"): the writer opens, and once the comment is posted the page is answered with its id. */
    @Test
    public void answerPageCommentCallIsAnsweredOncePosted() throws Exception {
        Activity main = start();
        login(main, "13800000001");
        Activity page = openAnswer(main, "7101");
        android.webkit.WebView web = page.findViewById(R.id.fd);
        assertTrue("no content", runUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, WAIT_MS));
        bridgeCall(web, "cbc", "comment", "{\"text\":\"\",\"comment_id\":0}");
        assertTrue("no write dialog", runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), WAIT_MS));
        send("From the page.");
        assertTrue("no comment posted", runUntil(() -> !server().posted("comment").isEmpty(), WAIT_MS));
        assertTrue("page not answered: " + shadowOf(web).getLastEvaluatedJavascript(), runUntil(() -> String.valueOf(
                shadowOf(web).getLastEvaluatedJavascript()).contains("\"__callback_id\":\"cbc\",\"__params\":{\"code\":1"), WAIT_MS));
    }
}
