/*
 * Drives the article detail screen. It parses the launch arguments into a DetailRequestParams,
 * then decides whether to show the content at once, show the no-network view, or fetch the article
 * through ArticleDetailLoader, and it routes share, favorite and logging calls to two child
 * interactors. DetailDataPresenter and FavorPresenter are both built on the same detailState
 * object, so fields parsed in dispatchCreate reach them with no copying. dispatchCreate has to run
 * before loadDetail, because the loader is only created there; the lifecycle hooks check for a
 * missing loader, but loadDetail does not.
 */
package com.ss.android.article.base.feature.detail2.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ss.android.account.mvp.BasePresenter;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.detail.model.ArticleExtraInfo;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail2.article.TrustedDomains;
import com.ss.android.article.base.feature.detail2.loader.ArticleDetailLoader;
import com.ss.android.article.base.feature.detail2.loader.DetailRequestParams;
import com.ss.android.article.base.feature.detail2.share.DetailDataPresenter;
import com.ss.android.article.base.feature.detail2.share.FavorPresenter;
import com.ss.android.article.base.feature.detail2.view.DetailMvpView;
import com.ss.android.article.base.feature.detail2.view.DetailView;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.util.ErrorReporter;
import com.ss.android.common.util.NetworkUtils;

import org.json.JSONObject;

public final class ArticleDetailPresenter extends AbsDetailPresenter<DetailMvpView> {
   /**
    * Request state shared by reference with both child presenters; parseBundle fills it in
    * dispatchCreate, and loadDetail, fixArticleUrl and the logging and ad-extra helpers read it.
    */
   public DetailRequestParams detailState;
   /**
    * Assigned only after the arguments parse successfully and null otherwise, which is why
    * onCreate, onResume and onDestroy test it before use.
    */
   public ArticleDetailLoader detailLoader;
   public AppSettings2 appInstance;
   /**
    * Receives the loader's result and updates this presenter's view; the next file shows how it
    * picks between the two updates.
    */
   public ArticleDetailLoader.ResultCallback<Article, ArticleExtraInfo> loadCallback = new PresenterCallback(this);
   public DetailDataPresenter dataPresenter;

   public FavorPresenter favorPresenter;

   public ArticleDetailPresenter(Context context) {
      super(context);
      this.appInstance = AppSettings2.getInstance();
      this.detailState = new DetailRequestParams();
      this.dataPresenter = new DetailDataPresenter(this.context, this.detailState);
      this.favorPresenter = new FavorPresenter(this.context, this.detailState);
      this.addCallback(this.dataPresenter);
      this.addCallback(this.favorPresenter);
   }

   /**
    * Forwards a share action for the article to the share helper. It does nothing while
    * shareHelper is still null, which it is until FavorPresenter.onCreate assigns it.
    */
   public final void updateItemState(int action, Article article) {
      FavorPresenter favor = this.favorPresenter;
      if(favor.shareHelper != null) {
         favor.shareHelper.shareToPlatform(action, article);
      }

   }

   /**
    * Copies the ad id, download extra, group id and item id from detailState into the intent under
    * fixed keys; a null intent is left alone.
    */
   public final void putAdExtras(Intent intent) {
      DetailRequestParams params = this.detailState;
      if(intent != null) {
         intent.putExtra("ad_id", params.adId);
         intent.putExtra("bundle_download_app_extra", params.downloadAppExtra);
         intent.putExtra("group_id", params.groupId);
         intent.putExtra("item_id", params.itemId);
      }

   }

   @Override
   public final void dispatchCreate(Bundle arguments, Bundle savedInstanceState) {
      // When parseBundle rejects the arguments, the view is told and finished, and neither the
      // base create step nor the loader runs, so detailLoader stays null.
      if(!this.detailState.parseBundle(arguments)) {
         if(this.isViewAttached()) {
            this.view.onInvalidArguments();
            this.view.finish();
         }
      } else {
         super.dispatchCreate(arguments, savedInstanceState);
         this.detailLoader = new ArticleDetailLoader(this.context, this.detailState);
      }

   }

