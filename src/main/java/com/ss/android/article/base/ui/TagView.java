/*
 * Draws a small rounded badge with a GradientDrawable background in one of three shapes: hidden, a
 * fixed-size circle (dot), or a pill holding a count or text. setTagType, setNumber and
 * setDrawText change tagType, size and corner radius together, while refreshTheme and
 * setCustomBgColor set the fill colour. getTagWidth and getTagHeight report the size a parent
 * should reserve for the current shape.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ss.android.theme.NightModeHelper;

/**
 * The red badge on tabs and items: hidden (type -1), a dot (type 3), a count, or a short text.
 */
public class TagView extends TextView {
    public static final int TYPE_NONE = -1;
    public static final int TYPE_DOT = 3;

    private final GradientDrawable background = new GradientDrawable();
    private int tagType = TYPE_NONE;
    private int customBgColor;
    private final int dotSize;
    private final int height;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        // Pixel sizes round to the nearest pixel: at density 2.75 the dot is (int)(22 + 0.5) = 22
        // px and the text height is (int)(44 + 0.5) = 44 px.
        dotSize = (int) (8 * density + 0.5f);
        height = (int) (16 * density + 0.5f);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setIncludeFontPadding(false);
        background.setShape(GradientDrawable.RECTANGLE);
        setBackgroundDrawable(background);
        // Applies the day or night colour, then starts hidden until a type, number or text is set.
        refreshTheme();
        setVisibility(View.GONE);
    }

    public void setTagType(int type) {
        tagType = type;
        if (type == TYPE_NONE) {
            setVisibility(View.GONE);
            return;
        }
        // Types other than -1 and 3 only make the badge visible, keeping the current text and
        // shape.
        if (type == TYPE_DOT) {
            setText("");
            setMinWidth(dotSize);
            setMinHeight(dotSize);
            setWidth(dotSize);
            setHeight(dotSize);
            background.setCornerRadius(dotSize / 2f);
        }
        setVisibility(View.VISIBLE);
    }

    /**
     * Shows the count, 99+ above 99; a count under 1 hides the badge.
     */
    public void setNumber(int number) {
        if (number <= 0) {
            setTagType(TYPE_NONE);
            return;
        }
        setDrawText(number > 99 ? "99+" : String.valueOf(number));
    }

    public void setDrawText(String text) {
        // 0 marks the text shape. A minimum width equal to the height makes a one-character badge
        // a circle, and setMaxWidth undoes the fixed width that setWidth left in dot mode.
        tagType = 0;
        setText(text);
        setMinWidth(height);
        setMaxWidth(Integer.MAX_VALUE);
        setHeight(height);
        int padding = height / 4;
        setPadding(padding, 0, padding, 0);
        background.setCornerRadius(height / 2f);
        setVisibility(View.VISIBLE);
    }

    public void setCustomBgColor(int color) {
        customBgColor = color;
        background.setColor(color);
        invalidate();
    }

    /**
     * Badge colour for the day or night theme, unless a custom colour was set.
     */
    public void refreshTheme() {
        // A custom colour of 0 counts as unset, so the theme colour replaces it here.
        if (customBgColor == 0) {
            background.setColor(NightModeHelper.isNightMode() ? Color.parseColor("#935656") : Color.parseColor("#f85959"));
        }
        invalidate();
    }

    public int getTagType() {
        return tagType;
    }

    public int getTagWidth() {
        if (tagType == TYPE_DOT) {
            return dotSize;
        }
        int measured = getMeasuredWidth();
        if (measured > 0) {
            return measured;
        }
        // Before layout, estimates the text width plus the two height/4 paddings, with height as
        // the minimum: with height 44 and text measuring 30 px this gives max(44, 30 + 22) = 52.
        return Math.max(height, (int) getPaint().measureText(getText().toString()) + height / 2);
    }

    public int getTagHeight() {
        return tagType == TYPE_DOT ? dotSize : height;
    }
}
