/*
 * Supplies the comment rows as a BaseAdapter: positions below topCount() index into topComments
 * and later ones into comments, so outside dual mode top comments are ignored even when set. The
 * lists are kept by reference, so later changes to a passed list show after notifyDataSetChanged.
 * Rows are built in code as three text views and recycled by shape. Votes change the DiggRequest
 * objects in place before DiggTask starts, and diggWithAnimation finds the visible row by its tag.
 */
package com.ss.android.sdk.core;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.model.Article;
import com.ss.android.sdk.activity.CommentThemeHelper;
import com.ss.android.sdk.app.DiggTask;
import com.ss.android.sdk.app.SdkAppData;
import com.ss.android.sdk.model.DiggRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the comment list: the top comments (dual mode) then the loaded comments, each with
 * its author, text and digg/bury counts. A digg or bury is sent to the server (DiggTask) and shown
 * at once; the user's own vote cannot be changed.
 */
public class CommentListAdapter extends BaseAdapter {
    private final Context context;
    private final CommentThemeHelper themeHelper;
    private final boolean dualMode;
    private List<DiggRequest> comments = new ArrayList<DiggRequest>();
    private List<DiggRequest> topComments = new ArrayList<DiggRequest>();
    private Article article;
    private int totalCount;
    private boolean allowNetworkImage = true;

    public CommentListAdapter(Context context, CommentThemeHelper themeHelper, boolean dualMode) {
        this.context = context;
        this.themeHelper = themeHelper;
        this.dualMode = dualMode;
    }

    public void setItem(Article article) {
        this.article = article;
    }

    /**
     * A null list is replaced by an empty one, so getCount and getItem never meet null;
     * setTopComments does the same.
     */
    public void setComments(List comments) {
        this.comments = comments != null ? comments : new ArrayList<DiggRequest>();
    }

    public void setTopComments(List topComments) {
        this.topComments = topComments != null ? topComments : new ArrayList<DiggRequest>();
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setAllowNetworkImage(boolean allow) {
        this.allowNetworkImage = allow;
    }

    /**
     * Top comments count only in dual mode; for example, 2 top and 10 loaded comments give
     * getCount 12 in dual mode and 10 otherwise.
     */
    private int topCount() {
        return dualMode ? topComments.size() : 0;
    }

    @Override
    public int getCount() {
        return topCount() + comments.size();
    }

    @Override
    public Object getItem(int position) {
        // With 2 top comments, position 1 is topComments[1] and position 5 is comments[3].
        int top = topCount();
        return position < top ? topComments.get(position) : comments.get(position - top);
    }

    @Override
    public long getItemId(int position) {
        Object item = getItem(position);
        return item instanceof DiggRequest ? ((DiggRequest) item).id : position;
    }

    /**
     * Records the user's digg (true) or bury (false) of a comment and sends it; a comment the user
     * already voted on keeps its vote.
     */
    public void updateVote(DiggRequest request, boolean digg) {
        // This check makes a vote one-shot: once userDigg or userBury is set, neither count can
        // move again and no second request goes out.
        if (request == null || request.userDigg || request.userBury) return;
        if (digg) {
            request.userDigg = true;
            request.diggCount++;
        } else {
            request.userBury = true;
            request.buryCount++;
        }
        // Without an item set, the request carries item id 0.
        long itemId = article != null ? article.itemId : 0L;
        new DiggTask(context, null, digg ? "digg" : "bury", request, itemId).start();
    }

    /** A digg with the count of its row popping. */
    public void diggWithAnimation(DiggRequest request, ListView listView) {
        // changed is read before updateVote because updateVote sets the flags this test reads;
        // read afterwards, it would always be false.
        boolean changed = request != null && !request.userDigg && !request.userBury;
        updateVote(request, true);
        notifyDataSetChanged();
        if (!changed || listView == null) return;
        for (int i = 0; i < listView.getChildCount(); i++) {
            View row = listView.getChildAt(i);
            // Only rows whose tag is this exact DiggRequest are animated; the third child is the
            // votes line, scaled to 1.3 and back over two 200 ms passes.
            if (row.getTag() == request && row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 2) {
                ScaleAnimation pop = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                pop.setDuration(200);
                pop.setRepeatCount(1);
                pop.setRepeatMode(ScaleAnimation.REVERSE);
                ((ViewGroup) row).getChildAt(2).startAnimation(pop);
            }
        }
    }

    private TextView text(float sp) {
        TextView t = new TextView(context);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return t;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        // A convert view is reused only if it has the three-child shape built below; anything else
        // is replaced by a new row.
        if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == 3) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            // This converts 12 dp of padding to pixels for the screen density; for example, it
            // gives 24 px at density 2.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            row.setPadding(pad, pad, pad, pad);
            row.addView(text(13));
            row.addView(text(16));
            row.addView(text(12));
        }
        DiggRequest c = (DiggRequest) getItem(position);
        row.setTag(c);
        // Night mode comes from the theme helper when there is one, and otherwise from
        // SdkAppData's preferences.
        boolean night = themeHelper != null ? themeHelper.isNightMode() : SdkAppData.getInstance().isNightMode();
        int main = night ? Color.rgb(0x70, 0x70, 0x70) : Color.rgb(0x22, 0x22, 0x22);
        int minor = night ? Color.rgb(0x50, 0x50, 0x50) : Color.rgb(0x99, 0x99, 0x99);
        TextView name = (TextView) row.getChildAt(0);
        TextView body = (TextView) row.getChildAt(1);
        TextView votes = (TextView) row.getChildAt(2);
        name.setText(c.userName != null ? c.userName : "");
        name.setTextColor(minor);
        body.setText(c.text != null ? c.text : "");
        body.setTextColor(main);
        // Filled triangles mark the user's own votes; for example, a user's digg on 4 diggs and 1
        // bury shows "▲ 4    ▽ 1".
        votes.setText((c.userDigg ? "▲ " : "△ ") + c.diggCount + "    " + (c.userBury ? "▼ " : "▽ ") + c.buryCount);
        votes.setTextColor(minor);
        return row;
    }
}
