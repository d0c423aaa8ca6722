package com.ss.android.article.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An edit text that survives the text framework's failures on some systems (selection handles,
 * context menu): a failing touch or menu action is dropped instead of crashing the page.
 */
public class SafetyEditText extends EditText {

    public SafetyEditText(Context context) {
        super(context);
    }

    public SafetyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafetyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any exception from the framework's touch handling is dropped, and the event is reported
        // as not handled.
        try {
            return super.onTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // A failing menu action such as copy or paste reports not handled instead of throwing.
        try {
            return super.onTextContextMenuItem(id);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean performLongClick() {
        // A failure makes the long click count as not consumed.
        try {
            return super.performLongClick();
        } catch (Exception e) {
            return false;
        }
    }
}
