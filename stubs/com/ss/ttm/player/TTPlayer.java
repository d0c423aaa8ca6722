package com.ss.ttm.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.Surface;

/**
 * Stand-in for the native TTPlayer engine. It decodes nothing: it plays by the clock. Prepare,
 * start, pause, seek, position, buffering and completion follow SystemClock.uptimeMillis, and
 * every event goes to the PlayerNotifier as (handle, msg, ext1, ext2, name) on the looper of the
 * thread that made the player. The length comes from a "duration" query parameter (seconds) of
 * the data source, else DEFAULT_DURATION_MS.
 */
public class TTPlayer {
    public static final int NOTIFY_PREPARED = 1;
    public static final int NOTIFY_COMPLETION = 2;
    public static final int NOTIFY_BUFFERING_UPDATE = 3;
    public static final int NOTIFY_SEEK_COMPLETE = 4;
    public static final int NOTIFY_INFO = 5;
    public static final int NOTIFY_ERROR = 6;
    public static final int NOTIFY_VIDEO_SIZE = 7;

    public static final int OPTION_DURATION = 1;
    public static final int OPTION_POSITION = 2;
    public static final int OPTION_VIDEO_WIDTH = 3;
    public static final int OPTION_VIDEO_HEIGHT = 4;
    public static final int OPTION_MUTE = 5;
    public static final int OPTION_STATUS = 35;

    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_PREPARED = 3;
    public static final int STATE_STARTED = 4;
    public static final int STATE_PAUSED = 5;
    public static final int STATE_STOPPED = 6;
    public static final int STATE_COMPLETED = 7;
    public static final int STATE_ERROR = 8;
    public static final int STATE_RELEASED = 9;

    public static final int DEFAULT_DURATION_MS = 60000;
    private static final int PREPARE_DELAY_MS = 100;

    private static String sAppPath;
    private static String sTempFileDir;
    private static String sCrashPath;
    private static boolean sIsIPPlayer;

    private final long handle;
    private final Handler handler;
    private PlayerNotifier notifier;
    private long notifierState = 1;
    private String dataSource;
    private Surface surface;
    private int state = STATE_IDLE;
    private int duration;
    private int basePosition;
    private long startUptime;
    private boolean looping;
    private boolean renderStarted;
    private float volumeLeft = 1f;
    private float volumeRight = 1f;
    private final android.util.SparseIntArray intOptions = new android.util.SparseIntArray();
    private final android.util.SparseArray<String> stringOptions = new android.util.SparseArray<>();
    private final android.support.v4.util.LongSparseArray<Long> longOptions = new android.support.v4.util.LongSparseArray<>();

    private final Runnable completionTask = new Runnable() {
        @Override
        public void run() {
            onClockEnd();
        }
    };

