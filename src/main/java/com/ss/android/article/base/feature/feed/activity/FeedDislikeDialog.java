/*
 * Popup-style dialog that lists a feed cell's dislike actions and is placed next to the tapped
 * cell. The constructor inflates the layout, sets up the window and copies the cell's action list
 * into the adapter. A positioner then calls setAbove, which picks the arrow, and setYOffset, which
 * places the window and starts the scale-in. DislikeItemClickListener and the dismiss callback
 * both close it through dismissIfIdle, which plays a reverse animation when the layout has been
 * measured and dismisses at once otherwise. Tag selections go into a static map shared by every
 * instance.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.app.constants.CellDimensions;
import com.ss.android.article.base.feature.feed.FeedActionControl;
import com.ss.android.article.base.feature.feed.ad.JsonCacheable;
import com.ss.android.article.base.feature.feed.ad.KeyValueFlag;
import com.ss.android.article.base.feature.feed.PopupControl.PopupPositioner;
import com.ss.android.article.base.ui.SafeActivityDialog;
import com.ss.android.essay.criticism.R;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public final class FeedDislikeDialog extends SafeActivityDialog implements FeedActionControl {
	TextView titleView;
    /**
     * Shared across all dialogs and keyed weakly, so an entry may disappear once its key string is
     * no longer referenced elsewhere.
     */
    public static WeakHashMap<String, Object> selectedTags = new WeakHashMap<String, Object>();
	private DislikeRelativeLayout rootLayout;
	RelativeLayout contentLayout;
	public ImageView topArrow;
	View anchorView;
	private ListView listView;
	private DislikeAdapter adapter;
	/**
	 * Backing list for the adapter; it is filled in place so the adapter created earlier sees the
	 * items.
	 */
	private List<JsonCacheable> items = new ArrayList<JsonCacheable>();
	View.OnClickListener itemClickListener = new DislikeItemClickListener(this);
    com.ss.android.common.event.EventListener listener;
	com.ss.android.article.base.feature.model.CellRef cellRef;
	Resources resources;
	public ImageView bottomArrow;
	/**
	 * Number of rows; getView hides the divider on row itemCount - 1.
	 */
	int itemCount = 0;
	private Context context;
	LayoutInflater inflater;
	/**
	 * Set by setAbove and read by setYOffset to choose which list edge the anchor aligns with.
	 */
	private boolean above;
	/**
	 * When set, it repositions the dialog on each window focus change; reset clears it.
	 */
	PopupPositioner popupPositioner;
	View targetView;

	/**
	 * cellRef must be non-null, since its action list is read and may be created here.
	 */
	public FeedDislikeDialog(Activity activity, com.ss.android.article.base.feature.model.CellRef cellRef, com.ss.android.common.event.EventListener listener) {
		super(activity, R.style.aw);
		new ArrayList<JsonCacheable>();
		new AnchorPreDrawListener(this);
		new DislikeTagClickListener(this);
		this.context = activity;
		this.resources = activity.getResources();
        inflater = (LayoutInflater)activity.getSystemService("layout_inflater");
      	rootLayout = (DislikeRelativeLayout)inflater.inflate(R.layout.bq, null);
      	this.listener = listener;
  	    this.cellRef = cellRef;
        if (rootLayout != null) {
  	      contentLayout = (RelativeLayout)rootLayout.findViewById(R.id.m_);
  	      topArrow = (ImageView)rootLayout.findViewById(R.id.m9);
  	      rootLayout.findViewById(R.id.nn);
  	      rootLayout.findViewById(R.id.no);
  	      bottomArrow = (ImageView)rootLayout.findViewById(R.id.me);
  	      anchorView = rootLayout.findViewById(R.id.nl);
  	      listView = (ListView)rootLayout.findViewById(R.id.nm);
  	      listView.setDivider(null);
  	      adapter = new DislikeAdapter(items);
  	      listView.setAdapter(adapter);
  	      rootLayout.setAnchorView(anchorView);
  	      rootLayout.requestLayout();
  	      updateContentWidth();
  	    }
        setContentView(rootLayout);
  	    setCanceledOnTouchOutside(true);
  	    setCancelable(true);
  	    // Pins the window to the top-right at full width and dims the content behind it by 30
  	    // percent; windowAnimations is 0 because animateVisibility plays its own animation.
  	    Window localWindow = getWindow();
  	    WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
  	    localWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
  	    localLayoutParams.x = ((int)0.0D);
  	    localLayoutParams.y = 0;
  	    localLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        localLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
  	    localLayoutParams.alpha = 1.0F;
  	    localLayoutParams.windowAnimations =0;
  	    localLayoutParams.dimAmount = 0.3F;
  	    localWindow.setAttributes(localLayoutParams);
        rootLayout.setCallback(new DislikeDismissCallback(this));
        // A missing action list is replaced with an empty one on the cell itself, so later readers
        // see a list instead of null.
        if (cellRef.actionList == null) {
           cellRef.actionList = new ArrayList<JsonCacheable>();
        }
        List<JsonCacheable> localArrayList = cellRef.actionList;
        if (localArrayList != null) {
           checkItems(localArrayList);
        }
        // Items are copied only when there is at least one; otherwise the list stays empty and
        // itemCount stays 0.
        if (localArrayList != null && localArrayList.size() > 0) {
           items.clear();
           items.addAll(localArrayList);
           itemCount = items.size();
        }
	}


	@Override
	public final void reset() {
		this.popupPositioner = null;
	}

	@Override
	public final void setYOffset(int paramInt) {
		Window localWindow = getWindow();
		WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
		localWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
		localLayoutParams.x = 0;
		localLayoutParams.y = paramInt;
		localWindow.setAttributes(localLayoutParams);
		RelativeLayout.LayoutParams localLayoutParams2 = (RelativeLayout.LayoutParams)anchorView.getLayoutParams();
		// The anchor gets the list's inner height, its height minus top and bottom padding.
		localLayoutParams2.height = (this.listView.getHeight() - this.listView.getPaddingBottom() - this.listView.getPaddingTop());
		// Rules 6 and 8 are RelativeLayout ALIGN_TOP and ALIGN_BOTTOM; passing 0 clears a rule, so
		// only one alignment is active at a time.
		if (this.above) {
			localLayoutParams2.addRule(6, R.id.nm);
			localLayoutParams2.addRule(8, 0);
		} else {
			localLayoutParams2.addRule(6, 0);
			localLayoutParams2.addRule(8, R.id.nm);
	    }
	    anchorView.setLayoutParams(localLayoutParams2);
	    show();
	    // Starts the scale-in; if the root is not yet measured, the dialog appears without it.
	    animateVisibility(true, null);
	}

	@Override
	public final void setAbove(boolean paramBoolean) {
        above = paramBoolean;
	    // Exactly one arrow is visible: the top arrow when the dialog is above, the bottom arrow
	    // otherwise.
	    UIUtils.setViewVisibility(topArrow, paramBoolean ? View.VISIBLE : View.GONE);
	    UIUtils.setViewVisibility(bottomArrow, !paramBoolean ? View.VISIBLE : View.GONE);
	    rootLayout.invalidate();
	}

    @Override
    public final int getHeight() {
	    return this.rootLayout.getMeasuredHeight();
	}

	@Override
	public final boolean isWide() {
        return (rootLayout.getMeasuredWidth() > 0) && (rootLayout.getMeasuredHeight() > 0);
    }

    @Override
    public final void cancel() {
	    dismissIfIdle();
    }

    @Override
    public final int getWideHeight() {
        return (UIUtils.getScreenHeight(context) - UIUtils.getStatusBarHeight(context)) / 2 - CellDimensions.titleBarHeight -
           (int)UIUtils.dip2Px(context, 10.0F);
	}

	/**
	 * Returns without doing anything for null or empty lists.
	 */
	private static void checkItems(List<JsonCacheable> paramList) {
	    if ((paramList != null) && (paramList.size() != 0)) {
           for (Object item : paramList) {
	       }
        }
	}

	/**
	 * Adapter that inflates one row per action, picks a background by row position, and tags each
	 * row with its action for the click listener.
	 */
	final class DislikeAdapter extends BaseAdapter {
      private FeedDislikeDialog dialog;
      private List<JsonCacheable> items;

      public DislikeAdapter(List<JsonCacheable> paramList) {
         dialog = FeedDislikeDialog.this;
         this.items = paramList;
      }

      @Override
      public final int getCount() {
         return items.size();
      }

      @Override
      public final Object getItem(int paramInt) {
         return items.get(paramInt);
      }

      @Override
      public final long getItemId(int paramInt) {
         return paramInt;
      }

      @Override
      public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
         // Each call inflates a new row, and convertView is not reused.
         View view = dialog.inflater.inflate(R.layout.bp, paramViewGroup, false);
         List<JsonCacheable> localList1 = items;
         if ((localList1 != null) && (localList1.size() != 0)) {
            int bgResId;
            // A single row gets its own background; otherwise the first, last and middle rows each
            // get one. Example: with three items, row 0 uses dd, row 1 db, row 2 da.
            if (localList1.size() == 1) {
               bgResId = R.drawable.dc;
            } else if (paramInt == 0) {
               bgResId = R.drawable.dd;
            } else if (paramInt == localList1.size() -1) {
               bgResId = R.drawable.da;
            } else {
               bgResId = R.drawable.db;
            }
            view.setBackgroundResource(bgResId);

            // DislikeItemClickListener reads this tag to learn which action was chosen.
            view.setTag(items.get(paramInt));
            ImageView localImageView = (ImageView)view.findViewById(R.id.ni);
            TextView localTextView = (TextView)view.findViewById(R.id.nj);
            view.setOnClickListener(dialog.itemClickListener);
            localImageView.setImageResource(0);
            localTextView.setSingleLine(true);
            localTextView.setText("");
            localTextView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

            // Hides the divider view under the last row.
            if (paramInt == dialog.itemCount - 1) {
               UIUtils.setViewVisibility(view.findViewById(R.id.fs), View.INVISIBLE);
            }
         }
         return view;
      }
   }

	/**
	 * Plays the show or hide animation, scaling from or toward the visible arrow, and returns
	 * false without animating when the root has not been measured.
	 */
	private boolean animateVisibility(boolean paramBoolean, Animation.AnimationListener paramAnimationListener)
	{
		int w = this.rootLayout.getMeasuredWidth();
        int h = this.rootLayout.getMeasuredHeight();

		if (!isWide())
		{
	      return false;
	    }

        float f2 = 0.0F;
        int p2 = 0;
        int p1 = 0;

        float f1 = f2;

        if (topArrow.getVisibility() == View.VISIBLE
              && (topArrow.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
           ViewGroup.MarginLayoutParams localMarginLayoutParams2 = 
              (ViewGroup.MarginLayoutParams)topArrow.getLayoutParams();
           // Pivot x is a fraction of the width measured from the left, placed a third of the way
           // into the arrow from its right margin. Example: arrow 30px, margin 20px, width 400
           // gives 1 - (10 + 20) / 400 = 0.925; the arrow width is divided as an integer.
           f1 = 1.0F - (float)(topArrow.getWidth() / 3 + 
                 localMarginLayoutParams2.rightMargin) / w;
           f2 = 0.0F;
           // With the top arrow, the pivot is at the top and the list gets bottom padding equal to
           // the wide height minus the measured height.
           p2 = getWideHeight() - h;
        } else if (bottomArrow.getVisibility() == View.VISIBLE
              && (bottomArrow.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
           ViewGroup.MarginLayoutParams localMarginLayoutParams1 = 
              (ViewGroup.MarginLayoutParams)bottomArrow.getLayoutParams();
           f1 = 1.0F - (float)(bottomArrow.getWidth() / 3 + 
                 localMarginLayoutParams1.rightMargin) / w;
           // With the bottom arrow, the pivot is at the bottom and the padding goes to the top
           // instead.
           f2 = 1.0F;
           p1 = getWideHeight() - h;
        }
        float f3 = f1;
        // Clamps the pivot to [0, 1] so it stays inside the view, for example when the margin is
        // wider than the dialog.
        if (f3 < 0.0F)
           f3 = 0.0F;
        else if (f3 > 1.0F) {
           f3 = 1.0F;
        }
        AnimationSet localAnimationSet = new AnimationSet(false);
        // Both pivot types are 1, which is Animation.RELATIVE_TO_SELF; showing scales from 0 to 1
        // and hiding from 1 to 0, over 300 ms with overshoot.
        ScaleAnimation localScaleAnimation = 
           new ScaleAnimation(paramBoolean?0.0F:1.0F, paramBoolean?1.0F:0.0F, paramBoolean?0.0F:1.0F, paramBoolean?1.0F:0.0F, 1, f3, 1, f2);
        localScaleAnimation.setInterpolator(new OvershootInterpolator(1.5F));
        localScaleAnimation.setAnimationListener(paramAnimationListener);
        localScaleAnimation.setDuration(300L);
        // Only hiding adds a 300 ms fade-out alongside the scale.
        if (!paramBoolean) {
           AlphaAnimation localAlphaAnimation = 
              new AlphaAnimation(1.0F, 0.0F);
           localAlphaAnimation.setInterpolator(new DecelerateInterpolator(3.0F));
           localAlphaAnimation.setDuration(300L);
           localAnimationSet.addAnimation(localAlphaAnimation);
        }
        localAnimationSet.addAnimation(localScaleAnimation);
        this.rootLayout.clearAnimation();
        this.rootLayout.startAnimation(localAnimationSet);
        // Padding is applied only when showing, so the list keeps its layout while it collapses.
        if (paramBoolean) {
           this.listView.setPadding(this.listView.getPaddingLeft(), 
              p1, this.listView.getPaddingRight(), 
              p2);
        }
        return true;
	}

	/**
	 * Flips the view's selected state and copies the new state to the tag's enabled flag. Tags
	 * with an empty key are toggled but not recorded in selectedTags.
	 */
	static void toggleItemSelection(View paramView) {
		if (paramView != null)
        {
	      Object localObject = paramView.getTag();
          if ((localObject instanceof KeyValueFlag)) {
	        KeyValueFlag keyValue = (KeyValueFlag)localObject;
	        boolean selected = paramView.isSelected();

	        paramView.setSelected(!selected);
	        keyValue.enabled = !selected;

        	if (!android.support.a.a.AppHelpers.isEmpty(keyValue.key))
	       	{
	            // selected is the state before the flip, so a tag that was selected is removed and
	            // one that was not is added.
	            if (selected)
	            {
	              selectedTags.remove(keyValue.key);
	            } else {
	              selectedTags.put(keyValue.key, localObject);
	            }
		    }
	      }
	    }
	}

	/**
	 * Does nothing when the dialog is hidden or its activity is gone. Otherwise it animates out
	 * with a DismissAnimationListener, and dismisses at once if the animation could not start.
	 */
	public final void dismissIfIdle()
	{
	  if ((!isShowing()) || (!isActivityAlive())) {
          return;
      }

      if (!animateVisibility(false, new DismissAnimationListener(this)) && 
            (isShowing())) {
            dismiss();
      }
	}

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        // Repositions the dialog when focus changes, as long as a positioner is set.
        if (popupPositioner != null) {
           popupPositioner.positionPopup(this);
        }
    }

    /**
     * The content uses the fixed width b1, aligned right, when the screen is wider than b1 plus
     * two ck margins; otherwise it fills the width and is aligned to both sides. Example: b1 600px
     * and ck 30px give a threshold of 660, so a 720px screen gets 600px.
     */
    public final void updateContentWidth() {
        RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)contentLayout.getLayoutParams();
        int i = resources.getDimensionPixelSize(R.dimen.b1);
        if (UIUtils.getScreenWidth(context) > i + 2 * resources.getDimensionPixelSize(R.dimen.ck)) {
           // Rules 11 and 9 are ALIGN_PARENT_RIGHT and ALIGN_PARENT_LEFT.
           localLayoutParams.addRule(11);
           localLayoutParams.width = i;
        } else {
            localLayoutParams.addRule(11);
            localLayoutParams.addRule(9);
            localLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
     contentLayout.setLayoutParams(localLayoutParams);
  }
}
