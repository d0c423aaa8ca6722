/*
 * Shows every adapter item at once in one horizontal LinearLayout inside a horizontal scroll view,
 * with no view recycling. setAdapter gives the adapter a weak reference back to this view, and
 * Adapter.populate then clears the view and rebuilds every item through createViewHolder and
 * bindViewHolder. If populate runs before the view has a parent, it only sets the adapter's
 * attached flag, and onAttachedToWindow calls populate again. A single optional ItemDecoration
 * supplies each item's margins, and adding one triggers a rebuild.
 */
package com.ss.android.article.share.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

public class RecyclerViewWrapper extends HorizontalScrollView {

    /**
     * Package-private so Adapter.populate can read it; holds at most one decoration at a time.
     */
    ItemDecoration itemDecoration;
    private Adapter adapter;

    public RecyclerViewWrapper(final Context context) {
        super(context);
        init();
    }

    public RecyclerViewWrapper(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecyclerViewWrapper(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RecyclerViewWrapper(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Called from every constructor, so scroll bars are hidden however the view is created.
     */
    private void init() {
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    /**
     * Only the current decoration is cleared; any other argument is ignored. No rebuild happens,
     * so margins already applied stay until the next populate.
     */
    public final void removeItemDecoration(ItemDecoration decor) {
        if (itemDecoration == decor) {
            itemDecoration = null;
        }
    }

    /**
     * Adding the same decoration again is allowed and rebuilds the items, while adding a different
     * one while one is set throws.
     */
    public final void addItemDecoration(ItemDecoration decor) {
        if (itemDecoration != null && itemDecoration != decor) {
            throw new IllegalStateException("Wrapper supports only 1 ItemDecoration.");
        }

        itemDecoration = decor;
        if (adapter != null) {
            adapter.populate();
        }
    }

    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // attached starts true and is set back to true when populate ran while the view had no
        // parent, so the first attach after either case builds the items.
        if (adapter != null && adapter.attached) {
            adapter.populate();
        }
    }

    /**
     * The adapter is dereferenced here, so null fails. Nothing is built yet; items appear on the
     * next attach or on an explicit populate.
     */
    public void setAdapter(final Adapter adapter) {
        this.adapter = adapter;
        adapter.wrapperRef = new WeakReference<>(this);
    }

    public static abstract class Adapter<VH extends ViewHolder> {

        /**
         * Read and written only by populate and the wrapper's onAttachedToWindow; true means a
         * build is still owed.
         */
        boolean attached = true;
        /**
         * Weak, so the adapter does not keep the wrapper alive; populate returns quietly once it
         * is cleared or was never set.
         */
        WeakReference<RecyclerViewWrapper> wrapperRef;

        /**
         * Each call builds every item from scratch, creating a new view holder per position, so
         * its cost grows with getItemCount.
         */
        public final void populate() {
            RecyclerViewWrapper wrapper = (wrapperRef == null ? null : wrapperRef.get());
            if (null == wrapper) {
                return;
            }

            // not attached yet: populate again once attached to a window
            if (wrapper.getParent() == null) {
                attached = true;
                return;
            }

            attached = false;

            // Drops the previous LinearLayout and all of its items before building the new set.
            wrapper.removeAllViews();

            LinearLayout layout = new LinearLayout(wrapper.getContext());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            wrapper.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

            final int count = getItemCount();
            // One Rect and one state object are reused for every item; getItemOffsets writes into
            // the same Rect each time.
            final Rect rect = new Rect();
            final DecorationState state = new DecorationState();

            for (int i = 0; i < count; i++) {
                final VH vh = createViewHolder(layout);
                vh.position = i;
                bindViewHolder(vh, i);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (wrapper.itemDecoration != null) {
                    state.itemCount = count;
                    // The decoration's offsets become the item's margins, so offsets of left 8 and
                    // right 8 give leftMargin 8 and rightMargin 8 pixels.
                    wrapper.itemDecoration.getItemOffsets(rect, vh.itemView, state);

                    lp.leftMargin = rect.left;
                    lp.topMargin = rect.top;
                    lp.rightMargin = rect.right;
                    lp.bottomMargin = rect.bottom;
                }
                layout.addView(vh.itemView, lp);
            }
        }

        public abstract VH createViewHolder(ViewGroup parent);

        public abstract void bindViewHolder(VH vh, int position);

        public abstract int getItemCount();
    }

    public static abstract class ViewHolder {
        public final View itemView;
        /**
         * Set by populate just before bindViewHolder is called.
         */
        public int position;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public static abstract class ItemDecoration {
        /**
         * The default leaves outRect untouched.
         */
        public void getItemOffsets(Rect outRect, View view, RecyclerViewWrapper.DecorationState state) {
        }
    }

    public final static class DecorationState {
        /**
         * populate sets this to the adapter's item count before each getItemOffsets call.
         */
        public int itemCount;
    }
}
