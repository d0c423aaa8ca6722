/*
 * Forwards clicks on the album card's root view to AlbumCardView.onAlbumClick, which logs the
 * click and opens the album dialog.
 */
package com.ss.android.article.base.feature.detail.presenter;

import android.view.View;

final class AlbumClickListener implements View.OnClickListener {
    private AlbumCardView albumView;

    AlbumClickListener(AlbumCardView albumView) {
        this.albumView = albumView;
    }

    @Override
    public final void onClick(View v) {
        this.albumView.onAlbumClick(v);
    }
}
