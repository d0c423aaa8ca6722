/*
 * Renders a detail-page ad card with three images, a title, a description and a subtitle. bindAd
 * picks what to fill based on the model type (VideoItem, VideoCell or VideoCallCell). Each type
 * needs three valid images plus certain text fields, and any failed check hides the card and marks
 * the model as not shown. Only VideoItem ads get a DetailAdPresenter; it is bound on window attach
 * and unbound on detach. It feeds download status, which is applied directly, and progress, which
 * is posted through DownloadProgressRunnable. compactMode selects the layout resource, the
 * background, the colours and the image-width formula.
 */
package com.ss.android.article.base.feature.detail2.ad.layout;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.ad.action.AdItem;
import com.ss.android.article.base.feature.detail.model.VideoCallCell;
import com.ss.android.article.base.feature.detail.model.VideoCell;
import com.ss.android.article.base.feature.detail2.ad.AdEventTracker;
import com.ss.android.article.base.feature.detail2.ad.download.DetailAdPresenter;
import com.ss.android.article.base.feature.detail2.widget.ProgressTextView;
import com.ss.android.article.base.feature.detail2.widget.cards.DetailBaseItemView;
import com.ss.android.article.base.feature.model.VideoItem;
import com.ss.android.article.base.ui.EllipsisTextView;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.common.download.DownloadInfo;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.Image;
import com.ss.android.image.model.ImageInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Layout for displaying group of 3 pictures for ad.
 *
 */
public final class DetailAdGroupPicLayout extends DetailBaseItemView implements DownloadStatusListener {
    private NightModeAsyncImageView firstPic;
    private NightModeAsyncImageView secondPic;
    private NightModeAsyncImageView thirdPic;

    private TextView titleView;
    private EllipsisTextView descView;
    ProgressTextView progressView;
    private TextView subtitleView;
    private View container;

    /**
     * The stye argument is ignored; the superclass always receives 0.
     */
    public DetailAdGroupPicLayout(Context context, byte stye) {
        super(context, (byte) 0);
    }

    public DetailAdGroupPicLayout(Context context) {
        super(context);
    }

    /**
     * Indexes entries 0 to 2, so callers must supply at least three images. Any invalid image
     * returns false without touching the views.
     */
    private boolean bindImages(List<ImageInfo> imageInfoList) {
        boolean imagesValid;
        ImageInfo imageInfoA = imageInfoList.get(0);
        ImageInfo imageInfoB = imageInfoList.get(1);
        ImageInfo imageInfoC = imageInfoList.get(2);

        if (!imageInfoA.isValid() || !imageInfoB.isValid() || !imageInfoC.isValid()) {
            imagesValid = false;
        } else {
            int imageWidth = 0;
            int imageHeight = 0;

            float cardPadding = this.getResources().getDimension(R.dimen.ae);
            float marginRight = this.getResources().getDimension(R.dimen.ac);
            float imgMarginRight = this.getResources().getDimension(R.dimen.ad);
            if (compactMode == 0) {
                // Each dimension is truncated to int before being doubled. Example: a 1080 px
                // screen with paddings 30, 15 and 6 gives (1080 - 60 - 30 - 12) / 3 = 326 px per
                // image.
                imageWidth = (this.getResources().getDisplayMetrics().widthPixels - (int) cardPadding * 2 - (int) marginRight *2 - (int) imgMarginRight * 2) / 3;
            } else if (compactMode == 1) {
                imageWidth = (this.getResources().getDisplayMetrics().widthPixels - (int) cardPadding * 2 - (int)imgMarginRight * 2) / 3;
            }
            // Measure
            Image imageA = android.support.a.a.AppHelpers.toImage(imageInfoA);
            // All three images get the first image's aspect ratio at the computed width. Example:
            // a 600x400 image at width 326 gives a height of 217.
            imageHeight = (int) ((double) imageA.height * imageWidth / imageA.width);
            firstPic.setImage(imageA);
            Image imageB = android.support.a.a.AppHelpers.toImage(imageInfoB);
            secondPic.setImage(imageB);
            Image imageC = android.support.a.a.AppHelpers.toImage(imageInfoC);
            thirdPic.setImage(imageC);
            // The sizes are applied only when both are positive; otherwise the XML sizes stay.
            if (imageWidth > 0 && imageHeight > 0) {
                // measure images
                ViewGroup.LayoutParams imageAParams = firstPic.getLayoutParams();
                if (imageAParams != null) {
                    imageAParams.width = imageWidth;
                    imageAParams.height = imageHeight;
                    firstPic.setLayoutParams(imageAParams);
                }
                ViewGroup.LayoutParams imageBParams = secondPic.getLayoutParams();
                if (imageBParams != null) {
                    imageBParams.width = imageWidth;
                    imageBParams.height = imageHeight;
                    secondPic.setLayoutParams(imageBParams);
                }
                ViewGroup.LayoutParams imageCParams = thirdPic.getLayoutParams();
                if (imageCParams != null) {
                    imageCParams.width = imageWidth;
                    imageCParams.height = imageHeight;
                    thirdPic.setLayoutParams(imageCParams);
                }
            }
            // Returns true even when no sizes were applied.
            imagesValid = true;
        }
        return imagesValid;
    }

