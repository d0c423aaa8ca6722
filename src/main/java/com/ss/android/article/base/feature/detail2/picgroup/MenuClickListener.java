/*
 * Routes clicks from several detail-page views by view id. One id retries loading. One reports a
 * write_button slide event and opens the comment writer. One reports a preferences event and shows
 * the share options. One behaves as back. Any other id does nothing.
 */
package com.ss.android.article.base.feature.detail2.picgroup;

import android.view.View;

import com.ss.android.essay.criticism.R;

final class MenuClickListener
  implements View.OnClickListener
{
  private PicGroupDetailFragment presenter;

  MenuClickListener(PicGroupDetailFragment paramPicGroupDetailFragment)
  {
    this.presenter = paramPicGroupDetailFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    // The else-if chain means each click runs at most one branch.
    int i = paramView.getId();
    if (i == R.id.zw)
      this.presenter.onRetryLoad();
    else if (i == R.id.z8)
    {
      this.presenter.reportSlideEvent("write_button");
      // Pending message 17 is removed before the comment writer opens, so that queued work does not
      // run afterwards.
      this.presenter.uiHandler.removeMessages(17);
      this.presenter.openWriteCommentDialog();
    }
    else if (i == R.id.a0c)
    {
      this.presenter.reportSlideEvent("preferences");
      this.presenter.showShareOptions();
    }
    else if (i == R.id.a0b)
      this.presenter.onBackClicked();
  }
}
