/*
 * Wraps one IMediaPlayer so that every player call runs on a private HandlerThread, while the UI
 * side only posts op messages and reads volatile state. initMediaPlayer must run before ops take
 * effect: it starts the thread and queues message 99, which creates the player ahead of any later
 * op. Calls made earlier are kept in mPendingActions and announced with 309, so the owner can run
 * them through execPendingActions. handleOp, doStart and the player's listener callbacks move
 * mCurrentState through the lifecycle and forward events to the callback handler. A static,
 * bounded log of player events is shared by all instances.
 */
package com.ss.android.video;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.ss.android.common.app.BaseApplication;
import com.ss.ttm.player.IMediaPlayer;
import com.ss.ttvideoengine.PlayerProxy;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Runs one media player on its own operation thread. Calls from the UI become messages on
 * mOpHandler (100 start, 102 stop, 104 reset, 105 release, 106 seek, 107 set data source,
 * 108/109 duration/position, 110 set display, 111 set surface); the player's events go back to
 * the callback handler: 301 buffering, 302 completion, 303 error (arg1 what, arg2 extra),
 * 304 info (arg1 what), 305 prepared, 306 seek complete, 108 duration and 109 position (Long),
 * 308 state error (Integer), 309 pending actions are ready to run.
 * States: 201 idle, 202 initialized, 203 preparing, 205 prepared, 206 started, 207 paused,
 * 208 stopped, 209 completed, 200 error.
 */
public class SSMediaPlayerWrapper implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnVideoSizeChangedListener {
    static final int STATE_ERROR = 200;
    static final int STATE_IDLE = 201;
    static final int STATE_INITIALIZED = 202;
    static final int STATE_PREPARING = 203;
    static final int STATE_PREPARED = 205;
    static final int STATE_STARTED = 206;
    static final int STATE_PAUSED = 207;
    static final int STATE_STOPPED = 208;
    static final int STATE_COMPLETED = 209;

    private static final int MAX_LOG_COUNT = 100;
    /**
     * Holds the newest 100 timestamped lines. All access goes through the static synchronized
     * methods, so the class lock guards it.
     */
    private static final LinkedList<String> sLogList = new LinkedList<>();
    private static int sNewPlayerFailTime = 0;
    /** 0 when the last player made is the system player, otherwise the engine's player type. */
    public static int mediaPlayerType = 0;

    private Handler mCallbackHandler;
    private HandlerThread mOpThread;
    Handler mOpHandler;
    volatile IMediaPlayer mMediaPlayer;
    volatile int mCurrentState = STATE_IDLE;
    /**
     * Set on the caller's thread by pause, so isPlaying and isPaused report the pause before the
     * op thread has handled it; start clears it.
     */
    volatile boolean hasPendingPauseCommand = false;
    private final boolean mUseSystemPlayer;
    private final List<Runnable> mPendingActions = new ArrayList<>();
    /**
     * Set by a start that has to prepare first; onPrepared then starts playback unless a pause
     * came in between.
     */
    private boolean mStartWhenPrepared = false;
    /**
     * A seek asked for before the player can seek. The next doStart from a prepared, paused or
     * completed state applies it and clears it.
     */
    private long mStartPosition = 0;
    private volatile String mDataSource;
    private boolean mSoundOn = true;

    public SSMediaPlayerWrapper(Handler callbackHandler) {
        this(callbackHandler, false);
    }

    public SSMediaPlayerWrapper(Handler callbackHandler, boolean useSystemPlayer) {
        this.mCallbackHandler = callbackHandler;
        this.mUseSystemPlayer = useSystemPlayer;
    }

    public static synchronized void onIjkLog(String log) {
        sLogList.add(System.currentTimeMillis() + " " + log);
        // The 101st line drops the oldest, keeping the list at 100.
        while (sLogList.size() > MAX_LOG_COUNT) {
            sLogList.removeFirst();
        }
    }

    public static synchronized JSONArray getLogList() {
        JSONArray array = new JSONArray();
        for (String log : sLogList) {
            array.put(log);
        }
        return array;
    }

