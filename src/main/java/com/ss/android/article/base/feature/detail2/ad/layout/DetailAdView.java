/*
 * Shows one video-style ad in an article's detail page. bindData fills the cover, title, label,
 * duration and action button from a VideoItem, VideoCell or VideoCallCell and wires the click
 * listeners. initViews picks either an embedded ad player or the app's video controller for
 * playback. For VideoItem ads, a DetailAdPresenter is bound only while the view is attached, and
 * the DownloadStatusListener callbacks map download status codes onto the progress button. Fields
 * without private access are read by the sibling listener classes.
 */
package com.ss.android.article.base.feature.detail2.ad.layout;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.ad.action.AdItem;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.detail.model.VideoCallCell;
import com.ss.android.article.base.feature.detail.model.VideoCell;
import com.ss.android.article.base.feature.detail2.ad.AdEventTracker;
import com.ss.android.article.base.feature.detail2.ad.download.DetailAdPresenter;
import com.ss.android.article.base.feature.detail2.widget.ProgressTextView;
import com.ss.android.article.base.feature.detail2.widget.cards.DetailBaseItemView;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.VideoItem;
import com.ss.android.article.base.feature.statistics.EmbeddedAdView;
import com.ss.android.article.base.feature.video.IMediaViewLayout;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.ui.DrawableButton;
import com.ss.android.article.base.ui.EllipsisTextView;
import com.ss.android.article.base.utils.FeedImageUtils;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.article.common.module.VideoControllerFactoryProxy;
import com.ss.android.common.download.DownloadInfo;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.Image;

import java.util.EnumSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情页广告图组件
 */
