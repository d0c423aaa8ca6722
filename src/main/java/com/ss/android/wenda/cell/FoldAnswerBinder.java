/*
 * Binds the views of the folded-answers section under a question, choosing the work by the bound
 * view's id. The fl view opens the folded answer list on click. fm shows the answer count followed
 * by a configurable label. fn shows the fold reason's title as a link, or hides itself. fp gets a
 * background colour. listName and categoryName are read later by FoldClickListener.
 */
package com.ss.android.wenda.cell;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.ss.android.binder.BaseBinder;
import com.ss.android.binder.util.ViewHolder;
import com.ss.android.essay.criticism.R;
import com.ss.android.wenda.list.QuestionBrowConfig;
import com.ss.android.wenda.model.Question;

public final class FoldAnswerBinder extends BaseBinder {
  String listName;
  String categoryName;

  public FoldAnswerBinder(String paramString1, String paramString2) {
    this.listName = paramString1;
    this.categoryName = paramString2;
  }

  @Override
  public final void bind(Object data) {
    if (data instanceof Question) {
      Question question = (Question) data;
      Resources resources = getView().getResources();
      int id = getView().getId();

      if (id == R.id.fl) {
        getHolder().setVisibility(View.VISIBLE).setOnClickListener(new FoldClickListener(this, question));
      }

      if (id == R.id.fm) {
        // Example: 5 normal answers and no server config give "5" followed by the default suffix;
        // the config key "list_more_answer_count_text" can replace that suffix.
        StringBuilder nameBuilder = new StringBuilder().append(question.mNormalAnswerCount);
        QuestionBrowConfig config = QuestionBrowConfig.fromAppSettings();
        String str = nameBuilder.append(config.json == null ? "个回答被折叠"
            : config.json.optString("list_more_answer_count_text", "个回答被折叠")).toString();
        getHolder().setVisibility(View.VISIBLE).setText2(str);
      } else if (id == R.id.fn) {
        // A null reason or an empty title hides the whole holder, so no empty link is shown.
        if (question.mAnswerFoldReason != null && !android.support.a.a.AppHelpers.isEmpty(question.mAnswerFoldReason.mTitle)) {
          TextView textView = (TextView) getHolder().findView(R.id.fo);
          textView.setText(question.mAnswerFoldReason.mTitle);
          textView.setOnClickListener(new WhyClickListener(question));
        } else {
          getHolder().setVisibility(View.GONE);
        }
      } else if (id == R.id.fp) {
        ViewHolder holder = getHolder();
        int color = resources.getColor(R.color.ax);
        if (holder.itemView != null) {
          holder.itemView.setBackgroundColor(color);
        }
      }
    }
  }
}
