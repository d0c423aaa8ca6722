/*
 * Wraps a root view with a per-id cache of its descendants and a current target view, itemView,
 * that each chainable setter acts on. The target starts as the root. select moves it to a
 * descendant found by id, and it stays there until select is called again. Setters skip their work
 * when the target is null or of the wrong type.
 */
package com.ss.android.binder.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.util.WeakHashMap;

public final class ViewHolder {
    static {
        new WeakHashMap<>();
    }

    private View root;

    /**
     * With no root, findView always yields null and getContext returns null.
     */
    public ViewHolder() {
        this.viewCache = new SparseArray<View>();
    }

    public ViewHolder(final View root) {
        this();
        this.root = root;
        this.itemView = this.root;
    }

    public final Context getContext() {
        if (root != null) {
            return root.getContext();
        } else {
            return null;
        }
    }

    public final View findView(final int id) {
        View view = viewCache.get(id);
        if (view == null) {
            if (root != null) {
                view = root.findViewById(id);
            }
            // SparseArray.get also returns null for a stored null, so an id not found under the
            // root is looked up again on each call.
            viewCache.put(id, view);
        }
        return view;
    }

    public final ViewHolder setOnClickListener(final View.OnClickListener listener) {
        if (itemView != null) {
            itemView.setOnClickListener(listener);
        }
        return this;
    }

    public final ViewHolder setText(final CharSequence text) {
        if (itemView instanceof TextView) {
            ((TextView) itemView).setText(text);
        }
        return this;
    }

    /** The same as setText, by the name the cells use. */
    public final ViewHolder setText2(final CharSequence text) {
        return setText(text);
    }

    /** The view the setters apply to. */
    public final View getView() {
        return itemView;
    }

    public final ViewHolder setSelected(final boolean selected) {
        if (itemView != null) {
            itemView.setSelected(selected);
        }
        return this;
    }

    public final ViewHolder select(final int id) {
        itemView = findView(id);
        return this;
    }

    public final ViewHolder setTextRes(final int id) {
        if (itemView instanceof TextView) {
            ((TextView) itemView).setText(id);
        }
        return this;
    }

    public final ViewHolder setVisibility(final int visibility) {
        // Setting only on a change leaves the view untouched when it already has that visibility.
        if ((itemView != null) && (itemView.getVisibility() != visibility)) {
            itemView.setVisibility(visibility);
        }
        return this;
    }

    public View itemView;
    private final SparseArray<View> viewCache;
}
