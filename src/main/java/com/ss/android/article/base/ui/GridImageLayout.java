/*
 * A ViewGroup that shows one to three feed images in a grid, with a count badge in the
 * bottom-right corner. onMeasure sizes the child views from the width spec, the ratios, layoutMode
 * and displayMode; onLayout places them and records two divider rectangles that cover the gaps,
 * and onDraw paints those rectangles. The public fields images, layoutMode, displayMode,
 * fixedWidth and fixedHeight are read on the next measure and layout pass. An empty images list
 * makes the view zero-sized and skips all layout and drawing.
 */
package com.ss.android.article.base.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.image.binding.ImageBinder;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.utils.FeedImageUtils;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.model.ImageInfo;

import java.util.ArrayList;

public class GridImageLayout extends ViewGroup {
    /**
     * Height of the whole grid as a fraction of its width, for example a width of 1080 gives
     * (int)(1080 * 0.5625) = 607.
     */
    private static float DEFAULT_WIDTH_RATIO = 0.5625f;
    /**
     * Multiplies a small image's height to get its width in ratio mode (displayMode 0).
     */
    private static float DEFAULT_HEIGHT_RATIO = 1.5280899f;
    private float widthRatio = DEFAULT_WIDTH_RATIO;
    private float heightRatio = DEFAULT_HEIGHT_RATIO;

    public NightModeAsyncImageView firstImage;
    public NightModeAsyncImageView secondImage;

    public NightModeAsyncImageView thirdImage;

    public TextView countView;

    private boolean initialized;
    /**
     * Both rectangles are filled in onLayout to cover the gaps between images and are painted in
     * onDraw; mode 1 zeroes them.
     */
    private Rect horizontalDivider = new Rect();
    private Rect verticalDivider = new Rect();
    private Paint dividerPaint;
    /**
     * Cached so updateNightMode recolors only when the setting flips; it starts false, so the call
     * from initView recolors only when night mode is on.
     */
    private boolean nightMode;
    private int dividerColorRes;
    /**
     * Pixel gap between images, which is also the thickness of both divider rectangles.
     */
    private int imageGap;
    private int countPadding;

    /**
     * Only the size of this list is read here: when it is empty, measure, layout and drawing are
     * all skipped.
     */
    public ArrayList<ImageInfo> images = new ArrayList<ImageInfo>();
    // 1: single image; 2: large image left, two small images right; 3: two small images left, large image right
    public int layoutMode = 1;
    /**
     * 0 derives small-image sizes from the ratios, 1 uses fixedWidth and fixedHeight, and any
     * other value gives the small images zero size and the first image zero width.
     */
    public int displayMode;
    public int fixedWidth;
    public int fixedHeight;
    /**
     * Read only in updateNightMode, so a change shows only after the next night-mode flip.
     */
    public boolean hideIcon = false;
    public String countText;
    /**
     * Suppresses only the dividers drawn in onDraw; the children are still drawn by dispatchDraw.
     */
    public boolean drawEnabled = true;

    public GridImageLayout(Context context) {
        super(context);
        initView();
    }

    public GridImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GridImageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @TargetApi(21)
    public GridImageLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Does nothing unless FeedImageUtils finds an ImageInfo on the view; otherwise it unbinds that
     * info and clears the R.id.bj tag.
     */
    public static void clearImage(NightModeAsyncImageView image) {
        ImageInfo info = FeedImageUtils.getImageInfo(image);
        if (info != null) {
            ImageBinder.unbind(image, info);
            image.setTag(R.id.bj, null);
        }
    }

    /**
     * Every constructor calls this, and the flag makes any further call a no-op.
     * setWillNotDraw(false) is needed because a ViewGroup skips onDraw by default, which would
     * leave the dividers unpainted.
     */
    private void initView() {
        if (!initialized) {
            initialized = true;
            setWillNotDraw(false);
            AppSettings2.getInstance();

            // Inflated with attachToRoot true so the images and the count view become direct
            // children; the findViewById lookups depend on this.
            LayoutInflater.from(getContext()).inflate(R.layout.c_, this, true);
            firstImage = (NightModeAsyncImageView) findViewById(R.id.ot);
            secondImage = (NightModeAsyncImageView) findViewById(R.id.ou);
            thirdImage = (NightModeAsyncImageView) findViewById(R.id.ov);
            countView = (TextView) findViewById(R.id.q5);

            dividerPaint = new Paint();
            dividerPaint.setStyle(Paint.Style.FILL);
            dividerColorRes = R.color.ak;
            // The colour is set here because updateNightMode sets it only when the mode changes.
            dividerPaint.setColor(ContextCompat.getColor(getContext(), dividerColorRes));

            // Must run after the children are found and the paint is created, since it touches
            // both.
            updateNightMode();
            countText = getResources().getString(R.string.hu);
            imageGap = (int) UIUtils.dpToPx(getContext(), 3.0f);
            countPadding = (int) UIUtils.dpToPx(getContext(), 4.0f);
        }
    }

