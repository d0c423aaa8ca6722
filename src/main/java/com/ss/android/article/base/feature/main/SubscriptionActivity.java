/*
 * Shows a SubscriptionFeedFragment on its own screen, titled with R.string.qm. Clicks on R.id.gq
 * go to PageFinishListener, and swipes on the SwipeOverlayFrameLayout go to SwipeFinishListener.
 */
package com.ss.android.article.base.feature.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.ss.android.article.base.feature.subscribe.activity.SubscriptionFeedFragment;
import com.ss.android.common.ui.view.SwipeOverlayFrameLayout;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.activity.BaseTransitionActivity;

public class SubscriptionActivity extends BaseTransitionActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e);
        if (getSupportFragmentManager() != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // On recreation, the fragment manager restores the earlier fragment under
            // tag_subscribe_fragment. It is removed in the same transaction that adds the new one,
            // so two copies don't stack.
            if (savedInstanceState != null) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("tag_subscribe_fragment");
                if (null != fragment) {
                    ft.remove(fragment);
                }
            }
            ft.add(R.id.dy, new SubscriptionFeedFragment(),
                    "tag_subscribe_fragment").commit();
        }

        findViewById(R.id.gq).setOnClickListener(new PageFinishListener(this));

        TextView title = (TextView) findViewById(R.id.en);
        title.setText(R.string.qm);

        SwipeOverlayFrameLayout swipeFrame = (SwipeOverlayFrameLayout) findViewById(R.id.dx);
        swipeFrame.setOnSwipeListener(new SwipeFinishListener(this));
    }
}
