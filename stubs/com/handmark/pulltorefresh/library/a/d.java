// Stands in for the pull-to-refresh library's inflated loading layout (not served): a loading
// layout made from a layout resource the subclass names. Its views are found by id name:
// ptr_image (b_3), ptr_loading (c_3), ptr_text (e_3), ptr_sub_text (f), ptr_progress (g_3) and
// ptr_inner (h); any of them may be missing.
package com.handmark.pulltorefresh.library.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public abstract class d extends LoadingLayout {

    /** The image of the layout (an ad image in the ad header). */
    protected ImageView b_3;
    /** The loading indicator. */
    protected View c_3;
    /** The state label and the sub label. */
    protected TextView e_3;
    protected TextView f;
    protected View g_3;
    /** The inner frame holding the content. */
    protected View h;
    /** Display flags; bit 1 hides the image (no ad). */
    protected int l;

    public d(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection,
            TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
        LayoutInflater.from(context).inflate(a(scrollDirection), this);
        b_3 = (ImageView) find("ptr_image");
        c_3 = find("ptr_loading");
        View text = find("ptr_text");
        e_3 = text instanceof TextView ? (TextView) text : null;
        View subText = find("ptr_sub_text");
        f = subText instanceof TextView ? (TextView) subText : null;
        g_3 = find("ptr_progress");
        h = find("ptr_inner");
        int drawableRes = getDefaultDrawableResId();
        if (drawableRes != 0) {
            setLoadingDrawable(context.getResources().getDrawable(drawableRes));
        }
        resetImpl();
    }

    private View find(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    /** The layout resource of this loading layout. */
    protected abstract int a(PullToRefreshBase.Orientation orientation);

    protected abstract int getDefaultDrawableResId();

    /** Shows the "pull" state. */
    protected abstract void a();

    /** Shows the "release" state. */
    protected abstract void c();

    /** Shows the refreshing state. */
    protected abstract void b();

    /** Back to the resting state. */
    protected abstract void d();

    /** Follows the pull, 1.0 being the layout's full size. */
    protected abstract void a(float scale);

    /** The loading drawable was set. */
    protected abstract void a(Drawable drawable);

    /** Sets the display flags (bit 1: no image). */
    public void a(int flags) {
        l = flags;
    }

    /** Shows the views a refresh hid again. */
    public void e() {
        show(c_3);
        show(e_3);
        show(f);
        show(g_3);
        show(h);
    }

    private static void show(View view) {
        if (view != null && view.getVisibility() == View.INVISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getContentSize() {
        if (h != null && h.getHeight() > 0 && scrollDirection == PullToRefreshBase.Orientation.VERTICAL) {
            return h.getHeight();
        }
        return super.getContentSize();
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        if (c_3 instanceof ImageView) {
            ((ImageView) c_3).setImageDrawable(drawable);
        }
        a(drawable);
    }

    @Override
    public void setProgressDrawable(Drawable drawable) {
        if (g_3 instanceof android.widget.ProgressBar) {
            ((android.widget.ProgressBar) g_3).setIndeterminateDrawable(drawable);
        } else if (g_3 instanceof ImageView) {
            ((ImageView) g_3).setImageDrawable(drawable);
        }
    }

    @Override
    public void setTextColor(int color) {
        if (e_3 != null) {
            e_3.setTextColor(color);
        }
        if (f != null) {
            f.setTextColor(color);
        }
    }

    private void setLabel(CharSequence text) {
        if (e_3 != null) {
            e_3.setText(text);
        }
    }

    @Override
    protected final void pullToRefreshImpl() {
        setLabel(getPullLabel());
        a();
    }

    @Override
    protected final void releaseToRefreshImpl() {
        setLabel(getReleaseLabel());
        c();
    }

    @Override
    protected final void refreshingImpl() {
        setLabel(getRefreshingLabel());
        b();
    }

    @Override
    protected final void resetImpl() {
        setLabel(getPullLabel());
        e();
        d();
    }

    @Override
    protected final void onPullImpl(float scale) {
        a(scale);
    }
}
