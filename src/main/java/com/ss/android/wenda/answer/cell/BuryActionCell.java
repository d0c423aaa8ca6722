/*
 * Drives the bury button of an answer row: onBindData draws its state and onBindClick handles a
 * tap. A tap on an answer already dugg or buried only shows a toast. Otherwise it plays the
 * animation, marks the answer buried locally, redraws through onBindData, logs an event chosen by
 * sortType, and sends the bury request with listName. BuryCallback handles the reply.
 */
package com.ss.android.wenda.answer.cell;

import android.support.a.a.AppHelpers;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.view.DrawableCenterTextView;
import com.ss.android.action.ActionAnimView;
import com.ss.android.common.event.EventLogger;
import com.ss.android.essay.criticism.R;
import com.ss.android.binder.binders.ClickBinder;
import com.ss.android.wenda.model.Answer;

import org.json.JSONException;
import org.json.JSONObject;

public final class BuryActionCell extends ClickBinder {

    /**
     * 1 logs "Bury" and 2 logs "fold_Bury"; any other value logs no event.
     */
    private int sortType;
    private String listName;

    public BuryActionCell(int sortType, String listName) {
        this.sortType = sortType;
        this.listName = listName;
    }

    @Override
    public void onBindClick(View anchor, Object data) {
        if (data instanceof Answer) {
            Answer answer = (Answer) data;
            JSONObject extra = new JSONObject();

            try {
                extra.put("is_Buryed", answer.mSync.isBury);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Digg and bury exclude each other here: once either is set, a tap only toasts, so one
            // tap can never add a second vote.
            if (answer.isDigg()) {
                AppHelpers.showToast(this.getView().getContext(), R.string.be, 0);
            } else if (answer.isBury()) {
                AppHelpers.showToast(this.getView().getContext(), R.string.bd, 0);
            } else {
                ((ActionAnimView)getHost().itemView.findViewById(R.id.fz)).playAnimation();
                // The answer is updated locally before the request is sent, so onBindData redraws
                // the new selected state and count at once.
                this.getHolder().setSelected(true);
                answer.buryAnswer();
                this.onBindData(data);
                switch (sortType) {
                    case 1: {
                        EventLogger.onEvent(anchor.getContext(), "question", "Bury");
                        break;
                    }
                    case 2: {
                        EventLogger.onEvent(anchor.getContext(), "question", "fold_Bury");
                        break;
                    }
                }
                AppHelpers.buryAnswer(answer.mAnsId, "question", listName, new BuryCallback());
            }

        }
    }

    @Override
    public void onBindData(Object data) {
        if (data instanceof Answer) {
            Answer answer = (Answer) data;
            // When bury is hidden, the digg view's right margin becomes 15dp and this button is
            // hidden.
            if(!answer.mIsShowBury) {
                TextView diggView = (TextView)this.getHost().itemView.findViewById(R.id.fx);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)diggView.getLayoutParams();
                lp.rightMargin = (int)UIUtils.dip2Px(diggView.getContext(), 15.0F);
                diggView.setLayoutParams(lp);
                this.getHolder().setVisibility(View.GONE);
            } else {
                this.getHolder().setSelected(answer.isBury());
                // A count of zero or less shows a string resource instead of a number.
                if(answer.getBuryCount() > 0) {
                    this.getHolder().setText2(String.valueOf(answer.getBuryCount()));
                } else {
                    this.getHolder().setTextRes(R.string.bx);
                }

                // Three styles: buried, dugg, or neither. Each sets its own text color and left
                // icon.
                if(answer.isBury()) {
                    ((DrawableCenterTextView)this.getHolder().itemView).setTextColor(this.getHolder().getView().getResources().getColor(R.color.c6));
                    ((DrawableCenterTextView)this.getHolder().itemView).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ks, 0, 0, 0);
                } else if(answer.isDigg()) {
                    ((DrawableCenterTextView)this.getHolder().itemView).setTextColor(this.getHolder().getView().getResources().getColor(R.color.c3));
                    ((DrawableCenterTextView)this.getHolder().itemView).setCompoundDrawablesWithIntrinsicBounds(R.drawable.kr, 0, 0, 0);
                } else {
                    ((DrawableCenterTextView)this.getHolder().itemView).setTextColor(this.getHolder().getView().getResources().getColor(R.color.tu));
                    ((DrawableCenterTextView)this.getHolder().itemView).setCompoundDrawablesWithIntrinsicBounds(R.drawable.hp, 0, 0, 0);
                }
            }
        }

    }
}
