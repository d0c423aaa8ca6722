/*
 * Fills a ViewGroup with one child per item. Existing children are reused in place, extra children
 * come from a RecycleBin queue or are newly created, and surplus children are moved into that
 * queue. Queues are keyed by an int read from a newly created child's tag, and until that key is
 * known nothing is pooled. The host context must be an Activity, since the bin is looked up on its
 * root view.
 */
package com.ss.android.binder.binders;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.essay.criticism.R;
import com.ss.android.binder.BaseBinder;
import com.ss.android.binder.util.RecycleBin;

import java.util.LinkedList;
import java.util.Queue;

public abstract class RecyclingContainer extends BaseBinder {

    public abstract int getItemCount(Object data);

    public abstract View createChildView(ViewGroup parent);

    public abstract void bindChildView(View childView, int index, Object data);

    private int recycleKey;
    private RecycleBin<View> mRecycleBin;

    @Override
    public void bind(Object data) {
        if (mRecycleBin == null) {
            // Look up a recycle bin kept on the activity's root view; create one if absent.
            final View rootView = ((Activity) getHost().context).findViewById(R.id.ab);
            mRecycleBin = rootView == null ? null
                    : (RecycleBin<View>) rootView.getTag(R.id.bb);
            if (mRecycleBin == null) {
                mRecycleBin = new RecycleBin<View>();
                if (rootView != null) {
                    rootView.setTag(R.id.br, mRecycleBin);
                }
            }
        }
        final ViewGroup container = (ViewGroup) getView();
        final int itemCount = getItemCount(data);
        int offset = 0;
        while (offset < itemCount) {
            View view;
            if (offset < container.getChildCount()) {
                view = container.getChildAt(offset);
            } else {
                // The key is learned from the first child this binder creates. A null tag leaves
                // it at 0, so creation continues and removed children are simply dropped.
                if (recycleKey == 0) {
                    view = createChildView(container);
                    final Integer value = (Integer) view.getTag(R.id.bk);
                    recycleKey = value == null ? 0 : value.intValue();
                } else {
                    final Queue<View> queue = mRecycleBin.queuesByKey.get(recycleKey);
                    if (queue != null) {
                        view = queue.poll();
                        // An empty queue is removed, so the next lookup sees null and goes
                        // straight to creating a view.
                        if (queue.isEmpty()) {
                            mRecycleBin.queuesByKey.remove(recycleKey);
                        }
                        Log.d("RecycleBin", "[Hit] recycleKey=" + recycleKey);
                    } else {
                        view = null;
                    }
                    if (view == null) {
                        view = createChildView(container);
                    }
                }
                container.addView(view);
            }
            bindChildView(view, offset, data);
            offset++;
        }
        // offset is not advanced here, because removing the child at offset shifts the rest down.
        // Example: with 5 children and 3 items, children 0 to 2 are rebound, then two views are
        // removed at index 3 and queued. A later bind with 6 items reuses the 3 children, polls
        // those two views and creates one more.
        while (offset < container.getChildCount()) {
            final View view = container.getChildAt(offset);
            container.removeView(view);
            if (recycleKey != 0) {
                Queue<View> queue = mRecycleBin.queuesByKey.get(recycleKey);
                if (queue == null) {
                    queue = new LinkedList<View>();
                    mRecycleBin.queuesByKey.put(recycleKey, queue);
                }
                queue.add(view);
            }
        }
    }
}
