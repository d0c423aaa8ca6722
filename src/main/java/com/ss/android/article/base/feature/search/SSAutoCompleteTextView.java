/*
 * An AutoCompleteTextView whose filtering and drop-down can be held back from outside. While
 * loading is set, no filtering happens; with an empty field, filtering is allowed, so the history
 * list can show before anything is typed. While dropDownAlwaysVisible is set, a loss of window
 * focus is not passed to the parent, so the drop-down is not closed when, for example, a dialog
 * takes focus.
 */
package com.ss.android.article.base.feature.search;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class SSAutoCompleteTextView extends AutoCompleteTextView {
    private boolean loading = false;
    private boolean dropDownAlwaysVisible = false;

    public SSAutoCompleteTextView(Context paramContext) {
        super(paramContext);
    }

    public SSAutoCompleteTextView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public SSAutoCompleteTextView(Context paramContext, AttributeSet paramAttributeSet,
            int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    @Override
    public boolean enoughToFilter() {
        // Checked first, so loading overrides both of the cases below.
        if (loading) {
            return false;
        }
        if ((getText() == null) || (getText().length() == 0)) {
            // Empty text passes whatever the threshold; otherwise the parent compares the length
            // with the threshold, which SearchFragmentBase sets to 1.
            return true;
        }
        return super.enoughToFilter();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Only a focus loss while the flag is set is swallowed; gaining focus always reaches the
        // parent.
        if (!dropDownAlwaysVisible || hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (focused && getText() != null) {
            getText().length();
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    /**
     * 这里做hack 正常情况如需要 在dropdown显示时  walkaround 禁掉window的focus 监听
     * @param visiable
     */
    public void setDropDownAlwaysVisiable(boolean visiable) {
        dropDownAlwaysVisible = visiable;
    }

    /**
     * SearchFragmentBase clears this flag in onActivityCreated.
     */
    public void setIsLoading(boolean paramBoolean) {
        this.loading = paramBoolean;
    }
}
