/*
 * Routes this activity's layout inflation and resource lookup through the vector-aware helpers.
 * onCreate installs a factory on the layout inflater before the superclass runs. That factory
 * fills the lazily created view inflater field and calls shouldInheritContext below API 21.
 * getResources swaps in the compat resources wrapper on API 22 and below, and
 * onConfigurationChanged keeps that cached wrapper in step with each new configuration.
 */
package android.support.b.a;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v4.view.ViewCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;

public class AppCompatActivityCopy extends FragmentActivity {

    /**
     * Computed once at class load, this gates parent-context inheritance in the inflater factory
     * to API levels below 21.
     */
    static final boolean isPre21 = Build.VERSION.SDK_INT < 21;

    /**
     * Written only by ActivityInflaterFactory, which creates it on first use, so it stays null
     * until a layout is inflated.
     */
    AppCompatViewInflaterCopy mAppCompatViewInflater;
    /**
     * Null until getResources first runs on a level where the compat wrapper applies; once set, it
     * is reused and refreshed on configuration changes.
     */
    private Resources mResources;

    /**
     * Determines whether a view inflated under the given parent should inherit the parent's
     * context, which is the case when no ancestor is the decor view, a non-View parent or an
     * attached view.
     */
    final boolean shouldInheritContext(ViewParent parent) {
        if (parent == null) {
            // The initial parent is null so just return false
            return false;
        }

        // Walking stops at the decor view, so a parent inside this window's hierarchy never
        // triggers inheritance.
        final View windowDecor = getWindow().getDecorView();
        // Example: when a detached subtree is inflated, a parent whose top ancestor has no parent
        // climbs past each unattached view, reaches null and returns true. If any ancestor is
        // attached, false is returned first.
        while (true) {
            if (parent == null) {
                // We've hit a view which has a null parent before being terminated from
                // the loop. This is (most probably) because it's the root view in an inflation
                // call, therefore we should inherit.
                return true;
            } else if (parent == windowDecor || !(parent instanceof View)
                    || ViewCompat.isAttachedToWindow((View) parent)) {
                // We have either hit the window's decor view, a parent which isn't a View
                // (i.e. ViewRootImpl), or an attached view, so we know that the original parent
                // is currently added to the view hierarchy and we should not inherit the context.
                return false;
            }
            // Climbing one level at a time ends at a null parent, the decor view, a non-View
            // parent or an attached view, whichever comes first.
            parent = parent.getParent();
        }
    }

    @Override
    public Resources getResources() {
        // The wrapping Resources is created only on API 22 and below and then cached; on newer
        // levels the platform object is returned each time.
        if (mResources == null && android.support.b.b.VectorEnabledTintResourcesCopy.shouldBeUsed()) {
            // The wrapper gets the activity as its context, so its drawable loads resolve against
            // the activity's own resources and theme while the activity is alive.
            mResources = new android.support.b.b.VectorEnabledTintResourcesCopy(this, super.getResources());
        }
        return mResources == null ? super.getResources() : mResources;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only the cached wrapper needs refreshing; when it is null, getResources already defers
        // to the superclass.
        if (mResources != null) {
            // The configuration has changed, so update our cached resources object with the
            // new configuration
            DisplayMetrics displayMetrics = super.getResources().getDisplayMetrics();
            // The metrics are read from the superclass resources, the object the wrapper was built
            // from.
            mResources.updateConfiguration(newConfig, displayMetrics);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The factory must be installed before super.onCreate, because a factory can be set on an
        // inflater only once and super may inflate views first.
        final LayoutInflater inflater = getLayoutInflater();
        // Every layout inflated through this activity's inflater therefore reaches
        // ActivityInflaterFactory first.
        LayoutInflaterCompat.setFactory(inflater, new ActivityInflaterFactory(this));
        super.onCreate(savedInstanceState);
    }

    /**
     * Forwards directly to requestWindowFeature, so the platform's rule applies: it must be called
     * before content is added.
     */
    public void supportRequestWindowFeature(int featureId) {
        requestWindowFeature(featureId);
    }

}
