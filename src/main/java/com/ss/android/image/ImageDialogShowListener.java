/*
 * Runs each time the viewer dialog is shown. It reloads the adapter from the dialog's image list
 * and jumps to the position stored by setImages. It then refreshes the counter and shows the
 * download button only when at least one image exists.
 */
package com.ss.android.image;

import android.content.DialogInterface;
import android.view.View;

final class ImageDialogShowListener implements DialogInterface.OnShowListener {

    private ImageViewerDialog dialog;

    ImageDialogShowListener(ImageViewerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        if (dialog.viewPager != null) {
            // Emptying and notifying first makes getItemPosition report every old page as gone, so
            // pages are rebuilt from the new list and none keep stale content.
            dialog.adapter.setItems(null);
            dialog.adapter.notifyDataSetChanged();
            dialog.adapter.setItems(dialog.images);
            dialog.adapter.notifyDataSetChanged();
            int count = dialog.adapter.getCount();
            if (dialog.pendingPosition >= 0 && dialog.pendingPosition < count) {
                dialog.viewPager.setCurrentItem(dialog.pendingPosition, false);
            }
            dialog.updateCounter(dialog.viewPager.getCurrentItem());
            // Reset to -1 so a later show without setImages keeps the current page; an
            // out-of-range value, such as 5 with 3 images, was simply ignored above.
            dialog.pendingPosition = -1;
            if (count > 0) {
                dialog.downloadButton.setVisibility(View.VISIBLE);
            } else {
                dialog.downloadButton.setVisibility(View.GONE);
            }
        }
    }
}
