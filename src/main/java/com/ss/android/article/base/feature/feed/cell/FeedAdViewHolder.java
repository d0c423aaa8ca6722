/*
 * Impression item for a feed ad that keeps its context, resources, views, cell model and position.
 * It owns two click listeners that report icon and item clicks to a FeedActionCallback using the
 * position current at click time. Whether feed ad icons are shown is read once from AppSettings2
 * at construction. It also builds the span that draws a drawable before an ad tag.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.action.impression.ImpressionItem;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.feedlist.FeedActionCallback;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.ui.PaddedResourceSpan;
import com.ss.android.essay.criticism.R;

public final class FeedAdViewHolder extends ImpressionItem
{
    public final View.OnClickListener iconClickListener = new FeedAdIconClickListener(this);
    public View.OnClickListener itemClickListener = new FeedAdItemClickListener(this);
    public View contentView;
    public Context context;
    public CellRef model;
    FeedActionCallback listener;
    public ImageView logoView;
    public int position;
    public Resources resources;
    public boolean showIcons;
    public ImageView iconView;
    public TextView titleView;

    public FeedAdViewHolder(Context context, FeedActionCallback paramFeedActionCallback)
    {
        this.context = context;
        listener = paramFeedActionCallback;
        resources = this.context.getResources();
        AppSettings2.inst();
        showIcons = AppSettings2.showFeedAdIcons();
    }

    public final SpannableString buildIconSpan(String adTag)
    {
        // An empty tag returns null rather than a span.
        if (android.support.a.a.AppHelpers.isEmpty(adTag))
            return null;
        // The four-character "icon" prefix is the placeholder that the span covers from 0 to 4.
        // Example: tag "Ad" gives "iconAd", with the drawable and a 6 dp right padding drawn over
        // "icon". 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
        SpannableString localSpannableString = new SpannableString("icon".concat(adTag));
        try
        {
            PaddedResourceSpan localPaddedResourceSpan = new PaddedResourceSpan(context, R.drawable.q9);
            localPaddedResourceSpan.rightPadding = ((int)UIUtils.dipToPx(context, 6.0F));
            localSpannableString.setSpan(localPaddedResourceSpan, 0, 4, 33);
            return localSpannableString;
        }
        catch (Exception localException)
        {
        }
        // If building the span fails, the plain tag is returned without the placeholder text.
        return new SpannableString(adTag);
    }
}
