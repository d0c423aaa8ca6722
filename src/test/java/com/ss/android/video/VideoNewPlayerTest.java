package com.ss.android.video;

import static com.ss.android.video.VideoTest.bounds;
import static com.ss.android.video.VideoTest.feedLoaded;
import static com.ss.android.video.VideoTest.feedRow;
import static com.ss.android.video.VideoTest.fillsWindow;
import static com.ss.android.video.VideoTest.mediaView;
import static com.ss.android.video.VideoTest.setNetwork;
import static com.ss.android.video.VideoTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.lite.AppStart;
import com.ss.android.essay.criticism.R;
import com.ss.android.video.player.VideoPlayerController;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job 6 with the server's new_video_player setting on (a class of its own: the app keeps its
 * settings for the rest of the JVM): on a mobile network the feed's prompt, confirmed once; the
 * video plays on the new player and its full screen opens, where a drag up turns the volume up.
 */
public class VideoNewPlayerTest extends AppStart {

    /** The server turns on the new player and leaves mobile play to the user's confirm. */
    @BeforeClass
    public static void serverTurnsOnNewPlayer() {
        // Set before any start, so the first settings fetch already serves these values.
        server().setAppSetting("new_video_player", "1");
        server().setAppSetting("allow_mobile_play", "0");
    }

    @Test
    public void feedVideoPlaysAfterOneMobileConfirmAndOpensFullScreen() throws Exception {
        setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        // Waits for both, because the feed can load before the settings fetch turns the new player
        // on.
        Activity main = start(m -> feedLoaded(m) && AppSettings2.getInstance().isNewVideoPlayerEnabled());
        View row = feedRow(main, "Article 6 of Video");
        View icon = row.findViewById(R.id.ok);
        icon.performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("no mobile prompt", prompt != null && prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        IVideoController controller = ((IVideoControllerContext) main).getVideoController();
        assertTrue("not the new player: " + controller, controller instanceof VideoPlayerController);
        assertTrue("feed video not playing", waitFor(main, controller::isVideoPlaying, WAIT_MS));
        assertEquals("v6006", controller.getVideoId());

        // Confirmed once: the next tap is not asked again.
        runUntil(() -> false, 600);
        icon.performClick();
        // The same dialog object means no new prompt was made.
        assertTrue("asked again", ShadowAlertDialog.getLatestAlertDialog() == prompt);

        // The player is put over its cell's cover; its full screen fills the window.
        View player = mediaView(main);
        View cover = row.findViewById(R.id.oj);
        // waitFor, not runUntil, so the player's surface callbacks fire while it is placed.
        boolean over = waitFor(main, () -> bounds(player).equals(bounds(cover)), 5_000);
        assertTrue("player not over its cell: " + bounds(player) + " cover " + bounds(cover), over);
        player.findViewById(R.id.sp).performClick();
        assertTrue("no full screen", controller.isFullScreen());
        boolean full = waitFor(main, () -> fillsWindow(player), 5_000);
        assertTrue("full screen not filling the window: " + bounds(player), full);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        // Starting from zero, any rise in volume proves the drag.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        long now = SystemClock.uptimeMillis();
        // A 100 pixel drag upward (y 250 to 150) at x 150; both events share one down time, so
        // they form one gesture.
        player.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, 250, 0));
        player.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 150, 150, 0));
        assertTrue("volume not turned up", audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0);
    }
}
