/*
 * Shows a three-picture ad in the detail view and writes the download state into its title and
 * action button as text. bindData branches on the AdItem subtype: a VideoItem gets a
 * DetailAdPresenter and an action button, a VideoCell hides the button, a VideoCallCell turns it
 * into a call button when both a phone number and button text exist, and any other item hides it.
 * The presenter is bound while the view is attached and reports through onDownloadStatus and
 * onDownloadProgress; the latter posts a task to the UI thread. The package-private fields are
 * read by the click listeners and by ThreePicDownloadProgressTask.
 */
package com.ss.android.article.base.feature.detail2.ad.layout;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.article.base.feature.detail2.ad.AdEventTracker;
import com.ss.android.article.base.feature.detail2.ad.download.DetailAdPresenter;
import com.ss.android.article.base.feature.detail2.widget.cards.DetailBaseItemView;
import com.ss.android.article.base.feature.detail.model.VideoCallCell;
import com.ss.android.article.base.feature.detail.model.VideoCell;
import com.ss.android.article.base.feature.model.VideoItem;
import com.ss.android.article.base.ui.EllipsisTextView;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.common.download.DownloadInfo;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.Image;
import com.ss.android.ad.action.AdItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 3图广告
 *
 */
public final class DetailAdThreePicLayout extends DetailBaseItemView implements DownloadStatusListener {

    /**
     * Shows the button text for the download state, or the call text for call ads.
     */
    TextView         actionButton;
    /**
     * Assigned only in the VideoItem branch of bindData; the listeners check it to choose between
     * starting a download and opening the link.
     */
    DetailAdPresenter adController;
    long             adId;
    String           packageName;
    /**
     * The app name, shown as the title when no download is running or a download has finished; it
     * starts empty.
     */
    String           defaultTitle = "";
    TextView         titleView;
    JSONObject       logExtraJson;

    private AdEventTracker downloadHelper;
    private EllipsisTextView descView;
    private NightModeAsyncImageView imageView;
    private TextView         labelView;

    /**
     * Pixel sizes set by computeImageSize; they keep their earlier values when an image has a zero
     * dimension.
     */
    private int                    imageHeight; // 设置主图高度
    private int            imageWidth; // 设置主图宽度

    public DetailAdThreePicLayout(Context context) {
        super(context);
    }

    public DetailAdThreePicLayout(Context context, byte unused) {
        super(context, (byte) 0);
    }

    /**
     * Only positive sizes are applied, and nothing happens if the image view has no layout params
     * yet.
     */
    private void setImageSize(int imgWidth, int imgHeight) {
        ViewGroup.LayoutParams l = imageView.getLayoutParams();

        if (l != null) {
            if (imgWidth > 0) {
                l.width = imgWidth;
            }

            if (imgHeight > 0) {
                l.height = imgHeight;
            }

            imageView.setLayoutParams(l);
        }
    }

    private void computeImageSize(int width, int height) {
        // A zero width or height skips the computation, which avoids dividing by zero.
        if (width != 0 && height != 0) {
            // Splits the screen width minus 72 raw pixels into three, for example (1080 - 72) / 3
            // = 336, then keeps the aspect ratio: a 600 by 400 image gets 336 * 400 / 600 = 224 px
            // of height.
            imageWidth = (getResources().getDisplayMetrics().widthPixels - 72) / 3;
            imageHeight = (int)((double)imageWidth * height / width);
        }
    }

