/*
 * Handles taps on share-panel entries for the answer detail fragment by switching on the channel
 * type. Entries cover share targets, logging-only entries, a favorite toggle, a night-mode toggle
 * and report. The returned boolean is false for a null channel, for types 1–4, 12 and 15, and for
 * unlisted types; it is true for 13, 14 and 16.
 */
package com.ss.android.wenda.answer.detail2;

import android.content.Context;
import android.view.View;

import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.share.handler2.ShareActionCallback;
import com.ss.android.article.share.dialog.ShareDialog;
import com.ss.android.article.share.entity.ShareChannel;
import com.ss.android.common.event.EventBus;
import com.ss.android.theme.NightModeHelper;

final class ShareItemListener
  implements ShareActionCallback
{
  private AnswerDetailFragment fragment;
  
  ShareItemListener(AnswerDetailFragment paramAnswerDetailFragment)
  {
    this.fragment = paramAnswerDetailFragment;
  }
  
  @Override
  public final boolean onItemClick(ShareChannel paramShareChannel, View paramView, ShareDialog paramShareDialog)
  {
    boolean bool = true;
    boolean bool1 = false;
    if (paramShareChannel != null)
    {
      switch (paramShareChannel.type)
      {
      case 1: 
        this.fragment.shareHelper.shareTo(1);
        bool = false;
        break;
      case 2: 
        this.fragment.shareHelper.shareTo(2);
        bool = false;
        break;
      // Types 3 and 4 both map to share target 3, while 1 and 2 map to themselves.
      case 3: 
      case 4: 
        this.fragment.shareHelper.shareTo(3);
        bool = false;
        break;
      case 12: 
        this.fragment.logDetailClick("pgc_button");
        bool = false;
        break;
      case 13: 
      {
        // With no answer loaded this entry does nothing yet still returns true. The event name
        // reflects the state before toggling, so an answer already repinned logs
        // unfavorite_button.
        Article localArticle = this.fragment.answerItem;
        if (localArticle != null)
        {
          this.fragment.sendEnterEvent(localArticle.userRepin ? "unfavorite_button" : "favorite_button", localArticle);
          this.fragment.toggleFavorite();
        }
        break;
      }
      case 14: 
      {
        AppData localAppSettings2 = this.fragment.appConfig;
        // The target mode is computed before toggling, so switching from day mode logs
        // click_to_night.
        boolean bool2 = !AppData.isNightMode();
        this.fragment.appConfig.toggleNightMode();
        Context localContext = this.fragment.context;
        EventBus.sendNightMode(NightModeHelper.changeEvent);
        this.fragment.logDetailClick(bool2 ? "click_to_night" : "click_to_day");
        // After the switch the dialog, when given, reports an impression and is kept open.
        if (paramShareDialog != null)
        {
          paramShareDialog.reportImpression();
          paramShareDialog.setKeepOpen();
        }
        break;
      }
      case 15: 
        this.fragment.logDetailClick("display_setting");
        bool = false;
        break;
      case 16: 
        this.fragment.logDetailClick("report_button");
        // Same loadComments call as the report button.
        this.fragment.loadComments();
        break;
      default: 
        bool = false;
        break;
      }
      bool1 = bool;
    }
    return bool1;
  }
}
