/*
 * Draws a block of text on a canvas and wraps it at a stored width. When a line limit cuts the
 * text off, the last kept line ends with an ellipsis and a suffix label is drawn after it or on
 * its own row. setTextWithSuffix marks the state dirty and requests layout. onMeasure then calls
 * getLineCount, which splits the text into the lines list, decides suffixInline and suffixShown,
 * and sets the exact height. onDraw reuses those cached lines to place text and suffix, and
 * onTouchEvent tracks presses inside the suffix hit rectangle that drawing computes.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.essay.criticism.R;

import java.util.ArrayList;

/**
 * 支持多样式文本显示的控件，如显示全文字样
 */
public class MultiStyleTextView extends View {

    /**
     * 缺省显示全文字样
     */
    private String suffix = "全文";
    private Paint contentPaint;
    private Paint suffixPaint;
    /**
     * Font metrics are cached alongside their paints; baselines and line heights are all derived
     * from them, so every size setter refreshes them.
     */
    private Paint.FontMetrics contentFontMetrics;
    private Paint.FontMetrics suffixFontMetrics;
    private Resources resources;
    private DisplayMetrics displayMetrics;
    private Paint suffixBgPaint;

    /**
     * 内容与后缀的间距
     */
    private int padding;

    /**
     * 后缀行高
     */
    private float suffixLineHeight;

    /**
     * 内容行高
     */
    private float contentLineHeight;

    /**
     * Width that getLineCount breaks lines at; onMeasure overwrites it with the chosen width on
     * every pass.
     */
    private int maxWidth;
    private String text;
    /**
     * Line count from the last recompute, reused only while it is positive and dirty is false, so
     * a result of 0 is always recomputed.
     */
    private int cachedLineCount = -1;
    private int lineSpacing;
    /**
     * Set by setTextWithSuffix and cleared by getLineCount when it recomputes the lines.
     */
    private boolean dirty = false;
    /**
     * Becomes true only when a line limit truncates the text; while false the suffix is neither
     * drawn nor given a row of height.
     */
    private boolean suffixShown = false;
    /**
     * When true the suffix goes on its own row below the last line, because it does not fit after
     * that line's content.
     */
    private boolean suffixInline = false;
    private int verticalPadding;
    /**
     * Wrapped lines from the last recompute; onDraw reads it only when more than one line was
     * counted.
     */
    private ArrayList<String> lines;
    private boolean alignRight = false;

    /**
     * 记录后缀按压时的区域
     */
    private Rect pressedBounds;

    /**
     * 后缀触摸区域
     */
    private Rect touchBounds;
    /**
     * Decides whether drawSuffixBackground paints the highlight; only onTouchEvent changes it.
     */
    private boolean pressed = false;
    /**
     * Effectively unlimited by default, so truncation and the suffix only occur after setMaxLines
     * sets a positive limit.
     */
    private int maxLines = Integer.MAX_VALUE;

    public MultiStyleTextView(Context context) {
        super(context);
        init();
    }

    public MultiStyleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiStyleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Takes a left/top origin plus width and height, grown on each side; e.g. origin (100, 50),
     * size 40 by 20 and expansion 5 give (95, 45, 145, 75).
     */
    private static Rect createRect(int left, int top, int right, int bottom, int widthExpansion, int heightExpansion) {
        return new Rect(left - widthExpansion, top - heightExpansion, left + right + widthExpansion,
                top + bottom + heightExpansion);
    }

