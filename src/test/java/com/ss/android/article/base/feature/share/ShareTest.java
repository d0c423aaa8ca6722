package com.ss.android.article.base.feature.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.article.base.feature.detail.view.ShareActionDialog;
import com.ss.android.article.base.feature.detail2.ArticleDetailTest;
import com.ss.android.article.base.feature.detail2.article.NewArticleDetailFragment;
import com.ss.android.article.base.feature.detail2.presenter.ArticleDetailPresenter;
import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.lite.AppStart;
import com.ss.android.article.share.adapter.ShareAdapter;
import com.ss.android.essay.criticism.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 17 of the guide, share: the share panel of an article opened from the feed (detail toolbar share button); copy link, WeChat (no WeChat app), the system share, report. */
public class ShareTest extends AppStart {

    @Test
    public void sharePanelCopiesLinkWechatTellsItIsMissingAndReportOpens() throws Exception {
        // Article 6001 is opened from the feed, as in the article detail test.
        NewArticleDetailFragment page = ArticleDetailTest.openArticle(start(), 6001);
        NewDetailActivity detail = (NewDetailActivity) page.getActivity();
        Article article = detail.getCurrentArticle();
        // The share, system share and copy-link steps all depend on this url coming from the test
        // server.
        assertTrue("the article has no share url from the server", article.getShareUrl().startsWith(server().baseUrl()));
        // The detail toolbar's share button (R.id.zl) opens the page's share panel.
        View shareButton = detail.toolBar.findViewById(R.id.zl);
        // Kept as a Runnable so that panelItem can reopen the panel before each item, whatever the
        // previous click left open.
        Runnable open = shareButton::performClick;

        // WeChat friends: through the WeChat SDK, which finds no WeChat app: the code's own message.
        panelItem(open, R.string.ar).performClick();
        String toast = ShadowToast.getTextOfLatestToast();
        // Either of the two messages is accepted.
        assertTrue("no WeChat message: " + toast, detail.getString(R.string.rr).equals(toast)
                || detail.getString(R.string.rs).equals(toast));

        // The system share (needs the article url from the server): a plain text send intent.
        panelItem(open, R.string.am).performClick();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the system share started nothing", sent);
        // The send intent may come wrapped in a chooser; when it is, the inner intent is the one
        // checked.
        Intent inner = Intent.ACTION_CHOOSER.equals(sent.getAction()) ? sent.getParcelableExtra(Intent.EXTRA_INTENT) : sent;
        assertEquals(Intent.ACTION_SEND, inner.getAction());
        assertEquals("text/plain", inner.getType());
        assertFalse(String.valueOf(inner.getStringExtra(Intent.EXTRA_TEXT)).isEmpty());

        // Report: the report page of this article.
        panelItem(open, R.string.al).performClick();
        Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("report opened nothing", report);
        // The report page must be for this article's group id; a missing extra reads as 0.
        assertEquals(article.groupId, report.getLongExtra("group_id", 0));

        // Copy link (not in the detail panel; the page's own share helper's "more" menu): the share url goes to the clipboard.
        ArticleShareHelper helper = ((ArticleDetailPresenter) detail.getDetailPresenter()).favorPresenter.shareHelper;
        // The helper's menu uses the same panel, so panelItem can find the copy item in it.
        panelItem(() -> helper.showVideoMoreMenu(article, article.groupId), R.string.a7).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(article.getShareUrl(), String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));
    }

    /** Opens the share panel (unless it is open), and returns its item labelled textId. */
    private static View panelItem(Runnable open, int textId) throws Exception {
        // The toolbar's buttons take one tap per 500 ms (ThrottledClickListener): tap until the panel shows.
        assertTrue("the share panel did not open", runUntil(() -> {
            if (!panelShowing()) {
                open.run();
            }
            return panelShowing();
        }, WAIT_MS));
        // panelShowing() was true, so the latest dialog is the share panel.
        Dialog panel = ShadowDialog.getLatestDialog();
        List<View> items = new ArrayList<>();
        collectItems(panel.getWindow().getDecorView(), items);
        String label = panel.getContext().getString(textId);
        List<String> labels = new ArrayList<>();
        for (View item : items) {
            // collectItems keeps only views tagged with a ShareViewHolder, so the cast holds.
            String text = ((ShareAdapter.ShareViewHolder) item.getTag()).label.getText().toString();
            labels.add(text);
            if (label.equals(text)) {
                return item;
            }
        }
        // The message lists every label found, to show what the panel offered instead.
        throw new AssertionError("no panel item " + label + " in " + labels);
    }

    private static boolean panelShowing() {
        // Only the latest dialog counts; an older panel still showing does not.
        return ShadowDialog.getLatestDialog() instanceof ShareActionDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    /**
     * Walks the tree depth first, so items come in view order.
     */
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
}
