/*
 * Binds the question header cells, choosing the work by the bound view's id. The title view gets
 * font sizes from the user's font size index and the question title. The description view is set
 * up collapsed, with a line limit and an expand suffix. The tag layout gets one clickable tag per
 * concern, and one view gets a background colour. The expanded flag is shared with
 * DescriptionDispatchListener and DescriptionLinkCallback; once a link click sets it, bind no
 * longer resets the description view.
 */
package com.ss.android.wenda.cell;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.DisplayUtils;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.detail2.widget.tagview.TagLayout;
import com.ss.android.article.base.ui.EllipsisAppendSuffixTextView;
import com.ss.android.binder.BaseBinder;
import com.ss.android.binder.util.ViewHolder;
import com.ss.android.essay.criticism.R;
import com.ss.android.wenda.answer.detail2.WDFontUtils;
import com.ss.android.wenda.list.QuestionBrowConfig;
import com.ss.android.wenda.model.ConcernTag;
import com.ss.android.wenda.model.Question;
import com.ss.android.wenda.ui.MultiStyleTextView;

import im.quar.autolayout.utils.AutoUtils;

import java.util.Collection;

public final class QuestionHeaderBinder extends BaseBinder {
  /**
   * Starts false and is never cleared in this class, so an instance stays expanded for all its
   * later binds.
   */
  boolean expanded = false;

  @Override
  public final void bind(Object data) {
    int maxLines = 2;
    if (data instanceof Question) {
      // Index into the WDFontUtils size arrays; it must lie within their bounds.
      int sizeIndex = AppSettings2.getInstance().fontSizeIndex;
      Resources resources = getView().getResources();
      Question question = (Question) data;
      int id = getView().getId();

      if (id == R.id.f8) {
        MultiStyleTextView view = (MultiStyleTextView) getView();
        view.setPadding((int) DisplayUtils.dip2Px(view.getContext(), 40.0F));
        view.setAlignRight(true);
        view.setQuestionTextSize(DisplayUtils.sp2px(view.getContext(), (float) WDFontUtils.questionTitleSizes[sizeIndex]));
        view.setQuestionTextType(Typeface.DEFAULT_BOLD);
        view.setAnswerCountTextSize(DisplayUtils.sp2px(view.getContext(), (float) WDFontUtils.answerNumSizes[sizeIndex]));
        view.setMultiLineVerticalPadding((int) DisplayUtils.dip2Px(view.getContext(), 16.0F));
        view.setLineSpacing((int) DisplayUtils.dip2Px(view.getContext(), 4.0F));
        view.setQuestionTextColor(resources.getColor(R.color.bp));
        // The answer count text is left empty and a remeasure is flagged before invalidate and
        // requestLayout, so the new sizes and title take effect.
        view.questionText = question.mTitle;
        view.answerCountText = "";
        view.needsMeasure = true;
        if (TextUtils.isEmpty("")) {
          view.needsMeasure = true;
        }
        view.invalidate();
        view.requestLayout();
      } else if (id == R.id.gc) {
        View rootView = getHost().itemView.findViewById(R.id.ga);
        if (question.mQuestionDesc != null && !android.support.a.a.AppHelpers.isEmpty(question.mQuestionDesc.mContent)) {
          rootView.setBackgroundColor(resources.getColor(R.color.ax));
          int maxCount;
          QuestionBrowConfig config = QuestionBrowConfig.fromAppSettings();
          // The line limit comes from config, clamped to 2..15, and is 3 when there is no config.
          // Example: 20 gives 15, 1 gives 2 (maxLines), and 7 stays 7.
          if (config.json == null) {
            maxCount = 3;
          } else {
            maxCount = config.json.optInt("list_question_header_content_fold_max_count", 3);
            if (maxCount > 15) {
              maxCount = 15;
            } else if (maxCount < 2) {
              maxCount = maxLines;
            }
          }

          EllipsisAppendSuffixTextView textView = (EllipsisAppendSuffixTextView) getHolder().itemView;
          TextView expandTextView = (TextView) getHost().itemView.findViewById(R.id.gd);
          textView.setTextSize(WDFontUtils.questionContentSizes[sizeIndex]);
          expandTextView.setTextSize(WDFontUtils.questionContentSizes[sizeIndex]);
          if (!expanded) {
            // When images exist but config hides pictures, ellipsis is forced even for short text,
            // so the description can still be expanded to reveal the images.
            if (!android.support.a.a.AppHelpers.isEmpty((Collection) question.mQuestionDesc.mThumbImages) &&
                !QuestionBrowConfig.fromAppSettings().shouldShowPicture()) {
              textView.setForceEllipsis(true);
            }

            // The expand view stays hidden until the dispatch listener finds shortened text.
            expandTextView.setVisibility(View.GONE);
            textView.setMaxLines(maxCount);
            textView.setAppendSuffix("展开");
            ViewHolder holder = getHolder();
            int color = resources.getColor(R.color.bz);
            if ((holder.itemView instanceof TextView)) {
              ((TextView) holder.itemView).setTextColor(color);
            }
            // A new listener is created on each collapsed bind, holding this binder and the
            // current question.
            textView.setDispatchDrawListener(new DescriptionDispatchListener(this, textView, expandTextView, question, resources));
            getHolder().setVisibility(View.VISIBLE).setText2("描述: " + question.mQuestionDesc.mContent);
          }
        } else {
          getHolder().setVisibility(View.GONE);
          rootView.setVisibility(View.GONE);
        }
      } else if (id == R.id.gf) {
        if (android.support.a.a.AppHelpers.isEmpty((Collection) question.mConcernTags)) {
          getHolder().setVisibility(View.GONE);
        } else {
          TagLayout tagLayout = (TagLayout) getView();
          // Tags are added only while the layout is empty, so rebinding does not add duplicates.
          if (tagLayout.getChildCount() == 0) {
            for (ConcernTag tag : question.mConcernTags) {
              tagLayout.setHorizontalSpacing(AutoUtils.scaleValue(12));
              tagLayout.setVerticalSpacing(AutoUtils.scaleValue(12));
              String text = tag.mName;
              TagClickListener listener = new TagClickListener(tag, tagLayout);

              tagLayout.addTag(TagLayout.createTag(tagLayout.getContext(), text), listener);
            }
          }
        }
      } else if (id == R.id.gg) {
        getView().setBackgroundColor(resources.getColor(R.color.ag));
      }
    }
  }
}
