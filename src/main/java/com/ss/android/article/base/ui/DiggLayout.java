/*
 * A ViewGroup that adds an AnimationImageView icon as a child and draws a text label itself,
 * placing the two side by side or stacked according to layoutMode, iconGravity and textGravity.
 * The constructor reads sizes and modes from attributes and measures the icon once at its natural
 * size. onMeasure sizes the layout from that size plus the measured text, and onLayout places the
 * icon and computes textX and textY for onDraw. Selection decides the text color in applyTheme,
 * which also refreshes the background, the icon's resources and the optional external diggView.
 * performDigg plays the icon's hide animation, moves diggView above the icon and marks the layout
 * selected.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.ResourceIds;
import com.ss.android.essay.criticism.R;
import com.ss.android.theme.NightModeHelper;

/**
 * 顶踩布局，将view中间的图片和文字自适应调整位置
 * 
 */
public class DiggLayout extends ViewGroup {
    private static final String TAG = "DiggLayout";

    /** 图标的位置模式. */
    private int iconGravity = 2;
    
    /** 文字的位置模式. */
    private int textGravity;
    
    /** 文字的尺寸模式. */
    private int textSizeMode = 2;
    
    /** 文字的尺寸. */
    private float textSize;
    
    /**
     * Stays empty until setText receives a non-empty string. onDraw skips empty text, and
     * textWidth and textHeight stay 0, so measuring leaves no room for text.
     */
    private String text = "";
    /**
     * External view set through setDiggAnimationView; performDigg repositions and animates it. It
     * may be null.
     */
    private TapFeedbackImageView diggView;
    
    /** 是否选中. */
    private boolean selected;
    
    /** 布局宽. */
    private int layoutWidth;
    
    /** 布局高. */
    private int layoutHeight;
    
    /** 文字与图片的间距. */
    private float drawablePadding;
    
    /** 顶踩动画. */
    public AnimationImageView animationView;
    
    /** 文字画笔. */
    private Paint textPaint;
    
    /** 文字的颜色资源id. */
    private int textColorRes;
    
    /** 顶踩上的文字的颜色资源id. */
    private int activeTextColor;
    
    /** 顶踩下的文字的颜色. */
    private int inactiveTextColor;
    
    /** 矫正后的文字左边距. */
    private float textX;
    
    /** 矫正后的文字上边距. */
    private float textY;
    
    /** 文字宽. */
    private float textWidth;
    
    /** 文字高. */
    private float textHeight;
    
    /** 文字的基准线. */
    private Paint.FontMetrics fontMetrics;
    
    /** 布局方式. */
    private int layoutMode = LAYOUT_MODE_NORMAL;
    
    /** 布局方向：水平. */
    private static final int LAYOUT_MODE_NORMAL = 0;
    
    /** 布局方向：水平（文字在左，图标在右）. */
    private static final int LAYOUT_MODE_VERTICAL = 1;
    
    /** 布局方向：垂直居中（图标在顶部）. */
    private static final int LAYOUT_MODE_VERTICAL_CENTER_1 = 2;
    
    /** 布局方向：垂直居中（文字在顶部）. */
    private static final int LAYOUT_MODE_VERTICAL_CENTER_2 = 3;
    
    /** 最小宽度. */
    private int minWidth;
    
    /** 最小高度. */
    private int minHeight;
    
    /** 背景. */
    private int backgroundRes;
    
    /** 默认背景Id. */
    private int backgroundResId;
    
    /**
     * Public, and rewritten by every applyTheme call; passed on to the icon's resource selection.
     */
    public boolean nightMode;
    
