/*
 * Text view whose background and text colour follow a Status value, and which paints a progress
 * bar behind its text while the status is DOWNLOADING or PAUSING. The bar is built on an offscreen
 * bitmap: updateCache fills it with a rounded rectangle in the base colour, then onDraw draws a
 * rectangle as wide as progress times the view width, using a SRC_IN paint. That way the reached
 * colour covers only pixels already inside the rounded shape. setProgress may be called from any
 * thread, while setStatus hands the change to a posted ProgressStateUpdater.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.essay.criticism.R;
import com.ss.android.res.Styleable;

public class ProgressTextView extends TextView {

    public static enum Status {
        IDLE, //未下载状态
        DOWNLOADING, // 下载中
        PAUSING, // 下载暂停
        FAILURE, //下载失败
        FINISH_INSTALL, //安装完成状态
        FINISH_OPEN, //打开状态
    }




    Paint basePaint;
    Paint progressPaint;
    RectF roundRect;
    RectF progressRect;
    /**
     * Offscreen bitmap holding the rounded base shape and the progress fill; updateCache recreates
     * it at the view's size, and onDraw copies it onto the screen canvas.
     */
    Bitmap cacheBitmap;
    Canvas cacheCanvas;

    Status status = Status.IDLE;
    float progress; // from 0.0 to 1.0
    /**
     * Corner radius of the rounded base shape, 6 dp by default; setRadius takes effect only at the
     * next updateCache.
     */
    private float radius = UIUtils.dip2Px(getContext(), 6);


    /**
     * The idleBackground styled attribute can replace this value in initAttrs.
     */
    private int idleBackgroundRes = R.drawable.ae;
    private int idleTextColorRes = R.color.b9;

    private int finishBackgroundRes = R.drawable.af;

    public ProgressTextView(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public ProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }


    /**
     * Only idleBackground is read from XML, falling back to R.drawable.ae, and recycle() comes
     * after that last read. The idle text, text colour and background are then applied, matching
     * the starting IDLE status.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, Styleable.ProgressTextView);
            idleBackgroundRes = ta.getResourceId(Styleable.ProgressTextView_idleBackground, R.drawable.ae);
            ta.recycle();
        }

        //init first
        setText(R.string.ey);
        setTextColor(getIdleTextColor());
        setBackgroundDrawable(getResources().getDrawable(idleBackgroundRes));

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(getReachedColor());
        progressPaint.setAlpha(255);
        // SRC_IN keeps the destination's alpha, so the progress colour appears only where the base
        // shape was drawn, and the rounded corners clip the bar.
        progressPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setColor(getBaseColor());
    }

    /**
     * Skipped while the view has no size, because a bitmap cannot have zero width or height. Each
     * call makes a new bitmap and rebinds the same Canvas to it. The base shape is drawn fresh, so
     * any earlier progress fill is gone.
     */
    final void updateCache() {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        cacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        if (cacheCanvas == null) {
            cacheCanvas = new Canvas(cacheBitmap);
        } else {
            cacheCanvas.setBitmap(cacheBitmap);
        }
        cacheCanvas.drawRoundRect(roundRect, radius, radius, basePaint);
    }

    /**
     * Refreshes both paints, then updates the view for the current status. IDLE and FAILURE get
     * the idle background, DOWNLOADING and PAUSING rebuild the cache bitmap for the bar, and
     * FINISH_INSTALL and FINISH_OPEN get the finish background; invalidate() then redraws.
     */
    public final void updateAppearance() {
        this.basePaint.setColor(getBaseColor());
        this.progressPaint.setColor(getReachedColor());
        // Set again after setColor, because setColor replaces the paint's alpha with the colour's
        // own.
        this.progressPaint.setAlpha(255);

        switch (status) {
            case IDLE:
            case FAILURE:
                setBackgroundDrawable(getIdleBackground());
                setTextColor(getIdleTextColor());
                break;
            case DOWNLOADING:
            case PAUSING:
                updateCache();
                setTextColor(getDownloadTextColor());
                break;
            case FINISH_INSTALL:
            case FINISH_OPEN:
                setBackgroundDrawable(getFinishBackGround());
                setTextColor(getDownloadTextColor());
                break;
        }


        invalidate();
    }

    /**
     * Colour of the unfilled part of the bar. This and the other protected getters can be
     * overridden to restyle the view, and updateAppearance reads them again on each call.
     */
    protected int getBaseColor() {
        return getResources().getColor(R.color.b);
    }

    protected int getDownloadTextColor() {
        return getResources().getColor(R.color.cc);
    }

    protected Drawable getFinishBackGround() {
        return getResources().getDrawable(finishBackgroundRes);
    }

    protected Drawable getIdleBackground() {
        return getResources().getDrawable(idleBackgroundRes);
    }

    protected int getIdleTextColor() {
        return getResources().getColor(idleTextColorRes);
    }

    protected int getReachedColor() {
        return getResources().getColor(R.color.at);
    }

    public Status getStatus() {
        return status;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if ((status == Status.DOWNLOADING || status == Status.PAUSING)) {
            // The bar is drawn before super.onDraw, so the text paints over it. Example: width 200
            // px with progress 0.25 fills the left 50 px.
            progressRect.right = getWidth() * progress;
            progressRect.bottom = getHeight();
            // The cache is rebuilt lazily when roundRect is missing, has zero size, or no bitmap
            // exists yet, as on the first downloading frame.
            if (roundRect == null || roundRect.bottom == 0 || roundRect.right == 0 || cacheBitmap == null) {

                if (roundRect == null) {
                    roundRect = new RectF(0, 0, getWidth(), getHeight());
                } else {
                    roundRect.right = getWidth();
                    roundRect.bottom = getHeight();
                }
                updateCache();
            }
            // These null checks cover updateCache returning early while the view has no size.
            if (cacheCanvas != null) {
                cacheCanvas.drawRect(progressRect, progressPaint);
            }
            if (cacheBitmap != null) {
                canvas.drawBitmap(cacheBitmap, 0, 0, null);
            }
        }
        super.onDraw(canvas);
    }


    /**
     * Sets the download progress and redraws the view.
     * @param progress from 0.0 to 1.0
     */
    public void setProgress(float progress) {
        this.progress = progress;
        // invalidate() may only be called on the UI thread; other threads use postInvalidate(),
        // which schedules the redraw there.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setStatus(Status status) {
        // Posting defers the change to the UI thread's message queue, and this method does not set
        // the status field itself, so getStatus still returns the old value when this returns.
        post(new ProgressStateUpdater(this, status));
    }
}
