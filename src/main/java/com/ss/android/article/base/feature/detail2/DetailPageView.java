package com.ss.android.article.base.feature.detail2;

import com.bytedance.common.utility.collection.MessageHandler;
import com.ss.android.action.comment.dialog.WriteCommentDialog;
import com.ss.android.article.base.feature.detail.presenter.DetailActionPresenter;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail2.widget.WidgetEventListener;

/**
 * Full detail page contract, combining handler messages, comment events, detail loading and widget
 * events.
 */
public abstract interface DetailPageView extends MessageHandler.HandlerCallback, WriteCommentDialog.OnCommentSentListener, DetailActionPresenter.ItemProvider, DetailLoader.DetailLoadListener, DetailView, WidgetEventListener
{
  /**
   * Called once the page content is ready.
   */
  public abstract void onPageReady();

  public abstract boolean isVisible();

  /** The favourite button was pressed while this page shows; a page that keeps no favourite state does nothing. */
  default void onFavoriteClick() {
  }
}