   /**
    * A null or empty position keeps the helper's previous value. shareHelper is expected to exist,
    * so call this after FavorPresenter.onCreate.
    */
   public final void setDetailSource(String position) {
      FavorPresenter favor = this.favorPresenter;
      if(!android.support.a.a.AppHelpers.isEmpty(position)) {
         favor.shareHelper.position = position;
      }

   }

   /**
    * Builds a v3 event with the entry source, category, publisher id, position and item ids, and
    * sends it; an empty event name sends nothing.
    */
   public final void logEnterEvent(String event, String position) {
      DetailDataPresenter data = this.dataPresenter;
      if(!android.support.a.a.AppHelpers.isEmpty(event)) {
         ErrorReporter params = new ErrorReporter();
         String enterFrom = data.detailState.resolveDetailSource();
         String categoryName = data.detailState.category;
         // Example: with category "news" and source "click_news", enter_from becomes
         // "click_category" and category_name stays "news". With source "click_search", enter_from
         // stays as is and category_name becomes "search". "click_headline" keeps both values.
         if(enterFrom != null) {
            if(enterFrom.equals("click_" + data.detailState.category)) {
               enterFrom = "click_category";
               categoryName = data.detailState.category;
            } else if(!enterFrom.equals("click_headline")) {
               categoryName = enterFrom.replaceFirst("click_", "");
            }
         }

         // Publisher id of the loaded article, or 0 when no article is present yet.
         long userId;
         if(data.detailState.article != null) {
            userId = data.detailState.article.getPublisherId();
         } else {
            userId = 0L;
         }

         params.put("enter_from", enterFrom).put("category_name", categoryName).put("user_id", userId).put("position", position).put("share_platform", (String)null).put("group_id", data.detailState.groupId).put("item_id", data.detailState.itemId).put("log_pb", data.detailState.logPb);
         // When the feature settings report applog staging, the event also carries _staging_flag
         // set to 1.
         if(AppSettings2.getInstance().getFeatureSettings().isApplogStaging()) {
            params.put("_staging_flag", 1);
         }

         android.support.a.a.AppHelpers.onEventV3(event, params.json);
      }

   }

   /**
    * Merges extra JSON into the share helper. A null object is ignored, but shareHelper must
    * already exist.
    */
   public final void processJsonExtra(JSONObject extra) {
      FavorPresenter favor = this.favorPresenter;
      if(extra != null) {
         favor.shareHelper.mergeExtra(extra);
      }

   }

   /**
    * Opens a share or detail menu for the current article, choosing it from shareEnabled and the
    * view style. Nothing happens until the share helper, the article and a view are all present.
    */
   public final void setFavor(boolean shareEnabled) {
      FavorPresenter favor = this.favorPresenter;
      if(favor.shareHelper != null) {
         if(favor.data.article != null) {
            if(favor.view != null) {
               favor.shareHelper.shareEnabled = shareEnabled;
               ArticleInfo info = ((DetailView)favor.view).getArticleInfo();
               if(shareEnabled) {
                  // Styles 1 and 2 get the full detail menu. Other styles get the menu with flag,
                  // except note and video-note articles, which get the plain detail menu.
                  switch(((DetailView)favor.view).getStyle()) {
                  case 1:
                  case 2:
                     favor.shareHelper.categoryName = favor.data.category;
                     favor.shareHelper.showDetailAllMenu(favor.data.article, info, favor.data.adId);
                     break;
                  default:
                     if(!favor.data.article.isNoteArticle() && !favor.data.article.isVideoNote()) {
                        favor.shareHelper.showDetailMenuAndFlag(favor.data.article, info, favor.data.adId);
                     } else {
                        favor.shareHelper.showDetailMenu(favor.data.article, info, favor.data.adId);
                     }
                     break;
                  }
               } else {
                  // With sharing off, the plain share menu is shown, and the article info from the
                  // view is attached to the helper first.
                  favor.shareHelper.categoryName = favor.data.category;
                  favor.shareHelper.articleInfo = info;
                  favor.shareHelper.showShareMenu(favor.data.article, favor.data.adId, true);
               }
            }
         }
      }
   }

