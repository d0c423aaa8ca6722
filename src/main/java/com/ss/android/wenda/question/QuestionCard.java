/*
 * Holds the views of one question card in a feed and fills them from a CellRef's wenda question,
 * answer and extra data. Each bindData must be paired with onDataChanged, which clears the bound
 * flag, click listener and images; binding twice without it triggers a debug assertion followed by
 * the same reset. Images are not set right away: bindImage parks each Image in a view tag, and
 * reload moves tagged images into visible views, either at once or later when the shared
 * imageLoadFlag tells bindData to defer. hasMore reports whether such a deferred load is pending,
 * and loadMore clears that flag.
 */
package com.ss.android.wenda.question;

import android.content.Context;
import android.support.a.a.AppHelpers;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.ss.android.action.impression.ImpressionItem;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.app.constants.AppUrls;
import com.ss.android.article.base.feature.app.constants.CellDimensions;
import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.article.base.feature.feed.FeedCellStyleConfig;
import com.ss.android.article.base.feature.feed.OnFeedChangedListener;
import com.ss.android.article.base.feature.feed.PagedFeed;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.article.common.entity.wenda.WendaEntity;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.Image;
import com.ss.android.theme.NightModeHelper;

import java.util.concurrent.atomic.AtomicBoolean;

public final class QuestionCard extends ImpressionItem implements PagedFeed, OnFeedChangedListener {

   /**
    * The night mode last applied to the views; colors are reapplied only when the global setting
    * differs from it.
    */
   public boolean nightMode = false;
   private AppSettings2 appData;
   private Context context;
   public View container;
   public View headerView;
   public  View footerView;
   public TextView titleView;
   public TextView countView;
   public AsyncImageView smallImageView;
   public AsyncImageView mediumImageView;
   public AsyncImageView largeImageView;
   public View answerContainer;
   public TextView answerAbstractView;
   public TextView answerUserView;
   public TextView answerDiggView;
   public View dividerTop;
   public View dividerBottom;

   /**
    * True only after a bind that parked images while loading was deferred; reload has not yet run
    * for them.
    */
   private boolean imagesLoaded = false;
   private CellRef feedItem;
   /**
    * Shared with the caller; true at bind time means images stay parked in tags instead of
    * loading.
    */
   private AtomicBoolean imageLoadFlag;
   private SchemaClickListener clickListener;
   /**
    * Set by bindData and cleared by onDataChanged; lets bindData notice a missing reset.
    */
   private boolean bound;
   /**
    * Explicit medium image size from the constructor; see the medium branch in bindData for when
    * it applies.
    */
   private int imageWidth;
   private int imageHeight;

   public QuestionCard(Context context, AtomicBoolean imageLoadFlag, int imageWidth, int imageHeight) {
      this.context = context;
      this.imageLoadFlag = imageLoadFlag;
      this.appData = AppSettings2.getInstance();
      this.imageWidth = imageWidth;
      this.imageHeight = imageHeight;
   }

   /**
    * Clears the view's image and drops its drawable, so a reused card does not show the previous
    * picture.
    */
   private static void recycleImage(ImageView view) {
      if(view != null) {
         AppHelpers.clearImage(view);
         view.setImageDrawable(null);
      }

   }

   /**
    * Cancels any pending load first. A non-null image is parked under the R.id.bj tag for
    * loadImageFromTag; a null image clears the view's plain tag.
    */
   private static void bindImage(ImageView view, Image image) {
      AppHelpers.clearPendingImage(view);
      if(image == null) {
         view.setTag(null);
      } else if(view != null) {
         view.setEnabled(true);
         view.setTag(R.id.bj, image);
      }

   }

   /**
    * Loads only into visible views, and removes the tag afterwards so the same image is not set
    * again. Hidden views keep their tag.
    */
   private static void loadImageFromTag(AsyncImageView view) {
      Image image = null;
      if(view != null && view.getVisibility() == View.VISIBLE) {
         Object tag = view.getTag(R.id.bj);
         if(tag != null && tag instanceof Image) {
            image = (Image)tag;
         }
      }

      if(image != null) {
         view.setImage(image);
         view.setTag(R.id.bj, null);
      }

   }

