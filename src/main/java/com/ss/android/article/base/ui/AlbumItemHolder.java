/*
 * Holds the views and sizing data for one album list row; the adapter fills it in and reuses it
 * when a row is recycled. Images are first attached to their views as tags under R.id.bj, by
 * setImage or directly by the adapter. Later, bindTaggedImages reads those tags back, hands them
 * to the loaders and clears them. The single cover goes through the secondary loader, and the
 * three strip images and the small cover go through the main loader.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.sdk.account.AccountManager;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.common.util.NetworkMonitor;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.loader.ImageLoader2;
import com.ss.android.image.model.ImageInfo;

public final class AlbumItemHolder {
    public View rootView;

    public TextView titleView;
    public ImageView playIcon;
    public View extraView;
    public NightModeAsyncImageView imageLeft;
    public NightModeAsyncImageView imageCenter;
    public NightModeAsyncImageView imageRight;

    public ViewGroup bottomContainer;
    public NightModeAsyncImageView singleCover;
    public NightModeAsyncImageView coverImage;
    public DrawableButton leftButton;
    public DrawableButton rightButton;
    public TextView sourceView;
    public TextView timeView;
    public ImageView iconView;

    /**
     * Left, center and right in that order. bindTaggedImages walks indexes 0 to 2, so this must
     * hold at least three views.
     */
    public ImageView[] imageViews;
    
    public final Resources resources;
    
    public final int coverWidth;
    public final int coverHeight;
    
    int screenWidth;
    int maxCoverHeight;
    
    private ImageLoader2 imageLoader;
    private ImageLoader2 secondaryImageLoader;
    
    public Context context;
    NetworkMonitor mediaHelper;
    AppSettings2 appConfig;
    
    public Article item;

    /**
     * The night mode this row was last styled for. The adapter restyles only when it differs from
     * the current setting, so a new holder is first restyled when it is bound in night mode.
     */
    boolean nightMode = false;
    /**
     * Set by the adapter when the small cover is shown, and read to decide whether the title keeps
     * right padding for it.
     */
    boolean showCover = false;
    final View.OnClickListener clickListener = new AlbumItemClickListener(this);
    long currentItemId;
    int albumType;

    /**
     * Title sizes indexed by the font size setting. The adapter maps any index outside 0..3 to 0,
     * so 17 is the fallback.
     */
    static int [] textSizes = new int[]{17, 16, 18, 19};
    public AlbumItemHolder(Context context, 
            NetworkMonitor mediaHelper, 
            ImageLoader2 imageLoader, 
            ImageLoader2 secondaryImageLoader,
            int coverWidth, 
            int coverHeight, 
            int screenWidth, 
            int maxCoverHeight) {
        this.context = context;
        this.mediaHelper = mediaHelper;
        AccountManager.getInstance();
        appConfig = AppSettings2.getInstance();
        resources = context.getResources();
        
        this.coverWidth = coverWidth;
        this.coverHeight = coverHeight;
        this.screenWidth = screenWidth;
        this.maxCoverHeight = maxCoverHeight;
        
        this.imageLoader = imageLoader;
        this.secondaryImageLoader = secondaryImageLoader;
    }

    /**
     * Returns the image tagged on a view, but only while the view is VISIBLE. A null, hidden or
     * gone view, or a tag that is not an ImageInfo, gives null, so bindTaggedImages skips it.
     */
    private static ImageInfo getTaggedImageInfo(ImageView view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }

        Object obj = view.getTag(R.id.bj);

        return obj instanceof ImageInfo ? (ImageInfo)obj : null;
    }

    /**
     * Only positive sizes are applied. Passing 0 keeps that side's current value, which the
     * adapter uses to change only the single cover's height. A view without layout params is left
     * as it is.
     */
    static void setSize(ImageView imageView, int width, int height) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params == null) return;
        if (width > 0) {
            params.width = width;
        }
        if (height > 0) {
            params.height = height;
        }
        imageView.setLayoutParams(params);
    }

    /**
     * Needs a non-null image with a key to show the view. Then the view is made VISIBLE, enabled,
     * tagged for bindTaggedImages, and its background is reset to level 0. Otherwise the view
     * becomes INVISIBLE, so it keeps its space in the row.
     */
    static void setImage(NightModeAsyncImageView imageView, ImageInfo image) {
        android.support.a.a.AppHelpers.bindImage(imageView, image);
        if (image != null && image.mKey != null) {
            UIUtils.setViewVisibility(imageView, View.VISIBLE);
            imageView.setEnabled(true);
            imageView.setTag(R.id.bj, image);
            Drawable background = imageView.getBackground();
            if (background != null) {
                background.setLevel(0);
            }
        } else {
            imageView.setTag(null);
            UIUtils.setViewVisibility(imageView, View.INVISIBLE);
        }
    }

    /**
     * Must run after all images for this bind have been tagged. The strip images load only while
     * extraView is visible.
     */
    void bindTaggedImages() {
        ImageInfo tag = getTaggedImageInfo(singleCover);
        if (tag != null && secondaryImageLoader != null) {
            secondaryImageLoader.bindImage(singleCover, tag, false);
        }

        if (imageLoader != null && extraView.getVisibility() == View.VISIBLE && imageViews != null) {
            for (int i = 0; i < 3; i++) {
                tag = getTaggedImageInfo(imageViews[i]);
                if (tag != null) {
                    imageLoader.bindImage(imageViews[i], tag, false);
                }
            }
        }

        if (imageLoader != null) {
            tag = getTaggedImageInfo(coverImage);
            if (tag != null) {
                imageLoader.bindImage(coverImage, tag, false);
            }
        }

        // All five tags are cleared, so a later bind of this recycled row loads only the images it
        // tags again.
        imageLeft.setTag(R.id.bj, null);
        imageCenter.setTag(R.id.bj, null);
        imageRight.setTag(R.id.bj, null);
        coverImage.setTag(R.id.bj, null);
        singleCover.setTag(R.id.bj, null);
    }
}
