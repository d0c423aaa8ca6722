/*
 * Hosts an AccountFragment under a title bar. onCreate sets the layout first, then setupViews
 * wires the back button and title and places the fragment in the container, which needs those
 * views to exist already.
 */
package com.ss.android.sdk.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.TextView;

import com.bytedance.article.base.ui.BaseActivity;
import com.ss.android.newmedia.R;

public class AccountActivity extends BaseActivity {

    protected void setupViews() {
        findViewById(R.id.back).setOnClickListener(new AccountBackClickListener(this));
        ((TextView)findViewById(R.id.title)).setText(R.string.ss_account_title);

        AccountFragment fragment = new AccountFragment();
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.fragment_container, fragment, "account_fragment");
        fm.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is why it comes first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_activity);
        setupViews();
    }
}
