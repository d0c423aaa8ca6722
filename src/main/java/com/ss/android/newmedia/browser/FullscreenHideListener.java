/*
 * Lets the back action on a fullscreen video frame close the custom view through the owning
 * BrowserFragment's chrome client.
 */
package com.ss.android.newmedia.browser;

import com.ss.android.common.ui.view.FullscreenVideoFrame;

final class FullscreenHideListener implements FullscreenVideoFrame.OnBackListener {
  private BrowserFragment owner;
  
  FullscreenHideListener(BrowserFragment paramBrowserFragment) {
    this.owner = paramBrowserFragment;
  }
  
  @Override
  public final void onBack() {
    // chromeClient is read on each back press and may be null, in which case nothing happens.
    if (this.owner.chromeClient != null)
      this.owner.chromeClient.onHideCustomView(); 
  }
}
