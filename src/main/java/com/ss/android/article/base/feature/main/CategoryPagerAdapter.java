/*
 * Supplies the ViewPager's pages from a list of ItemInfo categories. It builds one fragment per
 * category from the category's type and key, and tags each fragment "cate_" plus the key. It
 * tracks the primary page through a weak reference and tells RefreshablePage pages when they gain
 * or lose that status. Each change of primary page is also passed to CategoryPageListener, which
 * reports category-entry events through ArticleMainActivity and resets its enterMode and
 * suppressReport. Item ids and positions are worked out by key against the live categories list,
 * so reorders and removals in that list are picked up on the next query.
 */
package com.ss.android.article.base.feature.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.category.activity.CategoryTabStrip;
import com.ss.android.article.base.feature.feed.activity.ArticleRecentFragment;
import com.ss.android.article.base.feature.model.ItemInfo;
import com.ss.android.article.base.feature.subscribe.activity.SubscriptionFeedFragment;
import com.ss.android.article.base.feature.subscribe.sync.SubscribeManager;
import com.ss.android.common.app.EnterContextAware;
import com.ss.android.common.app.FragmentPagerBase;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CategoryPagerAdapter extends FragmentPagerBase implements
        CategoryTabStrip.TabItemProvider {

    /**
     * This is the same list object the caller passed in, not a copy. Every count, title, id and
     * tag lookup reads it live, so the caller's edits take effect on the next query.
     */
    List<ItemInfo> categories;

    /** A Fragment that is displaying on screen(latest set as primary page) **/
    WeakReference<Object> primaryPageRef;
    
    /** On which Fragment has showed up on screen (primary item). **/
    private int primaryPosition = -1;

    ViewPager pager;

    private Field transactionField = null;

    private CategoryPageListener pageListener;

    /**
     * Maps each category key to the id that getItemId handed out for it, so a key keeps its id
     * across reorders. It grows by one entry per new key, and nothing in this class removes
     * entries.
     */
    private HashMap<String, Integer> categoryIdMap = new HashMap<String, Integer>();

    /**
     * The next id to assign. It starts at 1, so new keys never collide with the 0 that getItemId
     * returns for "__all__".
     */
    private int nextCategoryId = 1;

    /**
     * @param fm Fragment Manager
     * @param categories Categories
     */
    public CategoryPagerAdapter(FragmentManager fm, List<ItemInfo> categories, ViewPager pager,
            CategoryPageListener listener) {
        super(fm);
        this.categories = categories;
        AppSettings2.getInstance();
        this.pager = pager;
        this.pageListener = listener;
        
        // Looks up the declared field "f" of FragmentPagerBase by reflection and makes it
        // accessible. On failure it only logs a warning and leaves transactionField null, and
        // construction continues.
        try {
            transactionField = FragmentPagerBase.class.getDeclaredField("f");
            transactionField.setAccessible(true);
        } catch (Exception e) {
            LogUtil.warnWithTag("CateAdapter", "get mCurTransaction Field exception: " + e);
        }
    }

    @Override
    public final int getCount() {
        return this.categories.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        // Finds the page's category key in the current list and returns its index; for example, a
        // "tech" page in [__all__, tech] gets 1. A page that isn't a RefreshablePage, has an empty
        // category, or whose key is no longer listed gets POSITION_NONE, which tells the ViewPager
        // to drop it on the next data-set change.
        if (object instanceof RefreshablePage) {
            String category = ((RefreshablePage) object).getCategory();
            if (!android.support.a.a.AppHelpers.isEmpty(category)) {
                int position = 0;
                for (ItemInfo item : categories) {
                    if (category.equals(item.key)) {
                        return position;
                    }
                    position++;
                }
            }
        }
        return POSITION_NONE;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // Out-of-range positions yield an empty title instead of throwing.
        return position >= 0 && position < categories.size() ? categories.get(position).subtitle : "";
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        
        // After the base class has handled the page, the fragment is also passed to remove on f
        // when f is non-null. Any exception is logged and not rethrown out of destroyItem.
        if (object instanceof Fragment) {
            try {
                final Fragment command = (Fragment) object;
                if (this.f != null) {
                    f.remove(command);
                }
            } catch (Exception e) {
                LogUtil.warnWithTag("CateAdapter", "destroyItem remove fragment exception: " + e);
            }
        }
    }

    @Override
    public final Fragment getItem(int position) {
        ItemInfo item = categories.get(position);
        LogUtil.verboseWithTag("CateAdapter", "getItem " + item.key);

        Fragment f = null;
        Bundle bundle = new Bundle();
        bundle.putString("category", item.key);
        bundle.putInt("category_article_type", item.type);
        bundle.putString("category_id", item.url);
        // A title that isn't a decimal long, null included, throws NumberFormatException and is
        // ignored, so concern_id is simply absent from the arguments.
        try {
            bundle.putLong("concern_id", Long.valueOf(item.title));
        } catch (NumberFormatException e) {
        }

        // Types 4, 3 and 1 all get an ArticleRecentFragment, and type 4 with key
        // "question_and_answer" also gets wenda_refer_type 0. Any other type gets a
        // SubscriptionFeedFragment only for key "subscription"; otherwise null is returned and no
        // arguments are set.
        if (item.type == 4) {
            if ("question_and_answer".equals(item.key)) {
                bundle.putInt("wenda_refer_type", 0);
            }
            f = new ArticleRecentFragment();
        } else if (item.type == 3) {
            f = new ArticleRecentFragment();
        } else if (item.type == 1) {
            f = new ArticleRecentFragment();
        } else if (item.key.equals("subscription")) {
            f = new SubscriptionFeedFragment();
        }

        if (f != null) {
            f.setArguments(bundle);
        }
        return f;
    }

    @Override
    public final ItemInfo getItemInfo(int pos) {
        return pos >= 0 && pos < categories.size() ? categories.get(pos) : null;
    }

    
    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Logs only when the position changes; repeated calls for the same position stay silent.
        if (this.primaryPosition != position) {
            LogUtil.verboseWithTag("CateAdapter", "setPrimaryItem " + position);
        }
        this.primaryPosition = position;
        
        if (object != null) {
            Object lastPrimaryPage = null;
            if (primaryPageRef != null) {
                lastPrimaryPage = primaryPageRef.get();
            }
            
            // When the primary object changes, the previous page is first told it lost primary
            // status (reason 2). Next, the listener hears the new position. Only then is the new
            // page stored and told it became primary. A repeated call with the same object does
            // none of this.
            if (lastPrimaryPage != object && lastPrimaryPage instanceof RefreshablePage) {
                ((RefreshablePage) lastPrimaryPage).onUnsetAsPrimaryPage(2);
            }
            
            if (lastPrimaryPage != object) {
                if (pageListener != null) {
                    pageListener.onCategorySelected(position);
                }

                primaryPageRef = new WeakReference<Object>(object);
                if (object instanceof RefreshablePage) {
                    ((RefreshablePage) object).onSetAsPrimaryPage(2);
                }
            }
        } else {
            // A null object clears the reference, so getPrimaryFragment returns null until a page
            // is set again.
            primaryPageRef = null;
        }

        Fragment fragment = (Fragment) object;
        Fragment current = currentPrimaryItem;
        // Builds the enter context for a fragment that differs from currentPrimaryItem.
        // pendingFlag 1 maps to enter_type click and 2 maps to flip, and either is reset to 0 once
        // read; any other value sends an empty map. Because onCategorySelected runs earlier in
        // this call, it may already have set pendingFlag to 2 here.
        if (fragment != current && fragment != null) {
            if (fragment instanceof EnterContextAware && pageListener != null) {
                Map<String, String> enterContext = new HashMap<String, String>();
                int flag = pageListener.activity.pendingFlag;
                if (flag == 1) {
                    pageListener.activity.pendingFlag = 0;
                    flag = 1;
                } else if (flag == 2) {
                    pageListener.activity.pendingFlag = 0;
                    flag = 2;
                } else {
                    flag = 0;
                }

                if (flag == 1) {
                    enterContext.put("enter_type", "click");
                } else if (flag == 0) {
                    enterContext.clear();
                } else {
                    enterContext.put("enter_type", "flip");
                }

                EnterContextAware pluginInterface = (EnterContextAware) fragment;
                pluginInterface.setEnterContext(enterContext);
            }
        }
        
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public final long getItemId(int position) {
        // Ids follow the key, not the position. "__all__" is always 0, and other keys get 1, 2 and
        // so on in the order they are first queried; for example, keys queried as tech, sports,
        // tech give 1, 2, 1. Positions outside the list return the position itself.
        if (position >= 0 && position < categories.size()) {
            ItemInfo itemInfo = categories.get(position);
            if ("__all__".equals(itemInfo.key)) {
                return 0;
            }
            
            int categoryId;
            Integer categoryIdObj = categoryIdMap.get(itemInfo.key);
            if (categoryIdObj != null) {
                categoryId = categoryIdObj;
            } else {
                categoryId = nextCategoryId;
                categoryIdMap.put(itemInfo.key, categoryId);
                nextCategoryId++;
            }
            return (long) categoryId;
        }
        return (long) position;
    }

    public final RefreshablePage getPrimaryFragment() {
        // Returns null if nothing is primary, if the page has been garbage-collected, or if it
        // isn't a RefreshablePage.
        if (primaryPageRef != null) {
            Object o = primaryPageRef.get();
            if (o instanceof RefreshablePage) {
                return (RefreshablePage) o;
            }
        }
        return null;
    }

    @Override
    protected final String getFragmentTag(int position) {
        // Tags are "cate_" plus the key, for example "cate_tech", so getFragmentAt can find a page
        // by its category. Out-of-range positions fall back to the base tag.
        return position >= 0 && position < categories.size() ? "cate_"
                + categories.get(position).key : super.getFragmentTag(position);
    }

    public final Fragment getFragmentAt(int pos) {
        // Fragments are added under getFragmentTag (see FragmentPagerBase.instantiateItem), so the
        // lookup uses the same "cate_" tag.
        String tag = getFragmentTag(pos);
        return fragmentManager.findFragmentByTag(tag);
    }

    /**
     * Called from setPrimaryItem on each change of primary object. It reads and writes the
     * activity's pendingFlag, enterMode and suppressReport to decide which category-entry event,
     * if any, to report.
     */
    public static final class CategoryPageListener {
        ArticleMainActivity activity;

        CategoryPageListener(ArticleMainActivity activity) {
            this.activity = activity;
        }

        public final void onCategorySelected(int position) {
            // Marks the switch as a flip (2) unless a click (1) is already pending or reporting is
            // suppressed. setPrimaryItem later turns this flag into the enter_type.
            if (activity.pendingFlag != 1 && !activity.suppressReport) {
                activity.pendingFlag = 2;
            }

            if (position >= 0 && position <= activity.categoryItems.size()) {
                Fragment fragment = activity.pagerAdapter.getFragmentAt(position);
                if (fragment instanceof RefreshablePage) {
                    // A RefreshablePage enables the floating refresh button only when
                    // supportRefreshButton returns 1; any other fragment leaves
                    // tabFloatRefreshEnabled as it was.
                    activity.tabFloatRefreshEnabled = ((RefreshablePage) fragment).supportRefreshButton() == 1;
                }

                activity.refreshFloatView();

                if (!activity.suppressReport) {
                    ItemInfo itemInfo = activity.categoryItems.get(position);
                    // In the old log, enterMode 2 reports a click, 3 reports nothing and any other
                    // mode reports a flip; for example, key tech with enterMode 2 logs
                    // category/enter_click_tech. The all-feed and ordinary categories respect the
                    // old and new log switches. Subscription is reported regardless of those
                    // switches, and its action gains _tip when the subscribe store has an update.
                    if (itemInfo.key.equals("__all__")) {
                        if (activity.app.getAppLogConfig().isAppLogOld()) {
                            if (activity.enterMode == 2) {
                                activity.reportCategoryEvent("new_tab", "enter_click", position);
                            } else if (activity.enterMode == 3) {

                            } else {
                                activity.reportCategoryEvent("new_tab", "enter_flip", position);
                            }
                        }
                        if (activity.app.getAppLogConfig().isAppLogNew()) {
                            ArticleMainActivity.logEnterCategory("enter_category", activity.enterMode, itemInfo);
                        }
                    } else if (itemInfo.key.equals("subscription")) {
                        SubscribeManager subManager = SubscribeManager
                                .getInstance();
                        String action = null;
                        if (activity.enterMode == 2) {
                            action = subManager.store.hasUpdate ? 
                                    "enter_click_tip" : "enter_click";
                        } else if (activity.enterMode == 3) {
                            action = "enter_panel";
                        } else {
                            action = subManager.store.hasUpdate ? 
                                    "enter_flip_tip" : "enter_flip";
                        }
                        activity.reportCategoryEvent("subscription", action, position);
                    } else {
                        if (activity.app.getAppLogConfig().isAppLogOld()) {
                            if (activity.enterMode == 2) {
                                activity.reportCategoryEvent("category", "enter_click_"
                                        + itemInfo.key, position);
                            } else if (activity.enterMode == 3) {

                            } else {
                                activity.reportCategoryEvent("category", "enter_flip_"
                                        + itemInfo.key, position);
                            }
                        }
                        if (activity.app.getAppLogConfig().isAppLogNew()) {
                            ArticleMainActivity.logEnterCategory("enter_category", activity.enterMode, itemInfo);
                        }
                    }
                }
                
                // After a handled selection the mode drops back to 1 and suppression ends, so
                // these settings apply to only one selection. An out-of-range position sets
                // enterMode to 0 and leaves suppressReport untouched.
                activity.enterMode = 1;
                activity.suppressReport = false;
            } else {
                activity.enterMode = 0;
            }

        }
    }
}
