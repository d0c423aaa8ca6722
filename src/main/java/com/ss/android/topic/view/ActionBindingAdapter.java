/*
 * List adapter that tags each row view with an ImpressionItem and reports the rows to a lazily
 * created ActionListener. getView attaches items, recycling detaches and resets them, and getItems
 * gathers the items of the rows currently shown. registerAction and unregisterAction switch the
 * adapter between active and inactive and tell the handler when this source attaches or detaches.
 * While inactive, no new items are attached and canShow returns false.
 */
package com.ss.android.topic.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.ss.android.action.impression.ActionListener;
import com.ss.android.action.impression.ImpressionItem;
import com.ss.android.action.impression.ImpressionManager;
import com.ss.android.action.impression.ImpressionRecorder;
import com.ss.android.action.impression.ItemSource;
import com.ss.android.common.app.LifecycleListener;
import com.ss.android.essay.criticism.R;
import com.ss.android.binder.adapter.ListBindAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ActionBindingAdapter<T> extends ListBindAdapter<T> implements AbsListView.RecyclerListener, ItemSource, LifecycleListener {

    /**
     * Despite the name, false means the handler has been told of this source or an item and not
     * yet of a detach. It starts true, so unregisterAction detaches nothing until something has
     * been attached.
     */
    private boolean registered = true;

    private void ensureActionHandler() {
        // While createActionHandler returns null, it is called again on every use.
        if(actionHandler == null)
            actionHandler = createActionHandler();
    }

    public abstract ActionListener createActionHandler();

    private boolean active = true;

    public final boolean isEnabled() {
        return active;
    }

    public final boolean canShow(int position, ImpressionItem item) {
        return active;
    }

    public final List<ImpressionItem> getItems() {
        List<ImpressionItem> items = null;
        // Null until getView has run, since only getView records the list.
        if(listView != null) {
            items = new ArrayList<ImpressionItem>();
            int count = listView.getChildCount();
            for(int i = 0; i < count; i++) {
                Object tag = listView.getChildAt(i).getTag(R.id.a7);
                ImpressionItem item = null;
                if(tag instanceof ImpressionItem)
                    item = (ImpressionItem) tag;
                if(item != null) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    public final void onActionClick() {
        if(actionHandler instanceof ImpressionRecorder) {
            // Impressions are recorded only for handlers that are ImpressionRecorders, keyed by
            // their groupKey.
            ImpressionManager.getInstance().recordImpression(actionHandler, ((ImpressionRecorder) actionHandler).groupKey);
        }
    }

    private AbsListView listView;

    public abstract void bindItemAction(int pos, ImpressionItem base);

    public final void onDetach() {

    }

    public ActionListener actionHandler;

    public final void registerAction() {
        active = true;
        ensureActionHandler();
        if(actionHandler != null) {
            actionHandler.onSourceAttached(this);
            registered = false;
        }
    }

    public final void unregisterAction() {
        if(!registered) {
            ensureActionHandler();
            if(actionHandler != null) {
                actionHandler.onSourceDetached(this);
                registered = true;
            }
        }
        active = false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent is cast without a check, so this adapter works only inside an AbsListView.
        listView = (AbsListView) parent;
        View view = super.getView(position, convertView, parent);
        ImpressionItem holder = (ImpressionItem) view.getTag(R.id.a7);
        // The tag stays with the view across recycling, so one holder object is reused for every
        // position the view shows.
        if(holder == null) {
            holder = new ImpressionItem();
            view.setTag(R.id.a7, holder);
        }
        bindItemAction(position, holder);
        if(active) {
            ensureActionHandler();
            if(actionHandler != null && holder != null) {
                actionHandler.onItemAttached(holder);
                registered = false;
            }
        }

        return view;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        Object holderObj = view != null? view.getTag(R.id.a7) : null;
        if(holderObj instanceof ImpressionItem) {
            ImpressionItem holder = (ImpressionItem) holderObj;
            ensureActionHandler();
            if(actionHandler != null && holder != null) {
                actionHandler.onItemDetached(holder);
            }
            // The holder is reset after detaching, so a recycled view carries no data from its
            // last position.
            holder.reset();
        }
    }
}
