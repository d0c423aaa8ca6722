/*
 * Hosts one ContentFragment inside a FrameLayout with a fixed id. The screen's intent extras are
 * copied into the fragment's arguments.
 */
package com.ss.android.newmedia.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

/** A screen that shows one content fragment, given the screen's intent extras as its arguments. */
public abstract class SingleFragmentActivity extends FragmentActivity {
    /**
     * A fixed id lets the fragment manager find the restored fragment again after the activity is
     * recreated.
     */
    private static final int CONTAINER_ID = 0x7f0a7f02;

    protected abstract ContentFragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container);
        // After a recreation the restored fragment is already in place, so this check stops a
        // second copy from being added.
        if (getSupportFragmentManager().findFragmentById(CONTAINER_ID) == null) {
            ContentFragment fragment = createFragment();
            if (getIntent() != null && getIntent().getExtras() != null) {
                // The extras are copied into a new Bundle for the arguments rather than passed as
                // the intent's own Bundle.
                fragment.setArguments(new Bundle(getIntent().getExtras()));
            }
            getSupportFragmentManager().beginTransaction().add(CONTAINER_ID, fragment).commit();
        }
    }
}
