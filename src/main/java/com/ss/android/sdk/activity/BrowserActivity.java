/*
 * Opens an http or https URL in a BrowserFragment under a title bar. onCreate finishes when the
 * URL is missing or uses another scheme. It takes the title from the intent or falls back to a
 * default string, then passes the URL to the fragment as its bundle_url argument.
 */
package com.ss.android.sdk.activity;

import com.ss.android.newmedia.browser.BrowserFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.TextView;

import com.bytedance.article.base.ui.BaseActivity;
import com.ss.android.common.util.StringUtils;
import com.ss.android.newmedia.R;

public class BrowserActivity extends BaseActivity {

    private boolean useAnim = false;

    @Override
    public void onBackPressed() {
        // The slide-out transition plays only if the launching intent set use_anim.
        finish();
        if (useAnim) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String url = null;
        if (intent != null) {
            url = intent.getDataString();
            useAnim = intent.getBooleanExtra("use_anim", false);
        }

        // Both schemes are checked with their "://" separators, so a string like "httpfoo" is
        // rejected.
        if ((url == null) || (!url.startsWith("http://") && !url.startsWith("https://"))) {
            finish();
            return;
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.browser_activity);

        findViewById(R.id.back).setOnClickListener(new BrowserBackClickListener(this));
        String title = null;
        if (intent != null) {
            title = intent.getStringExtra("title");
        }
        // An empty title falls back to the default text, just like a missing one.
        if (StringUtils.isEmpty(title)) {
            title = getString(R.string.ss_title_browser);
        }
        ((TextView) findViewById(R.id.title)).setText(title);

        Bundle b = new Bundle();
        // The fragment receives the URL only through this argument key.
        b.putString("bundle_url", url);

        BrowserFragment fragment = new BrowserFragment();
        fragment.setArguments(b);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.browser_fragment, fragment);
        fragmentTransaction.commit();
    }

}
