/*
 * Draws one row of feed-card metadata as a custom ViewGroup. A few real child views (a dislike
 * icon and a more icon on the right, and a user image, source icon or letter tag on the left)
 * share the row with up to five text runs and a post-title tag, which are measured, placed and
 * painted by hand. Callers take a pooled CardInfo, fill its flags bitmask and strings, and pass it
 * to setInfo. setInfo decodes the flags, shows or hides children, copies text into the slot
 * entries and requests layout. onMeasure then hands out width in a fixed priority and ellipsizes
 * each text into what remains, onLayout places everything left to right, and onDraw paints text at
 * the stored bounds. reset undoes the visibility changes and returns the CardInfo to the pool, so
 * it must run before the view is bound to another card.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.ui.ForeGroundImageView;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.ImageDisplayer;
import com.ss.android.image.model.ImageInfo;

import java.util.LinkedList;

public class InfoLayout extends ViewGroup {

    /**
     * Converted from dip to set the right margin after the user image, source icon and category
     * tag, and the default gap between text slots.
     */
    private static final int FLAG_TO_SOURCE_PADDING_SX = 5; // dip

    /**
     * Converted to pixels into maxTextWidth, which caps the title slot (kind 1) during measuring;
     * at a density of 2 the cap is 180 px.
     */
    private static final int POST_TITLE_MAX_WIDTH_SX = 90; // dip

    /**
     * Single-character ellipsis; its measured width, rounded up, is passed to UIUtils.ellipsize
     * for both paints.
     */
    private static final String ELLIPSIS_STR = "\u2026";

    /**
     * Order in which the text slots are measured
     */
    private static final int[] measureOrder = {0, 4, 3, 1, 2};

    public static void initStatics() {

    }

    /**
     * info bean with set flag to set children view visibility
     */
    public static final class CardInfo {

        /**
         * Free list shared by all CardInfo instances. obtain() takes from its end and recycle()
         * appends to it. The add happens whenever the size is 20 or less, so the list holds at
         * most 21 entries.
         */
        private static LinkedList<CardInfo> pool = new LinkedList<CardInfo>();

        /**
         * The has* booleans are derived, not set by callers: parseFlags overwrites them from
         * flags, and setInfo calls it on every bind.
         */
        public boolean hasTitle;
        public boolean hasSource;

        public boolean hasPostTitle;
        public boolean hasUserAlias;
        public boolean hasUserImage;
        public boolean hasGroupCategoryName;
        public boolean hideTitle;
        public boolean hasUserName;
        public boolean hasCommentCount;
        public boolean hasMore;

        public boolean hasTime;

        public boolean hasExtra1;

        public boolean hasExtra2;

        public boolean hasExtra3;

        public boolean hasExtra4;

        public boolean hasExtra5;

        public boolean hasExtra6;

        /**
         * Bitmask decoded by parseFlags; for example 0x9 (0x1 | 0x8) shows the title and time
         * slots and nothing else.
         */
        public int flags;

        /**
         * Passed through AppHelpers.tagColor in setInfo to color the post-title tag text in
         * authorPaint.
         */
        public int textColor;

        /**
         * Text of the post-title tag, laid out in moreLayout and drawn with authorPaint over
         * tagBackground when bit 0x20 is set.
         */
        public String subText;

        /**
         * Goes into entry 1 unless hideTitle is set; its first character also feeds the letter tag
         * in the category branch of setInfo.
         */
        public String title;

        /**
         * Goes into entry 3; time goes into entry 4 and userAlias into entry 0.
         */
        public String source;

        public String time;

        public String userAlias;

        public String sourceIconUrl;

        public int tagColor;

        /**
         * Its mWidth and mHeight set the user image width in setInfo, scaled to sourceIconHeight.
         */
        public ImageInfo userImage;

        /**
         * Goes into entry 2, whose TextSlot field is named commentCountLayout.
         */
        public String userName;

        public String hintText;

        public String titleText;

        public String extraText;

        public String tipText;

        public String countText;

        /**
         * Private, so outside code gets instances through obtain().
         */
        private CardInfo() {

        }

        /**
         * Returns the most recently recycled instance when the pool is non-empty. A reused
         * instance still carries any field that recycle() does not clear, so callers should set
         * every field they rely on.
         */
        public static CardInfo obtain() {
            return (pool.size() > 0) ? pool.removeLast() : new CardInfo();
        }

        /**
         * recycle
         */
        public final void recycle() {
            // Clears flags, textColor, the fields that equals compares, and countText. tagColor,
            // the hint, title, extra and tip texts and the has* booleans keep their values until
            // something overwrites them.
            this.flags = 0;
            this.textColor = 0;
            this.subText = null;
            this.title = null;
            this.source = null;
            this.time = null;
            this.userAlias = null;
            this.userImage = null;
            this.sourceIconUrl = null;
            this.userName = null;
            this.countText = null;

            // Once more than 20 instances are pooled, this object is not kept and is left to the
            // garbage collector.
            if (pool.size() > 20) {
                return;
            }

            // Identity scan, so a second recycle() of the same object cannot pool it twice; a
            // duplicate would let two later obtain() calls return the same instance.
            for (CardInfo e : pool) {
                if (e == this) {
                    return;
                }
            }

            pool.add(this);
        }

        /**
         * Decodes one bit per boolean: 0x1 title, 0x2 source, 0x4 user alias, 0x8 time, 0x10 user
         * image, 0x20 post title, 0x40 dislike icon, 0x80 category, 0x100 hide title, 0x200 user
         * name and 0x400 more icon. Bits 0x800 through 0x10000 set the six extras.
         */
        public final void parseFlags() {

            hasTitle = (flags & 0x1) > 0;
            hasSource = (flags & 0x2) > 0;
            hasTime = (flags & 0x8) > 0;
            hasUserAlias = (flags & 0x4) > 0;
            hasUserImage = (flags & 0x10) > 0;
            hasPostTitle = (flags & 0x20) > 0;
            hasCommentCount = (flags & 0x40) > 0;
            hasGroupCategoryName = (flags & 0x80) > 0;
            hideTitle = (flags & 0x100) > 0;
            hasUserName = (flags & 0x200) > 0;
            hasMore = (flags & 0x400) > 0;

            hasExtra1 = (flags & 0x800) > 0;
            hasExtra2 = (flags & 0x1000) > 0;
            hasExtra3 = (flags & 0x2000) > 0;
            hasExtra4 = (flags & 0x4000) > 0;
            hasExtra5 = (flags & 0x8000) > 0;
            hasExtra6 = (flags & 0x10000) > 0;
        }

        /**
         * Value equality over flags, textColor, subText, title, icon URL, source, time, alias,
         * user name and user image. The derived booleans, tagColor, countText and the remaining
         * texts are ignored, and a null string equals only null.
         */
        @Override
        public final boolean equals(Object o) {

            if (this == o) {
                return true;
            }

            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            CardInfo cardInfo = (CardInfo) o;

            if (flags != cardInfo.flags) {
                return false;
            }
            if (textColor != cardInfo.textColor) {
                return false;
            }
            if (subText != null ? !subText.equals(cardInfo.subText) : cardInfo.subText != null) {
                return false;
            }
            if (title != null ? !title.equals(cardInfo.title) : cardInfo.title != null) {
                return false;
            }
            if (sourceIconUrl != null ? !sourceIconUrl.equals(cardInfo.sourceIconUrl)
                    : cardInfo.sourceIconUrl != null) {
                return false;
            }
            if (source != null ? !source.equals(cardInfo.source)
                    : cardInfo.source != null) {
                return false;
            }
            if (time != null ? !time.equals(cardInfo.time)
                    : cardInfo.time != null) {
                return false;
            }
            if (userAlias != null ? !userAlias.equals(cardInfo.userAlias)
                    : cardInfo.userAlias != null) {
                return false;
            }
            if (userName != null ? !userName.equals(cardInfo.userName)
                    : cardInfo.userName != null) {
                return false;
            }
            return !(userImage != null ? !userImage.equals(cardInfo.userImage)
                    : cardInfo.userImage != null);


        }
    }

    /**
     * Holds the measured result for one hand-drawn text run. layoutSlot fills text, ellipsized and
     * the padded size during onMeasure, onLayout writes bounds, and onDraw reads them. ellipsized
     * means nothing fitted or the text was empty, and then layout and drawing skip the slot.
     */
    static final class TextSlot {
        String text;
        boolean ellipsized;

        int textWidth;
        int textHeight;

        /**
         * The paddings are added into textWidth and textHeight. Only moreLayout gets non-zero
         * values, and onDraw offsets its text by them, while plain slots draw at bounds.left.
         */
        int leftPadding;
        int topPadding;
        int rightPadding;
        int bottomPadding;

        Rect bounds = new Rect();
    }

    /**
     * Pairs a TextSlot with its index in entryArray (kind) and with the per-card text and
     * visibility that setInfo writes. Kind 1 is the title, which gets the width cap and the color
     * override.
     */
    static final class SlotEntry {
        TextSlot layout;
        int kind;
        String text;
        boolean visible;

        public SlotEntry(TextSlot layout, int kind) {
            this.layout = layout;
            this.kind = kind;
        }
    }

    /**
     * Card currently bound, owned by this view until reset recycles it. When it is null, measuring
     * yields 0x0 and layout and draw do nothing.
     */
    private CardInfo info;

    /**
     * Must be set before a card with a category icon URL is bound, since setInfo calls
     * displayImage on it without a null check; reset does check for null.
     */
    public ImageDisplayer imageLoader;

    /**
     * Right-most child, shown when bit 0x40 (hasCommentCount) is set and sized with
     * commentCountParams.
     */
    public ImageView dislikeView;

    /**
     * Placed left of dislikeView when hasMore is set. It has no link to moreLayout, which holds
     * the post-title tag text.
     */
    private ImageView moreView;

    /**
     * Left-most child; setInfo derives its width from the image's aspect ratio.
     */
    private AsyncImageView userImageView;

    /**
     * A card uses at most one of the source icon and the letter tag: the icon when sourceIconUrl
     * is non-empty, otherwise the tag showing the title's first character.
     */
    private ForeGroundImageView sourceIconImage;

    private TextView groupCategoryTagTextView;

    /**
     * Painted under the post-title text; onLayout sets its bounds to moreLayout.bounds.
     */
    private GradientDrawable tagBackground;
    private int commonTxtColorResId;
    /**
     * Paint for the five text slots. Its metrics and ellipsis width are computed once in
     * initViews, from the text size and typeface it had then.
     */
    private Paint txtPaint;
    private Paint.FontMetricsInt txtMetrics;
    private int txtEllipsisWidth;

    /**
     * Paint for the post-title tag text; setInfo recolors it from the card's textColor.
     */
    private Paint authorPaint;
    private Paint.FontMetricsInt authorMetrics;
    private int authorEllipsisWidth;

    /**
     * Read once at construction. When true, images get colorFilter and the title color override
     * uses nightTxtColor.
     */
    private boolean nightMode;
    private int commonTxtColor;

    /**
     * Resolved from the same color resource as commonTxtColor, so the title override paints the
     * same color in both modes.
     */
    private int nightTxtColor;

    private ColorFilter colorFilter;

    /**
     * Shown in the user image view when hasUserImage is set but userImage is null.
     */
    private Drawable placeholderDrawable;

    /**
     * Indexed by kind: 0 user alias, 1 title, 2 user name, 3 source, 4 time. The TextSlot field
     * names do not match these roles. Array order is also the left-to-right order for placing and
     * drawing.
     */
    private SlotEntry[] entryArray = new SlotEntry[5];

    /**
     * Slot for the post-title tag (subText). It is measured before the text slots but placed after
     * them, at the right end of the text run.
     */
    private TextSlot moreLayout = new TextSlot();

    private TextSlot nameLayout = new TextSlot();
    private TextSlot postTitleLayout = new TextSlot();
    private TextSlot timeLayout = new TextSlot();
    private TextSlot userAliasLayout = new TextSlot();
    private TextSlot commentCountLayout = new TextSlot();

    private MarginLayoutParams userImageParams;

    /**
     * Sizes dislikeView, while moreLayoutParams sizes moreView; onMeasure and onLayout both
     * consume their margins.
     */
    private MarginLayoutParams commentCountParams;

    private MarginLayoutParams moreLayoutParams;
    private MarginLayoutParams sourceIconParams;
    private MarginLayoutParams categoryTagParams;

    /**
     * Pixels added after every fitted slot and after the post-title tag while measuring and
     * placing; 5dip by default.
     */
    private int commonTxtGap;

    private int maxTextWidth;

    /**
     * Pixel height for the user image. It is 0 until setSourceIconHeight is called, and setInfo
     * reads it, so it must be set before binding.
     */
    private int sourceIconHeight;

    /**
     * Upper bound on the computed user image width. While it is 0 the computed width becomes 0,
     * and setInfo falls back to the R.dimen.dr width.
     */
    private int sourceIconMaxWidth;

    /**
     * All three constructors build the same children and paints through initViews.
     */
    public InfoLayout(Context context) {
        super(context);
        initViews();
    }

    public InfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public InfoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Fits text into width minus the slot's horizontal padding with UIUtils.ellipsize, which
     * writes into the static UIUtils.ellipsizeResult read right after. With width 200 and 3 px
     * padding on each side, the text may use 194 px. If it then measures 150, textWidth is 156 and
     * textHeight is the vertical padding plus descent minus ascent.
     */
    private static void layoutSlot(TextSlot slot, String text, int width, Paint txtPaint, Paint.FontMetricsInt txtMetrics, int txtEllipsisWidth) {
        int widthLimit = width - (slot.leftPadding + slot.rightPadding);
        UIUtils.ellipsize(text, widthLimit, txtPaint, txtEllipsisWidth, UIUtils.ellipsizeResult);
        slot.text = UIUtils.ellipsizeResult.text;
        // An empty or null result marks the slot ellipsized, so measure, layout and draw skip it.
        // textWidth and textHeight then keep their older values, and none of those methods read
        // them while ellipsized is set.
        if (slot.text == null || slot.text.length() == 0) {
            slot.ellipsized = true;
        } else {
            slot.ellipsized = false;
            slot.textWidth = UIUtils.ellipsizeResult.width + (slot.leftPadding + slot.rightPadding);
            slot.textHeight = slot.topPadding +
                    slot.bottomPadding + txtMetrics.descent - txtMetrics.ascent;
        }
    }

    private void initViews() {
        // A ViewGroup skips onDraw by default, and all slot text is painted there.
        setWillNotDraw(false);

        AppSettings2.getInstance();
        nightMode = AppSettings2.isNightMode();


        dislikeView = new ImageView(getContext());
        dislikeView.setImageResource(R.drawable.kv);
        // dislikeView uses commentCountParams; its 20dip left margin separates it from moreView or
        // the text.
        MarginLayoutParams params = this.commentCountParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) UIUtils.dipToPx(getContext(), 20);
        addView(dislikeView, this.commentCountParams);

        moreView = new ImageView(getContext());
        moreView.setImageResource(R.drawable.la);
        // The 5dip padding on every side counts in moreView's measured width, so the text budget
        // loses it too.
        int r = (int) UIUtils.dipToPx(getContext(), 5);
        moreView.setPadding(r, r, r, r);
        params = this.moreLayoutParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) UIUtils.dipToPx(getContext(), 20);
        addView(moreView, this.moreLayoutParams);

        // user image
        userImageView = new NightModeAsyncImageView(getContext());
        // The image is fit-centered, with a placeholder drawable shown until it loads.
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
        builder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        userImageView.setHierarchy(builder.setPlaceholderImage(getResources().getDrawable(R.drawable.gq), GenericDraweeHierarchyBuilder.DEFAULT_SCALE_TYPE).build());
        userImageView.setAdjustViewBounds(true);
        // The 12dip height is only a starting value; setInfo replaces width and height for each
        // card that has an image.
        params = this.userImageParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, (int) UIUtils.dipToPx(getContext(), 12));
        params.rightMargin = (int) UIUtils.dipToPx(getContext(), FLAG_TO_SOURCE_PADDING_SX);
        addView(userImageView, params);
        userImageView.setVisibility(GONE);

        sourceIconImage = new ForeGroundImageView(getContext());
        sourceIconImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // 16dip square used for both the source icon and the letter tag.
        final int iconWidth = (int) UIUtils.dipToPx(getContext(), 16);

        params = this.sourceIconParams = new MarginLayoutParams(iconWidth, iconWidth);
        params.rightMargin = (int) UIUtils.dipToPx(getContext(), FLAG_TO_SOURCE_PADDING_SX);
        addView(sourceIconImage, params);
        sourceIconImage.setVisibility(GONE);

        tagBackground = (GradientDrawable) getContext().getResources().getDrawable(R.drawable.et);

        commonTxtColorResId = R.color.j2;

        groupCategoryTagTextView = new TextView(getContext());
        groupCategoryTagTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        groupCategoryTagTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.cc));
        groupCategoryTagTextView.setBackgroundResource(R.drawable.bm);
        groupCategoryTagTextView.setGravity(Gravity.CENTER);
        groupCategoryTagTextView.getPaint().setFakeBoldText(true);
        groupCategoryTagTextView.setVisibility(GONE);
        params = this.categoryTagParams = new MarginLayoutParams(iconWidth, iconWidth);
        params.rightMargin = (int) UIUtils.dipToPx(getContext(), FLAG_TO_SOURCE_PADDING_SX);
        addView(groupCategoryTagTextView, this.categoryTagParams);

        txtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        txtPaint.setTextSize(UIUtils.spToPx(getContext(), 12));
        txtPaint.setColor(ContextCompat.getColor(getContext(), commonTxtColorResId));
        txtMetrics = txtPaint.getFontMetricsInt();
        // Ellipsis width rounded up, so the text plus the ellipsis never comes out narrower than
        // its measured width.
        txtEllipsisWidth = UIUtils.ceilToInt(txtPaint.measureText(ELLIPSIS_STR));

        commonTxtColor = getResources().getColor(R.color.j2);

        nightTxtColor = commonTxtColor;

        authorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        authorPaint.setTextSize(UIUtils.spToPx(getContext(), 12));
        authorMetrics = authorPaint.getFontMetricsInt();
        authorEllipsisWidth = UIUtils.ceilToInt(authorPaint.measureText(ELLIPSIS_STR));

        colorFilter = UiUtils.getGrayFilter();

        placeholderDrawable = ContextCompat.getDrawable(getContext(), R.drawable.n3);

        // Default slot gap; setCommonTxtGap can replace it with a pixel value.
        commonTxtGap = (int) UIUtils.dipToPx(getContext(), FLAG_TO_SOURCE_PADDING_SX);

        // The post-title tag starts with 2.5dip horizontal and 0.75dip vertical padding; onMeasure
        // may widen the horizontal padding to 3dip.
        moreLayout.leftPadding = moreLayout.rightPadding = (int) UIUtils.dipToPx(getContext(), 2.5f);
        moreLayout.topPadding = moreLayout.bottomPadding = (int) UIUtils.dipToPx(getContext(), 0.75f);

        maxTextWidth = (int) UIUtils.dipToPx(getContext(), POST_TITLE_MAX_WIDTH_SX);

        // Each entry's kind equals its index, which onMeasure relies on when it looks entries up
        // through measureOrder.
        entryArray[0] = new SlotEntry(userAliasLayout, 0);
        entryArray[1] = new SlotEntry(postTitleLayout, 1);
        entryArray[3] = new SlotEntry(nameLayout, 3);
        entryArray[4] = new SlotEntry(timeLayout, 4);
        entryArray[2] = new SlotEntry(commentCountLayout, 2);
    }

    /**
     * Binds a card. This method only hides dislikeView and moreView and only shows the user image,
     * never the reverse, so reset() must run for the previous card first. A null info is logged
     * and ignored, leaving the old card bound.
     */
    public final void setInfo(CardInfo info) {
        if (info == null) {
            LogUtil.assertDebug("info is null !!!");
            return;
        }

        // parseFlags must run before any has* field is read below.
        info.parseFlags();
        this.info = info;

        // Overrides the 0x80 bit decoded just above, so cards bound here skip the source icon and
        // letter tag branches in this method and in measure, layout and draw.
        this.info.hasGroupCategoryName = false;

        if (this.info.hasUserImage) {
            if (this.info.userImage != null) {
                ImageInfo size = this.info.userImage;

                // Scales the image to sourceIconHeight keeping its aspect ratio, then caps it:
                // height 24 with a 100x50 image gives 48, and a cap of 40 lowers that to 40.
                int width = (int) ((1.0f * sourceIconHeight / size.mHeight) * size.mWidth);
                if (width > sourceIconMaxWidth) {
                    width = sourceIconMaxWidth;
                }

                // A non-positive width falls back to the R.dimen.dr width. That happens when
                // sourceIconHeight or sourceIconMaxWidth is still 0, or when the image is 0x0 (NaN
                // casts to 0).
                if (width > 0 && sourceIconHeight > 0) {
                    userImageParams.height = sourceIconHeight;
                    userImageParams.width = width;
                } else {
                    userImageParams.height = sourceIconHeight;
                    userImageParams.width = getContext().getResources().getDimensionPixelSize(R.dimen.dr);
                }

                userImageView.setVisibility(VISIBLE);
                android.support.a.a.AppHelpers.bindImage(userImageView, size);
                // The gray filter applies only in night mode; reset() clears it.
                if (nightMode) {
                    userImageView.setColorFilter(colorFilter);
                }
            } else {
                userImageView.setImageDrawable(placeholderDrawable);
                userImageView.setVisibility(VISIBLE);
            }
        }

        if (this.info.hasGroupCategoryName) {
            if (!android.support.a.a.AppHelpers.isEmpty(this.info.sourceIconUrl)) {
                sourceIconImage.setVisibility(VISIBLE);
                imageLoader.displayImage(sourceIconImage, this.info.sourceIconUrl);
                if (nightMode) {
                    sourceIconImage.setColorFilter(colorFilter);
                }
                sourceIconImage.setForeGroundDrawable(ContextCompat.getDrawable(getContext(),
                        R.drawable.bk));
            } else if (!android.support.a.a.AppHelpers.isEmpty(this.info.title)) {
                groupCategoryTagTextView.setVisibility(VISIBLE);
                groupCategoryTagTextView.setText(this.info.title.substring(0, 1));
                android.support.a.a.AppHelpers.styleTagLetter(groupCategoryTagTextView, this.info.tagColor);
            }
        }

        // Restyles the shared tagBackground and recolors authorPaint. Both stay that way for later
        // cards, which draw the tag only when they have a post title themselves.
        if (this.info.hasPostTitle) {
            android.support.a.a.AppHelpers.styleTagOutline(getContext(), tagBackground);

            int c2 = android.support.a.a.AppHelpers.tagColor(getContext(), this.info.textColor);
            authorPaint.setColor(c2);
        }

        // Only hides; reset() makes dislikeView and moreView VISIBLE again.
        if (!this.info.hasCommentCount) {
            dislikeView.setVisibility(GONE);
        }

        if (!this.info.hasMore) {
            moreView.setVisibility(GONE);
        }

        // Entry visibility follows the decoded flags; alias, title, source, time and user name map
        // to indices 0, 1, 3, 4 and 2.
        entryArray[0].visible = this.info.hasUserAlias;
        entryArray[1].visible = this.info.hasTitle;
        entryArray[3].visible = this.info.hasSource;
        entryArray[4].visible = this.info.hasTime;
        entryArray[2].visible = this.info.hasUserName;

        entryArray[0].text = this.info.userAlias;
        // hideTitle keeps the title slot visible but gives it empty text. layoutSlot marks that
        // slot ellipsized, so it takes no width and no gap.
        if (this.info.hideTitle) {
            entryArray[1].text = "";
        } else {
            entryArray[1].text = this.info.title;
        }
        entryArray[3].text = this.info.source;
        entryArray[4].text = this.info.time;
        entryArray[2].text = this.info.userName;

        // The slot widths depend on the new strings, so a full measure pass is needed, which also
        // leads to a redraw.
        requestLayout();
    }

    /**
     * Undoes setInfo: clears the icon image and filters, hides the optional left children,
     * restores the right icons and drops their click listeners, then recycles the CardInfo. The
     * caller must stop using that CardInfo, since obtain() may hand it out again.
     */
    public final void reset() {
        if (info != null) {
            if (sourceIconImage.getVisibility() == VISIBLE) {
                if (imageLoader != null) {
                    imageLoader.clearImage(sourceIconImage);
                }
                sourceIconImage.setVisibility(GONE);
                sourceIconImage.setColorFilter(null);
            }

            if (groupCategoryTagTextView.getVisibility() == VISIBLE) {

                groupCategoryTagTextView.setVisibility(GONE);
            }

            if (userImageView.getVisibility() == VISIBLE) {
                userImageView.setVisibility(GONE);
                userImageView.setColorFilter(null);
            }

            if (dislikeView.getVisibility() != VISIBLE) {
                dislikeView.setVisibility(VISIBLE);
            }
            dislikeView.setOnClickListener(null);

            if (moreView.getVisibility() != VISIBLE) {
                moreView.setVisibility(VISIBLE);
            }
            moreView.setOnClickListener(null);

            info.recycle();
            info = null;
        }
    }

    /**
     * Paints the post-title tag and the text slots from the bounds onLayout computed; child views
     * draw through the normal ViewGroup path.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (info == null) {
            return;
        }

        if (info.hasPostTitle) {
            if (!moreLayout.ellipsized && moreLayout.text != null) {
                tagBackground.draw(canvas);
                // The baseline is top plus padding minus ascent, which is negative. With
                // bounds.top 10, topPadding 1 and ascent -11, the text sits on y 22.
                canvas.drawText(moreLayout.text, moreLayout.bounds.left + moreLayout.leftPadding, moreLayout.bounds.top + moreLayout.topPadding - authorMetrics.ascent, authorPaint);
            }
        }

        for (SlotEntry entry : entryArray) {
            // A slot is drawn only when setInfo made it visible and the last measure fitted at
            // least one character.
            if (entry.visible && !entry.layout.ellipsized && entry.layout.text != null) {

                if (entry.kind == 1 && info.hasGroupCategoryName) {
                    // The paint color is saved and restored, so slots drawn after the title keep
                    // the normal color.
                    final int prevColor = txtPaint.getColor();
                    txtPaint.setColor(nightMode ? nightTxtColor : commonTxtColor);
                    canvas.drawText(entry.layout.text, entry.layout.bounds.left, entry.layout.bounds.top - txtMetrics.ascent, txtPaint);
                    txtPaint.setColor(prevColor);
                } else {
                    canvas.drawText(entry.layout.text, entry.layout.bounds.left, entry.layout.bounds.top - txtMetrics.ascent, txtPaint);
                }
            }
        }
    }

    /**
     * Places the right-side icons from the right edge inward, then the left-side image and icons,
     * the text slots and the post-title tag from the left edge. Each item is centered vertically.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (info == null) {
            return;
        }

        // Right-side views (comment count, more) are placed from the right edge inward and
        // centered vertically. When both are present, more sits left of comment count.
        final int parentHeight = b - t;
        int currentLeft = getPaddingLeft();
        int currentValidRight = r - l - getPaddingRight();

        if (info.hasCommentCount) {
            // Vertical centering: with a row height of 40 and a child of 24, topOffset is 8.
            int topOffset = (parentHeight - dislikeView.getMeasuredHeight()) / 2;
            dislikeView
                    .layout(currentValidRight - commentCountParams.rightMargin - dislikeView.getMeasuredWidth(), topOffset,
                            currentValidRight - commentCountParams.rightMargin, topOffset + dislikeView.getMeasuredHeight());
            // Moves the right limit past dislikeView and both its margins so moreView lands to its
            // left. With a 360 px row, no padding, a right margin of 0, a width of 30 and a 40 px
            // left margin, moreView's right edge is at 290.
            currentValidRight -= commentCountParams.rightMargin + dislikeView.getMeasuredWidth() + commentCountParams.leftMargin;
        }
        if (info.hasMore) {
            int topOffset = (parentHeight - moreView.getMeasuredHeight()) / 2;
            moreView.layout(currentValidRight - moreLayoutParams.rightMargin - moreView.getMeasuredWidth(), topOffset,
                    currentValidRight - moreLayoutParams.rightMargin, topOffset + moreView.getMeasuredHeight());
        }

        if (info.hasUserImage) {
            int topOffset = (parentHeight - userImageView.getMeasuredHeight()) / 2;
            // Each left-side item advances currentLeft by its left margin, its width and its right
            // margin.
            currentLeft += userImageParams.leftMargin;
            userImageView.layout(currentLeft, topOffset, currentLeft + userImageView.getMeasuredWidth(), topOffset + userImageView.getMeasuredHeight());
            currentLeft += userImageParams.rightMargin;
            currentLeft += userImageView.getMeasuredWidth();
        }
        if (info.hasGroupCategoryName) {
            if (sourceIconImage.getVisibility() == VISIBLE) {
                int topOffset = (parentHeight - sourceIconImage.getMeasuredHeight()) / 2;
                currentLeft += sourceIconParams.leftMargin;
                sourceIconImage.layout(currentLeft, topOffset, currentLeft + sourceIconImage.getMeasuredWidth(), topOffset + sourceIconImage.getMeasuredHeight());
                currentLeft += sourceIconParams.rightMargin;
                currentLeft += sourceIconImage.getMeasuredWidth();
            } else if (groupCategoryTagTextView.getVisibility() == VISIBLE) {
                int topOffset = (parentHeight - groupCategoryTagTextView.getMeasuredHeight()) / 2;
                currentLeft += categoryTagParams.leftMargin;
                groupCategoryTagTextView.layout(currentLeft, topOffset, currentLeft + groupCategoryTagTextView.getMeasuredWidth(), topOffset + groupCategoryTagTextView.getMeasuredHeight());
                currentLeft += categoryTagParams.rightMargin;
                currentLeft += groupCategoryTagTextView.getMeasuredWidth();
            }
        }

        // Text slots go left to right in array order, each followed by commonTxtGap and each
        // centered on its padded height. No right limit is checked here; onMeasure sized the slots
        // against the width left after the other items.
        for (SlotEntry entry : entryArray) {
            if (!entry.visible || entry.layout.ellipsized) {
                continue;
            }

            int topOffset = (parentHeight - entry.layout.textHeight) / 2;
            entry.layout.bounds.set(currentLeft, topOffset, currentLeft + entry.layout.textWidth, topOffset + entry.layout.textHeight);
            currentLeft += entry.layout.textWidth;
            currentLeft += commonTxtGap;
        }

        // The tag is placed after the last slot's gap even though it was measured before the
        // slots. tagBackground takes the same bounds so onDraw paints it behind the text.
        if (info.hasPostTitle) {
            if (!moreLayout.ellipsized) {
                int topOffset = (parentHeight - moreLayout.textHeight) / 2;
                moreLayout.bounds.set(currentLeft, topOffset, currentLeft + moreLayout.textWidth, topOffset + moreLayout.textHeight);
                tagBackground.setBounds(moreLayout.bounds);
            }
        }
    }

    /**
     * Hands out width in this order: right icons, user image, post-title tag, category icon or
     * tag, then the text slots in measureOrder. Each item subtracts what it used, plus a gap for
     * text, from currentMaxTextWidth. The height is the tallest item plus vertical padding.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (info == null) {
            setMeasuredDimension(0, 0);
            return;
        }

        final int fullWidth = MeasureSpec.getSize(widthMeasureSpec);

        final int paddingVertical = getPaddingBottom() + getPaddingTop();
        int paddingHorizontal = getPaddingLeft() + getPaddingRight();

        int childMaxHeight = 0;

        // Text budget: for example a 360 px width with no padding, minus a 40 px margin and a 30
        // px dislike icon, leaves 290 px for everything after.
        int currentMaxTextWidth = fullWidth - getPaddingLeft() - getPaddingRight();

        // comment
        if (info.hasCommentCount) {
            // paddingHorizontal grows with each right-side icon, so later getChildMeasureSpec
            // calls see the space already used. It does not grow for the user image or later
            // items.
            final int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, paddingHorizontal + commentCountParams.leftMargin + commentCountParams.rightMargin,
                    commentCountParams.width);
            final int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, paddingVertical + commentCountParams.topMargin + commentCountParams.bottomMargin,
                    commentCountParams.height);

            dislikeView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            paddingHorizontal += commentCountParams.leftMargin;
            paddingHorizontal += commentCountParams.rightMargin;
            paddingHorizontal += dislikeView.getMeasuredWidth();
            currentMaxTextWidth -= commentCountParams.leftMargin;
            currentMaxTextWidth -= commentCountParams.rightMargin;
            currentMaxTextWidth -= dislikeView.getMeasuredWidth();
            // Starts the running maximum of child heights, margins included.
            childMaxHeight = Math.max(0, dislikeView.getMeasuredHeight() + commentCountParams.topMargin + commentCountParams.bottomMargin);
        }

        // more
        if (info.hasMore) {
            final int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, paddingHorizontal + moreLayoutParams.leftMargin + moreLayoutParams.rightMargin,
                    moreLayoutParams.width);
            final int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, paddingVertical + moreLayoutParams.topMargin + moreLayoutParams.bottomMargin,
                    moreLayoutParams.height);

            moreView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            paddingHorizontal += moreLayoutParams.leftMargin;
            paddingHorizontal += moreLayoutParams.rightMargin;
            paddingHorizontal += moreView.getMeasuredWidth();
            currentMaxTextWidth -= moreLayoutParams.leftMargin;
            currentMaxTextWidth -= moreLayoutParams.rightMargin;
            currentMaxTextWidth -= moreView.getMeasuredWidth();
            childMaxHeight = Math.max(childMaxHeight, moreView.getMeasuredHeight() + moreLayoutParams.topMargin + moreLayoutParams.bottomMargin);
        }

        // user image
        if (info.hasUserImage) {
            final int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, paddingHorizontal + userImageParams.leftMargin + userImageParams.rightMargin,
                    userImageParams.width);
            final int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, paddingVertical + userImageParams.topMargin + userImageParams.bottomMargin,
                    userImageParams.height);

            userImageView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            currentMaxTextWidth -= userImageParams.leftMargin;
            currentMaxTextWidth -= userImageParams.rightMargin;
            currentMaxTextWidth -= userImageView.getMeasuredWidth();
            childMaxHeight = Math.max(childMaxHeight, userImageView.getMeasuredHeight() + userImageParams.topMargin + userImageParams.bottomMargin);
        }

        // post title
        if (info.hasPostTitle) {
            // Looks at the tag text kept from the previous measure pass, since layoutSlot below
            // replaces it. Once widened to 3dip, the padding is not set back to 2.5dip.
            if (moreLayout.text != null && moreLayout.text.length() >= 2) {
                moreLayout.leftPadding = moreLayout.rightPadding = (int) UIUtils.dipToPx(getContext(), 3.0f);
            }

            // The tag is measured with authorPaint. If it fits, it removes its width and one gap
            // from the budget.
            layoutSlot(moreLayout, info.subText, currentMaxTextWidth, authorPaint, authorMetrics, authorEllipsisWidth);
            if (!moreLayout.ellipsized) {
                currentMaxTextWidth -= moreLayout.textWidth;
                currentMaxTextWidth -= commonTxtGap;
                childMaxHeight = Math.max(moreLayout.textHeight, childMaxHeight);
            }
        }

        if (info.hasGroupCategoryName) {
            if (sourceIconImage.getVisibility() == VISIBLE) {
                final int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, paddingHorizontal + sourceIconParams.leftMargin + sourceIconParams.rightMargin,
                        sourceIconParams.width);
                final int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, paddingVertical + sourceIconParams.topMargin + sourceIconParams.bottomMargin,
                        sourceIconParams.height);

                sourceIconImage.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                currentMaxTextWidth -= sourceIconParams.leftMargin;
                currentMaxTextWidth -= sourceIconParams.rightMargin;
                currentMaxTextWidth -= sourceIconImage.getMeasuredWidth();
                childMaxHeight = Math.max(childMaxHeight, sourceIconImage.getMeasuredHeight() + sourceIconParams.topMargin + sourceIconParams.bottomMargin);
            } else if (groupCategoryTagTextView.getVisibility() == VISIBLE) {
                final int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, paddingHorizontal + categoryTagParams.leftMargin + categoryTagParams.rightMargin,
                        categoryTagParams.width);
                final int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, paddingVertical + categoryTagParams.topMargin + categoryTagParams.bottomMargin,
                        categoryTagParams.height);

                groupCategoryTagTextView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                currentMaxTextWidth -= categoryTagParams.leftMargin;
                currentMaxTextWidth -= categoryTagParams.rightMargin;
                currentMaxTextWidth -= groupCategoryTagTextView.getMeasuredWidth();
                childMaxHeight = Math.max(childMaxHeight, groupCategoryTagTextView.getMeasuredHeight() + categoryTagParams.topMargin + categoryTagParams.bottomMargin);
            }
        }

        // others
        for (int kind : measureOrder) {
            final SlotEntry entry = entryArray[kind];

            if (!entry.visible) {
                continue;
            }

            // The title is capped at maxTextWidth: with 300 px left and a 180 px cap, it may use
            // at most 180.
            int maxWidth = (kind == 1) ? Math.min(maxTextWidth, currentMaxTextWidth) : currentMaxTextWidth;
            if (moreLayout.text != null && moreLayout.text.length() >= 2) {
                moreLayout.leftPadding = moreLayout.rightPadding = (int) UIUtils.dipToPx(getContext(), 3.0f);
            }
            // A slot that does not fit at all stays ellipsized, takes no width and no gap, and is
            // skipped in layout and draw.
            layoutSlot(entry.layout, entry.text, maxWidth, txtPaint, txtMetrics, txtEllipsisWidth);
            if (!entry.layout.ellipsized) {
                currentMaxTextWidth -= entry.layout.textWidth;
                currentMaxTextWidth -= commonTxtGap;
                childMaxHeight = Math.max(entry.layout.textHeight, childMaxHeight);
            }
        }

        // Width takes the whole spec size, while height resolves childMaxHeight plus vertical
        // padding against the height spec. Both are floored at the suggested minimums.
        setMeasuredDimension(Math.max(resolveSize(fullWidth, widthMeasureSpec), getSuggestedMinimumWidth()), Math.max(resolveSize(childMaxHeight + paddingVertical, heightMeasureSpec), getSuggestedMinimumHeight()));
    }

    public void setCommonTxtColorResId(int resId) {
        this.commonTxtColorResId = resId;
    }

    /**
     * Takes pixels and is used from the next measure and layout onward; this call does not request
     * one.
     */
    public void setCommonTxtGap(int gap) {
        commonTxtGap = gap;
    }

    /**
     * Takes effect on the next measure or draw; no relayout is requested here.
     */
    public void setCommonTxtPaintTypeFace(Typeface type) {
        txtPaint.setTypeface(type);
    }

    /**
     * reset() clears this listener again.
     */
    public void setDislikeOnClickListener(OnClickListener clickListener) {
        dislikeView.setOnClickListener(clickListener);
    }

    /**
     * reset() clears this listener again.
     */
    public void setMoreActionClickListener(OnClickListener clickListener) {
        if (moreView != null) {
            moreView.setOnClickListener(clickListener);
        }
    }

    /**
     * Must be called before setInfo to affect the user image size of the next card.
     */
    public void setSourceIconHeight(int h) {
        sourceIconHeight = h;
    }

    /**
     * Must be called before setInfo; while it is 0, the user image falls back to the R.dimen.dr
     * width.
     */
    public void setSourceIconMaxWidth(int w) {
        sourceIconMaxWidth = w;
    }
}
