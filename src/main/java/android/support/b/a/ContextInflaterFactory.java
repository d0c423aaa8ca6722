/*
 * A layout inflater factory attached to cloned inflaters. It lazily creates its own view inflater
 * and hands each tag to it with a context-inheritance flag fixed when the factory is built.
 */
package android.support.b.a;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.LayoutInflaterFactory;
import android.util.AttributeSet;
import android.view.View;

final class ContextInflaterFactory implements LayoutInflaterFactory {

    /**
     * Created lazily on the first inflation and reused afterwards.
     */
    private AppCompatViewInflaterCopy mViewInflater;
    /**
     * Unlike the activity factory, inheritance here depends only on the API level, with no check
     * of the parent chain.
     */
    private boolean mInheritContext = Build.VERSION.SDK_INT < 21;

    @Override
    public final View onCreateView(View parent, String name,
            Context context,
            AttributeSet attrs) {
        if (mViewInflater == null) {
            mViewInflater = new AppCompatViewInflaterCopy();
        }

        // On API 21 and above the flag is false, so views keep the context the inflater supplied.
        return mViewInflater.createView(parent, name, context, attrs, mInheritContext);
    }
}
