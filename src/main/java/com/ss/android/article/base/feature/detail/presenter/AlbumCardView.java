/*
 * Drives a tappable album card on an article detail page. bindViews finds the card's child views
 * and sizes the cover, bindAlbum fills them from an ArticleInfo2 and applies text size and night
 * mode, and a click logs an event and opens a VideoAlbumDialog. bindViews must run before
 * bindAlbum or applyNightMode, because both write to the views it finds. The loaders, paddings and
 * displayHelper are kept only to be passed to the dialog, while the cover size is used both for
 * the cover view and for the dialog.
 */
package com.ss.android.article.base.feature.detail.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.detail2.DetailView;
import com.ss.android.article.base.feature.model.ArticleInfo2;
import com.ss.android.article.base.ui.VideoAlbumDialog;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.NetworkMonitor;
import com.ss.android.essay.criticism.R;
import com.ss.android.theme.NightModeHelper;
import com.ss.android.image.loader.ImageLoader2;
import com.ss.android.image.model.ImageInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class AlbumCardView {
    private Context context;
    public View rootView;
    private ImageView coverIcon;
    private TextView titleView;
    private TextView subtitleView;
    private TextView descView;
    private TextView countView;
    private TextView durationView;
    /**
     * Holds the night mode last applied to the views. It starts false, so in day mode the first
     * applyNightMode call changes nothing.
     */
    private boolean nightMode = false;
    private NightModeAsyncImageView coverImageView;
    /**
     * Created when the card is built; bindViews attaches it to the root view.
     */
    private final View.OnClickListener clickListener = new AlbumClickListener(this);
    private final NetworkMonitor displayHelper;
    private ArticleInfo2 albumInfo;
    private AppSettings2 appSettings;
    private final Resources resources;
    private long subjectId;
    private final int coverWidth;
    private final int coverHeight;
    private final int paddingBottom;
    private final int paddingTop;
    private ImageLoader2 coverLoader;
    private ImageLoader2 thumbLoader;

    public AlbumCardView(Context context, NetworkMonitor displayHelper, ImageLoader2 coverLoader, ImageLoader2 thumbLoader, int coverWidth, int coverHeight, int paddingTop, int paddingBottom) {
        this.context = context;
        this.displayHelper = displayHelper;
        this.appSettings = AppSettings2.getInstance();
        this.resources = context.getResources();
        this.coverWidth = coverWidth;
        this.coverHeight = coverHeight;
        this.paddingBottom = paddingBottom;
        this.paddingTop = paddingTop;
        this.coverLoader = coverLoader;
        this.thumbLoader = thumbLoader;
    }

    public final void applyNightMode() {
        // Restyles only when the global night mode differs from the cached flag, so repeated calls
        // cost little.
        if (this.nightMode != AppSettings2.isNightMode()) {
            this.nightMode = AppSettings2.isNightMode();
            NightModeHelper.setNightMode(this.rootView, this.nightMode);
            if (0L > 0L) {
                this.titleView.setTextColor(this.resources.getColor(R.color.c1));
            } else {
                this.titleView.setTextColor(this.resources.getColor(R.color.bz));
            }
            this.coverIcon.setImageResource(R.color.g8);
            this.subtitleView.setTextColor(this.resources.getColorStateList(R.color.c9));
            this.subtitleView.setBackgroundResource(R.drawable.g6);
            this.descView.setTextColor(this.resources.getColorStateList(R.color.c3));
            this.countView.setTextColor(this.resources.getColorStateList(R.color.c3));
            this.durationView.setTextColor(this.resources.getColorStateList(R.color.bs));
            this.durationView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.k2);
        }
    }

    public final void bindViews(View albumView) {
        this.rootView = albumView.findViewById(R.id.dy);
        this.coverIcon = (ImageView) albumView.findViewById(R.id.p);
        this.titleView = (TextView) albumView.findViewById(R.id.en);
        this.coverImageView = (NightModeAsyncImageView) albumView.findViewById(R.id.z_);
        this.durationView = (TextView) albumView.findViewById(R.id.a18);
        this.descView = (TextView) albumView.findViewById(R.id.zd);
        this.countView = (TextView) albumView.findViewById(R.id.xb);
        this.subtitleView = (TextView) albumView.findViewById(R.id.zc);
        // Overrides the cover's layout size only for positive dimensions, so zero or a negative
        // value keeps the layout's own width or height. Nothing changes when the view has no
        // layout params.
        ImageView imageView = this.coverImageView;
        int i = this.coverWidth;
        int i2 = this.coverHeight;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (layoutParams != null) {
            if (i > 0) {
                layoutParams.width = i;
            }
            if (i2 > 0) {
                layoutParams.height = i2;
            }
            imageView.setLayoutParams(layoutParams);
        }
        this.rootView.setOnClickListener(this.clickListener);
    }

    public final void bindAlbum(ArticleInfo2 album, long subjectId) {
        int index = 0;
        // A null album leaves both the views and the stored album and subject id untouched.
        if (album != null) {
            this.albumInfo = album;
            this.subjectId = subjectId;
            if (this.albumInfo != null) {
                this.titleView.setText(albumInfo.title);
                this.titleView.setTextColor(this.resources.getColorStateList(0L > 0L ? R.color.c1 : R.color.bz));
                this.titleView.setEnabled(0L <= 0L);
                // countView shows the formatted comment count followed by a string resource, while
                // durationView shows the same count without it.
                this.countView.setText(UIUtils.formatCount(albumInfo.commentCount) + this.context.getString(R.string.b_));
                this.descView.setText(this.albumInfo.source);
                this.durationView.setText(UIUtils.formatCount(this.albumInfo.commentCount));
                this.subtitleView.setText(this.albumInfo.showTag);
            }
            // The cover is rebound only when the album carries a middle image; otherwise the view
            // keeps whatever it showed before.
            ImageInfo imageInfo = this.albumInfo.middleImage;
            if (imageInfo != null) {
                android.support.a.a.AppHelpers.bindImage(this.coverImageView, imageInfo);
            }
            // A text size index outside 0..3 falls back to 0 before it indexes the size table; for
            // example, a stored index of 5 uses entry 0.
            int i2 = this.appSettings.textSizeIndex;
            if (i2 < 0 || i2 > 3) {
                i2 = index;
            }
            this.titleView.setTextSize(TextSizesAlt.textSizesAlt[i2]);
            // Runs last and may overwrite the title color set above when the night mode changed
            // since the previous call.
            applyNightMode();
        }
    }

    /**
     * Does nothing for a null view. Any failure in logging or opening the dialog is caught and
     * printed, so the exception does not leave the click.
     */
    public final void onAlbumClick(View v) {
        if (v != null) {
            try {
                // Attaches the video subject id as a JSON extra only when it is positive;
                // otherwise the same event is logged without extras.
                if (this.albumInfo.videoSubjectId > 0) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("video_subject_id", this.albumInfo.videoSubjectId);
                    } catch (JSONException e) {
                    }
                    EventLogger.logEvent(this.context, "video", "detail_click_album", this.albumInfo.mediaId, 0L, obj);
                } else {
                    EventLogger.logEvent(this.context, "video", "detail_click_album", this.albumInfo.mediaId, 0L);
                }
                if (!(this.albumInfo == null || this.albumInfo.detailInfo == null)) {
                    this.albumInfo.detailInfo.onStateChanged(true);
                }
                // The dialog opens only when the hosting context is a DetailView. The cast to
                // Activity needs that context to be an Activity too, and a failing cast lands in
                // the catch below.
                if (this.context instanceof DetailView) {
                    int displayMode = ((DetailView) this.context).getDisplayMode();
                    // Gives the height left for the dialog: screen height minus the view's
                    // display-mode value minus the status bar, for example 1920 - 600 - 60 = 1260.
                    displayMode = (UIUtils.getScreenHeight(this.context) - displayMode) - UIUtils.getStatusBarHeight(this.context);
                    final VideoAlbumDialog albumDialog = new VideoAlbumDialog((Activity) this.context, this.displayHelper, this.coverLoader, this.thumbLoader, this.coverWidth, this.coverHeight, this.paddingTop, this.paddingBottom, this.subjectId, displayMode, this.albumInfo);
                    albumDialog.getContentRoot().setMinimumHeight(albumDialog.initialPosition);
                    albumDialog.show();
                }
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        }
    }
}
