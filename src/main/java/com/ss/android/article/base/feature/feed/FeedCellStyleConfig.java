/*
 * Styles feed cells from a server-supplied JSON config that is read once when the class loads:
 * Gson turns the AppSettings2 string into four font sizes, four text colors and four background
 * colors kept in static arrays. The apply methods combine those arrays with the current night mode
 * and system font settings and, where a caller passes a default, fall back to it when a value is
 * missing. Backgrounds split by SDK level: below 21 a state-list drawable, from 21 up a flat
 * configured color that keeps the view's padding.
 */
package com.ss.android.article.base.feature.feed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.a.a.AppHelpers;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.article.depend.manager.GsonProxy;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.AppSettings2;

import java.io.Serializable;

public class FeedCellStyleConfig {

    private static String configJson;
    private static int[] fontSizes;
    private static int[] textColors;
    /**
     * Entries 0 and 2 are day colors, 1 and 3 night colors; 0 and 1 are the default-state colors,
     * 2 and 3 those for the extra state in getCellBackground.
     */
    private static int[] backgroundColors;
    private static final String TAG = FeedCellStyleConfig.class.getSimpleName();

    public static class FeedCellConfigModel implements Serializable {
        int[] font_size;
        String[] color;
        String[] cell_background_color;
    }

    private static FeedCellConfigModel configModel;

    static {
        // A later change to feedCellConfig is not picked up, since this block runs once per class
        // load.
        configJson = AppSettings2.getInstance().feedCellConfig;
        LogUtil.debugWithTag(TAG, configJson);
        if (!AppHelpers.isEmpty(configJson)) {
            configModel = GsonProxy.getInstance().fromJson(configJson, FeedCellConfigModel.class);
            if (configModel != null) {
                // Example: a config of [14, 16, 18, 20] is stored as [16, 14, 18, 20]; any length
                // other than four leaves fontSizes null.
                if (configModel != null && configModel.font_size != null && configModel.font_size.length == 4) {
                    // swap the first two sizes
                    int temp = configModel.font_size[1];
                    configModel.font_size[1] = configModel.font_size[0];
                    configModel.font_size[0] = temp;
                    fontSizes = configModel.font_size;
                }

                if (configModel != null && configModel.color != null && configModel.color.length == 4) {
                    // The array is assigned only after all four strings parse, so one bad color
                    // leaves textColors null and callers use their default; the background colors
                    // below follow the same rule.
                    try {
                        textColors = new int[]{
                                Color.parseColor(configModel.color[0]),
                                Color.parseColor(configModel.color[1]),
                                Color.parseColor(configModel.color[2]),
                                Color.parseColor(configModel.color[3])};
                    } catch (Exception e) {
                        LogUtil.debugWithTag(TAG, e.toString());
                    }
                }
                if (configModel != null && configModel.cell_background_color != null && configModel.cell_background_color.length == 4) {
                    try {
                        backgroundColors = new int[]{
                                Color.parseColor(configModel.cell_background_color[0]),
                                Color.parseColor(configModel.cell_background_color[1]),
                                Color.parseColor(configModel.cell_background_color[2]),
                                Color.parseColor(configModel.cell_background_color[3])};
                    } catch (Exception e) {
                        LogUtil.debugWithTag(TAG, e.toString());
                    }
                }
            }
        }
    }

    public static StateListDrawable getCellBackground(boolean isNightModeToggled) {
        if (backgroundColors == null || backgroundColors.length != 4) {
            return null;
        }
        StateListDrawable cellBackground = new StateListDrawable();
        // Each list puts the state entry before the empty-set fallback; the order matters because
        // a StateListDrawable uses the first entry that matches.
        if (isNightModeToggled) {
            cellBackground.addState(new int[]{16842919}, new ColorDrawable(backgroundColors[3]));
            cellBackground.addState(new int[0], new ColorDrawable(backgroundColors[1]));
        } else {
            cellBackground.addState(new int[]{16842919}, new ColorDrawable(backgroundColors[2]));
            cellBackground.addState(new int[0], new ColorDrawable(backgroundColors[0]));
        }
        return cellBackground;
    }

