/*
 * A layout that acts as a subscribe/unsubscribe toggle for an EntryItem. A click logs the action,
 * sends a relation request for the item's user and switches to a loading state with clicks
 * disabled. A later updateState with loading false restores the label and click handling.
 * onFinishInflate binds the label and spinner children, and onLayout enlarges the tap area through
 * a touch delegate on the parent.
 */
package com.ss.android.article.base.feature.subscribe.activity;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.android.account.request.RelationManager;
import com.ss.android.account.model.BaseUser;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.common.event.EventLogger;
import com.ss.android.essay.criticism.R;

public class SubscribeButton extends RelativeLayout
  implements View.OnClickListener
{
  /**
   * Must be set by the owner, because a null item makes onClick a no-op.
   */
  EntryItem entryItem;
  private boolean nightMode = false;
  private ProgressBar progressBar;
  TextView statusText;
  private Rect touchRect = new Rect();

  public SubscribeButton(Context paramContext)
  {
    super(paramContext);
    initNightMode();
  }

  public SubscribeButton(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initNightMode();
  }

  public SubscribeButton(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    initNightMode();
  }

  /**
   * Style 2 turns on nightMode, which selects the alternate labels when the alt-label setting is
   * enabled.
   */
  private void initNightMode()
  {
    this.nightMode = android.support.a.a.AppHelpers.getSubscribeStyle() == 2;
  }

  /**
   * In the loading state it hides the label, shows the spinner and removes the click listener,
   * without reading subscribed. Otherwise it reattaches this as the listener and picks the label:
   * ih or ig when alt labels and nightMode are both on, and ij or ii otherwise, for subscribed and
   * unsubscribed.
   */
  final void updateState(boolean subscribed, boolean loading)
  {
    if (loading)
    {
      this.statusText.setVisibility(View.GONE);
      this.progressBar.setVisibility(View.VISIBLE);
      setOnClickListener(null);
    }
    else
    {
      setOnClickListener(this);
      if (subscribed)
      {
        if (AppSettings2.getInstance().isAltLabelEnabled() && this.nightMode)
          this.statusText.setText(R.string.ih);
        else
          this.statusText.setText(R.string.ij);
        this.statusText.setSelected(true);
      }
      else
      {
        if (AppSettings2.getInstance().isAltLabelEnabled() && this.nightMode)
          this.statusText.setText(R.string.ig);
        else
          this.statusText.setText(R.string.ii);
        this.statusText.setSelected(false);
      }
      this.statusText.setVisibility(View.VISIBLE);
      this.progressBar.setVisibility(View.GONE);
    }
  }

  @Override
  public void onClick(View paramView)
  {
    if (this.entryItem != null)
    {
      // The request is the inverse of the current state: an item that is already subscribed sends
      // an unsubscribe request with false.
      boolean subscribe = !this.entryItem.isSubscribed();
      String action = subscribe ? "subscribe" : "unsubscribe";
      EventLogger.onEvent(getContext(), "subscription", action, this.entryItem.mId, 0L);
      BaseUser localBaseUser = new BaseUser(this.entryItem.getUserId());
      localBaseUser.mNewSource = "39";
      RelationManager.getInstance(getContext()).startRelationRequest(localBaseUser, subscribe, null);
      // With loading true the first argument is not read, so this only shows the spinner and
      // blocks repeat clicks.
      updateState(!subscribe, true);
    }
  }

  @Override
  public void onFinishInflate()
  {
    super.onFinishInflate();
    // updateState dereferences these fields, so it can only run after inflation has finished.
    TextView localTextView = (TextView)findViewById(R.id.a48);
    this.statusText = localTextView;

    ProgressBar localProgressBar = (ProgressBar)findViewById(R.id.q3);
    this.progressBar = localProgressBar;
  }

  @Override
  protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
    // Recomputed only when the frame changed. Right and bottom gain 100 and top is pinned to 0, so
    // a frame of (20,10,120,50) gives the rect (20,0,220,150).
    if (paramBoolean)
    {
      this.touchRect.left = paramInt1;
      Rect localRect1 = this.touchRect;
      int i = paramInt3 + 100;
      localRect1.right = i;
      this.touchRect.top = 0;
      Rect localRect2 = this.touchRect;
      int j = paramInt4 + 100;
      localRect2.bottom = j;
      TouchDelegate localTouchDelegate = new TouchDelegate(this.touchRect, this);
      // The delegate goes on the parent, replacing any delegate the parent had, because the parent
      // dispatches touches that fall outside this view.
      if (View.class.isInstance(getParent()))
      {
        View localView = (View)getParent();
        localView.setTouchDelegate(localTouchDelegate);
      }
    }
  }
}
