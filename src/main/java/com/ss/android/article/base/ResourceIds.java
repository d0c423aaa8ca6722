/*
 * Gathers the styleable attribute arrays and attribute indexes of the article views under
 * descriptive names. To read a view's XML attributes, pass one of the int[] arrays to
 * obtainStyledAttributes, then pass the indexes of the same group to the TypedArray getters. An
 * index only makes sense against the array it belongs with.
 */
package com.ss.android.article.base;

import com.ss.android.essay.criticism.R;

/**
 * The styleable attributes of the article views: each view's attribute array and the index of
 * each attribute in it, as aapt makes them from res/values/attrs.xml.
 */
public final class ResourceIds {
    /**
     * Each array field refers to the R array itself rather than a copy, so writing to an element
     * would change what every reader of R.styleable sees.
     */
    public static final int[] animationImageViewAttrs = R.styleable.AnimationImageView;
    public static final int animationImageViewOffImage = R.styleable.AnimationImageView_offImage;
    public static final int animationImageViewOnImage = R.styleable.AnimationImageView_onImage;

    public static final int[] circularImageViewAttrs = R.styleable.CircularImageView;
    /**
     * CircularImageView reads its own borderWidth attribute; this index is separate from
     * nightModeImageBorderWidth, which reads imageBorderWidth.
     */
    public static final int circularImageViewBorderWidth = R.styleable.CircularImageView_borderWidth;

    public static final int[] clickableImageViewAttrs = R.styleable.ClickableImageView;
    public static final int clickableImageViewPressedAlpha = R.styleable.ClickableImageView_pressedAlpha;
    public static final int clickableImageViewSrc = R.styleable.ClickableImageView_src;

    public static final int[] diggLayoutAttrs = R.styleable.DiggLayout;
    /**
     * The attribute behind diggLayoutBackground is diggBackground, and several others here differ
     * from their field names too. When adding a field, take the name from R.styleable, not from
     * this class.
     */
    public static final int diggLayoutBackground = R.styleable.DiggLayout_diggBackground;
    public static final int diggLayoutDrawablePadding = R.styleable.DiggLayout_diggDrawablePadding;
    public static final int diggLayoutIconGravity = R.styleable.DiggLayout_iconGravity;
    public static final int diggLayoutMinHeight = R.styleable.DiggLayout_diggMinHeight;
    public static final int diggLayoutMinWidth = R.styleable.DiggLayout_diggMinWidth;
    public static final int diggLayoutMode = R.styleable.DiggLayout_diggMode;
    public static final int diggLayoutTextGravity = R.styleable.DiggLayout_textGravity;
    public static final int diggLayoutTextSize = R.styleable.DiggLayout_diggTextSize;
    public static final int diggLayoutTextSizeMode = R.styleable.DiggLayout_textSizeMode;

    public static final int[] drawableButtonAttrs = R.styleable.DrawableButton;
    /**
     * DrawableButton's attributes all carry the btn prefix in R, e.g. btnDrawableLeft behind
     * drawableButtonDrawableLeft.
     */
    public static final int drawableButtonDrawableBottom = R.styleable.DrawableButton_btnDrawableBottom;
    public static final int drawableButtonDrawableLeft = R.styleable.DrawableButton_btnDrawableLeft;
    public static final int drawableButtonDrawablePadding = R.styleable.DrawableButton_btnDrawablePadding;
    public static final int drawableButtonDrawableRight = R.styleable.DrawableButton_btnDrawableRight;
    public static final int drawableButtonDrawableTop = R.styleable.DrawableButton_btnDrawableTop;
    public static final int drawableButtonMinHeight = R.styleable.DrawableButton_btnMinHeight;
    public static final int drawableButtonMinWidth = R.styleable.DrawableButton_btnMinWidth;
    public static final int drawableButtonText = R.styleable.DrawableButton_btnText;
    public static final int drawableButtonTextColor = R.styleable.DrawableButton_btnTextColor;
    public static final int drawableButtonTextSize = R.styleable.DrawableButton_btnTextSize;

    public static final int[] loadingFlashViewAttrs = R.styleable.LoadingFlashView;
    /**
     * loadingFlashViewStyle reads the flashStyle attribute of LoadingFlashView.
     */
    public static final int loadingFlashViewStyle = R.styleable.LoadingFlashView_flashStyle;

    public static final int[] messageTabLineAttrs = R.styleable.MessageTabLineView;
    public static final int messageTabLineDividerWidth = R.styleable.MessageTabLineView_dividerWidth;
    public static final int messageTabLineInnerColor = R.styleable.MessageTabLineView_innerColor;
    public static final int messageTabLineOuterColor = R.styleable.MessageTabLineView_outerColor;
    public static final int messageTabLineSegmentCount = R.styleable.MessageTabLineView_segmentCount;

    public static final int[] nightModeImageAttrs = R.styleable.NightModeAsyncImageView;
    public static final int nightModeImageBorderColor = R.styleable.NightModeAsyncImageView_borderColor;
    public static final int nightModeImageBorderWidth = R.styleable.NightModeAsyncImageView_imageBorderWidth;
    public static final int nightModeImageCheckNetwork = R.styleable.NightModeAsyncImageView_checkNetwork;
    public static final int nightModeImageHideBorder = R.styleable.NightModeAsyncImageView_hideBorder;
    /**
     * imageBorderColor and imageBorderWidth are second names for the NightModeAsyncImageView
     * indexes, so they must be used with nightModeImageAttrs and not with another view's array.
     */
    public static final int imageBorderColor = nightModeImageBorderColor;
    public static final int imageBorderWidth = nightModeImageBorderWidth;

    public static final int[] thumbGridAttrs = R.styleable.ThumbGridLayout;
    /**
     * The ThumbGridLayout indexes (columnCount and the two spacings) go with thumbGridAttrs.
     */
    public static final int thumbGridColumnCount = R.styleable.ThumbGridLayout_columnCount;
    public static final int thumbGridHorizontalSpacing = R.styleable.ThumbGridLayout_horizontalSpacing;
    public static final int thumbGridVerticalSpacing = R.styleable.ThumbGridLayout_verticalSpacing;

    /**
     * This group uses upper-case constant names but works the same way:
     * PRIORITY_LINEAR_LAYOUT_ATTRS with its four alignment and priority indexes.
     */
    public static final int[] PRIORITY_LINEAR_LAYOUT_ATTRS = R.styleable.PriorityLinearLayout;
    public static final int PRIORITY_LINEAR_LAYOUT_ALIGN_BOTTOM = R.styleable.PriorityLinearLayout_alignBottom;
    public static final int PRIORITY_LINEAR_LAYOUT_ALIGN_TOP = R.styleable.PriorityLinearLayout_alignTop;
    public static final int PRIORITY_LINEAR_LAYOUT_HORIZONTAL_PRIORITY = R.styleable.PriorityLinearLayout_horizontalPriority;
    public static final int PRIORITY_LINEAR_LAYOUT_VERTICAL_PRIORITY = R.styleable.PriorityLinearLayout_verticalPriority;

    // Index of the pull-to-refresh animation style in the pull-to-refresh view's attributes.
    public static final int PTR_ANIMATION_STYLE = R.styleable.PullToRefresh_ptrAnimationStyle;

    /**
     * Private constructor: the class holds only static constants and cannot be instantiated.
     */
    private ResourceIds() {
    }
}
