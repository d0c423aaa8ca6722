package com.ss.android.wenda.answer.detail2;

import android.content.DialogInterface;

/**
 * Positive button of the "show images?" prompt: images are shown from now on (image mode 0).
 */
final class ShowImagesClickListener implements DialogInterface.OnClickListener {
    private AnswerDetailFragment fragment;

    ShowImagesClickListener(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Changes the shared app config rather than this page. The button index is not checked, so
        // any button given this listener sets it.
        fragment.appConfig.setImageMode(0);
        fragment.logDetailClick("show_image_always");
    }
}