    @Override
    public final void initViews() {
        super.initViews();

        // compactMode 0 and 1 get different backgrounds; any other value keeps the background from
        // the layout.
        if (compactMode == 0) {
            this.setBackgroundResource(R.drawable.cf);
        } else if (compactMode == 1) {
            this.setBackgroundResource(R.color.se);
        }

        imageView = (NightModeAsyncImageView) findViewById(R.id.ks);
        titleView = (TextView) findViewById(R.id.l1);
        descView = (EllipsisTextView) findViewById(R.id.ke);
        labelView = (TextView) findViewById(R.id.l0);
        actionButton = (TextView) findViewById(R.id.km);
        // The left icon is set here and cleared for call ads; applyTheme restores it only while
        // one is present.
        actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.l0, 0, 0, 0);
    }

    public final void bindData(AdItem adItem) {
        // A null item leaves the view showing whatever it last bound.
        if (adItem == null) {
            return;
        }

        adId = adItem.adId;
        try {
            // The extra log data is wrapped as a "log_extra" entry; if put fails, only the stack
            // trace is printed.
            logExtraJson = new JSONObject();
            logExtraJson.put("log_extra", adItem.logExtra);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        packageName = adItem.packageName;
        downloadHelper = new AdEventTracker(adItem);
        // 下载类广告
        if (adItem instanceof VideoItem) {
            VideoItem adInfo = (VideoItem) adItem;
            adController = new DetailAdPresenter(getContext(), adInfo);

            actionButton.setVisibility(VISIBLE);
            // An empty label keeps the text the view already had.
            if (!android.support.a.a.AppHelpers.isEmpty(adInfo.label)) {
                labelView.setText(adInfo.label);
            }

            // Falls back to a string resource when the ad supplies no button text.
            actionButton.setText(android.support.a.a.AppHelpers.isEmpty(adInfo.buttonText) ?
                    getResources().getString(R.string.ey) : adInfo.buttonText);
            // Kept so the download callbacks can put the app name back as the title.
            defaultTitle = adInfo.appName;
            descView.setText(adInfo.description);
            titleView.setText(defaultTitle);
            actionButton.setOnClickListener(new ThreePicProgressClickListener(this));

            if (adInfo.image != null) {
                computeImageSize(adInfo.image.mWidth, adInfo.image.mHeight);
                setImageSize(imageWidth, imageHeight);
                setAdImage(android.support.a.a.AppHelpers.toImage(adInfo.image));
            }
        } else if (adItem instanceof VideoCell) {
            VideoCell adInfo = (VideoCell) adItem;
            titleView.setText(adInfo.sourceName);
            if (!android.support.a.a.AppHelpers.isEmpty(adInfo.label2)) {
                labelView.setText(adInfo.label2);
            }

            computeImageSize(adInfo.imageWidth, adInfo.imageHeight);
            setImageSize(imageWidth, imageHeight);
            imageView.setUrl(adInfo.imageUrl);
            descView.setText(adInfo.title);
            // These ads show no action button; tapping the card opens their link.
            actionButton.setVisibility(GONE);
        } else if (adItem instanceof VideoCallCell) {
            VideoCallCell videoCallCell = (VideoCallCell) adItem;
            actionButton.setVisibility(VISIBLE);
            // Removes the icon so the call button shows text only.
            actionButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            titleView.setText(videoCallCell.sourceName);
            if (!android.support.a.a.AppHelpers.isEmpty(videoCallCell.label3)) {
                labelView.setText(videoCallCell.label3);
            }
            computeImageSize(videoCallCell.imageWidth, videoCallCell.imageHeight);
            setImageSize(imageWidth, imageHeight);

            imageView.setUrl(videoCallCell.imageUrl);
            descView.setText(videoCallCell.title);
            // The call button needs both a phone number and button text; otherwise it is hidden.
            if (!TextUtils.isEmpty(videoCallCell.phoneNumber) && !TextUtils.isEmpty(videoCallCell
                    .buttonText)) {
                actionButton.setText(videoCallCell.buttonText);
                actionButton.setOnClickListener(new CallAdClickListener(this, videoCallCell));
            } else {
                actionButton.setVisibility(GONE);
            }
        } else {
            // Item types other than the three above show no action button.
            actionButton.setVisibility(GONE);
        }


        // Replaces the previous card listener with one for this item.
        setOnClickListener(new ThreePicClickListener(this, adItem));
    }

    @Override
    public final int getLayoutRes() {
        // compactMode 0 uses one layout and any other value the other; both must contain the ids
        // found in initViews.
        return compactMode == 0 ? R.layout.dt :
                R.layout.b0;
    }

    @Override
    public final void onDownloadStatus(DownloadInfo downloadInfo) {
        String buttonText = "";
        // The default title is the progress string formatted with 0; it remains, along with an
        // empty button, when the status matches no case.
        String webTitle = getContext().getString(R.string.dq, 0);
        if (downloadInfo == null) {
            // Null info shows a fixed button text and puts the app name back as the title.
            buttonText = getContext().getString(R.string.ds);
            webTitle = defaultTitle;
        } else {
            // Whole percent, truncated: 3 of 12 MB gives 25. A zero totalBytes gives NaN or
            // infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
            int percent = (int)((double)downloadInfo.currentBytes / (double)
                    downloadInfo.totalBytes * 100.0);
            // Codes 1 and 2 show downloading text and 4 shows paused text, each with the percent
            // in the title; 8 shows open or install text with the app name as title; 16 shows
            // failure text in both views.
            switch (downloadInfo.status) {
                case 1:
                case 2:
                    buttonText = getContext().getString(2131427490);
                    webTitle = getContext().getString(R.string.dq, percent);
                    break;

                case 4:
                    buttonText = getResources().getString(R.string.dp);
                    webTitle = getContext().getString(R.string.dr, percent);
                    break;

                case 8:
                    if (ArticleFilter.isAppInstalled(getContext(), packageName)) {
                        buttonText = getContext().getString(R.string.dn);
                        // Install completion is reported each time status 8 arrives while the
                        // package is installed.
                        downloadHelper.trackInstallFinish("detail_download_ad");
                        webTitle = defaultTitle;
                    } else {
                        buttonText = getContext().getString(R.string.dm);
                        webTitle = defaultTitle;
                    }
                    break;

                case 16:
                    buttonText = getResources().getString(R.string.dl);
                    webTitle = getContext().getString(R.string.dl);
                    break;
            }
        }
        // Both views are rewritten on every call, including the fallback cases.
        titleView.setText(webTitle);
        actionButton.setText(buttonText);
    }

    @Override
    public final void onDownloadProgress(DownloadInfo downloadInfo, int percent,
                                         long total, long current) {
        // post() runs the task on the UI thread; the callback's percent argument is handed on as
        // the task's action code.
        post(new ThreePicDownloadProgressTask(this, current, total, percent, downloadInfo));
    }


    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Binds the presenter each time the view returns to a window, pairing with the unbind in
        // onDetachedFromWindow.
        if (adController != null) {
            adController.bind(this);
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (adController != null) {
            adController.unbind();
        }
    }

    @Override
    public final void applyTheme(boolean nightMode) {
        Resources res = getResources();

        // The colors here are chosen by compactMode; nightMode itself is passed only to the image
        // view.
        labelView.setTextColor(res.getColorStateList(compactMode == 0 ? R.color.bs :
                R.color.c9));
        setBackgroundResource(compactMode == 0 ? R.drawable.cf : R.drawable.c);
        titleView.setTextColor(res.getColorStateList(compactMode == 0 ? R.color.nh :
                R.color.c3));
        descView.setTextColor(res.getColorStateList(R.color.bp));
        actionButton.setTextColor(res.getColorStateList(R.color.c9));
        // The icon is restored only if a left drawable is present, so call buttons stay text-only.
        if (actionButton.getCompoundDrawables()[0] != null) {
            actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.l0, 0, 0, 0);
        }

        imageView.setNightMode(nightMode);
    }

    public final void releaseAd() {
        // Only download ads have a presenter; for other ads this does nothing.
        if (adController != null) {
            adController.refreshDownloadInfo();
        }
    }

    public final void setAdImage(Image image) {
        imageView.setImage(image);
    }
}
