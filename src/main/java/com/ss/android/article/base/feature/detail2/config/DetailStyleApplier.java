/*
 * Applies the detail page's text sizes, text colors and backgrounds to views, using the font index
 * and night mode from AppSettings2 and style values from DetailStyleConfig. Each method chooses a
 * value by a type code. Methods given a fallback size or color use it when the config gives
 * nothing or the color string fails to parse; the others then leave the view unchanged. Color
 * strings are parsed with Color.parseColor, parse errors are logged with LogUtil, and background
 * changes keep the view's padding.
 */
package com.ss.android.article.base.feature.detail2.config;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.support.a.a.AppHelpers;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.AppSettings2;

public class DetailStyleApplier {

    private static final String TAG = DetailStyleApplier.class.getSimpleName();


    /**
     * 设置TextView的文字大小
     *
     * @param type     设置TextView的类型
     * @param textView 待设置文字大小的TextView(只接受type为1,2,3,4,5)
     */
    public static void applyTextSize(int type, TextView textView) {
        if (textView == null) {
            return;
        }
        int textSize = 0;

        AppSettings2 settings2 = AppSettings2.getInstance();
        int fontIndex = settings2.fontSizePref;
        // Font indexes outside 0 to 3 are treated as 0, so a stored 5 uses the smallest step.
        if (fontIndex < 0 || fontIndex > 3) {
            fontIndex = 0;
        }

        // Types 2 and 3 ignore the font index; any unlisted type leaves textSize at 0, and the
        // view keeps its size.
        switch (type) {
            case 1:
                textSize = DetailStyleConfig.getTitleTextSize(fontIndex);
                break;
            case 2:
                textSize = DetailStyleConfig.getAuthorTextSize();
                break;
            case 3:
                textSize = DetailStyleConfig.getEquipmentTextSize();
                break;
            case 4:
                textSize = DetailStyleConfig.getTimeTextSize(fontIndex);
                break;
            case 5:
                textSize = DetailStyleConfig.getActionTextSize(fontIndex);
                break;
        }
        // TextView.setTextSize with one argument uses scaled pixels.
        if (textSize > 0) {
            textView.setTextSize(textSize);
        }
    }

    /**
     * 设置TextView的文字大小
     *
     * @param type        设置TextView的类型
     * @param textView    待设置文字大小的TextView(只接受type为1,2,3,4,6,7,8)
     * @param defaultSize 指定的文字大小，在文字大小的type不在规定的范围内时，使用该文字大小。若小于等于0，则使用原来的大小。
     */
    public static void applyTextSizeWithFallback(int type, TextView textView, int defaultSize) {
        if (textView == null) {
            return;
        }
        int textSize = 0;

        AppSettings2 settings2 = AppSettings2.getInstance();
        int fontIndex = settings2.fontSizePref;
        if (fontIndex < 0 || fontIndex > 3) {
            fontIndex = 0;
        }

        // Types 6, 7 and 8 share the content size. Type 5 is not listed here, so it falls back to
        // defaultSize.
        switch (type) {
            case 1:
                textSize = DetailStyleConfig.getTitleTextSize(fontIndex);
                break;
            case 2:
                textSize = DetailStyleConfig.getAuthorTextSize();
                break;
            case 3:
                textSize = DetailStyleConfig.getEquipmentTextSize();
                break;
            case 4:
                textSize = DetailStyleConfig.getTimeTextSize(fontIndex);
                break;
            case 6:
            case 7:
            case 8:
                textSize = DetailStyleConfig.getContentTextSize(fontIndex);
                break;
        }
        // Example: type 9 with defaultSize 14 sets 14, and with defaultSize 0 leaves the size
        // unchanged.
        if (textSize > 0) {
            textView.setTextSize(textSize);
        } else if (defaultSize > 0) {
            textView.setTextSize(defaultSize);
        }
    }

    /**
     * 设置View的背景
     *
     * @param view 待设置的View
     */
    public static void applyBackgroundDrawable(View view) {
        if (view == null) {
            return;
        }
        AppSettings2 settings2 = AppSettings2.getInstance();
        boolean isNightMode = AppSettings2.isNightMode();
        StateListDrawable backgroundDrawable = DetailStyleConfig.getBackgroundDrawable(isNightMode);
        // A null drawable leaves the current background.
        if (backgroundDrawable != null) {
            UIUtils.setViewBackground(view, backgroundDrawable);
        }
    }

    /**
     * 设置View的背景颜色
     *
     * @param view      要设置的View
     * @param drawRight 设置的颜色
     */
    public static void applyBackgroundColor(View view, int drawRight) {
        if (view == null) {
            return;
        }
        AppSettings2 settings2 = AppSettings2.getInstance();
        boolean isNightMode = AppSettings2.isNightMode();
        String color = DetailStyleConfig.getBackgroundColor(isNightMode);
        // The caller's color is used when the config has no color, and also when its string fails
        // to parse.
        if (AppHelpers.isEmpty(color)) {
            setBackgroundColorKeepPadding(view, drawRight);
            return;
        }
        try {
            setBackgroundColorKeepPadding(view, Color.parseColor(color));
        } catch (Exception e) {
            LogUtil.debugWithTag(TAG, e.toString());
            setBackgroundColorKeepPadding(view, drawRight);
        }
    }

