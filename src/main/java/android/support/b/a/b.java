package android.support.b.a;

import android.content.Context;
import android.support.v4.view.LayoutInflaterFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

final class b implements LayoutInflaterFactory {

    private a a_4;

    /**
     * The activity is kept so the factory can reach its shared view inflater and its context
     * inheritance check.
     */
    b(a activity) {
        a_4 = activity;
    }

    @Override
    public final View onCreateView(View parent, String name,
            Context context,
            AttributeSet attrs) {
        // One inflater is created lazily and stored on the activity, so all inflation through this
        // factory shares it.
        if (a_4.mAppCompatViewInflater == null) {
            a_4.mAppCompatViewInflater = new c();
        }

        // The ancestor walk runs only below API 21; otherwise context inheritance is always false.
        boolean inheritContext = a.isPre21 && a_4.shouldInheritContext((ViewParent) parent);

        return a_4.mAppCompatViewInflater.a(parent, name, context, attrs, inheritContext);
    }
}
