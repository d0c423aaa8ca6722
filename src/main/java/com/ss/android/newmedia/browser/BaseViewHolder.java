/*
 * Drives a footer-style status row inside a container view, made of a title, an action button, a
 * clickable subtitle, a progress row and optional loading, extra and bottom views. Each show or
 * hide method sets the visibility of these parts together and records a code in state (0 initial,
 * 1 hidden, 2 message, 3 info, 4 loading, 5 status text, 6 failed), which onStateChanged replays
 * later. The alias fields and the one-line wrapper methods expose the same views and the same
 * transitions under other names.
 */
package com.ss.android.newmedia.browser;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ss.android.essay.criticism.R;

public abstract class BaseViewHolder
{
  /**
   * Several show and hide methods return early when state already holds their code, so writing
   * state directly can make them skip their work.
   */
  public int state = 0;
  public View container;
  public View actionLayout;
  public TextView titleText;
  public Button actionButton;
  public View progressLayout;
  public TextView subtitleText;
  public View loadingView;
  public final View extraView;
  public final View bottomView;
  /**
   * Set true at the end of the constructor; setTitle writes the title only while it is true.
   */
  private boolean bound;
  // The same views under the names the list footers use.
  public final View footerView;
  public final View contentView;
  public final TextView messageText;
  public final TextView moreView;
  public final View emptyView;
  public final View footerDivider;
  public final View bottomDivider;
  public final View topDivider;
  public final View noMoreView;
  public final View retryView;
  public final View progressView;
  public final View rootView;
  public final TextView textView;
  public final View view;

  /**
   * The views with ids az, b3, b1, aw and b0 are used later without null checks and the button and
   * subtitle get listeners here, so the layout must contain them; the loading, extra and bottom
   * views may be missing and are null-checked wherever they are used.
   */
  public BaseViewHolder(View paramView)
  {
    this.container = paramView;
    this.actionLayout = this.container.findViewById(R.id.az);
    this.titleText = ((TextView)this.container.findViewById(R.id.b3));
    this.actionButton = ((Button)this.container.findViewById(R.id.b1));
    this.actionButton.setOnClickListener(new ActionClickListener(this));
    this.progressLayout = this.container.findViewById(R.id.aw);
    this.subtitleText = ((TextView)this.container.findViewById(R.id.b0));
    this.subtitleText.setOnClickListener(new DismissClickListener(this));
    this.loadingView = this.container.findViewById(R.id.b2);
    this.extraView = this.container.findViewById(R.id.ay);
    this.bottomView = this.container.findViewById(R.id.ax);
    this.bound = true;
    // Each alias receives the object its source field holds at this point; the non-final source
    // fields can be reassigned later without the aliases following.
    this.footerView = this.container;
    this.contentView = this.progressLayout;
    this.messageText = this.titleText;
    this.moreView = this.subtitleText;
    this.emptyView = this.extraView;
    this.footerDivider = this.bottomView;
    this.bottomDivider = this.bottomView;
    this.topDivider = this.extraView;
    this.noMoreView = this.actionLayout;
    this.retryView = this.actionButton;
    this.progressView = this.progressLayout;
    this.rootView = this.container;
    this.textView = this.titleText;
    this.view = this.container;
  }

  /** The action button was clicked: a list footer loads more. */
  public void onActionClick()
  {
    onLoadMore();
  }

  /** Loads the next page; list footers override it. */
  protected void onLoadMore()
  {
  }

  /**
   * Unlike showFailed and showInfo, this never returns early, so a new message replaces an old one
   * even while already in state 2.
   */
  public final void showMessage(int paramInt)
  {
    this.state = 2;
    this.titleText.setText(paramInt);
    this.container.setVisibility(View.VISIBLE);
    this.subtitleText.setVisibility(View.GONE);
    this.progressLayout.setVisibility(View.VISIBLE);
    this.actionLayout.setVisibility(View.GONE);
    this.actionButton.setVisibility(View.VISIBLE);
    restoreViews();
  }

  public void showFailed()
  {
    // Re-entering state 6 does nothing, so the failure text and visibilities are not reapplied.
    if (this.state != 6)
    {
      this.state = 6;
      this.container.setVisibility(View.VISIBLE);
      this.subtitleText.setVisibility(View.GONE);
      this.progressLayout.setVisibility(View.VISIBLE);
      this.actionLayout.setVisibility(View.VISIBLE);
      this.actionButton.setVisibility(View.GONE);
      this.titleText.setText(R.string.oi);
      restoreViews();
    }
  }

  public final void setSubtitle(int paramInt)
  {
    this.subtitleText.setText(paramInt);
  }

