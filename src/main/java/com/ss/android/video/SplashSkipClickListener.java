/*
 * On click, hides the skip button, shows the player's splash skip icon spinning, and then reports
 * the skip to the callback if one is set.
 */
package com.ss.android.video;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.bytedance.common.utility.LogUtil;

final class SplashSkipClickListener implements View.OnClickListener {
    private MediaViewLayout player;

    public final void onClick(View v) {
        v.setVisibility(View.INVISIBLE);
        player.splashSkipIcon.setVisibility(View.VISIBLE);

        // Spins about the icon's own centre (mode 1 with 0.5, 0.5) through 359 degrees every 800
        // ms. With repeat mode 1 (restart) and 10 repeats it runs 11 cycles, about 8.8 s.
        RotateAnimation rotate = new RotateAnimation(0.0F, 359.0F, 1, 0.5F, 1, 0.5F);
        rotate.setDuration(800L);
        rotate.setRepeatCount(10);
        rotate.setRepeatMode(1);
        rotate.setInterpolator(new LinearInterpolator());
        player.splashSkipIcon.startAnimation(rotate);

        // The icon animation starts even when there is no callback to report to.
        if (player.hasCallback()) {
            LogUtil.debugWithTag("MediaViewLayout", "mSplashAdJumpBtn click callback");
            player.callback.handleSplashSkipClick();
        }
    }

    SplashSkipClickListener(MediaViewLayout player) {
        this.player = player;
    }
}
