package android.support.b.b;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class b extends ContextWrapper {

    public static Context a(@NonNull final Context context) {
        // Existing wrappers and contexts whose resources are already the vector-aware type are
        // returned unchanged, which avoids nesting; above API 22 nothing is wrapped.
        if (!(context instanceof b)
                && !(context.getResources() instanceof c)
                && c.a()) {
            // First we'll search our cache to see if any existing wrapper exists...
            final int count = a.size();
            for (int i = 0; i < count; i++) {
                final WeakReference<b> ref = a.get(i);
                b wrapper = ref != null ? ref.get() : null;
                // Matching uses identity against the base context, so each base context maps to at
                // most one live wrapper.
                if (wrapper != null && wrapper.getBaseContext() == context) {
                    // We've found a hit! Return the wrapped context...
                    return wrapper;
                }
            }

            // If we reach here then we didn't find an existing wrapper. Create one now and add
            // it to the cache...
            final b wrapper = new b(context);
            // The cache holds weak references, so wrappers can be collected; cleared entries are
            // skipped but never removed, so the list only grows.
            a.add(new WeakReference<b>(wrapper));
            return wrapper;
        }

        // If we reach here then the context does not need wrapping, so we just return it as-is
        return context;
    }

    private static final ArrayList<WeakReference<b>> a
            = new ArrayList<WeakReference<b>>();

    private final Resources.Theme c_3;
    private Resources b;

    private b(@NonNull Context base) {
        super(base);

        if (c.a()) {
            // Create the theme eagerly, copying the base context's theme.
            c_3 = getResources().newTheme();
            c_3.setTo(base.getTheme());
        } else {
            // Vector resources are not used here, so the base theme is used
            c_3 = null;
        }
    }

    @Override
    public final Resources getResources() {
        // We lazily create the Resources object to avoid creating the object during the
        // constructor.
        if (b == null) {
            b = new c(this, super.getResources());
        }
        return b;
    }

    @Override
    public final Resources.Theme getTheme() {
        return c_3 == null ? super.getTheme() : c_3;
    }

    @Override
    public final void setTheme(int resid) {
        // With no private theme, theme changes go to the base context; otherwise the style is
        // applied to the copy and overrides existing values.
        if (c_3 == null) {
            super.setTheme(resid);
        } else {
            c_3.applyStyle(resid, true);
        }
    }
}
