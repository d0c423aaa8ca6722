/*
 * Lays out its children in a single horizontal row and leaves out whatever does not fit. onMeasure
 * measures the children in order and stops at the first one that would overflow the available
 * width. onLayout repeats the same fit test on the measured sizes, places the fitting children
 * left to right, and stores how many fit, which getDisplayNumbers returns. setData rebuilds the
 * children from LinkItem entries, inflating one text view for each entry that has both a name and
 * an openUrl. Both passes cast child params to MarginLayoutParams, which LinearLayout's default
 * params satisfy.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.article.common.module.LinkItem;
import com.ss.android.essay.criticism.R;

import java.util.ArrayList;
import java.util.List;

public class SingleLineLinerLayout extends LinearLayout {

    /**
     * Rebuilt on every onLayout; rows and rowHeights are parallel lists, so index k in one matches
     * index k in the other.
     */
    private List<List<View>> rows = new ArrayList<List<View>>();
    private List<Integer> rowHeights = new ArrayList<Integer>();

    /**
     * Count of children that fit in the row at the last layout; it is zero before the first layout
     * or when the first child already overflows.
     */
    private int displayNumbers;
    Context context;
    private LayoutInflater inflater;
    List<LinkItem> data;

    long sequence;

    public SingleLineLinerLayout(Context context) {
        super(context);
        this.context = context;
        initInflater();
    }

    public SingleLineLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initInflater();
    }

    public SingleLineLinerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initInflater();
    }

    private void initInflater() {
        inflater = LayoutInflater.from(getContext());
    }

    public int getDisplayNumbers() {
        return displayNumbers;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Clearing first stops rows from an earlier layout pass being laid out again.
        rows.clear();
        rowHeights.clear();
        displayNumbers = 0;
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int width = getWidth();
        // Ends up holding the tallest child height including vertical margins.
        int rowHeight = getPaddingTop();
        List<View> newRow = new ArrayList<View>();
        // 只排一行，放不下的child不再布局
        for (int i = 0, N = getChildCount(); i < N; i++) {
            View child = getChildAt(i);
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Example: width 300, padding 10 on each side, children 100 wide with 5 margins:
            // 10+110+10=130 fits, then 120+110+10=240 fits, then 230+110+10=350 does not, so two
            // children are shown.
            if (paddingLeft + params.leftMargin + childWidth + params.rightMargin + paddingRight <= width) {
                paddingLeft += childWidth + params.leftMargin + params.rightMargin;
                rowHeight = Math.max(rowHeight, childHeight + params.topMargin + params.bottomMargin);
                newRow.add(child);
            } else {
                // The first child that does not fit closes the row and ends the loop; the empty
                // list assigned below is appended after the loop as a second row, so no later
                // child is ever positioned.
                rowHeights.add(rowHeight);
                this.rows.add(newRow);
                if (displayNumbers == 0) {
                    displayNumbers = newRow.size();
                }
                newRow = new ArrayList<View>();
                break;
            }
        }

        // Appends the row when every child fit, or the empty placeholder after a break, in which
        // case displayNumbers was already set unless the row was empty.
        rowHeights.add(rowHeight);
        this.rows.add(newRow);
        if (displayNumbers == 0) {
            displayNumbers = rows.get(0).size();
        }

        paddingLeft = getPaddingLeft();
        int lineTop = getPaddingTop();

        int lines = rows.size();
        for (int i = 0; i < lines; i++) {
            List<View> row = rows.get(i);
            int curLineHeight = rowHeights.get(i);

            Log.e("SingleLineLinerLayout", "第" + i + "行 ：" + row.size() + " , " + row);
            Log.e("SingleLineLinerLayout", "第" + i + "行， ：" + curLineHeight);

            for (int j = 0, NN = row.size(); j < NN; j++) {
                View child = row.get(j);
                // GONE children are skipped and do not advance the x position, although the fit
                // test above still counted their measured width.
                if (child.getVisibility() != View.GONE) {
                    MarginLayoutParams childParams = (MarginLayoutParams) child.getLayoutParams();
                    int left = paddingLeft + childParams.leftMargin;
                    int top = lineTop + childParams.topMargin;
                    int right = left + child.getMeasuredWidth();
                    int bottom = top + child.getMeasuredHeight();
                    Log.e("SingleLineLinerLayout", child + " , l = " + left + " , t = " + t + " , r =" + right + " , b = " + bottom);
                    child.layout(left, top, right, bottom);
                    paddingLeft += (child.getMeasuredWidth() + childParams.leftMargin + childParams.rightMargin);
                }
            }
            paddingLeft = getPaddingLeft();
            lineTop += curLineHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = 0;
        int height = 0;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Starting from the padding sums counts padding once in each direction; with no children
        // the loop never runs and both results stay 0.
        int lineWidth = getPaddingLeft() + getPaddingRight();
        int lineHeight = getPaddingTop() + getPaddingBottom();
        for (int i = 0, N = getChildCount(); i < N; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            int childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            // 如果加入当前child，则超出最大宽度，则得到目前最大宽度给width，累加height，然后停止测量；如果不超过，则累加宽度给lineWidth;
            if (lineWidth + childWidth > widthSize) {
                width = Math.max(lineWidth, childWidth);
                height += lineHeight;
                break;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, getPaddingTop() + getPaddingBottom() + childHeight);
            }
            // Reached only when every child fit, since the overflow branch breaks out before this
            // check.
            if (i == N - 1) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }
        }
        // EXACTLY keeps the parent's size; any other mode takes the single-row size computed
        // above.
        setMeasuredDimension((widthMode == MeasureSpec.EXACTLY) ? widthSize : width, (heightMode == MeasureSpec.EXACTLY) ? heightSize : height);
    }

    public void setCategoryName(String categoryName) {

    }

    public void setData(List<LinkItem> data) {
        this.data = data;
        // Existing children are removed first, so a null or empty list leaves the layout with no
        // children.
        removeAllViews();
        if (this.data == null || this.data.size() == 0) {
            return;
        }
        for (int i = 0; i < this.data.size(); i++) {
            String name = this.data.get(i).name;
            String openUrl = this.data.get(i).openUrl;
            if (name == null || android.support.a.a.AppHelpers.isEmpty(name) || openUrl == null || android.support.a.a.AppHelpers.isEmpty(openUrl)) {
                continue;
            }
            View childView = inflater.inflate(R.layout.ft, null);
            TextView categoryTextView = (TextView) childView.findViewById(R.id.a43);
            categoryTextView.setText(this.data.get(i).name);
            categoryTextView.setTag(this.data.get(i).openUrl);
            // The listener gets the data index i, not the child index, so the two differ once any
            // entry has been skipped.
            categoryTextView.setOnClickListener(new ChannelWordClickListener(this, i));
            this.addView(childView);
        }
    }
}
