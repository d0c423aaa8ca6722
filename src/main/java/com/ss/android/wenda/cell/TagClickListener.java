/*
 * Opens a concern tag's schema when the tag is clicked. The schema is passed through UrlHelper and
 * opened with the tag layout's context. QuestionHeaderBinder creates one listener per tag.
 */
package com.ss.android.wenda.cell;

import android.view.View;

import com.ss.android.article.base.feature.detail2.widget.tagview.TagLayout;
import com.ss.android.newmedia.browser.UrlHelper;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.wenda.model.ConcernTag;

final class TagClickListener implements View.OnClickListener {
  private ConcernTag tag;
  private TagLayout tagLayout;

  TagClickListener(ConcernTag tag, TagLayout tagLayout) {
    this.tag = tag;
    this.tagLayout = tagLayout;
  }

  @Override
  public final void onClick(View paramView) {
    String str = UrlHelper.processUrl(tag.mSchema);
    UrlOpener.open(tagLayout.getContext(), str);
  }
}
