/*
 * Single-method contract for any object that supplies a string key.
 */
package com.ss.android.article.base.feature.detail2;

public abstract interface DetailKeyProvider
{
  public abstract String getKey();
}
