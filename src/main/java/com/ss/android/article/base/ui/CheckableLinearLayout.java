/*
 * A LinearLayout that keeps its own checked flag and adds android's state_checked to its drawable
 * state while checked, so state-list drawables can react; setChecked and toggle refresh that state
 * and redraw.
 */
package com.ss.android.article.base.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements Checkable
{
  private static final int[] checkedStateSet = { android.R.attr.state_checked };

  private boolean checked;

  public CheckableLinearLayout(Context context)
  {
    super(context);
  }

  public CheckableLinearLayout(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
  }

  @TargetApi(11)
  public CheckableLinearLayout(Context context, AttributeSet attributeSet, int i)
  {
    super(context, attributeSet, i);
  }

  @Override
  public boolean isChecked()
  {
    return this.checked;
  }

  @Override
  protected int[] onCreateDrawableState(int i)
  {
    // One extra slot is reserved so that state_checked can be merged into the array.
    int[] drawableState = super.onCreateDrawableState(i + 1);
    if (isChecked())
      mergeDrawableStates(drawableState, checkedStateSet);
    return drawableState;
  }

  @Override
  public void setChecked(boolean checked)
  {
    this.checked = checked;
    refreshDrawableState();
    invalidate();
  }

  @Override
  public void toggle()
  {
    setChecked(!this.checked);
  }
}
