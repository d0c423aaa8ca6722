/*
 * Makes a click start a fixed activity. The context and intent are given at construction and
 * reused on every click. Any exception from startActivity, such as no activity matching the
 * intent, is printed and swallowed, so the click never crashes.
 */
package com.ss.android.newmedia.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class ActivityStarter implements View.OnClickListener {
    private Context context;
    private Intent intent;

    ActivityStarter(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void onClick(View view) {
        try {
            this.context.startActivity(this.intent);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