    private void init() {
        // Clickable, so the base onTouchEvent consumes the down event and the rest of the gesture
        // keeps arriving here.
        setClickable(true);
        resources = getResources();
        displayMetrics = resources.getDisplayMetrics();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // 4dp between rows; both text sizes start at 17sp, and the line heights below follow from
        // these paints.
        lineSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, metrics);
        int contentTextColor = resources.getColor(R.color.bp);
        int contentSuffixColor = resources.getColor(R.color.c9);
        float contentTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, metrics);
        float contentSuffixSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, metrics);

        contentPaint = new Paint();
        contentPaint.setAntiAlias(true);
        contentPaint.setTextAlign(Paint.Align.LEFT);
        contentPaint.setColor(contentTextColor);
        contentPaint.setTextSize(contentTextSize);

        suffixPaint = new Paint();
        suffixPaint.setAntiAlias(true);
        suffixPaint.setTextAlign(Paint.Align.LEFT);
        suffixPaint.setColor(contentSuffixColor);
        suffixPaint.setTextSize(contentSuffixSize);

        contentFontMetrics = contentPaint.getFontMetrics();
        suffixFontMetrics = suffixPaint.getFontMetrics();
        // Ascent is negative, so ascent -16 and descent 4 give a line height of 20.
        contentLineHeight = contentFontMetrics.descent - contentFontMetrics.ascent;
        suffixLineHeight = suffixFontMetrics.descent - suffixFontMetrics.ascent;
        lines = new ArrayList<String>();

    }

    /**
     * Returns the shorter screen side, giving the same value in portrait and landscape; onMeasure
     * compares the offered width against it.
     */
    public int getScreenWidth() {
        int screenWidth = UIUtils.getScreenWidth(getContext());
        int screenHeight = UIUtils.getScreenHeight(getContext());
        if (screenWidth > screenHeight) {
            return screenHeight;
        }
        return screenWidth;
    }

    public String getText() {
        return android.support.a.a.AppHelpers.isEmpty(text)?"":text;
    }

    private void drawSuffix(Canvas canvas, float startX, float baseLine) {
        // The suffix text appears only after a line limit has truncated the content.
        if (suffixShown) {
            canvas.drawText(suffix, startX, baseLine, suffixPaint);
        }
    }

    private void drawSuffixBackground(Canvas canvas, float startX, float baseLine, float suffixTextWidth, float suffixTextHeight) {
        // With no pressed color set, no hit rectangles are computed, so touchBounds stays null and
        // touches never mark the suffix pressed.
        if (suffixBgPaint == null) {
            return;
        }
        // 计算按压区域和触摸区域
        if (pressedBounds == null || dirty) {
            // The suffix's top edge is its baseline plus the negative ascent.
            int top = (int) (baseLine + suffixFontMetrics.ascent);
            // The drawn highlight extends 5px around the suffix, while the touch target extends
            // 15px so near misses still count.
            pressedBounds = createRect((int) startX, top, (int) suffixTextWidth, (int) suffixTextHeight, 5, 5); 
            touchBounds = createRect((int) startX, top, (int) suffixTextWidth, (int) suffixTextHeight, 15, 15);
        }
        if (pressed) {
            canvas.drawRect(pressedBounds, suffixBgPaint);
        }
    }

    private void normalizeText() {
        // measureText and breakText below need non-null strings.
        text = (text == null) ? "" : text;
        suffix = (suffix == null) ? "" : suffix;
    }

    private int getLineCount() {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }

        if (cachedLineCount > 0 && !dirty) {
            return cachedLineCount;

        }

        int lineCount = 1;

        dirty = false;

        normalizeText();

        int viewWidth = getMeasuredWidth();
        if (viewWidth == 0) {
            return 0;
        }

        // Rounds widths up: 10.2px becomes 11, while an exact 10.0 stays 10 because adding 0.999
        // does not reach the next integer.
        int contentWidth = (int) (contentPaint.measureText(text) + 0.999f);
        int suffixWidth = (int) (suffixPaint.measureText(suffix) + 0.999f);

        // 当前行能显示完
        if (contentWidth + suffixWidth + padding <= viewWidth) {
            // Text, gap and suffix fit in one row, so the count stays 1 and the suffix sits beside
            // the text.
            suffixInline = false;
        } else {
            boolean newLine = true;

            // 内容超出一行时分行
            if (contentWidth >= viewWidth || contentWidth + suffixWidth + padding <= viewWidth) {
                int lineWidth = maxWidth;
                String lineText = text;
                lines.clear();
                int count = 0;
                while (true) {
                    // breakText returns how many leading characters fit in lineWidth, so lines
                    // split by character count rather than at word boundaries.
                    int chars = contentPaint.breakText(lineText, 0, lineText.length(), true, lineWidth, null);
                    count++;
                    // The remainder fits, so it becomes the final line with no ellipsis.
                    if (chars == lineText.length()) {
                        lines.add(lineText);
                        break;
                    }

                    // count reaches maxLines only on the last allowed line while text still
                    // remains.
                    if (count != maxLines) {
                        if (chars > lineText.length()) {
                            chars = lineText.length();
                        }
                        lines.add(lineText.substring(0, chars));
                        lineText = lineText.substring(chars);
                    } else {
                        // Space for the ellipsis plus the suffix (or the default label when the
                        // suffix is empty) is reserved before the final line is broken.
                        String suffixDesc = "...";
                        suffixDesc += (TextUtils.isEmpty(suffix) ? "全文" : suffix);
                        lineWidth -= (int) suffixPaint.measureText(suffixDesc);
                        chars = contentPaint.breakText(lineText, 0, lineText.length(), true, lineWidth, null);
                        lines.add(lineText.substring(0, chars) + "...");
                        suffixShown = true;
                        break;
                    }
                }

                // 重新计算最后一行实际宽度
                String lastLine = lines.get(lines.size() - 1);
                // Only the last line's width decides whether the suffix fits after it.
                contentWidth = (int) (contentPaint.measureText(lastLine) + 0.999f);
                lineCount = lines.size();

                // 后缀在整行显示
                if (contentWidth + suffixWidth + padding > viewWidth) {
                    newLine = true;
                } else {
                    newLine = false;
                }
            }
            // Text narrower than the view but too wide with its suffix skips wrapping: e.g. width
            // 300, text 280, suffix 40 keeps one line and puts the suffix on the next row.
            suffixInline = newLine;
        }

        cachedLineCount = lineCount;
        return cachedLineCount;
    }

    /**
     * Every text change discards cached lines, hit rectangles and truncation state, and requests
     * layout so getLineCount re-wraps at the next onMeasure.
     */
    public final void setTextWithSuffix(String content, String suffix) {
        this.text = content;
        this.suffix = suffix;
        dirty = true;
        pressedBounds = null;
        suffixShown = false;
        if (maxLines <= 0) {
            setMaxLines(maxLines);
        }
        if (TextUtils.isEmpty(suffix)) {
            // An empty suffix gets no gap before it.
            padding = 0;
        }
        invalidate();
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(text)) {
            return;
        }

        normalizeText();

        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();
        int contentWidth = (int) (contentPaint.measureText(text) + 0.999f);
        int suffixWidth = (int) (suffixPaint.measureText(suffix) + 0.999f);
        // Reuses the lines computed during onMeasure unless the text changed since.
        int lineCount = getLineCount();
        if (lineCount > 0) {
            // 只有一行时特殊处理
            if (lineCount == 1) {
                if (suffixInline) {
                    // The content baseline sits one ascent below the top padding, and the suffix
                    // row starts one line height plus spacing lower.
                    float contentBaseline = verticalPadding - contentFontMetrics.ascent;
                    canvas.drawText(text, 0, contentBaseline, contentPaint);
                    float suffixBaseline = verticalPadding + contentLineHeight + lineSpacing - suffixFontMetrics.ascent;
                    drawSuffixBackground(canvas, 0, suffixBaseline, suffixWidth, suffixLineHeight);
                    drawSuffix(canvas, 0, suffixBaseline);
                } else {
                    // Centers the text vertically: height 30, ascent -16 and descent 4 give
                    // baseline (30 + 16 - 4) / 2 = 21, so glyphs span 5 to 25.
                    float contentBaseline = (viewHeight - contentFontMetrics.ascent - contentFontMetrics.descent) / 2;
                    canvas.drawText(text, 0, contentBaseline, contentPaint);

                    // 后缀右对齐
                    float suffixLeftX;
                    // Right alignment pins the suffix to the view's right edge; otherwise it
                    // follows the text after the padding gap.
                    if (alignRight) {
                        suffixLeftX = viewWidth - suffixWidth;
                    } else {
                        suffixLeftX = contentWidth + padding;
                    }
                    float suffixBaseline = (viewHeight - suffixFontMetrics.ascent - suffixFontMetrics.descent) / 2;
                    //绘制按压后背景
                    drawSuffixBackground(canvas, suffixLeftX, suffixBaseline, suffixWidth, suffixLineHeight);
                    drawSuffix(canvas, suffixLeftX, suffixBaseline);
                }
            } else {
                if (suffixInline) {
                    int startX = 0;
                    int lineSize = lines.size();

                    for (int i = 0; i < lineSize; i++) {
                        // Line i's baseline is the top padding minus ascent, plus i rows of line
                        // height and spacing.
                        canvas.drawText(lines.get(i), startX, verticalPadding - contentFontMetrics.ascent + i * (contentLineHeight + lineSpacing), contentPaint);
                        if (i == lineSize - 1) {
                            // The suffix row sits one full row below the last content line,
                            // matching the extra row onMeasure adds.
                            float suffixBaseline = verticalPadding + (i + 1) * (contentLineHeight + lineSpacing) - suffixFontMetrics.ascent;
                            float suffixLeftX = startX;
                            drawSuffixBackground(canvas, suffixLeftX, suffixBaseline, suffixWidth, suffixLineHeight);
                            drawSuffix(canvas, suffixLeftX, suffixBaseline);
                        }
                    }
                } else {
                    int startX = 0;
                    int lineSize = lines.size();
                    for (int i = 0; i < lineSize; i++) {
                        String line = lines.get(i);
                        canvas.drawText(line, startX, verticalPadding - contentFontMetrics.ascent + i * (contentLineHeight + lineSpacing), contentPaint);
                        if (i == lineSize - 1) {
                            // Suffix placement follows the width of the last line actually drawn,
                            // not the whole text.
                            int realContentWidth = (int) (contentPaint.measureText(line) + 0.999f);

                            float suffixLeftX;
                            if (alignRight) {
                                suffixLeftX = viewWidth - suffixWidth;
                            } else {
                                suffixLeftX = realContentWidth + padding;
                            }
                            // Centers the suffix inside the last content line's height, so text of
                            // different sizes shares a midline.
                            float suffixBaseline = verticalPadding + i * (contentLineHeight + lineSpacing)
                                    + (contentLineHeight - suffixFontMetrics.ascent - suffixFontMetrics.descent) / 2;
                            drawSuffixBackground(canvas, suffixLeftX, suffixBaseline, suffixWidth, suffixLineHeight);
                            drawSuffix(canvas, suffixLeftX, suffixBaseline);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!TextUtils.isEmpty(text)) {
            // This first pass sets a measured width, which getLineCount needs to test against.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int lineCount = getLineCount();
            int minHeight;

            // With no vertical padding, line height 20, spacing 4 and 3 lines, a suffix row gives
            // 60 + 12 + 20 = 92, otherwise 60 + 8 = 68.
            if (suffixInline && suffixShown) {
                minHeight = (int) (verticalPadding * 2 + contentLineHeight * lineCount + (lineCount) * lineSpacing
                        + suffixLineHeight + 0.999f);
            } else {
                minHeight = (int) (verticalPadding * 2 + contentLineHeight * lineCount + (lineCount - 1) * lineSpacing
                        + 0.999f);
            }

            heightMeasureSpec = MeasureSpec.makeMeasureSpec(minHeight, MeasureSpec.EXACTLY);
        }
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);

        // An offered width wider than the screen's shorter side is replaced by the previously
        // stored width, if any.
        if (parentWidth > getScreenWidth()) {
            if (maxWidth > 0) {
                parentWidth = maxWidth;
            }
        }

        maxWidth = parentWidth;
        // Width is always forced exact, so the view takes the chosen width whatever its content.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Without touchBounds (no pressed color, or not drawn yet) the suffix can never be
        // pressed.
        boolean inActionArea = touchBounds != null && touchBounds.contains(x, y);

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling always clears the pressed state.
                inActionArea = false;
                break;
            default:
                break;
        }

        // Redraws only when the state flips, so moves within the same area cause no repaint.
        if (pressed != inActionArea) {
            pressed = inActionArea;
            invalidate();
        }

        // Defers to the framework so the click handling enabled in init and other listeners still
        // run.
        return super.onTouchEvent(event);
    }

    public void setAlignRight(boolean alignRight) {
        this.alignRight = alignRight;
    }

    public void setContentTextColor(int color) {
        contentPaint.setColor(color);
    }

    public void setContentTextSize(float sp) {
        // Converts the value as dip and truncates it to whole pixels, then refreshes the metrics
        // and line height so later layout and drawing use the new size.
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sp, displayMetrics);
        contentPaint.setTextSize(textSize);
        contentFontMetrics = contentPaint.getFontMetrics();
        contentLineHeight = contentFontMetrics.descent - contentFontMetrics.ascent;
    }

    public void setContentTypeface(Typeface tf) {
        contentPaint.setTypeface(tf);
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    /**
     * 设置最大行数
     *
     * @param lines 最大行数
     */
    public void setMaxLines(int lines) {
        // Non-positive limits are ignored; a positive limit also zeroes the suffix gap and re-runs
        // layout.
        if (lines > 0) {
            maxLines = lines;
            padding = 0;
            invalidate();
            requestLayout();
        }
    }

    public void setMultiLineVerticalPadding(int padding) {
        verticalPadding = padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setSuffixPressedBgColor(int color) {
        int suffixBgColor;
        try {

            // color is a resource id; if the lookup throws, the error is printed and any earlier
            // background paint is left as it was.
            suffixBgColor = resources.getColor(color);
            if (suffixBgPaint == null) {
                suffixBgPaint = new Paint();
                suffixBgPaint.setAntiAlias(true);
            }
            suffixBgPaint.setColor(suffixBgColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSuffixTextColor(int color) {
        suffixPaint.setColor(color);
    }

    public void setSuffixTextSize(float sp) {
        // Same conversion as the content size; the suffix metrics and line height are refreshed
        // for later measuring and drawing.
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sp, displayMetrics);
        suffixPaint.setTextSize(textSize);
        suffixFontMetrics = suffixPaint.getFontMetrics();
        suffixLineHeight = suffixFontMetrics.descent - suffixFontMetrics.ascent;
    }

    public void setText(String text) {
        // Uses the default suffix label, shown whenever a line limit truncates this text.
        setTextWithSuffix(text, "全文");
    }
}
