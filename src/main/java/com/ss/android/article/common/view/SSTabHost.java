/*
 * Tab host for the main screen whose tabs show either a fragment or a plain view, both placed in
 * one shared content container, while each TabSpec gets only an empty placeholder. setup must run
 * before tabs are added: it stores the fragment manager and container id and registers the host as
 * its own tab listener. Tab changes and attaching to the window both go through switchTo. It hides
 * the previous tab's view or fragment and shows the next one, making a fragment once and keeping
 * it afterwards. The caller's tab listener is told after the switch.
 */
package com.ss.android.article.common.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's tab host. A tab shows either a fragment, made when the tab is first chosen and
 * kept (hidden) when another tab is chosen, or a view that is put in the content area and is
 * shown or hidden.
 */
public class SSTabHost extends TabHost implements TabHost.OnTabChangeListener {

    /**
     * Told when the host lays out again, with the current tab.
     */
    public interface OnLayoutChangeListener {
        void onLayoutChanged(int tab);
    }

    /**
     * Per-tab record: a fragment tab has fragmentClass and args, and a view tab has view. fragment
     * stays null until the tab is first shown.
     */
    static final class TabInfo {
        final String tag;
        final Class<?> fragmentClass;
        final Bundle args;
        final View view;
        Fragment fragment;

        TabInfo(String tag, Class<?> fragmentClass, Bundle args, View view) {
            this.tag = tag;
            this.fragmentClass = fragmentClass;
            this.args = args;
            this.view = view;
        }
    }

    /**
     * Gives TabHost an empty view with zero minimum size for every tab, since the real content
     * lives in the container.
     */
    static final class EmptyTabContent implements TabContentFactory {
        private final Context context;

        EmptyTabContent(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            View view = new View(context);
            view.setMinimumWidth(0);
            view.setMinimumHeight(0);
            return view;
        }
    }

    private final List<TabInfo> tabs = new ArrayList<>();
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;
    /**
     * Tab now shown; null until the first switch. It is compared by identity, so choosing it again
     * does nothing.
     */
    private TabInfo currentTab;
    private OnTabChangeListener tabChangeListener;
    private OnLayoutChangeListener layoutChangeListener;
    private boolean attached;

    public SSTabHost(Context context) {
        super(context, null);
        this.context = context;
    }

    public SSTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        setup();
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
        // Registers this host with TabHost directly, because the public setter below is overridden
        // to store the caller's listener instead.
        super.setOnTabChangedListener(this);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    public void setOnLayoutChangeListener(OnLayoutChangeListener listener) {
        this.layoutChangeListener = listener;
    }

    /**
     * A tab that shows a fragment of the class, made with the arguments.
     */
    public void addTab(TabSpec spec, Class<?> fragmentClass, Bundle args) {
        spec.setContent(new EmptyTabContent(context));
        TabInfo info = new TabInfo(spec.getTag(), fragmentClass, args, null);
        tabs.add(info);
        super.addTab(spec);
        // Once attached, the current tab is switched to again, so that if no tab was shown yet,
        // the current tab gets its content.
        if (attached) {
            onTabChanged(getCurrentTabTag());
        }
    }

    /**
     * A tab that shows the view, put in the content area; it is shown at once when visible is true.
     */
    public void addTab(TabSpec spec, View view, boolean visible) {
        spec.setContent(new EmptyTabContent(context));
        TabInfo info = new TabInfo(spec.getTag(), null, null, view);
        tabs.add(info);
        // Unlike fragment tabs, the view goes into the container at once. findViewById needs setup
        // to have set containerId to a ViewGroup inside this host.
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
            ((ViewGroup) findViewById(containerId)).addView(view);
        }
        super.addTab(spec);
    }

    /**
     * The fragment of the tab at the index, null when it has no fragment yet.
     */
    public Fragment getFragment(int index) {
        if (index < 0 || index >= tabs.size()) {
            return null;
        }
        return tabs.get(index).fragment;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Shows the current tab's content now that the host is in a window.
        switchTo(getCurrentTabTag());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public void onTabChanged(String tag) {
        if (attached || fragmentManager != null) {
            switchTo(tag);
        }
        if (tabChangeListener != null) {
            tabChangeListener.onTabChanged(tag);
        }
    }

    private void switchTo(String tag) {
        TabInfo next = null;
        for (TabInfo info : tabs) {
            if (info.tag.equals(tag)) {
                next = info;
                break;
            }
        }
        // An unknown tag or the tab already shown leaves nothing to change.
        if (next == null || next == currentTab) {
            return;
        }
        FragmentTransaction transaction = null;
        if (currentTab != null) {
            if (currentTab.view != null) {
                currentTab.view.setVisibility(View.GONE);
            }
            if (currentTab.fragment != null && fragmentManager != null) {
                transaction = fragmentManager.beginTransaction();
                transaction.hide(currentTab.fragment);
            }
        }
        if (next.view != null) {
            next.view.setVisibility(View.VISIBLE);
        } else if (next.fragmentClass != null && fragmentManager != null) {
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }
            if (next.fragment == null) {
                // Reuses a fragment the manager already holds under this tag instead of adding a
                // duplicate.
                next.fragment = fragmentManager.findFragmentByTag(next.tag);
            }
            if (next.fragment == null) {
                next.fragment = Fragment.instantiate(context, next.fragmentClass.getName(), next.args);
                transaction.add(containerId, next.fragment, next.tag);
            } else {
                transaction.show(next.fragment);
            }
        }
        currentTab = next;
        if (transaction != null) {
            // Hiding the old fragment and adding or showing the new one commit together.
            // commitAllowingStateLoss does not throw after the state is saved, and
            // executePendingTransactions applies the change before the tab listener is told.
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only a changed size or position is reported, with the current tab's index.
        if (changed && layoutChangeListener != null) {
            layoutChangeListener.onLayoutChanged(getCurrentTab());
        }
    }
}
