package com.ss.android.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ss.android.article.base.feature.detail2.video.VideoDetailFragment;
import com.ss.android.article.base.feature.feed.activity.ArticleRecentFragment;
import com.ss.android.article.base.feature.feed.preload.PreloadSettings;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.base.feature.video.MediaHelper;
import com.ss.android.article.lite.AppStart;
import com.ss.android.essay.criticism.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import apiserver.ApiServer;

/** Job 6, video: in-feed play, video detail, the full-screen player, the mobile-network prompt. */
public class VideoTest extends AppStart {

    /** data.json's first video item (video v6006, 30 s). */
    private static final String TITLE = "Article 6 of Video";
    private static final String VIDEO_ID = "v6006";

    @Before
    public void onWifi() {
        // Each test is a new start of the program: no player or feed provider left from the one before
        // (the tests share one JVM, where the app's controller singleton and preload map would outlive
        // its application).
        VideoController.reset();
        PreloadSettings.getInstance().preloaders.clear();
        setNetwork(ConnectivityManager.TYPE_WIFI, 0);
    }

    @Test
    public void feedVideoPlaysInPlaceWithProgressPauseResumeAndCompletion() throws Exception {
        // The feed as loaded, its rows bound as the user scrolls to the video: the first tap plays.
        Activity main = start(VideoTest::feedLoaded);
        // The start's refresh shows its tip (f2, beside the list h8) at the tap; the video plays on when it hides.
        ViewGroup parent = (ViewGroup) shownPage(main).findViewById(R.id.h8).getParent();
        View tip = IntStream.range(0, parent.getChildCount()).mapToObj(parent::getChildAt)
                .filter(v -> v.getId() == R.id.f2).findFirst().orElse(null);
        assertTrue("no tip shown", tip != null && waitFor(main, tip::isShown, 10_000));
        IVideoController controller = playInFeed(main);
        assertTrue("tip not hidden", waitFor(main, () -> !tip.isShown(), 10_000));
        assertTrue("video stopped as the tip hid: " + state(main, controller), controller.isVideoPlaying());
        View media = mediaView(main);
        TextView duration = media.findViewById(R.id.so);
        SeekBar seekBar = media.findViewById(R.id.sn);

        // Progress: the duration from the video's info, the position moving on.
        boolean progress = waitFor(main, () -> text(duration).equals("00:30")
                && controller.getCurrentPlayPosition() > 0 && seekBar.getProgress() > 0, WAIT_MS);
        assertTrue("no progress shown: " + texts(media), progress);

        // Pause and resume with the play button.
        View playButton = media.findViewById(R.id.sz);
        playButton.performClick();
        assertTrue("not paused", waitFor(main, controller::isVideoPaused, 5_000));
        long pausedAt = controller.getCurrentPlayPosition();
        playButton.performClick();
        assertTrue("not resumed", waitFor(main, () -> controller.isVideoPlaying()
                && controller.getCurrentPlayPosition() > pausedAt, 10_000));

        // Full screen fills the window; the button again leaves it, with the inline look of the texts back.
        float alpha = duration.getAlpha();
        int color = duration.getCurrentTextColor();
        media.findViewById(R.id.sp).performClick();
        boolean full = waitFor(main, () -> controller.isFullScreen() && fillsWindow(media), 5_000);
        assertTrue("full screen not filling the window: " + bounds(media), full);
        media.findViewById(R.id.sp).performClick();
        assertTrue("full screen not left", !controller.isFullScreen());
        assertTrue("full-screen look kept: alpha " + duration.getAlpha() + " color " + duration.getCurrentTextColor(),
                duration.getAlpha() == alpha && duration.getCurrentTextColor() == color);

        // Drag to the end: completion shows the end cover.
        seekToEnd(seekBar);
        boolean completed = waitFor(main, controller::isVideoPlaybackCompleted, WAIT_MS);
        assertTrue("no completion: " + texts(media), completed);
    }

