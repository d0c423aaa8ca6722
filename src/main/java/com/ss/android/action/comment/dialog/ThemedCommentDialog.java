/*
 * Themes the comment-writing dialog for day or night mode. onCreate runs the parent setup, then
 * finds the extra views and adopts the cancel and send buttons as titleView and subtitleView when
 * they are TextViews. Each focusInput call reads the current night-mode flag and then calls
 * updateSendButton, which recolours the buttons, hint, input background, container, footer, edit
 * text and counters. updateSendButton relies on the views that onCreate looks up, so it has to run
 * after onCreate.
 */
package com.ss.android.action.comment.dialog;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.essay.criticism.R;
import com.ss.android.theme.NightModeHelper;

public abstract class ThemedCommentDialog extends WriteCommentDialog {

    private TextView titleView;
    private TextView subtitleView;
    public View containerView;
    public View footerView;
    private TextView countView;
    private TextView hintView;
    /**
     * Refreshed on each focusInput call; calling updateSendButton directly uses the value from the
     * last focus.
     */
    private boolean nightMode = false;

    public ThemedCommentDialog(Activity activity) {
        super(activity);
    }

    /**
     * Returns false in every case, and is final, so subclasses cannot change it.
     */
    @Override
    protected final boolean shouldHideToolbar() {
        return false;
    }

    @Override
    protected final void focusInput() {
        super.focusInput();

        nightMode = NightModeHelper.isNightMode();
        LogUtil.infoWithTag("ThemedCommentDialog", "tryRefreshTheme");
        LogUtil.infoWithTag("ThemedCommentDialog mNightMode", String.valueOf(nightMode));

        updateSendButton();
    }

    public void updateSendButton() {
        Resources resources = getContext().getResources();

        ColorStateList sendBtnColor;
        int hintColor;
        if (nightMode) {
            sendBtnColor = resources.getColorStateList(R.color.to);
            // Holds a colour resource id, not a colour; it is resolved with getColor when applied.
            hintColor = R.color.s9;

        } else {
            sendBtnColor = resources.getColorStateList(R.color.to);
            hintColor = R.color.s8;
        }

        // Buttons are themed only when onCreate found them to be TextViews; other view types keep
        // their look.
        if (titleView != null) {
            UIUtils.setViewBackground(titleView, R.drawable.b_);
            titleView.setTextColor(sendBtnColor);
        }

        if (subtitleView != null) {
            UIUtils.setViewBackground(subtitleView, R.drawable.b_);
            subtitleView.setTextColor(sendBtnColor);
        }

        if (hintText != null) {
            hintText.setTextColor(resources.getColor(hintColor));
        }

        if (inputContainer != null) {
            inputContainer.setBackgroundResource(R.drawable.b1);
        }

        // Chosen per mode and applied to both counters at the end.
        int hintTextColor;
        if (nightMode) {
            hintTextColor = resources.getColor(R.color.ff);
            containerView.setBackgroundColor(resources.getColor(R.color.fd));
            UIUtils.setViewBackground(footerView, R.drawable.ih);
            editText.setTextColor(resources.getColor(R.color.fl));
            editText.setHintTextColor(resources.getColor(R.color.fk));
            if (hintView != null) {
                hintView.setTextColor(resources.getColor(R.color.fh));
            }
        } else {
            hintTextColor = resources.getColor(R.color.fe);
            containerView.setBackgroundColor(resources.getColor(R.color.fc));
            UIUtils.setViewBackground(footerView, R.drawable.ih);
            editText.setTextColor(resources.getColor(R.color.fi));
            editText.setHintTextColor(resources.getColor(R.color.fj));
            if (hintView != null) {
                hintView.setTextColor(resources.getColor(R.color.fg));
            }
        }

        if (countView != null) {
            countView.setTextColor(hintTextColor);
        }
        countText.setTextColor(hintTextColor);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The casts follow instanceof checks, so a non-text button leaves titleView or
        // subtitleView null, and updateSendButton skips it.
        if (cancelButton instanceof TextView) {
            titleView = (TextView) cancelButton;
        }
        if (sendButton instanceof TextView) {
            subtitleView = (TextView) sendButton;
        }
        // Runs after super.onCreate, so cancelButton and sendButton are read once the parent's
        // setup is done.
        containerView = findViewById(R.id.dv);
        footerView = findViewById(R.id.h1);
        countView = (TextView) findViewById(R.id.a3y);
        hintView = (TextView) findViewById(R.id.a3z);
    }
}