    /**
     * 设置TextView文字颜色
     *
     * @param textView  要设置的TextView
     * @param drawRight 设置的颜色
     */
    public static void applyTextColorList(TextView textView, ColorStateList drawRight) {
        if (textView == null) {
            return;
        }
        AppSettings2 settings2 = AppSettings2.getInstance();
        boolean isNightMode = AppSettings2.isNightMode();
        ColorStateList ColorStateList = DetailStyleConfig.getTextColorList(isNightMode);
        // With no config list, the caller's list is applied.
        if (ColorStateList != null) {
            textView.setTextColor(ColorStateList);
        } else {
            textView.setTextColor(drawRight);
        }
    }

    /**
     * @param type     设置TextView的类型(只接受type为2,3,4,5)
     * @param textView 待设置颜色的TextView
     */
    public static void applyTextColorByType(int type, TextView textView) {
        if (textView == null) {
            return;
        }
        AppSettings2 settings2 = AppSettings2.getInstance();
        boolean isNightMode = AppSettings2.isNightMode();
        // Starts as a single space so unlisted types likely pass the AppHelpers.isEmpty check, and parseColor
        // then throws into the catch, which only logs and leaves the color unchanged.
        String color = " ";
        switch (type) {
            case 2:
                color = DetailStyleConfig.getAuthorTextColor(isNightMode);
                break;
            case 3:
                color = DetailStyleConfig.getEquipmentTextColor(isNightMode);
                break;
            case 4:
                color = DetailStyleConfig.getTimeTextColor(isNightMode);
                break;
            case 5:
                color = DetailStyleConfig.getActionTextColor(isNightMode);
                break;
            default:
                break;
        }
        try {
            if (!AppHelpers.isEmpty(color)) {
                textView.setTextColor(Color.parseColor(color));
            }
        } catch (Exception e) {
            LogUtil.debugWithTag(TAG, e.getMessage() + "Exception updateTextColor2 type = " + type);
        }
    }

    /**
     * @param type           设置TextView的类型(只接受type为2,3,5,6)
     * @param textView       待设置颜色的TextView
     * @param defaultSetting 指定的颜色，在文字颜色的type不在规定的范围内时，使用该文字颜色
     */
    public static void applyTextColorWithFallback(int type, TextView textView, int defaultSetting) {
        if (textView == null) {
            return;
        }
        AppSettings2 settings2 = AppSettings2.getInstance();
        boolean isNightMode = AppSettings2.isNightMode();
        String color = " ";
        // Unlisted types keep " ", which fails to parse and falls back to defaultSetting in the
        // catch; an empty config color reaches the else branch instead.
        switch (type) {
            case 2:
                color = DetailStyleConfig.getAuthorTextColor(isNightMode);
                break;
            case 3:
                color = DetailStyleConfig.getEquipmentTextColor(isNightMode);
                break;
            case 5:
                color = DetailStyleConfig.getActionTextColor(isNightMode);
                break;
            case 6:
                color = DetailStyleConfig.getRelatedTextColor(isNightMode);
                break;
            default:
                break;
        }
        try {
            if (!AppHelpers.isEmpty(color)) {
                textView.setTextColor(Color.parseColor(color));
            } else {
                textView.setTextColor(defaultSetting);
            }
        } catch (Exception e) {
            LogUtil.debugWithTag(TAG, e.getMessage() + "Exception updateTextColor3: type = " + type);
            textView.setTextColor(defaultSetting);
        }
    }

    /**
     * 无type参数，设置默认的背景样式
     *
     * @param view 待设置的View
     */
    public static void applyDefaultBackgroundColor(View view) {
        if (view == null) {
            return;
        }
        AppSettings2 settings2 = AppSettings2.getInstance();
        boolean isNightMode = AppSettings2.isNightMode();
        String color = DetailStyleConfig.getBackgroundColor(isNightMode);
        try {
            // Unlike applyBackgroundColor there is no fallback here: an empty or unparsable color
            // leaves the background as it was.
            if (!AppHelpers.isEmpty(color)) {
                setBackgroundColorKeepPadding(view, Color.parseColor(color));
            }
        } catch (Exception e) {
            LogUtil.debugWithTag(TAG, "Exception updateBackgroundColor2 : type = 1");
        }
    }

    private static void setBackgroundColorKeepPadding(View view, int drawRight) {
        if (view == null) {
            return;
        }
        // Padding is read before the background is replaced and set back afterwards, so the view
        // keeps its padding whatever the background change does.
        int left = view.getPaddingLeft();
        int right = view.getPaddingRight();
        int top = view.getPaddingTop();
        int bottom = view.getPaddingBottom();

        view.setBackgroundColor(drawRight);
        view.setPadding(left, top, right, bottom);
    }
}
