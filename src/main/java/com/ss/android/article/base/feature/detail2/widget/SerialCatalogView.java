/*
 * Relative layout that inflates R.layout.fg into itself and exposes its title, subtitle, count and
 * divider children as public fields for callers to fill. All four constructors run the same
 * initViews, so these fields are set whichever constructor the framework or calling code uses.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.android.common.event.EventLogger;
import com.ss.android.essay.criticism.R;

public class SerialCatalogView extends RelativeLayout
{
    public TextView titleView;
    public TextView subtitleView;
    public TextView countView;
    public View divider;

    public SerialCatalogView(Context paramContext)
    {
        super(paramContext);
        initViews();
    }

    public SerialCatalogView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        initViews();
    }

    public SerialCatalogView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
        initViews();
    }

    /**
     * The four-argument super constructor exists only from API 21, which is why this one carries
     * the TargetApi annotation.
     */
    @TargetApi(21)
    public SerialCatalogView(Context paramContext, AttributeSet paramAttributeSet, int paramInt1, int paramInt2)
    {
        super(paramContext, paramAttributeSet, paramInt1, paramInt2);
        initViews();
    }

    private void initViews()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.fg, this);
        this.titleView = ((TextView)findViewById(R.id.a1y));
        this.subtitleView = ((TextView)findViewById(R.id.a20));
        this.countView = ((TextView)findViewById(R.id.a1z));
        this.divider = findViewById(R.id.a21);
        // The background colour is set once, here, and this class does not change it later.
        setBackgroundColor(getResources().getColor(R.color.ak));
        setOnTouchListener(new ConsumeTouchListener());
    }

    /**
     * Logs an event in the "detail" category.
     */
    final void logEvent(String paramString1, long paramLong1, long paramLong2)
    {
      // Passes the label and both long values through unchanged, with this view's context.
      EventLogger.onEvent(getContext(), "detail", paramString1, paramLong1, paramLong2);
    }
}
