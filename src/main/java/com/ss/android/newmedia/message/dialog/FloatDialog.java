/*
 * Shows a content view as an overlay window anchored to the bottom of the screen, slides it in,
 * and removes it on timeout, button click, swipe or activity pause. show() adds the ScrollLayout
 * container to the WindowManager, posts ShowAnimationTask to animate layoutParams.y up to shownY,
 * registers on the EventBus and schedules autoDismissTask. The listeners in this package read and
 * write the package-private fields directly: layoutParams.y, translationOffset, the two animators,
 * and the scrolling, dismissPending and shown flags. Each exit path ends in removeDialog, which
 * clears the flags, removes the window, reports the kind of dismissal and unregisters from the
 * EventBus.
 */
package com.ss.android.newmedia.message.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.ss.android.essay.criticism.R;
import com.ss.android.messagebus.EventBus;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.message.MessageInfo;
import com.ss.android.newmedia.message.MessageShowHelper;

public final class FloatDialog {
	/**
	 * Static, so it is shared across instances: show() sets it and removeDialog clears it; read
	 * through isShowing().
	 */
	private static boolean showing = false;
	private Activity activity;
	/**
	 * Horizontal drag offset in pixels, written by ScrollListener.onScroll2 as the negated
	 * accumulated scroll; it is the start value of the swipe-out and snap-back animations.
	 */
	int translationOffset;
	View view;
	ScrollLayout container;
	Handler handler = new Handler(Looper.getMainLooper());

	boolean horizontalSwipeEnabled = true;
	boolean verticalSwipeEnabled = true;

	WindowManager windowManager;
	WindowManager.LayoutParams layoutParams;
	DialogConfig config;
	/**
	 * y offset at which the container is measured out of view; the show animation starts here and
	 * vertical drags are clamped to it.
	 */
	int hiddenY;
	int shownY;
	ValueAnimator showAnimator;
	ValueAnimator hideAnimator;

	/**
	 * scrolling is true during a drag, so AutoDismissTask sets dismissPending instead of hiding;
	 * the scroll listener reposts the task when the drag ends.
	 */
	boolean scrolling = false;
	boolean dismissPending = false;
	boolean shown = false;

	/**
	 * One instance per dialog, so handler.removeCallbacks can match the posted task.
	 */
	Runnable autoDismissTask = new AutoDismissTask(this);

	public FloatDialog(Activity activity, View contentView) {
		this(activity, contentView, new DialogConfig(activity));
	}

	private FloatDialog(Activity activity, View contentView, DialogConfig dialogConfig) {
		this.activity = activity;
		view = contentView;
		config = dialogConfig;
		if (config == null)
			config = new DialogConfig(activity);
		// The inflated layout's root must be a ScrollLayout, or this cast throws.
		container = ((ScrollLayout) LayoutInflater.from(activity).inflate(R.layout.c6, null));
		container.addView(view);

		windowManager = (WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, 2, 520, -3);
		layoutParams.gravity = Gravity.BOTTOM;
		// Zero specs are MeasureSpec.UNSPECIFIED, which gives a measured height before the window
		// is added; the window then starts at minus that height.
		container.measure(0, 0);
		layoutParams.y = (this.hiddenY = -container.getMeasuredHeight());
		shownY = config.shownMarginTop;
	}

	final void animateDismiss(boolean auto, boolean scroll) {
		// Starts from the current y, which may be mid-drag, and ends at the hidden offset.
		this.hideAnimator = ValueAnimator.ofInt(new int[] { this.layoutParams.y, -this.container.getMeasuredHeight() });
		this.hideAnimator.addUpdateListener(new PositionUpdateListener(this));
		this.hideAnimator.addListener(new DismissAnimatorListener(this, auto, scroll));
		this.hideAnimator.setInterpolator(new ElasticOutInterpolator());
		this.hideAnimator.setDuration(200L);
		// This replaces the elastic interpolator set just above: API 22 and later use the path
		// curve, older versions use deceleration.
		BaseInterpolator hideInterpolator;
		if (Build.VERSION.SDK_INT > 21) {
			hideInterpolator = new PathInterpolator(0.4F, 0.8F, 0.74F, 1.0F);
		} else {
			hideInterpolator = new DecelerateInterpolator();
		}
		this.hideAnimator.setInterpolator(hideInterpolator);
		this.hideAnimator.start();
	}

