/*
 * Custom view that draws a question title and an answer count text in two paints, in one of three
 * layouts: both on one row, the count on its own row under the title, or a wrapped title with the
 * count beside its last line. getLineCount picks the layout from the measured width and stores it
 * in lines, cachedLineCount and multiLine. onMeasure turns that state into an exact height, and
 * onDraw places text from it. Nothing is drawn until the view has a measured width, and a cached
 * positive line count is reused until needsMeasure is set.
 */
package com.ss.android.wenda.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.ss.android.essay.criticism.R;

import java.util.ArrayList;

public class MultiStyleTextView extends View {
	/**
	 * 水平间距
	 */
	public int horizontalPadding;
	/** 纵向留白,在换行时，与答案字数上下对齐 */
	private int verticalPadding;

	/** 行之间的距离 */
	private int lineSpacing;

	private Resources resources;

	/** 答案的字数内容的画笔 */
	private Paint answerCountPaint;

	/** 答案的字数字体矩阵 */
	private Paint.FontMetrics answerCountFontMetrics;

	/** 答案的字数内容 */
	public String answerCountText;

	/** 答案的标题定准画笔 */
	private Paint questionPaint;

	/** 答案的标题矩阵 */
	private Paint.FontMetrics questionFontMetrics;

	/** 答案标题的文字内容 */
	public String questionText;

	/** 答案的标题每行显示的内容 */
	private ArrayList<String> lines;

	/** 标题的行高 */
	private float questionLineHeight;

	/** 答案标题的字数行高 */
	private float answerCountLineHeight;

	/** 缓存的行数 */
	private int cachedLineCount = -1;

	/** 为 true 时重新计算行数 */
	public boolean needsMeasure = false;

	/** 是否多行显示 */
	private boolean multiLine = false;

	/** 是否右边对齐 */
	private boolean alignRight = false;

	public MultiStyleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MultiStyleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MultiStyleTextView(Context context) {
		super(context);
		init();
	}

