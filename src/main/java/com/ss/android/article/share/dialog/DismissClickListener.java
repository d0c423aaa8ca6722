/*
 * Cancel-button click handler that asks its ShareDialog to dismiss, which it does only while the
 * activity is alive.
 */
package com.ss.android.article.share.dialog;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
  private ShareDialog dialog;

  DismissClickListener(ShareDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    this.dialog.dismissIfShowing();
  }
}
