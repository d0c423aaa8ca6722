/*
 * A click listener that ignores every click, since onClick has an empty body.
 */
package com.ss.android.newmedia.browser;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
  @Override
  public final void onClick(View paramView) {}
}
