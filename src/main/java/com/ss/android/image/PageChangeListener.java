/*
 * Reacts to page swipes in the image viewer by updating the counter and recording the new
 * position. When a valid earlier page exists, it looks up the page views bound to the old and new
 * items among the pager's attached children. The old page's image is zoomed back to scale 1, and
 * an animated GIF on the new page is reset and started again.
 */
package com.ss.android.image;

import android.support.v4.view.ViewPager;

import com.ss.android.image.model.ImageInfo;

import pl.droidsonroids.gif.GifDrawable;

final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private ImageViewerDialog dialog;

    PageChangeListener(ImageViewerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onPageSelected(int position) {
        if (dialog.viewPager != null) {
            dialog.updateCounter(position);
            int oldPosition = dialog.currentPosition;
            dialog.currentPosition = position;
            // Skipped on the first selection, when currentPosition is still -1, and when the old
            // index no longer fits the list, such as after onStop emptied it.
            if (oldPosition >= 0 && oldPosition < dialog.adapter.getCount()) {
                ImageInfo oldInfo = dialog.adapter.getItem(oldPosition);
                ImageInfo currentInfo = dialog.adapter.getItem(position);
                // Either item is null for an out-of-range index, and then neither page is touched.
                if (oldInfo == null || currentInfo == null) {
                    return;
                }
                int count = dialog.viewPager.getChildCount();
                ImageViewerDialog.ImageHolder oldHolder = null;
                ImageViewerDialog.ImageHolder currentHolder = null;
                // Only attached children are searched, so a page already removed by destroyItem is
                // not found and is left as is.
                for (int i = 0; i < count; ++i) {
                    Object tag = dialog.viewPager.getChildAt(i).getTag();
                    if (tag instanceof ImageViewerDialog.ImageHolder) {
                        ImageViewerDialog.ImageHolder holder = (ImageViewerDialog.ImageHolder) tag;
                        if (holder != null) {
                            // Reference comparison works because the adapter's items and the
                            // holders' info come from the same ImageInfo objects in the dialog's
                            // list.
                            if (holder.info == oldInfo) {
                                oldHolder = holder;
                            }
                            if (holder.info == currentInfo) {
                                currentHolder = holder;
                            }
                        }
                    }
                }
                if (oldHolder != null) {
                    // A page still loading has no drawable, so its zoom is left alone.
                    if (oldHolder.imageView.getDrawable() != null) {
                        oldHolder.imageView.zoomTo(1.0f, 300.0f);
                    }
                }
                if (currentHolder != null) {
                    if (currentHolder.imageView.getDrawable() != null) {
                        if (currentHolder.imageView.getDrawable() instanceof GifDrawable) {
                            // Errors from reset or start are swallowed, so a failing GIF cannot
                            // interrupt paging.
                            try {
                                ((GifDrawable) currentHolder.imageView.getDrawable()).reset();
                                ((GifDrawable) currentHolder.imageView.getDrawable()).start();
                            } catch (Throwable e) {
                                // do nothing
                            }
                        }
                    }
                }
            }
        }
    }
}
