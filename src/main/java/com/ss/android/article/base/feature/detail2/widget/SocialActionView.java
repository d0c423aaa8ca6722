/*
 * Relative layout with like, admire and report actions plus a row of user avatars. The constructor
 * inflates R.layout.bb, sets up the DiggLayout for the current night mode and adds a touch
 * listener to the admire button; callers supply click handling through the setOn...ClickListener
 * methods. Avatars come either from image URIs in setAdmireUserAvatars or from FeedUser entries in
 * setRewardUserAvatars. Both record the list size in avatarCount and show or hide avatarsView to
 * match. Neither removes avatars already in avatarsContainer, so a second call adds another set
 * after the first.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.ss.android.article.base.feature.update.model.FeedUser;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.base.ui.TapFeedbackImageView;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.essay.criticism.R;
import com.ss.android.theme.NightModeHelper;

import java.util.List;

public final class SocialActionView extends RelativeLayout
{
  /**
   * Last value passed to setAdmireNum; it is read back only through getAdmireNum.
   */
  private int admireNum;
  /**
   * Size of the last list passed to either avatar setter. Null FeedUser entries are counted too,
   * so this can be larger than the number of views added.
   */
  public int avatarCount;
  public TextView reportButton;
  public DiggLayout likeButton;
  public TextView admireCountView;
  public TextView admireButton;
  public View admireDivider;
  public LinearLayout avatarsContainer;
  public View avatarsView;

  public SocialActionView(Context paramContext)
  {
    super(paramContext);
    LayoutInflater.from(getContext()).inflate(R.layout.bb, this);
    this.admireButton = ((TextView)findViewById(R.id.mk));
    this.reportButton = ((TextView)findViewById(R.id.mm));
    this.likeButton = ((DiggLayout)findViewById(R.id.ml));
    this.likeButton.setTextColorRes(R.color.ua);
    DiggLayout localDiggLayout = this.likeButton;
    boolean bool = NightModeHelper.isNightMode();
    // The flag is stored on the DiggLayout before setResIds so that its animation view gets the
    // resource pair for the current mode; invalidate() then redraws with it.
    localDiggLayout.nightMode = bool;
    localDiggLayout.animationView.setResIds(R.drawable.kp, R.drawable.ko, localDiggLayout.nightMode);
    localDiggLayout.invalidate();
    this.admireDivider = findViewById(R.id.p);
    this.avatarsView = findViewById(R.id.mn);
    this.avatarsContainer = ((LinearLayout)findViewById(R.id.mo));
    this.admireCountView = ((TextView)findViewById(R.id.mp));
    // The admire button's click listener is set separately, through setOnAdmireClickListener.
    this.admireButton.setOnTouchListener(new TouchAlphaListener(this));
  }

  public final View createAvatarView(FeedUser paramFeedUser)
  {
    // Inflated with the container as parent but not attached, so the layout params come from
    // avatarsContainer and the caller decides where to add the view.
    View localView = LayoutInflater.from(getContext()).inflate(R.layout.fc, this.avatarsContainer, false);
    ((NightModeAsyncImageView)localView.findViewById(R.id.a1e)).setUrl(paramFeedUser.avatarUrl);
    int i;
    // 0 is View.VISIBLE and 4 is View.INVISIBLE, so for unverified users the badge keeps its space
    // but is not shown.
    if (paramFeedUser.verified)
      i = 0;
    else
      i = 4;
    ((ImageView)localView.findViewById(R.id.a1g)).setVisibility(i);
    return localView;
  }

  public final int getAdmireNum()
  {
    return this.admireNum;
  }

  public final int getAvatarCount()
  {
    return this.avatarCount;
  }

  /**
   * The button and its divider change together, and the visibility check avoids redundant calls
   * when the state already matches. Hiding uses GONE so that the row closes the gap.
   */
  public final void setAdmireButtonVisible(boolean paramBoolean)
  {
    if (paramBoolean)
    {
      if (this.admireButton.getVisibility() != View.VISIBLE)
      {
        this.admireButton.setVisibility(View.VISIBLE);
        this.admireDivider.setVisibility(View.VISIBLE);
      }
    }
    else if (this.admireButton.getVisibility() == View.VISIBLE)
    {
      this.admireButton.setVisibility(View.GONE);
      this.admireDivider.setVisibility(View.GONE);
    }
  }

  public final void setAdmireNum(int paramInt)
  {
    this.admireNum = paramInt;
    // The count is formatted into string R.string.dk as its only argument.
    this.admireCountView.setText(getResources().getString(R.string.dk, new Object[] { Integer.valueOf(paramInt) }));
  }

  public final void setAdmireUserAvatars(List<Uri> paramList)
  {
    // paramList must not be null. An empty list adds nothing and hides avatarsView if it is
    // visible.
    this.avatarCount = paramList.size();
    if (this.avatarCount > 0)
    {
      if (this.avatarsView.getVisibility() != View.VISIBLE)
        this.avatarsView.setVisibility(View.VISIBLE);
      for (int i = 0; i < paramList.size(); i++)
      {
        LinearLayout localLinearLayout = this.avatarsContainer;
        Uri localUri = paramList.get(i);
        NightModeAsyncImageView localNightModeAsyncImageView = new NightModeAsyncImageView(getContext());
        RoundingParams localRoundingParams = new RoundingParams();
        localRoundingParams.setRoundAsCircle(true);
        // k is a 1 dp border width in pixels; it is also added to the avatar size below.
        int k = (int)UIUtils.dip2Px(getContext(), 1.0F);
        localRoundingParams.setBorder(getResources().getColor(R.color.b1), k);
        localNightModeAsyncImageView.getHierarchy().setRoundingParams(localRoundingParams);
        localNightModeAsyncImageView.setPlaceHolderImage(R.drawable.jk);
        localNightModeAsyncImageView.setImageURI(localUri);
        // j is 4 dp in pixels (unit 1 is TypedValue.COMPLEX_UNIT_DIP). Each avatar after the first
        // gets a left margin of -j so the circles overlap. Example: at density 2, k is 2, j is 8,
        // and each later avatar shifts 8 px left over its neighbour.
        int j = (int)TypedValue.applyDimension(1, 4.0F, getResources().getDisplayMetrics());
        // The square side m is dimension z plus the border width k.
        int m = k + getResources().getDimensionPixelSize(R.dimen.z);
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(m, m);
        if (i > 0)
          localLayoutParams.leftMargin = (-j);
        localNightModeAsyncImageView.setLayoutParams(localLayoutParams);
        localLinearLayout.addView(localNightModeAsyncImageView);
      }
    }
    else if (this.avatarsView.getVisibility() == View.VISIBLE)
    {
      this.avatarsView.setVisibility(View.GONE);
    }
  }

  public final void setDiggAnimationView(TapFeedbackImageView paramTapFeedbackImageView)
  {
    // A null argument or a missing likeButton makes this call do nothing.
    if ((paramTapFeedbackImageView == null) || (this.likeButton == null))
      return;
    this.likeButton.setDiggAnimationView(paramTapFeedbackImageView);
  }

  public final void setLikeNum(int paramInt)
  {
    // Zero or a negative count shows string R.string.du instead of a number.
    if (paramInt <= 0)
    {
      this.likeButton.setText(R.string.du);
      return;
    }
    this.likeButton.setText(String.valueOf(paramInt));
  }

  public final void setLiked(boolean paramBoolean)
  {
    this.likeButton.setSelected(paramBoolean);
  }

  public final void setOnAdmireClickListener(View.OnClickListener paramOnClickListener)
  {
    this.admireButton.setOnClickListener(paramOnClickListener);
  }

  public final void setOnAvatarClickListener(View.OnClickListener paramOnClickListener)
  {
    this.avatarsView.setOnClickListener(paramOnClickListener);
  }

  public final void setOnLikeClickListener(View.OnClickListener paramOnClickListener)
  {
    this.likeButton.setOnClickListener(paramOnClickListener);
  }

  public final void setOnReportClickListener(View.OnClickListener paramOnClickListener)
  {
    this.reportButton.setOnClickListener(paramOnClickListener);
  }

  /**
   * Each non-null FeedUser becomes a view built by createAvatarView; null entries are skipped but
   * still counted in avatarCount.
   */
  public final void setRewardUserAvatars(List<FeedUser> paramList)
  {
    this.avatarCount = paramList.size();
    if (this.avatarCount > 0)
    {
      if (this.avatarsView.getVisibility() != View.VISIBLE)
        this.avatarsView.setVisibility(View.VISIBLE);
      for (int i = 0; i < paramList.size(); i++)
      {
        FeedUser localFeedUser = paramList.get(i);
        if (localFeedUser != null)
          this.avatarsContainer.addView(createAvatarView(localFeedUser));
      }
    }
    else if (this.avatarsView.getVisibility() == View.VISIBLE)
    {
      this.avatarsView.setVisibility(View.GONE);
    }
  }
}
