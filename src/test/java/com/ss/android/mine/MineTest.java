/*
 * Walks from the main screen's mine button to the settings page and checks it against the stored
 * app settings. Choices made in dialogs and switches are written when the page pauses and stops,
 * read back by AppSettings2.loadSettings, and shown again by a freshly built page. The other tests
 * check that out-of-range stored values fall back, that clearing the cache deletes an image-cache
 * file, that the agreement row opens the in-app browser, and that the developer page's switch is
 * kept. openSettings, next and build take the intent the app started and build its activity with a
 * controller, so a test can drive the page's lifecycle.
 */
package com.ss.android.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.lite.AppStart;
import com.ss.android.common.ui.view.SwitchButton;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.ImageCache;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.message.MessageCenter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Job 11, mine and settings: reached from the main screen's mine button, as the user does. */
public class MineTest extends AppStart {

    /**
     * Font size, the images-on-mobile-network choice and the notify switch (its row shows only with
     * a push service; the switch is the same): saved when the page is left, shown again.
     */
    @Test
    public void settingsAreSavedAndShownAgain() throws Exception {
        // The controller is kept so the page can be paused and stopped, which is when it saves.
        ActivityController<? extends Activity> controller = openSettings();
        BaseSettingActivity settings = (BaseSettingActivity) controller.get();
        // The label tables that the two dialogs list; the shown rows are compared with entry 2 of
        // each.
        String[] fontLabels = settings.getResources().getStringArray(R.array.k);
        String[] flowLabels = settings.getResources().getStringArray(R.array.o);

        settings.findViewById(R.id.a28).performClick();
        // clickOnItem(2) picks the third entry of the newest dialog, so the stored index is 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(fontLabels[2], text(settings, R.id.a2_));
        settings.findViewById(R.id.a2i).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(flowLabels[2], text(settings, R.id.a2k));
        SwitchButton notify = settings.findViewById(R.id.a2r);
        // The expected state is the opposite of the current one, so the click must flip it
        // whatever the start state.
        boolean notifyOn = !notify.isChecked();
        notify.performClick();

        // leaving the page saves them; the app's own loader reads them back
        controller.pause().stop();
        // Read only after pause and stop, because that is when the page writes these keys.
        SharedPreferences prefs = AppSettings2.getPrefs(settings);
        assertEquals(2, prefs.getInt("font_size", -1));
        assertEquals(2, prefs.getInt("load_image_mode", -1));
        // The notify choice is held by MessageCenter, not in these preferences.
        assertEquals(notifyOn, MessageCenter.getInstance().isNotifyEnabled());
        // Reloading the singleton from the same preferences shows that a fresh load picks up the
        // saved values.
        AppSettings2.getInstance().loadSettings(prefs);
        assertEquals(2, AppSettings2.getInstance().fontSize);
        // the picture mode is the one the answer page reads
        assertEquals(2, AppSettings2.getInstance().loadImageMode);

        // the page built again shows the kept values
        Activity again = build(settings.getIntent()).get();
        // Built from the same intent, this page takes its labels from the kept values, not from
        // the page that was changed.
        assertEquals(fontLabels[2], text(again, R.id.a2_));
        assertEquals(flowLabels[2], text(again, R.id.a2k));
        assertEquals(notifyOn, ((SwitchButton) again.findViewById(R.id.a2r)).isChecked());
    }

    /** A kept font size 4 or mode 3 (out of the pages' tables) opens the page on the first choice. */
    @Test
    public void outOfRangeKeptValuesOpenTheFirstChoice() throws Exception {
        BaseSettingActivity settings = (BaseSettingActivity) openSettings().get();
        String[] flowLabels = settings.getResources().getStringArray(R.array.o);
        AppSettings2 app = AppSettings2.getInstance();
        // Font size 4 and mode 3 lie past the ends of the pages' label tables; all four fields are
        // set on the singleton before the page is built.
        app.fontSize = 4;
        app.listCommentMode = 3;
        app.refreshMode = 3;
        app.loadImageMode = 3;
        Activity again = build(settings.getIntent()).get();
        // With the stored load-image mode out of range, the network-images row shows entry 1 of
        // its table.
        assertEquals(flowLabels[1], text(again, R.id.a2k));
    }

    /** Clear cache (after its confirmation) empties the image cache and shows a zero size. */
    @Test
    public void clearCacheEmptiesTheImageCache() throws Exception {
        BaseSettingActivity settings = (BaseSettingActivity) openSettings().get();
        // A 4096-byte file in the image cache's directory gives clearing something to delete;
        // mkdirs covers a directory that does not exist yet.
        File cached = new File(new ImageCache(settings).dirPath, "cached.img");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }

