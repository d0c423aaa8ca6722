/*
 * Pairs a ButtonOption with a top margin for LoadingOverlay; the -1 default keeps the button's
 * layout margin.
 */
package com.ss.android.article.base.ui;

public final class ButtonConfig
{
  ButtonOption button;
  int topMargin = -1;
  
  private ButtonConfig() {}
  
  public static ButtonConfig create(ButtonOption paramButtonOption)
  {
    ButtonConfig localButtonConfig = new ButtonConfig();
    localButtonConfig.button = paramButtonOption;
    return localButtonConfig;
  }
}
