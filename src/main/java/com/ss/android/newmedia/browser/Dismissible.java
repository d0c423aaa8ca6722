/*
 * Declares a single dismiss method with no arguments or result.
 */
package com.ss.android.newmedia.browser;

public abstract interface Dismissible
{
  public abstract void dismiss();
}
