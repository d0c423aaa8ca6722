/*
 * Runnable posted by CustomToast that hides that toast's dialog when its display time ends.
 */
package com.ss.android.newmedia.browser;

final class DismissRunnable implements Runnable
{

    DismissRunnable(CustomToast customtoast)
    {
        toast = customtoast;
    }

    public final void run()
    {
        toast.hideDialog();
    }

    private CustomToast toast;
}
