/*
 * Drives a media player that runs on a worker HandlerThread. Public calls post numbered command
 * messages to the worker's handler. The worker's results come back through a PlayerMessageHandler
 * on the constructing thread, which updates the integer state and the callback. Subclasses supply
 * the options and the PlayerThread that owns the worker thread and its handler. The released flag
 * gates most commands, while setDataSource and reset revive the worker through initHandler.
 */
package com.ss.android.player.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.ss.android.player.PlayerHandler;
import com.ss.android.player.callback.AbstractPlaybackListener;
import com.ss.android.player.worker.PlayerThread;
import com.ss.android.media.player.api.MediaOptions;

public abstract class VideoPlayer<B extends PlayerThread> {
    public static String KEY_SEEK_TIME = "seek_time";
    public static String KEY_PLAY_URL = "play_url";
    public static String KEY_FINISH_OP = "FINISH_op";
    public AbstractPlaybackListener callback;
    public int state;
    public boolean released;
    public PlayerHandler handler;
    public B playerThread;
    private final Object lock;

    public VideoPlayer() {
        this.lock = new Object();
        // 201 is the same code that reset sets: the starting state before any data source is
        // given.
        this.state = 201;
        this.released = false;
        // The player thread must exist before initHandler runs, because initHandler reads it to
        // start the worker.
        this.playerThread = this.createPlayerThread(this.createOptions(),
                new PlayerMessageHandler(this));
        this.initHandler();
    }

    public abstract B createPlayerThread(final MediaOptions options, final Handler callbackHandler);

    public abstract MediaOptions createOptions();

    final void setState(final int state) {
        synchronized (this.lock) {
            this.state = state;
        }
    }

    public void onBufferingUpdate(final long percent) {
        if (this.callback != null) {
            final String tag = this.callback.tag;
            final StringBuilder builder = new StringBuilder();
            Log.d(tag, builder.append("onBufferingUpdate percent = ").append(percent).toString());
        }
    }

    public void onPlayerException(final int what, final Exception exception) {
        if (this.callback != null) {
            final String tag = this.callback.tag;
            final StringBuilder builder = new StringBuilder();
            Log.d(tag,
                    builder.append("onPlayerException what = ").append(what).append(" e.getMessage =  ")
                            .append(exception.getMessage()).toString());
        }
    }

    public final void setMuted(final boolean muted) {
        // Ignored once released, until initHandler clears the flag.
        if (!this.released) {
            this.handler.obtainMessage(101).sendToTarget();
            if (this.callback != null) {
                this.callback.onMuted(muted);
            }

        }
    }

    public void onError(final int what, final int extra) {
        if (this.callback != null) {
            final String tag = this.callback.tag;
            final StringBuilder builder = new StringBuilder();
            Log.d(tag, builder.append("onError what = ").append(what).append(" extra = ").append(extra)
                    .toString());
        }

        // onError sets 200. The other report handlers set their own codes: onCompletion 209,
        // onPrepared 205 and onStart 206.
        this.setState(200);
    }

    public void onCompletion() {
        if (this.callback != null) {
            this.callback.onCompletion();
        }

        this.setState(209);
    }

    public void onInfo(final int what, final int extra) {
        if (this.callback != null) {
            final String tag = this.callback.tag;
            final StringBuilder builder = new StringBuilder();
            Log.d(tag, builder.append("onInfo what = ").append(what).append(" extra = ").append(extra)
                    .toString());
        }
    }

    public void prepare() {
        if (!this.released) {
            // The state changes only when the worker's prepared report arrives, not here.
            this.handler.obtainMessage(104).sendToTarget();
            if (this.callback != null) {
                Log.d(this.callback.tag, "doPrepared");
            }

        }
    }

    public void onPrepared() {
        if (this.callback != null) {
            Log.d(this.callback.tag, "finishPrepared");
        }

        this.setState(205);
    }

    public void onStart() {
        if (this.callback != null) {
            Log.d(this.callback.tag, "finishStart");
        }

        this.setState(206);
    }

    public final void setSurfaceAttached(final boolean attached) {
        if (!this.released) {
            this.handler.obtainMessage(100).sendToTarget();
            if (this.callback != null) {
                this.callback.onSurfaceAttached(attached);
            }

        }
    }

    public void setDataSource(final String url) {
        // Unlike the other commands, this one is not dropped after release. It first restarts the
        // worker so the message has a live target.
        if (this.released) {
            this.initHandler();
        }

        final Message message = this.handler.obtainMessage(107);
        final Bundle data = message.getData();
        // The URL travels in the message Bundle under KEY_PLAY_URL.
        data.putString(KEY_PLAY_URL, url);
        message.sendToTarget();
        if (this.callback != null) {
            final String tag = this.callback.tag;
            final StringBuilder builder = new StringBuilder();
            Log.d(tag, builder.append("doSetData url =").append(url).toString());
        }
    }

    public void reset() {
        // initHandler runs first so the reset command reaches a live worker even after release.
        // The state goes back to 201 at once, without waiting for the worker's report.
        this.initHandler();
        this.doReset(false);
        this.setState(201);
    }

    private void doReset(final boolean releaseAll) {
        this.handler.obtainMessage(102).sendToTarget();
        if (this.callback != null) {
            final String tag = this.callback.tag;
            final StringBuilder builder = new StringBuilder();
            Log.d(tag, builder.append("doReset isReleaseAll =").append(releaseAll).toString());
        }
    }

    public void release() {
        if (!this.released) {
            // The order is mute, then reset with releaseAll true, then the release command.
            // released is set before message 103 so that later commands are refused, and the
            // worker's 303 report then tears its thread down.
            this.setMuted(true);
            this.doReset(true);
            this.released = true;
            this.handler.obtainMessage(103).sendToTarget();
            if (this.callback != null) {
                this.callback.onReleased(true);
            }
        }

    }

    /**
     * Clears released. When the worker thread is missing, this starts a new HandlerThread and
     * wraps its looper in a PlayerHandler whose listener is the player thread itself; otherwise
     * the existing worker handler is reused.
     */
    public final void initHandler() {
        this.released = false;
        final B thread = this.playerThread;
        // Start the worker thread lazily and bind a handler to its looper.
        if (thread.handlerThread == null) {
            thread.handlerThread = new HandlerThread("VideoManager");
            // getLooper waits until the started thread has prepared its looper, so the handler
            // below can be built right away.
            thread.handlerThread.start();
            thread.workerHandler = new PlayerHandler(thread.handlerThread.getLooper(), thread);
        }
        this.handler = thread.workerHandler;
    }
}