    public final void releaseImages() {
        FeedImageUtils.resetImage(firstImage);
        FeedImageUtils.resetImage(secondImage);
        FeedImageUtils.resetImage(thirdImage);
    }

    public final void updateNightMode() {
        final boolean isNightMode = AppSettings2.isNightModeEnabled();
        if (isNightMode != nightMode) {
            nightMode = isNightMode;
            dividerPaint.setColor(ContextCompat.getColor(getContext(), dividerColorRes));
            countView.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.bs));
            countView.setBackgroundResource(R.drawable.hz);
            int iconRes = hideIcon ? 0 : R.drawable.ny;
            countView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
            firstImage.setNightMode(nightMode);
            secondImage.setNightMode(nightMode);
            thirdImage.setNightMode(nightMode);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are not drawn at all while there are no images.
        if (images.size() == 0) {
            return;
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (images.size() == 0 || !drawEnabled) {
            return;
        }
        super.onDraw(canvas);
        // Only the three-image modes have gaps to paint.
        switch (layoutMode) {
            case 2:
            case 3:
                canvas.drawRect(horizontalDivider, dividerPaint);
                canvas.drawRect(verticalDivider, dividerPaint);
                break;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (images.size() == 0) {
            return;
        }

        final int parentWidth = r - l;
        final int parentHeight = b - t;

        switch (layoutMode) {
            case 1:
                // In mode 1 only the first image is placed; the second and third are neither
                // measured nor laid out by this method.
                firstImage.layout(0, 0, firstImage.getMeasuredWidth(), firstImage.getMeasuredHeight());

                horizontalDivider.set(0, 0, 0, 0);
                verticalDivider.set(0, 0, 0, 0);
                break;

            case 2:
                firstImage.layout(0, 0, firstImage.getMeasuredWidth(), firstImage.getMeasuredHeight());

                // Example with a width of 1080 and a gap of 9 in mode 2: the first image is 615
                // wide, so the small column starts at 624 and ends at 624 + 456 = 1080.
                final int leftOffset = firstImage.getMeasuredWidth() + imageGap;
                secondImage.layout(leftOffset, 0, leftOffset + secondImage.getMeasuredWidth(),
                        secondImage.getMeasuredHeight());

                // Continuing the example: the second image is 299 tall, so the third starts at 308
                // and ends at 308 + 299 = 607, the full height.
                final int topOffset = secondImage.getMeasuredHeight() + imageGap;
                thirdImage.layout(leftOffset, topOffset, leftOffset + thirdImage.getMeasuredWidth(), topOffset
                        + thirdImage.getMeasuredHeight());

                // The horizontal divider fills the gap between the two small images across the
                // right column; the vertical divider fills the gap column at full height.
                horizontalDivider.set(leftOffset, secondImage.getMeasuredHeight(), parentWidth, topOffset);
                verticalDivider.set(firstImage.getMeasuredWidth(), 0, leftOffset, parentHeight);

                break;

            case 3:
                // Mode 3 mirrors mode 2: the small images go in the left column and the large
                // first image on the right.
                secondImage.layout(0, 0, secondImage.getMeasuredWidth(), secondImage.getMeasuredHeight());
                final int bTop = secondImage.getMeasuredHeight() + imageGap;
                thirdImage.layout(0, bTop, thirdImage.getMeasuredWidth(), bTop + thirdImage.getMeasuredHeight());
                final int aLeft = secondImage.getMeasuredWidth() + imageGap;
                firstImage.layout(aLeft, 0, aLeft + firstImage.getMeasuredWidth(), firstImage.getMeasuredHeight());

                horizontalDivider.set(0, secondImage.getMeasuredHeight(), secondImage.getMeasuredWidth(), bTop);
                verticalDivider.set(secondImage.getMeasuredWidth(), 0, aLeft, parentHeight);
                break;
        }

        // In every mode the badge is anchored to the bottom-right corner, inset by countPadding on
        // both sides.
        final int countRight = parentWidth - countPadding;
        final int countBottom = parentHeight - countPadding;
        countView.layout(countRight - countView.getMeasuredWidth(),
                countBottom - countView.getMeasuredHeight(), countRight, countBottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (images.size() == 0) {
            // A view with no images takes up no space, and its children are not measured.
            setMeasuredDimension(0, 0);
            return;
        }

        // Only the size of the width spec is used, whatever its mode; the height is derived from
        // it.
        final int specSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int measuredWidthSpec;
        int measuredHeightSpec;
        final int measuredWidth = specSize;
        // Float-to-int truncation, so 1080 * 0.5625 = 607.5 becomes 607.
        int measuredHeight = (int) (specSize * widthRatio);
        switch (layoutMode) {
            case 1:
                measuredWidthSpec = View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY);
                measuredHeightSpec = View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY);
                firstImage.measure(measuredWidthSpec, measuredHeightSpec);
                // AT_MOST lets the badge wrap its text while staying within the grid.
                countView.measure(
                        View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.AT_MOST));
                break;

            case 2:
            case 3:
                final int firstImageMeasuredHeight;
                final int smallImageMeasuredHeight;
                int firstImageMeasuredWidth = 0;
                int smallImageMeasuredWidth = 0;
                if (displayMode == 0) {
                    // The two small images plus one gap fill the height: (607 - 9) / 2 = 299, and
                    // their width is (int)(299 * 1.5280899) = 456. The first image takes the rest,
                    // 1080 - 9 - 456 = 615.
                    final int halfSmallImageHeight = (measuredHeight - imageGap) / 2;
                    smallImageMeasuredHeight = halfSmallImageHeight;
                    smallImageMeasuredWidth = (int) (halfSmallImageHeight * heightRatio);
                    firstImageMeasuredHeight = measuredHeight;
                    firstImageMeasuredWidth = measuredWidth - imageGap - smallImageMeasuredWidth;
                }
                // fixed size
                else if (displayMode == 1) {
                    int singleIamgeHeight = fixedHeight;
                    smallImageMeasuredHeight = singleIamgeHeight;
                    smallImageMeasuredWidth = fixedWidth;
                    // Fixed mode replaces the ratio height with two small heights plus one gap,
                    // for example fixedHeight 200 with a gap of 9 gives 409.
                    measuredHeight = (singleIamgeHeight << 1) + imageGap;
                    firstImageMeasuredHeight = measuredHeight;
                    firstImageMeasuredWidth = measuredWidth - imageGap - smallImageMeasuredWidth;
                } else {
                    // Other display modes leave both widths at 0, so the small images measure 0 by
                    // 0 and the first image gets zero width.
                    smallImageMeasuredHeight = 0;
                    firstImageMeasuredHeight = measuredHeight;
                }
                measuredWidthSpec = View.MeasureSpec.makeMeasureSpec(firstImageMeasuredWidth,
                        View.MeasureSpec.EXACTLY);
                measuredHeightSpec = View.MeasureSpec.makeMeasureSpec(firstImageMeasuredHeight,
                        View.MeasureSpec.EXACTLY);
                firstImage.measure(measuredWidthSpec, measuredHeightSpec);

                measuredWidthSpec = View.MeasureSpec.makeMeasureSpec(smallImageMeasuredWidth, View.MeasureSpec.EXACTLY);
                measuredHeightSpec = View.MeasureSpec.makeMeasureSpec(smallImageMeasuredHeight, View.MeasureSpec.EXACTLY);
                secondImage.measure(measuredWidthSpec, measuredHeightSpec);

                measuredWidthSpec = View.MeasureSpec.makeMeasureSpec(smallImageMeasuredWidth, View.MeasureSpec.EXACTLY);
                measuredHeightSpec = View.MeasureSpec.makeMeasureSpec(smallImageMeasuredHeight, View.MeasureSpec.EXACTLY);
                thirdImage.measure(measuredWidthSpec, measuredHeightSpec);

                countView.measure(
                        View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.AT_MOST));
                break;
        }

        // resolveSize applies the parent's spec: an EXACTLY spec overrides the derived size, and
        // an AT_MOST spec caps it.
        int selfMeasuredWidth = resolveSize(measuredWidth, widthMeasureSpec);
        int selfMeasuredHeight = resolveSize(measuredHeight, heightMeasureSpec);
        setMeasuredDimension(Math.max(selfMeasuredWidth, getSuggestedMinimumWidth()),
                Math.max(selfMeasuredHeight, getSuggestedMinimumHeight()));
    }

}
