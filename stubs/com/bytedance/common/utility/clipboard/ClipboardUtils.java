// Stands in for the maker's clipboard helper (com.bytedance.common.utility.clipboard): puts plain
// text on the system clipboard.
package com.bytedance.common.utility.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

    public static void setText(Context context, CharSequence label, CharSequence text) {
        if (context == null) {
            return;
        }
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null) {
                cm.setPrimaryClip(ClipData.newPlainText(label, text));
            }
        } catch (Exception ignored) {
            // some systems refuse clipboard access
        }
    }

    public static void copyText(Context context, CharSequence label, CharSequence text) {
        setText(context, label, text);
    }

    public static void copyToClipboard(Context context, CharSequence label, CharSequence text) {
        setText(context, label, text);
    }
}
