/*
 * Applies status bar color, icon shade, fitsSystemWindows and fullscreen layout to one activity's
 * window. Most changes are gated on Lollipop and the static immersedEnabled flag, which the
 * constructor sets from an ImmersionChecker service when the Config asks for it. Because that flag
 * is static, the last helper built with checkImmersed decides for every instance. A typical flow
 * builds a Config, passes it to the constructor, then calls applyStatusBar. Later color changes go
 * through setStatusBarColorRes, setColor or animateStatusBarColor.
 */
package com.ss.android.common.util;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.base.service.ServiceManager;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.essay.criticism.R;
import com.ss.android.theme.NightModeHelper;

public final class StatusBarHelper {
    public boolean fullscreen, lightStatusBar;
    private boolean fitsSystemWindows = true;
    /**
     * if dark icons in status bar
     */
    private boolean darkIcons;
    private ObjectAnimator colorAnimator;
    /**
     * Zero means not yet computed; getStatusBarHeight fills it lazily.
     */
    private int statusBarHeight;
    private int statusBarColor;
    public View decorView;
    public Activity activity;
    public static boolean immersedEnabled = false;

    /**
     * Status bar configuration
     */
    public static final class Config {
        /**
         * Resolved through the application context each time a Config is created.
         */
        public int color = BaseApplication.getAppContext().getResources().getColor(R.color.rq);
        public boolean fullscreen = false;
        public boolean lightStatusBar = false;
        public boolean darkIcons = false;
        public boolean checkImmersed = true;
        /** Whether the page's content keeps out of the status bar (fitsSystemWindows). */
        public boolean fitsSystemWindows = true;
        public Config() {}

        /**
         * Resolves the resource right away and returns this, so calls can be chained.
         */
        public final Config setColor(@ColorRes int colorRes) {
            color = BaseApplication.getAppContext().getResources().getColor(colorRes);
            return this;
        }
    }

    public final void animateStatusBarColor(int resId) {
        if (Build.VERSION.SDK_INT >= 21 && immersedEnabled) {
            if (this.colorAnimator == null) {
                // Animates the window's statusBarColor property from the current color to the
                // target color; the ofArgb property animator needs API 21, which the gate above
                // ensures.
                this.colorAnimator = ObjectAnimator.ofArgb(activity.getWindow(), "statusBarColor", activity.getWindow().getStatusBarColor(), activity.getResources().getColor(resId));
            } else {
                // One animator is reused: a running animation is cancelled and restarted from
                // whatever color the window shows at that moment.
                if (this.colorAnimator.isStarted()) {
                    this.colorAnimator.cancel();
                }
                this.colorAnimator.setIntValues(activity.getWindow().getStatusBarColor(), activity.getResources().getColor(resId));
            }
            colorAnimator.setDuration(300);
            colorAnimator.start();
            // Records the target before the 300 ms animation ends, so later reads see the final
            // color, not the one shown mid-animation.
            this.statusBarColor = activity.getResources().getColor(resId);
        }
    }

    public StatusBarHelper(Activity activity, Config config) {
        NightModeHelper.ensureInitialized();
        this.activity = activity;
        statusBarColor = config.color;
        fullscreen = config.fullscreen;
        lightStatusBar = config.lightStatusBar;
        darkIcons = config.darkIcons;
        fitsSystemWindows = config.fitsSystemWindows;
        if (config.checkImmersed) {
            ImmersionChecker checker = ServiceManager.getService(ImmersionChecker.class);
            // A missing service disables immersion for all helpers, not only this one.
            immersedEnabled = checker != null && checker.isEnableImmersedStatusBar();
        }
    }

    public final void applyStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (immersedEnabled) {
                setStatusBarColor2(statusBarColor);
                setLightStatusBar(activity.getWindow(), darkIcons);
                // The flag is set on the first child of the content frame, the activity's own root
                // layout; an empty frame is skipped.
                android.view.ViewGroup content = (android.view.ViewGroup) activity.findViewById(android.R.id.content);
                if (content != null && content.getChildCount() > 0) {
                    content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
                }
                if (fullscreen) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            } else {
                // Without immersion the window stops drawing the system bar background, so any
                // configured color is not shown.
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        }
    }

    /** The same as setStatusBarColorRes, by the name the detail pages use. */
    public final void setColor(@ColorRes int colorRes) {
        setStatusBarColorRes(colorRes);
    }

    public final void setStatusBarColorRes(@ColorRes int colorRes) {
        // The field changes even when unsupported, while setStatusBarColor2 only writes it when
        // immersion is on.
        statusBarColor = BaseApplication.getAppContext().getResources().getColor(colorRes);
        setStatusBarColor2(statusBarColor);
    }

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && immersedEnabled;
    }

    /**
     * Reads the system status bar height, in px or dp; falls back to 25dp.
     */
    public static int computeStatusBarHeight(Context context, boolean px) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // With px the raw pixel size is used; otherwise the float pixel size is divided by density
        // and truncated. For example, 72 px at density 3 gives 24. A missing resource (id 0) gives
        // 0 and falls to the default.
        int statusBarHeight = resId > 0 ? (px ? context.getResources().getDimensionPixelSize(resId) : (int)(context.getResources().getDimension(resId) / context.getResources().getDisplayMetrics().density)) : 0;
        // 25 dp is converted to pixels when px is true, for example 75 px at density 3.
        int defaultHeight = px ? (int)UIUtils.dpToPx(context, 25.0f) : 25;
        return statusBarHeight != 0 ? statusBarHeight : defaultHeight;
    }

    public final void setStatusBarColor2(@ColorInt int statusBarColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && immersedEnabled) {
            this.statusBarColor = statusBarColor;
            activity.getWindow().setStatusBarColor(statusBarColor);
        }
    }

    public static void setLightStatusBar(Window w, boolean set) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && immersedEnabled) {
            View rootView = w.getDecorView();
            int sys = rootView.getSystemUiVisibility();
            // Sets or clears only the 0x00002000 bit and keeps the other visibility flags; this
            // needs API 23, per the gate above.
            rootView.setSystemUiVisibility(set ? sys |= 0x00002000 : (sys &= ~0x00002000));
            if (LightStatusBarCompat.isSupported()) {
                LightStatusBarCompat.setLightStatusBar(set, w);
            }
        }
    }

    public final int getStatusBarHeight() {
        // Computed in pixels on first call and cached; the compute step falls back to a nonzero
        // default, so it normally runs once.
        return statusBarHeight != 0 ? statusBarHeight : (statusBarHeight = computeStatusBarHeight(activity, true));
    }

    public interface ImmersionChecker {
        boolean isEnableImmersedStatusBar();
    }
}