    public TTPlayer(Context context, long handle) throws Exception {
        this.handle = handle;
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public static boolean isError() {
        return false;
    }

    public static String getAppPath() {
        return sAppPath;
    }

    public static void setAppPath(String path) {
        sAppPath = path;
    }

    public static void setTempFileDir(String dir) {
        sTempFileDir = dir;
    }

    public static void setCrashPath(String path) {
        sCrashPath = path;
    }

    public static void setIsIPPlayer(boolean ipPlayer) {
        sIsIPPlayer = ipPlayer;
    }

    public static void registerPlayerInfo() {
    }

    public void setNotifyer(PlayerNotifier notifier) {
        this.notifier = notifier;
    }

    public void setNotifyerState(long state) {
        this.notifierState = state;
    }

    private void post(final int msg, final int ext1, final int ext2, final String name) {
        PlayerNotifier n = this.notifier;
        if (n != null && notifierState != 0 && state != STATE_RELEASED) {
            n.dispatchNotify(handle, msg, ext1, ext2, name);
        }
    }

    private int currentPosition() {
        if (state == STATE_STARTED) {
            long pos = basePosition + (SystemClock.uptimeMillis() - startUptime);
            return (int) Math.min(pos, duration);
        }
        return basePosition;
    }

    private void scheduleEnd() {
        handler.removeCallbacks(completionTask);
        if (state == STATE_STARTED) {
            handler.postDelayed(completionTask, Math.max(0, duration - currentPosition()));
        }
    }

    private void onClockEnd() {
        if (state != STATE_STARTED) {
            return;
        }
        if (looping) {
            basePosition = 0;
            startUptime = SystemClock.uptimeMillis();
            scheduleEnd();
            return;
        }
        basePosition = duration;
        state = STATE_COMPLETED;
        post(NOTIFY_COMPLETION, 0, 0, "completion");
    }

    public void setDataSource(String path) {
        this.dataSource = path;
        this.duration = DEFAULT_DURATION_MS;
        if (path != null) {
            try {
                String d = Uri.parse(path).getQueryParameter("duration");
                if (d != null) {
                    this.duration = (int) (Float.parseFloat(d) * 1000);
                }
            } catch (Exception e) {
                // keep the default length
            }
        }
        this.basePosition = 0;
        this.state = STATE_INITIALIZED;
    }

    public void setCacheFile(String path, int size) {
        stringOptions.put(-1, path);
    }

    public int setVideoSurface(Surface surface) {
        this.surface = surface;
        return 0;
    }

    public int prepare() {
        if (state != STATE_INITIALIZED && state != STATE_STOPPED) {
            if (state == STATE_IDLE) {
                state = STATE_ERROR;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        post(NOTIFY_ERROR, -1004, 0, "no data source");
                    }
                });
            }
            return -1;
        }
        state = STATE_PREPARING;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != STATE_PREPARING) {
                    return;
                }
                state = STATE_PREPARED;
                basePosition = 0;
                post(NOTIFY_VIDEO_SIZE, intOptions.get(OPTION_VIDEO_WIDTH, 0), intOptions.get(OPTION_VIDEO_HEIGHT, 0), "video_size");
                post(NOTIFY_PREPARED, 0, 0, "prepared");
            }
        }, PREPARE_DELAY_MS);
        return 0;
    }

    public int start() {
        if (state == STATE_COMPLETED) {
            basePosition = 0;
        } else if (state != STATE_PREPARED && state != STATE_PAUSED && state != STATE_STARTED) {
            return -1;
        }
        if (state != STATE_STARTED) {
            state = STATE_STARTED;
            startUptime = SystemClock.uptimeMillis();
        }
        scheduleEnd();
        handler.post(new Runnable() {
            @Override
            public void run() {
                post(NOTIFY_BUFFERING_UPDATE, 100, 0, "buffering");
                if (!renderStarted && state == STATE_STARTED) {
                    renderStarted = true;
                    post(NOTIFY_INFO, 3, 0, "render_start");
                }
            }
        });
        return 0;
    }

    public int pause() {
        if (state != STATE_STARTED) {
            return state == STATE_PAUSED ? 0 : -1;
        }
        basePosition = currentPosition();
        state = STATE_PAUSED;
        handler.removeCallbacks(completionTask);
        return 0;
    }

    public void seekTo(int time) {
        if (state < STATE_PREPARED || state > STATE_COMPLETED) {
            return;
        }
        basePosition = Math.max(0, Math.min(time, duration));
        if (state == STATE_COMPLETED) {
            state = STATE_PAUSED;
        }
        startUptime = SystemClock.uptimeMillis();
        scheduleEnd();
        handler.post(new Runnable() {
            @Override
            public void run() {
                post(NOTIFY_SEEK_COMPLETE, 0, 0, "seek_complete");
            }
        });
    }

    public int stop() {
        if (state == STATE_IDLE || state == STATE_RELEASED) {
            return -1;
        }
        basePosition = currentPosition();
        state = STATE_STOPPED;
        handler.removeCallbacks(completionTask);
        return 0;
    }

    public int reset() {
        handler.removeCallbacksAndMessages(null);
        state = STATE_IDLE;
        dataSource = null;
        basePosition = 0;
        renderStarted = false;
        return 0;
    }

    public int prevClose() {
        handler.removeCallbacks(completionTask);
        return 0;
    }

    public int close() {
        handler.removeCallbacksAndMessages(null);
        if (state != STATE_RELEASED) {
            state = STATE_IDLE;
        }
        return 0;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        state = STATE_RELEASED;
        surface = null;
        notifier = null;
    }

    public void setLooping(int looping) {
        this.looping = looping != 0;
    }

    public void setVolume(float x, float y) {
        this.volumeLeft = x;
        this.volumeRight = y;
    }

    public void mouseEvent(int mask, int x, int y) {
    }

    public void rotateCamera(float x, float y) {
    }

    public int getIntOption(int option, int defaultValue) {
        switch (option) {
            case OPTION_DURATION:
                return state >= STATE_PREPARED && state <= STATE_COMPLETED ? duration : 0;
            case OPTION_POSITION:
                return currentPosition();
            case OPTION_STATUS:
                return state;
            default:
                return intOptions.get(option, defaultValue);
        }
    }

    public int setIntOption(int option, int newValue) throws RemoteException {
        intOptions.put(option, newValue);
        return 0;
    }

    public long getLongOption(int option, long defaultValue) {
        if (option == OPTION_DURATION || option == OPTION_POSITION || option == OPTION_STATUS) {
            return getIntOption(option, (int) defaultValue);
        }
        Long value = longOptions.get(option);
        return value != null ? value : defaultValue;
    }

    public int setLongOption(int option, long newValue) {
        longOptions.put(option, newValue);
        return 0;
    }

    public String getStringOption(int option) {
        if (option == 27) {
            return sCrashPath;
        }
        if (option == 28) {
            return sTempFileDir;
        }
        return stringOptions.get(option);
    }

    public int setStringOption(int option, String newValue) {
        stringOptions.put(option, newValue);
        return 0;
    }

    public void setOnScreenshotListener(OnScreenshotListener listener) {
    }

    public void takeScreenshot() {
    }
}
