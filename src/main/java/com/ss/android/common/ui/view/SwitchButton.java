/*
 * Switch whose check changes reported by this class reach an OnCheckStateChangeListener just
 * before the state changes, and only when it actually changes. User changes and toggle both go
 * through setCheckedWithListener. Since the listener field is private, a plain setChecked call
 * does not notify it.
 */
package com.ss.android.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class SwitchButton extends BaseSwitchButton {

    public interface OnCheckStateChangeListener {
        public boolean onCheckStateChange(boolean isChecked);
    }

    private OnCheckStateChangeListener listener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SwitchButton(Context context) {
        super(context);
    }

    @Override
    protected final void onUserCheckedChange(boolean isChecked) {
        // User-driven changes take the same path as toggle.
        setCheckedWithListener(isChecked);
    }

    public void setOnCheckStateChangeListener(OnCheckStateChangeListener listener) {
        this.listener = listener;
    }

    public void setCheckedWithListener(boolean isChecked) {
        // No-op when the state is unchanged, so the listener never hears a repeat value.
        if (isChecked == isChecked())
            return;

        if (listener != null) {
            // The listener's boolean result is ignored; it cannot stop the change.
            listener.onCheckStateChange(isChecked);
        }

        setChecked(isChecked);
    }

    public void toggle() {
        setCheckedWithListener(!isChecked());
    }

}
