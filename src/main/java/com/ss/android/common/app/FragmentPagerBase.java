/*
 * Lets a ViewPager show fragments. instantiateItem and destroyItem gather attach, add and detach
 * steps into one shared transaction f, which whichever call comes first opens. finishUpdate
 * commits it synchronously. Fragments are found by a tag built from getItemId, so a detached page
 * is reattached instead of being built again. setPrimaryItem gives the menu and the user-visible
 * hint to the current page only. Pager state is not saved: saveState returns null and restoreState
 * does nothing.
 */
package com.ss.android.common.app;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A pager adapter whose pages are fragments kept in the FragmentManager: a page out of reach is
 * detached, not destroyed, and found again by its tag (getFragmentTag) when it comes back.
 * f is the transaction of the current update, committed in finishUpdate.
 */
public abstract class FragmentPagerBase extends PagerAdapter {
    protected final FragmentManager fragmentManager;
    public FragmentTransaction f;
    protected Fragment currentPrimaryItem;

    public FragmentPagerBase(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    public long getItemId(int position) {
        return position;
    }

    protected String getFragmentTag(int position) {
        // With the default ids, position 3 gets the fixed prefix followed by 3. A subclass that
        // overrides getItemId must keep ids stable per page, or a returning page is found under
        // the wrong tag.
        return "android:switcher:pager:" + getItemId(position);
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (f == null) {
            f = fragmentManager.beginTransaction();
        }
        String tag = getFragmentTag(position);
        // A fragment already in the manager under this tag, detached earlier, is reattached.
        // getItem is asked for a new fragment only when none exists, and that fragment is added to
        // the container under the tag.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            f.attach(fragment);
        } else {
            fragment = getItem(position);
            f.add(container.getId(), fragment, tag);
        }
        // Every page other than the current primary one starts with its menu and user hint off;
        // setPrimaryItem turns them on when the page becomes current.
        if (fragment != currentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (f == null) {
            f = fragmentManager.beginTransaction();
        }
        f.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Calls with the same fragment change nothing. Otherwise the old primary loses its menu
        // and hint before the new one gets them. A null object just clears the primary.
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (f != null) {
            // The commit runs now, even after state is saved, and f is reset so the next update
            // opens a fresh transaction.
            f.commitNowAllowingStateLoss();
            f = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
