package android.support.image.binding;

import android.widget.ImageView;

import com.facebook.drawee.view.DraweeView;
import com.ss.android.image.model.ImageInfo;

/**
 * Lets go of the image a recycled view shows, so the view can be bound to another image.
 */
public final class ImageBinder {

    private ImageBinder() {
    }

    /** Drops the view's image (a drawee view also drops its controller and so its request). */
    public static void unbind(ImageView view, ImageInfo info) {
        // A null view is ignored.
        if (view == null) {
            return;
        }
        // A drawee view is cleared through its controller, which also lets its request go; other
        // views just lose their drawable.
        if (view instanceof DraweeView) {
            ((DraweeView<?>) view).setController(null);
        } else {
            view.setImageDrawable(null);
        }
    }
}
