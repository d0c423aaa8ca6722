/*
 * Fits the title into followView with an icon label appended, once the text has been laid out.
 * Until host.detailItem is set, it keeps itself registered and lets drawing go on; after that it
 * removes itself. A one-line title is shown in full through host.buildIconLabel. For longer text,
 * it estimates the room left on the second line, taking every character as textSize wide. When
 * that room is narrower than the icon plus 6dp, it cuts the text after the first line plus a
 * computed number of characters and appends '…'. Any exception is only logged, leaving the text as
 * it was.
 */
package com.ss.android.article.base.feature.detail2.video.ad;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.ViewTreeObserver;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.essay.criticism.R;

public final class TitleEllipsizeListener implements ViewTreeObserver.OnPreDrawListener {
    private VideoDetailPanel host;

    public TitleEllipsizeListener(VideoDetailPanel host) {
        this.host = host;
    }

    @Override
    public final boolean onPreDraw() {
        if(host.detailItem != null) {
            host.followView.getViewTreeObserver().removeOnPreDrawListener(this);
            if(host.followView.getLineCount() == 1) {
                host.followView.setText(host.buildIconLabel(host.detailItem.title));
            } else {
                try {
                    Drawable grepDraw = host.context.getResources().getDrawable(R.drawable.nx);
                    // Number of characters on the second line, plus one.
                    int lineLen = host.followView.getLayout().getLineEnd(1) - host.followView.getLayout().getLineStart(1) + 1;
                    float textSize = host.followView.getTextSize();
                    float lineWidth = host.followView.getWidth() - lineLen * textSize;
                    float iconWidth = grepDraw.getIntrinsicWidth() + UIUtils.dipToPx(host.context, 6);
                    // Shorten the second line so that the trailing icon and the ellipsis still fit
                    if(lineWidth < iconWidth) {
                        String line1 = host.followView.getText().toString();
                        Paint mPaint = new Paint();
                        int totalWidth = host.followView.getWidth() - host.followView.getPaddingLeft() - host.followView.getPaddingRight();
                        int l;
                        // Counts how many textSize-wide characters fit beside the icon and an
                        // ellipsis measured with a new Paint. For example, a width of 1000,
                        // textSize 40, icon 60 and ellipsis 40 stop at l = 23, since 23*40+100 >=
                        // 1000. Two more are then dropped, keeping 21.
                        for(l = 0; l < lineLen; l++) {
                            if(l * textSize + iconWidth + mPaint.measureText(Character.toString('…')) >= totalWidth) {
                                break;
                            }
                        }
                        l = l - 2;
                        line1 = line1.substring(0, l + host.followView.getLayout().getLineEnd(0)) + Character.toString('…');
                        host.followView.setText(host.buildIconLabel(line1));
                    } else {
                        host.followView.setText(host.buildIconLabel(host.detailItem.title));
                    }
                } catch (Exception e) {
                    LogUtil.handleThrowable(e);
                }
            }
        }

        // Always true, so the frame is drawn whether or not the text changed.
        return true;
    }
}
