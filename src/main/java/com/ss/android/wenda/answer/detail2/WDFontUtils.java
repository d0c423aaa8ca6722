/*
 * Maps the user's font-size setting to a text size for question and answer text views. Each
 * FontViewType selects a four-entry size table, and fontSizeIndex from AppSettings2 picks the
 * entry.
 */
package com.ss.android.wenda.answer.detail2;

import android.view.View;
import android.widget.TextView;

import com.ss.android.article.base.app.AppSettings2;

public final class WDFontUtils
{
  /**
   * Indexed by fontSizeIndex, and index 0 doubles as the fallback for out-of-range indexes.
   */
  public static int[] questionTitleSizes = { 19, 17, 21, 24 };
  public static int[] captionSizes = { 12, 10, 14, 17 };
  public static int[] questionContentSizes = { 16, 14, 18, 21 };
  public static int[] answerNumSizes = { 15, 13, 17, 20 };
  public static int[] answerContentSizes = { 17, 15, 19, 22 };
  
  static
  {
    int[] localSizes = { 14, 12, 16, 19 };
  }
  
  public static void applyTextSize(View paramView, FontViewType paramFontViewType)
  {
    // Views that are not TextViews are ignored.
    if (!(paramView instanceof TextView)) {
      return;
    }
    TextView localTextView = (TextView)paramView;
    int[] localSizes;
    switch (paramFontViewType)
    {
    case QUESTION_TITLE: 
      localSizes = questionTitleSizes;
      break;
    case QUESTION_CONTENT: 
      localSizes = questionContentSizes;
      break;
    case ANSWER_NUM: 
      localSizes = answerNumSizes;
      break;
    case ANSWER_CONTENT: 
      localSizes = answerContentSizes;
      break;
    default: 
      localSizes = null;
      break;
    }
    if ((localSizes == null) || (localSizes.length == 0)) {
      return;
    }
    // For example, ANSWER_CONTENT with index 2 gives 19, and index 7 or -1 gives 17.
    int i = AppSettings2.getInstance().fontSizeIndex;
    // an out-of-range index falls back to the first size
    if ((i >= localSizes.length) || (i < 0)) {
      i = 0;
    }
    // TextView.setTextSize(float) takes scaled pixels; a non-positive entry leaves the size
    // unchanged.
    if (localSizes[i] > 0) {
      localTextView.setTextSize(localSizes[i]);
    }
  }
  
  public static enum FontViewType
  {
    QUESTION_TITLE,  QUESTION_CONTENT,  ANSWER_NUM,  ANSWER_CONTENT;
  }
}
