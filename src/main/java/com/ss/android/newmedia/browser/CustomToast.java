/*
 * Shows a short message, an icon or both in a dialog window that takes no focus or touches, then
 * hides it after a delay. showToast fills the views, cancels any pending hide and closes a toast
 * still on screen, then shows the dialog and posts a DismissRunnable that calls hideDialog once
 * the duration ends. dismiss() ends the instance for good: afterwards the dismissed flag turns
 * every show and hide call into a no-op.
 */
package com.ss.android.newmedia.browser;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.essay.criticism.R;

@Deprecated
public final class CustomToast
{

    /**
     * The window flags keep focus away from the dialog and let touches pass through to what is
     * underneath. Any error while inflating the layout or setting up the window is swallowed.
     */
    public CustomToast(Context context)
    {
        dismissed = false;
        handler = new Handler();
        dismissRunnable = new DismissRunnable(this);
        LayoutInflater layoutinflater = LayoutInflater.from(context);
        dialog = new Dialog(context, R.style.bx);
        try
        {
            view = layoutinflater.inflate(R.layout.f1, null);
            iconView = (ImageView)view.findViewById(R.id.j6);
            messageView = (TextView)view.findViewById(R.id.k9);
            dialog.setContentView(view);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
        catch(Throwable throwable) { }
    }

    /**
     * Cancels the pending hide and closes the dialog before setting the flag, because hideDialog
     * does nothing once dismissed is true.
     */
    public final void dismiss()
    {
        if(!dismissed)
        {
            handler.removeCallbacks(dismissRunnable);
            hideDialog();
            dismissed = true;
        }
    }

    /**
     * Gravity 17 is Gravity.CENTER, and the toast stays up for 1500 ms.
     */
    public final void showIconAndText(int resIcon, int resText)
    {
        showToast(resIcon, resText, null, 1500, 17);
    }

    /**
     * Does nothing once dismissed or when duration is 0 or less. Text from resText wins over msg,
     * and with only an icon the message view keeps its previous text. If there is neither an icon
     * id nor any text, no dialog is shown.
     */
    public final void showToast(int resIcon, int resText, String msg, int duration, int gravity)
    {
        boolean needPendingText = false;
        if(!dismissed && duration > 0)
        {
            if(resIcon > 0)
            {
                iconView.setImageResource(resIcon);
                iconView.setVisibility(View.VISIBLE);
                needPendingText = true;
            } else
            {
                iconView.setVisibility(View.GONE);
            }
            if(resText > 0)
            {
                messageView.setText(resText);
                needPendingText = true;
            } else
            if(!android.support.a.a.AppHelpers.isEmpty(msg))
            {
                messageView.setText(msg);
                needPendingText = true;
            }
            if(needPendingText)
            {
                // Removing the earlier callback first stops a previous toast's scheduled hide from
                // closing this one early.
                handler.removeCallbacks(dismissRunnable);
                hideDialog();
                // Any exception from setting gravity, showing the dialog or posting the hide is
                // swallowed.
                try
                {
                    dialog.getWindow().setGravity(gravity);
                    dialog.show();
                    handler.postDelayed(dismissRunnable, duration);
                }
                catch(Exception exception) { }
            }
        }
    }

    public final void showMessage(String message)
    {
        showToast(0, 0, message, 1500, 17);
    }

    /**
     * Only closes the window; unlike dismiss it leaves the instance usable for later toasts.
     */
    public final void hideDialog()
    {
        if(!dismissed)
        {
            try
            {
                if(dialog.isShowing())
                    dialog.dismiss();
            }
            catch(Exception exception) { }
        }
    }

    private Dialog dialog;
    private boolean dismissed;
    
    private Handler handler;
    private Runnable dismissRunnable;

    private ImageView iconView;
    private TextView messageView;
    
    private View view;
}
