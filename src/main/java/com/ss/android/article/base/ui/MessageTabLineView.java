/*
 * Draws a horizontal bar split into segmentCount equal slots. An inner-colour strip marks the
 * current position, with the outer colour on both sides. Attributes set the count, the two colour
 * resource ids and the divider width. Both paints are built once in the constructor, so colours
 * cannot change afterwards. onMeasure caches the size and slot width that onDraw uses, and
 * setLocation moves the strip from any thread.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ss.android.article.base.ResourceIds;
import com.ss.android.essay.criticism.R;

public class MessageTabLineView
  extends View
{
  int segmentCount = 1;
  private Context context;
  private float location;
  private int viewWidth;
  private int viewHeight;
  private int segmentWidth;
  private int innerColor = R.color.ar;
  private int outerColor = R.color.se;
  private int dividerWidth;
  private Resources resources;
  private Paint innerPaint;
  private Paint outerPaint;
  
  public MessageTabLineView(Context paramContext)
  {
    this(paramContext, null);
  }
  
  public MessageTabLineView(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }
  
  public MessageTabLineView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    this.context = paramContext;
    this.resources = this.context.getResources();
    if (paramAttributeSet != null)
    {
      TypedArray localTypedArray = this.context.obtainStyledAttributes(paramAttributeSet, ResourceIds.messageTabLineAttrs, paramInt, 0);
      this.segmentCount = localTypedArray.getInt(ResourceIds.messageTabLineSegmentCount, 1);
      this.innerColor = localTypedArray.getResourceId(ResourceIds.messageTabLineInnerColor, R.color.ar);
      this.outerColor = localTypedArray.getResourceId(ResourceIds.messageTabLineOuterColor, R.color.se);
      this.dividerWidth = localTypedArray.getDimensionPixelSize(ResourceIds.messageTabLineDividerWidth, 0);
      localTypedArray.recycle();
    }
    this.outerPaint = new Paint(1);
    this.outerPaint.setColor(this.resources.getColor(this.outerColor));
    this.innerPaint = new Paint(1);
    this.innerPaint.setColor(this.resources.getColor(this.innerColor));
  }
  
  protected void onDraw(Canvas paramCanvas)
  {
    // location is a fraction of the view's width. The inner strip is centred in slot [i, j] and is
    // about dividerWidth wide. For example, width 1000 with 4 segments gives a slot of 250;
    // location 0.25 gives i=250 and j=500; a divider of 40 draws the inner strip from 355 to 395.
    // With dividerWidth 0 the strip has zero width.
    int i = (int)(this.viewWidth * this.location);
    int j = this.segmentWidth + i;
    paramCanvas.drawRect(0.0F, 0.0F, i + (j - i - this.dividerWidth) / 2, this.viewHeight, this.outerPaint);
    paramCanvas.drawRect(i + (j - i - this.dividerWidth) / 2, 0.0F, j - (j - i - this.dividerWidth) / 2, this.viewHeight, this.innerPaint);
    paramCanvas.drawRect(j - (j - i - this.dividerWidth) / 2, 0.0F, this.viewWidth, this.viewHeight, this.outerPaint);
  }
  
  protected void onMeasure(int paramInt1, int paramInt2)
  {
    super.onMeasure(paramInt1, paramInt2);
    // getWidth and getHeight report the size from the last layout, not this measure pass, so they
    // are 0 before the first layout. segmentCount must be nonzero or this division throws.
    this.viewWidth = getWidth();
    this.viewHeight = getHeight();
    this.segmentWidth = (this.viewWidth / this.segmentCount);
  }
  
  public void setLocation(float paramFloat)
  {
    this.location = paramFloat;
    // invalidate is only allowed on the UI thread; from any other thread postInvalidate queues the
    // redraw there instead.
    if (Thread.currentThread() == this.context.getMainLooper().getThread())
    {
      invalidate();
      return;
    }
    postInvalidate();
  }
}
