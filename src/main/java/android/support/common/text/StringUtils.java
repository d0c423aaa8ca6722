/*
 * Null-safe string checks: isEmpty treats null and zero length alike, and equal defers to
 * TextUtils.equals.
 */
package android.support.common.text;

import android.text.TextUtils;

/**
 * The string checks of the essay screens.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean equal(String a, String b) {
        return TextUtils.equals(a, b);
    }
}
