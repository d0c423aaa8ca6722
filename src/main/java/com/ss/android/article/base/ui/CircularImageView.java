/*
 * Renders the image as a circle: whatever bitmap or drawable is set is turned into a Bitmap and
 * wrapped in a clamped BitmapShader, and a filled circle is painted with it, with an optional
 * stroked border circle on top. The shader's matrix scales the bitmap to cover the inset rectangle
 * and centers it, like center crop. Each image setter, size change and border width change
 * rebuilds the shader and radii through updateShader from the current view size. onDraw only
 * paints circles with the values updateShader left behind. Setters reached before the constructor
 * body finishes set pendingUpdate, and the constructor replays that update at its end.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ss.android.article.base.ResourceIds;
import com.ss.android.essay.criticism.R;

/**
 * A ImageView used to display the picture in a circular way
 */
public class CircularImageView extends ImageView
{
    /**
     * setScaleType is a no-op and getScaleType returns this, so it stays the only scale type.
     */
    private static final ImageView.ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;
    /**
     * Config for bitmaps rasterised from non-bitmap drawables in toBitmap.
     */
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    /** rectangle in which to draw the image. */
    private final RectF drawableRect = new RectF();
    /** rectangle containing the border. */
    private final RectF borderRect = new RectF();
    /** matrix used to transform the image. */
    private final Matrix shaderMatrix = new Matrix();
    /** paint used to draw the image. */
    private final Paint bitmapPaint = new Paint();
    /** paint used to draw the border. */
    private final Paint borderPaint = new Paint();
    /** paint configured with the overlay color. */
    private final Paint overlayPaint = new Paint();
    /** bitmap to display */
    private Bitmap bitmap;
    /** shader used to display the bitmap */
    private BitmapShader bitmapShader;
    /** actual bitmap width */
    private int bitmapWidth;
    /** actual bitmap height */
    private int bitmapHeight;
    /** radius used to draw the bitmap. */
    private float outerRadius;
    /** radius used to draw the border. */
    private float innerRadius;
    /** color used as the overlay on top of the drawable. */
    private int backgroundColor;
    /** color used to draw the border. */
    private int borderColor = Color.BLACK;
    /** border width. */
    private int borderWidth = 0;
    /** has initialization completed? */
    private boolean initialized;
    /** should an update be done? */
    private boolean pendingUpdate;
    private Resources resources;

    public CircularImageView(Context context)
    {
        this(context, null, 0);
    }

