/*
 * A LinearLayout that shows an image, a text line, a sub-text line and an action button for empty
 * or error states. Callers set its content with setImgOption, setTextOption and setButtonOption,
 * passing the small option objects. show() then restyles the button and makes the overlay visible.
 * refresh, updateTheme and refreshTheme also just restyle the button through styleButton, while
 * stop and onStop only clear the image's animation.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.essay.criticism.R;
import com.ss.android.theme.NightModeHelper;

public final class LoadingOverlay
  extends LinearLayout
{
  private View rootView;
  private ImageView imageView;
  private TextView textView;
  private TextView subTextView;
  public TextView actionButton;
  private int imageResId;
  
  /**
   * Inflating with this as root attaches the layout as children; the casts require those ids to be
   * an ImageView and TextViews in that layout.
   */
  public LoadingOverlay(Context paramContext)
  {
    super(paramContext);
    this.rootView = LayoutInflater.from(paramContext).inflate(R.layout.e_, this);
    this.imageView = ((ImageView)this.rootView.findViewById(R.id.zt));
    this.textView = ((TextView)this.rootView.findViewById(R.id.zu));
    this.subTextView = ((TextView)this.rootView.findViewById(R.id.zv));
    this.actionButton = ((TextView)this.rootView.findViewById(R.id.zw));
  }
  
  public final void clearImageBackground()
  {
    // Resource id 0 removes the image's background.
    this.imageView.setBackgroundResource(0);
  }
  
  public final void setButtonOption(ButtonConfig paramButtonConfig)
  {
    // A null config hides the button; a config without a ButtonOption leaves the button as it was.
    if (paramButtonConfig == null)
    {
      this.actionButton.setVisibility(View.GONE);
    }
    else
    {
      ButtonOption localButtonOption = paramButtonConfig.button;
      if (localButtonOption != null)
      {
        this.actionButton.setOnClickListener(localButtonOption.clickListener);
        this.actionButton.setText(localButtonOption.text);
        this.actionButton.setVisibility(View.VISIBLE);
        // The -1 default from ButtonConfig keeps the layout's margin; the cast requires the
        // button's parent to be a LinearLayout.
        if (paramButtonConfig.topMargin >= 0)
        {
          LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)this.actionButton.getLayoutParams();
          localLayoutParams.topMargin = paramButtonConfig.topMargin;
          this.actionButton.setLayoutParams(localLayoutParams);
        }
      }
    }
  }
  
  public final void setImgOption(NoDataViewImages paramNoDataViewImages)
  {
    if (paramNoDataViewImages == null) {
      return;
    }
    switch (paramNoDataViewImages.type)
    {
      case NOT_NETWORK:
        this.imageResId = R.drawable.e6;
        break;
      case DELETE_ARTICLE:
        this.imageResId = R.drawable.e3;
        break;
      case NOT_FAVORITE:
        this.imageResId = R.drawable.e4;
        break;
      case NOT_FOUND:
        this.imageResId = R.drawable.e5;
        break;
      // An unmatched type keeps the last chosen id, which is 0 if no type ever matched.
      default:
        break;
    }
    this.imageView.setImageResource(this.imageResId);
    LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)this.imageView.getLayoutParams();
    // A marginTop of 0 or more replaces all four margins, setting left, right and bottom to 0; the
    // -1 default keeps them.
    if (paramNoDataViewImages.marginTop >= 0) {
      localLayoutParams.setMargins(0, paramNoDataViewImages.marginTop, 0, 0);
    }
    // The size is applied only when both sides are positive, so the -1 defaults keep the layout
    // size.
    if ((paramNoDataViewImages.height > 0) && (paramNoDataViewImages.width > 0))
    {
      localLayoutParams.height = paramNoDataViewImages.height;
      localLayoutParams.width = paramNoDataViewImages.width;
    }
    this.imageView.setLayoutParams(localLayoutParams);
  }
  
  public final void setTextOption(NoDataViewTexts paramNoDataViewTexts)
  {
    if (paramNoDataViewTexts == null) {
      return;
    }
    // A null or empty text sets the line to GONE.
    if (!TextUtils.isEmpty(paramNoDataViewTexts.text))
    {
      this.textView.setText(paramNoDataViewTexts.text);
      this.textView.setVisibility(View.VISIBLE);
    }
    else
    {
      this.textView.setVisibility(View.GONE);
    }
    if (!TextUtils.isEmpty(null))
    {
      this.subTextView.setText(null);
      this.subTextView.setVisibility(View.VISIBLE);
    }
    else
    {
      this.subTextView.setVisibility(View.GONE);
    }
  }
  
  public final void refresh()
  {
    styleButton();
  }

  public final void updateTheme()
  {
    styleButton();
  }

  public final void refreshTheme()
  {
    styleButton();
  }

  /** Makes the overlay visible with the current image, texts and a freshly styled button. */
  public final void show()
  {
    styleButton();
    setVisibility(VISIBLE);
  }

  /** Shows the overlay in the state its options were last set to. */
  public final void showDefaultState()
  {
    show();
  }

  /** Stops any animation running on the image. */
  public final void stopAnimation()
  {
    if (this.imageView != null) {
      this.imageView.clearAnimation();
    }
  }

  public final void stop()
  {
    stopAnimation();
  }

  /** The host stops: animations end so nothing runs while hidden. */
  public final void onStop()
  {
    stopAnimation();
  }

  /**
   * Sets the button's text color state list and its background drawable; nothing happens when the
   * button is null.
   */
  public final void styleButton()
  {
    if (this.actionButton == null) {
      return;
    }
    TextView localTextView = this.actionButton;
    Resources resources = getResources();
    NightModeHelper.isNightMode();
    localTextView.setTextColor(resources.getColorStateList(R.color.ul));
    localTextView = this.actionButton;
    NightModeHelper.isNightMode();
    UIUtils.setBackgroundResource(localTextView, R.drawable.be);
  }
}
