package com.ss.android.newmedia.browser;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ss.android.essay.criticism.R;

/**
 * Drives one status panel through the states held in state: 1 hidden, 2 message, 3 info, 5 status
 * text, 6 failed.
 */
public abstract class BaseViewHolder
{
  public int state = 0;
  public View container;
  public View actionLayout;
  public TextView titleText;
  public Button actionButton;
  public View progressLayout;
  public TextView subtitleText;
  private View loadingView;
  public final View extraView;
  public final View bottomView;
  private boolean bound;

  /**
   * Views are looked up once. actionButton and subtitleText get listeners here, so both must exist
   * in the layout.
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
  }

  public abstract void onActionClick();

  /**
   * Unlike showFailed, this always reapplies, even when already in state 2.
   */
  public final void showMessage(int paramInt)
  {
    this.state = 2;
    this.titleText.setText(paramInt);
    this.container.setVisibility(0);
    this.subtitleText.setVisibility(8);
    this.progressLayout.setVisibility(0);
    this.actionLayout.setVisibility(8);
    this.actionButton.setVisibility(0);
    restoreViews();
  }

  public void showFailed()
  {
    // Repeated calls in the same state are skipped, so the title is not reset. hideProgress and
    // showInfo behave the same way.
    if (this.state != 6)
    {
      this.state = 6;
      this.container.setVisibility(0);
      this.subtitleText.setVisibility(8);
      this.progressLayout.setVisibility(0);
      this.actionLayout.setVisibility(0);
      this.actionButton.setVisibility(8);
      this.titleText.setText(R.string.oi);
      restoreViews();
    }
  }

  public final void setSubtitle(int paramInt)
  {
    this.subtitleText.setText(paramInt);
  }

  public final void showStatusText(int paramInt)
  {
    String str = this.container.getContext().getString(paramInt);
    this.state = 5;
    this.container.setVisibility(0);
    this.subtitleText.setVisibility(8);
    this.progressLayout.setVisibility(0);
    this.actionLayout.setVisibility(8);
    this.actionButton.setVisibility(8);
    this.titleText.setText(str);
    restoreViews();
  }

  public final void hideProgress()
  {
    if (this.state != 1)
    {
      this.state = 1;
      this.container.setVisibility(8);
    }
  }

  public final void setTitle(int paramInt)
  {
    if (this.bound)
      this.titleText.setText(paramInt);
  }

  /**
   * Hides the loading view and shows the extra and bottom views, each only if present in the
   * layout.
   */
  public final void restoreViews()
  {
    if (this.loadingView != null)
      this.loadingView.setVisibility(8);
    if (this.extraView != null)
      this.extraView.setVisibility(0);
    if (this.bottomView != null)
      this.bottomView.setVisibility(0);
  }

  public final void showInfo()
  {
    if (this.state != 3)
    {
      this.state = 3;
      this.container.setVisibility(0);
      this.subtitleText.setVisibility(0);
      this.progressLayout.setVisibility(8);
      restoreViews();
    }
  }

  /**
   * Leaves state unchanged, so a later showInfo or showFailed in the current state is skipped.
   */
  public final void hideActions()
  {
    this.subtitleText.setVisibility(8);
    this.progressLayout.setVisibility(8);
    this.actionLayout.setVisibility(8);
    this.actionButton.setVisibility(8);
  }
}
