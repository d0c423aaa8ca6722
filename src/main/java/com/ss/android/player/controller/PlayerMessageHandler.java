/*
 * Receives the worker's reports on the thread that created it and turns them into VideoPlayer
 * updates. Most finish codes log through the callback's tag when a callback is set and then move
 * the player to a new state code, while event codes call the matching on* method. The release
 * report also shuts down the worker's handler thread. Unknown codes are ignored.
 */
package com.ss.android.player.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ss.android.player.worker.PlayerThread;

final class PlayerMessageHandler extends Handler {
    private VideoPlayer player;

    /**
     * The no-argument Handler constructor binds to the calling thread's looper, so this must be
     * built on a thread that has one. VideoPlayer builds it in its constructor.
     */
    PlayerMessageHandler(VideoPlayer player) {
        super();
        this.player = player;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        VideoPlayer player = this.player;
        PlayerThread thread;
        Bundle data;
        String url;
        Thread oldThread;
        if ((msg != null)) {
            // getData creates an empty Bundle when none was set, so the lookups below get null or
            // 0 rather than failing.
            data = msg.getData();
            switch (msg.what) {
                case 300: {
                    player.onStart();
                    break;
                }
                case 301: {
                    if (player.callback != null) {
                        Log.d(player.callback.tag, "finishPause");
                    }
                    player.setState(207);
                    break;
                }
                case 302: {
                    if (player.callback != null) {
                        Log.d(player.callback.tag, "finishReset");
                    }
                    break;
                }
                case 303: {
                    // The thread is torn down only if the player is still marked released. A
                    // setDataSource or reset that ran initHandler in between clears the flag and
                    // keeps the worker.
                    if ((player.released) && (player.playerThread != null)) {
                        thread = player.playerThread;
                        if ((thread.handlerThread != null) && (thread.handlerThread.getLooper() != null)) {
                            try {
                                // Quitting the looper ends the handler thread's loop. Errors are
                                // ignored so that the state change below still happens.
                                thread.handlerThread.getLooper().quit();
                            } catch (Exception e) {
                            }
                        }
                        if (thread.handlerThread != null) {
                            oldThread = thread.handlerThread;
                            // Clearing handlerThread makes the next initHandler start a fresh
                            // thread and handler.
                            thread.handlerThread = null;
                            thread.mPlayHandler = null;
                            thread.mPreloadHandler = null;
                            try {
                                oldThread.interrupt();
                            } catch (Exception e) {

                            }
                        }

                    }
                    if (player.callback != null) {
                        Log.d(player.callback.tag, "finishRelease");
                    }
                    player.setState(203);
                    break;
                }
                case 304: {
                    player.onPrepared();
                    break;
                }
                case 305: {
                    if (player.callback != null) {
                        Log.d(player.callback.tag, "finishStop");
                    }
                    player.setState(208);
                    break;
                }
                case 306: {
                    // The URL comes back in the Bundle under the same key that setDataSource used
                    // to send it.
                    url = data.getString(VideoPlayer.KEY_PLAY_URL);
                    if (player.callback != null) {
                        String tag = player.callback.tag;
                        StringBuilder builder = new StringBuilder();
                        Log.d(tag, builder.append("finishSetData url = ").append(url).toString());
                    }

                    player.setState(202);
                    break;
                }
                case 307: {
                    if (player.callback != null) {
                        Log.d(player.callback.tag, "finishSetDisplay");
                    }
                    player.setState(210);
                    break;
                }
                case 308: {
                    if (player.callback != null) {
                        Log.d(player.callback.tag, "finishSeekTo");
                    }
                    break;
                }
                case 310: {
                    player.onCompletion();
                    break;
                }
                case 311: {
                    player.onInfo(msg.arg1, msg.arg2);
                    break;
                }
                case 312: {
                    // arg1 is passed on as the percent value that onBufferingUpdate logs.
                    player.onBufferingUpdate(((long) msg.arg1));
                    break;
                }
                case 400: {
                    player.onError(msg.arg1, msg.arg2);
                    break;
                }
                case 401: {
                    // The operation code is read from the Bundle under KEY_FINISH_OP, or 0 if
                    // absent, and the exception is taken from obj.
                    player.onPlayerException(data.getInt(VideoPlayer.KEY_FINISH_OP), ((Exception) msg.obj));
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }
}
