/*
 * A long press on a picture page opens the save-picture dialog for the image URL of that page's
 * item.
 */
package com.ss.android.article.base.feature.detail2.picgroup.view;

import android.app.Activity;
import android.view.View;

import com.ss.android.article.base.feature.detail.model.SubItem;
import com.ss.android.article.base.feature.detail.view.SavePicDialog;
import com.ss.android.image.Image;

/**
 * 大图长按监听器
 */
final class PictureImageLongClickListener implements View.OnLongClickListener {

    private PictureDetailLayout.PictureAdapter holder;
    private int position;

    PictureImageLongClickListener(PictureDetailLayout.PictureAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        // The position is fixed at construction, but the item is looked up at press time.
        SubItem info = holder.getPageInfo(position);
        if (info != null && info.image != null) {
            // A missing item, image or converted Image, or an empty URL, skips the dialog. So does
            // a null or non-Activity context.
            Image image = android.support.a.a.AppHelpers.toImage(info.image);
            if (image != null) {
                PictureDetailLayout layout = this.holder.layout;
                String url = image.url;
                if (layout.context != null && !android.support.a.a.AppHelpers.isEmpty(url) && layout.context instanceof Activity) {
                    new SavePicDialog((Activity) layout.context, url).show();
                }
            }
        }
        // Handled in every case, so the long press never falls through to a click.
        return true;
    }
}