    /**
     * Filled from the default display in the constructor and used to turn sp and dp constants into
     * pixels.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    
    private ViewGroup.LayoutParams defaultLayoutParams;
    
    private Resources resources;

    public DiggLayout(Context context) {
        this(context, null);
    }

    public DiggLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiggLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        resources = context.getResources();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(displayMetrics);

        nightMode = NightModeHelper.isNightMode();
        animationView = new AnimationImageView(context);
        // Children and padding areas are not clipped, so the icon may draw outside the bounds.
        // setWillNotDraw(false) is needed because a ViewGroup skips onDraw by default, and the
        // text is drawn there.
        setClipToPadding(false);
        setClipChildren(false);
        setWillNotDraw(false);
        animationView.setResIds(R.drawable.ku, R.drawable.kt, nightMode);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.diggLayoutAttrs, defStyle, 0);
            // Mode 1 gives 10sp text with a 1dp gap, and mode 2 (the default) gives 12sp with 4dp.
            // Any other value leaves both at 0 unless the explicit attributes below set them.
            textSizeMode = ta.getInt(ResourceIds.diggLayoutTextSizeMode, 2);
            switch (textSizeMode) {
                case 1:
                    textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                            displayMetrics);
                    drawablePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                            displayMetrics);
                    break;
                case 2:
                    textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                            displayMetrics);
                    drawablePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                            displayMetrics);
                    break;
                default:
                    break;
            }

            iconGravity = ta.getInt(ResourceIds.diggLayoutIconGravity, 2);
            textGravity = ta.getInt(ResourceIds.diggLayoutTextGravity, 2);
            minWidth = (int) ta.getDimension(ResourceIds.diggLayoutMinWidth, 0);
            minHeight = (int) ta.getDimension(ResourceIds.diggLayoutMinHeight, 0);
            backgroundResId = ta.getResourceId(ResourceIds.diggLayoutBackground, 0);
            layoutMode = ta.getInt(ResourceIds.diggLayoutMode, LAYOUT_MODE_NORMAL);

            // The mode presets are passed as defaults, so explicit size and padding attributes
            // override them.
            textSize = ta.getDimension(ResourceIds.diggLayoutTextSize, textSize);
            drawablePadding = ta.getDimension(ResourceIds.diggLayoutDrawablePadding, drawablePadding);
            ta.recycle();
        } else {
            // Without attributes textSizeMode keeps its initial 2, so only the 12sp/4dp branch
            // runs here.
            switch (textSizeMode) {
                case 1:
                    textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                            displayMetrics);
                    drawablePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                            displayMetrics);
                    break;
                case 2:
                    textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                            displayMetrics);
                    drawablePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                            displayMetrics);
                    break;
                default:
                    break;
            }
        }

        defaultLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(animationView, defaultLayoutParams);
        // The icon is measured here with unspecified specs to learn its natural size. onMeasure
        // and onLayout read that measured size but never measure the icon again; only
        // updateAnimation does.
        animationView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        textPaint.setTextSize(textSize);
        // The font metrics are cached for this size and used for baselines in onLayout and for
        // textHeight in setText.
        fontMetrics = textPaint.getFontMetrics();

        // These hold color resource ids, not color values; applyTheme resolves them with getColor.
        activeTextColor = R.color.c6;

        inactiveTextColor = R.color.c3;

        applyTheme(nightMode);
    }

    public final void performDigg() {
        // Does nothing while the icon is animating or once the layout is selected, so a digg
        // happens at most once until setSelected(false).
        if (animationView.animating || animationView == null || selected) {
            return;
        }

        animationView.playHideAnimation();
        
        if (diggView != null && !selected) {
            // 把顶踩动画移到图标的正上方
            int offsetX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                    diggView.displayMetrics);
            int offsetY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                    diggView.displayMetrics);
            int[] location = new int[2];
            // Fills location through UIUtils.getRelativeLocation; the margins below subtract both
            // of its components.
            UIUtils.getRelativeLocation(animationView, diggView, location);
            ViewGroup.LayoutParams layoutParams = diggView.getLayoutParams();
            // Only margin-based params can be moved. Otherwise diggView is neither moved nor
            // scaled in, but the selection still flips.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                int leftMargin = params.leftMargin;
                // Adds 4dp, centres diggView's measured width over the icon's width, subtracts
                // location[0], then keeps the existing left margin.
                params.leftMargin = offsetX
                        + (-location[0] + (animationView.getWidth() - TapFeedbackImageView.measuredWidth) / 2)
                        + leftMargin;
                int topMargin = params.topMargin;
                // Puts diggView's measured height plus 2dp above the point given by location[1].
                // The icon's top padding and the existing top margin are then added.
                int top = -location[1] - TapFeedbackImageView.measuredHeight - offsetY;
                params.topMargin = animationView.getPaddingTop() + top + topMargin;
                diggView.setLayoutParams(params);
                diggView.startAnimation(diggView.scaleIn);
            }
        } else {
            LogUtil.debugWithTag(TAG, "onDiggClick, diggAnimationView is null");
        }
        // Always goes from false to true here because of the early return, so applyTheme switches
        // to the active text color.
        selected = !selected;
        applyTheme(nightMode);
    }

    /**
     * 更新底踩动画
     */
    public final void updateAnimation(int selectedDrawableRes, int unSelectedDrawableRes,
            boolean nightMode) {
        // New drawables may change the icon's size, so it is measured again. requestLayout then
        // runs onMeasure and onLayout with the new size.
        if (animationView != null) {
            animationView.setResIds(selectedDrawableRes, unSelectedDrawableRes, nightMode);
            animationView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            requestLayout();
        }
    }