    /**
     * Looked up only in the compact VideoCell branch and null otherwise, which is why applyTheme
     * checks them.
     */
    private TextView extraText1,extraText2;
    private ViewGroup extraContainer;
    @Override
    public final void initViews() {
        super.initViews();

        if (compactMode == 0) {
            this.setBackgroundResource(R.drawable.cf);
        } else if (compactMode == 1){
            this.setBackgroundResource(R.color.se);
        }

        firstPic = (NightModeAsyncImageView) findViewById(R.id.kg);
        secondPic = (NightModeAsyncImageView) findViewById(R.id.kh);
        thirdPic = (NightModeAsyncImageView) findViewById(R.id.ki);

        titleView = (TextView) findViewById(R.id.kk);
        descView = (EllipsisTextView) findViewById(R.id.ke);
        progressView = (ProgressTextView) findViewById(R.id.km);
        subtitleView = (TextView) findViewById(R.id.kl);
        container = findViewById(R.id.kj);

    }

    /**
     * Non-null only after a VideoItem binds successfully. Its presence makes AdClickListener start
     * a download and makes attach and detach bind and unbind it.
     */
    DetailAdPresenter presenter;

    public final void bindAd(AdItem model) {

        if (model == null) {
            return;
        }
        // downloadId, logExtra and packageName are read by CallClickListener for logging and by
        // the download status methods.
        downloadId = model.id;
        try {
            // The model's logExtra is wrapped under "log_extra". If put throws, the error is
            // printed and logExtra keeps the new empty object.
            logExtra = new JSONObject();
            logExtra.put("log_extra", model.logExtra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        packageName = model.packageName;
        logger = new AdEventTracker(model);

        // check if succ
        boolean bindSucc = false;
        // video ad item
        if (model instanceof VideoItem) {
            VideoItem videoItem = (VideoItem) model;
            // Fewer than three images fails before bindImages, which reads indexes 0 to 2.
            if (videoItem.imageList == null || videoItem.imageList.size() < 3) {
                bindSucc = false;
            } else {
                bindSucc = bindImages(videoItem.imageList);

                if (!bindSucc || android.support.a.a.AppHelpers.isEmpty(videoItem.description) || android.support.a.a.AppHelpers.isEmpty(videoItem.webUrl)) {
                    bindSucc = false;
                } else {
                    // Bind events
                    presenter = new DetailAdPresenter(getContext(), videoItem);
                    if (!android.support.a.a.AppHelpers.isEmpty(videoItem.label)) {
                        subtitleView.setText(videoItem.label);
                    }
                    progressView.setVisibility(View.VISIBLE);
                    // Falls back to a string resource when the model has no button text.
                    progressView.setText(android.support.a.a.AppHelpers.isEmpty(videoItem.buttonText) ? getResources().getString(R.string.ey) : videoItem.buttonText);
                    descView.setText(videoItem.description);

                    // The progress button calls pauseDownload, while a tap anywhere else on the
                    // card goes through AdClickListener to startDownload.
                    progressView.setOnClickListener(new DownloadClickListener(this));

                    titleView.setText(videoItem.title);
                    container.setVisibility(View.VISIBLE);
                    bindSucc = true;

                }
            }
        } else if (model instanceof VideoCell) {
            VideoCell videoCell = (VideoCell) model;

            if (!videoCell.hasValidImages()) {
                bindSucc = false;
            } else {
                bindSucc = bindImages(videoCell.imageList);

                if (!bindSucc || android.support.a.a.AppHelpers.isEmpty(videoCell.title) || android.support.a.a.AppHelpers.isEmpty(videoCell.webUrl)) {
                    bindSucc = false;
                } else {
                    // VideoCell puts its title in the description view and hides the title
                    // container; compact mode 1 also shows an extra row with the label and name.
                    if (compactMode == 0) {
                        descView.setText(videoCell.title);
                        if (!android.support.a.a.AppHelpers.isEmpty(videoCell.label)) {
                            subtitleView.setText(videoCell.label);
                        }
                        container.setVisibility(View.GONE);
                    } else if (compactMode == 1) {
                        descView.setText(videoCell.title);
                        container.setVisibility(View.GONE);
                        extraContainer = (ViewGroup) findViewById(R.id.kn);
                        extraContainer.setVisibility(View.VISIBLE);
                        extraText1 = (TextView)findViewById(R.id.ko);
                        extraText2 = (TextView)findViewById(R.id.kp);

                        if (!android.support.a.a.AppHelpers.isEmpty(videoCell.label)) {
                            extraText1.setText(videoCell.label);
                        }
                        extraText2.setText(videoCell.name);
                    }
                    bindSucc = true;
                }
            }
        } else if (model instanceof VideoCallCell) {
            VideoCallCell videoCallCell = (VideoCallCell) model;
            if (!videoCallCell.hasValidImages()) {
                bindSucc = false;
            } else {
                bindSucc = bindImages(videoCallCell.imageList);

                // Call ads also need a name, which fills the title view.
                if (!bindSucc || android.support.a.a.AppHelpers.isEmpty(videoCallCell.title) || android.support.a.a.AppHelpers.isEmpty(videoCallCell.webUrl) || android.support.a.a.AppHelpers.isEmpty(videoCallCell.name)) {
                    bindSucc = false;
                } else {
                    container.setVisibility(View.VISIBLE);

                    if (!android.support.a.a.AppHelpers.isEmpty(videoCallCell.label)) {
                        subtitleView.setText(videoCallCell.label);
                    }

                    titleView.setText(videoCallCell.name);
                    descView.setText(videoCallCell.title);

                    // Without both a phone number and button text, the button is hidden and no
                    // call listener is attached.
                    if (TextUtils.isEmpty(videoCallCell.phoneNumber) || TextUtils.isEmpty(videoCallCell.buttonText)) {
                        progressView.setVisibility(View.GONE);
                    } else {
                        progressView.setText(videoCallCell.buttonText);
                        progressView.setOnClickListener(new CallClickListener(this, videoCallCell));
                    }
                    bindSucc = true;

                }
            }
        }

        // Hiding the view and clearing shown keeps a failed ad off screen.
        if (!bindSucc) {
            this.setVisibility(View.GONE);
            model.shown = false;
        } else {
            model.shown = true;
            // Every successful bind, of any model type, gets the whole-card click listener.
            this.setOnClickListener(new AdClickListener(this, model));
        }
    }

    public final void setAdImage(Image adImage) {

    }

    @Override
    public final int getLayoutRes() {
        return compactMode == 0 ? R.layout.dq : R.layout.ax;
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // bindAd never binds the presenter itself, so binding happens here, which also triggers a
        // download-info query.
        if (presenter != null) {
            presenter.bind(this);
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            presenter.unbind();
        }
    }

    /**
     * Apply change of download status to view.
     * @param downloadInfo Download info, status={@link ProgressTextView.Status#IDLE} if is null.
     */
    @Override
    public final void onDownloadStatus(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            progressView.setStatus(ProgressTextView.Status.IDLE);
        } else {
            // Example: 5,000,000 of 20,000,000 bytes gives 0.25. Only the downloading and pausing
            // cases use this value.
            float percent = (float) downloadInfo.currentBytes / downloadInfo.totalBytes;
            switch (downloadInfo.status) {
                case 1:
                case 2:
                    progressView.setStatus(ProgressTextView.Status.DOWNLOADING);
                    progressView.setProgress(percent);
                    break;
                case 4:
                    progressView.setStatus(ProgressTextView.Status.PAUSING);
                    progressView.setProgress(percent);
                    break;
                case 16:
                    progressView.setStatus(ProgressTextView.Status.FAILURE);
                    break;
                case 8:
                    // trackInstallFinish runs on every status update that finds the record
                    // finished and the app installed.
                    if (ArticleFilter.isAppInstalled(getContext(), this.packageName)) {
                        progressView.setStatus(ProgressTextView.Status.FINISH_OPEN);
                        logger.trackInstallFinish("detail_download_ad");
                    } else {
                        progressView.setStatus(ProgressTextView.Status.FINISH_INSTALL);
                    }
                    break;
                default:
                    LogUtil.debugWithTag("DetailAdGroupPicLayout", "download short info error!");
                    break;
            }
        }
    }

    long downloadId;
    String packageName;
    JSONObject logExtra;
    private AdEventTracker logger;
    @Override
    public final void onDownloadProgress(DownloadInfo downloadInfo, int downloadStatus, long totalBytes, long curBytes) {
        // The post moves the update onto the UI thread through the view's handler, using the
        // values captured here.
        this.post(new DownloadProgressRunnable(this, curBytes, totalBytes, downloadStatus, downloadInfo));
    }

    @Override
    public final void applyTheme(boolean nightMode) {
        Resources res = getResources();
        titleView.setTextColor(res.getColorStateList(compactMode == 0 ? R.color.bp : R.color.bz));
        descView.setTextColor(res.getColorStateList(R.color.bp));
        subtitleView.setTextColor(res.getColorStateList(compactMode == 0 ? R.color.bs : R.color.c9));
        // In compact mode this uses drawable c, while initViews used colour se.
        setBackgroundResource(compactMode == 0 ? R.drawable.cf : R.drawable.c);
        progressView.updateAppearance();
        firstPic.setNightMode(nightMode);
        secondPic.setNightMode(nightMode);
        thirdPic.setNightMode(nightMode);
        // These are null unless a compact VideoCell has been bound.
        if (extraText1 !=null) {
            extraText1.setTextColor(res.getColorStateList(R.color.c9));
        }
        if (extraText2!=null) {
            extraText2.setTextColor(res.getColorStateList(R.color.c3));
        }
    }

    /**
     * Refresh download info.
     */
    public final void refreshDownloadInfo() {
        // Does nothing for models without a presenter.
        if (presenter != null) {
            presenter.refreshDownloadInfo();
        }
    }
}
