/*
 * Starts the app, opens the feedback thread the way the mine page does, and waits until the
 * server's reply text shows in the thread's view tree. It then opens the submit form through the
 * thread's last button. A one-space text is refused with a toast and nothing is posted. A real
 * text and contact are then posted, and the form finishes once the server has kept them.
 */
package com.ss.android.newmedia.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ss.android.article.base.feature.feedback.FeedbackHelper;
import com.ss.android.article.lite.AppStart;
import com.ss.android.essay.criticism.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Job 18, feedback: the thread from the server, then the form: an empty text is refused, a text is kept by the server. */
public class FeedbackTest extends AppStart {

    @Test
    public void feedbackThreadShowsServerRepliesAndSubmitIsKept() throws Exception {
        Activity main = start();
        // What the mine page's feedback entry (MineClickListener) does.
        new FeedbackHelper(main, null).openFeedback();
        FeedbackActivity thread = (FeedbackActivity) openNext();
        assertTrue("the server's reply is not shown: " + shown(thread),
                runUntil(() -> shown(thread).contains("Thanks for the feedback, this is a reply."), WAIT_MS));
        assertTrue(server().requests("/2/feedback/2/list/").size() > 0);

        lastButton(thread).performClick();
        SubmitFeedbackActivity form = (SubmitFeedbackActivity) openNext();

        // The code's own check: fewer than 2 characters is refused with its message, nothing is sent.
        form.contentView.setText(" ");
        lastButton(form).performClick();
        assertEquals(form.getString(R.string.i4), ShadowToast.getTextOfLatestToast());
        // A condition that never holds just lets queued and background work run for 300 ms, so a
        // post started by the refused click would have time to reach the server before the check
        // below.
        runUntil(() -> false, 300);
        assertTrue(server().requests("/2/feedback/1/post_message/").isEmpty());

        form.contentView.setText("The font is too small");
        form.contactView.setText("me@example.org");
        lastButton(form).performClick();
        assertTrue("feedback not kept by the server", runUntil(() -> !server().posted("feedback").isEmpty(), WAIT_MS));
        // The refused submit posted nothing, so the first kept feedback is the one from the second
        // click.
        Map<String, String> kept = server().posted("feedback").get(0);
        assertEquals("The font is too small", kept.get("content"));
        assertEquals("me@example.org", kept.get("contact"));
        assertTrue("the form did not close after the server took it", runUntil(form::isFinishing, WAIT_MS));
    }

    /**
     * Collects the texts that the inherited texts helper finds under the window's decor view, so
     * the reply is matched wherever the thread lays it out.
     */
    private static List<String> shown(Activity activity) {
        List<String> out = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), out);
        return out;
    }

    /**
     * Takes the last child of the first view under the content frame and casts it, so a layout
     * whose last child is not a Button fails with ClassCastException.
     */
    private static Button lastButton(Activity activity) {
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        View last = root.getChildAt(root.getChildCount() - 1);
        return (Button) last;
    }
}
