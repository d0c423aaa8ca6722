package com.ss.android.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a tap asks the subclass (onUserCheckedChange) to change the state, so it can
 * tell its listener first.
 */
public abstract class BaseSwitchButton extends CompoundButton {
    /**
     * The three constructors only pass through to CompoundButton, so XML attributes and default
     * styles apply as usual.
     */
    public BaseSwitchButton(Context context) {
        super(context);
    }

    public BaseSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called on every tap with the state the user asked for. The button changes only if the
     * subclass calls setChecked, so it can refuse or notify its listener first.
     */
    protected abstract void onUserCheckedChange(boolean isChecked);

    /**
     * This replaces CompoundButton's click handling. The state is not toggled here and no
     * OnClickListener is called.
     */
    @Override
    public boolean performClick() {
        onUserCheckedChange(!isChecked());
        // The click sound is played here because super.performClick, which would normally play it,
        // is never called.
        playSoundEffect(android.view.SoundEffectConstants.CLICK);
        return true;
    }
}
