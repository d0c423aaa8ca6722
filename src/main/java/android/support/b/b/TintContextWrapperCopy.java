/*
 * A context wrapper whose resources are the vector-aware compat type, handed out by wrap with one
 * live wrapper per base context. wrap checks whether wrapping applies, searches a static list of
 * weak references for a wrapper over the same base context, and otherwise creates and records a
 * new one. Each wrapper keeps its own copy of the base theme, so theme changes made through it
 * stay in that copy.
 */
package android.support.b.b;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class TintContextWrapperCopy extends ContextWrapper {

    public static Context wrap(@NonNull final Context context) {
        // Existing wrappers and contexts whose resources are already the vector-aware type are
        // returned unchanged, which avoids nesting; above API 22 nothing is wrapped.
        if (!(context instanceof TintContextWrapperCopy)
                && !(context.getResources() instanceof VectorEnabledTintResourcesCopy)
                && VectorEnabledTintResourcesCopy.shouldBeUsed()) {
            // First we'll search our cache to see if any existing wrapper exists...
            final int count = sCache.size();
            for (int i = 0; i < count; i++) {
                final WeakReference<TintContextWrapperCopy> ref = sCache.get(i);
                // A null reference or a collected wrapper is skipped rather than treated as a
                // match.
                TintContextWrapperCopy wrapper = ref != null ? ref.get() : null;
                // Matching uses identity against the base context, so each base context maps to at
                // most one live wrapper.
                if (wrapper != null && wrapper.getBaseContext() == context) {
                    // We've found a hit! Return the wrapped context...
                    return wrapper;
                }
            }

            // If we reach here then we didn't find an existing wrapper. Create one now and add
            // it to the cache...
            final TintContextWrapperCopy wrapper = new TintContextWrapperCopy(context);
            // The cache holds weak references, so wrappers can be collected; cleared entries are
            // skipped but never removed, so the list only grows.
            sCache.add(new WeakReference<TintContextWrapperCopy>(wrapper));
            // Example: wrapping the same activity twice returns the same wrapper while it is still
            // reachable; after it is collected, a new one is created and appended.
            return wrapper;
        }

        // If we reach here then the context does not need wrapping, so we just return it as-is
        return context;
    }

    private static final ArrayList<WeakReference<TintContextWrapperCopy>> sCache
            = new ArrayList<WeakReference<TintContextWrapperCopy>>();

    /**
     * Null only when the compat path is off, in which case getTheme and setTheme defer to the base
     * context.
     */
    private final Resources.Theme mTheme;
    private Resources mResources;

    private TintContextWrapperCopy(@NonNull Context base) {
        super(base);

        if (VectorEnabledTintResourcesCopy.shouldBeUsed()) {
            // Create the theme eagerly, copying the base context's theme.
            mTheme = getResources().newTheme();
            // setTo copies every style already applied to the base theme, so the copy starts out
            // identical while later changes stay separate.
            mTheme.setTo(base.getTheme());
        } else {
            // Vector resources are not used here, so the base theme is used
            mTheme = null;
        }
    }

    @Override
    public final Resources getResources() {
        // We lazily create the Resources object to avoid creating the object during the
        // constructor.
        if (mResources == null) {
            // The wrapper itself is passed as the context, so drawables loaded through these
            // resources use this wrapper's theme.
            mResources = new VectorEnabledTintResourcesCopy(this, super.getResources());
        }
        return mResources;
    }

    @Override
    public final Resources.Theme getTheme() {
        return mTheme == null ? super.getTheme() : mTheme;
    }

    @Override
    public final void setTheme(int resid) {
        // With no private theme, theme changes go to the base context; otherwise the style is
        // applied to the copy and overrides existing values.
        if (mTheme == null) {
            super.setTheme(resid);
        } else {
            mTheme.applyStyle(resid, true);
        }
    }
}
