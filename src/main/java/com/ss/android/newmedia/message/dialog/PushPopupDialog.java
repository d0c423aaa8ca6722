/*
 * Shows a push popup with no title bar. It holds the title text, an optional image loaded from a
 * URL, and close and action buttons. The title and imageUrl are read once in onCreate, so set them
 * before showing. setInfo attaches the context, message and intent, and the click listeners get
 * the dialog itself.
 */
package com.ss.android.newmedia.message.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ss.android.essay.criticism.R;
import com.ss.android.image.AsyncImageView;

public final class PushPopupDialog extends Dialog {    
    public String title;
    public String imageUrl;
    
    protected DialogInfo info;
    
    public PushPopupDialog(Context context) {
        super(context);
    }
    
    public final void setInfo(DialogInfo info) {
        this.info = info;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.n);
        TextView messageView = (TextView) findViewById(R.id.de);
        TextView actionView = (TextView) findViewById(R.id.en);
        View confirmButton = findViewById(R.id.et);
        // The action text gets a vector drawable as its left compound drawable.
        actionView.setCompoundDrawablesWithIntrinsicBounds(android.support.a.a.VectorDrawableWrapper.create(getContext().getResources(), R.drawable.e8, null), null, null, null);
        messageView.setText(title);
        AsyncImageView view = (AsyncImageView) findViewById(R.id.w);
        // With no image URL, the image view is removed from layout and the text takes one top
        // padding dimension. Otherwise the image is shown, loaded from the URL, and the text uses
        // the other padding.
        if (TextUtils.isEmpty(imageUrl)) {
            messageView.setPadding(0, getContext().getResources().getDimensionPixelOffset(R.dimen.d0), 0, 0);
            view.setVisibility(View.GONE);
        } else {
            messageView.setPadding(0, getContext().getResources().getDimensionPixelOffset(R.dimen.cz), 0, 0);
            view.setVisibility(View.VISIBLE);
            view.setUrl(imageUrl);
        }
        View cancelButton = findViewById(R.id.eo);
        View noConfirmButton = findViewById(R.id.ep);
        cancelButton.setOnClickListener(new PushPopupCloseClickListener(this));
        confirmButton.setOnClickListener(new PushPopupActionClickListener(this));
    }
}
