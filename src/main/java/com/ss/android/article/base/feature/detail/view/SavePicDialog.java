/*
 * Dialog offering to save one image, given either as an ImageInfo or as a bare URI. onCreate
 * inflates a two-button layout and wires the save button to SavePicClickListener and the cancel
 * button to DismissClickListener. It then sizes and places the window from the display size.
 * imageInfo, imageDownloader and imageUri are package-visible, and SavePicTask reads them on its
 * background thread, possibly after the dialog has been dismissed.
 */
package com.ss.android.article.base.feature.detail.view;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.display.DisplaySizeUtils;
import com.ss.android.article.base.ui.SafeActivityDialog;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.ImageCache;
import com.ss.android.image.model.ImageInfo;

public final class SavePicDialog extends SafeActivityDialog {
    ImageInfo imageInfo;
    ImageCache imageDownloader;
    /**
     * The URI to save: copied from imageInfo.mUri when the first constructor gets a non-null
     * ImageInfo, or passed directly to the second constructor, where imageInfo stays null.
     */
    String imageUri;
    private TextView dismissButton;
    private TextView savePicButton;
    private Resources resources;

    public SavePicDialog(Activity context, ImageInfo imageInfo) {
        super(context);
        this.resources = context.getResources();
        this.imageInfo = imageInfo;
        this.imageDownloader = new ImageCache(context);
        if (imageInfo != null) {
            this.imageUri = imageInfo.mUri;
        }
    }

    public SavePicDialog(Activity context, String imageUri) {
        super(context);
        this.resources = context.getResources();
        this.imageUri = imageUri;
        this.imageDownloader = new ImageCache(context);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        getWindow().requestFeature(1);
        View view = LayoutInflater.from(this.activity).inflate(R.layout.save_pic_dialog, null);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        this.savePicButton = (TextView) view.findViewById(R.id.save_pic);
        this.savePicButton.setOnClickListener(new SavePicClickListener(this));
        this.dismissButton = (TextView) view.findViewById(R.id.cancel);
        this.dismissButton.setOnClickListener(new DismissClickListener(this));
        int maxWidth = this.resources.getDimensionPixelSize(R.dimen.save_pic_dialog_width);
        int maxHeight = this.resources.getDimensionPixelSize(R.dimen.save_pic_dialog_height);
        Window window = getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        Point displaySize = new Point();
        DisplaySizeUtils.getDisplaySize(display, displaySize);
        // Centered on large screens, otherwise full width at the bottom.
        if (displaySize.x <= maxWidth || displaySize.y <= maxHeight || !UiUtils.isLargeEnough(this.activity, displaySize.x, displaySize.y)) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        } else {
            window.setLayout(maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
        // 80 is the value of Gravity.BOTTOM, so only the full-width bottom layout gets this window
        // animation.
        if (window.getAttributes().gravity == 80) {
            window.setWindowAnimations(R.style.bottom_dialog_animation);
        }
    }
}
