/*
 * Fetches a video's play URL on a background thread, then plays it on the overlay's surface with
 * timed fallback retries. loadUrl starts GetPlayUrlThread, whose replies come back through
 * MessageHandlerBridge to dispatchMessage. A loaded result goes through onUrlLoaded to playVideo,
 * which runs DisplaySetTask once the surface is ready. Each DisplaySetTask run posts RetryPlayTask
 * on retryHandler after getRetryDelay, and onPrepared cancels it; otherwise getPlayUrl replays the
 * candidate URL chosen by retryCount. Error, completion, reset and release all cancel the URL
 * request and any pending retry.
 */
package com.ss.android.article.base.feature.video.player;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.overlay.OverlayView;
import com.ss.android.article.base.feature.playback.PlaybackProgress;
import com.ss.android.article.base.feature.video.GetPlayUrlThread;
import com.ss.android.article.base.feature.video.MediaHelper;
import com.ss.android.essay.criticism.R;
import com.ss.android.player.worker.PlayerThread;
import com.ss.android.media.player.api.MediaOptions;
import com.ss.android.newmedia.AppBase;

import org.json.JSONObject;

public abstract class BaseVideoPlayer<A extends OverlayView> extends ViewVideoPlayer {
    public long playTime;
    protected String videoId;
    private com.ss.ttvideoengine.b.e videoInfo;
    private GetPlayUrlThread playUrlThread;

    /**
     * Codes added to the end of the play-error toast by showPlayError, one for each failure text
     * it recognises and one for everything else.
     */
    private int timeOutCode = -981;
    private int apiFailCode = -980;
    private int emptyCode = -979;
    private int unknownCode = -978;
    /**
     * Chooses which candidate URL getPlayUrl uses (0, 1 or 2); RetryPlayTask increments it after
     * each retry and stops once it reaches 3.
     */
    int retryCount = 0;
    Runnable retryTask = new RetryPlayTask(this);
    public JSONObject extras = new JSONObject();
    Handler retryHandler = new Handler();

    public BaseVideoPlayer(Context context) {
        super(context);
    }

    /**
     * Final, so every subclass gets a PlaybackProgress thread; the casts of playerThread to
     * PlaybackProgress across these classes rely on this.
     */
    @Override
    public final PlayerThread createPlayerThread(MediaOptions mediaOptions, Handler handler) {
        return new PlaybackProgress(mediaOptions, handler);
    }

    /**
     * Stops both background paths: the URL request still in flight and a retry that has been
     * posted but has not run yet.
     */
    private void onPlayToggle() {
        if (this.playUrlThread != null) {
            this.playUrlThread.cancelRequest();
        }
        if (this.retryHandler != null) {
            this.retryHandler.removeCallbacks(this.retryTask);
        }
    }

    /**
     * The setting is in seconds, so a setting of 5 gives a 5000 ms delay.
     */
    protected static long getRetryDelay() {
        return AppSettings2.getSettings().videoPlayRetryInterval * 1000;
    }

    /**
     * Asks for permanent focus on the music stream (stream 3, focus gain 1) with no focus
     * listener; it is skipped while the app instance is not available.
     */
    static void requestAudioFocus() {
        if (AppBase.getInstance() != null) {
            ((AudioManager) AppBase.getInstance().getSystemService("audio")).requestAudioFocus(null, 3, 1);
        }
    }

    /**
     * Each call replaces playUrlThread with a new thread that posts to a weak handler, so
     * onPlayToggle can cancel only the latest request.
     */
    public void loadUrl(int position, String str, long j, String str2, int i, long playTime) {
        this.playTime = playTime;
        this.videoId = str;
        this.playUrlThread = new GetPlayUrlThread(new WeakHandler(new MessageHandlerBridge(this)), position, str, j, str2, i, playTime, true);
        this.playUrlThread.start();
    }

    protected void onPlayError(Bundle bundle) {
    }

