/*
 * Click listener that forwards each click to the dismiss() method of the BaseViewHolder given to
 * its constructor.
 */
package com.ss.android.newmedia.browser;

import android.view.View;

final class DismissClickListener implements android.view.View.OnClickListener
{

    DismissClickListener(BaseViewHolder baseviewholder)
    {
        dismissible = baseviewholder;
    }

    public final void onClick(View view)
    {
        dismissible.dismiss();
    }

    private BaseViewHolder dismissible;
}
