/*
 * Creates views for a LayoutInflater itself. A bare tag name is tried under each package prefix in
 * turn, a dotted name is created as given, and null is returned when no class is found, which
 * leaves creation to the inflater's default path. A ViewStub made here on API 21 or later gets
 * this factory on its own inflater, so the layout that stub inflates later is built the same way.
 */
package com.ss.android.binder.util;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import com.ss.android.config.GlobalConfig;
import com.ss.android.binder.holder.EmptyHolder;

public final class ViewInflaterFactory implements LayoutInflater.Factory {

    private static final String[] PACKAGE_PREFIXES = new String[] {
            "android.widget.",
            "android.webkit.",
            "android.app."
    };

    private final LayoutInflater inflater;

    public ViewInflaterFactory(final LayoutInflater inflater) {
        this.inflater = inflater;
        new EmptyHolder();
        new GlobalConfig();
    }

    @Override
    public final View onCreateView(final String name, final Context context,
            final AttributeSet attrs) {
        View view = null;
        if (name.indexOf('.') == -1) {
            for (final String packagePrefix : PACKAGE_PREFIXES) {
                try {
                    view = inflater.createView(name, packagePrefix, attrs);
                    // Example: "Button" is tried as android.widget.Button first. A
                    // ClassNotFoundException moves on to the next prefix, and the first view
                    // created ends the search.
                    if (view != null) {
                        break;
                    }
                } catch (final ClassNotFoundException e) {
                }
            }
        } else {
            try {
                view = inflater.createView(name, null, attrs);
            } catch (final ClassNotFoundException e) {
            }
        }

        if (view instanceof ViewStub && Build.VERSION.SDK_INT >= 21) {
            final LayoutInflater inflater = ((ViewStub) view).getLayoutInflater();
            if (inflater != null) {
                inflater.setFactory(new ViewInflaterFactory(inflater));
            }
        }

        return view;
    }
}
