// Stands in for the maker's toast interface (com.bytedance.common.utility.ToastDisplay): a screen
// that shows its own toasts.
package com.bytedance.common.utility;

public interface ToastDisplay {
    void showCustomLongToast(int iconRes, String text);

    void showCustomToast(int iconRes, String text, int duration, int gravity);
}