    @Test
    public void fullScreenPlayerPlaysPausesAndCompletes() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30_000, 0));
        Activity main = start();
        String url = server().baseUrl() + "/video/file/" + VIDEO_ID + "_360p.mp4?duration=30";
        MediaHelper.startActivity(main, url, null, null, null, null);
        MediaPlayerActivity player = (MediaPlayerActivity) openNext();

        TextView duration = player.findViewById(R.id.uw);
        TextView remaining = player.findViewById(R.id.ux);
        boolean playing = waitFor(player, () -> player.isPlayingNow() && text(duration).equals("00:30")
                && !text(remaining).equals("-00:30"), WAIT_MS);
        assertTrue("not playing: " + text(duration) + " " + text(remaining) + " " + server().requests("/video/"), playing);
        assertTrue(answered("/video/file/", VIDEO_ID));

        player.overlayView.performClick();
        assertTrue("not paused", waitFor(player, () -> !player.isPlayingNow(), 5_000));
        player.overlayView.performClick();
        assertTrue("not resumed", waitFor(player, player::isPlayingNow, 5_000));

        seekToEnd(player.findViewById(R.id.uv));
        assertTrue("no completion", waitFor(player, () -> player.isCompleted, WAIT_MS));
    }

    @Test
    public void mobileNetworkWhilePlayingPausesAndPrompts() throws Exception {
        server().setAppSetting("allow_mobile_play", "0");
        Activity main = start(VideoTest::feedLoaded);
        IVideoController controller = playInFeed(main);

        setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        MediaViewLayout layout = (MediaViewLayout) controller.getMediaViewLayout();
        assertTrue("no prompt", waitFor(main, layout::isNoWifiDialogShowing, 10_000));
        assertTrue("not paused", controller.isVideoPaused());
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> dialogTexts = new ArrayList<>();
        texts(dialog.getWindow().getDecorView(), dialogTexts);
        assertTrue("prompt texts " + dialogTexts, dialogTexts.contains(main.getString(R.string.t_)));

        // Confirmed: the video plays on; neither the next network change nor the row's play icon asks again.
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("not playing after confirm", waitFor(main, controller::isVideoPlaying, 10_000));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        feedRow(main, TITLE).findViewById(R.id.ok).performClick();
        runUntil(() -> false, 300);
        assertTrue("asked again", ShadowDialog.getLatestDialog() == dialog && !layout.isNoWifiDialogShowing()
                && controller.isVideoPlaying());
    }

    @Test
    public void videoDetailOpensFromFeedWithRelatedAndCommentsAndPlays() throws Exception {
        Activity main = start(VideoTest::feedLoaded);
        feedRow(main, TITLE).performClick();
        Activity detail = openNext();
        assertEquals("NewVideoDetailActivity", detail.getClass().getSimpleName());

        // The page's list rows (video panel, header with the related videos, comments).
        List<String> shown = new ArrayList<>();
        boolean all = waitFor(detail, () -> {
            shown.clear();
            AbsListView list = find(detail.getWindow().getDecorView(), AbsListView.class);
            for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                texts(list.getAdapter().getView(i, null, list), shown);
            }
            return shown.containsAll(Arrays.asList(TITLE, "Comment 1 on video 6.", "Article 7 of Video"));
        }, WAIT_MS);
        // "Article 7 of Video": the related video of the server's info (related_video_toutiao).
        assertTrue("no title, comment or related video: " + shown, all);
        assertTrue(answered("/2/article/information/", "6006"));
        assertTrue(answered("/article/v1/tab_comments/", "group_id=6006"));

        IVideoController controller = null;
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) detail)
                .getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoDetailFragment) {
                controller = ((VideoDetailFragment) f).getVideoController();
            }
        }
        assertNotNull("no video controller on the detail page", controller);
        assertTrue("detail video not playing: " + state(detail, controller),
                waitFor(detail, controller::isVideoPlaying, WAIT_MS));
        assertEquals(VIDEO_ID, controller.getVideoId());
        assertTrue(answered("/video/urls/", VIDEO_ID));

        // As drawn: the player on top, the related list under it, both inside the window; no error view.
        View player = mediaView(detail);
        View list = detail.findViewById(R.id.fg);
        assertTrue("player outside the window", insideWindow(player));
        assertTrue("list outside the window", insideWindow(list));
        assertTrue("list not under the player", top(list) >= top(player) + player.getHeight());
        assertTrue("error view shown", !detail.findViewById(R.id.ex).isShown());
    }

    // ---- helpers ----

    static void setNetwork(int type, int subtype) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    /** Taps the play icon of the feed row of TITLE; returns the feed's controller once it plays. */
    private static IVideoController playInFeed(Activity main) throws Exception {
        View icon = feedRow(main, TITLE).findViewById(R.id.ok);
        assertTrue("play icon not shown with a size", icon.isShown() && icon.getHeight() > 0);
        icon.performClick();
        IVideoController controller = ((IVideoControllerContext) main).getVideoController();
        assertNotNull("no feed video controller", controller);
        boolean playing = waitFor(main, controller::isVideoPlaying, WAIT_MS);
        assertTrue("feed video not playing: " + state(main, controller), playing);
        assertEquals(VIDEO_ID, controller.getVideoId());
        assertTrue("no play info request for " + VIDEO_ID, answered("/video/urls/", VIDEO_ID));
        return controller;
    }

    /** The shown feed list has its items (as loaded, its rows not yet scrolled through). */
    static boolean feedLoaded(Activity main) {
        AbsListView list = find(shownPage(main), AbsListView.class);
        return list != null && list.getAdapter() != null && !list.getAdapter().isEmpty();
    }

    /** The row of the feed showing title, scrolled into view as the window lays it out (bound once). */
    static View feedRow(Activity main, String title) throws Exception {
        AbsListView list = find(shownPage(main), AbsListView.class);
        assertNotNull("no feed list", list);
        Adapter adapter = list.getAdapter();
        int position = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof CellRef && ((CellRef) item).article != null
                    && title.equals(((CellRef) item).article.title)) {
                position = i;
            }
        }
        assertTrue("feed has no item " + title, position >= 0);
        int target = position;
        View[] row = new View[1];
        // Scrolled again while the feed's own updates take it back to the top.
        runUntil(() -> {
            if (rowOf(list, title) == null && !list.isLayoutRequested()) {
                list.setSelection(target);
            }
            return !main.getWindow().getDecorView().isLayoutRequested() && !feedLoading(main, list)
                    && (row[0] = rowOf(list, title)) != null;
        }, WAIT_MS);
        assertNotNull("no feed row for " + title, row[0]);
        return row[0];
    }

    /** The feed of list still loading (its start-up refresh, the load-more a scroll to its end started). */
    private static boolean feedLoading(Activity main, AbsListView list) {
        for (ArticleRecentFragment f : fragments(main, ArticleRecentFragment.class)) {
            if (f.mListView == list) {
                return f.isLoading();
            }
        }
        return false;
    }

    private static View rowOf(AbsListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            texts(list.getChildAt(i), texts);
            if (texts.contains(title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * runUntil, while the window system hands the shown video surfaces their surface (Robolectric
     * creates none): a SurfaceView's holder callbacks hear surfaceCreated.
     */
    static boolean waitFor(Activity activity, BooleanSupplier done, long timeoutMs) throws Exception {
        return runUntil(() -> {
            createSurfaces(activity.getWindow().getDecorView());
            return done.getAsBoolean();
        }, timeoutMs);
    }

    private static void createSurfaces(View view) {
        if (view instanceof SurfaceView && view.isShown()) {
            SurfaceHolder holder = ((SurfaceView) view).getHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(
                    shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The user drags the seek bar to its end. */
    private static void seekToEnd(SeekBar bar) throws Exception {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(bar.getMax() - 1);
        listener.onProgressChanged(bar, bar.getMax() - 1, true);
        listener.onStopTrackingTouch(bar);
    }

    private static boolean answered(String prefix, String part) {
        for (ApiServer.LoggedRequest r : server().requests(prefix)) {
            if (r.status == 200 && (r.path + "?" + r.query).contains(part)) {
                return true;
            }
        }
        return false;
    }

    private static int top(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }

    /** Left, top, width and height in the window. */
    static String bounds(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[0] + "," + location[1] + " " + view.getWidth() + "x" + view.getHeight();
    }

    /** Shown over the whole window. */
    static boolean fillsWindow(View view) {
        return view.isShown() && bounds(view).equals(bounds(view.getRootView()));
    }

    /** Shown, with height, from top to bottom inside the window. */
    private static boolean insideWindow(View view) {
        return view.isShown() && view.getHeight() > 0 && top(view) >= 0
                && top(view) + view.getHeight() <= view.getRootView().getHeight();
    }

    private static String text(TextView view) {
        return view == null || view.getText() == null ? "" : view.getText().toString();
    }

    private static String state(Activity activity, IVideoController c) {
        View render = findRender(activity.getWindow().getDecorView());
        return "video requests " + server().requests("/video/") + "; prepared " + ((VideoController) c).isPrepared() + " paused "
                + c.isVideoPaused() + " id " + c.getVideoId() + " render " + render + " shown "
                + (render != null && render.isShown()) + " texts " + (render != null ? texts((View) render.getParent()) : null);
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        texts(view, out);
        return out;
    }

    /** The player's view (MediaViewLayout's root, layout d6): the render view's parent outside the lists. */
    static View mediaView(Activity activity) {
        View render = findRender(activity.getWindow().getDecorView());
        assertNotNull("no video view shown", render);
        return (View) render.getParent();
    }

    private static View findRender(View view) {
        if (view instanceof com.ss.android.video.renderview.VideoRenderView) {
            return view;
        }
        if (view instanceof ViewGroup && !(view instanceof AbsListView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findRender(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
