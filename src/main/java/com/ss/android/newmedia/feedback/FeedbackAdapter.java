/*
 * Supplies the feedback list view from the public items list. Each row is a vertical layout of
 * three text views (time, text, image link), and recycled rows are reused. Rows align to the end
 * for user messages and to the start for replies. The lifecycle calls control the image link: taps
 * are ignored while paused, and destroy empties the list.
 */
package com.ss.android.newmedia.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.common.app.LifeCycleMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the feedback thread: the user's messages on the right, the replies on the left,
 * each with its time. A message with an image has a "view image" link that hands the image to the
 * ImageSelectCallback.
 */
public class FeedbackAdapter extends BaseAdapter implements LifeCycleMonitor {
    /**
     * Callers fill and change this list directly. Since the adapter reads it live, they need to
     * call notifyDataSetChanged after each change.
     */
    public final List<FeedbackItem> items = new ArrayList<>();
    private final Context context;
    private final ImageSelectCallback imageCallback;
    private boolean paused;

    public FeedbackAdapter(Context context, ImageSelectCallback imageCallback) {
        this.context = context;
        this.imageCallback = imageCallback;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FeedbackItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The server id doubles as the row id, so duplicate message ids give duplicate row ids.
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        // Any recycled LinearLayout is treated as a row built below, with the three text views at
        // child indexes 0 to 2.
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.addView(new TextView(context));
            row.addView(new TextView(context));
            row.addView(new TextView(context));
        }
        final FeedbackItem item = items.get(position);
        // Gravity is set on every bind because a recycled row may still be aligned for the other
        // message type.
        row.setGravity(item.type == FeedbackItem.TYPE_USER ? Gravity.END : Gravity.START);
        TextView time = (TextView) row.getChildAt(0);
        TextView content = (TextView) row.getChildAt(1);
        TextView image = (TextView) row.getChildAt(2);
        // Timestamps are seconds, so they are multiplied by 1000 for the formatter, e.g.
        // 1500000000 becomes 1500000000000 ms. A zero or negative time leaves the label blank.
        time.setText(item.timestamp > 0 ? DateFormat.format("yyyy-MM-dd HH:mm", item.timestamp * 1000) : "");
        content.setText(item.content);
        if (TextUtils.isEmpty(item.imageUrl)) {
            // Clearing the listener keeps a recycled row from firing the previous item's image
            // click.
            image.setVisibility(View.GONE);
            image.setOnClickListener(null);
        } else {
            image.setVisibility(View.VISIBLE);
            image.setText(android.R.string.untitled);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The paused check drops taps that arrive after onPause until onResume runs
                    // again.
                    if (imageCallback != null && !paused) {
                        Drawable drawable = v.getBackground();
                        // A bitmap is passed only when the link view's background is a
                        // BitmapDrawable; otherwise the callback gets just the url.
                        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
                        imageCallback.onImageSelected(item.imageUrl, null, bitmap);
                    }
                }
            });
        }
        return row;
    }

    @Override
    public void onResume() {
        paused = false;
    }

    @Override
    public void onPause() {
        paused = true;
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // The list is emptied without notifying the view, so nothing is redrawn from this call.
        items.clear();
    }
}
