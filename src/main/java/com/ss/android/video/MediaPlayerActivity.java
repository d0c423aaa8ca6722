/*
 * Plays a video from a URL passed in the launching intent, on top of AbstractVideoActivity.
 * onCreate wires the views and listeners, creates the player and starts a background fetcher or
 * resolver that leads to playback. A self-rescheduling handler message refreshes the time labels
 * and both seek bars once a second until completion, and another message hides the controls bar
 * after a timeout. Touch, completion and error callbacks coordinate through the shared prepared
 * and isCompleted flags. onResume and onPause measure watch time, which is logged as an event when
 * the activity finishes.
 */
package com.ss.android.video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.criticism.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaPlayerActivity extends AbstractVideoActivity{
	
	AppSettings2 appInstance;
	
	private TextView durationView;
	private TextView remainingView;
	private SeekBar seekBar;
	private TextView durationFullView;
	private TextView remainingFullView;
	private SeekBar fullSeekBar;
	private View loadingView;
	View closeView;
	View overlayView;
	private View controlsBar;
	private View landscapeControls;
	private View portraitControls;
	
	boolean isLandscape = true;
	
	/**
	 * Set by onCompletion; it stops the once-a-second refresh in handleMsg from rescheduling
	 * itself.
	 */
	boolean isCompleted = false;
	
	private long groupId = 0;
	private long itemId = 0;
	private int aggrType = 0;
	/**
	 * Total milliseconds watched across resume/pause cycles; resumeTime marks the start of the
	 * current cycle and is 0 while paused.
	 */
	private long playDuration = 0;
	private long resumeTime = 0;
	
	@Override
	protected final SurfaceView createSurfaceView() {
		return (SurfaceView) findViewById(R.id.ur);
	}
	
	/**
	 * Converts milliseconds to mm:ss, truncating to whole seconds; 125000 gives 02:05. Minutes are
	 * not wrapped into hours, so 3725000 gives 62:05.
	 */
	private static String formatTime(long msec) {
		msec /= 1000;
		long minute = msec / 60;
		int second = (int) (msec % 60);
		return (minute > 9 ? String.valueOf(minute) : "0" + minute)
				+ ":"
				+ (second > 9 ? String.valueOf(second) : "0" + second);
	}
	
	/**
	 * Shows one of the two control sets and records the mode in isLandscape before the base class
	 * applies fullscreen.
	 */
	@Override
	protected final void setFullscreen(boolean fullscreen) {
		if (fullscreen) {
			landscapeControls.setVisibility(View.VISIBLE);
			portraitControls.setVisibility(View.GONE);
			isLandscape = true;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			landscapeControls.setVisibility(View.GONE);
			portraitControls.setVisibility(View.VISIBLE);
			isLandscape = false;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		super.setFullscreen(fullscreen);
	}
	
	/**
	 * Ignored once the view is no longer valid; otherwise the base class handles the message
	 * first.
	 */
	@Override
	public void handleMsg(Message msg) {
		if (isViewValid()) {
			super.handleMsg(msg);
			switch (msg.what) {
			// Refresh tick: fills the labels with total and remaining time, moves both seek bars,
			// then posts itself again after 1000 ms. The chain ends once isCompleted is set.
			case 104:
				if (!isCompleted) {
					long duration = getDuration();
					long position = getCurrentPosition();
					durationView.setText(formatTime(duration));
					durationFullView.setText(formatTime(duration));
					remainingView.setText("-" + formatTime(duration - position));
					remainingFullView.setText("-" + formatTime(duration - position));
					seekBar.setMax((int)duration);
					seekBar.setProgress((int)position);
					fullSeekBar.setMax((int)duration);
					fullSeekBar.setProgress((int)position);
					messageHandler.sendMessageDelayed(
							messageHandler.obtainMessage(104), 1000);
				}
				break;
			// Timeout posted by onCompletion or onTouchEvent hides the controls bar.
			case 105:
				controlsBar.setVisibility(View.GONE);
				break;}
		}
	}

	/**
	 * Shared by both seek bars, so dragging either one seeks the same player.
	 */
	private SeekBar.OnSeekBarChangeListener seekListener = new ProgressSeekListener(this);

	@Override
	public void onBackPressed() {
		finish();
	}

	/** The user dragged a seek bar to progress (ms). */
	final void onSeekProgress(int progress) {
		seekTo(progress);
	}

	final void sendHandlerMessage(int what, Object obj) {
		messageHandler.obtainMessage(what, obj).sendToTarget();
	}

	/**
	 * Marks playback done, which ends the refresh loop, and rewinds both bars to 0. Any pending
	 * hide is cancelled before the bar is shown, so the new 4000 ms timer is the only one.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		isCompleted = true;
		overlayView.setBackgroundResource(R.drawable.nh);
		long duration = getDuration();
		seekBar.setMax((int)duration);
		fullSeekBar.setMax((int)duration);
		seekBar.setProgress(0);
		fullSeekBar.setProgress(0);
		messageHandler.removeMessages(105);
		if (prepared) 
			controlsBar.setVisibility(View.VISIBLE);
		messageHandler.sendEmptyMessageDelayed(105, 4000);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		appInstance = AppSettings2.getInstance();
		
		Intent intent = getIntent();
		
		if (intent ==null) {
			UIUtils.showToast(this, R.drawable.jv, R.string.jo);
			finish();
			return;
		}
		
		videoUrl = intent.getStringExtra("play_url");
		int value = 0;
		try {
			// A play_json extra that is missing or not an integer leaves value at 0, which selects
			// the resolver path below.
			value = Integer.parseInt(intent.getStringExtra("play_json"));
		} catch (Exception e) {
		}
		
		if(android.support.a.a.AppHelpers.isEmpty(videoUrl)) {
			UIUtils.showToast(this, R.drawable.jv, R.string.jo);
			finish();
			return;
		}
		
		groupId = intent.getLongExtra("group_id", 0);
		itemId = intent.getLongExtra("item_id", 0);
		aggrType = intent.getIntExtra("aggr_type", 0);
		
		setContentView(R.layout.d7);
		
		durationView = (TextView) findViewById(R.id.uw);
		remainingView = (TextView) findViewById(R.id.ux);
		seekBar = (SeekBar) findViewById(R.id.uv);
		durationFullView = (TextView) findViewById(R.id.uz);
		remainingFullView = (TextView) findViewById(R.id.v1);
		fullSeekBar = (SeekBar) findViewById(R.id.v0);
		
		seekBar.setOnSeekBarChangeListener(seekListener);
		fullSeekBar.setOnSeekBarChangeListener(seekListener);
		
		overlayView = findViewById(R.id.ut);
		overlayView.setOnClickListener(new MediaPlayerPlayClickListener(this));
		closeView = findViewById(R.id.v2);
		closeView.setOnClickListener(new ToggleClickListener(this));
		
		landscapeControls = findViewById(R.id.uu);
		portraitControls = findViewById(R.id.uy);
		controlsBar = findViewById(R.id.us);
		loadingView = findViewById(R.id.v4);
		findViewById(R.id.v3).setOnClickListener(
				new ActivityBackListener(this));

		initPlayer();
		
		if (!NetworkUtils.isNetworkAvailable(this)) {
			UIUtils.showToast(this, R.drawable.jv, R.string.jp);
			finish();
		} else if (value == 1) {
			new VideoInfoFetcher(videoUrl).start();
		} else {
			
			String referer_url = intent.getStringExtra("referer_url");
			String user_agent = intent.getStringExtra("user_agent");
			// Stays null when neither Referer nor User-Agent was supplied, so the resolver gets no
			// header map rather than an empty one.
			HashMap<String, String> headers = null;
			if (!android.support.a.a.AppHelpers.isEmpty(referer_url) || !android.support.a.a.AppHelpers.isEmpty(user_agent)) {
				headers = new HashMap<String, String>();
				if (!android.support.a.a.AppHelpers.isEmpty(referer_url)) {
					headers.put("Referer", referer_url);
				}
				if (!android.support.a.a.AppHelpers.isEmpty(user_agent)) {
					headers.put("User-Agent", user_agent);
				}
			}
			new VideoUrlResolver(messageHandler, videoUrl, headers).start();
		}
	}
	
	/**
	 * Handles errors only while the view is valid and the activity is not finishing, returning
	 * true to mark them handled. A dead media server causes the player to be released and
	 * recreated; every handled error clears prepared and posts message 103.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (isViewValid() && !isFinishing()) {
			prepared = false;
			switch (what) {
			case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
	            if (mediaPlayer != null) {
	            	mediaPlayer.release();
	            	mediaPlayer = null;
	            }
	            initPlayer();
	            break;
			}
			sendHandlerMessage(103, null);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * When groupId > 0, adds the time since the last resume to playDuration and skips a
	 * non-positive gap. Resetting resumeTime to 0 means a second pause without a resume adds
	 * nothing. On finishing, the total is logged with the item id and aggregation type.
	 */
	@Override
	public void onPause() {
		super.onPause();
		
		if (resumeTime > 0 && groupId > 0) {
			long duration = System.currentTimeMillis() - resumeTime;
			if (duration > 0) {
				playDuration += duration;
			}
		}
		if (isFinishing() && groupId > 0 && playDuration > 0) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("item_id", itemId);
				jsonObject.put("aggr_type", aggrType);
			} catch (JSONException e) {
			}
			EventLogger.logEvent(this, "video", "play_done", groupId, playDuration, jsonObject); 
		}
		resumeTime = 0;
	}

	/**
	 * Playback starts as soon as the player is prepared and the loading view is hidden, which lets
	 * onTouchEvent toggle the controls.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		super.onPrepared(mp);
		mp.start();
		loadingView.setVisibility(View.GONE);
	}
	
	/**
	 * Restarts the refresh tick and marks the start of a new watch-time interval.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		messageHandler.sendEmptyMessage(104);
		resumeTime = System.currentTimeMillis();
	}

	/**
	 * On finger lift, once loading has ended and the player is prepared, toggles the controls bar,
	 * and a shown bar hides itself after 4000 ms. The pending hide is removed first so an older
	 * timer cannot hide a freshly shown bar.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP 
				&& loadingView.getVisibility() == View.GONE
				&& prepared) {
			messageHandler.removeMessages(105);
			if (controlsBar.getVisibility() == View.GONE) {
				controlsBar.setVisibility(View.VISIBLE);
				messageHandler.sendEmptyMessageDelayed(105, 4000);
			} else {
				controlsBar.setVisibility(View.GONE);
			}
		}
		return super.onTouchEvent(ev);
	}
	
}