    public static void applyCellBackground(View view) {
        if (view != null) {
            StateListDrawable cellBackground = getCellBackground(AppSettings2.getInstance().isNightModeToggled());
            // The drawable is applied only below SDK 21; from 21 up, applyCellBackgroundCompat and
            // applyBackground set a flat color instead.
            if (cellBackground != null && Build.VERSION.SDK_INT < 21) {
                UIUtils.setViewBackground(view, cellBackground);
            }
        }
    }

    public static void applyBackground(View view, int defaultColor) {
        if (view != null) {
            // With no configured colors the default is used on every SDK; with colors configured,
            // views below SDK 21 are left unchanged.
            if (backgroundColors == null || backgroundColors.length != 4) {
                view.setBackgroundColor(defaultColor);
            } else {
                boolean isNightModeToggled = AppSettings2.getInstance().isNightModeToggled();
                if (Build.VERSION.SDK_INT >= 21 && backgroundColors != null && backgroundColors.length == 4) {
                    setBackgroundKeepPadding(view, isNightModeToggled ? backgroundColors[1] : backgroundColors[0]);
                }
            }
        }
    }

    public static void applyImageStyle(ImageView image) {
    }

    public static void applyTextSize(TextView text, int defaultTextSize) {
        if (text != null) {
            int[] fontSize = fontSizes;

            int systemFontSize = 0;
            if (AppSettings2.getInstance().getSystemFont() != null) {
                // A set system font adds 2 to whichever size is chosen.
                systemFontSize = 2;
            }

            if (fontSize != null && fontSize.length > 0) {
                int fontSizeStatus = AppSettings2.getInstance().fontSizePref;
                // An out-of-range preference falls back to index 0; a non-positive configured size
                // falls through to defaultTextSize, and a non-positive default leaves the size
                // alone. Example: fontSizePref 1 with stored sizes [16, 14, 18, 20] and a system
                // font gives 16.
                if (fontSizeStatus >= fontSize.length || fontSizeStatus < 0) {
                    fontSizeStatus = 0;
                }
                if (fontSize[fontSizeStatus] > 0) {
                    text.setTextSize(fontSize[fontSizeStatus] + systemFontSize);
                    return;
                }
            }
            if (defaultTextSize > 0) {
                text.setTextSize(defaultTextSize + systemFontSize);
            }
        }
    }

    public static void applyTextColor(TextView textView, ColorStateList defaultColor) {
        if (textView != null) {
            boolean isNightModeToggled = AppSettings2.getInstance().isNightModeToggled();
            int[] textColor = textColors;
            // A set system font swaps in a fixed four-color palette, even when no colors were
            // configured.
            if (AppSettings2.getInstance().getSystemFont() != null) {
                textColor = new int[4];
                textColor[0] = Color.parseColor("#000000");
                textColor[1] = Color.parseColor("#707070");
                textColor[2] = Color.parseColor("#999999");
                textColor[3] = Color.parseColor("#7f707070");
            }
            ColorStateList colorList = null;
            if (textColor != null && textColor.length == 4) {
                // Day mode uses entry 0 as the default and 1 for the negated state, which applies
                // when that state is absent; night mode uses 2 and 3 the same way.
                if (isNightModeToggled) {
                    colorList = new ColorStateList(new int[][]{new int[]{-16842910}, new int[0]}, new int[]{textColor[3], textColor[2]});
                } else {
                    colorList = new ColorStateList(new int[][]{new int[]{-16842910}, new int[0]}, new int[]{textColor[1], textColor[0]});
                }
            }
            if (colorList != null) {
                textView.setTextColor(colorList);
            } else if (defaultColor != null) {
                textView.setTextColor(defaultColor);
            }
        }
    }

    public static void applyCellBackgroundCompat(View view) {
        if (view != null) {
            boolean isNightModeToggled = AppSettings2.getInstance().isNightModeToggled();
            if (Build.VERSION.SDK_INT >= 21 && backgroundColors != null && backgroundColors.length == 4) {
                setBackgroundKeepPadding(view, isNightModeToggled ? backgroundColors[1] : backgroundColors[0]);
            }
        }
    }

    private static void setBackgroundKeepPadding(View view, int backgroundColor) {
        if (view != null) {
            // The paddings are read before the color change and written back after it, so the view
            // ends with the padding it had.
            int paddingLeft = view.getPaddingLeft();
            int paddingRight = view.getPaddingRight();
            int paddingTop = view.getPaddingTop();
            int paddingBottom = view.getPaddingBottom();
            view.setBackgroundColor(backgroundColor);
            view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }
}
