/*
 * Holds one parsed login dialog strategy: its action type and tick values.
 */
package com.ss.android.article.base.app.account;

public final class LoginDialogAction
{
    public int actionType;
    public int[] actionTicks;
}