	/**
	 * Defaults are an 8dp gap before the count, 17dp vertical padding, 3dp line spacing, 16sp
	 * title text and 12sp count text, all converted to pixels; at density 2 the gap is 16px.
	 */
	private void init() {
		resources = getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		horizontalPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 8.0f, dm);
		verticalPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 17.0f, dm);
		lineSpacing = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 3.0f, dm);
		int questTextColor = resources.getColor(R.color.bp);
		int answerCountTextColor = resources.getColor(R.color.c3);
		float questTextSize = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, dm);
		float answerCountTextSize = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 12, dm);
		questionPaint = new Paint();
		questionPaint.setAntiAlias(true);
		questionPaint.setTextAlign(Paint.Align.LEFT);
		questionPaint.setColor(questTextColor);
		questionPaint.setTextSize(questTextSize);

		answerCountPaint = new Paint();
		answerCountPaint.setAntiAlias(true);
		answerCountPaint.setTextAlign(Paint.Align.LEFT);
		answerCountPaint.setColor(answerCountTextColor);
		answerCountPaint.setTextSize(answerCountTextSize);

		questionFontMetrics = questionPaint.getFontMetrics();
		answerCountFontMetrics = answerCountPaint.getFontMetrics();
		questionLineHeight = questionFontMetrics.descent
				- questionFontMetrics.ascent;
		answerCountLineHeight = answerCountFontMetrics.descent
				- answerCountFontMetrics.ascent;

		lines = new ArrayList<String>();
	}

	private void normalizeTexts() {
		questionText = questionText == null ? "" : questionText;
		answerCountText = answerCountText == null ? "" : answerCountText;
	}

	/**
	 * 返回行数
	 */
	private int getLineCount() {
		if (TextUtils.isEmpty(questionText)) {
			return 0;
		}

		// Only a positive cached count is reused, so a 0 caused by an unmeasured width is computed
		// again on the next call.
		if (cachedLineCount > 0 && !needsMeasure) {
			return cachedLineCount;
		}
		needsMeasure = false;
		normalizeTexts();
		int lineCount = 1;
		int questionTextWidth;
		// 答案字数所占的宽度
		int answerCountWidth;
		int viewWidth = getMeasuredWidth();
		// Before the first measure pass the width is 0, and the method returns 0 without caching,
		// leaving multiLine and lines unchanged.
		if (viewWidth == 0) {
			return 0;
		}

		// Adding 0.999 and truncating rounds up (120.3px becomes 121), so the fit tests never
		// underestimate a width.
		questionTextWidth = (int) (questionPaint.measureText(questionText) + 0.999f);
		answerCountWidth = (int) (answerCountPaint.measureText(answerCountText) + 0.999f);
		// Everything sits on a single row when the title, gap and count fit: width 300, title 200,
		// count 60 and gap 16 give 276 <= 300, so lineCount is 1.
		if (questionTextWidth + answerCountWidth + horizontalPadding <= viewWidth) {
			multiLine = false;
		} else {
			// The title fits alone but not with the count: a title of 260 gives 336 > 300. The
			// count drops to a second row, lineCount stays 1, and lines is not refilled.
			boolean showMulti = false;
			// 标题能在一行显示，回答数放到下一行
			if (questionTextWidth < viewWidth
					&& questionTextWidth + answerCountWidth
							+ horizontalPadding > viewWidth) {
				showMulti = true;
			} else {
				// The title is at least as wide as the view, so it is wrapped. The count goes
				// beside the last line if it fits there, otherwise on a row below.
				showMulti = true;
				int maxWidth = getMeasuredWidth();
				String tipsText = questionText;
				lines.clear();
				// breakText returns how many leading characters fit in maxWidth. Each chunk
				// becomes a line, and the remainder is broken again until it fits whole.
				while (true) {
					int size = questionPaint.breakText(tipsText, 0,
							tipsText.length(), true, maxWidth, null);
					if (size == tipsText.length()) {
						lines.add(tipsText);
						break;
					}
					String line = tipsText.substring(0, size);
					lines.add(line);
					tipsText = tipsText.substring(size);
				}
				// For example, a 700px title in a 300px view wraps to about three lines, with the
				// last near 100px. Since 100 + 60 + 16 = 176 <= 300, multiLine ends false and the
				// count shares that row.
				String lastLine = lines.get(lines.size() - 1);
				float width = (int) (questionPaint.measureText(lastLine) + 0.999f);
				lineCount = lines.size();
				// 最后一行能同时放下回答数
				if (width + answerCountWidth + horizontalPadding <= viewWidth) {
					showMulti = false;
				}
			}
			multiLine = showMulti;
		}
		cachedLineCount = lineCount;
		return cachedLineCount;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (TextUtils.isEmpty(questionText)) {
			return;
		}
		normalizeTexts();
		int viewWidth = getMeasuredWidth();
		int viewHeight = getMeasuredHeight();
		int textWidth = (int) (questionPaint.measureText(questionText) + 0.999f);
		int countWidth = (int) (answerCountPaint.measureText(answerCountText) + 0.999f);
		int lineCount = getLineCount();
		if (lineCount <= 0) {
			return;
		}
		if (lineCount == 1) {
			if (multiLine) {
				float pointX = 0;
				float pointY = verticalPadding - questionFontMetrics.ascent;
				canvas.drawText(questionText, pointX, pointY, questionPaint);
				pointX = 0;
				pointY = verticalPadding + questionLineHeight + lineSpacing
						- answerCountFontMetrics.ascent;
				canvas.drawText(answerCountText, pointX, pointY,
						answerCountPaint);
			} else {
				// 单行显示
				// 基线的垂直居中
				float pointX = 0;
				// The baseline (height - ascent - descent) / 2 puts the centre of the glyph box at
				// half the view height. The count uses its own metrics, so both texts share that
				// centre line.
				float pointY = (viewHeight - questionFontMetrics.ascent - questionFontMetrics.descent) / 2.0f;
				canvas.drawText(questionText, pointX, pointY, questionPaint);
				float answerCountX = alignRight ? viewWidth - countWidth
						: horizontalPadding + textWidth;
				float answerCountY = (viewHeight - answerCountFontMetrics.ascent - answerCountFontMetrics.descent) / 2.0f;
				canvas.drawText(answerCountText, answerCountX, answerCountY,
						answerCountPaint);
			}
		} else {
			if (multiLine) {
				int index = 0;
				int len = lines.size();
				float pointY = verticalPadding - questionFontMetrics.ascent;
				for (String text : lines) {
					canvas.drawText(text, 0, pointY, questionPaint);
					if (index == len - 1) {
						// The count row's glyph top lands below the last title row: with three
						// lines it is at verticalPadding + 3 * (lineSpacing + questionLineHeight).
						pointY = verticalPadding + (index + 1)
								* (lineSpacing + questionLineHeight)
								- answerCountFontMetrics.ascent;
						canvas.drawText(answerCountText, 0, pointY,
								answerCountPaint);
					}
					pointY += (lineSpacing + questionLineHeight);
					index++;
				}
			} else {
				int index = 0;
				int len = lines.size();
				float pointY = verticalPadding - questionFontMetrics.ascent;
				for (String text : lines) {
					canvas.drawText(text, 0, pointY, questionPaint);
					if (index == len - 1) {
						int questionWidth = (int) (questionPaint
								.measureText(text) + 0.999f);
						float answerCountX = alignRight ? viewWidth
								- countWidth : questionWidth + horizontalPadding;
						// Centres the count in the last title row. The row top is verticalPadding
						// + index * step, and adding (questionLineHeight - ascent - descent) / 2
						// places the count's glyph box on the row's middle.
						float answerCountY = verticalPadding + index
								* (lineSpacing + questionLineHeight)
								+ (questionLineHeight
										- answerCountFontMetrics.ascent - answerCountFontMetrics.descent) / 2.0f;
						canvas.drawText(answerCountText, answerCountX,
								answerCountY, answerCountPaint);
					}
					pointY += (lineSpacing + questionLineHeight);
					index++;
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!TextUtils.isEmpty(questionText)) {
			int questionTextHeight;
			// This first pass only sets the measured width that getLineCount reads; the second
			// call below replaces its height.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			int lineCount = getLineCount();
			// The count gets its own row, so each of the lineCount title rows adds lineSpacing,
			// plus one count row. With padding 34, row 42, spacing 6, count row 32 and one line:
			// 68 + 42 + 6 + 32 = 148.
			if (multiLine) {
				// 多行显示
				questionTextHeight = (int) (verticalPadding * 2
						+ questionLineHeight * lineCount + lineCount
						* lineSpacing + answerCountLineHeight + 0.999f);
			} else {
				// The count shares a title row, so only the title rows and the gaps between them
				// add height: three lines give 68 + 126 + 12 = 206. Both branches compute the same
				// value.
				if (lineCount > 1) {
					// 多行，但字数已经在一行能显示
					questionTextHeight = (int) (verticalPadding * 2
							+ questionLineHeight * lineCount
							+ (lineCount - 1) * lineSpacing + 0.999f);
				} else {
					// 一行能显示的下
					questionTextHeight = (int) (verticalPadding * 2
							+ questionLineHeight * lineCount
							+ (lineCount - 1) * lineSpacing + 0.999f);
				}
			}
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(questionTextHeight,
					MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setAlignRight(boolean alignRight) {
		this.alignRight = alignRight;
	}

	public void setAnswerCountTextColor(int color) {
		answerCountPaint.setColor(color);
	}

	public void setAnswerCountTextSize(float size) {
		answerCountPaint.setTextSize(size);
		answerCountFontMetrics = answerCountPaint.getFontMetrics();
		answerCountLineHeight = answerCountFontMetrics.descent
				- answerCountFontMetrics.ascent;
	}

	public void setLineSpacing(int spacing) {
		lineSpacing = spacing;
	}

	public void setMultiLineVerticalPadding(int padding) {
		verticalPadding = padding;
	}

	/**
	 * One-argument overload that sets only horizontalPadding, the gap before the count, not the
	 * View's own padding.
	 */
	public void setPadding(int padding) {
		horizontalPadding = padding;
	}

	public void setQuestionTextColor(int color) {
		questionPaint.setColor(color);
	}

	public void setQuestionTextSize(float size) {
		questionPaint.setTextSize(size);
		questionFontMetrics = questionPaint.getFontMetrics();
		questionLineHeight = questionFontMetrics.descent
				- questionFontMetrics.ascent;
	}

	public void setQuestionTextType(Typeface tf) {
		questionPaint.setTypeface(tf);
	}
}
