/*
 * Shows a question description's thumbnail images in a grid, with one recycled child per image,
 * and opens a preview on click. createChildView inflates a child and stores a QuestionThumbHolder
 * in its tag. getItemCount reports the image count, and bindChildView fills one child for a
 * position. bind stores the question before calling the base bind, and onClick reads that stored
 * question. Each image view's tag holds its position.
 */
package com.ss.android.wenda.cell;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.article.common.util.UiUtils;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.article.common.ThumbGridLayout;
import com.ss.android.article.common.ThumbPreviewActivity;
import com.ss.android.article.common.image.ImageSizer;
import com.ss.android.binder.binders.RecyclingContainer;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.Image;
import com.ss.android.wenda.list.QuestionBrowConfig;
import com.ss.android.wenda.model.Question;

import java.util.Collection;
import java.util.List;

public final class QuestionThumbCell extends RecyclingContainer implements
    View.OnClickListener {
  private Question question;

  @Override
  public final View createChildView(ViewGroup paramViewGroup) {
    View view = android.support.a.a.AppHelpers.inflate(paramViewGroup, R.layout.g2);
    QuestionThumbHolder holder = new QuestionThumbHolder(view);
    view.setTag(holder);
    return holder.root;
  }

  @Override
  public final void bindChildView(View view, int position, Object data) {
    Question question = (Question) data;

    QuestionThumbHolder holder = (QuestionThumbHolder) view.getTag();
    // The position indexes mThumbImages directly, so it must be below getItemCount's result for
    // the same question.
    Image img = question.mQuestionDesc.mThumbImages.get(position);
    // Local images are loaded at the grid's child width on both sides, a square target; remote
    // images load as given.
    if (img.isLocal()) {
      int w = ((ThumbGridLayout) getView()).getChildWidth();
      holder.thumbView.setLocalImage(img, w, w);
    } else {
      holder.thumbView.setImage(img);
    }
    // onClick reads this position tag back to pick which image to preview.
    holder.thumbView.setTag(Integer.valueOf(position));
    holder.thumbView.setOnClickListener(this);
    NightModeAsyncImageView imageView = holder.thumbView;
    AppSettings2.getInstance();
    if (AppSettings2.isNightMode()) {
      imageView.setColorFilter(UiUtils.getGrayFilter());
    } else {
      imageView.setColorFilter(null);
    }
    // A ratio below one third or above 3 shows the extreme-ratio marker. For example, 0.25 or 4
    // shows it, and 1.5 hides it.
    float f = ImageSizer.aspectRatio(new ImageSizer.Size(img.width, img.height));
    if ((f < 0.33333334F) || (f > 3.0F)) {
      holder.extremeRatioView.setVisibility(View.VISIBLE);
    } else {
      holder.extremeRatioView.setVisibility(View.GONE);
    }
    holder.badgeView.setVisibility(img.isGif() ? View.VISIBLE : View.GONE);
  }

  @Override
  public final void bind(Object data) {
    if (!(data instanceof Question)) {
      return;
    }
    Question question = (Question) data;
    // With no description or no images, the cell is hidden and the base bind is skipped.
    if (question.mQuestionDesc == null || android.support.a.a.AppHelpers.isEmpty((Collection) question.mQuestionDesc.mThumbImages)) {
      getHolder().setVisibility(View.GONE);
      return;
    } else {
      this.question = question;
      // When images exist but config hides pictures, visibility is left as it is, so the grid can
      // stay hidden until DescriptionLinkCallback shows it.
      if (!android.support.a.a.AppHelpers.isEmpty((Collection) question.mQuestionDesc.mThumbImages) &&
          QuestionBrowConfig.fromAppSettings().shouldShowPicture()) {
        getHolder().setVisibility(View.VISIBLE);
      }
      super.bind(data);
      List<Image> imgList = question.mQuestionDesc.mThumbImages;
      // A single image gets its own UI type and its pixel size; with several images, the item
      // height is set to -1.
      if (imgList.size() == 1) {
        Image img = imgList.get(0);
        ((ThumbGridLayout) getView()).setSingleImageUiType(2);
        ((ThumbGridLayout) getView()).setSingleImageSize(img.width, img.height);
      } else {
        ((ThumbGridLayout) getView()).setItemHeight(-1);
      }
    }
  }

  @Override
  public final int getItemCount(Object data) {
    int ret;
    Question question = (Question) data;
    // A null description or an empty list counts as zero children.
    if (question.mQuestionDesc == null || android.support.a.a.AppHelpers.isEmpty((Collection) question.mQuestionDesc.mThumbImages)) {
      ret = 0;
    } else {
      ret = question.mQuestionDesc.mThumbImages.size();
    }

    return ret;
  }

  @Override
  public final void onClick(View paramView) {
    int position = (Integer) paramView.getTag();
    ThumbPreviewActivity.launchFromView(
        (NightModeAsyncImageView) paramView,
        question.mQuestionDesc.mThumbImages,
        question.mQuestionDesc.mLargeImages,
        position);
  }

  static final class QuestionThumbHolder {
    View badgeView;
    View extremeRatioView;
    View root;
    NightModeAsyncImageView thumbView;

    QuestionThumbHolder(View view) {
      this.root = view;
      this.thumbView = ((NightModeAsyncImageView) view.findViewById(R.id.w));
      this.badgeView = view.findViewById(R.id.a4n);
      this.extremeRatioView = view.findViewById(R.id.a4o);
    }
  }
}
