/*
 * Forwards every click on the view it is attached to into onClickAd of the AdButtonLayout given at
 * construction.
 */
package com.ss.android.article.base.ui;

import android.view.View;

final class AdButtonLayoutClickListener implements View.OnClickListener{

    private AdButtonLayout adButtonLayout;

    AdButtonLayoutClickListener(AdButtonLayout adButtonLayout) {
        this.adButtonLayout = adButtonLayout;
    }

    @Override
    public final void onClick(View v) {
        adButtonLayout.onClickAd();
    }

}
