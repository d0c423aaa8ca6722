package com.ss.android.sdk.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The pager of an item detail screen: one page per item of the screen's list. Subclasses build
 * the page view of an item and keep a holder per shown page.
 */
public abstract class DetailPagerAdapter extends PagerAdapter {

    /** The items shown; the screen's own list, so appended items appear after refresh(). */
    protected abstract List getItems();

    /** Builds (or reuses) the view of the page at position and adds it to container. */
    protected abstract View createPage(ViewGroup container, int position);

    /** A page left the pager. */
    protected void releasePage(View page, int position) {
    }

    @Override
    public int getCount() {
        List items = getItems();
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPage(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            // Only View pages are removed, so createPage must return the page view itself.
            container.removeView((View) object);
            releasePage((View) object, position);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Page object and page view are the same object, compared by identity.
        return view == object;
    }

    /** The list changed (items appended): the pager shows the new count. */
    public void refresh() {
        // The pager rereads getCount; with the default getItemPosition, existing pages are kept
        // and only appended items show up.
        notifyDataSetChanged();
    }
}
