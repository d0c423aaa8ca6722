/*
 * Handles clicks on share dialog items for FavorPresenter and returns whether the click was
 * consumed; a null channel returns false.
 */
package com.ss.android.article.base.feature.detail2.share;

import android.view.View;

import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.share.handler2.ShareActionCallback;
import com.ss.android.article.share.dialog.ShareDialog;
import com.ss.android.article.share.entity.ShareChannel;
import com.ss.android.common.event.EventBus;
import com.ss.android.theme.NightModeHelper;

final class ShareItemListener implements ShareActionCallback {
   private FavorPresenter owner;

   ShareItemListener(FavorPresenter owner) {
      this.owner = owner;
   }

   @Override
   public final boolean onItemClick(ShareChannel channel, View view, ShareDialog dialog) {
      // Types 1 to 4 notify the activity and return false, and so do 12, 15 and unlisted types.
      // Type 13 starts the favor flow, 14 toggles night mode and keeps the dialog open, and 16
      // reports the article; these three return true.
      boolean handled = true;
      boolean result = false;
      if(channel != null) {
         switch(channel.type) {
         case 1:
            if(this.owner.activityBridge != null) {
               this.owner.activityBridge.notifyItemChanged(1);
            }
            handled = false;
            break;
         case 2:
            if(this.owner.activityBridge != null) {
               this.owner.activityBridge.notifyItemChanged(2);
            }
            handled = false;
            break;
         case 3:
            if(this.owner.activityBridge != null) {
               this.owner.activityBridge.notifyItemChanged(3);
            }
            handled = false;
            break;
         case 4:
            if(this.owner.activityBridge != null) {
               this.owner.activityBridge.notifyItemChanged(4);
            }
            handled = false;
            break;
         case 12:
            handled = false;
            break;
         case 13:
            this.owner.checkFavorLogin();
            break;
         case 14:
            // Settings are persisted before night mode is flipped and the night-mode event is
            // posted.
            AppSettings2.persistSettings();
            this.owner.app.toggleNightMode();
            EventBus.post(NightModeHelper.nightModeEvent);
            if(dialog != null) {
               dialog.reportImpression();
               dialog.setKeepOpen();
            }
            break;
         case 15:
            handled = false;
            break;
         case 16:
            FavorPresenter presenter = this.owner;
            // Reporting needs an attached view, an article and the action presenter; when any is
            // missing the click is still returned as handled.
            if(presenter.isViewAttached() && presenter.data.article != null && presenter.actionPresenter != null) {
               presenter.actionPresenter.reportItem(presenter.data.article, presenter.data.adId);
            }
            break;
         default:
            handled = false;
            break;
         }

         result = handled;
      }

      return result;
   }
}
