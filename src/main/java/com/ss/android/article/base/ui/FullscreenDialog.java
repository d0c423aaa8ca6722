/*
 * Supplies the window layout for the album panel. The window is a full-screen application panel
 * anchored to the bottom and drawn in RGBA_8888, and it uses the platform's input-method
 * animation.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.ss.android.article.base.app.AbstractArticleApplication;
import com.ss.android.common.dialog.PanelWindow;

final class FullscreenDialog extends PanelWindow {
    FullscreenDialog(Context context) {
        super(context);
    }

    @Override
    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.x = 0;
        lp.y = 0;
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        lp.gravity = Gravity.BOTTOM;
        lp.format = PixelFormat.RGBA_8888;
        lp.windowAnimations = android.R.style.Animation_InputMethod;
        // The window never takes key focus, lets touches outside it reach the windows behind, and
        // is still told about outside touches. Combined with FLAG_NOT_FOCUSABLE,
        // FLAG_ALT_FOCUSABLE_IM still lets the window work with the input method.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE 
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL 
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        lp.packageName = AbstractArticleApplication.getInstance().getPackageName();
        return lp;
    }

}
