/*
 * Handles favoriting and the share menu on the detail page. onCreate builds the share helper and
 * action recorder, and most other calls depend on them. A favor click goes through
 * checkFavorLogin, which may open a login screen according to the login-dialog strategy and keep
 * the chosen mode in favorState. A later account close event or a successful login then finishes
 * or drops the pending favor through toggleFavor. Event and account listeners are registered only
 * between onAttachView and onDetach.
 */
package com.ss.android.article.base.feature.detail2.share;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.ss.android.article.base.feature.detail2.presenter.DetailInteractor;
import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.common.utility.prefs.PrefsEditorHelper;
import com.ss.android.account.mvp.BaseView;
import com.bytedance.frameworks.base.service.ServiceManager;
import com.ss.android.account.AccountDataManager;
import com.ss.android.account.bus.event.AccountCloseEvent;
import com.ss.android.account.listener.AccountListener;
import com.ss.android.account.model.Platform;
import com.ss.android.account.v2.AccountService;
import com.ss.android.action.ActionRecorder;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.app.account.LoginDialogAction;
import com.ss.android.article.base.app.account.LoginDialogStrategyConfig;
import com.ss.android.article.base.feature.detail.presenter.DetailActionPresenter;
import com.ss.android.article.base.feature.detail2.DetailActionCallback;
import com.ss.android.article.base.feature.detail2.DetailPageView;
import com.ss.android.article.base.feature.detail2.article.NewArticleDetailFragment;
import com.ss.android.article.base.feature.detail2.loader.DetailRequestParams;
import com.ss.android.article.base.feature.detail2.view.DetailView;
import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.feature.subscribe.util.SubscribeHelper;
import com.ss.android.article.base.utils.FeedImageUtils;
import com.ss.android.essay.criticism.R;
import com.ss.android.messagebus.EventBus;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.model.ItemType;
import com.ss.android.newmedia.share.ShareChannelHandler;

import java.util.Iterator;
import java.util.List;

public final class FavorPresenter extends DetailInteractor implements AccountListener {
   /**
    * Created in onCreate. MessageHandlerCallback and ShareItemListener also use it, and both check
    * it for null.
    */
   DetailActionPresenter actionPresenter;
   AppSettings2 app = AppSettings2.getInstance();
   public ArticleShareHelper shareHelper;
   /**
    * Assigned from outside this class; while it is null, share channel clicks skip the activity
    * notification.
    */
   public ActivityHolder activityBridge;
   /**
    * -1 when no login is pending; otherwise the dialog mode (1 or 2) that checkFavorLogin chose,
    * read later by onCloseEvent and onLoginStateChanged.
    */
   private int favorState = -1;
   /**
    * Records favor actions. It is assigned only in onCreate, so toggleFavor relies on onCreate
    * having run.
    */
   private ActionRecorder shareDialog;
   private AccountDataManager accountHelper = AccountDataManager.getInstance();
   private LoginDialogStrategyConfig loginStrategy;
   public DetailRequestParams data;
   /**
    * Messages sent to this handler are passed to actionPresenter through MessageHandlerCallback.
    */
   private final MessageHandler handler = new MessageHandler(new MessageHandlerCallback(this));

   public FavorPresenter(Context context, DetailRequestParams data) {
      super(context);
      new ShareErrorCallback(this);
      this.data = data;
      this.loginStrategy = new LoginDialogStrategyConfig(context);
   }