    public static synchronized void increaseNewPlayerFailTime() {
        sNewPlayerFailTime++;
        onIjkLog("new player fail time " + sNewPlayerFailTime);
    }

    private final class OpHandler extends Handler {
        /**
         * Handles ops on the op thread's looper, so every player call in handleOp runs there.
         */
        OpHandler(HandlerThread thread) {
            super(thread.getLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            handleOp(msg);
        }
    }

    /** Makes the operation thread and, on it, the player; does nothing once made. */
    final synchronized void initMediaPlayer() {
        if (mOpHandler != null) {
            return;
        }
        mOpThread = new HandlerThread("SSMediaPlayer-op");
        mOpThread.start();
        mOpHandler = new OpHandler(mOpThread);
        // Message 99 is the first on the new looper, so the player exists before any op sent
        // afterwards is handled.
        mOpHandler.sendEmptyMessage(99);
        if (!mPendingActions.isEmpty()) {
            sendCallback(309, 0, 0, null);
        }
    }

    private void createPlayer() {
        if (mMediaPlayer != null) {
            return;
        }
        IMediaPlayer player = PlayerProxy.create(BaseApplication.getInstance(), mUseSystemPlayer);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.disableLooping();
        player.keepScreenOnWhilePlaying();
        mediaPlayerType = player.getType();
        onIjkLog("create player type " + mediaPlayerType + (mUseSystemPlayer ? " (system asked)" : ""));
        mMediaPlayer = player;
        mCurrentState = STATE_IDLE;
    }

    private void sendCallback(int what, int arg1, int arg2, Object obj) {
        // Read once into a local because onRelease and onDestroy can null the field from another
        // thread between the check and the send.
        Handler handler = mCallbackHandler;
        if (handler != null) {
            handler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
        }
    }

    private void stateError() {
        sendCallback(308, 0, 0, Integer.valueOf(mCurrentState));
    }

