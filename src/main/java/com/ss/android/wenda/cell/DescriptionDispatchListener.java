/*
 * Replaces a collapsed question description with a clickable version once it is drawn cut short.
 * After each draw it checks whether the text view ellipsized the text or appended its suffix. If
 * so, the drawn text is copied into a separate expand view, whose last three characters become a
 * link handled by DescriptionLinkCallback, and the original view is hidden. The header binder,
 * question and both views are kept in package-private fields so the callback can reach them later.
 */
package com.ss.android.wenda.cell;

import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.ss.android.article.base.links.CallbackMovementMethod;
import com.ss.android.article.base.links.CallbackSpan;
import com.ss.android.article.base.ui.EllipsisAppendSuffixTextView;
import com.ss.android.article.common.ThumbGridLayout;
import com.ss.android.essay.criticism.R;
import com.ss.android.wenda.model.Question;

final class DescriptionDispatchListener implements EllipsisAppendSuffixTextView.DispatchDrawListener {
  private EllipsisAppendSuffixTextView textView;

  final QuestionHeaderBinder owner;

  final TextView expandView;
  final Question question;
  private Resources resources;

  DescriptionDispatchListener(QuestionHeaderBinder owner, EllipsisAppendSuffixTextView textView, TextView expandView, Question question, Resources resources) {
    this.owner = owner;
    this.textView = textView;
    this.expandView = expandView;
    this.question = question;
    this.resources = resources;
  }

  @Override
  public final void onDispatchDraw() {
    // Text that fits without being cut stays in the original view, and no link is made.
    if ((textView.ellipsized) || (textView.suffixApplied)) {
      String text = textView.getText().toString();
      // The thumbnail grid is looked up in the whole list item, not in this cell, so the callback
      // can reveal it.
      ThumbGridLayout layout = (ThumbGridLayout) owner.getHost().itemView.findViewById(R.id.ge);
      SpannableStringBuilder builder = new SpannableStringBuilder(text);
      DescriptionLinkCallback callback = new DescriptionLinkCallback(this, layout);
      // the trailing three characters become the clickable "expand" link
      builder.setSpan(new CallbackSpan("", callback, resources.getColor(R.color.c9),
          resources.getColor(R.color.bz)), text.length() - 3,
          text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

      expandView.setVisibility(View.VISIBLE);
      expandView.setText(builder);
      expandView.setMovementMethod(new CallbackMovementMethod());
      // A GONE view is not drawn, so this listener stops firing until the view is shown again.
      textView.setVisibility(View.GONE);
    }
  }
}
