/*
 * Declares a single refresh method with no arguments or result.
 */
package com.ss.android.newmedia.browser;

public abstract interface ViewRefreshable
{
  public abstract void refresh();
}
