/*
 * Lets an item supply a string key and say whether to skip dedup.
 */
package com.ss.android.newmedia.browser;

public abstract interface DedupableItem
{
  public abstract String getItemKey();

  public abstract boolean skipDedup();
}