public final class DetailAdView extends DetailBaseItemView implements
		DownloadStatusListener {

	private NightModeAsyncImageView imageView;
	private EllipsisTextView titleView;
	private TextView descView;
	private DrawableButton countButton;
	private TextView nameView;
	private View labelView;
	private View rootView;

	/**
	 * Shared with the listeners. It shows download progress for VideoItem ads and acts as the call
	 * button for VideoCallCell ads.
	 */
	ProgressTextView progressButton;
	/**
	 * Id of the bound ad, read by the click and net-alert listeners when they log events.
	 */
	long adId;
	/**
	 * Settings singleton; NetAlertConfirmListener sets allowMobilePlay on it before playing.
	 */
	AppSettings2 app;

	/**
	 * Embedded player, created only when the detail-ad video switch is on; otherwise it stays
	 * null.
	 */
	private EmbeddedAdView videoView;

	/**
	 * Package of the advertised app, checked in onDownloadStatus to tell a finished download from
	 * an installed app.
	 */
	String packageName;

	/**
	 * Created only for VideoItem ads; while it is non-null, taps start or pause a download instead
	 * of opening the ad URL.
	 */
	public DetailAdPresenter adHandler;
	// 下载状态：1、2 下载中，4 暂停，8 下载完成，16 失败，32 已安装
	int downloadStatus = 1;

	/**
	 * Assigned only when the embedded player is not used.
	 */
	private IVideoController videoController;

	private AdEventTracker adEvent;
	/**
	 * Holds the ad's log extra under the key log_extra, for the call listener's events.
	 */
	JSONObject logExtraJson;

	/**
	 * Set through setArticle; playVideo passes it, and its itemId, to the player.
	 */
	Article article;
	private String logExtra;
	private String sourceName;
	/**
	 * Image size from computeImageHeight, reused as the video size in playVideo.
	 */
	private int imageWidth;
	private int imageHeight;

	public DetailAdView(Context context) {
		super(context);
	}

	/**
	 * 调整组件中图片宽高
	 * 
	 * @param width 宽
	 * @param height 高
	 */
	private void resizeImage(int width, int height) {
		// A non-positive width or height keeps the existing layout value, and without layout
		// params nothing changes.
		ViewGroup.LayoutParams parms = imageView.getLayoutParams();
		if (parms != null) {
			if (width > 0) {
				parms.width = width;
			}
			if (height > 0) {
				parms.height = height;
			}
			imageView.setLayoutParams(parms);
		}
	}

	/**
	 * 计算图片高度，同时更新图片宽度
	 * 
	 * @param videoWidth 视频宽
	 * @param videoHeight 视频高
	 * @return 图片高度
	 */
	private int computeImageHeight(int videoWidth, int videoHeight) {
		// Zero video dimensions return 0 without updating imageWidth, which also avoids dividing
		// by zero.
		if (videoWidth == 0 || videoHeight == 0) {
			return 0;
		}
		Resources resources = getResources();
		float paddingHorizontal = resources
				.getDimension(R.dimen.ae);
		// The padding is truncated to int before doubling. Example: a 1080 px screen with 30.0
		// padding gives imageWidth 1020, and a 1280x720 video then gives 1020*720/1280 = 573,
		// because integer division drops the .75.
		imageWidth = (resources.getDisplayMetrics().widthPixels - (int) paddingHorizontal * 2);
		return (imageWidth * videoHeight) / videoWidth;
	}

	@Override
	public void initViews() {
		super.initViews();
		rootView = findViewById(R.id.xk);
		imageView = (NightModeAsyncImageView) findViewById(R.id.xl);
		titleView = (EllipsisTextView) findViewById(R.id.xm);
		findViewById(R.id.xn);
		countButton = (DrawableButton) findViewById(R.id.xp);
		descView = (TextView) findViewById(R.id.l0);
		labelView = findViewById(R.id.xq);
		nameView = (TextView) findViewById(R.id.kk);
		progressButton = (ProgressTextView) findViewById(R.id.km);
		setBackgroundResource(R.drawable.cf);
		app = AppSettings2.getInstance();
		// 如果视频录播推荐开关开启，则展示临时播放器，用不到全局播放器，所以不获取全局播放器实例
		if (app.getAbSettings().videoRecForDetailAd()) {
			videoView = new EmbeddedAdView(getContext());
		} else {
			// A controller paused from the list is reused and its media view is attached to this
			// view. Otherwise a new controller is created with a hidden close button and a fixed
			// size.
			if (VideoControllerFactoryProxy.getInstance().getController()
					.isPauseFromList()) {
				videoController = VideoControllerFactoryProxy.getInstance()
						.getController();
				VideoControllerFactoryProxy.getInstance().getController()
						.initMediaView(getContext(), this, false, null);
			} else {
				videoController = VideoControllerFactoryProxy
						.getInstance()
						.createController(
								getContext(),
								this,
								false,
								EnumSet.of(IMediaViewLayout.CtrlFlag.hideCloseBtn,
										IMediaViewLayout.CtrlFlag.fixedSize));
			}
		}
	}

	public void bindData(AdItem ad) {
		// A null ad returns early and keeps everything from any earlier bind.
		if (ad == null) {
			return;
		}
		adId = ad.id;
		try {
			// On JSONException the stack trace is printed and binding continues.
			logExtraJson = new JSONObject();
			logExtraJson.put("log_extra", ad.logExtra);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		logExtra = ad.logExtra;
		packageName = ad.packageName;

		// This tracker later reports install completion in onDownloadStatus.
		adEvent = new AdEventTracker(ad);
		if (ad instanceof VideoItem) {
			VideoItem item = (VideoItem) ad;
			labelView.setVisibility(View.VISIBLE);
			// Only VideoItem gets a download presenter. Its button pauses downloads and falls back
			// to a string resource when buttonText is empty.
			adHandler = new DetailAdPresenter(getContext(), item);
			progressButton
					.setText(android.support.a.a.AppHelpers.isEmpty(item.buttonText) ? getResources()
							.getString(R.string.ey) : item.buttonText);
			progressButton.setOnClickListener(new PauseClickListener(this));
			nameView.setText(item.source);
			if (!android.support.a.a.AppHelpers.isEmpty(item.label)) {
				descView.setText(item.label);
			}
			// Must run before resizeImage, which reads the imageWidth that this call updates.
			imageHeight = computeImageHeight(item.videoWidth, item.videoHeight);
			resizeImage(imageWidth, imageHeight);

			imageView.setUrl(item.coverUrl);
			titleView.setText(item.title);
			sourceName = item.videoId;
			String duration = FeedImageUtils.formatDuration(item.videoDuration);
			// A zero duration hides the duration badge instead of showing a formatted zero.
			if (item.videoDuration == 0) {
				countButton.setVisibility(View.GONE);
			} else {
				countButton.setVisibility(View.VISIBLE);
				countButton.setText(duration, true);
			}
		} else if (ad instanceof VideoCell) {
			VideoCell item = (VideoCell) ad;
			labelView.setVisibility(View.GONE);
			if (!android.support.a.a.AppHelpers.isEmpty(item.label2)) {
				descView.setText(item.label2);
			}
			imageHeight = computeImageHeight(item.videoWidth, item.videoHeight);
			resizeImage(imageWidth, imageHeight);

			imageView.setUrl(item.coverUrl);
			titleView.setText(item.title2);
			sourceName = item.videoId;
			String duration = FeedImageUtils.formatDuration(item.videoDuration);
			if (item.videoDuration == 0) {
				countButton.setVisibility(View.GONE);
			} else {
				countButton.setVisibility(View.VISIBLE);
				countButton.setText(duration, true);
			}
		} else if (ad instanceof VideoCallCell) {
			VideoCallCell item = (VideoCallCell) ad;
			labelView.setVisibility(View.VISIBLE);
			if (!android.support.a.a.AppHelpers.isEmpty(item.label3)) {
				descView.setText(item.label3);
			}
			imageHeight = computeImageHeight(item.videoWidth, item.videoHeight);
			resizeImage(imageWidth, imageHeight);

			imageView.setUrl(item.coverUrl);
			titleView.setText(item.title3);
			sourceName = item.videoId;
			nameView.setText(item.sourceName);
			String duration = FeedImageUtils.formatDuration(item.videoDuration);
			if (item.videoDuration == 0) {
				countButton.setVisibility(View.GONE);
			} else {
				countButton.setVisibility(View.VISIBLE);
				countButton.setText(duration, true);
			}

			// The call button is hidden when either the phone number or the button text is empty;
			// this method never makes it visible again.
			if (TextUtils.isEmpty(item.phoneNumber)
					|| TextUtils.isEmpty(item.buttonText)) {
				progressButton.setVisibility(View.GONE);
			} else {
				progressButton.setText(item.buttonText);
				progressButton.setOnClickListener(new CallAdLogClickListener(
						this, item));
			}
		}
		// One listener serves the whole view and the title, while the root view gets a separate
		// video-click listener.
		OnClickListener listener = new AdItemClickListener(this, ad);
		setOnClickListener(listener);
		titleView.setOnClickListener(listener);
		rootView.setOnClickListener(new DetailAdVideoClickListener(this, ad));
	}

	@Override
	public void onDownloadStatus(DownloadInfo downloadInfo) {
		// Null info resets the button to idle.
		if (downloadInfo == null) {
			progressButton.setStatus(ProgressTextView.Status.IDLE);
		} else {
			// Casting to float first avoids integer division; for example, 512 of 2048 bytes gives
			// 0.25.
			float progress = (float) downloadInfo.currentBytes
					/ downloadInfo.totalBytes;
			// The raw code is stored first and then normalised: 1 becomes 2, and 8 becomes 32 once
			// the package is installed. Codes not listed leave the button unchanged.
			downloadStatus = downloadInfo.status;
			switch (downloadStatus) {
				case 1:
				case 2: {
					downloadStatus = 2;
					progressButton
							.setStatus(ProgressTextView.Status.DOWNLOADING);
					progressButton.setProgress(progress);
					break;
				}
				case 4: {
					progressButton.setStatus(ProgressTextView.Status.PAUSING);
					progressButton.setProgress(progress);
					break;
				}
				case 8: {
					// If the package is already installed, the button switches to open and install
					// completion is reported; otherwise the button offers installation.
					if (ArticleFilter.isAppInstalled(getContext(), packageName)) {
						downloadStatus = 32;
						progressButton
								.setStatus(ProgressTextView.Status.FINISH_OPEN);
						adEvent.trackInstallFinish("detail_download_ad");
					} else {
						progressButton
								.setStatus(ProgressTextView.Status.FINISH_INSTALL);
					}
					break;
				}
				case 16: {
					progressButton.setStatus(ProgressTextView.Status.FAILURE);
					break;
				}
			}
		}
	}

	@Override
	public void onDownloadProgress(DownloadInfo downloadInfo, int status,
			long total, long current) {
		// The update is posted to this view's message queue, so it runs on the UI thread rather
		// than in the caller.
		this.post(new DetailAdDownloadProgressRunnable(this, current, total, status,
				downloadInfo));
	}

	@Override
	public void applyTheme(boolean nightMode) {
		Resources res = getResources();
		nameView.setTextColor(res.getColorStateList(R.color.bp));
		titleView.setTextColor(res.getColorStateList(R.color.ce));
		progressButton.updateAppearance();
		// The label background follows compactMode, not the nightMode argument.
		int labelRes = compactMode == 0 ? R.drawable.z
				: R.drawable.ht;
		labelView.setBackgroundResource(labelRes);
		setBackgroundResource(R.drawable.cf);
		imageView.setNightMode(nightMode);
	}

	/**
	 * 播放视频
	 */
	void playVideo() {
		// initViews assigns either videoView or videoController, never both, so at most one of
		// these branches plays.
		if (videoView != null) {
			videoView.attachToParent(this);
			videoView.setLogExtra(logExtra);
			videoView.setVideoSize(imageWidth, imageHeight);
			// Uses article.itemId, so setArticle must be called before playback.
			videoView.loadUrl(0, sourceName, article.itemId, null,
					1, adId);
		}
		if (videoController != null) {
			videoController.play(null, null, null, adId, article, sourceName,
					0, imageWidth, imageHeight, null, 0, null, false, null,
					true, logExtra, null);
		}
	}

	/**
	 * 停止视频
	 */
	public void stopPlayback() {
		// The embedded player is released unless its state is 207, and the controller only while
		// its video is visible.
		if (videoView != null
				&& videoView.state != 207) {
			videoView.release();
		}
		if (videoController != null && videoController.isVideoVisible()) {
			videoController.releaseMedia();
		}
	}

	/**
	 * 空实现，不处理图片
	 * 
	 * @param image 图片
	 */
	public void setAdImage(Image image) {

	}

	/**
	 * 设置组件所属的文章
	 * 
	 * @param article 文章
	 */
	public void setArticle(Article article) {
		this.article = article;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.du;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The presenter is bound here and unbound in onDetachedFromWindow, so it is tied to this
		// view only while the view is attached.
		if (adHandler != null) {
			adHandler.bind(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (adHandler != null) {
			adHandler.unbind();
		}
		// Detaching also stops any playback.
		stopPlayback();
	}
}
