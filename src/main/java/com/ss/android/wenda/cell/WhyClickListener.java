/*
 * Handles a click on the fold-reason link: logs a "why" event, then opens the reason's URL after
 * passing it through UrlHelper. It relies on the question having a fold reason, which
 * FoldAnswerBinder checks before attaching it.
 */
package com.ss.android.wenda.cell;

import android.view.View;

import com.ss.android.common.event.EventLogger;
import com.ss.android.newmedia.browser.UrlHelper;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.wenda.model.Question;

final class WhyClickListener implements View.OnClickListener {
  private Question question;

  WhyClickListener(Question question) {
    this.question = question;
  }

  @Override
  public final void onClick(View paramView) {
    EventLogger.onEvent(paramView.getContext(), "question", "why");
    String str = UrlHelper.processUrl(this.question.mAnswerFoldReason.mOpenUrl);
    UrlOpener.open(paramView.getContext(), str);
  }
}
