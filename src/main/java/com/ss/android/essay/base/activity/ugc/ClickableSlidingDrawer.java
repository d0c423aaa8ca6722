/*
 * Makes taps on children of the drawer handle's inner view group reach those children instead of
 * being intercepted by the drawer. onFinishInflate caches the `real_handle` view and the content
 * view, but only when each is a ViewGroup. onInterceptTouchEvent first lets the base drawer handle
 * the event and clears the handle's pressed state. It then hit-tests the handle's children, and a
 * hit turns the intercept result into false. If either view is not cached, the hit test fails and
 * the base result is returned unchanged.
 */
package com.ss.android.essay.base.activity.ugc;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.essay.base.R;
import com.ss.android.sdk.view.SlidingDrawerBase;

public class ClickableSlidingDrawer extends SlidingDrawerBase
{
	/**
	 * Stays null when the `real_handle` view is not a ViewGroup, which turns off child hit
	 * testing.
	 */
	private ViewGroup handleGroup;
	private ViewGroup contentGroup;
	
	/**
	 * Reused on every hit test, so no Rect is allocated per touch event.
	 */
	private final Rect hitRect = new Rect();
	
	public ClickableSlidingDrawer(Context context, AttributeSet attrs, int orientation)
	{
		super(context, attrs, orientation);
	}
	
	public ClickableSlidingDrawer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Moves the event point into handleGroup's coordinates by subtracting its left and top. When
	 * isOpened() is false, the point is also shifted up by the content's height. Example: event y
	 * 500, handle top 20, content height 400, drawer closed, gives y = 80.
	 */
	private boolean hitTestChildren(MotionEvent event)
	{
		if(handleGroup == null || contentGroup == null)
			return false;
		int childCount = handleGroup.getChildCount();
		int x = (int)event.getX() - handleGroup.getLeft();
		int y = (int)event.getY() - handleGroup.getTop();
		if(!isOpened())
			y -= contentGroup.getHeight();
		Rect hitFrame = hitRect;
		for (int i = 0; i < childCount; i++) {
			View child = handleGroup.getChildAt(i);
			// getHitRect reports the child's bounds in handleGroup's coordinates, the same space
			// that x and y were converted into.
			child.getHitRect(hitFrame);
			if (hitFrame.contains(x, y)) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		
		View handle = getHandle().findViewById(R.id.real_handle);
		if(handle instanceof ViewGroup)
			handleGroup = (ViewGroup) handle;
		
		View content = getContent();
		if(content instanceof ViewGroup)
			contentGroup = (ViewGroup) content;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		// The base class is called first, so it processes every event even when its result is
		// overridden below.
		boolean ret = super.onInterceptTouchEvent(event);
		// Runs for every event passed to intercept, so the handle group is never left pressed by
		// this path.
		if(handleGroup != null)
			handleGroup.setPressed(false);
		// touches on the handle's children are left to the children
		if(hitTestChildren(event))
			return false;
		return ret;
	}
}
