/*
 * Maps a tapped share-dialog channel to a fragment action. Types 1 and 2 share to channels 1 and
 * 2, and types 3 and 4 both share as channel 3. Types 12 and 15 only log events, 13 toggles the
 * favorite, 14 flips night mode, and 16 reports the article. The method returns true only for 13,
 * 14 and 16. Every other type, and a null channel, returns false.
 */
package com.ss.android.article.base.feature.detail2.picgroup;

import android.content.Context;
import android.view.View;

import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.share.dialog.ShareDialog;
import com.ss.android.article.share.entity.ShareChannel;
import com.ss.android.article.share.handler2.ShareActionCallback;
import com.ss.android.common.event.EventBus;
import com.ss.android.theme.ThemeEvents;

final class ShareItemListener
  implements ShareActionCallback
{
  private PicGroupDetailFragment presenter;

  ShareItemListener(PicGroupDetailFragment paramPicGroupDetailFragment)
  {
    this.presenter = paramPicGroupDetailFragment;
  }

  @Override
  public final boolean onItemClick(ShareChannel paramShareChannel, View paramView, ShareDialog paramShareDialog)
  {
    boolean bool1 = true;
    boolean bool2 = false;
    if (paramShareChannel != null)
    {
      switch (paramShareChannel.type)
      {
      case 1:
        this.presenter.shareToChannel(1);
        bool1 = false;
        break;
      case 2:
        this.presenter.shareToChannel(2);
        bool1 = false;
        break;
      case 3:
      case 4:
        this.presenter.shareToChannel(3);
        bool1 = false;
        break;
      case 12:
        this.presenter.reportDetailEvent("pgc_button");
        bool1 = false;
        break;
      // This case returns true even without an article; it then simply skips the favorite logic.
      case 13:
      {
        Article localArticle = this.presenter.article;
        if (localArticle != null)
        {
          this.presenter.onFavorButtonEvent();
          this.presenter.toggleFavorite();
        }
        break;
      }
      case 14:
      {
        AppSettings2 localAppSettings2 = AppSettings2.getInstance();
        // Read before the toggle, so it names the mode being switched to. Example: tapping while
        // in night mode gives false and logs click_to_day.
        boolean bool = !AppSettings2.isNightMode();
        this.presenter.appData.toggleNightMode();
        Context localContext = this.presenter.context;
        // The change is broadcast only after appData has already flipped the mode.
        EventBus.post(ThemeEvents.NIGHT_MODE_CHANGED);
        this.presenter.reportDetailEvent(bool ? "click_to_night" : "click_to_day");
        // The dialog argument may be null. When present, it re-reports its impression and is told
        // to stay open.
        if (paramShareDialog != null)
        {
          paramShareDialog.reportImpression();
          paramShareDialog.setKeepOpen();
        }
        break;
      }
      case 15:
        this.presenter.reportDetailEvent("display_setting");
        bool1 = false;
        break;
      case 16:
      {
        PicGroupDetailFragment localPicGroupDetailFragment2 = this.presenter;
        if (localPicGroupDetailFragment2.article != null)
        {
          // Logged only when an article exists. The report itself also needs an action presenter
          // and carries the fragment's adId.
          localPicGroupDetailFragment2.reportDetailEvent("report_button");
          Article localArticle3 = localPicGroupDetailFragment2.article;
          if (localPicGroupDetailFragment2.actionPresenter != null)
            localPicGroupDetailFragment2.actionPresenter.reportItem(localArticle3, localPicGroupDetailFragment2.adId);
        }
        break;
      }
      // Unknown types land here and return false.
      default:
        bool1 = false;
        break;
      }
      bool2 = bool1;
    }
    return bool2;
  }
}
