/*
 * Binds the forum post of a feed cell into a header card: forum name, post text, author line, up
 * to three thumbnails and a divider. When asked to, it also logs an ad show event built from the
 * post's content URL. bindItem calls applyTheme first, so that nightMode is current before the
 * thumbnail color filters are chosen. Long-pressing the post text offers to copy it through
 * CopyTextLongClickListener. onClick forwards taps on the root, content and action views to
 * clickListener with codes 1, 2 and 3. Every public view field must be set before binding.
 */
package com.ss.android.article.base.feature.detail.presenter;

import android.content.Context;
import android.graphics.ColorFilter;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.baselib.network.http.util.HttpHelper;
import com.ss.android.article.base.util.ErrorReporter;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.app.constants.AppUrls;
import com.ss.android.article.base.feature.detail.model.FeedCell;
import com.ss.android.article.base.feature.detail.model.ForumPostInfo;
import com.ss.android.action.impression.ImpressionItem;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.event.EventListener;
import com.ss.android.article.common.ThumbGridLayout;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.ImageCache;
import com.ss.android.image.loader.ImageLoader2;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.Article;

import java.util.List;

import org.json.JSONObject;

public final class DetailHeaderPresenter extends ImpressionItem implements View.OnClickListener {
   private AppSettings2 appSettings;
   public View dividerView;
   public TextView actionView;
   public Context context;
   public TextView subtitleView;
   private ImageLoader2 imageLoader;
   /**
    * Starts as false, so applyTheme restyles the views only when the night-mode flag differs from
    * this value.
    */
   private boolean nightMode;
   public View rootView;
   public ThumbGridLayout imageGrid;
   public TextView moreImageView;
   public ViewGroup imageContainer;
   public ImageView iconView;
   public TextView titleView;
   public TextView contentView;
   /**
    * Gray filter that is placed on the thumbnails while night mode is on.
    */
   private ColorFilter nightColorFilter;
   public FeedCell item;
   public EventListener clickListener;

   public DetailHeaderPresenter(Context context, ImageLoader2 imageLoader) {
      this.context = context;
      this.appSettings = AppSettings2.getInstance();
      this.nightColorFilter = UiUtils.getGrayFilter();
      new HttpHelper();
      new ImageCache(context);
      this.imageLoader = imageLoader;
   }

