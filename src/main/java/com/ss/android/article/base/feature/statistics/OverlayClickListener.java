/*
 * Click listener for the overlay's play button that forwards each click to the overlay's
 * OverlayCallback, which is EmbeddedAdView's onPlayToggle when that player created the overlay.
 */
package com.ss.android.article.base.feature.statistics;

import android.view.View;

final class OverlayClickListener implements View.OnClickListener {
    private PlayerOverlay overlay;
    
    OverlayClickListener(PlayerOverlay overlay) {
        this.overlay = overlay;
    }
    
    @Override
    public final void onClick(View view) {        
        overlay.callback.onPlayToggle();
    }
}
