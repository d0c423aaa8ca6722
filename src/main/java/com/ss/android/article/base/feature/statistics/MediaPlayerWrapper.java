/*
 * Adapts an IMediaPlayer to the MediaOptions interface, backed by either IjkMediaPlayer or the
 * platform player. The constructor picks the backend, and ensurePlayer creates it lazily and
 * registers this object for all of its callbacks. Each callback is posted as a Message, with its
 * own code, to the handler of the listener's owner. Two static fields are shared by all instances:
 * playerType and ijkErrorCount. After repeated ijk errors, ijkErrorCount makes later instances
 * fall back to the platform player.
 */
package com.ss.android.article.base.feature.statistics;

import android.net.Uri;
import android.os.Message;
import android.view.SurfaceHolder;

import com.bytedance.article.common.util.UiUtils;
import com.ss.android.article.base.app.AbstractArticleApplication;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.media.player.api.MediaOptions;
import com.ss.android.media.player.api.VideoPlayerListener;
import com.ss.android.newmedia.AppBase;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class MediaPlayerWrapper implements MediaOptions, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener {
    /**
     * Static, so each new wrapper's constructor sets the type seen by every instance, including
     * getPlayerType and countIjkError on older ones. 1 means ijk and 0 means the platform player.
     */
    private static int playerType = 0;
    /**
     * Counts ijk errors since the last successful prepare or clean completion; once it reaches 3,
     * new wrappers stop choosing ijk.
     */
    private static int ijkErrorCount = 0;
    private IMediaPlayer player = null;
    private VideoPlayerListener listener;
    /**
     * Set by onError so that a completion following the error does not reset ijkErrorCount.
     */
    private boolean errorPending = false;
    
    public MediaPlayerWrapper() {
        playerType = 0;
        // Ijk is used only when settings don't force the system player, fewer than 3 errors are
        // counted and the native libraries load. For example, after three ijk errors with no
        // success in between, ijkErrorCount is 3 and the platform player is built.
        if (!AppSettings2.getInstance().forceSystemPlayer() && ijkErrorCount < 3) {
            IjkMediaPlayer.loadLibrariesOnce(AppBase.getAppContext());
            if (IjkMediaPlayer.isLibLoaded()) {
                playerType = 1;
                try {
                    // A failure to set the IPv6 preference is ignored and does not change the
                    // chosen backend.
                    IjkMediaPlayer.setIPV6First(AppSettings2.getInstance().isIpv6First());
                } catch (Throwable throwable) {}
            }
        }
        ensurePlayer();
    }
    
    public static void countIjkError() {
        // Errors count only while the shared type is ijk.
        if (playerType == 1) {
            ijkErrorCount++;
        }
    }
    
    private void ensurePlayer() {
        // Creates a player only when none exists, so it builds a new one after release() has
        // cleared the field.
        if (player == null) {
            if (playerType == 1) {
                player = new IjkMediaPlayer(AppBase.getAppContext());
            } else {
                player = new AndroidMediaPlayer();
            }
            
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setOnBufferingUpdateListener(this);
            player.setOnSeekCompleteListener(this);
            player.setOnInfoListener(this);
            player.setLooping(false);
        }
    }
    
    @Override
    public final void start() {
        if (player != null) {
            player.start();
        }
    }

    @Override
    public final void seekTo(long position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    @Override
    public final void setDisplay(SurfaceHolder holder) {
        // setDisplay and setDataSource recreate the player after release. start, seekTo and the
        // other controls simply do nothing while it is null.
        ensurePlayer();
        player.setDisplay(holder);
        player.setScreenOnWhilePlaying(true);
    }

    @Override
    public final void setListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public final void setDataSource(String path) throws Exception {
        ensurePlayer();
        // HTTP URLs go to the player as strings. Anything else is parsed into a Uri and opened
        // with the application context.
        if (UiUtils.isHttpUrl(path)) {
            player.setDataSource(path);
        } else {
            Uri uri = Uri.parse(path);
            player.setDataSource(AbstractArticleApplication.getAppContext(), uri);
        }
    }
    
    @Override
    public final void pause() {
        // Pausing is skipped unless the player is currently playing.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }
    
    @Override
    public final void reset() {
        if (player != null) {
            player.reset();
        }
    }
    
    @Override
    public final void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
    
    @Override
    public final void prepare() throws Exception {
        if (player != null) {
            // The platform player is prepared synchronously through its inner MediaPlayer. Ijk
            // prepares asynchronously and reports readiness through onPrepared.
            if (player instanceof AndroidMediaPlayer) {
              ((AndroidMediaPlayer)player).getInternalMediaPlayer().prepare();
            } else {
                player.prepareAsync();
            }
        }
    }
    
    @Override
    public final void stop() {
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public final long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    @Override
    public final long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public final int getPlayerType() {
        // Returns -1 when no player exists, either before creation or after release.
        return player == null ? -1 : playerType;
    }

    @Override
    public final boolean isPlaying() {
        return player == null ? false : player.isPlaying();
    }

    @Override
    public final void onBufferingUpdate(IMediaPlayer mp, int percent) {
        // Buffering and info callbacks from a player other than the current one are ignored.
        if (player == mp) {
            if (listener != null && listener.owner.handler != null) {
                listener.owner.handler.obtainMessage(312, Long.valueOf(percent)).sendToTarget();
            }
        }
    }
    
    @Override
    public final void onCompletion(IMediaPlayer mp) {
        // A completion after an error keeps the count, while a clean completion with ijk resets it
        // to 0.
        if (playerType == 1 && !errorPending) {
            ijkErrorCount = 0;
        }
        errorPending = false;
        if (listener != null && listener.owner.handler != null) {
            listener.owner.handler.obtainMessage(310).sendToTarget();
        }
    }
    
    @Override
    public final boolean onError(IMediaPlayer mp, int arg1, int arg2) {
        errorPending = true;
        countIjkError();
        if (listener != null && listener.owner.handler != null) {
            Message message = listener.owner.handler.obtainMessage(400);
            message.arg1 = arg1;
            message.arg2 = arg2;
            message.sendToTarget();
        }
        return false;
    }
    
    @Override
    public final boolean onInfo(IMediaPlayer mp, int arg1, int arg2) {
        if (player == mp) { 
            if (listener != null && listener.owner.handler != null) {
                Message message = listener.owner.handler.obtainMessage(311);
                message.arg1 = arg1;
                message.arg2 = arg2;
                message.sendToTarget();
            }
        }
        return false;
    }

    @Override
    public final void onPrepared(IMediaPlayer mp) {
        errorPending = false;
        // A successful ijk prepare also clears the error count.
        if (playerType == 1) {
            ijkErrorCount = 0;
        }
        if (listener != null && listener.owner.handler != null) {
            listener.owner.handler.obtainMessage(304).sendToTarget();
        }
    }
    
    @Override
    public final void onSeekComplete(IMediaPlayer mp) {
        if (listener != null && listener.owner.handler != null) {
            listener.owner.handler.obtainMessage(308).sendToTarget();
        }
    }
}
