package com.ss.android.player.worker;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.SurfaceHolder;

import com.ss.android.media.player.api.MediaOptions;
import com.ss.android.media.player.api.VideoPlayerListener;
import com.ss.android.player.PlayerHandler;
import com.ss.android.player.controller.VideoPlayer;

/**
 * The worker side of a VideoPlayer: runs the numbered commands on its HandlerThread against the
 * media player and answers each on handler. Commands: 100 start, 101 pause, 102 reset,
 * 103 release, 104 prepare, 105 stop, 106 seek (KEY_SEEK_TIME), 107 set data source
 * (KEY_PLAY_URL), 109 set display (obj). Answers: 300 start, 301 pause, 302 reset, 303 release,
 * 305 stop, 306 data source (KEY_PLAY_URL), 307 display, 401 failure (obj the exception,
 * KEY_FINISH_OP the command); the player's own events come on the same handler.
 */
public class PlayerThread implements PlayerHandler.MessageListener {
    public HandlerThread handlerThread;
    public PlayerHandler workerHandler;
    public Handler mPlayHandler;
    public Handler mPreloadHandler;
    /** Where the answers and the player's events go; it notes them for mediaPlayer first. */
    public final Handler handler;
    public final MediaOptions options;
    public final MediaPlayerState mediaPlayer;

    /** What the worker knows of the media player: prepared, buffered, length and position. */
    public final class MediaPlayerState {
        /**
         * Written on the callback handler's thread and read from any thread, hence volatile.
         */
        volatile boolean prepared;
        volatile int bufferPercent;

        public boolean isPrepared() {
            return prepared;
        }

        public int getBufferPercentage() {
            return bufferPercent;
        }

        public long getDuration() {
            return options.getDuration();
        }

        public long getCurrentPosition() {
            return options.getCurrentPosition();
        }
    }

    public PlayerThread(MediaOptions options, final Handler callbackHandler) {
        this.options = options;
        this.mediaPlayer = new MediaPlayerState();
        // Runs on callbackHandler's looper, so track() updates mediaPlayer before callbackHandler
        // sees each message. handleMessage is called directly, so a Callback given to
        // callbackHandler is not consulted.
        this.handler = new Handler(callbackHandler.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                track(msg);
                callbackHandler.handleMessage(msg);
            }
        };
        // With null options no player listener is set, and onMessage drops every command.
        if (options != null) {
            options.setListener(new VideoPlayerListener(this));
        }
    }

    private void track(Message msg) {
        switch (msg.what) {
            // prepare has no answer of its own; prepared only turns true when this event arrives.
            case 304:
                mediaPlayer.prepared = true;
                break;
            case 312:
                // A Long in obj wins over arg1; intValue keeps only its low 32 bits.
                mediaPlayer.bufferPercent = msg.obj instanceof Long ? ((Long) msg.obj).intValue() : msg.arg1;
                break;
            // Reset, release, a new data source and event 400 all leave the player needing a new
            // prepare.
            case 302:
            case 303:
            case 306:
            case 400:
                mediaPlayer.prepared = false;
                break;
            default:
                break;
        }
    }

    private void answer(int what) {
        handler.obtainMessage(what).sendToTarget();
    }

    @Override
    public void onMessage(Message msg) {
        if (options == null) {
            return;
        }
        // getData never returns null; a missing key reads as its default, so a seek without
        // KEY_SEEK_TIME goes to 0.
        Bundle data = msg.getData();
        try {
            switch (msg.what) {
                case 100:
                    options.start();
                    answer(300);
                    break;
                case 101:
                    options.pause();
                    answer(301);
                    break;
                case 102:
                    options.reset();
                    answer(302);
                    break;
                case 103:
                    options.release();
                    answer(303);
                    break;
                // No answer is sent here; the result arrives as the player's own event.
                case 104:
                    options.prepare();
                    break;
                case 105:
                    options.stop();
                    answer(305);
                    break;
                // Seeking sends no answer.
                case 106:
                    options.seekTo(data.getLong(VideoPlayer.KEY_SEEK_TIME));
                    break;
                case 107: {
                    String url = data.getString(VideoPlayer.KEY_PLAY_URL);
                    options.setDataSource(url);
                    Message done = handler.obtainMessage(306);
                    // The url goes back with the answer, so the receiver can tell which source was
                    // set.
                    done.getData().putString(VideoPlayer.KEY_PLAY_URL, url);
                    done.sendToTarget();
                    break;
                }
                case 109:
                    options.setDisplay((SurfaceHolder) msg.obj);
                    answer(307);
                    break;
                // Unknown commands are dropped without an answer.
                default:
                    break;
            }
        } catch (Exception e) {
            Message failed = handler.obtainMessage(401, e);
            failed.getData().putInt(VideoPlayer.KEY_FINISH_OP, msg.what);
            failed.sendToTarget();
        }
    }
}