   /**
    * Entry point for a favor click. It resets favorState and lets a visible page other than
    * NewArticleDetailFragment refresh its data. When the article is not yet favorited and the user
    * is logged out, it asks the login strategy whether login comes first; otherwise the favor is
    * toggled at once.
    */
   public final void checkFavorLogin() {
      boolean loginShown = false;
      this.favorState = -1;
      if(this.data.article != null && this.isViewAttached()) {
         DetailPageView page = ((DetailView)this.view).getPresenter();
         if(page != null && page.isVisible() && !(page instanceof NewArticleDetailFragment) && page instanceof DetailActionCallback) {
            ((DetailActionCallback)page).onDataChanged();
         }

         if(this.data.article != null && !this.data.article.userRepin && !this.accountHelper.isLogin) {
            LoginDialogStrategyConfig strategyConfig = this.loginStrategy;
            // 0: no dialog, 1: always ask to log in, 2: ask on configured favor counts
            int dialogMode;
            // Resolves dialogMode from the "detail" strategy. No AccountService or no account info
            // gives 0, and strategy 1 gives 1. Strategy 2 increments the stored count and gives 2
            // only when the new count equals one of the action ticks.
            resolveMode: {
               if(!TextUtils.isEmpty("detail")) {
                  strategyConfig.load();
                  AccountService accountService = ServiceManager.getService(AccountService.class);
                  if(accountService == null) {
                     dialogMode = 0;
                  } else if(accountService.getAccountInfo() != null) {
                     if("detail".equals("detail")) {
                        int favorLoginMode = strategyConfig.appData.loginDialogType;
                        int favorLoginMode1 = strategyConfig.appData.loginDialogType;
                        int favorLoginMode2 = strategyConfig.appData.loginDialogType;
                     }

                     LoginDialogAction action = strategyConfig.strategies.get("detail");
                     int strategy;
                     if(action != null) {
                        strategy = action.actionType;
                     } else {
                        strategy = 0;
                     }

                     if(strategy == 1) {
                        dialogMode = 1;
                     } else if(strategy == 2) {
                        SharedPreferences preferences = strategyConfig.appData.getPreferences();
                        // Example: a stored sp_favor_detail of 2 with ticks {3, 10} becomes 3, is
                        // saved and matches, so dialogMode is 2; the next favor stores 4 and gives
                        // 0. The count is saved even when no tick matches.
                        int favorCount = preferences.getInt("sp_favor_" + "detail", 0) + 1;
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putInt("sp_favor_" + "detail", favorCount);
                        PrefsEditorHelper.apply(editor);
                        LoginDialogAction countAction = strategyConfig.strategies.get("detail");
                        if(countAction != null && countAction.actionTicks != null && countAction.actionTicks.length > 0) {
                           for(int index = 0; index < countAction.actionTicks.length; index++) {
                              if(favorCount == countAction.actionTicks[index]) {
                                 dialogMode = 2;
                                 break resolveMode;
                              }
                           }
                        }

                        dialogMode = 0;
                     } else {
                        dialogMode = 0;
                     }
                  } else {
                     dialogMode = 0;
                  }
               } else {
                  dialogMode = 0;
               }
            }

            // When a login screen is requested, favorState keeps the mode so the favor can be
            // settled after login. The footer is hidden meanwhile, and toggleFavor is not called
            // now.
            if(dialogMode == 1 || dialogMode == 2) {
               if(this.isViewAttached()) {
                  Bundle bundle = android.support.a.a.AppHelpers.loginExtras("title_favor", ((DetailView)this.view).getDetailTitle());
                  if(this.context instanceof Activity) {
                     AccountDataManager.openAuthorizeActivity((Activity)this.context, bundle);
                  }

                  this.favorState = dialogMode;
                  if(this.isViewAttached()) {
                     ((DetailView)this.view).handleBackAction();
                     ((DetailView)this.view).setFooterVisible(false);
                  }

                  // For mode 2 with the favor guide enabled, the pending guide flag is cleared.
                  if(dialogMode == 2 && this.app.isFavorGuideEnabled()) {
                     this.app.favorGuidePending = false;
                  }
               }

               loginShown = true;
            }
         }

         if(!loginShown) {
            this.toggleFavor();
         }
      }
   }

   /**
    * Resets the pending state, then either delegates to a visible page or flips article.userRepin
    * locally.
    */
   private void toggleFavor() {
      this.favorState = -1;
      if(this.isViewAttached()) {
         DetailPageView page = ((DetailView)this.view).getPresenter();
         if(page != null && page.isVisible() && !(page instanceof NewArticleDetailFragment)) {
            page.onFavoriteClick();
         } else {
            Article article = this.data.article;
            if(article != null) {
               long adId = this.data.adId;
               article.userRepin = !article.userRepin;
               if(((DetailView)this.view).getStyle() == 0) {
                  ((DetailView)this.view).setFooterVisible(article.userRepin);
               }

               AppSettings2.persistSettings();
               int action;
               if(article.userRepin) {
                  android.support.a.a.AppHelpers.showToast(this.context, R.string.r8, R.drawable.kw);
                  // On favor the count goes up and action is 4; on unfavor it goes down, is
                  // clamped so 0 stays 0, and action is 5.
                  article.favoriteCount++;
                  action = 4;
                  FeedImageUtils.favorChanged = true;
               } else {
                  android.support.a.a.AppHelpers.showToast(this.context, R.string.rp, R.drawable.kw);
                  article.favoriteCount--;
                  if(article.favoriteCount < 0) {
                     article.favoriteCount = 0;
                  }

                  action = 5;
                  FeedImageUtils.favorChanged = false;
               }

               this.app.lastFavorTime = System.currentTimeMillis();
               // A favor with shareWhenFavor on and at least one authorized platform is recorded
               // together with those platforms; every other case is recorded plainly.
               List<Platform> platforms = this.accountHelper.getAuthorizedPlatforms();
               if(article.userRepin) {
                  if(this.app.shareWhenFavor && !platforms.isEmpty()) {
                     this.shareDialog.recordActionWithItems(action, article, adId, platforms);
                  } else {
                     this.shareDialog.recordActionAt(action, article, adId);
                  }
               } else {
                  this.shareDialog.recordActionAt(action, article, adId);
               }

               // After a logged-out user favors with the favor guide enabled, the login screen
               // opens with the first-favor title and the pending guide flag is cleared.
               if(this.app.isFavorGuideEnabled() && this.data.article.userRepin && !this.accountHelper.isLogin && this.app.isFavorGuideEnabled()) {
                  if(this.isViewAttached()) {
                     Bundle bundle = android.support.a.a.AppHelpers.loginExtras("title_favor", "detail_first_favor");
                     AccountDataManager.openAuthorizeActivity(((DetailView)this.view).getActivity(), bundle);
                  }

                  this.app.favorGuidePending = false;
               }
            }
         }
      }

   }

