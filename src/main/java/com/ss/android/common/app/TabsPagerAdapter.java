package com.ss.android.common.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a TabHost and a ViewPager in step: each tab is a fragment page; choosing a tab turns the
 * page and turning the page chooses the tab. The listener hears every tab change.
 */
public class TabsPagerAdapter extends FragmentPagerBase implements TabHost.OnTabChangeListener,
        ViewPager.OnPageChangeListener {
    private final Context context;
    private final TabHost tabHost;
    private final ViewPager viewPager;
    private final TabHost.OnTabChangeListener listener;
    private final List<TabInfo> tabs = new ArrayList<TabInfo>();

    static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    /** An empty view for the TabHost's own content; the ViewPager shows the pages. */
    static final class EmptyTabFactory implements TabHost.TabContentFactory {
        private final Context context;

        EmptyTabFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            // A zero-size placeholder: the TabHost needs content, but the ViewPager shows the
            // pages.
            View v = new View(context);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    public TabsPagerAdapter(Context context, FragmentManager fm, TabHost tabHost, ViewPager pager,
                            TabHost.OnTabChangeListener listener) {
        super(fm);
        this.context = context;
        this.tabHost = tabHost;
        this.viewPager = pager;
        this.listener = listener;
        // The adapter listens to both sides, so a change on either side moves the other. There are
        // no tabs yet, so the pager starts with a count of 0.
        tabHost.setOnTabChangedListener(this);
        pager.setAdapter(this);
        pager.setOnPageChangeListener(this);
    }

    /** Adds a tab; with notify the pager updates at once, else on notifyTabsChanged(). */
    public void addTab(TabHost.TabSpec spec, Class<?> clss, Bundle args, boolean notify) {
        // Tabs are appended to both lists in the same order, so a tab's index here matches its
        // index in the TabHost. onTabChanged and onPageSelected rely on this.
        spec.setContent(new EmptyTabFactory(context));
        tabs.add(new TabInfo(spec.getTag(), clss, args));
        tabHost.addTab(spec);
        if (notify) {
            // Without notify, several tabs can be added and the pager told once through
            // notifyTabsChanged.
            notifyDataSetChanged();
        }
    }

    public void notifyTabsChanged() {
        notifyDataSetChanged();
    }

    /** The fragment of tab position, once it was created. */
    public Fragment getFragment(int position) {
        // Null for a position out of range or a tab whose page was never created.
        if (position < 0 || position >= tabs.size()) {
            return null;
        }
        return tabs.get(position).fragment;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo info = tabs.get(position);
        if (info.fragment == null) {
            // Created once per tab and kept, so getFragment returns this same instance. args are
            // applied only at this creation.
            info.fragment = Fragment.instantiate(context, info.clss.getName(), info.args);
        }
        return info.fragment;
    }

    @Override
    public void onTabChanged(String tabId) {
        // The pager follows the TabHost's current index. tabId goes only to the outer listener.
        viewPager.setCurrentItem(tabHost.getCurrentTab());
        if (listener != null) {
            listener.onTabChanged(tabId);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A swipe picks the tab, which calls onTabChanged, so the outer listener also hears page
        // swipes.
        tabHost.setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
