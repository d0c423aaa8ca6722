/*
 * Adds no behavior to the sliding drawer it extends; both constructors pass the context, XML
 * attributes and, where given, the style int straight to the superclass.
 */
package com.ss.android.article.lite.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ss.android.account.customview.slidingdrawer.SuperSlidingDrawer;

import im.quar.autolayout.AutoLayoutSimple;

@AutoLayoutSimple
public class SlidingDrawerView extends SuperSlidingDrawer
{
  public SlidingDrawerView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  public SlidingDrawerView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }
}