   @Override
   public final void onCreate() {
      super.onCreate();
      // The loader's inner loader follows this presenter's lifecycle; the null check covers the
      // case where dispatchCreate rejected the arguments.
      if(this.detailLoader != null) {
         this.detailLoader.loader.onCreate();
      }

   }

   @Override
   public final void onResume() {
      super.onResume();
      if(this.detailLoader != null) {
         this.detailLoader.loader.onResume();
      }

   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      if(this.detailLoader != null) {
         this.detailLoader.loader.onDestroy();
      }

   }

   /**
    * Chooses among three paths. An article that is present and passes checkValid is shown at once.
    * An article that fails checkValid but has a URL is shown only when the network is up, and
    * otherwise the no-network view appears. Every other case shows the loading view and fetches
    * through detailLoader, whose answer arrives in loadCallback.
    */
   public final void loadDetail() {
      if(this.detailState.article != null && this.detailState.checkValid()) {
         if(this.isViewAttached()) {
            this.view.showDetailContent(true);
         }
      } else if(this.detailState.hasValidArticle() && !this.detailState.checkValid() && !android.support.a.a.AppHelpers.isEmpty(this.detailState.article.articleUrl)) {
         if(NetworkUtils.isNetworkAvailable(this.context)) {
            if(this.isViewAttached()) {
               this.view.showDetailContent(true);
            }
         } else if(this.isViewAttached()) {
            this.view.showNoNetworkView();
         }
      } else {
         if(this.isViewAttached()) {
            this.view.showLoadingView();
         }

         // With viewSingleId set, a new Article keyed by group and item id is requested with no
         // cached article. Otherwise the existing article serves as both cache and target, so this
         // branch needs detailState.article to be non-null.
         if(this.detailState.viewSingleId) {
            String itemKey = Article.buildItemKey(this.detailState.groupId, this.detailState.itemId);
            Article article = new Article(this.detailState.groupId, this.detailState.itemId, this.detailState.aggrType);
            this.detailLoader.loadDetail(itemKey, null, article, true, this.loadCallback);
         } else {
            this.detailLoader.loadDetail(this.detailState.article.getItemKey(), this.detailState.article, this.detailState.article, true, this.loadCallback);
         }

      }
   }

   /**
    * Rewrites article.articleUrl in place. Query parameters from the launching schema URI are
    * appended when the URL's host is in the TrustedDomains set, and for gallery articles a
    * fragment is set when the flat gallery is on.
    */
   public final void fixArticleUrl() {
      Article article = this.detailState.article;
      if(article != null) {
         String url = article.articleUrl;
         DetailRequestParams params = this.detailState;
         if(params.schemaUri != null && !TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // Example: a URL whose query is x=1, opened from a schema URI with query
            // from=push&id=5, ends with x=1&from=push&id=5. appendQueryParameter keeps existing
            // entries, so a repeated name appears twice.
            if(TrustedDomains.getTrustedDomains().contains(uri.getHost())) {
               Uri.Builder builder = uri.buildUpon();
               for(String name : params.schemaUri.getQueryParameterNames()) {
                  builder.appendQueryParameter(name, params.schemaUri.getQueryParameter(name));
               }

               url = builder.build().toString();
            }
         }

         article.articleUrl = url;
         DetailRequestParams flagParams = this.detailState;
         // Gallery articles: turn off the in-page gallery when the flat gallery is in use
         if((flagParams.groupFlags & 131072) > 0 && flagParams.articleType == 1) {
            String galleryUrl = article.articleUrl;
            if(!TextUtils.isEmpty(galleryUrl) && this.isGalleryEnabled()) {
               Uri.Builder builder = Uri.parse(galleryUrl).buildUpon();
               // encodedFragment replaces any fragment the URL already had with
               // support_gallery=false.
               builder.encodedFragment("support_gallery=false");
               galleryUrl = builder.toString();
            }

            article.articleUrl = galleryUrl;
         }
      }

   }

   /**
    * Reads the flat-gallery switch from the feature settings on every call, so a settings change
    * takes effect on the next fixArticleUrl.
    */
   public final boolean isGalleryEnabled() {
      return this.appInstance.getFeatureSettings().isGalleryFlat();
   }
}
