// Stands in for the maker's view helper library (com.bytedance.common.utility.UIUtils): sizes,
// visibility, layout, background, text and toast helpers that the views call. A value of -3 for
// a size or margin means "leave as it is".
package com.bytedance.common.utility;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

public class UIUtils {

    public static final int LAYOUT_PARAMS_KEEP_OLD = -3;

    /** Result of an ellipsize call: the text that fits and its width. */
    public static class EllipsisResult {
        public String text;
        public int width;
    }

    /** Shared result objects; read right after the call. */
    public static final EllipsisResult ellipsisResult = new EllipsisResult();
    public static final EllipsisResult ellipsizeResult = ellipsisResult;

    // ---- sizes

    public static float dip2Px(Context context, float dp) {
        if (context == null) {
            return dp;
        }
        return dp * context.getResources().getDisplayMetrics().density + 0.5f;
    }

    public static float dpToPx(Context context, float dp) {
        return dip2Px(context, dp);
    }

    public static float dipToPx(Context context, float dp) {
        return dip2Px(context, dp);
    }

    public static float sp2px(Context context, float sp) {
        if (context == null) {
            return sp;
        }
        return sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f;
    }

    public static float spToPx(Context context, float sp) {
        return sp2px(context, sp);
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDpi(Context context) {
        if (context == null) {
            return DisplayMetrics.DENSITY_DEFAULT;
        }
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return res.getDimensionPixelSize(id);
        }
        return (int) dip2Px(context, 25f);
    }

    /** The given part of the screen width, in pixels. */
    public static int getScreenWidthPart(Context context, float ratio) {
        return (int) (getScreenWidth(context) * ratio + 0.5f);
    }

    public static int getWidthByScreenRatio(Context context, float ratio) {
        return getScreenWidthPart(context, ratio);
    }

    public static int percentOfScreenWidth(Context context, float ratio) {
        return getScreenWidthPart(context, ratio);
    }

    public static int getScreenPercentSize(Context context, float ratio) {
        return getScreenWidthPart(context, ratio);
    }

    /** Width of one of the two digg buttons in a feed cell: a third of the screen width. */
    public static int getDiggLayoutWidth(Context context) {
        return getScreenWidth(context) / 3;
    }

    public static int computeDiggWidth(Context context) {
        return getDiggLayoutWidth(context);
    }

    public static int ceilToInt(float f) {
        return (int) Math.ceil(f);
    }

    public static int floatToInt(float f) {
        return (int) Math.ceil(f);
    }

    // ---- visibility

    public static void setViewVisibility(View view, int visibility) {
        if (view == null || view.getVisibility() == visibility) {
            return;
        }
        if (visibility == View.VISIBLE || visibility == View.INVISIBLE || visibility == View.GONE) {
            view.setVisibility(visibility);
        }
    }

    public static void setVisibility(View view, int visibility) {
        setViewVisibility(view, visibility);
    }

    public static boolean isViewVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static boolean isVisible(View view) {
        return isViewVisible(view);
    }

    // ---- layout

    public static void updateLayout(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        boolean changed = false;
        if (width != LAYOUT_PARAMS_KEEP_OLD && lp.width != width) {
            lp.width = width;
            changed = true;
        }
        if (height != LAYOUT_PARAMS_KEEP_OLD && lp.height != height) {
            lp.height = height;
            changed = true;
        }
        if (changed) {
            view.setLayoutParams(lp);
        }
    }

    public static void setLayoutSize(View view, int width, int height) {
        updateLayout(view, width, height);
    }

    public static void setViewLayout(View view, int width, int height) {
        updateLayout(view, width, height);
    }

