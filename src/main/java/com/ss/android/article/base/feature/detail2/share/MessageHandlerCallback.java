/*
 * Passes messages from FavorPresenter's handler to its DetailActionPresenter. A message is dropped
 * when the view is detached or when onCreate has not yet created the action presenter.
 */
package com.ss.android.article.base.feature.detail2.share;

import android.os.Message;

import com.bytedance.common.utility.collection.MessageHandler;

final class MessageHandlerCallback implements MessageHandler.Callback {
   private FavorPresenter owner;

   MessageHandlerCallback(FavorPresenter owner) {
      this.owner = owner;
   }

   @Override
   public final void handleMsg(Message message) {
      if(this.owner.isViewAttached() && this.owner.actionPresenter != null) {
         this.owner.actionPresenter.handleMessage(message);
      }

   }
}
