/*
 * Extends AsyncImageView with three additions: a gray color filter in night mode, an optional
 * stroked border, and a mobile-network check before images load. Construction reads border and
 * network options from XML attributes, decides night mode from the configuration and applies it.
 * Each image request first records its candidate URIs in pendingUris. setController then acts only
 * on a non-WiFi network in image load mode 2: it swaps in a controller with an empty URI unless
 * one of those URIs passes ImageUtils.isValidUri or 4G loading is allowed.
 */
package com.ss.android.article.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.support.a.a.AppHelpers;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.NetworkUtils;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.interfaces.SimpleDraweeControllerBuilder;
import com.ss.android.article.base.ResourceIds;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.Image;
import com.ss.android.image.ImageUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class NightModeAsyncImageView extends AsyncImageView {
    /**
     * Zero means no border is drawn, even when borderPaint exists.
     */
    private int borderColor;
    private Paint borderPaint;
    /**
     * True when loading over mobile data is allowed: in edit mode, or when the image config
     * enables 4G loading and the current network is 4G.
     */
    private boolean mobileDataLoad;
    /**
     * URIs of the latest request; setController scans them.
     */
    private ArrayList<Uri> pendingUris;
    /**
     * Whether setController applies the mobile-network check; true unless an XML attribute turns
     * it off.
     */
    private boolean useMobileCheck;

    public NightModeAsyncImageView(Context context) {
        super(context);
        this.pendingUris = new ArrayList();
        this.borderColor = 0;
        initAttrs(context, null);
    }

    public NightModeAsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pendingUris = new ArrayList();
        this.borderColor = 0;
        initAttrs(context, attrs);
    }

    public NightModeAsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.pendingUris = new ArrayList();
        this.borderColor = 0;
        initAttrs(context, attrs);
    }

    public NightModeAsyncImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        this.pendingUris = new ArrayList();
        this.borderColor = 0;
        initAttrs(context, null);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        boolean nightMode = false;
        // True only outside edit mode when the night bits of uiMode (mask 48,
        // Configuration.UI_MODE_NIGHT_MASK) equal 32 (UI_MODE_NIGHT_YES).
        if (!(isInEditMode() || (getResources().getConfiguration().uiMode & 48) != 32)) {
            nightMode = true;
        }
        int borderWidth = 0;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.nightModeImageAttrs);
            try {
                this.borderColor = a.getColor(ResourceIds.nightModeImageBorderColor, getResources().getColor(R.color.se));
                borderWidth = a.getDimensionPixelSize(ResourceIds.nightModeImageBorderWidth, 0);
                this.useMobileCheck = a.getBoolean(ResourceIds.nightModeImageCheckNetwork, true);
                boolean noBorder = a.getBoolean(ResourceIds.nightModeImageHideBorder, false);
                // A zero night-mode color or width falls back to the generic image border
                // attributes, whose defaults are R.color.se and zero width.
                if (this.borderColor == 0) {
                    this.borderColor = a.getColor(ResourceIds.imageBorderColor, getResources().getColor(R.color.se));
                }
                if (borderWidth == 0) {
                    borderWidth = a.getDimensionPixelSize(ResourceIds.imageBorderWidth, 0);
                }
                if (!noBorder) {
                    this.borderPaint = new Paint();
                    this.borderPaint.setColor(this.borderColor);
                    this.borderPaint.setStrokeWidth((float) borderWidth);
                    // Padding equal to the stroke width insets the image so it leaves room for the
                    // border drawn in onDraw.
                    setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
                    this.borderPaint.setStyle(Paint.Style.STROKE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Exceptions are caught above, so this recycle still runs when reading an attribute
            // fails.
            a.recycle();
        } else {
            this.useMobileCheck = true;
        }
        // Evaluated once at construction, so a later network change does not update it.
        this.mobileDataLoad = isInEditMode() || (AppSettings2.getInstance().getImageConfig().isLoadImage4G() && AppSettings2.getInstance().networkState.networkType == NetworkUtils.NetworkType.MOBILE_4G);
        setNightMode(nightMode);
    }

    @Override
    public final void setImageURI(Uri uri, @Nullable Object callerContext) {
        // Only this URI is kept; the list is rebuilt before the superclass call.
        this.pendingUris.clear();
        this.pendingUris.add(uri);
        super.setImageURI(uri, callerContext);
    }

    @Override
    public final void setImageWithListener(Image image, BaseControllerListener callerContext) {
        this.pendingUris.clear();
        // Null entries and entries with empty URLs are skipped; an empty url_list leaves
        // pendingUris empty, so setController finds no valid URI.
        if (!AppHelpers.isEmpty((Collection) image.url_list)) {
            for (Image.UrlItem urlItem : image.url_list) {
                if (!(urlItem == null || AppHelpers.isEmpty(urlItem.url))) {
                    this.pendingUris.add(Uri.parse(urlItem.url));
                }
            }
        }
        super.setImageWithListener(image, callerContext);
    }

    public final void setNightMode(boolean mode) {
        if (mode) {
            // Applied to the actual image only.
            getHierarchy().setActualImageColorFilter(UiUtils.getGrayFilter());
        } else {
            getHierarchy().setActualImageColorFilter((ColorFilter) null);
        }
        // When a border exists its paint takes R.color.ax in either mode, and the view is redrawn.
        if (this.borderColor != 0 && this.borderPaint != null) {
            int textColorValue = ContextCompat.getColor(getContext(), R.color.ax);
            this.borderPaint.setColor(textColorValue);
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.borderColor != 0 && this.borderPaint != null) {
            // The stroke is centered on the view bounds, so half its width lies outside the
            // canvas; the padding from initAttrs keeps the image clear of the inner half.
            canvas.drawRect(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), this.borderPaint);
        }
    }

    @Override
    public void setController(DraweeController controller) {
        if (!this.useMobileCheck) {
            super.setController(controller);
            return;
        }
        boolean hasValidUri = false;
        // The scan runs only when the network is not WiFi and imageLoadMode is 2. For example, on
        // 4G in mode 2 with one URI that fails isValidUri and mobileDataLoad false, the request is
        // replaced below.
        if (!(AppSettings2.getInstance().networkState.networkType == NetworkUtils.NetworkType.WIFI || AppSettings2.getInstance().imageLoadMode != 2)) {
            Iterator it = this.pendingUris.iterator();
            while (it.hasNext()) {
                if (ImageUtils.isValidUri((Uri) it.next())) {
                    hasValidUri = true;
                    break;
                }
            }
            if (!(hasValidUri || this.mobileDataLoad)) {
                // Built from the current builder with the old controller kept and an empty URI in
                // place of the requested one.
                controller = ((SimpleDraweeControllerBuilder) getControllerBuilder()).setOldController(getController()).setUri("").build();
            }
        }
        super.setController(controller);
    }
}
