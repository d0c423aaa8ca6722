/*
 * A long press on a picture opens the save-picture dialog for the ImageInfo given at construction.
 */
package com.ss.android.article.base.feature.detail2.picgroup.view;

import android.app.Activity;
import android.view.View;

import com.ss.android.article.base.feature.detail.view.SavePicDialog;
import com.ss.android.image.model.ImageInfo;

final class ImageInfoLongClickListener implements View.OnLongClickListener {

    private PictureDetailLayout.PictureAdapter holder;
    private ImageInfo info;

    ImageInfoLongClickListener(PictureDetailLayout.PictureAdapter holder, ImageInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public final boolean onLongClick(View view) {
        PictureDetailLayout layout = this.holder.layout;
        ImageInfo imageInfo = this.info;
        // The dialog needs an Activity. A null context, a non-Activity context or missing image
        // info opens nothing.
        if (layout.context != null && imageInfo != null && layout.context instanceof Activity) {
            new SavePicDialog((Activity) layout.context, imageInfo).show();
        }
        // Reports the press as handled in every case, so no click follows it.
        return true;
    }
}
