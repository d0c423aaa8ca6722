/*
 * Shows the same account screen hosting an AccountFragment, adding an optional night-mode overlay
 * and back navigation that relaunches the app when this is the task's last activity. setupViews
 * reads use_anim from the intent. onCreate then reads a resource flag that allows night mode, and
 * onResume shows or hides the overlay every time the screen returns.
 */
package com.ss.android.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bytedance.article.base.ui.BaseActivity;
import com.ss.android.common.util.AppUtils;
import com.ss.android.newmedia.AppData;
import com.ss.android.newmedia.R;

public class AccountActivity2 extends BaseActivity {

    private boolean allowNightMode = false;
    private boolean useAnim = false;
    private View nightModeOverlay;

    protected void setupViews() {
        findViewById(R.id.back).setOnClickListener(new Account2BackClickListener(this));
        ((TextView)findViewById(R.id.title)).setText(R.string.ss_account_title);

        nightModeOverlay = findViewById(R.id.night_mode_overlay);

        Intent intent = getIntent();
        if (intent != null) {
            useAnim = intent.getBooleanExtra("use_anim", false);
        }

        AccountFragment fragment = new AccountFragment();
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.fragment_container, fragment, "account_fragment");
        fm.commit();
    }

    @Override
    public void onBackPressed() {
        // Ignores a second back press while already finishing, which would otherwise start the
        // launch intent again.
        if (isFinishing()) {
            return;
        }

        Intent intent = null;
        // As task root, finishing would leave no screen behind, so the app's launch intent is
        // started and the slide animation is skipped.
        if (isTaskRoot()) {
            intent = AppUtils.getLaunchIntent(this, getPackageName());
        }
        finish();
        if (intent != null) {
            startActivity(intent);
        } else if (useAnim) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_activity);
        setupViews();

        // Read after setupViews, so the flag is in place before the first onResume checks it.
        allowNightMode = getResources().getBoolean(R.bool.account2_allow_night_mode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume so that a night-mode change made elsewhere shows here; a missing
        // overlay view or the flag being off leaves the overlay untouched.
        if (nightModeOverlay != null && allowNightMode) {
            if (AppData.getInstance().isNightMode()) {
                nightModeOverlay.setVisibility(View.VISIBLE);
            } else {
                nightModeOverlay.setVisibility(View.INVISIBLE);
            }
        }
    }

}
