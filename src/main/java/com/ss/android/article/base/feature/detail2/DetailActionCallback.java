/*
 * Single-method callback an implementer receives when its data has changed.
 */
package com.ss.android.article.base.feature.detail2;

public abstract interface DetailActionCallback
{
  public abstract void onDataChanged();
}