   public final void bindData(CellRef cellRef, int index, int size) {
      if(cellRef != null) {
         if(this.bound) {
            LogUtil.assertDebug("status dirty ! This should not occur !");
            this.onDataChanged();
         }

         this.bound = true;
         this.feedItem = cellRef;
         boolean hideFooter = true;
         // The footer shows only for an unread item that is not the last one. With size 5, index 4
         // hides it; an unread item at index 2 shows it.
         if(!cellRef.isRead && index != size - 1) {
            hideFooter = false;
         }

         UIUtils.setViewVisibility(this.footerView, hideFooter?View.GONE:View.VISIBLE);
         // Comparing before assigning makes the color and theme work run only when the mode has
         // changed since the last bind.
         if(this.nightMode != AppSettings2.isNightMode()) {
            this.nightMode = AppSettings2.isNightMode();
            NightModeHelper.applyNightMode(this.container, this.nightMode);
            this.headerView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.ag));
            this.footerView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.ag));
            this.titleView.setTextColor(ContextCompat.getColor(this.context, R.color.tz));
            this.countView.setTextColor(ContextCompat.getColor(this.context, R.color.c9));
            this.answerAbstractView.setTextColor(ContextCompat.getColor(this.context, R.color.c3));
            this.answerUserView.setTextColor(ContextCompat.getColor(this.context, R.color.c3));
            this.answerDiggView.setTextColor(ContextCompat.getColor(this.context, R.color.c3));
            this.dividerTop.setBackgroundColor(ContextCompat.getColor(this.context, R.color.h6));
            this.dividerBottom.setBackgroundColor(ContextCompat.getColor(this.context, R.color.h6));
            if(this.smallImageView instanceof NightModeAsyncImageView) {
               ((NightModeAsyncImageView)this.smallImageView).setNightMode(this.nightMode);
            }

            if(this.mediumImageView instanceof NightModeAsyncImageView) {
               ((NightModeAsyncImageView)this.mediumImageView).setNightMode(this.nightMode);
            }

            if(this.largeImageView instanceof NightModeAsyncImageView) {
               ((NightModeAsyncImageView)this.largeImageView).setNightMode(this.nightMode);
            }
         }

         this.nightMode = AppSettings2.isNightMode();
      
         if (feedItem != null && feedItem.wenda != null) {
            if(this.feedItem != null) {
               WendaEntity.Question question = feedItem.wenda.question;
               WendaEntity.Answer answer = feedItem.wenda.answer;
               WendaEntity.WendaExtra extra = feedItem.wenda.extra;
               if(question != null) {
                  this.titleView.setText(question.title);
                  // The count shown is nice plus normal answers; 3 and 4 give 7 in the R.string.tn
                  // format.
                  this.countView.setText(this.context.getString(R.string.tn, new Object[]{Integer.valueOf(question.nice_ans_count + question.normal_ans_count)}));
               }

               // The answer section needs an answer, an extra and extra.show_answer all at once;
               // otherwise the whole container is hidden.
               if(answer != null && extra != null && extra.show_answer) {
                  this.answerAbstractView.setText(answer.abstra);
                  this.answerUserView.setText(answer.uname);
                  this.answerDiggView.setText(this.context.getString(R.string.to, new Object[]{Integer.valueOf(answer.digg_count)}));
                  UIUtils.setViewVisibility(this.answerContainer, View.VISIBLE);
               } else {
                  UIUtils.setViewVisibility(this.answerContainer, View.GONE);
               }

               int i = 0;
               if(this.appData != null) {
                  i = this.appData.fontSizeIndex;
                  // An index outside 0 to 3 falls back to 0; for example, 5 becomes 0.
                  if(i < 0 || i > 3) {
                     i = 0;
                  }

                  FeedCellStyleConfig.applyTextSize(this.titleView, AppUrls.titleFontSizes[i]);
                  // Only text views that are currently visible get the size for the font index.
                  if(UIUtils.isViewVisible(this.countView)) {
                     this.countView.setTextSize(AppUrls.textFontSizes[i]);
                  }

                  if(UIUtils.isViewVisible(this.answerContainer)) {
                     if(UIUtils.isViewVisible(this.answerAbstractView)) {
                        this.answerAbstractView.setTextSize(AppUrls.textFontSizes[i]);
                     }

                     if(UIUtils.isViewVisible(this.answerUserView)) {
                        this.answerUserView.setTextSize(AppUrls.textFontSizes[i]);
                     }

                     if(UIUtils.isViewVisible(this.answerDiggView)) {
                        this.answerDiggView.setTextSize(AppUrls.textFontSizes[i]);
                     }
                  }
               }

               if(extra != null && extra.wenda_image != null) {
                  boolean deferLoad = this.imageLoadFlag.get();
                  WendaEntity.WendaImage wenda_image = extra.wenda_image;

                  // Prefer the large image (with an optional small one), then the small one, then the medium one.
                  if(wenda_image.large_image_list != null && !wenda_image.large_image_list.isEmpty()) {
                     UIUtils.setViewVisibility(this.largeImageView, View.VISIBLE);
                     UIUtils.setViewVisibility(this.mediumImageView, View.GONE);
                     bindImage(this.largeImageView, wenda_image.large_image_list.get(0));
                     if(wenda_image.small_image_list != null && !wenda_image.small_image_list.isEmpty()) {
                        UIUtils.setViewVisibility(this.smallImageView, View.VISIBLE);
                        bindImage(this.smallImageView, wenda_image.small_image_list.get(0));
                     } else {
                        UIUtils.setViewVisibility(this.smallImageView, View.GONE);
                     }
                  } else {
                     UIUtils.setViewVisibility(this.largeImageView, View.GONE);
                     if(wenda_image.small_image_list != null && !wenda_image.small_image_list.isEmpty()) {
                        UIUtils.setViewVisibility(this.smallImageView, View.VISIBLE);
                        UIUtils.setViewVisibility(this.mediumImageView, View.GONE);
                        bindImage(this.smallImageView, wenda_image.small_image_list.get(0));
                     } else {
                        UIUtils.setViewVisibility(this.smallImageView, View.GONE);
                        if(wenda_image.medium_image_list != null && !wenda_image.medium_image_list.isEmpty()) {
                           UIUtils.setViewVisibility(this.mediumImageView, View.VISIBLE);
                           ViewGroup.LayoutParams layoutParams = this.mediumImageView.getLayoutParams();
                           // The sizes passed to the constructor are used only when both are
                           // positive and AppHelpers.isWideScreen(context) is false. Otherwise the cell-wide medium
                           // dimensions apply.
                           if(this.imageWidth <= 0 || this.imageHeight <= 0 || AppHelpers.isWideScreen(this.context)) {
                              layoutParams.width = CellDimensions.mediumImageWidth;
                              layoutParams.height = CellDimensions.mediumImageHeight;
                           } else {
                              layoutParams.width = this.imageWidth;
                              layoutParams.height = this.imageHeight;
                           }

                           this.mediumImageView.setLayoutParams(layoutParams);
                           bindImage(this.mediumImageView, wenda_image.medium_image_list.get(0));
                        } else {
                           UIUtils.setViewVisibility(this.mediumImageView, View.GONE);
                        }
                     }
                  }

                  // Without deferral, images load now and nothing is pending. With deferral,
                  // imagesLoaded stays true until loadMore or onDataChanged clears it.
                  if(!deferLoad) {
                     this.reload();
                     this.imagesLoaded = false;
                  } else {
                     this.imagesLoaded = true;
                  }
               } else {
                  UIUtils.setViewVisibility(this.smallImageView, View.GONE);
                  UIUtils.setViewVisibility(this.mediumImageView, View.GONE);
                  UIUtils.setViewVisibility(this.largeImageView, View.GONE);
               }

               // The title may take 3 lines beside the medium image and 2 otherwise; this runs
               // after the image branch so visibility is final.
               if(UIUtils.isViewVisible(this.mediumImageView)) {
                  UIUtils.setMaxLines(this.titleView, 3);
               } else {
                  UIUtils.setMaxLines(this.titleView, 2);
               }

               if(extra != null) {
                  if(extra.show_answer) {
                     // The abstract may take 3 lines when the small image shows and 2 otherwise;
                     // without show_answer its limit is left as it was.
                     if(UIUtils.isViewVisible(this.smallImageView)) {
                        UIUtils.setMaxLines(this.answerAbstractView, 3);
                     } else {
                        UIUtils.setMaxLines(this.answerAbstractView, 2);
                     }
                  }

                  // With no schema, a wenda_list link is built from qid when a question is present.
                  String schema = extra.schema;
                  if(TextUtils.isEmpty(schema) && question != null) {
                     UrlBuilder urlBuilder = new UrlBuilder("sslocal://wenda_list");
                     urlBuilder.addParam("qid", question.qid);
                     schema = urlBuilder.build();
                  }

                  // The listener is created once per card and later only gets a new schema, which
                  // may still be empty.
                  if(this.clickListener == null) {
                     this.clickListener = new SchemaClickListener(this.context, schema);
                  } else {
                     this.clickListener.schema = schema;
                  }
               }

               // If extra is null, the card gets no click handler.
               this.container.setOnClickListener(extra != null ? this.clickListener : null);
            }

         }
      }
   }

   @Override
   public final boolean hasMore() {
      return this.imagesLoaded;
   }

   @Override
   public final void loadMore() {
      this.imagesLoaded = false;
   }

   @Override
   public final void reload() {
      // Moves any parked images into visible views; views with no parked image are left alone.
      loadImageFromTag(this.smallImageView);
      loadImageFromTag(this.mediumImageView);
      loadImageFromTag(this.largeImageView);
   }

   @Override
   public final void onDataChanged() {
      // Resets everything bindData set up, so the card can be bound again without the debug
      // assertion.
      this.bound = false;
      this.imagesLoaded = false;
      if(this.container != null) {
         this.container.setOnClickListener(null);
      }

      recycleImage((ImageView)this.smallImageView);
      recycleImage((ImageView)this.mediumImageView);
      recycleImage((ImageView)this.largeImageView);
   }

   /**
    * Opens the stored schema through AdsAppActivity; an empty schema makes the tap do nothing.
    */
   public static final class SchemaClickListener implements View.OnClickListener {
      private Context context;
      String schema;

      public SchemaClickListener(Context context, String schema) {
         this.context = context;
         this.schema = schema;
      }

      @Override
      public final void onClick(View view) {
         if(!TextUtils.isEmpty(this.schema)) {
            AdsAppActivity.openSchema(this.context, this.schema, null);
         }

      }
   }
}
