/*
 * A vertical, horizontally centred panel inflated from its own layout, holding a tip text whose
 * colour, like the panel background, comes from fixed resources; it consumes every touch, so while
 * it shows, the views under it get no taps.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.essay.criticism.R;

public class DeleteView extends LinearLayout
{
  private TextView tipView;

  public DeleteView(Context context)
  {
    this(context, null);
  }

  public DeleteView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    inflate(getContext(), R.layout.dv, this);
    setOrientation(LinearLayout.VERTICAL);
    setGravity(Gravity.CENTER_HORIZONTAL);
    this.tipView = ((TextView)findViewById(R.id.xs));
    AppSettings2.getInstance();
    AppSettings2.isNightMode();
    setBackgroundResource(R.color.c);
    this.tipView.setTextColor(getContext().getResources().getColor(R.color.gu));
  }

  // Consumes every touch so nothing below receives it
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // The base handler still runs first, so the layout's own press and click handling takes place
    // before the event is claimed.
    super.onTouchEvent(event);
    return true;
  }
}
