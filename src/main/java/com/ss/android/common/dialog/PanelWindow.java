package com.ss.android.common.dialog;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * A window of its own, added over the activity through the WindowManager, that holds a panel's
 * content. Subclasses choose its size and flags in createLayoutParams.
 */
public class PanelWindow {
    protected final Context context;
    private View content;

    public PanelWindow(Context context) {
        this.context = context;
    }

    /**
     * Subclasses override this for size and flags; show sets the token afterwards, so it need not
     * be set here.
     */
    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // A panel type must have the token of an application window, which show supplies.
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        lp.gravity = Gravity.BOTTOM;
        lp.format = PixelFormat.RGBA_8888;
        return lp;
    }

    /**
     * content is set only after addView succeeds and cleared on dismiss, so it mirrors whether the
     * view is attached.
     */
    public boolean isShowing() {
        return content != null;
    }

    /** Adds view as the window's content, attached to the given window token. */
    public void show(View view, IBinder token) {
        // A second show without dismiss is ignored; adding a view that already has a parent would
        // throw.
        if (view == null || content != null) {
            return;
        }
        WindowManager.LayoutParams lp = createLayoutParams();
        lp.token = token;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.addView(view, lp);
        // Set last, so if addView throws the window still reads as not showing.
        content = view;
    }

    public void dismiss() {
        if (content == null) {
            return;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        try {
            // removeView throws when the view is no longer attached.
            wm.removeView(content);
        } catch (Exception e) {
            // already gone with its activity
        }
        // Cleared even when removal failed, so a later show can add the content again.
        content = null;
    }
}