  /**
   * The string is resolved through the container's context before anything changes; the progress
   * row shows with both the action layout and the button hidden.
   */
  public final void showStatusText(int paramInt)
  {
    String str = this.container.getContext().getString(paramInt);
    this.state = 5;
    this.container.setVisibility(View.VISIBLE);
    this.subtitleText.setVisibility(View.GONE);
    this.progressLayout.setVisibility(View.VISIBLE);
    this.actionLayout.setVisibility(View.GONE);
    this.actionButton.setVisibility(View.GONE);
    this.titleText.setText(str);
    restoreViews();
  }

  public final void hideProgress()
  {
    // Only the container is hidden and the children keep their visibility, so a later show()
    // brings back the previous layout unchanged.
    if (this.state != 1)
    {
      this.state = 1;
      this.container.setVisibility(View.GONE);
    }
  }

  public final void setTitle(int paramInt)
  {
    if (this.bound)
      this.titleText.setText(paramInt);
  }

  /**
   * Hides the loading view and shows the extra and bottom views, skipping any that the layout
   * lacks.
   */
  public final void restoreViews()
  {
    if (this.loadingView != null)
      this.loadingView.setVisibility(View.GONE);
    if (this.extraView != null)
      this.extraView.setVisibility(View.VISIBLE);
    if (this.bottomView != null)
      this.bottomView.setVisibility(View.VISIBLE);
  }

  /**
   * Shows the subtitle and hides the progress row; actionLayout and actionButton keep whatever
   * visibility they had.
   */
  public final void showInfo()
  {
    if (this.state != 3)
    {
      this.state = 3;
      this.container.setVisibility(View.VISIBLE);
      this.subtitleText.setVisibility(View.VISIBLE);
      this.progressLayout.setVisibility(View.GONE);
      restoreViews();
    }
  }

  /**
   * Changes neither state nor the container's visibility, only the four child parts.
   */
  public final void hideActions()
  {
    this.subtitleText.setVisibility(View.GONE);
    this.progressLayout.setVisibility(View.GONE);
    this.actionLayout.setVisibility(View.GONE);
    this.actionButton.setVisibility(View.GONE);
  }

  // ---- the list footer's states

  /** The loading state: the progress row with its loading view. */
  public void showLoading()
  {
    // Unlike the other show methods it does not call restoreViews, so the extra and bottom views
    // keep their current visibility.
    this.state = 4;
    this.container.setVisibility(View.VISIBLE);
    this.subtitleText.setVisibility(View.GONE);
    this.progressLayout.setVisibility(View.VISIBLE);
    this.actionLayout.setVisibility(View.GONE);
    this.actionButton.setVisibility(View.GONE);
    if (this.loadingView != null)
      this.loadingView.setVisibility(View.VISIBLE);
  }

  public final void hide()
  {
    hideProgress();
  }

  public final void dismiss()
  {
    hideProgress();
  }

  /**
   * State 0 afterwards makes onStateChanged do nothing, and a later hideProgress runs again
   * because state is no longer 1.
   */
  public final void reset()
  {
    hideProgress();
    this.state = 0;
  }

  /** The "more" row: its text, then the row. */
  public final void setMoreText(int resId)
  {
    setSubtitle(resId);
  }

  public final void setLoadMoreText(int resId)
  {
    setSubtitle(resId);
  }

  public final void showMore()
  {
    showInfo();
  }

  public final void showLoadMore()
  {
    showInfo();
  }

  public final void showError(int resId)
  {
    showMessage(resId);
  }

  public final void showRetry()
  {
    showFailed();
  }

  public final void showNoNetwork()
  {
    showFailed();
  }

  public final void onNoNetwork()
  {
    showFailed();
  }

  public final void showNoMore(int resId)
  {
    showStatusText(resId);
  }

  /** No more pages: the footer goes away. */
  public final void showNoMore()
  {
    hideProgress();
  }

  /** Shows again the state the footer was last put in. */
  public final void onStateChanged()
  {
    // Example: after showLoading, state 4 reapplies the whole loading layout; after hideProgress,
    // state 1 hides the container; states 2, 3, 5 and 6 only make the container visible again;
    // state 0 changes nothing.
    switch (this.state)
    {
    case 1:
      this.container.setVisibility(View.GONE);
      break;
    case 4:
      showLoading();
      break;
    default:
      if (this.state != 0)
        this.container.setVisibility(View.VISIBLE);
      break;
    }
  }

  public final void show()
  {
    this.container.setVisibility(View.VISIBLE);
  }

  public final void hideLoading()
  {
    if (this.loadingView != null)
      this.loadingView.setVisibility(View.GONE);
  }

  public final void setLoadingText(int resId)
  {
    setTitle(resId);
  }

  public final void showMoreHint()
  {
    showInfo();
  }

  public final void showText(int resId)
  {
    showStatusText(resId);
  }
}