    public CircularImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // Goes to super because this class's setScaleType ignores every value.
        super.setScaleType(SCALE_TYPE);
        if (attrs != null)
        {
            // Reads only the border width here; the border color and overlay color are set below
            // from fixed values whatever the attributes say.
            TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.circularImageViewAttrs, defStyle, 0);
            borderWidth = ta.getDimensionPixelSize(ResourceIds.circularImageViewBorderWidth, 0);
            ta.recycle();
        }
        resources = context.getResources();
        // Black at alpha 128 of 255.
        backgroundColor = Color.argb(128, 0, 0, 0);
        borderColor = resources.getColor(R.color.ak);
        // Any setter that ran inside super(...) only set pendingUpdate, because initialized was
        // still false. The deferred build happens here while the view is still zero-sized, so
        // onSizeChanged must rebuild it.
        initialized = true;
        if (pendingUpdate)
        {
            updateShader();
            pendingUpdate = false;
        }
    }

    /**
     * A BitmapDrawable hands back its own bitmap. A ColorDrawable becomes a 1x1 bitmap, which the
     * clamped shader stretches over the whole circle. Any other drawable is drawn at its intrinsic
     * size. A null drawable, or running out of memory, gives null, and updateShader then returns
     * early.
     */
    private static Bitmap toBitmap(Drawable drawable)
    {
        if (drawable == null)
            return null;
        if (drawable instanceof BitmapDrawable)
            return ((BitmapDrawable) drawable).getBitmap();

        try
        {
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable)
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            else
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            Canvas canvas = new Canvas(bitmap);
            // The bounds must cover the whole canvas, or the drawable would draw at its old bounds
            // and leave the bitmap partly empty.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e)
        {
            return null;
        }
    }

    /**
     * Rebuilds the shader, paints, radii and matrix from the current bitmap and view size, then
     * invalidates. Nothing changes if the bitmap is null.
     */
    private void updateShader()
    {
        // Defers the work until the constructor has finished, which replays it once.
        if (!initialized)
        {
            pendingUpdate = true;
            return;
        }

        if (bitmap == null)
            return;

        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setShader(bitmapShader);

        overlayPaint.setAntiAlias(true);
        overlayPaint.setStyle(Paint.Style.FILL);
        overlayPaint.setColor(backgroundColor);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();
        // The border rectangle spans the whole view and ignores padding.
        borderRect.set(0.0f, 0.0f, getWidth(), getHeight());
        // A stroke is centred on its path, so taking half the width off each side keeps it inside
        // the view. For a 100x80 view with a 4px border this gives min(38, 48) = 38.
        innerRadius = Math.min((borderRect.height() - borderWidth) / 2.0f, (borderRect.width() - borderWidth) / 2.0f);
        // Insets by the border width on every side. For the same view the rectangle is 4,4 to
        // 96,76, so it is 92 wide and 72 high.
        drawableRect.set(borderWidth, borderWidth, borderRect.width() - borderWidth, borderRect.height() - borderWidth);
        // Gives min(36, 46) = 36, so the image circle ends where the border stroke begins.
        outerRadius = Math.min(drawableRect.height() / 2.0f, drawableRect.width() / 2.0f);
        shaderMatrix.set(null);

        float dx = 0.0f;
        float dy = 0.0f;
        // Compares aspect ratios without dividing. A bitmap wider than the rectangle is scaled to
        // fit its height, centred horizontally and cropped at the sides. Otherwise it is fitted to
        // the width and centred vertically. For a 200x100 bitmap: 200*72 = 14400 > 92*100 = 9200,
        // so scale is 0.72, the scaled width is 144 and dx = 0.5*(92-144) = -26.
        if (bitmapWidth * drawableRect.height() > drawableRect.width() * bitmapHeight)
        {
            float scale = drawableRect.height() / bitmapHeight;
            dx = 0.5f * (drawableRect.width() - (scale * bitmapWidth));
            shaderMatrix.setScale(scale, scale);
        }else
        {
            float scale = drawableRect.width() / bitmapWidth;
            dy = 0.5f * (drawableRect.height() - (scale * bitmapHeight));
            shaderMatrix.setScale(scale, scale);
        }
        // The offset is cast to int after adding 0.5, so negative values truncate toward zero: -26
        // + 0.5 becomes -25. The border width is then added to line up with drawableRect's origin,
        // giving -21.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
        bitmapShader.setLocalMatrix(shaderMatrix);
        invalidate();
    }

    public int getBorderColor()
    {
        return borderColor;
    }

    public int getBorderWidth()
    {
        return borderWidth;
    }

    @Override
    public ScaleType getScaleType()
    {
        return SCALE_TYPE;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The image is drawn whenever there is a drawable; the border only when borderWidth is positive.
        if (getDrawable() == null)
            return;
        // The circle is centred on the view, which is also the centre of drawableRect because the
        // inset is symmetric. The shader makes the circle show the centre-cropped image.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, outerRadius, bitmapPaint);
        // Drawn after the image, so the stroke overlays its edge.
        if (borderWidth > 0)
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, innerRadius, borderPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first non-zero size arrives here, which is when the radii first become usable.
        updateShader();
    }

    /**
     * Only the paint's color changes and the geometry stays the same, so no shader rebuild is
     * needed.
     */
    public void setBorderColor(int borderColor)
    {
        if (borderColor == this.borderColor)
            return;
        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public void setBorderWidth(int borderWidth)
    {
        if (borderWidth == this.borderWidth)
            return;
        this.borderWidth = borderWidth;
        // The width changes both radii and the image inset, so everything is rebuilt.
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm)
    {
        // Super runs first so that getDrawable, which onDraw checks, already reflects the new
        // image.
        super.setImageBitmap(bm);
        bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable)
    {
        super.setImageDrawable(drawable);
        bitmap = toBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId)
    {
        super.setImageResource(resId);
        // Converts the drawable that the superclass resolved from the resource id.
        bitmap = toBitmap(getDrawable());
        updateShader();
    }

    /**
     * Every requested type is dropped, so rendering always uses SCALE_TYPE.
     */
    @Override
    public void setScaleType(ScaleType scaleType)
    {
    }
}
