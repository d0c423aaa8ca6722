/*
 * Contract for an object that holds a current Article and can return the next one. It has a reset
 * hook and shown and visible flags that callers set.
 */
package com.ss.android.article.base.feature.detail2;

import com.ss.android.article.base.feature.model.Article;

public abstract interface DetailDataHolder
{
  public abstract void reset();

  public abstract void setShown(boolean paramBoolean);

  public abstract void setItem(Article paramItem);

  public abstract Article getItem();
  /** The next video auto-play should open, or null (AutoPlayManager). */
  public abstract Article getNextItem();

  public abstract void setVisibleFlag(boolean paramBoolean);
}
