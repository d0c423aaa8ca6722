/*
 * An ImageView that switches between an "on" and an "off" drawable according to its own selected
 * flag. It has a hide animation, which fades out and shrinks to 60% about the centre, and a show
 * animation, which fades in and grows back with an overshoot. The two resource ids come from
 * layout attributes or from setResIds, and applyResIds makes them active and picks the current and
 * alternate image from the selected flag. playHideAnimation raises the animating flag, setSelected
 * is ignored while it is set, and clearAnimation lowers it again. Each animation set carries a
 * listener object built with this view.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.ss.android.article.base.ResourceIds;

public class AnimationImageView extends ImageView
{
    private int offResId;
    private AlphaAnimation fadeOutAnim;
    AnimationSet showAnimSet;
    private AlphaAnimation fadeInAnim;
    private ScaleAnimation scaleUpAnim;
    private ScaleAnimation scaleDownAnim;
    private OvershootInterpolator overshootInterpolator;
    private AnimationSet hideAnimSet;
    /**
     * currentResId is the drawable shown now and alternateResId is the other one; updateResIds
     * recomputes both whenever the selection or the ids change.
     */
    public int currentResId;
    public int alternateResId;
    /**
     * selected and animating are package-private, so helper classes in this package can read and
     * change them directly; isSelected and setSelected use selected instead of the View's own
     * selected state.
     */
    boolean selected;
    boolean animating;
    private int onResId;
    private boolean initialized;
    /**
     * onResIdAttr and offResIdAttr hold pending ids, which take effect only when applyResIds
     * copies them into onResId and offResId.
     */
    private int onResIdAttr;
    private int offResIdAttr;

    public AnimationImageView(Context paramContext)
    {
        this(paramContext, null);
    }

    public AnimationImageView(Context paramContext, AttributeSet paramAttributeSet)
    {
        this(paramContext, paramAttributeSet, 0);
    }

    public AnimationImageView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
        this.fadeOutAnim = new AlphaAnimation(1.0F, 0.0F);
        this.fadeInAnim = new AlphaAnimation(0.0F, 1.0F);
        // Pivot type 1 is relative to the view itself, so 0.5/0.5 scales about the view's centre,
        // here from 60% up to full size.
        this.scaleUpAnim = new ScaleAnimation(0.6F, 1.0F, 0.6F, 1.0F, 1, 0.5F, 1, 0.5F);
        this.scaleDownAnim = new ScaleAnimation(1.0F, 0.6F, 1.0F, 0.6F, 1, 0.5F, 1, 0.5F);
        this.overshootInterpolator = new OvershootInterpolator(2.0F);
        // Passing false lets each child keep its own interpolator, so only the two scale
        // animations use the overshoot.
        this.hideAnimSet = new AnimationSet(false);
        this.showAnimSet = new AnimationSet(false);
        this.selected = false;
        this.animating = false;
        this.initialized = false;
        if (paramAttributeSet != null)
        {
            TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, ResourceIds.animationImageViewAttrs, paramInt, 0);
            this.onResIdAttr = localTypedArray.getResourceId(ResourceIds.animationImageViewOnImage, 0);
            this.offResIdAttr = localTypedArray.getResourceId(ResourceIds.animationImageViewOffImage, 0);
            // This runs before the durations below are set, with initialized still false and
            // selected false, so the off image is chosen.
            applyResIds(this.initialized);
            localTypedArray.recycle();
        }
        this.fadeOutAnim.setDuration(100L);
        this.fadeInAnim.setDuration(200L);
        this.scaleDownAnim.setDuration(100L);
        this.scaleDownAnim.setInterpolator(this.overshootInterpolator);
        this.scaleUpAnim.setDuration(200L);
        this.scaleUpAnim.setInterpolator(this.overshootInterpolator);
        this.hideAnimSet.addAnimation(this.fadeOutAnim);
        this.hideAnimSet.addAnimation(this.scaleDownAnim);
        this.showAnimSet.addAnimation(this.fadeInAnim);
        this.showAnimSet.addAnimation(this.scaleUpAnim);
        this.hideAnimSet.setAnimationListener(new ImageSwapListener(this));
        this.showAnimSet.setAnimationListener( new SelectToggleListener(this));
        // Without layout attributes currentResId is still 0 at this point.
        setImageResource(this.currentResId);
    }

    // The selected state shows the "on" image and keeps the "off" image as the alternate, and vice versa
    private void updateResIds(boolean paramBoolean)
    {
        this.currentResId = (paramBoolean ? this.onResId : this.offResId);
        this.alternateResId = (paramBoolean ? this.offResId : this.onResId);
    }

    /**
     * The flag is raised before the animation starts, so setSelected calls are ignored until
     * clearAnimation, or code with package access, clears it.
     */
    public final void playHideAnimation()
    {
        this.animating = true;
        startAnimation(this.hideAnimSet);
    }

    public final void setResIds(int paramInt1, int paramInt2, boolean paramBoolean)
    {
        this.onResIdAttr = paramInt1;
        this.offResIdAttr = paramInt2;
        applyResIds(paramBoolean);
    }

    /**
     * Copies the pending ids into the active ones, recomputes current and alternate from the
     * selected flag and shows the current drawable; the boolean is only stored in initialized.
     */
    public final void applyResIds(boolean paramBoolean)
    {
        this.initialized = paramBoolean;
        this.onResId = this.onResIdAttr;
        this.offResId = this.offResIdAttr;
        updateResIds(this.selected);
        if (this.currentResId == 0)
        {
            // An id of 0 means there is no image, so the drawable is cleared instead of looked up.
            setImageDrawable(null);
            return;
        }
        setImageDrawable(getResources().getDrawable(this.currentResId));
    }

    @Override
    public void clearAnimation()
    {
        super.clearAnimation();
        this.animating = false;
    }

    @Override
    public boolean isSelected()
    {
        return this.selected;
    }

    @Override
    public void setOnClickListener(View.OnClickListener paramOnClickListener)
    {
        // A null listener is ignored, so it does not remove one set earlier; any other listener is
        // wrapped in a GuardedClickListener built with this view.
        if (paramOnClickListener != null)
            super.setOnClickListener(new GuardedClickListener(this, paramOnClickListener));
    }

    @Override
    public void setSelected(boolean paramBoolean)
    {
        // While the flag is set the call is dropped, not queued.
        if (!this.animating)
        {
            // super.setSelected is not called, so the View's own selected and drawable state stay
            // unchanged.
            this.selected = paramBoolean;
            updateResIds(paramBoolean);
            setImageResource(this.currentResId);
        }
    }
}
