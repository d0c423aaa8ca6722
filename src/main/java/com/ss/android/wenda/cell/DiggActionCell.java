/*
 * Binds a like button for an answer and handles clicks on it. A click on an answer already liked
 * or disliked only shows a toast. Otherwise the click plays the animation, marks the answer liked
 * locally, rebinds the button, logs an event chosen by type and sends the like request with a
 * DiggCallback. onBindData picks the text, colour and icon from three states: disliked, liked or
 * neither.
 */
package com.ss.android.wenda.cell;

import android.view.View;

import com.bytedance.common.utility.view.DrawableCenterTextView;
import com.ss.android.action.ActionAnimView;
import com.ss.android.binder.binders.ClickBinder;
import com.ss.android.common.event.EventLogger;
import com.ss.android.essay.criticism.R;
import com.ss.android.wenda.model.Answer;

import org.json.JSONException;
import org.json.JSONObject;

public final class DiggActionCell extends ClickBinder {
  int type;
  private String categoryId;

  /**
   * type selects the logged event label: 1 gives "digg", 2 gives "fold_digg", and any other value
   * logs nothing. The category is passed along with the server request.
   */
  public DiggActionCell(int type, String category) {
    this.type = type;
    this.categoryId = category;
  }

  @Override
  public final void onBindClick(View paramView, Object paramObject) {
    if (!(paramObject instanceof Answer)) {
      return;
    }
    Answer answer = (Answer) paramObject;
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("is_digged", answer.mSync.isDigg);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // Liking works one way here: these checks block a second like and a like on a disliked answer,
    // each with its own toast.
    if (answer.isDigg()) {
      android.support.a.a.AppHelpers.showToast(getView().getContext(), R.string.be, 0);
    } else if (answer.isBury()) {
      android.support.a.a.AppHelpers.showToast(getView().getContext(), R.string.bd, 0);
    } else {
      ((ActionAnimView) getHost().itemView.findViewById(R.id.fw)).playAnimation();
      getHolder().setSelected(true);

      answer.diggAnswer();
      // Rebinding straight after diggAnswer shows the new count and liked colours before the
      // server replies.
      onBindData(answer);
      switch (type) {
        case 1:
          EventLogger.onEvent(paramView.getContext(), "question", "digg");
          break;
        case 2:
          EventLogger.onEvent(paramView.getContext(), "question", "fold_digg");
          break;
      }

      // 上报赞数到服务器
      android.support.a.a.AppHelpers.diggAnswer(answer.mAnsId, "question", categoryId, new DiggCallback(this, answer));
    }
  }

  @Override
  public final void onBindData(Object data) {
    Answer answer = (Answer) data;
    getHolder().setSelected(answer.isDigg());
    // A count of zero or less shows a fixed string resource instead of the number.
    if (answer.getDiggCount() > 0) {
      getHolder().setText2(String.valueOf(answer.getDiggCount()));
    } else {
      getHolder().setTextRes(R.string.ei);
    }

    // Dislike is checked before like, so if both flags were set, the disliked colour and icon win.
    if (answer.isBury()) {
      ((DrawableCenterTextView) getHolder().itemView)
          .setTextColor(getHolder().getContext().getResources().getColor(R.color.c3));
      ((DrawableCenterTextView) getHolder().itemView).setCompoundDrawablesWithIntrinsicBounds(
          R.drawable.kt, 0, 0, 0);
    } else if (answer.isDigg()) {
      ((DrawableCenterTextView) getHolder().itemView)
          .setTextColor(getHolder().getContext().getResources().getColor(R.color.c6));
      ((DrawableCenterTextView) getHolder().itemView).setCompoundDrawablesWithIntrinsicBounds(
          R.drawable.ku, 0, 0, 0);
    } else {
      ((DrawableCenterTextView) getHolder().itemView)
          .setTextColor(getHolder().getContext().getResources().getColor(R.color.tu));
      ((DrawableCenterTextView) getHolder().itemView).setCompoundDrawablesWithIntrinsicBounds(
          R.drawable.cz, 0, 0, 0);
    }
  }
}
