/*
 * Footer holder tied to one BasePageListFragment; its load-more action asks that fragment's data
 * loader for the next page.
 */
package com.ss.android.topic.pagelist;

import android.view.View;

import com.ss.android.newmedia.browser.BaseViewHolder;

final class FooterHolder extends BaseViewHolder
{
  private BasePageListFragment fragment;

  FooterHolder(BasePageListFragment fragment, View view)
  {
    super(view);
    this.fragment = fragment;
  }

  @Override
  protected final void onLoadMore()
  {
    this.fragment.dataLoader.load();
  }
}
