/*
 * A clickable span that passes its stored text to a LinkCallback when clicked. It draws in one of
 * two colors depending on the pressed flag, which CallbackMovementMethod sets during a touch.
 */
package com.ss.android.article.base.links;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class CallbackSpan extends ClickableSpan {

    public interface LinkCallback {
        public void onLinkClick(String url);
    }

    private int normalColor;

    private int pressedColor;

    private String text;

    private LinkCallback callback;

    boolean pressed;

    public CallbackSpan(String text, LinkCallback callback, int normalColor, int pressedColor) {
        this.text = text;
        this.callback = callback;
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
    }

    @Override
    public void onClick(View view) {
        if (callback != null) {
            callback.onLinkClick(text);
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        // The color follows the pressed flag, and the underline from the default link styling
        // applied by super is turned off.
        paint.setColor(pressed ? pressedColor : normalColor);
        paint.setUnderlineText(false);
    }
}
