package com.ss.android.article.base.feature.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.ss.android.action.ActionRecorder;
import com.ss.android.article.base.feature.detail.presenter.DetailActionPresenter;
import com.ss.android.article.base.feature.detail.view.ShareActionDialog;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.lite.AppStart;
import com.ss.android.article.share.adapter.ShareAdapter;
import com.ss.android.essay.criticism.R;
import com.ss.android.model.ItemType;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 17, share: the detail page's share panel for a feed article; copy link, WeChat (no WeChat app), the system share, report. */
public class ShareTest extends AppStart {

    @Test
    public void sharePanelCopiesLinkWechatTellsItIsMissingAndReportOpens() throws Exception {
        Activity main = start();
        Article article = firstFeedArticle(main);
        assertTrue("the feed article has no share url from the server", article.getShareUrl().startsWith(server().baseUrl()));
        // The detail page's share helper, built as its FavorPresenter builds it (page type 200: detail);
        // its share button opens the detail menu (ArticleDetailPresenter.setFavor).
        // (Opening the article detail itself does not return yet: see NOTES, NEED E2/lead from h19.)
        ActionRecorder recorder = new ActionRecorder(main);
        DetailActionPresenter actions = new DetailActionPresenter(main, ItemType.ARTICLE, new Handler(Looper.getMainLooper()), recorder, "detail");
        ArticleShareHelper helper = new ArticleShareHelper(main, recorder, actions, 200);

        // WeChat friends: through the WeChat SDK, which finds no WeChat app: the code's own message.
        panelItem(() -> helper.showDetailMenuAndFlag(article, null, article.groupId), R.string.ar).performClick();
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue("no WeChat message: " + toast, main.getString(R.string.rr).equals(toast)
                || main.getString(R.string.rs).equals(toast));

        // The system share (needs the article url from the server): a plain text send intent.
        panelItem(() -> helper.showDetailMenuAndFlag(article, null, article.groupId), R.string.am).performClick();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the system share started nothing", sent);
        Intent inner = Intent.ACTION_CHOOSER.equals(sent.getAction()) ? sent.getParcelableExtra(Intent.EXTRA_INTENT) : sent;
        assertEquals(Intent.ACTION_SEND, inner.getAction());
        assertEquals("text/plain", inner.getType());
        assertFalse(String.valueOf(inner.getStringExtra(Intent.EXTRA_TEXT)).isEmpty());

        // Report: the report page of this article.
        panelItem(() -> helper.showDetailMenuAndFlag(article, null, article.groupId), R.string.al).performClick();
        Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("report opened nothing", report);
        assertEquals(article.groupId, report.getLongExtra("group_id", 0));

        // Copy link (the "more" menu of the video pages): the article's share url goes to the clipboard.
        View copy = panelItem(() -> helper.showVideoMoreMenu(article, article.groupId), R.string.a7);
        copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(article.getShareUrl(), String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));
    }

    /** The article of the first row of the feed (the server's data, as the feed parsed it). */
    static Article firstFeedArticle(Activity main) throws Exception {
        assertTrue("the feed shows no rows", runUntil(() -> !feedRows(main).isEmpty(), WAIT_MS));
        AbsListView list = findList(shownPage(main));
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof CellRef && ((CellRef) item).article != null
                    && ((CellRef) item).article.getShareUrl() != null) {
                return ((CellRef) item).article;
            }
        }
        throw new AssertionError("no article in the feed");
    }

    /** Opens the share panel (unless it is open), and returns its item labelled textId. */
    private static View panelItem(Runnable open, int textId) throws Exception {
        Dialog shown = ShadowDialog.getLatestDialog();
        if (!(shown instanceof ShareActionDialog) || !shown.isShowing()) {
            open.run();
            assertTrue("the share panel did not open", runUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareActionDialog
                    && ShadowDialog.getLatestDialog().isShowing(), WAIT_MS));
        }
        Dialog panel = ShadowDialog.getLatestDialog();
        List<View> items = new ArrayList<>();
        collectItems(panel.getWindow().getDecorView(), items);
        String label = panel.getContext().getString(textId);
        List<String> labels = new ArrayList<>();
        for (View item : items) {
            String text = ((ShareAdapter.ShareViewHolder) item.getTag()).label.getText().toString();
            labels.add(text);
            if (label.equals(text)) {
                return item;
            }
        }
        throw new AssertionError("no panel item " + label + " in " + labels);
    }

    private static void collectItems(View view, List<View> out) {
        if (view.getTag() instanceof ShareAdapter.ShareViewHolder) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectItems(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static AbsListView findList(View view) {
        if (view instanceof AbsListView) {
            return (AbsListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AbsListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}
