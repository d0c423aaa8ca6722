/*
 * Shows one large-picture ad in the detail view and keeps its action button in step with a
 * download. bindData branches on the AdItem subtype: a VideoItem gets a DetailAdPresenter
 * (adController) and a download button, a VideoCell in compact mode shows an extra info row, and a
 * VideoCallCell shows a call button when it has both a phone number and button text. The presenter
 * is bound while this view is attached to a window and unbound when it is detached, and it reports
 * back through onDownloadStatus and onDownloadProgress. The package-private fields are read by the
 * click listeners and by DownloadProgressTask.
 */
package com.ss.android.article.base.feature.detail2.ad.layout;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.article.base.feature.detail2.ad.AdEventTracker;
import com.ss.android.article.base.feature.detail2.ad.download.DetailAdPresenter;
import com.ss.android.article.base.feature.detail2.widget.ProgressTextView;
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
 * 大图广告
 *
 */
public final class DetailAdLargePicLayout extends DetailBaseItemView implements DownloadStatusListener {

    /**
     * Checked against the installed apps when a download finishes, to choose between the open and
     * install states.
     */
    String                packageName;
    /**
     * Non-null only after a VideoItem was bound; the click listeners check it to choose between
     * starting a download and opening the ad link.
     */
    DetailAdPresenter         adController;
    long                  adId;
    ProgressTextView      progressButton;

    /**
     * Created anew on each bindData and used to report that the install finished.
     */
    private AdEventTracker downloadHelper;
    JSONObject logExtraJson;
    private NightModeAsyncImageView imageView; // 广告主图
    private TextView titleView; // 广告商标题
    private EllipsisTextView descView; // 广告描述文字
    private TextView labelView; // 广告标签文字

    private ViewGroup extraContainer; // 广告额外信息
    private TextView extraTitleView; // 额外标题
    private TextView extraDescView; // 额外描述
    private View dividerView; // 广告上、下线

    /**
     * Both sizes are in pixels; imageWidth is written only by computeImageHeight and keeps its
     * earlier value when an image has a zero dimension.
     */
    private int         imageHeight; // 设置主图高度
    private int imageWidth; // 设置主图宽度

    public DetailAdLargePicLayout(Context context) {
        super(context);
    }

    public DetailAdLargePicLayout(Context context, byte unused) {
        super(context, (byte) 0);
    }

    /**
     * Only positive sizes are applied, so a 0 from computeImageHeight keeps the current layout
     * size; nothing happens if the image view has no layout params yet.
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

    /**
     * 按屏幕宽度计算主图宽度, 并按原图比例计算主图高度
     * @param width 图片宽度
     * @param height 图片高度
     * @return 实际的图片高度
     */
    private int computeImageHeight(int width, int height) {
        int realImageHeight = 0;
        // A zero width or height returns 0 and leaves imageWidth untouched, which also avoids
        // dividing by zero.
        if (width != 0 && height != 0) {
            float padding = getResources().getDimension(R.dimen.ae);
            // The padding is truncated to int before doubling: a 1080 px screen with a 15.6 px
            // dimension gives 1080 - 15 * 2 = 1050, and a 600 by 300 image then gets 1050 * 300 /
            // 600 = 525 px of height, with integer division truncating.
            imageWidth = getResources().getDisplayMetrics().widthPixels - (int)padding * 2;
            realImageHeight = imageWidth * height / width;
        }
        return realImageHeight;
    }

    @Override
    public final void initViews() {
        super.initViews();

        // compactMode 0 and 1 get different backgrounds; any other value keeps the background from
        // the layout.
        if (compactMode == 0) {
            this.setBackgroundResource(R.drawable.cf);
        } else if (compactMode == 1) {
            setBackgroundResource(R.color.se);
        }

        // 主图片布局
        imageView = (NightModeAsyncImageView) findViewById(R.id.ks);

        // 广告商标题
        titleView = (TextView) findViewById(R.id.kk);

        // 广告描述
        descView = (EllipsisTextView) findViewById(R.id.ke);

        // 下载按钮
        progressButton = (ProgressTextView) findViewById(R.id.km);

        // 广告标签
        labelView = (TextView) findViewById(R.id.kl);

        // 广告上、下线
        dividerView = findViewById(R.id.kj);
    }

