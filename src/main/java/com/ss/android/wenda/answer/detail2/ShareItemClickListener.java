/*
 * Share panel callback that acts on the tapped channel's type. It toggles night mode, favors or
 * reports the article, shares through three share-helper targets, or only logs an event. It
 * returns false for a null channel and for every type except 14, 13 and 16, which return true.
 */
package com.ss.android.wenda.answer.detail2;

import android.view.View;

import com.ss.android.article.share.dialog.ShareDialog;
import com.ss.android.article.share.entity.ShareChannel;
import com.ss.android.article.share.handler2.ShareActionCallback;
import com.ss.android.common.event.EventCenter;
import com.ss.android.common.event.EventLogger;
import com.ss.android.theme.ThemeEvents;

final class ShareItemClickListener implements ShareActionCallback
{
    private NewAnswerDetailActivity activity;

    ShareItemClickListener( NewAnswerDetailActivity activity1 )
    {
        activity = activity1;
    }

    @Override
    public final boolean onItemClick( ShareChannel sharechannel, View view, ShareDialog sharedialog )
    {
        boolean flag = true;
        boolean result = false;
        if( sharechannel != null )
        {
            switch( sharechannel.type )
            {
            case 14:
                boolean flag1;
                // flag1 holds the mode from before the toggle: true means the switch goes from day
                // to night, so the logged event is click_to_night.
                if( !activity.appData.isNightMode() )
                    flag1 = true;
                else
                    flag1 = false;
                activity.appData.toggleNightMode();
                // THEME_CHANGED is posted after the toggle, and then the open dialog's theme and
                // items are refreshed if a dialog was given.
                EventCenter.post( ThemeEvents.THEME_CHANGED );
                EventLogger.onEvent( activity, "detail", flag1 ? "click_to_night" : "click_to_day" );
                if( sharedialog != null )
                {
                    sharedialog.refreshTheme();
                    sharedialog.refreshItems();
                }
                break;

            case 15:
                EventLogger.onEvent( activity, "detail", "display_setting" );
                flag = false;
                break;

            case 13:
                // Favoring needs a loaded article; without one the tap does nothing but still
                // returns true.
                if( activity.article != null )
                {
                    activity.onFavorClicked();
                }
                break;

            case 12:
                EventLogger.onEvent( activity, "detail", "pgc_button" );
                flag = false;
                break;

            case 16:
            {
                NewAnswerDetailActivity detailactivity = activity;
                // Extra info is needed to log the report event, and an article as well to start
                // ReportActivity with the activity's adId and 0.
                if( detailactivity.extraInfo != null )
                {
                    EventLogger.onEvent( detailactivity, "detail", "report_button" );
                    if( detailactivity.article != null )
                    {
                        com.ss.android.article.base.feature.user.social.ReportActivity.startReport( detailactivity, detailactivity.article, detailactivity.adId, 0 );
                    }
                }
                break;
            }

            case 1:
                // Types 1, 2 and 3 pass their own number straight to shareHelper.shareTo.
                activity.shareHelper.shareTo( 1 );
                flag = false;
                break;

            case 2:
                activity.shareHelper.shareTo( 2 );
                flag = false;
                break;

            case 3:
                activity.shareHelper.shareTo( 3 );
                flag = false;
                break;

            // Type 4 and any type not listed do nothing and return false.
            case 4:
                flag = false;
                break;

            default:
                flag = false;
                break;
            }
            result = flag;
        }
        return result;
    }

}
