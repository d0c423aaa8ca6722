/*
 * Draws the drawable through one matrix built from two. baseMatrix fits the image to the view and
 * is rebuilt on each size or image change; suppMatrix holds the user's zoom and pan on top of it.
 * Pinch, scroll and the animated zoomTo all change suppMatrix. center() then pulls the image back
 * over the view, and applyMatrix() sets base-then-supp on the ImageView. Touches go to the scale
 * detector and, outside a pinch, to a gesture detector that feeds the click and double-tap
 * listeners.
 */
package com.ss.android.common.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.ss.android.common.imagezoom.easing.Easing;

/**
 * An image view the user can zoom (pinch, double tap) and pan. The image first fits the view
 * (fitToWidth: fills the width, from the top). A single tap goes to the click listener.
 */
public class ImageViewTouch extends ImageView {
    /**
     * This is the upper bound of a pinch zoom relative to the fitted size; the lower bound is 1,
     * so pinching never shrinks the image below its fit.
     */
    private static final float MAX_SCALE = 4f;

    /** Told of a double tap; DoubleTapZoomListener zooms in and back out. */
    public interface OnDoubleTapListener {
        void onDoubleTap(ImageViewTouch view, float x, float y);
    }

    /** Toggles between the fitted size and twice that, around the tapped point. */
    public static class DoubleTapZoomListener implements OnDoubleTapListener {
        private final Object tag;

        public DoubleTapZoomListener(Object tag) {
            this.tag = tag;
        }

        public Object getTag() {
            return tag;
        }

        @Override
        public void onDoubleTap(ImageViewTouch view, float x, float y) {
            // The 1.01 margin counts a scale left just above 1 by float rounding as unzoomed;
            // anything larger animates back to 1, otherwise to 2, over 300 ms around the tap.
            view.zoomTo(view.getScale() > 1.01f ? 1f : 2f, x, y, 300f);
        }
    }

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] values = new float[9];
    private boolean fitToWidth;
    private OnClickListener clickListener;
    private OnDoubleTapListener doubleTapListener;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ImageViewTouch(Context context) {
        super(context);
        init(context);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector's factor is applied to the current zoom, clamped to [1, MAX_SCALE],
                // and turned back into a relative factor: at zoom 3.5 with factor 1.5, 5.25 clamps
                // to 4, so the scale is 4/3.5, about 1.14.
                float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor()));
                postScale(target / getScale(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onClick(ImageViewTouch.this);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapListener != null) {
                    doubleTapListener.onDoubleTap(ImageViewTouch.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Pans only while zoomed. GestureDetector gives the distance as the previous
                // position minus the current one, so translating by its negative makes the image
                // follow the finger; center() then stops it at the image edges.
                if (getScale() > 1f) {
                    suppMatrix.postTranslate(-dx, -dy);
                    center();
                    applyMatrix();
                }
                return true;
            }
        });
    }

    public void setFitToWidth(boolean fit) {
        this.fitToWidth = fit;
        resetBase();
    }

    /** Fits the whole image into the view (the opposite of fitToWidth). */
    public void setFitToScreen(boolean fit) {
        setFitToWidth(!fit);
    }

    public void setMyOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setDoubleTapListener(OnDoubleTapListener listener) {
        this.doubleTapListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image starts unzoomed; onSizeChanged, by contrast, rebuilds only the base and
        // keeps the zoom.
        suppMatrix.reset();
        resetBase();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
    }

    /** Drops the image (the bitmap is the caller's to recycle). */
    public void releaseImageBitmap(Bitmap unused) {
        setImageDrawable(null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetBase();
    }

    private void resetBase() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        int vw = getWidth();
        int vh = getHeight();
        // Without a drawable, a laid-out view or positive intrinsic sizes, the base stays identity
        // and only the display matrix is refreshed.
        if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            applyMatrix();
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        // Example: a 1000x2000 image in a 500x800 view gets scale 0.5 with fitToWidth (500x1000,
        // top-aligned since 1000 > 800, x offset 0), and min(0.5, 0.4) = 0.4 otherwise (400x800, x
        // offset 50).
        float scale = fitToWidth ? vw / dw : Math.min(vw / dw, vh / dh);
        baseMatrix.postScale(scale, scale);
        float top = fitToWidth && dh * scale > vh ? 0 : (vh - dh * scale) / 2f;
        baseMatrix.postTranslate((vw - dw * scale) / 2f, top);
        applyMatrix();
    }

    private void applyMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        setImageMatrix(displayMatrix);
    }

    /** The zoom over the fitted size (1 = fitted). */
    public float getScale() {
        suppMatrix.getValues(values);
        // Because baseMatrix is left out, this is the zoom relative to the fit; suppMatrix only
        // ever gets scales and translations here, so MSCALE_X is that zoom.
        return values[Matrix.MSCALE_X];
    }

    private void postScale(float factor, float x, float y) {
        suppMatrix.postScale(factor, factor, x, y);
        center();
        applyMatrix();
    }

    /** Keeps the image over the view: no gap at an edge while it is larger than the view. */
    private void center() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(suppMatrix);
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        m.mapRect(r);
        float dx = 0;
        float dy = 0;
        int vw = getWidth();
        int vh = getHeight();
        // On each axis, an image no wider than the view is centred, and a wider one is shifted
        // only to close a gap: in a 500-wide view, a 1000-wide image at left 30 moves by -30.
        if (r.width() <= vw) {
            dx = (vw - r.width()) / 2f - r.left;
        } else if (r.left > 0) {
            dx = -r.left;
        } else if (r.right < vw) {
            dx = vw - r.right;
        }
        if (r.height() <= vh) {
            dy = (vh - r.height()) / 2f - r.top;
        } else if (r.top > 0) {
            dy = -r.top;
        } else if (r.bottom < vh) {
            dy = vh - r.bottom;
        }
        suppMatrix.postTranslate(dx, dy);
    }

    public void zoomTo(float scale, float durationMs) {
        zoomTo(scale, getWidth() / 2f, getHeight() / 2f, durationMs);
    }

    /** Animates the zoom to scale around (x, y). */
    public void zoomTo(final float scale, final float x, final float y, final float durationMs) {
        final float start = getScale();
        final long startTime = SystemClock.uptimeMillis();
        post(new Runnable() {
            @Override
            public void run() {
                // Elapsed time is clamped to the duration, so the last frame is computed at
                // exactly durationMs. Each frame scales by the ratio of the eased target to the
                // current zoom rather than stacking factors.
                float t = Math.min(durationMs, SystemClock.uptimeMillis() - startTime);
                float target = start + (float) Easing.easeOutCubic(t, scale - start, durationMs);
                postScale(target / getScale(), x, y);
                if (t < durationMs) {
                    post(this);
                }
            }
        });
    }

    /** Whether the zoomed image can still move for a horizontal drag of dx. */
    public boolean canScroll(int dx) {
        Drawable d = getDrawable();
        if (d == null || getScale() <= 1.01f) {
            return false;
        }
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(suppMatrix);
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        m.mapRect(r);
        // A positive dx asks whether the left edge is still beyond the view's left side; zero or a
        // negative dx asks whether the right edge is past the view's width.
        if (dx > 0) {
            return r.left < 0;
        }
        return r.right > getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // The gesture detector is skipped during a pinch, so two fingers are not also read as a
        // scroll or a tap; returning true keeps the rest of the gesture coming to this view.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
