/*
 * Handles a click on the expand link: marks the header binder as expanded, replaces the shortened
 * text with the full description, and shows the thumbnail grid if the description has images.
 */
package com.ss.android.wenda.cell;

import android.view.View;

import com.ss.android.article.base.links.CallbackSpan;
import com.ss.android.article.common.ThumbGridLayout;

import java.util.Collection;

final class DescriptionLinkCallback implements CallbackSpan.LinkCallback {
  private DescriptionDispatchListener owner;
  private ThumbGridLayout thumbLayout;

  DescriptionLinkCallback(DescriptionDispatchListener paramDescriptionDispatchListener, ThumbGridLayout paramThumbGridLayout) {
    this.owner = paramDescriptionDispatchListener;
    this.thumbLayout = paramThumbGridLayout;
  }

  @Override
  public final void onLinkClick(String linkInfo) {
    // Once this flag is set, later QuestionHeaderBinder.bind calls skip the collapsed setup and
    // leave the expanded text alone.
    owner.owner.expanded = true;
    owner.expandView.setText("描述: " + owner.question.mQuestionDesc.mContent);

    if (!android.support.a.a.AppHelpers.isEmpty((Collection) owner.question.mQuestionDesc.mThumbImages)) {
      thumbLayout.setVisibility(View.VISIBLE);
    }
  }
}
