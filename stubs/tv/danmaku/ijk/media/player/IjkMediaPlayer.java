// Stands in for the ijkplayer native player (tv.danmaku.ijk.media.player, not served): a player
// without a decoder that plays by the clock. It reads the stream's length when it can (else
// DEFAULT_DURATION_MS), prepares asynchronously, advances its position with the elapsed time
// while playing, and reports seek completion and the end of playback through the listeners.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.HashMap;

/**
 * Never calls notifyOnError or notifyOnInfo, so no error and no buffering start or end reaches the
 * listeners, unlike ijkplayer, which reports these from its native player.
 */
public final class IjkMediaPlayer extends AbstractMediaPlayer {

    /** The length assumed for a stream whose length cannot be read. */
    static final long DEFAULT_DURATION_MS = 60000L;

    private static boolean libLoaded;
    private static boolean ipv6First;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;
    private Uri uri;
    private long duration;
    private long basePosition;
    private long startedAt;
    private boolean prepared;
    private boolean playing;
    private boolean looping;
    private SurfaceHolder display;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            if (looping) {
                basePosition = 0L;
                startedAt = SystemClock.elapsedRealtime();
                scheduleCompletion();
                return;
            }
            basePosition = duration;
            playing = false;
            notifyOnCompletion();
        }
    };

    public IjkMediaPlayer(Context context) {
        this.context = context;
    }

    /** Nothing native to load for this player: after this call it counts as loaded. */
    public static void loadLibrariesOnce(Context context) {
        libLoaded = true;
    }

    public static boolean isLibLoaded() {
        return libLoaded;
    }

    public static void setIPV6First(boolean first) {
        ipv6First = first;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        // The holder is only kept for setScreenOnWhilePlaying and nothing is drawn on it, while
        // ijkplayer renders video into the holder's surface.
        display = holder;
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (path == null) {
            throw new IOException("no data source");
        }
        this.path = path;
        this.uri = null;
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("no data source");
        }
        this.uri = uri;
        this.path = null;
    }

    @Override
    public void prepareAsync() {
        if (path == null && uri == null) {
            throw new IllegalStateException("prepareAsync without a data source");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                duration = readDuration();
                basePosition = 0L;
                prepared = true;
                // Buffering is reported once, as 100 percent, while ijkplayer reports it
                // repeatedly as the stream loads.
                notifyOnBufferingUpdate(100);
                notifyOnPrepared();
            }
        });
    }

    private long readDuration() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path != null) {
                retriever.setDataSource(path, new HashMap<String, String>());
            } else {
                retriever.setDataSource(context, uri);
            }
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long ms = value == null ? 0L : Long.parseLong(value);
            return ms > 0L ? ms : DEFAULT_DURATION_MS;
        } catch (RuntimeException e) {
            return DEFAULT_DURATION_MS;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // released anyway
            }
        }
    }

    @Override
    public void start() {
        if (!prepared) {
            throw new IllegalStateException("start before prepared");
        }
        if (playing) {
            return;
        }
        if (basePosition >= duration) {
            basePosition = 0L;
        }
        playing = true;
        startedAt = SystemClock.elapsedRealtime();
        scheduleCompletion();
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        handler.postDelayed(completion, Math.max(0L, duration - basePosition));
    }

    @Override
    public void pause() {
        if (playing) {
            basePosition = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(completion);
        }
    }

    @Override
    public void stop() {
        pause();
        prepared = false;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        // Keeps the screen on at once, whether playing or not, and only on a holder already set;
        // ijkplayer keeps it on only while playing and also applies it to a holder set later.
        if (display != null) {
            display.setKeepScreenOn(screenOn);
        }
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void seekTo(long msec) {
        if (!prepared) {
            throw new IllegalStateException("seek before prepared");
        }
        basePosition = Math.max(0L, Math.min(msec, duration));
        startedAt = SystemClock.elapsedRealtime();
        if (playing) {
            scheduleCompletion();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyOnSeekComplete();
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        if (!playing) {
            return basePosition;
        }
        return Math.min(duration, basePosition + SystemClock.elapsedRealtime() - startedAt);
    }

    @Override
    public long getDuration() {
        return prepared ? duration : 0L;
    }

    @Override
    public void release() {
        reset();
        display = null;
        resetListeners();
    }

    @Override
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        prepared = false;
        path = null;
        uri = null;
        duration = 0L;
        basePosition = 0L;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }
}
