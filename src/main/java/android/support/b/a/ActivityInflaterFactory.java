/*
 * A layout inflater factory installed by the activity. For each tag it decides whether the new
 * view should take its parent's context, then delegates to the activity's shared view inflater,
 * which returns an image view for ImageView tags and null otherwise, so the platform creates those
 * views.
 */
package android.support.b.a;

import android.content.Context;
import android.support.v4.view.LayoutInflaterFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

final class ActivityInflaterFactory implements LayoutInflaterFactory {

    private AppCompatActivityCopy mActivity;

    /**
     * The activity is kept so the factory can reach its shared view inflater and its context
     * inheritance check.
     */
    ActivityInflaterFactory(AppCompatActivityCopy activity) {
        mActivity = activity;
    }

    @Override
    public final View onCreateView(View parent, String name,
            Context context,
            AttributeSet attrs) {
        // One inflater is created lazily and stored on the activity, so all inflation through this
        // factory shares it.
        if (mActivity.mAppCompatViewInflater == null) {
            mActivity.mAppCompatViewInflater = new AppCompatViewInflaterCopy();
        }

        // The ancestor walk runs only below API 21; otherwise context inheritance is always false.
        boolean inheritContext = AppCompatActivityCopy.isPre21 && mActivity.shouldInheritContext((ViewParent) parent);

        // A null return lets the layout inflater fall back to its own view creation for this tag.
        return mActivity.mAppCompatViewInflater.createView(parent, name, context, attrs, inheritContext);
    }
}
