/*
 * Builds and shows a centred short toast with an optional icon above its text. Each call cancels
 * the previous toast first, so only the latest message is visible at a time.
 */
package com.ss.android.newmedia.app;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/** A short toast with an icon above its text, shown in the middle of the screen. */
public class IconToast {
    private final Context context;
    private Toast toast;

    public IconToast(Context context) {
        // Keeps the application context so the toast holds no reference to an activity.
        this.context = context.getApplicationContext();
    }

    public void show(int iconRes, int messageRes) {
        show(iconRes, context.getString(messageRes));
    }

    public void show(int iconRes, String message) {
        if (toast != null) {
            toast.cancel();
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // An iconRes of 0 means the toast shows only text.
        if (iconRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            layout.addView(icon);
        }
        TextView text = new TextView(context);
        text.setText(message);
        layout.addView(text);
        toast = new Toast(context);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public void dismiss() {
        if (toast != null) {
            toast.cancel();
            // Cleared so a second dismiss, or the next show, does not cancel the same toast again.
            toast = null;
        }
    }
}