    public static void updateLayoutMargin(View view, int left, int top, int right, int bottom) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (!(lp instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
        if (left != LAYOUT_PARAMS_KEEP_OLD) {
            mlp.leftMargin = left;
        }
        if (top != LAYOUT_PARAMS_KEEP_OLD) {
            mlp.topMargin = top;
        }
        if (right != LAYOUT_PARAMS_KEEP_OLD) {
            mlp.rightMargin = right;
        }
        if (bottom != LAYOUT_PARAMS_KEEP_OLD) {
            mlp.bottomMargin = bottom;
        }
        view.setLayoutParams(mlp);
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        updateLayoutMargin(view, left, top, right, bottom);
    }

    /** Sets the left and top margins of the view (its offset in its parent). */
    public static void setOffset(View view, int left, int top) {
        updateLayoutMargin(view, left, top, LAYOUT_PARAMS_KEEP_OLD, LAYOUT_PARAMS_KEEP_OLD);
    }

    /** Sets the left margin of the view. */
    public static void adjustView(View view, int left) {
        updateLayoutMargin(view, left, LAYOUT_PARAMS_KEEP_OLD, LAYOUT_PARAMS_KEEP_OLD, LAYOUT_PARAMS_KEEP_OLD);
    }

    /** Sets the bottom margin of a text view, the space under it. */
    public static void setSpacing(View view, float spacingDp) {
        if (view == null) {
            return;
        }
        updateLayoutMargin(view, LAYOUT_PARAMS_KEEP_OLD, LAYOUT_PARAMS_KEEP_OLD, LAYOUT_PARAMS_KEEP_OLD,
                (int) dip2Px(view.getContext(), spacingDp));
    }

    /** Stops a running animation and puts the view back to its plain state. */
    public static void resetView(View view) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setRotation(0f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }

    /** Location of the view inside the given ancestor, or null if it is not inside it. */
    public static int[] getLocationInAncestor(View view, View ancestor) {
        if (view == null || ancestor == null) {
            return null;
        }
        int[] pos = new int[2];
        View v = view;
        while (v != ancestor) {
            pos[0] += v.getLeft() - v.getScrollX();
            pos[1] += v.getTop() - v.getScrollY();
            ViewParent parent = v.getParent();
            if (!(parent instanceof View)) {
                return null;
            }
            v = (View) parent;
        }
        pos[0] += ancestor.getScrollX();
        pos[1] += ancestor.getScrollY();
        return pos;
    }

    /** Fills out with the window location of view minus that of base. */
    public static void getRelativeLocation(View view, View base, int[] out) {
        if (view == null || base == null || out == null || out.length < 2) {
            return;
        }
        int[] a = new int[2];
        int[] b = new int[2];
        view.getLocationInWindow(a);
        base.getLocationInWindow(b);
        out[0] = b[0] - a[0];
        out[1] = b[1] - a[1];
    }

    // ---- background

    public static void setViewBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    public static void setViewBackground(View view, int resId) {
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }

    /** Sets the view's background to the drawable of resId from res. */
    public static void setViewBackground(View view, Resources res, int resId) {
        if (view != null && res != null) {
            view.setBackground(res.getDrawable(resId));
        }
    }

    public static void setBackground(View view, int resId) {
        setViewBackground(view, resId);
    }

    public static void setBackground(View view, Drawable drawable) {
        setViewBackground(view, drawable);
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        setViewBackground(view, drawable);
    }

    public static void setBackgroundResource(View view, int resId) {
        setViewBackground(view, resId);
    }

    public static void setBackgroundRes(View view, int resId) {
        setViewBackground(view, resId);
    }

    public static void setBackgroundColorRes(View view, Resources res, int colorRes) {
        if (view != null && res != null) {
            view.setBackgroundColor(res.getColor(colorRes));
        }
    }

    /** Sets a background resource and keeps the padding the view had. */
    public static void setViewBackgroundWithPadding(View view, int resId) {
        if (view == null) {
            return;
        }
        int l = view.getPaddingLeft();
        int t = view.getPaddingTop();
        int r = view.getPaddingRight();
        int b = view.getPaddingBottom();
        view.setBackgroundResource(resId);
        view.setPadding(l, t, r, b);
    }

    public static void setViewBackgroundWithPadding(View view, Drawable drawable) {
        if (view == null) {
            return;
        }
        int l = view.getPaddingLeft();
        int t = view.getPaddingTop();
        int r = view.getPaddingRight();
        int b = view.getPaddingBottom();
        view.setBackground(drawable);
        view.setPadding(l, t, r, b);
    }

    /** Dims a colour for the night theme: 50% brightness. */
    public static int adjustColor(int color) {
        return Color.argb(Color.alpha(color), Color.red(color) / 2, Color.green(color) / 2, Color.blue(color) / 2);
    }

    public static void setClickListener(boolean clickable, View view, View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        if (clickable) {
            view.setOnClickListener(listener);
            view.setClickable(true);
        } else {
            view.setOnClickListener(null);
            view.setClickable(false);
        }
    }

    // ---- text

    public static void setText(TextView view, CharSequence text) {
        if (view == null) {
            return;
        }
        if (text == null) {
            text = "";
        }
        view.setText(text);
    }

    public static void setTextOrHide(TextView view, CharSequence text) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            setViewVisibility(view, View.GONE);
        } else {
            view.setText(text);
            setViewVisibility(view, View.VISIBLE);
        }
    }

    public static void setTextAndVisibility(TextView view, CharSequence text) {
        setTextOrHide(view, text);
    }

    public static void setMaxLines(TextView view, int lines) {
        if (view != null) {
            view.setMaxLines(lines);
        }
    }

    /** A count for display: the plain number below 10000, above it in units of 10000 with one decimal. */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(Math.max(count, 0));
        }
        return String.format(java.util.Locale.US, "%.1f\u4e07", count / 10000f);
    }

    public static String getDisplayCount(int count) {
        return formatCount(count);
    }

    /**
     * Cuts text to fit width pixels with the given paint; when it does not fit, as many chars as
     * fit with the ellipsis (ellipsisWidth wide) are kept and the ellipsis is appended. An empty
     * text means not even the ellipsis fits.
     */
    public static void ellipsizeText(String text, int width, Paint paint, int ellipsisWidth, EllipsisResult result) {
        if (result == null) {
            return;
        }
        if (text == null || paint == null || width <= 0) {
            result.text = "";
            result.width = 0;
            return;
        }
        int full = ceilToInt(paint.measureText(text));
        if (full <= width) {
            result.text = text;
            result.width = full;
            return;
        }
        int avail = width - ellipsisWidth;
        if (avail <= 0) {
            result.text = "";
            result.width = 0;
            return;
        }
        int n = paint.breakText(text, true, avail, null);
        String cut = text.substring(0, n) + "\u2026";
        result.text = cut;
        result.width = ceilToInt(paint.measureText(text, 0, n)) + ellipsisWidth;
    }

    public static void ellipsize(String text, int width, Paint paint, int ellipsisWidth, EllipsisResult result) {
        ellipsizeText(text, width, paint, ellipsisWidth, result);
    }

    // ---- toasts

    public static void displayToastWithIcon(Context context, int iconRes, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void displayToastWithIcon(Context context, int iconRes, int textRes) {
        if (context == null) {
            return;
        }
        displayToastWithIcon(context, iconRes, context.getString(textRes));
    }

    public static void displayToast(Context context, int iconRes, int textRes) {
        displayToastWithIcon(context, iconRes, textRes);
    }

    public static void displayToast(Context context, int iconRes, String text) {
        displayToastWithIcon(context, iconRes, text);
    }

    public static void displayToast(Context context, int textRes) {
        if (context != null) {
            displayToastWithIcon(context, 0, context.getString(textRes));
        }
    }

    public static void displayToast(Context context, String text) {
        displayToastWithIcon(context, 0, text);
    }

    public static void showToast(Context context, String text) {
        displayToastWithIcon(context, 0, text);
    }

    public static void showToast(Context context, int textRes) {
        if (context != null) {
            displayToastWithIcon(context, 0, context.getString(textRes));
        }
    }

    public static void showToast(Context context, int iconRes, int textRes) {
        displayToastWithIcon(context, iconRes, textRes);
    }

    public static void showToast(Context context, int iconRes, String text) {
        displayToastWithIcon(context, iconRes, text);
    }

    public static void showToastWithIcon(Context context, int iconRes, int textRes) {
        displayToastWithIcon(context, iconRes, textRes);
    }

    public static void showToastWithIcon(Context context, int iconRes, String text) {
        displayToastWithIcon(context, iconRes, text);
    }

    public static void showIconToast(Context context, int iconRes, String text) {
        displayToastWithIcon(context, iconRes, text);
    }

    public static void showWarning(Context context, int iconRes, String text) {
        displayToastWithIcon(context, iconRes, text);
    }

    // ---- window

    public static void requestFullScreen(Activity activity, boolean fullScreen) {
        setFullScreen(activity, fullScreen);
    }

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void ensureMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("must be called on the main thread");
        }
    }
}
