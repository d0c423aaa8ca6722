/*
 * Decides when to preload feed videos through a local caching proxy, and keeps the play info it
 * needs to do so. tryPreLoadVideoInCell takes a CellRef and first fills videoDataCache from the
 * article's embedded play info. It starts the proxy server once, then either preloads from a
 * cached e or queues a GetPlayUrlThread in VideoGetUrlManager. handleMsg runs on mHandler, which
 * each lookup thread is given: it preloads and caches e objects from message 10 and releases the
 * next queued lookup after 100 ms. The proxy reports through report(), and that JSON is logged as
 * events, broadcast locally and, when debug is open, appended to a daily file.
 */
package com.ss.android.article.base.feature.video.cache;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.os.SystemClock;
import android.support.a.a.AppHelpers;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.bytedance.article.common.monitor.EventLogger;
import com.bytedance.common.plugin.interfaces.videocache.IReportCallback;
import com.bytedance.common.utility.collection.MessageHandler;
import com.ss.android.article.base.app.AbstractArticleApplication;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.video.GetPlayUrlThread;
import com.ss.android.article.base.feature.video.MediaHelper;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.criticism.R;
import com.ss.ttvideoengine.b.d;
import com.ss.ttvideoengine.b.e;
import com.ss.ttvideoengine.b.f;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoCacheController implements IReportCallback, MessageHandler.HandlerCallback {
    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance publishes a
     * fully built object.
     */
    private static volatile VideoCacheController instance;
    /**
     * Created on the first debug log write; its single thread keeps appended lines in arrival
     * order and is the only user of sdf.
     */
    private Executor fileLogExecutor;

    private final static int MSG_CACHE_LOG_EVNET = 1001;
    private final static int MSG_CACHE_RUN_NEXT = 1002;

    private final MessageHandler mHandler = new MessageHandler(this);
    /**
     * Serialises URL lookups: only one GetPlayUrlThread runs until MSG_CACHE_RUN_NEXT calls
     * runNext.
     */
    private final VideoGetUrlManager mGetUrlManager = new VideoGetUrlManager();
    /**
     * Guards startProxyServer so it is invoked at most once.
     */
    private boolean hasProxySeerverStarted;
    /**
     * Maps a video id to a (container, time) pair; the time is compared against
     * SystemClock.elapsedRealtime, and getDataContainer drops entries older than 40 minutes.
     */
    private final Map<String, Pair<e, Long>> videoDataCache = new HashMap<>();
    /**
     * Ids added by setPlayFailFlag are never served from cache or preloaded again, and nothing
     * here removes them.
     */
    private final Set<String> playFailedVideos = new HashSet<>();

    private static final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(AbstractArticleApplication.getInstance());

    private static final String PRELOAD_PROXY_TAG = "tt_preload_proxy";
    public static final String PROXY_LOG = "proxy_log";
    public static final String ACTION_PROXY_LOG = "action_proxy_log";

    private VideoCacheController() {
    }

    public static VideoCacheController getInstance() {
        if (instance == null) {
            synchronized (VideoCacheController.class) {
                if (instance == null) {
                    instance = new VideoCacheController();
                }
            }
        }
        return instance;
    }

    /**
     * True only when the proxy setting is on and the app is debuggable; it also lets cells preload
     * when the article is not flagged for preloading.
     */
    public static boolean isDebugOpen() {
        return AppSettings2.getInstance().isVideoProxyEnabled() && AppHelpers.isDebuggable(AbstractArticleApplication.getInstance());
    }

    /**
     * 40 minutes is 1000 * 60 * 40 = 2,400,000 ms; time must come from the elapsedRealtime clock,
     * so a time of 0 counts as expired once the device has been up longer than that.
     */
    private boolean isOutofTime(final long time) {
        return SystemClock.elapsedRealtime() - time > 1000 * 60 * 40;
    }

    public boolean hasFailed(final String videoId) {
        return playFailedVideos.contains(videoId);
    }

    /**
     * Picks a rendition via getSelectedVideoInfo and passes its main URL plus three backups to the
     * proxy's preLoad; nothing happens if the f, the chosen d or its b_3 is missing. When cache is
     * true, the container is stored first, stamped with the current time.
     */
    private void tryPreload(final e dataContainer, boolean cache) {
        f videoInfo = dataContainer.a;
        if (videoInfo != null) {
            final String videoId = videoInfo.a;
            d videoInfo2 = getSelectedVideoInfo(videoInfo);
            if (videoInfo2 != null && !TextUtils.isEmpty(videoInfo2.b_3)) {
                final String preUrl = MediaHelper.getVideoSource(videoInfo2.b_3);
                // The key combines the id and the rendition's h so that different qualities get
                // separate proxy entries: id "v1" with h "q" gives "v1q", while an empty h leaves
                // "v1".
                String key = TextUtils.isEmpty(videoInfo2.h) ? videoId : videoId + videoInfo2.h;
                if (cache) {
                    videoDataCache.put(videoId, Pair.create(dataContainer, SystemClock.elapsedRealtime()));
                }
                String backupUrl1 = MediaHelper.getVideoSource(videoInfo2.c);
                String backupUrl2 = MediaHelper.getVideoSource(videoInfo2.d);
                String backupUrl3 = MediaHelper.getVideoSource(videoInfo2.e);
                VideoCacheManager.inst().preLoad(AppSettings2.getInstance().videoPreloadCapacity, key, preUrl, backupUrl1, backupUrl2, backupUrl3);
            }
        }
    }

    /**
     * Returns null for an empty id, a failed video, a miss or a stale entry; a stale entry is also
     * removed, so the caller falls through to a fresh lookup.
     */
    public e getDataContainer(final String videoId) {
        if (TextUtils.isEmpty(videoId) || playFailedVideos.contains(videoId)) {
            return null;
        }
        e dataContainer = null;
        Pair<e, Long> pair = videoDataCache.get(videoId);
        if (pair != null) {
            if (!isOutofTime(pair.second)) {
                dataContainer = pair.first;
                if (AppHelpers.isDebuggable(AbstractArticleApplication.getInstance())) {
                    Log.e("url_cache", "get url from cache succeed!");
                }
            } else {
                videoDataCache.remove(videoId);
            }
        }
        return dataContainer;
    }

    /**
     * Seeds videoDataCache from play info already embedded in the article, skipping ids already
     * present even if their entry is stale. The article's own timestamp is kept, so the entry
     * expires 40 minutes after that time, not after parsing. Malformed JSON is printed and
     * ignored, and the cache is left unchanged.
     */
    public void parseUrlFromArticleIfNeed(Article article) {
        if (article == null || videoDataCache.containsKey(article.videoId)) {
            return;
        }
        Pair<String, Long> pair = article.videoPlayInfo;
        if (pair != null && !isOutofTime(pair.second)) {
            String dataStr = pair.first;
            if (!TextUtils.isEmpty(dataStr)) {
                try {
                    JSONObject videoJson = new JSONObject(dataStr);
                    f videoInfo = new f();
                    videoInfo.a(videoJson);
                    // Falls back to the article's id when the parsed JSON left a empty, so
                    // tryPreload later reads the same id that keys the cache.
                    if (TextUtils.isEmpty(videoInfo.a)) {
                        videoInfo.a = article.videoId;
                    }
                    e videoModel = new e();
                    videoModel.a = videoInfo;
                    videoDataCache.put(article.videoId, Pair.create(videoModel, pair.second));
                    if (AppHelpers.isDebuggable(AbstractArticleApplication.getInstance()))
                        Log.e("url_cache", "parse url from article succeed!");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Entry point for each feed cell. Parsing runs first, so play info from the article can
     * satisfy getDataContainer without a network lookup. Preloading needs every condition to hold:
     * shareable, not fullscreen, a video id, preloading flagged or debug open, proxy enabled,
     * network available, and not marked failed.
     */
    public void tryPreLoadVideoInCell(CellRef cellRef) {
        if (cellRef != null && cellRef.article != null) {
            Article article = cellRef.article;
            String videoId = article.videoId;
            parseUrlFromArticleIfNeed(article);
            if (article.isShareable() && !article.isVideoFullscreen() && !TextUtils.isEmpty(videoId) && (article.isPreloading() || isDebugOpen()) && AppSettings2.getInstance().isVideoProxyEnabled() && NetworkUtils.isNetworkAvailable(AbstractArticleApplication.getInstance()) && !playFailedVideos.contains(videoId)) {
                // Starts the proxy lazily on the first qualifying cell, with this object as its
                // report callback.
                if (!hasProxySeerverStarted) {
                    hasProxySeerverStarted = true;
                    VideoCacheManager.inst().startProxyServer(BaseApplication.getInstance(), this);
                }
                e dataContainer = getDataContainer(videoId);
                if (dataContainer != null) {
                    tryPreload(dataContainer, false);
                } else {
                    // On a miss the lookup thread is queued rather than started, so a burst of
                    // cells fetches one URL at a time, newest first.
                    GetPlayUrlThread urlThread = new GetPlayUrlThread(mHandler, article.getCoverMode(), videoId, article.itemId, cellRef.cellKey, 1, cellRef.getId(), false);
                    mGetUrlManager.push(urlThread);
                }
            }
        }
    }

    /**
     * Returns the first non-null of c, d and e, unless a later one's h equals the selected
     * quality; in that case the last such match wins. Example: c and d are set and d.h matches, so
     * d is returned. If nothing matches, or quality selection is off and selectedQuality stays
     * null, c is returned. If all three are null, the result is null.
     */
    public d getSelectedVideoInfo(f videoInfo) {
        d entryVideoInfo = null;
        final d[] entryVideoList = new d[3];
        AppSettings2 settings2 = AppSettings2.getInstance();
        String selectedQuality = null;
        if (AppSettings2.isVideoQualitySelectable()) {
            // The user's quality applies only when multi-resolution is on and the choice is
            // non-empty; otherwise a default string resource is used.
            if (settings2.getVideoConfig().isVideoMultiResolutionEnabled() && !TextUtils.isEmpty(settings2.videoQuality)) {
                selectedQuality = settings2.videoQuality;
            } else {
                Context context = AbstractArticleApplication.getInstance();
                selectedQuality = context.getString(R.string.t5);
            }
        }
        entryVideoList[0] = videoInfo.c;
        entryVideoList[1] = videoInfo.d;
        entryVideoList[2] = videoInfo.e;
        for (int i = 0; i < 3; i++) {
            if (entryVideoList[i] != null) {
                if (entryVideoInfo == null) {
                    entryVideoInfo = entryVideoList[i];
                } else {
                    if (entryVideoList[i].h != null && entryVideoList[i].h.equals(selectedQuality)) {
                        entryVideoInfo = entryVideoList[i];
                    }
                }
            }
        }

        return entryVideoInfo;
    }

    public void clearCache() {
        VideoCacheManager.inst().clearCache();
    }

    /**
     * Ignores empty ids; a flagged id is skipped by getDataContainer and tryPreLoadVideoInCell
     * from then on.
     */
    public void setPlayFailFlag(final String vid) {
        if (!TextUtils.isEmpty(vid)) {
            playFailedVideos.add(vid);
        }
    }

    @Override
    public void report(final JSONObject jsonObj) {
        // Handled only while video diagnosis is off; the JSON is posted to mHandler, so logging
        // runs on its thread rather than on the caller's.
        if (jsonObj != null && !AppSettings2.getInstance().getVideoConfig().isVideoDiagnosisEnabled()) {
            Message.obtain(mHandler, MSG_CACHE_LOG_EVNET, jsonObj).sendToTarget();
        }
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            // Message 10 carries an e in obj, which is preloaded and cached only if the data
            // bundle holds a non-empty video_id. Either way, the next queued lookup is released
            // after 100 ms.
            case 10:
                String videoId = msg.getData().getString("video_id");
                if (!TextUtils.isEmpty(videoId) && msg.obj instanceof e) {
                    tryPreload((e)msg.obj, true);
                }
                mHandler.sendEmptyMessageDelayed(MSG_CACHE_RUN_NEXT, 100);
                break;
            // Message 11 only releases the next queued lookup, so the queue keeps moving without a
            // preload.
            case 11:
                mHandler.sendEmptyMessageDelayed(MSG_CACHE_RUN_NEXT, 100);
                break;
            case MSG_CACHE_RUN_NEXT:
                // Clears the running flag and starts the newest queued thread, if there is one.
                mGetUrlManager.runNext();
                break;
            case MSG_CACHE_LOG_EVNET:
                JSONObject proxyObject = (JSONObject)msg.obj;
                if (proxyObject != null) {
                    // A missing type defaults to 2, so only an explicit 1 is logged as preload.
                    // Every other type is logged as proxy and broadcast locally under
                    // ACTION_PROXY_LOG, with the JSON string in PROXY_LOG.
                    int type = proxyObject.optInt("type", 2);
                    if (type == 1) {
                        //preload
                        EventLogger.onEvent(PRELOAD_PROXY_TAG, "preload", proxyObject);
                    } else {
                        EventLogger.onEvent(PRELOAD_PROXY_TAG, "proxy", proxyObject);
                        Intent intent = new Intent(ACTION_PROXY_LOG);
                        intent.putExtra(PROXY_LOG, proxyObject.toString());
                        localBroadcastManager.sendBroadcast(intent);
                    }
                    if (isDebugOpen()) {
                        String proxyLog = proxyObject.toString();
                        Log.i("TAG_PROXY_proxy_log", proxyLog);
                        // getExternalFilesDir can return null when external storage is
                        // unavailable; the write task checks for that and then skips writing.
                        final File logDir = AbstractArticleApplication.getInstance().getExternalFilesDir("proxy_logs");
                        if (fileLogExecutor == null) {
                            fileLogExecutor = Executors.newSingleThreadExecutor();
                        }
                        fileLogExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (logDir != null) {
                                    if (!logDir.exists()) {
                                        logDir.mkdirs();
                                    }
                                    // One file per day, named yyyy-MM-dd.txt and opened in append
                                    // mode, with one JSON object per line.
                                    String fileName = sdf.format(new Date()) + ".txt";
                                    File file = new File(logDir, fileName);
                                    FileOutputStream fos = null;
                                    try {
                                        fos = new FileOutputStream(file, true);
                                        fos.write(proxyLog.getBytes("UTF-8"));
                                        fos.write("\n".getBytes());
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    } finally {
                                        if (fos != null) {
                                            try {
                                                fos.close();
                                            } catch (IOException e) {
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }




                }
                break;
        }
    }

    /**
     * Formats the daily log file name; only fileLogExecutor's single thread uses it.
     */
    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
}
