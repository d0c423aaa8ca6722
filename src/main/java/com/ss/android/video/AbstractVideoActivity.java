/*
 * Plays a video through a two-step load. VideoInfoFetcher fills playlist with candidate sources
 * from a JSON response, then VideoUrlResolver follows redirects for the entry at playlistIndex.
 * Each worker posts a code from 100 to 103 to messageHandler, and handleMsg passes it to
 * handleLoadResult. A resolved url is prepared asynchronously, and onPrepared sets the prepared
 * flag that gates the playback helpers. Each failed candidate is reported with FeedbackTask before
 * the next is tried. Subclasses supply the SurfaceView and must call initPlayer first; the surface
 * is resized to keep the video's aspect ratio.
 */
package com.ss.android.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.a.a.AppHelpers;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.MessageHandler;
import com.ss.android.common.JsonUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.criticism.R;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.http.legacy.message.NameValuePair;
import com.ss.android.newmedia.activity.BaseTransitionActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the MediaPlayer listeners itself so initPlayer can register the activity;
 * onCompletion and onError have no body here, so each concrete subclass must provide them.
 */
public abstract class AbstractVideoActivity extends BaseTransitionActivity implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener, MessageHandler.HandlerCallback {
    
    /**
     * Failure report sent in the background: run posts the network access type, videoId, format,
     * url and site as form fields and discards every Throwable, so neither a network error nor the
     * response ever reaches the caller.
     */
    public static final class FeedbackTask extends JsonUtils {
        
        private Context appContext;
        private String format;
        private String site;
        private long videoId;
        private String url;

        public FeedbackTask(Context context, String url, String format, String site, long videoId) {
            super(true);
            // Only the application context is kept, so a report still in flight does not hold on
            // to the closing activity.
            this.appContext = context.getApplicationContext();
            this.url = url;
            this.format = format;
            this.site = site;
            this.videoId = videoId;
        }