   /**
    * Nothing is bound when the cell, its forum post or the article is null. reportAd controls only
    * whether the show event is logged.
    */
   public final void bindItem(Article article, FeedCell feedCell, boolean reportAd) {
      if (feedCell == null || feedCell.forumPost == null || article == null) {
         return;
      }
      this.item = feedCell;
      applyTheme();
      ForumPostInfo forumPost = feedCell.forumPost;
      String forumName = null;
      // Without a forum link, forumName stays null and the action view gets null text.
      if (forumPost.forumLink != null) {
         forumName = forumPost.forumLink.name;
      }
      if (!android.support.a.a.AppHelpers.isEmpty(forumPost.contentUrl) && reportAd) {
         Uri parse = Uri.parse(forumPost.contentUrl);
         try {
            // Missing parameters count as 0. A value that is not a number throws, and the catch
            // below skips the event while binding continues. For example, "?fid=5&tid=7&cid=9"
            // gives threadId 7, fid 5 and cid 9.
            String queryParameter = parse.getQueryParameter("fid");
            String queryParameter2 = parse.getQueryParameter("tid");
            String queryParameter3 = parse.getQueryParameter("cid");
            Long l = (android.support.a.a.AppHelpers.isEmpty(queryParameter2) ? 0L : Long.valueOf(queryParameter2));

            long threadId = l.longValue();
            l = (android.support.a.a.AppHelpers.isEmpty(queryParameter) ? 0L : Long.valueOf(queryParameter));

            long fid = l.longValue();
            l = (android.support.a.a.AppHelpers.isEmpty(queryParameter3) ? 0L : Long.valueOf(queryParameter3));

            long longValue = l.longValue();
            JSONObject extJson = new ErrorReporter().put("thread_id", threadId).json;
            // On the concern page the event uses the label "concern_page" and the cid value, for
            // example 9. Otherwise it uses "forum_detail" and the fid value, for example 5.
            boolean EnterConcernMaybe = AppSettings2.getInstance().useConcernPage();
            String label = EnterConcernMaybe ? "concern_page" : "forum_detail";
            if (!EnterConcernMaybe) {
               longValue = fid;
            }
            // The article's group id and a JSON extra holding thread_id go with the event.
            EventLogger.onEventWithExtra(this.context, label, "show_detail_comment_ad", longValue, article.groupId, extJson);
         } catch (Exception e) {
            if (LogUtil.isDebugEnabled()) {
               e.printStackTrace();
            }
         }
      }
      UIUtils.setText(this.actionView, forumName);
      UIUtils.setText(this.contentView, forumPost.content);
      // A new listener is attached on every bind and replaces the one from the previous bind.
      this.contentView.setOnLongClickListener(new CopyTextLongClickListener(this));
      if (!android.support.a.a.AppHelpers.isEmpty(forumPost.userName)) {
         this.subtitleView.setVisibility(View.VISIBLE);
         this.subtitleView.setText(String.format(this.context.getResources().getString(R.string.cx),forumPost.userName) );
      } else {
         this.subtitleView.setVisibility(View.GONE);
      }
      // Values outside 0 to 3 fall back to 0; for example, 5 becomes 0. This keeps the index
      // inside the first four entries of AppUrls.FONT_SIZES.
      int textSizeIndex = this.appSettings.fontSizePref;
      if (textSizeIndex < 0 || textSizeIndex > 3) {
         textSizeIndex = 0;
      }
      this.contentView.setTextSize(AppUrls.FONT_SIZES[textSizeIndex]);
      this.actionView.setTextSize(AppUrls.FONT_SIZES[textSizeIndex]);
      if (forumPost.imageList != null && forumPost.imageList.size() > 0) {
         this.imageContainer.setVisibility(View.VISIBLE);
         List<ImageInfo> list = forumPost.imageList;
         int childCount = this.imageGrid.getChildCount();
         // At most three thumbnails are shown. The grid's children are made to match that count by
         // adding ImageViews or by removing views from the end. For example, 5 images and 1
         // existing child add 2 views, show 3 images and make the "more" label visible.
         int min = Math.min(3, list.size());
         if (min > childCount) {
            while (childCount < min) {
               ImageView imageView = new ImageView(this.context);
               imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
               this.imageGrid.addView(imageView);
               childCount++;
            }
         } else if (min < childCount) {
            for (int i = childCount - 1; i >= min; i--) {
               this.imageGrid.removeViewAt(i);
            }
         }
         for (int i2 = 0; i2 < min; i2++) {
            ImageView imageView2 = (ImageView) this.imageGrid.getChildAt(i2);
            ColorFilter colorFilter = null;
            // In day mode the filter is set to null, which clears a night filter left on a reused
            // view.
            if (this.nightMode) {
               colorFilter = this.nightColorFilter;
            }
            imageView2.setColorFilter(colorFilter);
            imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView2.setBackgroundResource(R.drawable.gp);
            this.imageLoader.displayImage(imageView2, list.get(i2), false);
         }
         // A single image is sized from its own width and height.
         if (min == 1) {
            this.imageGrid.setSingleImageSize(list.get(0).mWidth, list.get(0).mHeight);
         }
         if (list.size() > 3) {
            this.moreImageView.setVisibility(View.VISIBLE);
         } else {
            this.moreImageView.setVisibility(View.GONE);
         }
      } else {
         this.imageContainer.setVisibility(View.GONE);
      }
      // Position 0 shows the divider and position 2 hides it but keeps its space. Other positions
      // leave the divider's visibility as the previous bind left it.
      switch (feedCell.position) {
         case 0:
            this.dividerView.setVisibility(View.VISIBLE);
            return;
         case 2:
            this.dividerView.setVisibility(View.INVISIBLE);
            return;
         default:
            return;
      }
   }


   /**
    * Reapplies the background, text color and icon resources only when the night-mode flag has
    * changed since the last call. The new flag is stored first, so repeated calls do no work.
    */
   public final void applyTheme() {
      boolean isNight = AppSettings2.isNightModeToggled();
      if (isNight != this.nightMode) {
         this.nightMode = isNight;
         this.rootView.setBackgroundResource(R.drawable.bw);
         this.iconView.setImageResource(R.drawable.pj);
         this.titleView.setTextColor(ContextCompat.getColorStateList(this.context, R.color.bz));
         this.actionView.setBackgroundResource(R.drawable.bx);
         this.actionView.setTextColor(ContextCompat.getColorStateList(this.context, R.color.c9));
         this.contentView.setTextColor(ContextCompat.getColorStateList(this.context, R.color.bz));
         this.subtitleView.setTextColor(ContextCompat.getColorStateList(this.context, R.color.c3));
         this.dividerView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.ax));
         this.moreImageView.setTextColor(ContextCompat.getColorStateList(this.context, R.color.ce));
         this.moreImageView.setBackgroundResource(R.drawable.ci);
      }
   }

   @Override // android.view.View.OnClickListener
   public final void onClick(View view) {
      if (this.clickListener != null) {
         if (view == this.rootView) {
            this.clickListener.onCallback(1, this, view);
         } else if (view == this.contentView) {
            this.clickListener.onCallback(2, this, view);
         } else if (view == this.actionView) {
            this.clickListener.onCallback(3, this, view);
         }
      }
   }
}