        settings.findViewById(R.id.a2l).performClick();
        // The clear row only asks for confirmation; only the positive button clears.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // d7 is a format with one slot, which the expected text fills with "0B".
        String zero = String.format(settings.getString(R.string.d7), "0B");
        // The size text is polled, because it can change after the click returns.
        assertTrue("cache size shown: " + text(settings, R.id.a2n),
                runUntil(() -> zero.equals(text(settings, R.id.a2n)), WAIT_MS));
        assertFalse("the image cache file is still there", cached.exists());
        assertEquals(settings.getString(R.string.r9), ShadowToast.getTextOfLatestToast());
    }

    /** The user agreement opens in the in-app browser on the agreement page; about shows the version info. */
    @Test
    public void userAgreementAndAbout() throws Exception {
        BaseSettingActivity settings = (BaseSettingActivity) openSettings().get();
        assertEquals(AppSettings2.getInstance().getVersionInfo(), text(settings, R.id.a36));

        settings.findViewById(R.id.a34).performClick();
        // Peeking leaves the intent queued, so openNext() below can still start it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertNotNull("the agreement page was not started", intent);
        assertEquals(settings.getString(R.string.sj), intent.getStringExtra("title"));
        // Only the path is checked, so the host of the agreement URL can be anything.
        assertEquals("/user_agreement/", intent.getData().getPath());
        Activity page = openNext();
        assertTrue(page instanceof BrowserActivity);
        assertFalse(page.isFinishing());
        List<String> loaded = new ArrayList<>();
        // The list is cleared on each attempt, so it holds just the latest scan; the wait ends
        // once a WebView's last loaded URL equals the intent's data.
        assertTrue("pages loaded: " + loaded, runUntil(() -> {
            loaded.clear();
            loadedUrls(page.getWindow().getDecorView(), loaded);
            return loaded.contains(intent.getDataString());
        }, WAIT_MS));
    }

    /**
     * The developer page: the settings' debug row opens it through DevelopActivityListener (the row
     * shows in debuggable builds only, so the test calls that listener); its switches are kept.
     */
    @Test
    public void developerSwitchIsKept() throws Exception {
        BaseSettingActivity settings = (BaseSettingActivity) openSettings().get();
        // The listener is called directly with the debug row's view.
        new DevelopActivityListener(settings).onClick(settings.findViewById(R.id.a2z));
        ActivityController<? extends Activity> controller = next();
        Activity develop = controller.get();
        assertTrue(develop instanceof DevelopActivity);
        SwitchButton vod = develop.findViewById(R.id.lw);
        boolean on = !vod.isChecked();
        vod.performClick();
        controller.pause().stop();
        // Setting the opposite value first means loadSettings must change it back for the
        // assertion to pass.
        AppSettings2.getInstance().useTtEngine = !on;
        // prefs() reads the preferences of the context held by AppSettings2, not those of this
        // test's Application.
        AppSettings2.getInstance().loadSettings(prefs());
        assertEquals(on, AppSettings2.getInstance().useTtEngine);
        Activity again = build(develop.getIntent()).get();
        assertEquals(on, ((SwitchButton) again.findViewById(R.id.lw)).isChecked());
    }

    /** The main screen's mine button, then the mine page's settings row. */
    private static ActivityController<? extends Activity> openSettings() throws Exception {
        Activity main = start();
        main.findViewById(R.id.category_more_button).performClick();
        Activity mine = openNext();
        assertTrue(mine instanceof MineActivity);
        mine.findViewById(R.id.vw).performClick();
        ActivityController<? extends Activity> settings = next();
        // the page's clicks are throttled together (half a second)
        runUntil(() -> false, 600);
        return settings;
    }

    /** The app settings' preferences (of the context the app data holds: it outlives a test's Application). */
    private static SharedPreferences prefs() {
        return AppSettings2.getPrefs(AppSettings2.getInstance().context);
    }

    /** The urls the web views under view were asked to load. */
    private static void loadedUrls(View view, List<String> out) {
        // A depth-first walk: each WebView adds its last loaded URL, and other view groups are
        // searched child by child.
        if (view instanceof WebView) {
            out.add(shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                loadedUrls(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The activity the app started last, built with its controller (to pause it). */
    private static ActivityController<? extends Activity> next() throws Exception {
        Intent[] started = new Intent[1];
        // A one-element array lets the lambda store the intent; getNextStartedActivity takes it
        // off the queue, so each call consumes one start.
        runUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, WAIT_MS);
        assertNotNull("the app started no activity", started[0]);
        return build(started[0]);
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> build(Intent intent) throws Exception {
        // The class comes from the intent's component name; setup() then takes the activity
        // through creation to the resumed state.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }
}
