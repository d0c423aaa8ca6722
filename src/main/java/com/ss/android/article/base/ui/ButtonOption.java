/*
 * Holds a button label and click listener that LoadingOverlay.setButtonOption puts on its action
 * button.
 */
package com.ss.android.article.base.ui;

import android.view.View;

public final class ButtonOption
{
  View.OnClickListener clickListener;
  String text;
  
  public ButtonOption(String paramString, View.OnClickListener paramOnClickListener)
  {
    this.text = paramString;
    this.clickListener = paramOnClickListener;
  }
}
