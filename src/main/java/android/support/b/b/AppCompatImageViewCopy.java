/*
 * An ImageView that, after normal construction, reads its source drawable attribute again and sets
 * it through ContextCompat. The drawable is therefore loaded via the view's context, which the
 * view inflater has wrapped with vector-aware resources on older API levels.
 */
package android.support.b.b;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ss.android.common.ResourceIds;

public class AppCompatImageViewCopy extends ImageView {

    public AppCompatImageViewCopy(Context context) {
        // The short constructors chain down with a null attribute set and a zero default style, so
        // all setup happens in the three-argument form.
        this(context, null);
    }

    public AppCompatImageViewCopy(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppCompatImageViewCopy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Styled attributes are read with the caller's default style attribute, so a theme default
        // can supply the drawable.
        final TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.IMAGE_VIEW_ATTRS, defStyleAttr, 0);

        try {
            final int drawableId = a.getResourceId(ResourceIds.IMAGE_VIEW_DRAWABLE, -1);
            // A result of -1 means the attribute is absent, so the image is left unchanged.
            if (drawableId != -1) {
                // ContextCompat asks the context's resources, so a wrapped context sends this load
                // through the compat vector loader.
                final Drawable d = ContextCompat.getDrawable(context, drawableId);
                if (d != null) {
                    this.setImageDrawable(d);
                }
            }
        } finally {
            // Recycling in finally frees the TypedArray even if loading the drawable throws.
            a.recycle();
        }
    }
}