    /**
     * Plays only when the bundle carries a non-empty "video_id" and the result has the expected
     * type. The object is kept in videoInfo so that getPlayUrl can later pick its other URLs. A
     * null link in the chain yields a null source, which playVideo ignores.
     */
    protected void onUrlLoaded(Bundle bundle, Object obj) {
        if (!android.support.a.a.AppHelpers.isEmpty(bundle.getString("video_id")) && (obj instanceof com.ss.ttvideoengine.b.e)) {
            this.videoInfo = (com.ss.ttvideoengine.b.e) obj;
            com.ss.ttvideoengine.b.f videoModel = this.videoInfo.a;
            playVideo(videoModel != null && videoModel.c != null ? MediaHelper.getVideoSource(videoModel.c.b_3) : null, true);
        }
    }

    /**
     * Handles messages only while isActive is false, that is while the view and its host context
     * still exist. Message 10 hands the bundle and result to onPlayError and then onUrlLoaded;
     * message 11 shows the error toast and reports error 11.
     */
    final void dispatchMessage(Message message) {
        if (!isActive() && message != null) {
            switch (message.what) {
                case 10:
                    Bundle data = message.getData();
                    onPlayError(data);
                    onUrlLoaded(data, message.obj);
                    return;
                case 11:
                    showPlayError(message.getData());
                    onError(11, -1);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * An empty or null URL does nothing, and the flag is not read here.
     */
    public void playVideo(String str, boolean z) {
        if (!TextUtils.isEmpty(str)) {
            OverlayView overlayView = this.view;
            Runnable runnable = new DisplaySetTask(this, str);
            // run now if the surface is ready, otherwise once it becomes ready
            if (overlayView.surfaceReady) {
                runnable.run();
            } else {
                // Overwrites any earlier pending task, so only the last URL waits for the surface.
                overlayView.pendingAction = runnable;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ((PlaybackProgress) super.playerThread).playing = true;
    }

    /**
     * Checks both error texts, and the first match in the order time out, api fail, empty response
     * wins. For example, error2 "api fail" shows the message string followed by -980, and anything
     * unrecognised gets -978.
     */
    protected void showPlayError(Bundle bundle) {
        String string = bundle.getString("error1");
        String string2 = bundle.getString("error2");
        Context hostContext = getHostContext();
        if ("time out".equals(string) || "time out".equals(string2)) {
            UIUtils.displayToast(hostContext, hostContext.getString(R.string.t2) + this.timeOutCode);
        } else if ("api fail".equals(string) || "api fail".equals(string2)) {
            UIUtils.displayToast(hostContext, hostContext.getString(R.string.t2) + this.apiFailCode);
        } else if ("empty response".equals(string) || "empty response".equals(string2)) {
            UIUtils.displayToast(hostContext, hostContext.getString(R.string.t2) + this.emptyCode);
        } else {
            UIUtils.displayToast(hostContext, hostContext.getString(R.string.t2) + this.unknownCode);
        }
    }

    @Override
    public void onError(int i, int i2) {
        super.onError(i, i2);
        onPlayToggle();
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        onPlayToggle();
    }

    @Override
    public void reset() {
        super.reset();
        onPlayToggle();
    }

    /**
     * Picks the candidate by retryCount: 0 takes the first URL field, 1 the second and 2 the
     * third. A non-empty source also resets the player and starts it again, so calling this
     * restarts playback. It returns null when no video info is loaded.
     */
    protected String getPlayUrl() {
        String str;
        if (this.videoInfo == null || this.videoInfo.a == null || this.videoInfo.a.c == null) {
            str = null;
        } else {
            String str2 = this.videoInfo.a.c.c;
            if (this.retryCount == 1) {
                str2 = this.videoInfo.a.c.d;
            } else if (this.retryCount == 2) {
                str2 = this.videoInfo.a.c.e;
            }
            str = MediaHelper.getVideoSource(str2);
            if (!TextUtils.isEmpty(str)) {
                reset();
                playVideo(str, true);
            }
        }
        return str;
    }

    @Override
    public void release() {
        // Also sets the progress thread's seeking flag; DisplaySetTask clears it on the next play.
        super.release();
        onPlayToggle();
        ((PlaybackProgress) super.playerThread).seeking = true;
    }

    protected void onPlayFailed() {
        release();
    }

    @Override
    public final void prepare() {
        super.prepare();
        setSurfaceAttached(true);
    }

    /**
     * Reaching prepared means the source loads, so the pending retry is dropped.
     */
    @Override
    public final void onPrepared() {
        super.onPrepared();
        if (this.retryHandler != null) {
            this.retryHandler.removeCallbacks(this.retryTask);
        }
    }
}