    public final void setNightMode(boolean nightMode) {
        applyTheme(nightMode);
    }

    public final void playDiggAnimation() {
        performDigg();
    }

    public final void setDiggDrawables(int selectedDrawableRes, int unSelectedDrawableRes, boolean nightMode) {
        updateAnimation(selectedDrawableRes, unSelectedDrawableRes, nightMode);
    }

    public final void setTextColorRes(int colorRes) {
        // The argument is treated as a color resource id, not a color value; see setTextColor.
        setTextColor(colorRes);
    }

    public final void applyTheme(boolean nightMode) {
        this.nightMode = nightMode;

        // Both candidates are resource ids, resolved through getColor on the next line.
        textColorRes = selected ? activeTextColor : inactiveTextColor;
        textPaint.setColor(resources.getColor(textColorRes));

        // Applies only when a background attribute was given; the drawable is set again on every
        // theme change.
        if (backgroundResId > 0) {
            backgroundRes = backgroundResId;
            if (backgroundRes == backgroundResId) {
                setBackgroundDrawable(getResources().getDrawable(backgroundRes));
            } else {
                setBackgroundResource(backgroundRes);
            }

        }

        // Lets the icon pick its resources for the current mode.
        animationView.applyResIds(nightMode);

        if (diggView != null) {
            // Makes the external view reload its drawable for the new theme.
            diggView.loadDrawable();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!TextUtils.isEmpty(text)) {
            // Draws at the baseline computed in onLayout. Children are drawn after onDraw, so the
            // icon covers any overlapping text.
            canvas.drawText(text, textX, textY, textPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Takes the size from the assigned bounds; each mode below applies padding in its own way.
        layoutHeight = b - t;
        layoutWidth = r - l;

        // Normal mode puts the icon on the left and the text to its right.
        if (layoutMode == LAYOUT_MODE_NORMAL) {
            int left = getPaddingLeft();
            int top = 0;

            // Gravity 1 puts the icon at the top and 3 at the bottom. Gravity 2 centres it
            // vertically within the padding: for a height of 60, padding of 5 and 5 and an icon of
            // 30, top = 5 + (60-10-30)/2 = 15. Gravity 4 also centres the icon+gap+text group
            // horizontally. Any other value leaves top at 0 and left at the left padding.
            switch (iconGravity) {
                case 1:
                    top = getPaddingTop();
                    break;
                case 2:
                    top = getPaddingTop()
                            + ((layoutHeight - getPaddingBottom() - getPaddingTop() - animationView
                                    .getMeasuredHeight()) / 2);
                    break;
                case 3:
                    top = layoutHeight - getPaddingBottom() - animationView.getMeasuredHeight();
                    break;
                case 4:
                    int width = (int) (animationView.getMeasuredWidth() + drawablePadding + textWidth);
                    left = getPaddingLeft()
                            + (layoutWidth - getPaddingLeft() - getPaddingRight() - width) / 2;
                    top = getPaddingTop()
                            + ((layoutHeight - getPaddingBottom() - getPaddingTop() - animationView
                                    .getMeasuredHeight()) / 2);
                    break;
                default:
                    break;
            }
            animationView.layout(left, top, left + animationView.getMeasuredWidth(), top
                    + animationView.getMeasuredHeight());

            switch (textGravity) {
                case 2:
                    // Centres the text on the icon's middle. The baseline is the middle minus
                    // (ascent+descent)/2 plus a fixed 2px. With ascent -11 and descent 3 that is
                    // the middle + 4 + 2, for example 15 + 15 + 6 = 36.
                    textY = top + animationView.getMeasuredHeight() / 2
                            - (fontMetrics.ascent + fontMetrics.descent) / 2 + 2;
                    break;
                case 3:
                    // Gravity 3 puts the baseline 4px above the icon's bottom, or 6px when
                    // UIUtils.getScreenWidth reports at least 480.
                    int padding = 4;
                    if (UIUtils.getScreenWidth(getContext()) >= 480) {
                        padding = 6;
                    }
                    textY = top + animationView.getMeasuredHeight() - padding;
                    break;
                default:
                    textY = top + animationView.getMeasuredHeight() / 2
                    - (fontMetrics.ascent + fontMetrics.descent) / 2 + 2;
                    break;
            }

            // The text starts after the icon and the gap; for left 5, icon 30 and gap 4 that is
            // 39.
            textX = left + animationView.getMeasuredWidth() + drawablePadding;
        } else if (layoutMode == LAYOUT_MODE_VERTICAL_CENTER_1 ||
                layoutMode == LAYOUT_MODE_VERTICAL_CENTER_2) {
            // Stacked modes treat text height + gap + icon height as one block.
            int left;
            int top = 0;
            int hh = (int) textHeight;
            int dp = (int) drawablePadding;
            int wh = animationView.getMeasuredHeight();
            switch (iconGravity) {
                case 1:
                    top = getPaddingTop();
                    break;
                case 2:
                case 4:
                    // Centres that block over the full height and ignores padding: for a height of
                    // 100, text 14, gap 4 and icon 30, top = (100-48)/2 = 26.
                    top = (layoutHeight - hh - dp - wh) / 2;
                    break;
                case 3:
                    top = layoutHeight - getPaddingBottom() - hh - dp - wh;
                    break;
                default:
                    break;
            }

            // Both items are centred horizontally over the full width, ignoring padding.
            left = (layoutWidth - animationView.getMeasuredWidth()) / 2;
            textX = (layoutWidth - textWidth) / 2;
            if (layoutMode == LAYOUT_MODE_VERTICAL_CENTER_1) {
                animationView.layout(left, top, left + animationView.getMeasuredWidth(), top
                        + animationView.getMeasuredWidth());
                // Icon on top. The text's top edge sits drawablePadding below the icon; with
                // ascent -11 that is a baseline of 26+4+30+11 = 71.
                textY = top + drawablePadding + animationView.getMeasuredHeight()
                        - fontMetrics.ascent;
            } else {
                // Text first: subtracting the negative ascent puts the text's top at top. The icon
                // then moves down by the text height and the gap.
                textY = top - fontMetrics.ascent;
                top += hh + dp;
                animationView.layout(left, top, left + animationView.getMeasuredWidth(), top
                        + animationView.getMeasuredWidth());
            }

        } else if (layoutMode == LAYOUT_MODE_VERTICAL) {
            // Text on the left and icon on the right. The text+gap+icon row is centred
            // horizontally, and textX is where the row starts.
            textX = (layoutWidth - textWidth - drawablePadding - animationView.getMeasuredWidth()) / 2f;
            int padding = (int) textHeight;
            // The row is as tall as the taller of the text and the icon, and both are centred
            // vertically inside it.
            int viewHeight = Math.max(padding, animationView.getMeasuredHeight());
            int top = 0;
            switch (iconGravity) {
                case 1:
                    top = getPaddingTop();
                    break;
                case 2:
                case 4:
                    top = (layoutHeight - viewHeight) / 2;
                    break;
                case 3:
                    top = layoutHeight - getPaddingBottom() - viewHeight;
                    break;
                default:
                    break;
            }
            // The icon starts right after the text and the gap.
            int left = (int) (textX + textWidth + drawablePadding);
            int iconTop = top + (viewHeight - animationView.getMeasuredHeight()) / 2;
            animationView.layout(left, iconTop, left + animationView.getMeasuredWidth(), iconTop
                    + animationView.getMeasuredWidth());
            // Centres the text box in the row, then moves from its top to the baseline by
            // subtracting the ascent.
            textY = top + (viewHeight - textHeight) / 2 - fontMetrics.ascent;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int wm = 0;
        int hm = 0;

        // Natural size for side-by-side modes: the width is padding + icon + gap + text, and the
        // height is the larger of the padded icon height and the unpadded text height. Stacked
        // modes use the wider item plus horizontal padding and sum the heights.
        if (layoutMode == LAYOUT_MODE_NORMAL || layoutMode == LAYOUT_MODE_VERTICAL) {
            wm = (int) (getPaddingLeft() + animationView.getMeasuredWidth() + drawablePadding
                    + textWidth + getPaddingRight());
            hm = (int) Math.max(animationView.getMeasuredHeight() + getPaddingTop()
                    + getPaddingBottom(), textHeight);
        } else if (layoutMode == LAYOUT_MODE_VERTICAL_CENTER_1 ||
                layoutMode == LAYOUT_MODE_VERTICAL_CENTER_2) {
            wm = (int) (getPaddingLeft() + getPaddingRight() + Math.max(
                    animationView.getMeasuredWidth(),
                    textWidth));
            hm = (int) (getPaddingBottom() + getPaddingTop() + drawablePadding + textHeight + animationView
                    .getMeasuredHeight());
        }

        // AT_MOST and UNSPECIFIED take the natural size raised to minWidth, without capping at the
        // spec size. EXACTLY takes the largest of natural, minimum and spec size: natural 80,
        // minimum 60 and exact 50 give 80.
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                wm = Math.max(wm, minWidth);
                break;
            default:
                wm = Math.max(Math.max(wm, minWidth), widthSize);
                break;
        }

        switch (heightMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                hm = Math.max(hm, minHeight);
                break;
            default:
                hm = Math.max(Math.max(hm, minHeight), heightSize);
                break;
        }

        setMeasuredDimension(wm, hm);
    }

    public void setDiggAnimationView(TapFeedbackImageView diggAnimationView) {
        this.diggView = diggAnimationView;
    }

    public void setDrawablePadding(float pading) {
        drawablePadding = pading;
        // The gap enters both the measurement and the positions, so a full layout pass is
        // requested.
        requestLayout();
    }

    @Override
    public void setSelected(boolean selected) {
        // Stores the selection, forwards it to the icon, then recolors the text for the new state.
        this.selected = selected;
        animationView.setSelected(selected);
        applyTheme(nightMode);
    }

    public void setText(int strRes) {
        setText(resources.getString(strRes));
    }

    public void setText(String text) {
        // Null or empty strings are ignored, so the previous text stays and this method cannot
        // clear it.
        if (!TextUtils.isEmpty(text)) {
            this.text = text;
            textWidth = textPaint.measureText(text);
            // Ascent is negative, so with ascent -11 and descent 3 the height is 14.
            textHeight = fontMetrics.descent - fontMetrics.ascent;
            requestLayout();
        }
    }

    /**
     * Expects a color resource id, since applyTheme passes it to getColor. The active color is
     * reset to its fixed resource.
     */
    public final void setTextColor(int color) {
        activeTextColor = R.color.c6;
        inactiveTextColor = color;
        applyTheme(nightMode);
    }

    public void setTextSize(float textSizePx) {
        if (textPaint != null) {
            // Updates only the paint and metrics; textWidth and textHeight keep their old values
            // until setText runs again.
            textPaint.setTextSize(textSizePx);
            fontMetrics = textPaint.getFontMetrics();
            requestLayout();
        }
    }
}
