/*
 * A Resources subclass that answers getDrawable by first trying to inflate XML drawables whose
 * root tag has a registered delegate, which is only vector, and otherwise defers to the base
 * resources it was built from. It shares the base object's assets, metrics and configuration,
 * holds its context weakly, and reuses one TypedValue across lookups. shouldBeUsed gates the whole
 * compat path to API 22 and below, and the activity and the context wrapper also check it before
 * they create this class.
 */
package android.support.b.b;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.a.a.VectorDrawableWrapper;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;

import java.lang.ref.WeakReference;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class VectorEnabledTintResourcesCopy extends Resources {

    /**
     * Keyed by the XML root tag name; the only entry ever added is vector.
     */
    private ArrayMap<String, VdcInflateDelegate> mDelegates;
    private final WeakReference<Context> mContextRef;
    /**
     * A shared scratch value that is overwritten on each load; its fields are read only within the
     * same call.
     */
    private TypedValue mTypedValue;
    /**
     * All fallbacks go to this object rather than to super, so drawables not handled here come
     * from the original resources.
     */
    private Resources mBaseResources;

    public VectorEnabledTintResourcesCopy(@NonNull final Context context, @NonNull Resources baseResources) {
        super(baseResources.getAssets(), baseResources.getDisplayMetrics(), baseResources.getConfiguration());
        // The vector delegate is registered only below API 24, so there the map stays null and any
        // call to the private loader that reads it would throw inside its try block.
        if (Build.VERSION.SDK_INT < 24) {
            VdcInflateDelegate delegate = new VdcInflateDelegate();
            if (mDelegates == null) {
                mDelegates = new ArrayMap<>();
            }
            // One delegate instance serves the tag; it holds no state, since its only method is
            // static.
            mDelegates.put("vector", delegate);
        }
        // The context is held weakly so this Resources does not keep it alive; once it is
        // collected, lookups fall back to the base resources.
        mContextRef = new WeakReference<>(context);
        this.mBaseResources = baseResources;
    }

    private Drawable loadDrawableFromDelegates(@NonNull Context context, @DrawableRes int resId) {
        if (mTypedValue == null) {
            // Cache the TypedValue object to avoid recreation
            mTypedValue = new TypedValue();
        }

        final TypedValue tv = mTypedValue;
        // For the activity and the context wrapper, this returns this same instance, because each
        // builds its resources with itself as the context.
        final Resources res = context.getResources();
        // Passing true resolves reference chains, so tv.string holds the final file path.
        res.getValue(resId, tv, true);

        Drawable dr = null;

        // Only XML files are tried; bitmaps and other types return null and are loaded by the base
        // resources.
        if (tv.string != null && tv.string.toString().endsWith(".xml")) {
            // If the resource is an XML file, let's try and parse it as a vector
            try {
                // getXml opens the compiled XML at the start of the document; the loop below
                // advances it to the root element.
                final XmlPullParser parser = res.getXml(resId);
                final AttributeSet attrs = Xml.asAttributeSet(parser);
                int type;
                // Skips the prolog, comments and whitespace until the root element or the end of
                // the document.
                while ((type = parser.next()) != XmlPullParser.START_TAG
                        && type != XmlPullParser.END_DOCUMENT) {
                    // Empty loop
                }
                // Reaching END_DOCUMENT means the file has no elements. The throw goes to the
                // catch below, which logs and leaves the result null.
                if (type != XmlPullParser.START_TAG) {
                    throw new XmlPullParserException("No start tag found");
                }

                // The root tag name selects the delegate; only "vector" is registered.
                final String name = parser.getName();

                // Let's try and find a delegate for the name
                final VdcInflateDelegate delegate = mDelegates.get(name);

                // If we have a delegate, let it try and inflate it
                if (delegate != null) {
                    // The parser is handed over positioned on the root tag, as the vector inflater
                    // requires.
                    dr = VdcInflateDelegate.createFromXmlInner(context, parser, attrs, context.getTheme());
                }

                if (dr != null) {
                    // Copying the changing configurations lets callers know when the drawable must
                    // be reloaded.
                    dr.setChangingConfigurations(tv.changingConfigurations);
                }
            } catch (Exception e) {
                // A parse failure is logged and yields null, so getDrawable falls back to the base
                // resources.
                Log.e("AppCompatDrawableMgr", "Exception while inflating drawable", e);
            }
        }

        // Null here means the value was not an XML path, no delegate matched the root tag, or a
        // failure was caught.
        return dr;
    }

    /**
     * Above API 22 the platform loads vectors itself, so compat inflation is switched off.
     */
    public static boolean shouldBeUsed() {
        // Only API 22 and below use the compat vector inflation.
        return Build.VERSION.SDK_INT <= 22;
    }

    @Override
    public final Drawable getDrawable(int id) throws NotFoundException {
        Drawable drawable;
        if (!shouldBeUsed()) {
            // On API 23 and above, every call goes straight to the base resources.
            drawable = mBaseResources.getDrawable(id);
        } else {
            Context context = mContextRef.get();
            if (context == null) {
                // The context was collected, so the compat loader has nothing to resolve against.
                drawable = mBaseResources.getDrawable(id);
            } else {
                // A null result from the compat loader means the resource was not a usable vector,
                // so the base lookup runs.
                drawable = loadDrawableFromDelegates(context, id);
                if (drawable == null) {
                    drawable = mBaseResources.getDrawable(id);
                }
            }
        }
        return drawable;
    }

    /**
     * A stateless holder for the vector inflation step; instances serve only as map values that
     * mark the tag as handled.
     */
    static final class VdcInflateDelegate {

        /**
         * The theme argument is the calling context's theme, so a wrapper's private copy decides
         * the theme attribute values inside the vector.
         */
        public static Drawable createFromXmlInner(Context context, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) {
            VectorDrawableWrapper drawable;
            try {
                // Use the context's resources here, as they are contextual
                final Resources res = context.getResources();
                // A failure here is logged and returns null so the caller can fall back.
                drawable = VectorDrawableWrapper.createFromXmlInner(res, parser, attrs, theme);
            } catch (Exception e) {
                Log.e("VdcInflateDelegate", "Exception while inflating <vector>", e);
                drawable = null;
            }
            return drawable;
        }
    }
}
