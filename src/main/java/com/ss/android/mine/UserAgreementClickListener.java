/*
 * Logs a click_agreement event and opens the user agreement page in BrowserActivity. The page
 * address goes in as the Intent data, together with a use_swipe flag and a title from R.string.sj.
 */
package com.ss.android.mine;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ss.android.common.event.EventLogger;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.activity.browser.BrowserActivity;

final class UserAgreementClickListener implements View.OnClickListener {
    private BaseSettingActivity settingActivity;

    UserAgreementClickListener(BaseSettingActivity activity) {
        this.settingActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        EventLogger.onEvent(this.settingActivity, "more_tab", "click_agreement");
        Intent intent = new Intent(this.settingActivity, BrowserActivity.class);
        intent.setData(Uri.parse("http://web.news.example/user_agreement/?hideAll=1"));
        intent.putExtra("use_swipe", true);
        // The title is resolved from resources at click time, so it follows the current locale.
        intent.putExtra("title", this.settingActivity.getString(R.string.sj));
        this.settingActivity.startActivity(intent);
    }
}