	/**
	 * autoDismiss reports news_alert_auto_dismiss, marks the message and passes it back to
	 * MessageShowHelper.processMessage. Otherwise panDismiss reports news_alert_pan_dismiss. With
	 * both false, or with no messageContext, nothing is reported. Exceptions, such as removing a
	 * view that is not attached, are swallowed.
	 */
	final void removeDialog(boolean autoDismiss, boolean panDismiss) {
		try {
			this.shown = false;
			showing = false;
			// Cancels a pending timeout so it cannot fire against a removed window.
			handler.removeCallbacks(autoDismissTask);
			this.windowManager.removeViewImmediate(this.container);
			if (this.messageContext != null) {
				MessageContext currentContext = this.messageContext;
				if (autoDismiss) {
					MessageShowHelper.report(currentContext.context, "news_alert_auto_dismiss", currentContext.message.id, 2L, false);

					currentContext.message.autoDismissed = true;

					MessageShowHelper.processMessage(currentContext.activity, BaseAppData.getAppData(), currentContext.message);
				} else if (panDismiss){
					MessageShowHelper.report(currentContext.context, "news_alert_pan_dismiss", currentContext.message.id, 2L, false);
				}
			}
			EventBus.unregister(this);
		} catch (Exception e) {
		}
	}

	public static boolean isShowing() {
		return showing;
	}

	public final void dismiss(boolean shouldAnimate) {
		if (shouldAnimate) {
			animateDismiss(false, false);
		} else {
			removeDialog(false, false);
		}
	}

	/**
	 * Returns false if addView throws; in that case the flags, the EventBus registration and the
	 * timer are not set.
	 */
	public final boolean show() {
		try {
			this.windowManager.addView(this.container, this.layoutParams);
			// Posted to the container's queue so the slide-in starts after addView has returned.
			this.container.post(new ShowAnimationTask(this));
			showing = true;
			this.shown = true;

			EventBus.register(this);

			this.container.setOnScrollListener(new ScrollLayout.ScrollListener(this));
			// A delay of 0 or less disables auto dismissal; the default is 6000 ms.
			if (this.config.autoDismissDelay > 0) {
				handler.removeCallbacks(autoDismissTask);
				handler.postDelayed(autoDismissTask, config.autoDismissDelay);
			}
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	public MessageContext messageContext;

	@Subscriber
	public final void onActivityPause(android.support.a.a.AppHelpers event) {
		removeDialog(true, false);
	}

	public static final class DialogConfig {
		public int shownMarginTop;
		public int autoDismissDelay = 6000;
		public int swipeThreshold;
		public int dismissThreshold;
		public int scaleDistance;
		public float minScale;

		public DialogConfig(Context context) {
			// Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so these thresholds scale with density. At
			// density 2, scaleDistance is 20 px, so a 10 px offset gives scale 1 - 0.04 / 20 * 10
			// = 0.98, and any offset of 20 px or more gives minScale 0.96.
			shownMarginTop = ((int) TypedValue.applyDimension(1, 47.0F, context.getResources().getDisplayMetrics()));

			swipeThreshold = ((int) TypedValue.applyDimension(1, 60.0F, context.getResources().getDisplayMetrics()));

			dismissThreshold = ((int) TypedValue.applyDimension(1, 20.0F, context.getResources().getDisplayMetrics()));

			scaleDistance = ((int) TypedValue.applyDimension(1, 10.0F, context.getResources().getDisplayMetrics()));
			minScale = 0.96F;
		}
	}

	/**
	 * Holds what removeDialog needs to report a dismissal and to reprocess the message.
	 */
	public static final class MessageContext {
		Context context;
		MessageInfo message;
		Activity activity;

		public MessageContext(Context context, MessageInfo message, Activity activity) {
			this.context = context;
			this.message = message;
			this.activity = activity;
		}
	}

	// Damped sine easing that overshoots the target and settles on it.
	public static final class ElasticOutInterpolator implements Interpolator {
		/**
		 * At input 0 this gives 1 * sin(-π/2) + 1 = 0; at 0.5 it gives 2^-5 * 1 + 1 ≈ 1.031, an
		 * overshoot; at 1 it gives 1 - 1/1024 ≈ 0.999.
		 */
		public final float getInterpolation(float input) {
			return (float) (Math.pow(2.0, -10.0F * input) * Math.sin(6.283185307179586D * (input - 0.25F)) + 1.0D);
		}
	}
}
