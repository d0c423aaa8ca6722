package com.ss.android.article.base.feature.feedlist;

import android.view.View;
import android.view.ViewGroup;

import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.app.LifecycleListener;
import com.ss.android.image.loader.LoadImagePolicy;

/**
 * Interface for handling behaviors for individual type of items in an AdapterView.
 */
public interface FeedItemHandler extends LifecycleListener {
    
    /**
     * Sort order for this handler; handlers are sorted by it in ascending order.
     */
    int getSortOrder();
    
    /**
     * Check if this handler can be bound to the passed in cell data.
     * 
     * @param data the data for this position.
     * @return whether this handler can be associated with the data item.
     */
    boolean canBind(CellRef data);
    
    /**
     * Get the sub-type for this type of View. This is similar
     * to {@link android.widget.Adapter#getItemViewType(int)} yet used in a separate domain.
     * 
     * @param data the data to use for this view.
     * @see android.widget.Adapter#getItemViewType(int)
     */
    int getViewType(CellRef data);
    /**
     * Number of view types for this handler. Used for distinguishing
     * different layouts of the same type of Item.
     * @see android.widget.Adapter#getViewTypeCount()
     */
    int getViewTypeCount();

    /**
     * Called once, right after the handler is created, before it is sorted into the adapter's
     * handler list.
     */
    void initialize(FeedContext feedContext);

    /**
     * See {@link android.widget.Adapter#getView(int, View, android.view.ViewGroup)}.
     */
    View getView(int position, View convertView, ViewGroup parent);

    /**
     * Called when the list moves a view this handler created to its scrap heap, so the handler can
     * release that view's state.
     */
    void recycleView(View view);

    void attachView(View convertView);

    /**
     * Set from setDisplayMode; the adapter refreshes the list right after.
     */
    void setDisplayed(boolean displayed);
    
    void setPrimary(boolean primary);
    
    /**
     * Forwarded from the adapter's setActive.
     */
    void setActive(boolean active);
    
    /**
     * Forwarded from the adapter's setListVisible after the impression listener is attached or
     * detached.
     */
    void setUserVisible(boolean visible);
    
    /**
     * Receives ALWAYS or NEVER, recomputed on every getView and onResume.
     */
    void setImagePolicy(LoadImagePolicy policy);
    
    
    void setClickListener(View.OnClickListener l);
    /**
     * Called after the adapter replaces its items, before notifyDataSetChanged.
     */
    void refreshData();


    /** The list recycled its views; handlers drop what they hold for them (nothing by default). */
    default void onRecycle() {
    }
}
