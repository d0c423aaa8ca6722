/*
 * Handles a click on the folded-answers entry. It logs a "fold" event, builds an API parameter
 * from the binder's category name, and opens the folded answer list for this question with the
 * binder's list name.
 */
package com.ss.android.wenda.cell;

import android.view.View;

import com.ss.android.common.event.EventLogger;
import com.ss.android.wenda.answer.list.FoldAnswerListActivity;
import com.ss.android.wenda.model.Question;

final class FoldClickListener implements View.OnClickListener {
  private FoldAnswerBinder cell;
  private Question question;

  FoldClickListener(FoldAnswerBinder binder, Question question) {
    this.cell = binder;
    this.question = question;
  }

  @Override
  public final void onClick(View paramView) {
    EventLogger.onEvent(paramView.getContext(), "question", "fold");
    String str = android.support.a.a.AppHelpers.nextApiParam(this.cell.categoryName, "question");
    FoldAnswerListActivity.start(paramView.getContext(), this.question.mQid, this.cell.listName, str);
  }
}
