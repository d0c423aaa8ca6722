/*
 * Builds the screen's view tree in code in onCreate: a vertical root holds a horizontal bar of
 * back and title text views, then a frame container that takes the remaining height. Night mode is
 * read once from AppSettings, and it picks which of the subclass's two background colours the root
 * gets. initViews runs last, after setContentView, so subclasses can already find the container
 * and the title view. The back view calls onBackClick, which finishes the activity unless a
 * subclass overrides it.
 */
package com.ss.android.sdk.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.essay.base.AppSettings;
import com.ss.android.essay.criticism.R;

/**
 * A screen with a title bar (back and title) over one fragment container (R.id.fragment_container);
 * subclasses fill the title and the container in initViews and give their background colours.
 */
public abstract class TitleFragmentActivity extends FragmentActivity {
    protected View rootView;
    protected TextView titleView;
    protected TextView backView;
    protected boolean nightMode;

    protected abstract int getBackgroundColorRes();

    protected abstract int getNightBackgroundColorRes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nightMode = AppSettings.getInstance().isNightMode();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout titleBar = new LinearLayout(this);
        backView = new TextView(this);
        backView.setId(R.id.back);
        backView.setText("<");
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        titleView = new TextView(this);
        titleView.setId(R.id.title);
        titleBar.addView(backView);
        titleBar.addView(titleView);
        root.addView(titleBar);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragment_container);
        // A height of 0 with weight 1 makes the container fill whatever height the title bar
        // leaves.
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        rootView = root;
        root.setBackgroundResource(nightMode ? getNightBackgroundColorRes() : getBackgroundColorRes());
        setContentView(root);
        initViews();
    }

    protected void initViews() {
    }

    protected void onBackClick() {
        finish();
    }
}