    private void handleOp(Message msg) {
        if (msg.what == 99) {
            createPlayer();
            return;
        }
        IMediaPlayer player = mMediaPlayer;
        // After 105 no player is made again, since only 99 creates one and initMediaPlayer sends
        // it once, so later ops are dropped here.
        if (player == null) {
            return;
        }
        try {
            switch (msg.what) {
                case 100:
                    doStart(player);
                    break;
                case 102:
                    // Stopping is allowed only from prepared, started, paused or completed;
                    // otherwise 308 reports the current state.
                    if (mCurrentState == STATE_STARTED || mCurrentState == STATE_PAUSED || mCurrentState == STATE_PREPARED
                            || mCurrentState == STATE_COMPLETED) {
                        player.stop();
                        mCurrentState = STATE_STOPPED;
                    } else {
                        stateError();
                    }
                    break;
                case 104:
                    player.reset();
                    mCurrentState = STATE_IDLE;
                    // Cleared so that a start asked for before the reset does not fire on a later
                    // prepare.
                    mStartWhenPrepared = false;
                    break;
                case 105:
                    player.release();
                    mMediaPlayer = null;
                    mCurrentState = STATE_IDLE;
                    break;
                case 106:
                    // Positions are ms cast to int, so values above Integer.MAX_VALUE wrap. Before
                    // the player can seek, the position is stored for the next start instead.
                    long position = msg.obj instanceof Long ? (Long) msg.obj : 0L;
                    if (mCurrentState == STATE_STARTED || mCurrentState == STATE_PAUSED || mCurrentState == STATE_PREPARED
                            || mCurrentState == STATE_COMPLETED) {
                        player.seekTo((int) position);
                    } else {
                        mStartPosition = position;
                    }
                    break;
                case 107:
                    // Resetting first lets a new source be set from any state, not only idle.
                    if (mCurrentState != STATE_IDLE) {
                        player.reset();
                    }
                    player.setDataSource(BaseApplication.getInstance(), Uri.parse((String) msg.obj), null);
                    mCurrentState = STATE_INITIALIZED;
                    break;
                case 108:
                    // Relies on the numbering: prepared, started, paused, stopped and completed
                    // (205–209) are answered, while error, idle, initialized and preparing
                    // (200–203) get no reply.
                    if (mCurrentState >= STATE_PREPARED) {
                        sendCallback(108, 0, 0, Long.valueOf(player.getDuration()));
                    }
                    break;
                case 109:
                    if (mCurrentState >= STATE_PREPARED) {
                        sendCallback(109, 0, 0, Long.valueOf(player.getCurrentPosition()));
                    }
                    break;
                case 110:
                    player.setDisplay((SurfaceHolder) msg.obj);
                    break;
                case 111:
                    player.setSurface((Surface) msg.obj);
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            // Any failing op moves to the error state and reports 303 with arg1 -1 and arg2 the
            // op, e.g. a data source that cannot be set gives 303(-1, 107).
            onIjkLog("op " + msg.what + " failed: " + e);
            mCurrentState = STATE_ERROR;
            sendCallback(303, -1, msg.what, null);
        }
    }

    private void doStart(IMediaPlayer player) {
        // Mute follows the soundOn of the latest start call.
        player.setIsMute(!mSoundOn);
        switch (mCurrentState) {
            // Trace from a new source: initialized moves to preparing with prepareAsync.
            // onPrepared then calls doStart again, which takes the prepared branch, applies any
            // stored position and starts.
            case STATE_INITIALIZED:
            case STATE_STOPPED:
                mStartWhenPrepared = true;
                mCurrentState = STATE_PREPARING;
                player.prepareAsync();
                break;
            case STATE_PREPARING:
                mStartWhenPrepared = true;
                break;
            case STATE_PREPARED:
            case STATE_PAUSED:
            case STATE_COMPLETED:
                if (mStartPosition > 0) {
                    player.seekTo((int) mStartPosition);
                    mStartPosition = 0;
                }
                player.start();
                mCurrentState = STATE_STARTED;
                break;
            case STATE_STARTED:
                break;
            // Idle and error states cannot start and report 308.
            default:
                stateError();
                break;
        }
    }

    private void runOrQueue(Runnable action) {
        // Once the thread is made, the action runs at once on the calling thread; otherwise it
        // waits for execPendingActions.
        if (mOpHandler != null) {
            action.run();
        } else {
            synchronized (this) {
                mPendingActions.add(action);
            }
        }
    }

    /** Runs the actions asked for before the operation thread was there. */
    public void execPendingActions() {
        List<Runnable> actions;
        synchronized (this) {
            // Copied and cleared under the lock, then run outside it in the order queued.
            actions = new ArrayList<>(mPendingActions);
            mPendingActions.clear();
        }
        for (Runnable action : actions) {
            action.run();
        }
    }

    public void setDataSource(String path) {
        // Kept for preResolveInetAddressesFormHttpDns, which looks up its host.
        mDataSource = path;
        new SetDataSourceRunnable(this, path).run();
    }

    /**
     * After the network changed (networkType is the new type), looks the host of the video up
     * again in the background, so the next connection does not wait for the name lookup.
     */
    public void preResolveInetAddressesFormHttpDns(int networkType) {
        final String path = mDataSource;
        if (path == null) {
            return;
        }
        final String host = Uri.parse(path).getHost();
        // Sources without a host, such as a plain file path, skip the lookup. The lookup's result
        // is discarded and failures are only logged.
        if (host == null || host.length() == 0) {
            return;
        }
        onIjkLog("pre-resolve " + host + " for network " + networkType);
        new Thread("SSMediaPlayer-dns") {
            @Override
            public void run() {
                try {
                    java.net.InetAddress.getAllByName(host);
                } catch (Exception e) {
                    onIjkLog("pre-resolve failed: " + e);
                }
            }
        }.start();
    }

    public void setDisplay(SurfaceHolder holder) {
        new SetSurfaceHolderRunnable(this, holder).run();
    }

    public void setSurface(Surface surface) {
        new SetSurfaceRunnable(this, surface).run();
    }

    /**
     * Plays from startPosition (ms, when above 0); a clarity change keeps the position asked for.
     * soundOn false plays muted (feed auto-play, splash ads).
     */
    public void start(boolean clarityChange, long startPosition, boolean soundOn) {
        mSoundOn = soundOn;
        // A position of 0 keeps any stored position unless clarityChange is true: start(false, 0,
        // true) keeps an earlier stored 5000, while start(true, 0, true) resets it to 0.
        if (startPosition > 0 || clarityChange) {
            mStartPosition = startPosition;
        }
        hasPendingPauseCommand = false;
        if (mOpHandler != null) {
            // Removing queued 100s first collapses repeated starts into one.
            mOpHandler.removeMessages(100);
            mOpHandler.sendEmptyMessage(100);
        } else {
            runOrQueue(new DelayedMessageRunnable(this));
        }
    }

    public void pause() {
        hasPendingPauseCommand = true;
        // Dropping queued starts and the start-when-prepared flag keeps an earlier start from
        // overriding this pause.
        mStartWhenPrepared = false;
        if (mOpHandler != null) {
            mOpHandler.removeMessages(100);
            mOpHandler.post(new PausePlayerRunnable(this));
        } else {
            runOrQueue(new PausePlayerRunnable(this));
        }
    }

    public void seekTo(long position) {
        runOrQueue(new SeekMessageRunnable(this, position));
    }

    public void stop() {
        runOrQueue(new MessageRunnable102(this));
    }

    public void reset() {
        runOrQueue(new MessageRunnable104(this));
    }

    public void release() {
        runOrQueue(new MessageRunnable105(this));
    }

    public void requestDuration() {
        // Before initMediaPlayer nothing is sent or queued, so no 108 reply comes.
        if (mOpHandler != null) {
            mOpHandler.sendEmptyMessage(108);
        }
    }

    public void requestCurPosition() {
        if (mOpHandler != null) {
            mOpHandler.sendEmptyMessage(109);
        }
    }

    /** Stops reporting to the controller and releases the player; the thread ends in onDestroy. */
    public void onRelease() {
        mCallbackHandler = null;
        release();
    }

    public void onDestroy() {
        mCallbackHandler = null;
        final HandlerThread thread = mOpThread;
        // Release and quit are posted behind the ops already queued, so those run first; once the
        // looper quits, later messages are not handled.
        if (mOpHandler != null && thread != null) {
            mOpHandler.post(new Runnable() {
                @Override
                public void run() {
                    IMediaPlayer player = mMediaPlayer;
                    if (player != null) {
                        player.release();
                        mMediaPlayer = null;
                    }
                    thread.quit();
                }
            });
        }
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public boolean isPlaying() {
        // A pause not yet handled already counts as paused and not playing.
        return mCurrentState == STATE_STARTED && !hasPendingPauseCommand;
    }

    public boolean isPaused() {
        return mCurrentState == STATE_PAUSED || hasPendingPauseCommand;
    }

    private static AudioManager audioManager() {
        return (AudioManager) BaseApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
    }

    public int getMaxVolume() {
        AudioManager am = audioManager();
        return am != null ? am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 0;
    }

    public int getCurrentVolume() {
        AudioManager am = audioManager();
        return am != null ? am.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
    }

    public void setVolume(int volume, boolean showUi) {
        AudioManager am = audioManager();
        if (am != null) {
            int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Clamped to the stream range: with a max of 15, a volume of 20 sets 15 and -3 sets 0.
            am.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(volume, max)),
                    showUi ? AudioManager.FLAG_SHOW_UI : 0);
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        mCurrentState = STATE_PREPARED;
        sendCallback(305, 0, 0, null);
        // A pause asked for during preparing leaves the player prepared without starting.
        if (mStartWhenPrepared && !hasPendingPauseCommand) {
            mStartWhenPrepared = false;
            doStart(mp);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // An error that came first stays as the reported state.
        if (mCurrentState != STATE_ERROR) {
            mCurrentState = STATE_COMPLETED;
        }
        sendCallback(302, 0, 0, null);
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        mCurrentState = STATE_ERROR;
        onIjkLog("error " + what + "," + extra);
        sendCallback(303, what, extra, null);
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        sendCallback(304, what, extra, null);
        return true;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        sendCallback(301, 0, 0, Integer.valueOf(percent));
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        sendCallback(306, 0, 0, null);
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
    }
}
