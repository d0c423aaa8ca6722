/*
 * Opens the report page for article 6001 and reads the reason rows built from the server's
 * settings. It checks that submit stays off with no choice and that an empty written reason posts
 * nothing. It then checks that a chosen reason is posted to the report path with its group id and
 * type, and that the page then closes. row() finds a reason row by its label text.
 */
package com.ss.android.article.base.feature.user.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.lite.AppStart;
import com.ss.android.essay.criticism.R;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Job 18, report: the reasons of the server's settings, a chosen reason posted and kept by the server. */
public class ReportTest extends AppStart {

    @Test
    public void reportOfAnArticleShowsServerReasonsAndIsKept() throws Exception {
        Activity main = start();
        // The reasons come from the settings answer, so the report page must not open before
        // AppSettings2 holds the config.
        assertTrue("settings with the report reasons not applied: " + server().requests("/service/settings/"),
                runUntil(() -> AppSettings2.getInstance().groupReportReasonsConfig != null, WAIT_MS));
        // What the detail page's report action (DetailActionPresenter) does for an article.
        ReportActivity.startReport(main, new Article(6001, 6001, 1), 0, 0);
        // openNext launches the intent that startReport queued; the cast fails if any other page
        // opened.
        ReportActivity report = (ReportActivity) openNext();

        LinearLayout options = (LinearLayout) report.findViewById(R.id.a1a);
        List<String> reasons = new ArrayList<>();
        texts(options, reasons);
        // assertEquals on lists compares order too, so the reasons must show in this order.
        assertEquals(java.util.Arrays.asList("Other (write it)", "Spam or advertising", "Old or wrong news"), reasons);
        // Nothing chosen: the code keeps the submit button off.
        assertFalse(report.mRightBtn.isEnabled());

        // The written reason chosen but left empty: only a notice, nothing sent, and a later
        // submit still goes through.
        row(options, "Other (write it)").performClick();
        report.mRightBtn.performClick();
        // The server keeps nothing under "report", so the empty written reason was not sent.
        assertTrue(server().posted("report").isEmpty());

        row(options, "Spam or advertising").performClick();
        assertTrue(report.mRightBtn.isEnabled());
        report.mRightBtn.performClick();
        // Posting is asynchronous, so the test waits until the server has kept a report.
        assertTrue("report not kept by the server", runUntil(() -> !server().posted("report").isEmpty(), WAIT_MS));
        Map<String, String> kept = server().posted("report").get(0);
        // _path and _body are the keys under which the kept post holds the request path and its
        // raw body.
        assertEquals("/feedback/1/report_json/", kept.get("_path"));
        JSONObject body = new JSONObject(kept.get("_body"));
        assertEquals(6001, body.getLong("group_id"));
        // The type the test expects for the chosen spam reason.
        assertEquals(1, body.getInt("report_type"));
        assertTrue("the page did not close after the server's answer", runUntil(report::isFinishing, WAIT_MS));
    }

    /**
     * A linear search by label; throwing AssertionError names the missing reason rather than
     * failing later on a null row.
     */
    private static View row(LinearLayout options, String text) {
        for (int i = 0; i < options.getChildCount(); i++) {
            View row = options.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(R.id.a1c)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no reason row " + text);
    }
}