        @Override
        public final void run() {
            try {
                String access = NetworkUtils.getNetworkAccessType(appContext);
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("access", access));
                params.add(new BasicNameValuePair("article_video_id", String.valueOf(videoId)));
                params.add(new BasicNameValuePair("format", format));
                params.add(new BasicNameValuePair("url", url));
                params.add(new BasicNameValuePair("site", site));
                
                NetworkUtils.executePost(20 * 1024, // 20K
                        "http://api.feedback.example/feedback/1/article_video/", params);
            } catch (Throwable t) {
                // Ignore
            }
        }

    }

    /**
     * One candidate source. VideoInfoFetcher only adds entries whose format is mp4 or 3gp, and
     * headers travels with the url to resolveRedirectUrl.
     */
    public static final class VideoUrlInfo {
        
        HashMap<String, String> headers;
        
        public String site;
        
        public String url;
        
        public String format;

        protected VideoUrlInfo() {
            headers = new HashMap<String, String>();
        }
        
    }

    /**
     * Step-two worker: resolves one source url through redirects, then posts to the handler it was
     * given either 102 with the final url as obj, or 103 with no obj.
     */
    public static final class VideoUrlResolver extends Thread {
        
        private final Handler handler;
        
        private HashMap<String, String> headers;
        
        private String url;

        public VideoUrlResolver(final Handler handler, String videoUrl, HashMap<String, String> headers) {
            this.handler = handler;
            this.url = videoUrl;
            this.headers = headers;
        }

        @Override
        public final void run() {
            LogUtil.debugWithTag("video_url", "url=" + this.url);
            String newUrl = resolveRedirectUrl(url, headers);
            LogUtil.debugWithTag("video_url", "new_url=" + newUrl);
            
            Message msg = this.handler.obtainMessage();
            // resolveRedirectUrl returns null for an error status, an exception or exhausted
            // redirects, and an empty string when no connection opens; all of these become 103.
            if (AppHelpers.isEmpty(newUrl)) {
                msg.what = 103;
            } else {
                msg.what = 102;
                msg.obj = newUrl;
            }
            
            this.handler.sendMessage(msg);
        }

    }
    
    /**
     * Step-one worker and inner class: from its own thread it writes the enclosing activity's
     * videoId and appends to its playlist, then posts 100 or 101; handleLoadResult reads playlist
     * only after that message arrives.
     */
    public final class VideoInfoFetcher extends Thread {
        
        private AbstractVideoActivity activity;
        
        private String url;

        public VideoInfoFetcher(String url) {
            super();
            activity = AbstractVideoActivity.this;
            this.url = url;
        }

        @Override
        public final void run() {
            Message msg = activity.messageHandler.obtainMessage();
            try {
                // Every failure path below ends in 101: an empty body, a message other than
                // success, a missing data array or any thrown error.
                String responseText = NetworkUtils.executeGet(30 * 1024, // 30K
                        url);
                if (!AppHelpers.isEmpty(responseText)) {
                    JSONObject json = new JSONObject(responseText);
                    String message = json.optString("message");
                    if ("success".equals(message)) {
                        activity.videoId = json.optLong("video_id", -1);
                        JSONArray array = json.getJSONArray("data");
                        int size = array.length();
                        // An empty data array gives 101, but a non-empty one whose entries are all
                        // dropped still gives 100. For example, two flv entries leave playlist
                        // empty, and case 100 then reports and closes.
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                JSONObject item = array.getJSONObject(i);
                                
                                VideoUrlInfo info = new VideoUrlInfo();
                                info.url = item.optString("url");
                                
                                JSONObject headers = item.optJSONObject("headers");
                                if (headers != null) {
                                    // If reading a header throws, copying stops for this entry's
                                    // remaining headers, those already copied are kept, and the
                                    // entry is still added.
                                    try {
                                        Iterator<String> iterator = headers.keys();
                                        while (iterator.hasNext()) {
                                            String key = iterator.next();
                                            String value = headers.getString(key);
                                            info.headers.put(key, value);
                                        }
                                    } catch (Exception e) {
                                        // ignore
                                    }
                                }
                                
                                info.site = item.optString("site", "");
                                String myformat = item.optString("format");
                                // Only mp4 and 3gp entries enter playlist, in response order,
                                // which is the order in which they are tried.
                                if ("mp4".equals(myformat) || "3gp".equals(myformat)) {
                                    info.format = myformat;
                                    activity.playlist.add(info);
                                }
                            }

                            msg.what = 100;
                        } else {
                            msg.what = 101;
                        }
                    } else {
                        msg.what = 101;
                    }
                } else {
                    msg.what = 101;
                }
            } catch (Throwable e) {
                msg.what = 101;
            }

            activity.messageHandler.sendMessage(msg);
        }
        
    }
    
    private SurfaceHolder.Callback surfaceCallback;
    
    protected MessageHandler messageHandler;

    protected MediaPlayer mediaPlayer;

    /**
     * Set in onPrepared and cleared in case 102 before the new source is set, so the helpers reach
     * the player only between preparation and the next reset.
     */
    protected boolean prepared;
    
    /**
     * True until the end of the first onResume, so that first resume never touches the player.
     */
    private boolean shouldResume;
    
    /**
     * Recorded in onPause so that onResume restarts only a video that was playing when paused.
     */
    private boolean wasPlayingOnPause;
    
    protected List<VideoUrlInfo> playlist;
    
    /**
     * Reported as the feedback url when the fetch fails or no playlist entry applies.
     */
    protected String videoUrl;
    
    /**
     * Index into playlist of the candidate being resolved; it only moves forward, in case 103.
     */
    private int playlistIndex;
    
    private SurfaceHolder surfaceHolder;
    
    private SurfaceView surfaceView;
    
    /**
     * Area the surface is fitted into: the screen size from initPlayer, swapped by
     * setFullscreen(false).
     */
    private int displayWidth;
    
    private int displayHeight;
    
    /**
     * Zero until onVideoSizeChanged reports a size; updateSurfaceLayout does nothing while either
     * dimension is zero.
     */
    private int videoWidth;
    
    private int videoHeight;
    
    /**
     * Display size read once in initPlayer; setFullscreen derives the display area from it.
     */
    private int screenWidth;
    
    private int screenHeight;
    
    /**
     * Stays -1 unless the fetched JSON carries video_id; it is sent with every feedback report.
     */
    protected long videoId = -1;

    public AbstractVideoActivity() {
        // The handler takes this activity as its callback, so messages posted by the worker
        // threads arrive in handleMsg.
        messageHandler = new MessageHandler(this);
        prepared = false;
        wasPlayingOnPause = false;
        shouldResume = true;
        playlist = new ArrayList<VideoUrlInfo>();
        playlistIndex = 0;
        surfaceCallback = new SurfaceCallback(this);
    }

    /**
     * Follows up to 10 redirects by hand and returns the final url, or null on failure.
     */
    protected static String resolveRedirectUrl(String url, HashMap<String, String> headers) {
        String result = null;
        String referer = "";
        String userAgent = "";
        Map<String, String> urlHeaders = new HashMap<String, String>();
        // Referer and User-Agent are set on every hop, while the other headers go only on the
        // first request (count 10). An empty Referer or User-Agent stays in the copied map and is
        // sent once as a plain header.
        if (headers != null) {
            referer = headers.get("Referer");
            userAgent = headers.get("User-Agent");
            urlHeaders.putAll(headers);
            if (!AppHelpers.isEmpty(referer)) {
                urlHeaders.remove("Referer");
            }
            if (!AppHelpers.isEmpty(userAgent)) {
                urlHeaders.remove("User-Agent");
            }
        }

        // At most ten requests are made; if the tenth still redirects, the loop ends with result
        // still null.
        int count = 10;
        String realUrl = url;
        while (count > 0) {
            HttpURLConnection conn = null;
            try {
                URL realUrlObj = new URL(realUrl);
                conn = (HttpURLConnection) realUrlObj.openConnection();
                if (conn == null) {
                    // An empty string, not null, marks a connection that could not be opened.
                    result = "";
                    break;
                }
                conn.addRequestProperty("Cache-Control", "no-cache");

                if (!AppHelpers.isEmpty(referer)) {
                    conn.setRequestProperty("Referer", referer);
                }
                if (!AppHelpers.isEmpty(userAgent)) {
                    conn.setRequestProperty("User-Agent", userAgent);
                }
                
                if (count == 10) {
                    for (String key : urlHeaders.keySet()) {
                        conn.addRequestProperty(key, urlHeaders.get(key));
                    }
                }
                
                conn.setDefaultUseCaches(false);
                // Redirects are followed by hand so that each hop's url is known and the final one
                // can be returned.
                conn.setInstanceFollowRedirects(false);
                conn.connect();

                int responseCode = conn.getResponseCode();
                if (responseCode == 200) {
                    result = realUrl;
                    break;
                } else if (responseCode == 301 || responseCode == 302 || responseCode == 307) {
                    String location = conn.getHeaderField("Location");
                    if (AppHelpers.isEmpty(location)) {
                        break;
                    } else {
                        // A relative Location replaces what follows the last slash of the current
                        // url: for a url ending in /a/b.mp4 and a Location of c.mp4, the next url
                        // ends in /a/c.mp4.
                        if (!UiUtils.isHttpUrl(location)) {
                            int index = realUrl.lastIndexOf('/');
                            if (index >= 0) {
                                location = realUrl.substring(0, index + 1) + location;
                            } else {
                                location = realUrl + "/" + location;
                            }
                        }

                        realUrl = location;
                    }
                } else {
                    // Any other status, such as 404 or 303, ends the loop with result null.
                    break;
                }
            } catch (Exception e) {
                // ignore
                break;
            } finally {
                // The finally block disconnects on every pass, including breaks and caught
                // exceptions, before the next hop opens its connection.
                if (conn != null) {
                    conn.disconnect();
                    conn = null;
                }
            }
            
            count--;
        }
        
        return result;
    }
    
    /**
     * Fits the video inside displayWidth by displayHeight keeping its aspect ratio, trying a
     * full-width fit first and fitting the height instead when that overflows. For a 640x480
     * video, a 1080x1920 area gives 1080x810. A 1920x1080 area gives a width-fit height of 1440,
     * which is over 1080, so the result is 1440x1080. Integer division truncates.
     */
    private void updateSurfaceLayout() {
        int surfaceWidth;
        int surfaceHeight;
        // Skipped until both dimensions are nonzero, which also keeps the divisions below from
        // dividing by zero.
        if (this.videoWidth != 0 && this.videoHeight != 0) {
            // Get the width of the display area
            int screenWidth = this.displayWidth;
            if (this.videoWidth >= screenWidth) {
                // The width of the video is larger than the screen width,
                // so set the width of the surface is equal to the screen width
                surfaceWidth = screenWidth;
                surfaceHeight = screenWidth * this.videoHeight / this.videoWidth;
                if (surfaceHeight > this.displayHeight) {
                    // The height of the surface is larger than the screen height,
                    // so set the height of the surface is equal to the screen height 
                    surfaceHeight = this.displayHeight;
                    surfaceWidth = this.displayHeight * this.videoWidth / this.videoHeight;
                }
            } else {
                // The width of the video is smaller than the screen width,
                // so scale the video up to the screen width
                surfaceHeight = screenWidth * this.videoHeight / this.videoWidth;
                if (surfaceHeight > this.displayHeight) {
                    // The height of the surface is larger than the screen height,
                    // so set the height of the surface is equal to the screen height
                    surfaceHeight = this.displayHeight;
                    surfaceWidth = this.displayHeight * this.videoWidth / this.videoHeight;
                } else {
                    surfaceWidth = screenWidth;
                }
            }
            
            // setFixedSize sets the surface buffer size, and the layout params resize the view
            // itself to the same size.
            this.surfaceHolder.setFixedSize(surfaceWidth, surfaceHeight);
            ViewGroup.LayoutParams lp = this.surfaceView.getLayoutParams();
            lp.width = surfaceWidth;
            lp.height = surfaceHeight;
            this.surfaceView.setLayoutParams(lp);
            this.surfaceView.invalidate();
        }
    }

    /**
     * Called from initPlayer; the returned view must already have layout params, since
     * updateSurfaceLayout edits them in place.
     */
    protected abstract SurfaceView createSurfaceView();
    
    /**
     * Runs the load state machine for the codes the workers post, and calls itself with 103 when a
     * source is rejected. For three entries where the first two fail to resolve, 103 arrives
     * twice, playlistIndex reaches 2, and the third entry's url is prepared.
     */
    protected final void handleLoadResult(int what, String result) {
        if (!isViewValid()) {
            return;
        }
        
        // Without network, every code ends playback at once, before any further resolve or report.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            UIUtils.showToast(this, R.drawable.ic_toast_fail, R.string.network_unavailable);
            onBackPressed();
            
            return;
        }
        
        switch (what) {
        case 100: // get source url successfully
            if (playlist.size() > playlistIndex) { // step 2: get real play url
                VideoUrlInfo info = playlist.get(playlistIndex);
                new VideoUrlResolver(messageHandler, info.url, info.headers).start();
            } else { // failed
                // Reached when the fetch succeeded but no mp4 or 3gp entry survived, or when the
                // index is already past the end.
                new FeedbackTask(this, videoUrl, "", "", videoId).start();
                UIUtils.showToast(this, R.drawable.ic_toast_fail, R.string.video_play_failed);
                onBackPressed();
            }
            
            break;
        case 101: // get source url failed
            new FeedbackTask(this, videoUrl, "", "", videoId).start();
            UIUtils.showToast(this, R.drawable.ic_toast_fail, R.string.video_play_failed);
            onBackPressed();
            break;
        case 102: // get real play url successfully
            prepared = false;
            if (result.startsWith("file://")) {
                result = result.substring(7);
            }
            // reset returns the player to the idle state that setDataSource requires, whatever
            // source it held before.
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(result);
            } catch (Exception e) {
                // A rejected source is treated exactly like a failed resolve, so the next
                // candidate is tried; the result passed is null.
                handleLoadResult(103, null);
                break;
            }
            // Preparation finishes in onPrepared; prepared stays false until then.
            mediaPlayer.prepareAsync();
            break;
        case 103: // get real play url failed
            // The report names the failed entry when one exists, otherwise videoUrl with an empty
            // format and site.
            String currentUrl = videoUrl;
            String currentFormat = "";
            String currentSite = "";
            if (playlist.size() > playlistIndex) {
                VideoUrlInfo info = playlist.get(playlistIndex);
                currentUrl = info.url;
                currentFormat = info.format;
                currentSite = info.site;
            }
            
            new FeedbackTask(this, currentUrl, currentFormat, currentSite, videoId).start();
            
            // The index only grows, so each candidate is tried once; running past the end closes
            // the activity without another report.
            playlistIndex++;
            if (playlist.size() > playlistIndex) { // step 2: get real play url
                VideoUrlInfo info = playlist.get(playlistIndex);
                new VideoUrlResolver(messageHandler, info.url, info.headers).start();
            } else { // failed
                UIUtils.showToast(this, R.drawable.ic_toast_fail, R.string.video_play_failed);
                onBackPressed();
            }

            break;
        default:
            // ignore
            break;
        }
    }

    /**
     * Seek to the position.
     */
    protected final void seekTo(long pos) {
        // Ignored until prepared; the position is narrowed to int because MediaPlayer.seekTo takes
        // an int.
        if (prepared && mediaPlayer != null) {
            mediaPlayer.seekTo((int) pos);
        }
    }

    /**
     * Switches the surface layout between the screen's own size and the swapped one.
     */
    protected void setFullscreen(boolean fullScreen) {
        // Only the target area changes here; updateSurfaceLayout then refits the current video
        // into it.
        if (fullScreen) {
            // use the screen size as is and leave the full-screen window flag
            this.displayWidth = this.screenWidth;
            this.displayHeight = this.screenHeight;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // swap width and height and set the full-screen window flag
            this.displayWidth = this.screenHeight;
            this.displayHeight = this.screenWidth;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        updateSurfaceLayout();
    }
    
    /**
     * Must run before the other player calls. It creates the player, registers this activity for
     * its events, attaches the subclass's surface and records the screen size used as the starting
     * display area.
     */
    protected final void initPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setScreenOnWhilePlaying(true);
        this.surfaceView = createSurfaceView();
        this.surfaceHolder = surfaceView.getHolder();
        this.surfaceHolder.addCallback(surfaceCallback);
        try {
            // Failures here are swallowed; SurfaceCallback sets the display again whenever the
            // surface changes.
            this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            mediaPlayer.setDisplay(this.surfaceHolder);
        } catch (Exception e) {
        }

        Display display = getWindowManager().getDefaultDisplay();
        this.screenWidth = display.getWidth();
        this.screenHeight = display.getHeight();
        this.displayWidth = this.screenWidth;
        this.displayHeight = this.screenHeight;
    }

    /**
     * Start play-back.
     */
    protected final void startPlayback() {
        // A start requested before preparation is dropped, not queued.
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /**
     * Pause play-back.
     */
    protected final void pausePlayback() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Get the current position of playback.
     */
    protected final long getCurrentPosition() {
        // These getters return 0 or false until prepared, so callers see no position or duration
        // while loading.
        return prepared && mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Get the duration of video.
     */
    protected final long getDuration() {
        return prepared && mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    /**
     * Check whether the video is playing.
     */
    protected final boolean isPlayingNow() {
        return prepared && mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }
    
    @Override
    public void handleMsg(final Message msg) {
        // Messages are dropped once the view is no longer valid. Only a String obj is passed on,
        // so codes other than 102 arrive with a null result.
        if (!isViewValid()) {
            return;
        }
        
        if ((msg.obj != null) && (msg.obj instanceof String)) {
            handleLoadResult(msg.what, (String) msg.obj);
        } else {
            handleLoadResult(msg.what, null);
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // Releasing frees the player, and clearing the field makes the null checks in the
            // lifecycle methods and getters skip it afterwards.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            // The state is read before pausing, since pause would make isPlaying false.
            wasPlayingOnPause = mediaPlayer.isPlaying();
            mediaPlayer.pause();
        }
    }
    
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Only marks readiness; playback starts later through startPlayback or onResume.
        prepared = true;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (mediaPlayer != null) {
            // A video that was playing at pause restarts. On any later resume where it was not
            // playing, start is called, and a posted PauseMediaTask pauses it again once the
            // surface view's queue runs it. On the first resume nothing happens.
            if (wasPlayingOnPause) {
                mediaPlayer.start();
                wasPlayingOnPause = false;
           } else if (!shouldResume) {
               mediaPlayer.start();
               surfaceView.post(new PauseMediaTask(this));
            }
        }
        shouldResume = false;
    }
    
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // A new size refits the surface at once within the current display area.
        this.videoWidth = width;
        this.videoHeight = height;
        updateSurfaceLayout();
    }

}
