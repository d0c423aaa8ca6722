/*
 * Negative button of handleClick's dialog: it logs a notify/tips_alert_cancel event with the ad
 * id, but only when that id is greater than zero, and does nothing else.
 */
package com.ss.android.ad.action;

import android.content.Context;
import android.content.DialogInterface;

import com.ss.android.common.event.EventLogger;

final class CancelTipsListener implements DialogInterface.OnClickListener {
    private AdActions adModel;
    private Context context;

    CancelTipsListener(AdActions adModel, Context context) {
        this.adModel = adModel;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.adModel.id > 0) {
            EventLogger.onEvent(this.context, "notify", "tips_alert_cancel", this.adModel.id, 0);
        }
    }
}
