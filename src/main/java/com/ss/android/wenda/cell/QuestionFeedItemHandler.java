/*
 * Supplies feed list rows for question cards. initialize must run first: it takes the context and
 * the shared item list from the FeedContext, creates the fling flag handed to each QuestionCard,
 * and computes the thumbnail size. getView builds views only for cells of type 36, reusing a
 * convert view tagged with a QuestionCard or inflating a new one. setPrimary changes the shared
 * flag, while attachView and recycleView act on a paged feed or a change listener found in a
 * view's tag. Several lifecycle hooks do nothing.
 */
package com.ss.android.wenda.cell;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.LogUtil;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.feed.OnFeedChangedListener;
import com.ss.android.article.base.feature.feed.PagedFeed;
import com.ss.android.article.base.feature.feedlist.FeedContext;
import com.ss.android.article.base.feature.feedlist.FeedItemHandler;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.loader.LoadImagePolicy;
import com.ss.android.wenda.question.QuestionCard;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class QuestionFeedItemHandler implements FeedItemHandler {
  private Context context;
  private Resources resources;
  private LayoutInflater inflater;
  private List<CellRef> cells;
  /**
   * The same AtomicBoolean instance goes to every card created here, so setPrimary changes the
   * value those cards were given.
   */
  private AtomicBoolean flinging;
  /**
   * Thumbnail size in pixels, fixed in initialize; see the worked example there.
   */
  private int cellWidth;
  private int cellHeight;

  private View obtainCellView(int position, CellRef cell, View convertView, ViewGroup parent) {
    View ret = null;

    // A null convertView also passes this test, which leaves ret null and forces inflation below.
    // A convert view tagged with anything else is ignored, and a fresh view is inflated.
    if ((null == convertView) || (convertView.getTag() instanceof QuestionCard)) {
      ret = convertView;
    }

    if (null == ret) {
      ret = inflater.inflate(R.layout.gz, parent, false);
      QuestionCard card = new QuestionCard(context, flinging, cellWidth, cellHeight);

      if (null != ret) {
        card.container = (ret.findViewById(R.id.a7h));
        card.headerView = (ret.findViewById(R.id.a7g));
        card.footerView = (ret.findViewById(R.id.pq));
        card.titleView = ((TextView) ret.findViewById(R.id.a7k));
        card.countView = ((TextView) ret.findViewById(R.id.a7l));
        card.answerAbstractView = ((TextView) ret.findViewById(R.id.a7p));
        card.answerUserView = ((TextView) ret.findViewById(R.id.a7q));
        card.answerDiggView = ((TextView) ret.findViewById(R.id.a7r));
        card.smallImageView = ((AsyncImageView) ret.findViewById(R.id.a7o));
        card.mediumImageView = ((AsyncImageView) ret.findViewById(R.id.a7j));
        card.largeImageView = ((AsyncImageView) ret.findViewById(R.id.a7m));
        card.answerContainer = (ret.findViewById(R.id.a7n));
        card.dividerTop = (ret.findViewById(R.id.a7i));
        card.dividerBottom = (ret.findViewById(R.id.a7s));
      }
      // Storing the card as the tag lets the next reuse of this view pass the check above.
      ret.setTag(card);
    } else {
      QuestionCard oldCard = (QuestionCard) ret.getTag();
      if (!(oldCard instanceof QuestionCard)) {
        QuestionCard card = new QuestionCard(context, flinging, cellWidth, cellHeight);
        card.nightMode = oldCard.nightMode;
        card.container = oldCard.container;
        card.headerView = oldCard.headerView;
        card.footerView = oldCard.footerView;
        card.titleView = oldCard.titleView;
        card.countView = oldCard.countView;
        card.answerAbstractView = oldCard.answerAbstractView;
        card.answerUserView = oldCard.answerUserView;
        card.answerDiggView = oldCard.answerDiggView;
        card.smallImageView = oldCard.smallImageView;
        card.mediumImageView = oldCard.mediumImageView;
        card.largeImageView = oldCard.largeImageView;

        ret.setTag(card);
      }
    }

    // The position goes under a separate keyed tag, so it does not replace the card tag.
    ret.setTag(R.id.bc, Integer.valueOf(position));

    QuestionCard card = (QuestionCard) ret.getTag();
    // If binding fails, the exception is logged and the view is still returned.
    try {
      card.bindData(cell, position, cells.size());
    } catch (Exception e) {
      LogUtil.handleThrowable(e);
    }

    if ((null != cell) && (null != cell.wenda)) {
      card.setInfo(1, String.valueOf(cell.wenda.id), "", cell.logExtra);
    }
    return ret;
  }

  @Override
  public int getViewType(CellRef cell) {
    int ret = 0;
    // Only cells with the 0x80 flag bit get a non-zero view type. For example, flag 0x81 with cell
    // type 44 gives 18, while flag 0x01 gives 0 whatever the type.
    if ((cell.cellFlag & 0x80) != 0) {
      switch (cell.cellType) {
        case 36:
          ret = 16;
          break;
        case 44:
          ret = 18;
          break;
        case 43:
          ret = 17;
          break;
      }
    }
    return ret;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View ret = null;

    // An empty list or an out-of-range position returns null instead of throwing.
    if (android.support.a.a.AppHelpers.isEmpty((Collection) cells) || position < 0 || position >= cells.size()) {
      return null;
    }

    CellRef cell = cells.get(position);
    // Every cell type other than 36 leaves ret null, so null is returned.
    switch (cell.cellType) {
      case 36:
        ret = obtainCellView(position, cell, convertView, parent);
        break;
    }
    if (null != ret) {
      ret.setTag(R.id.a8, Boolean.FALSE);
    }

    return ret;
  }

  @Override
  public void setDisplayed(boolean displayed) {
  }

  @Override
  public void setUserVisible(boolean visible) {
  }

  @Override
  public void setActive(boolean active) {
  }

  @Override
  public boolean canBind(CellRef cell) {
    return false;
  }

  @Override
  public int getViewTypeCount() {
    return 3;
  }

  @Override
  public void setClickListener(View.OnClickListener clickListener) {
  }

  @Override
  public void attachView(View view) {
    if (view != null) {
      Object localObject = view.getTag();
      // Only views tagged with a PagedFeed are handled. A feed with more pages is reloaded and
      // then asked for the next page, in that order.
      if ((localObject instanceof PagedFeed)) {
        PagedFeed localPagedFeed = (PagedFeed) localObject;
        if (localPagedFeed.hasMore()) {
          localPagedFeed.reload();
          localPagedFeed.loadMore();
        }
      }
    }
  }

  @Override
  public int getSortOrder() {
    return 0;
  }

  @Override
  public void recycleView(View v) {
    if (v != null) {
      Object tag = v.getTag();
      // A view tagged with a feed-change listener notifies it on recycling; any exception is
      // logged so recycling goes on.
      if (tag instanceof OnFeedChangedListener) {
        OnFeedChangedListener listener = (OnFeedChangedListener) tag;
        try {
          listener.onDataChanged();
        } catch (Exception e) {
          LogUtil.handleThrowable(e);
        }
      }
    }
  }

  @Override
  public void onPause() {
  }

  @Override
  public void setPrimary(boolean primary) {
    // Only a change of value is acted on. When the load-images-during-fling setting is on, the
    // flag can only be cleared. For example, with the setting on and the flag false, a call with
    // true changes nothing. With the setting off, both directions apply.
    if (flinging.get() != primary) {
      boolean lazy = AppSettings2.getInstance().getImageSettings().shouldLoadImageWhenFling();
      if ((!lazy) || (!primary)) {
        flinging.set(primary);
      }
    }
  }

  @Override
  public void onResume() {
  }

  @Override
  public void onDestroy() {
  }

  @Override
  public void refreshData() {
  }

  @Override
  public void setImagePolicy(LoadImagePolicy policy) {
  }

  @Override
  public void onStop() {
  }

  @Override
  public void initialize(FeedContext context) {
    // A null context leaves every field at its default.
    if (context != null) {
      this.context = context.context;
      resources = this.context.getResources();
      inflater = LayoutInflater.from(this.context);
      AppSettings2.getInstance();
      cells = context.items;
      flinging = new AtomicBoolean(false);
      int height = resources.getDimensionPixelSize(R.dimen.ca);
      int width = resources.getDimensionPixelSize(R.dimen.cd);
      // The width is one third of the screen width after subtracting a margin dimension, and the
      // height keeps the ratio of two other dimensions. Example: screen 1080 and margin 60 give
      // width 340; with ca = 100 and cd = 200, height = 100 * 340 / 200 = 170. Multiplying before
      // dividing keeps integer precision.
      cellWidth = ((UiUtils.getScreenWidth(this.context) -
              resources.getDimensionPixelOffset(R.dimen.cc)) / 3);
      cellHeight = (height * cellWidth / width);
    }
  }
}
