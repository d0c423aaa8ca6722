/*
 * Feeds a ListView with one row per Answer from items, which setItems replaces wholesale before
 * asking the list to redraw. getView inflates a row only when the list has none to reuse, wires
 * its cells once into an ItemViewHolder, and keeps that holder and the tip cell as view tags.
 * Recycled rows reuse both tags, so only bind and the tip's response and position change per
 * position. The list type picks the fold or normal list name for the digg and bury cells.
 */
package com.ss.android.wenda.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.ss.android.binder.ItemViewHolder;
import com.ss.android.binder.adapter.ListDataSetter;
import com.ss.android.common.app.LifecycleListener;
import com.ss.android.essay.criticism.R;
import com.ss.android.wenda.answer.cell.AnswerDetailCell;
import com.ss.android.wenda.answer.cell.AnswerTipCell;
import com.ss.android.wenda.answer.cell.BuryActionCell;
import com.ss.android.wenda.answer.cell.ThumbGridCell;
import com.ss.android.wenda.cell.DiggActionCell;
import com.ss.android.wenda.model.Answer;
import com.ss.android.wenda.model.response.WendaResponseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a question's answers (type 1 the shown answers, type 2 the folded ones). A row
 * (layout fr) holds the author avatar ft, name fu, the parts fv, g0, g1, g2 drawn by
 * AnswerDetailCell, the tip cell on the row fq (AnswerTipCell: opens the answer), the thumbnail grid g5 (ThumbGridCell) and the digg fy and bury fx buttons.
 */
public final class AnswerAdapter extends BaseAdapter implements ListDataSetter<Answer>, LifecycleListener,
        AbsListView.RecyclerListener {
    /**
     * Public and mutable; changing it directly skips notifyDataSetChanged, so setItems is the path
     * that redraws.
     */
    public final List<Answer> items = new ArrayList<>();
    /**
     * Read when a tip cell is created or a recycled row is rebound, so setting it later only
     * reaches rows drawn after that.
     */
    public WendaResponseInfo info;
    /** All answers of the question, shown and folded. */
    public int totalCount;
    private final String qid;
    private final int type;
    private final String gdExtJson;
    private final String apiParam;

    public AnswerAdapter(String qid, int type, String gdExtJson, String apiParam) {
        this.qid = qid;
        this.type = type;
        this.gdExtJson = gdExtJson;
        this.apiParam = apiParam;
    }

    @Override
    public final void setItems(List<Answer> list) {
        // A null list leaves the adapter empty rather than failing.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Answer getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position, so ids are not stable across setItems.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // A new row builds all its cells here; with convertView set, the cells built for an
        // earlier position are reused.
        if (convertView == null) {
            View view = android.support.a.a.AppHelpers.inflate(parent, R.layout.fr);
            // Settings are read once per inflated row, so a recycled row keeps the config it was
            // built with.
            QuestionBrowConfig config = QuestionBrowConfig.fromAppSettings();
            String listName = type == 2 ? "fold_answer_list" : "answer_list";
            AnswerTipCell tip = new AnswerTipCell(info, position);
            holder = new ItemViewHolder(view)
                    .addCell(R.id.fq, tip)
                    .addCell(R.id.ft, new AnswerDetailCell(type, config))
                    .addCell(R.id.fu, new AnswerDetailCell(type, config))
                    .addCell(R.id.fv, new AnswerDetailCell(type, config))
                    .addCell(R.id.g0, new AnswerDetailCell(type, config))
                    .addCell(R.id.g1, new AnswerDetailCell(type, config))
                    .addCell(R.id.g2, new AnswerDetailCell(type, config))
                    .addCell(R.id.g5, new ThumbGridCell(type))
                    .addCell(R.id.fy, new DiggActionCell(type, listName))
                    .addCell(R.id.fx, new BuryActionCell(type, listName));
            // Two tags are needed because the holder does not expose the tip cell whose position
            // must be reset on reuse.
            view.setTag(R.id.bb, holder);
            view.setTag(R.id.g3, tip);
            convertView = view;
        } else {
            holder = (ItemViewHolder) convertView.getTag(R.id.bb);
            // the row's tip cell (opens the answer; the fold tip shows at the row the response names)
            AnswerTipCell tip = (AnswerTipCell) convertView.getTag(R.id.g3);
            // The tip cell holds the response and position it was built with; without these two
            // lines a recycled row would act for its old position.
            tip.response = info;
            tip.position = position;
        }
        holder.bind(getItem(position));
        return convertView;
    }

    @Override
    public final void onMovedToScrapHeap(View view) {
    }

    @Override
    public final void onResume() {
        // Redraws visible rows on resume so they rebind against current data.
        notifyDataSetChanged();
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onDestroy() {
    }
}
