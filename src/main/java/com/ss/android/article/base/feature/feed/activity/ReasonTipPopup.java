/*
 * Builds a small wrap-content popup window holding one tip text view, styled with fixed colour and
 * background resources. The fields are package-visible, so other classes here, such as
 * ConfirmWrapperListener, read the context directly. With a null context nothing is built and
 * every field stays null.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.essay.criticism.R;

public final class ReasonTipPopup {
    Context context;
    PopupWindow popupWindow;
    View contentView;
    TextView tipView;

    public ReasonTipPopup(Context context) {
        if (context != null) {
            this.context = context;
            LayoutInflater inflater = LayoutInflater.from(context);
            AppSettings2.getInst();
            AppSettings2.isNightModeToggled();
            contentView = inflater.inflate(R.layout.b9, null);
            if (contentView != null) {
                popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                tipView = (TextView) contentView.findViewById(R.id.mf);
                tipView.setTextColor(context.getResources().getColor(R.color.cc));
                UIUtils.setBackgroundDrawable(tipView, context.getResources().getDrawable(R.drawable.d2));
                // A transparent background lets the tip's own drawable show; together with
                // focusable, it lets a touch outside the window or the back key close the popup.
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                popupWindow.setFocusable(true);
                // Measuring with unspecified specs gives the content its natural size in advance,
                // so callers can read the measured width and height to place the popup before it
                // is shown.
                int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                contentView.measure(width, height);
            }
        }
    }
}
