/*
 * Hosts the login screen: a titled bar with a back button and a login fragment from ThemeUtils
 * placed in fragment_container, optionally passed check_first_auth. Back finishes the activity and
 * starts the app's launch intent when this is the task root. Each resume shows or hides a
 * night-mode overlay according to the current theme.
 */
package com.ss.android.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.ss.android.common.event.EventLogger;
import com.ss.android.common.app.BaseFragmentActivity;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.newmedia.R;
import com.ss.android.newmedia.ThemeUtils;

public class LoginActivity extends BaseFragmentActivity {

    private View nightModeOverlay;
    private boolean useAnim = false;

    /**
     * Reads check_first_auth and use_anim from the intent. The fragment gets arguments only when
     * check_first_auth is true.
     */
    protected void setupViews() {
        findViewById(R.id.back).setOnClickListener(new LoginBackClickListener(this));
        ((TextView) findViewById(R.id.title)).setText(R.string.ss_login_title);
        nightModeOverlay = findViewById(R.id.night_mode_overlay);

        boolean checkFirstAuth = false;
        Intent intent = getIntent();
        if (intent != null) {
            checkFirstAuth = intent.getBooleanExtra("check_first_auth", false);
            useAnim = intent.getBooleanExtra("use_anim", false);
        }


        Fragment fragment = ThemeUtils.getInstance().createLoginFragment();
        if (checkFirstAuth) {
            Bundle args = new Bundle();
            args.putBoolean("check_first_auth", true);
            fragment.setArguments(args);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, "login_fragment");
        transaction.commit();

        EventLogger.onEvent(this, "xiangping", "auth_enter");
    }

    /**
     * At the task root the launch intent is started after finishing; otherwise the slide animation
     * is used when use_anim was set.
     */
    @Override
    public void onBackPressed() {
        if (!isFinishing()) {
            Intent intent = null;
            if (isTaskRoot()) {
                intent = PackageUtils.getLaunchIntent(this, getPackageName());
            }
            finish();
            if (intent != null) {
                startActivity(intent);
            } else if (useAnim) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }
    }

    /**
     * The window feature is requested before setContentView, as the platform requires, and
     * setupViews needs the layout to be loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        setContentView(R.layout.fragment_activity);
        setupViews();
    }

    /**
     * Rechecked on each resume so that a night-mode change made elsewhere shows here.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (nightModeOverlay != null) {
            if (ThemeUtils.getInstance().isNightMode()) {
                nightModeOverlay.setVisibility(View.VISIBLE);
            } else {
                nightModeOverlay.setVisibility(View.GONE);
            }
        }
    }

}
