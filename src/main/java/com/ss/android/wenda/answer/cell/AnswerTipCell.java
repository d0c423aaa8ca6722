/*
 * Binds an answer row. Tapping the row opens the answer detail; when the response's errorCode
 * equals this cell's position, the row's content is swapped for a fold tip inflated from a
 * ViewStub. The click listener is created once and then pointed at each newly bound Answer. The
 * tip's views are inflated on first need and kept in fields for later binds. Tapping the tip or
 * its title runs CategoryOpenListener, which reads response.detail back through this cell.
 */
package com.ss.android.wenda.answer.cell;

import android.content.res.Resources;
import android.support.a.a.AppHelpers;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.event.EventLogger;
import com.ss.android.essay.criticism.R;
import com.ss.android.binder.BaseBinder;
import com.ss.android.wenda.answer.detail2.NewAnswerDetailActivity;
import com.ss.android.wenda.answer.list.AnswerListActivity;
import com.ss.android.wenda.answer.list.FoldAnswerListActivity;
import com.ss.android.wenda.model.Answer;
import com.ss.android.wenda.model.response.WendaResponseInfo;

public final class AnswerTipCell extends BaseBinder{

    /**
     * Created on the first bind and reused afterwards; only its answer field changes between
     * binds.
     */
    private AnswerClickListener answerClickListener;
    /**
     * Public because CategoryOpenListener reads its detail link when the tip is tapped.
     */
    public WendaResponseInfo response;
    public int position;
    private ViewGroup foldContainer;
    private ImageView imageView;
    private TextView titleView;
    private TextView hintView;

    public AnswerTipCell(WendaResponseInfo response, int position) {
        this.response = response;
        this.position = position;
    }

    @Override
    public void bind(Object data) {

        if(data instanceof Answer) {
            Answer answer = (Answer)data;

            if (answerClickListener == null) {
                this.answerClickListener = new AnswerClickListener(answer);
            } else {
                answerClickListener.answer = answer;
            }

            this.getView().setOnClickListener(answerClickListener);
            View contentView = getHost().itemView.findViewById(R.id.fs);
            // The tip replaces the content only for the row whose position equals
            // response.errorCode.
            if (response != null && response.errorCode == position && response != null) {

                if (this.foldContainer == null) {
                    // A ViewStub can be inflated only once, so the inflated container and its
                    // children are kept in fields and this lookup is skipped on later binds.
                    this.foldContainer = (ViewGroup) ((ViewStub) getView().findViewById(R.id.g3)).inflate();
                    this.imageView = (ImageView) foldContainer.findViewById(R.id.xu);
                    this.titleView = (TextView) foldContainer.findViewById(R.id.a7v);
                    this.hintView = (TextView) foldContainer.findViewById(R.id.a7w);
                }

                Resources res = getView().getContext().getResources();
                UIUtils.setViewVisibility(this.foldContainer, View.VISIBLE);
                UIUtils.setViewVisibility(contentView, View.GONE);

                if (this.foldContainer != null) {
                    this.foldContainer.setVisibility(View.VISIBLE);
                    this.imageView.setImageResource(R.drawable.j5);
                    this.titleView.setTextColor(res.getColorStateList(R.color.us));
                    this.hintView.setText(response.errorTips);
                    this.hintView.setTextColor(res.getColor(R.color.bp));
                    this.foldContainer.setBackgroundResource(R.drawable.f6);
                    // A fresh listener each bind, holding this cell so it reads the response
                    // current at tap time.
                    CategoryOpenListener listener = new CategoryOpenListener(this);
                    this.titleView.setOnClickListener(listener);
                    this.foldContainer.setOnClickListener(listener);
                }
            } else {
                // Restores the normal content for the other rows, because a reused row may have
                // shown the tip on an earlier bind.
                UIUtils.setViewVisibility(this.foldContainer, View.GONE);
                UIUtils.setViewVisibility(contentView, View.VISIBLE);
            }
        }

    }

    /**
     * Logs an event chosen by the hosting activity, then opens the answer's schema in
     * NewAnswerDetailActivity.
     */
    static final class AnswerClickListener implements View.OnClickListener {
        Answer answer;

        public AnswerClickListener(Answer answer) {
            this.answer = answer;
        }

        @Override
        public void onClick(View view) {
            if(this.answer != null) {
                if(view.getContext() instanceof AnswerListActivity) {
                    // In AnswerListActivity the event carries the answer id parsed to a long.
                    // FoldAnswerListActivity logs without an id. Other contexts log nothing but
                    // still open the answer.
                    EventLogger.onEvent(view.getContext(), "question", "answer", AppHelpers.parseLong(this.answer.mAnsId), 0L);
                } else if(view.getContext() instanceof FoldAnswerListActivity) {
                    EventLogger.onEvent(view.getContext(), "question", "fold_answer");
                }

                NewAnswerDetailActivity.openUrl(view.getContext(), this.answer.mSchema);
            }

        }
    }

}
