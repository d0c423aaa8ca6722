/*
 * Closes the image viewer dialog on any click, and one instance is shared by every page and its
 * zoomable image.
 */
package com.ss.android.image;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    private ImageViewerDialog dialog;

    DismissClickListener(ImageViewerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
