/*
 * Both factories in this package delegate here. cloneInflater gives a context its own inflater
 * with a ContextInflaterFactory, and createView picks the context, wraps it for vector-aware
 * resources and builds the one supported widget.
 */
package android.support.b.a;

import android.content.Context;
import android.support.v4.view.LayoutInflaterCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Makes the views of inflated layouts that need the vector-aware context: an {@code ImageView}
 * tag becomes the vector-aware image view; every other tag is left to the platform inflater.
 */
public final class AppCompatViewInflaterCopy {

    /**
     * An inflater for the context whose views go through this inflater, so its layouts can use
     * vector drawables.
     */
    public static LayoutInflater cloneInflater(Context context) {
        // The factory goes on a clone, so the inflater returned by LayoutInflater.from is not
        // changed.
        LayoutInflater inflater = LayoutInflater.from(context).cloneInContext(context);
        LayoutInflaterCompat.setFactory(inflater, new ContextInflaterFactory());
        return inflater;
    }

    /**
     * The view for a tag, or null to let the platform make it. With inheritContext the view takes
     * its parent's context (and so its theme).
     */
    final View createView(View parent, String name, Context context, AttributeSet attrs, boolean inheritContext) {
        if (inheritContext && parent != null) {
            context = parent.getContext();
        }
        // Wrapping happens for every tag, even when null follows, and returns the context
        // unchanged above API 22 or when it already has vector-aware resources.
        context = android.support.b.b.TintContextWrapperCopy.wrap(context);
        if ("ImageView".equals(name)) {
            return new android.support.b.b.AppCompatImageViewCopy(context, attrs);
        }
        return null;
    }
}
