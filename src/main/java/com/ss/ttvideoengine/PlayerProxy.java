/*
 * Wraps a player client behind the IMediaPlayer interface, so callers get one object whichever
 * backend is in use. The static create methods build the proxy and try to load the TTPlayer client
 * by reflection. Otherwise they fall back to the default client. Either way they pass the proxy
 * itself into the client they build. Every other method forwards to that client, and does nothing
 * or returns a neutral value when no client is set. The client is assigned only inside create, so
 * a proxy made with the implicit constructor has no client and all its calls are no-ops.
 */
package com.ss.ttvideoengine;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.ss.ttm.player.DefaultPlayerClient;
import com.ss.ttm.player.IMediaPlayer;
import com.ss.ttm.player.PlayerClient;
import com.ss.ttm.player.PlayerUtil;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Map;

public class PlayerProxy implements IMediaPlayer {
    /**
     * The backing client, null-checked by every forwarding method below.
     */
    private PlayerClient player;

    /**
     * Shorthand for create(context, false), which prefers the TTPlayer client when it is
     * available.
     */
    public static IMediaPlayer create(Context context) {
        return create(context, false);
    }

    /**
     * Lock on the class so concurrent creations do not load and build the reflective client at the
     * same time. With useSystemPlayer the default client over the system player is made at once.
     */
    public static IMediaPlayer create(Context context, boolean useSystemPlayer) {
        PlayerProxy playerProxy = new PlayerProxy();
        synchronized (PlayerProxy.class) {
            if (!useSystemPlayer && PlayerUtil.isTTPlayerAvailable()) {
                try {
                    // Looking the class up by name avoids a compile-time dependency on it. Its
                    // static create(IMediaPlayer, Context) is invoked, so the target argument
                    // passed to invoke is ignored. setAccessible allows the call even if that
                    // method is not public.
                    Class cls = Class.forName("com.ss.ttm.player.TTPlayerClient");
                    Method declaredMethod = cls.getDeclaredMethod("create", new Class[]{IMediaPlayer.class, Context.class});
                    declaredMethod.setAccessible(true);
                    playerProxy.player = (PlayerClient) declaredMethod.invoke(cls, new Object[]{playerProxy, context});
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
            // Fall back to the default client when the TTPlayer client is unavailable or not asked for
            if (playerProxy.player == null) {
                playerProxy.player = DefaultPlayerClient.create(playerProxy);
            }
        }
        return playerProxy;
    }

    @Override
    public final void release() {
        if (this.player != null) {
            this.player.release();
        }
    }

    @Override
    public final void setVolume(float f, float f2) {
        if (this.player != null) {
            this.player.setVolume(f, f2);
        }
    }

    @Override
    public final void seekTo(int i) {
        if (this.player != null) {
            this.player.seekTo(i);
        }
    }

    @Override
    public final void setIntOption(int i, int i2) {
        if (this.player != null) {
            this.player.setIntOption(i, i2);
        }
    }

    @Override
    public final void setSurface(Surface surface) {
        // Only a non-null surface that is still valid is forwarded; a null or released surface is
        // silently ignored, so this method never clears the surface on the client.
        if (surface != null && surface.isValid() && this.player != null) {
            this.player.setSurface(surface);
        }
    }

    @Override
    public final void setDisplay(SurfaceHolder surfaceHolder) {
        if (this.player != null) {
            this.player.setDisplay(surfaceHolder);
        }
    }

    @Override
    public final void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        if (this.player != null) {
            this.player.setOnBufferingUpdateListener(listener);
        }
    }

    @Override
    public final void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        if (this.player != null) {
            this.player.setOnCompletionListener(listener);
        }
    }

    @Override
    public final void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        if (this.player != null) {
            this.player.setOnErrorListener(listener);
        }
    }

    @Override
    public final void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        if (this.player != null) {
            this.player.setOnInfoListener(listener);
        }
    }

    @Override
    public final void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        if (this.player != null) {
            this.player.setOnPreparedListener(listener);
        }
    }

    @Override
    public final void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        if (this.player != null) {
            this.player.setOnSeekCompleteListener(listener);
        }
    }

    @Override
    public final void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        if (this.player != null) {
            this.player.setOnVideoSizeChangedListener(listener);
        }
    }

    @Override
    public final void setIsMute(boolean z) {
        if (this.player != null) {
            this.player.setIsMute(z);
        }
    }

    @Override
    public final void setDataSource(Context context, Uri uri, Map<String, String> map) throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
        if (this.player != null) {
            this.player.setDataSource(context, uri, map);
        }
    }

    @Override
    public final String getStringOption(int i) {
        // Returns null when no client is set.
        return this.player != null ? this.player.getStringOption(i) : null;
    }

    @Override
    public final void start() {
        if (this.player != null) {
            this.player.start();
        }
    }

    @Override
    public final long getLongOption(int i) {
        // Asks the client with 0 as the default value, and also returns 0 when no client is set.
        return this.player != null ? this.player.getLongOption(i, 0) : 0;
    }

    @Override
    public final void pause() {
        if (this.player != null) {
            this.player.pause();
        }
    }

    @Override
    public final void reset() {
        if (this.player != null) {
            this.player.reset();
        }
    }

    @Override
    public final void stop() {
        if (this.player != null) {
            this.player.stop();
        }
    }

    @Override
    public final void prepareAsync() {
        if (this.player != null) {
            this.player.prepareAsync();
        }
    }

    @Override
    public final int getCurrentPosition() {
        return this.player != null ? this.player.getCurrentPosition() : 0;
    }

    @Override
    public final int getDuration() {
        return this.player != null ? this.player.getDuration() : 0;
    }

    @Override
    public final void disableLooping() {
        // Maps to setLooping(false) on the client.
        if (this.player != null) {
            this.player.setLooping(false);
        }
    }

    @Override
    public final void keepScreenOnWhilePlaying() {
        // Maps to setScreenOnWhilePlaying(true) on the client.
        if (this.player != null) {
            this.player.setScreenOnWhilePlaying(true);
        }
    }

    @Override
    public final boolean isSystemPlayer() {
        // Type 0 counts as the system player; a proxy without a client also reports true, matching
        // getType returning 0 in that case.
        return this.player == null || this.player.getType() == 0;
    }

    @Override
    public final int getType() {
        return this.player != null ? this.player.getType() : 0;
    }
}