    /**
     * 更新ad布局
     * @param info 广告数据
     */
    public final void bindData(AdItem info) {
        // A null item leaves the view showing whatever it last bound.
        if (info == null) {
            return;
        }

        adId = info.adId;
        try {
            // The extra log data is wrapped as a "log_extra" entry; if put fails, only the stack
            // trace is printed and the object stays empty.
            logExtraJson = new JSONObject();
            logExtraJson.put("log_extra", info.logExtra);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        packageName = info.packageName;
        downloadHelper = new AdEventTracker(info);
        // A presenter from an earlier bind is unbound here only while attached, because
        // onDetachedFromWindow has already unbound it otherwise. It is then cleared, so
        // non-download items fall back to opening their link.
        if (adController != null && getWindowToken() != null) {
            adController.unbind();
        }
        adController = null;
        // 下载类广告
        if (info instanceof VideoItem) {
            VideoItem adInfo = (VideoItem) info;
            adController = new DetailAdPresenter(getContext(), adInfo);

            // 显示下载按钮
            progressButton.setVisibility(VISIBLE);
            descView.setText(adInfo.description);
            // An empty label leaves the text the view already had, which matters when the view is
            // bound again.
            if (!android.support.a.a.AppHelpers.isEmpty(adInfo.label)) {
                labelView.setText(adInfo.label);
            }

            // Falls back to a string resource when the ad supplies no button text.
            progressButton.setText(android.support.a.a.AppHelpers.isEmpty(adInfo.buttonText) ?
                    getResources().getString(R.string.ey) : adInfo.buttonText);
            progressButton.setOnClickListener(new ProgressClickListener(this));

            titleView.setText(adInfo.appName);

            // With no image, the size and picture stay as they were.
            if (adInfo.image != null) {
                imageHeight = computeImageHeight(adInfo.image.mWidth, adInfo.image.mHeight);
                setImageSize(imageWidth, imageHeight);
                setAdImage(android.support.a.a.AppHelpers.toImage(adInfo.image));
            }

            // If the view is not attached yet, onAttachedToWindow does the bind instead, so the
            // presenter is bound once either way.
            if (getWindowToken() != null) {
                adController.bind(this);
            }

        } else if (info instanceof VideoCell) {
            VideoCell adInfo = (VideoCell) info;
            // Outside compact mode, or with no image URL, a VideoCell changes nothing here; only
            // the card click listener below is set.
            if (compactMode == 1 && adInfo.imageUrl != null) {
                imageView.setUrl(adInfo.imageUrl);
                imageHeight = computeImageHeight(adInfo.imageWidth, adInfo.imageHeight);
                setImageSize(imageWidth, imageHeight);
                dividerView.setVisibility(GONE);

                // 更新额外信息
                extraContainer = (ViewGroup) findViewById(R.id.kn);
                extraContainer.setVisibility(VISIBLE);
                extraTitleView = (TextView) findViewById(R.id.ko);
                extraDescView = (TextView) findViewById(R.id.kp);

                descView.setText(adInfo.title);
                if (!android.support.a.a.AppHelpers.isEmpty(adInfo.label2)) {
                    extraTitleView.setText(adInfo.label2);
                }
                extraDescView.setText(adInfo.sourceName);
            }

        } else if (info instanceof VideoCallCell) {
            VideoCallCell adInfo = (VideoCallCell) info;

            dividerView.setVisibility(VISIBLE);
            // 标签
            if (!android.support.a.a.AppHelpers.isEmpty(adInfo.label3)) {
                labelView.setText(adInfo.label3);
            }
            imageHeight = computeImageHeight(adInfo.imageWidth, adInfo.imageHeight);
            setImageSize(imageWidth, imageHeight);
            titleView.setText(adInfo.sourceName);
            descView.setText(adInfo.title);
            imageView.setUrl(adInfo.imageUrl);
            // The call button is shown only when both the phone number and the button text are
            // present; otherwise it is hidden.
            if (!TextUtils.isEmpty(adInfo.phoneNumber) && !TextUtils.isEmpty(adInfo.buttonText)) {
                progressButton.setText(adInfo.buttonText);
                progressButton.setOnClickListener(new LargePicCallClickListener(this, adInfo));
            } else {
                progressButton.setVisibility(GONE);
            }
        }

        // Set on every non-null bind, replacing the previous listener with one for the new item.
        setOnClickListener(new DetailAdClickListener(this, info));
    }

    @Override
    public final int getLayoutRes() {
        // compactMode 0 uses one layout and any other value the other; both must contain the ids
        // looked up in initViews.
        return compactMode == 0 ? R.layout.dr :
                R.layout.ay;
    }

    @Override
    public final void onDownloadStatus(DownloadInfo downloadInfo) {
        // Null info resets the button to idle.
        if (downloadInfo == null) {
            progressButton.setStatus(ProgressTextView.Status.IDLE);
            return;
        }

        // Fraction of bytes received, passed to setProgress: for example, 3 MB of 12 MB gives
        // 0.25.
        float progress = (float)downloadInfo.currentBytes / (float)downloadInfo.totalBytes;

        // Codes 1 and 2 show downloading progress, 4 shows paused progress, 8 shows open or
        // install depending on whether the package is installed, and 16 shows failure; any other
        // code is only logged.
        switch (downloadInfo.status) {
            case 1:
            case 2:
                progressButton.setStatus(ProgressTextView.Status.DOWNLOADING);
                progressButton.setProgress(progress);
                break;

            case 4:
                progressButton.setStatus(ProgressTextView.Status.PAUSING);
                progressButton.setProgress(progress);
                break;

            case 8:
                if (ArticleFilter.isAppInstalled(getContext(), packageName)) {
                    progressButton.setStatus(ProgressTextView.Status.FINISH_OPEN);
                    // Install completion is reported each time a status of 8 arrives while the
                    // package is installed.
                    downloadHelper.trackInstallFinish("detail_download_ad");
                } else {
                    progressButton.setStatus(ProgressTextView.Status.FINISH_INSTALL);
                }
                break;

            case 16:
                progressButton.setStatus(ProgressTextView.Status.FAILURE);
                break;

            default:
                LogUtil.debugWithTag("DetailAdLargePicLayout", "download short info error!");
                break;
        }
    }

    @Override
    public final void onDownloadProgress(DownloadInfo downloadInfo, int percent,
                                         long total, long current) {
        // post() runs the task on the UI thread after any pending view work; the callback's
        // percent argument is handed on as the task's action code.
        post(new DownloadProgressTask(this, current, total, percent, downloadInfo));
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

        // The colors and drawables here are chosen by compactMode; nightMode itself is passed only
        // to the image view.
        titleView.setTextColor(res.getColorStateList(compactMode == 0 ? R.color.bp :
                R.color.bz));
        descView.setTextColor(res.getColorStateList(R.color.nh));
        labelView.setTextColor(res.getColorStateList(compactMode == 0 ? R.color.bs :
                R.color.c9));
        setBackgroundResource(compactMode == 0 ? R.drawable.cf : R.drawable.c);

        int resId = compactMode == 0 ? R.drawable.z : R.drawable.ht;
        dividerView.setBackgroundResource(resId);

        progressButton.updateAppearance();
        imageView.setNightMode(nightMode);
        // Null unless a VideoCell was bound with compactMode 1, hence the guards on both extra
        // views.
        if (extraTitleView != null) {
            extraTitleView.setTextColor(res.getColorStateList(R.color.c9));
        }
        if (extraDescView != null) {
            extraDescView.setTextColor(res.getColorStateList(R.color.c3));
        }
    }

    public final void releaseAd() {
        // Only download ads have a presenter; for other ads this does nothing.
        if (adController != null) {
            adController.refreshDownloadInfo();
        }
    }

    public final void setAdImage(Image image) {
        // initViews must have run first, or imageView is still null.
        imageView.setImage(image);
    }
}
