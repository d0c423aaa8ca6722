/*
 * Supplies the pages of a tabbed ViewPager: fixed fragments at positions 0 to 2
 * (FavoriteListFragment, ReadHistoryFragment, PushHistoryFragment), plus a
 * FeedRefreshHistoryFragment at 3 while the feed clear-all refresh setting is on. getCount decides
 * the page count, and getPageTitle and getItem re-check it before serving position 3.
 * setPrimaryItem tracks the shown page through a weak reference and tells RefreshablePage pages
 * when they gain or lose that role.
 */
package com.ss.android.article.base.feature.favorite;

import android.content.Context;
import android.os.Bundle;
import android.support.a.a.AppHelpers;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.main.RefreshablePage;
import com.ss.android.article.base.feature.model.ItemInfo;
import com.ss.android.common.app.EnterContextReceiver;
import com.ss.android.common.app.FragmentPagerBase;
import com.ss.android.essay.criticism.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CategoryPagerAdapter extends FragmentPagerBase {
    private Context context;
    /**
     * Stays null if the reflective lookup in the constructor fails; that failure is only logged.
     */
    private Field curTransactionField;
    private int currentPosition;
    /**
     * Weak, so a former primary page can still be garbage collected; get() then returns null and
     * no unset callback is sent.
     */
    private WeakReference<Object> primaryItemRef;
    private Object transaction;
    private ViewPager viewPager;

    public CategoryPagerAdapter(FragmentManager fm, ViewPager viewPager, Object transaction) {
        super(fm);
        new HashMap<>();
        this.currentPosition = -1;
        this.curTransactionField = null;
        AppSettings2.getInstance();
        this.viewPager = viewPager;
        this.context = viewPager.getContext();
        this.transaction = transaction;
        try {
            // "f" is the superclass field holding the current fragment transaction
            this.curTransactionField = FragmentPagerBase.class.getDeclaredField("f");
            this.curTransactionField.setAccessible(true);
        } catch(Exception e) {
            LogUtil.warnWithTag("CateAdapter", "get mCurTransaction Field exception: " + e);
        }
    }

    @Override
    public final int getCount() {
        // The setting is read on every call rather than cached, so position 3 follows its current
        // value.
        if(AppSettings2.getInstance().getFeedSettings().isFeedClearAllRefreshEnable()) {
            return 4;
        }
        return 3;
    }

    @Override
    public final int getItemPosition(Object obj) {
        if(obj instanceof RefreshablePage) {
            String str = ((RefreshablePage)obj).getCategory();
            if(!AppHelpers.isEmpty(str)) {
                int index = 0;
                for(Object info : (List)Collections.emptyList()) {
                    if(str.equals(((ItemInfo)info).key)) {
                        return index;
                    }
                    index++;
                }
            }
        }
        return -2;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        switch(position) {
            case 0:
                return this.context.getString(R.string.ju);
            case 1:
                return this.context.getString(R.string.bw);
            case 2:
                return this.context.getString(R.string.lu);
            case 3:
                // With three pages, case 3 falls through to default and returns an empty title.
                if(this.getCount() > 3) {
                    return this.context.getString(R.string.m5);
                }
            default:
                return "";
        }
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int position, Object object) {
        // The base class handles the item first; a Fragment is then also passed to f.remove when f
        // is non-null, and any exception is logged, not thrown.
        super.destroyItem(viewGroup, position, object);
        if(object instanceof Fragment) {
            try {
                if(this.f != null) {
                    this.f.remove(((Fragment)object));
                }
            } catch(Exception e) {
                LogUtil.warnWithTag("CateAdapter", "destroyItem remove fragment exception: " + e);
            }

        }
    }

    public final Fragment getItem(int position) {
        // Builds a new fragment on each call; position 3 without the fourth page falls through to
        // the IllegalArgumentException, as does any index outside 0 to 3.
        switch(position) {
            case 0:
                return new FavoriteListFragment();
            case 1:
                return new ReadHistoryFragment();
            case 2:
                return new PushHistoryFragment();
            case 3:
                if(this.getCount() > 3) {
                    Fragment feedRefreshHistoryFragment = new FeedRefreshHistoryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("category", "feed_refresh_history");
                    bundle.putString("category_id", "");
                    feedRefreshHistoryFragment.setArguments(bundle);
                    return feedRefreshHistoryFragment;
                }
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * The fragment is looked up by the tag of index 0 (the tag FragmentPagerBase adds it under), so
     * the current page number is not used.
     */
    public final Fragment getCurrentFragment() {
        String name = getFragmentTag(0);
        return this.fragmentManager.findFragmentByTag(name);
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        Object obj = null;
        // Logs only on a change of position, so repeated calls for the same page add no log lines.
        if(this.currentPosition != position) {
            LogUtil.verboseWithTag("CateAdapter", "setPrimaryItem " + position);
        }
        this.currentPosition = position;
        // Example: going from page A to page B sends A onUnsetAsPrimaryPage(2) and B
        // onSetAsPrimaryPage(2), each only if it is a RefreshablePage; calling again with B does
        // nothing, since the stored object is already B. A null object only clears the reference.
        if(object != null) {
            if(this.primaryItemRef != null) {
                obj = this.primaryItemRef.get();
            }
            if(!(obj == object || !(obj instanceof RefreshablePage))) {
                ((RefreshablePage)obj).onUnsetAsPrimaryPage(2);
            }
            if(obj != object) {
                this.primaryItemRef = new WeakReference<>(object);
                if(object instanceof RefreshablePage) {
                    ((RefreshablePage)object).onSetAsPrimaryPage(2);
                }
            }
        } else {
            this.primaryItemRef = null;
        }
        Fragment fragment = (Fragment)object;
        // Runs before super.setPrimaryItem, so currentPrimaryItem still holds its value from
        // before this call; the enter context is set only when the page differs from it and a
        // transaction object was given to the constructor.
        if(!(fragment == this.currentPrimaryItem || !(fragment instanceof EnterContextReceiver) || this.transaction == null)) {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.clear();
            ((EnterContextReceiver)fragment).setEnterContext(hashMap);
        }
        super.setPrimaryItem(container, position, object);
    }
}
