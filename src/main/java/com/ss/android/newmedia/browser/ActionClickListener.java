/*
 * Forwards clicks on the holder's action button to its onActionClick, which by default calls
 * onLoadMore.
 */
package com.ss.android.newmedia.browser;

import android.view.View;

final class ActionClickListener
  implements View.OnClickListener
{
  private BaseViewHolder owner;

  ActionClickListener(BaseViewHolder paramBaseViewHolder)
  {
    this.owner = paramBaseViewHolder;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.owner.onActionClick();
  }
}
