/*
 * Covers a detail page with either a loading animation or a no-network error panel that carries a
 * retry button, and switches between the two. The loading view comes from the inflated layout,
 * while the error panel is built in code and then centred at its natural size. showLoading and
 * showError each make this container visible, show one child, hide the other, and start or stop
 * the animation; hideAll hides the whole container. Touches are consumed in every state, so
 * content below stays inert while either child shows.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.ui.LoadingFlashView;
import com.ss.android.article.base.ui.LoadingOverlay;
import com.ss.android.article.base.ui.ButtonConfig;
import com.ss.android.article.base.ui.ButtonOption;
import com.ss.android.article.base.ui.NoDataViewFactory$ImgType;
import com.ss.android.article.base.ui.NoDataViewImages;
import com.ss.android.article.base.ui.NoDataViewTexts;
import com.ss.android.essay.criticism.R;

public class DetailErrorView extends FrameLayout
{
  public LoadingOverlay errorView;
  View.OnClickListener retryClickListener;
  /**
   * Handed to the error panel's button in initViews, so each constructor creates it before calling
   * initViews.
   */
  private View.OnClickListener retryListener;
  public LoadingFlashView loadingView;

  public DetailErrorView(Context context)
  {
    super(context);
    this.retryListener = new RetryClickListener(this);
    initViews();
  }

  public DetailErrorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.retryListener = new RetryClickListener(this);
    initViews();
  }

  @TargetApi(11)
  public DetailErrorView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.retryListener = new RetryClickListener(this);
    initViews();
  }

  private void initViews() {
    LayoutInflater.from(getContext()).inflate(R.layout.ap, this);
    this.loadingView = ((LoadingFlashView)findViewById(R.id.jh));
    // The panel gets the no-network image, a message string and one button labelled from a string
    // resource and wired to retryListener. The cast on the next line expects the panel to already
    // carry FrameLayout parameters, that is, to be a child of this layout.
    this.errorView = android.support.a.a.AppHelpers.createNoDataOverlay(getContext(), this, NoDataViewImages.create(NoDataViewFactory$ImgType.NOT_NETWORK), NoDataViewTexts.create(getContext().getString(R.string.k5)), ButtonConfig.create(new ButtonOption(getContext().getString(R.string.iq), this.retryListener)));
    // The parameters are changed in place with no setLayoutParams call; this runs inside the
    // constructor, before any measure pass, so the first layout uses them.
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.errorView.getLayoutParams();
    // With WRAP_CONTENT and gravity CENTER the overlay is centered at its natural size.
    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    layoutParams.gravity = Gravity.CENTER;
  }

  public final void showLoading()
  {
    if (getVisibility() != View.VISIBLE) {
      setVisibility(View.VISIBLE);
    }

    // Tinting happens only on the hidden-to-visible change: hideAll leaves the loading view
    // VISIBLE, so a later showLoading keeps the old tint even if the night mode setting has
    // changed meanwhile.
    if (this.loadingView.getVisibility() != View.VISIBLE) {
      this.loadingView.setVisibility(View.VISIBLE);

      AppSettings2.getInstance();
      boolean nightMode = AppSettings2.isNightMode();
      LoadingFlashView flashView;
      if (nightMode) {
        flashView = this.loadingView;
        // SRC_ATOP draws the colour only over the dots' opaque pixels, so each dot keeps its shape
        // and takes the night colour; day mode clears all four filters instead.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(flashView.getResources().getColor(R.color.kl), PorterDuff.Mode.SRC_ATOP);
        flashView.dot1.setColorFilter(filter);
        flashView.dot2.setColorFilter(filter);
        flashView.dot3.setColorFilter(filter);
        flashView.dot4.setColorFilter(filter);
      }
      else {
        flashView = this.loadingView;
        flashView.dot1.setColorFilter(null);
        flashView.dot2.setColorFilter(null);
        flashView.dot3.setColorFilter(null);
        flashView.dot4.setColorFilter(null);
      }
    }

    if (this.errorView.getVisibility() == View.VISIBLE) {
      this.errorView.setVisibility(View.GONE);
    }

    this.loadingView.startAnimation();
  }

  public final void showError(boolean customStyle)
  {
    if (getVisibility() != View.VISIBLE)
      setVisibility(View.VISIBLE);
    if (loadingView.getVisibility() == View.VISIBLE)
      loadingView.setVisibility(View.GONE);
    // Styling is applied only when the panel turns visible, so a second showError with a different
    // flag while the panel is already up changes nothing.
    if (this.errorView.getVisibility() != View.VISIBLE) {
      this.errorView.setVisibility(View.VISIBLE);
      if (customStyle) {
        ColorStateList textColors = getResources().getColorStateList(R.color.um);
        LoadingOverlay overlay = this.errorView;
        // Any exception while restyling the button is caught and ignored, leaving the button in
        // whatever state it had reached.
        try {
          overlay.actionButton.setTextColor(textColors);
          UIUtils.setViewBackground(overlay.actionButton, R.drawable.bf);
        } catch (Exception e) {
        }
      }
      else
      {
        this.errorView.showDefaultState();
      }
    }

    this.loadingView.stopAnimation();
  }

  public final void hideAll() {
    setVisibility(View.GONE);
    this.loadingView.stopAnimation();
  }

  // Consumes every touch so nothing below receives it
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    super.onTouchEvent(event);
    return true;
  }

  public void setOnRetryClickListener(View.OnClickListener listener) {
    this.retryClickListener = listener;
  }
}