   @Override
   public final void onAttachView(BaseView mvpView) {
      super.onAttachView((DetailView)mvpView);
      EventBus.register(this);
      this.accountHelper.addListener(this);
   }

   @Override
   public final void onDetach() {
      super.onDetach();
      EventBus.unregister(this);
      this.accountHelper.removeListener(this);
   }

   @Override
   public final void onCreate(Bundle arguments, Bundle savedInstanceState) {
      super.onCreate(arguments, savedInstanceState);
      ShareItemListener itemListener = new ShareItemListener(this);
      this.shareDialog = new ActionRecorder(this.context);
      new ShareChannelHandler(this.context, (com.ss.android.common.app.LifeCycleHost) ((DetailView)this.view).getActivity(), this.app);
      this.actionPresenter = new DetailActionPresenter(((DetailView)this.view).getActivity(), ItemType.ARTICLE, this.handler, this.shareDialog, "detail");
      this.actionPresenter.initViews();
      this.shareHelper = new ArticleShareHelper(((DetailView)this.view).getActivity(), this.shareDialog, this.actionPresenter, 200);
      this.shareHelper.sourceType = 1;
      this.shareHelper.extraData = null;
      this.shareHelper.callback = new ShareTask(this);
      this.shareHelper.shareListener = itemListener;
      this.shareHelper.shareSource = this.data.source;
      this.shareHelper.categoryName = this.data.category;
      ArticleShareHelper helper = this.shareHelper;
      DetailRequestParams params = this.data;
      // Example: with no lastEnterFrom, listType 1 and category "__all__" give "headline";
      // listType 1 with an empty category leaves the value as it was; listType 3 gives "search";
      // unlisted types give "".
      String enterFrom = params.lastEnterFrom;
      if(android.support.a.a.AppHelpers.isEmpty(enterFrom)) {
         if(params.listType == 1) {
            if("__all__".equals(params.category)) {
               enterFrom = "headline";
            } else if(!android.support.a.a.AppHelpers.isEmpty(params.category)) {
               enterFrom = params.category;
            }
         } else if(params.listType == 3) {
            enterFrom = "search";
         } else if(params.listType == 4) {
            enterFrom = "pgc_list";
         } else if(params.listType == 2) {
            enterFrom = "favorite";
         } else if(params.listType == 8) {
            enterFrom = "read_history";
         } else if(params.listType == 9) {
            enterFrom = "push_history";
         } else if(params.listType == 10) {
            enterFrom = "refresh_history";
         } else {
            enterFrom = "";
         }
      }

      helper.enterFrom = enterFrom;
   }

   @Subscriber
   public final void onCloseEvent(AccountCloseEvent event) {
      if(this.favorState >= 0) {
         if(this.data.article != null) {
            if(this.favorState == 2) {
               this.toggleFavor();
            } else if(this.favorState == 1) {
               if(this.isViewAttached()) {
                  ((DetailView)this.view).setFooterVisible(false);
               }

               this.favorState = -1;
            }

         }
      }
   }

   @Override
   public final void onLoginStateChanged(boolean success, int type) {
      if(success && this.accountHelper.isLogin) {
         if(this.loginStrategy != null) {
            LoginDialogStrategyConfig strategyConfig = this.loginStrategy;
            strategyConfig.load();
            SharedPreferences.Editor editor = strategyConfig.appData.getPreferences().edit();
            if(strategyConfig.strategies != null) {
               Iterator iterator = strategyConfig.strategies.keySet().iterator();

               while(iterator.hasNext()) {
                  editor.putInt("sp_favor_" + (String)iterator.next(), 0);
               }
            }

            PrefsEditorHelper.apply(editor);
         }

         if(this.favorState >= 0) {
            if(this.data.article != null) {
               if(this.favorState == 2 || this.favorState == 1) {
                  this.toggleFavor();
                  EventBus.post(new SubscribeHelper());
               }
            }
         }
      }
   }

   /**
    * Passes share channel types to the detail activity's handleShareAction and holds a reference
    * to that activity.
    */
   public static final class ActivityHolder {
      private NewDetailActivity activity;

      public ActivityHolder(NewDetailActivity activity) {
         this.activity = activity;
      }

      public final void notifyItemChanged(int type) {
         this.activity.handleShareAction(type);
      }
   }
}
