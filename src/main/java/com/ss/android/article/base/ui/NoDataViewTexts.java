/*
 * Holds the main text for LoadingOverlay.setTextOption, which hides that line when the text is
 * null or empty.
 */
package com.ss.android.article.base.ui;

public final class NoDataViewTexts
{
  String text;
  
  private NoDataViewTexts() {}
  
  public static NoDataViewTexts create(String paramString)
  {
    NoDataViewTexts localNoDataViewTexts = new NoDataViewTexts();
    localNoDataViewTexts.text = paramString;
    return localNoDataViewTexts;
  }
}
