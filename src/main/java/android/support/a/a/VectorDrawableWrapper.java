/*
 * Adapts support-library vector drawables to the platform Drawable type by wrapping them, so
 * callers such as the compat resources class receive a plain Drawable whose drawing and state
 * calls go to the wrapped vector. One factory resolves a resource id; the other inflates from a
 * parser already positioned on the root tag.
 */
package android.support.a.a;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.util.AttributeSet;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * A vector drawable read from a {@code <vector>} resource; it draws through the support library's
 * vector renderer, so vectors also show where the platform cannot read them.
 */
public class VectorDrawableWrapper extends DrawableWrapper {

    /**
     * Package-private, so instances come only from the factories, which always pass a
     * VectorDrawableCompat.
     */
    VectorDrawableWrapper(Drawable vector) {
        super(vector);
    }

    /** The vector drawable of a resource id, or null when the resource is no vector. */
    @Nullable
    public static VectorDrawableWrapper create(Resources res, @DrawableRes int resId, @Nullable Resources.Theme theme) {
        VectorDrawableCompat vector = VectorDrawableCompat.create(res, resId, theme);
        return vector == null ? null : new VectorDrawableWrapper(vector);
    }

    /** Inflates a vector drawable from a parser standing on its {@code <vector>} tag. */
    public static VectorDrawableWrapper createFromXmlInner(Resources res, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme)
            throws XmlPullParserException, IOException {
        // The parser is not rewound, so it must already stand on the start tag, as the loader in
        // VectorEnabledTintResourcesCopy leaves it.
        return new VectorDrawableWrapper(VectorDrawableCompat.createFromXmlInner(res, parser, attrs, theme));
    }
}
