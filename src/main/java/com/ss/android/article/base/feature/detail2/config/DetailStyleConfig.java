package com.ss.android.article.base.feature.detail2.config;

import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * The detail page style the server may push (text sizes, text and background colours). No style
 * is pushed in this build, so every getter answers "not configured": sizes 0 and colours empty,
 * and DetailStyleApplier keeps the caller's own values.
 */
public final class DetailStyleConfig {
    private DetailStyleConfig() {
    }

    /**
     * fontIndex is not read; every index answers 0.
     */
    public static int getTitleTextSize(int fontIndex) {
        return 0;
    }

    public static int getContentTextSize(int fontIndex) {
        return 0;
    }

    public static int getAuthorTextSize() {
        return 0;
    }

    public static int getEquipmentTextSize() {
        return 0;
    }

    public static int getTimeTextSize(int fontIndex) {
        return 0;
    }

    public static int getActionTextSize(int fontIndex) {
        return 0;
    }

    /**
     * nightMode is not read by any getter here, so day and night give the same "not configured"
     * answer.
     */
    public static StateListDrawable getBackgroundDrawable(boolean nightMode) {
        return null;
    }

    public static String getBackgroundColor(boolean nightMode) {
        return "";
    }

    public static ColorStateList getTextColorList(boolean nightMode) {
        return null;
    }

    public static String getAuthorTextColor(boolean nightMode) {
        return "";
    }

    public static String getEquipmentTextColor(boolean nightMode) {
        return "";
    }

    public static String getTimeTextColor(boolean nightMode) {
        return "";
    }

    public static String getActionTextColor(boolean nightMode) {
        return "";
    }

    public static String getRelatedTextColor(boolean nightMode) {
        return "";
    }

    /** Gives a block of the detail page the configured background. */
    public static void applyStyle(View view) {
        // DetailStyleApplier decides the background; with nothing configured the view keeps its
        // own.
        DetailStyleApplier.applyBackgroundDrawable(view);
    }
}
