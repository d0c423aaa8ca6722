/*
 * Share panel dialog that shows rows of share channels and hands item clicks to an outside
 * callback. onCreate sizes the window, finds the views and builds the image loader, then calls
 * updateLists. updateLists turns each ShareOption list into ShareChannel items through
 * toShareItems and binds them with bindRecycler, which hides empty rows. bindRecycler computes
 * item spacing from screenWidth and keeps one SpaceItemDecoration per row. Clicks go through
 * onItemClick to listener and normally dismiss the dialog, and dismiss stops image loading through
 * the shared cancelToken.
 */
package com.ss.android.article.share.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.compat.DisplayCompat;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.baselib.network.http.util.HttpHelper;
import com.ss.android.account.auth.AuthHelper;
import com.ss.android.article.base.ui.SafeActivityDialog;
import com.ss.android.article.share.adapter.ShareAdapter;
import com.ss.android.article.share.handler2.ShareActionCallback;
import com.ss.android.article.share.handler2.ShareOption;
import com.ss.android.article.share.entity.ShareChannel;
import com.ss.android.article.share.image.ShareBitmapFetcher;
import com.ss.android.article.share.ui.RecyclerViewWrapper;
import com.ss.android.common.event.EventLogger;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.ImageDisplayer;
import com.ss.android.theme.NightModeHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShareDialog extends SafeActivityDialog implements ShareActionCallback {
  /**
   * Set once an item click reaches the listener; dismiss then skips the cancel event.
   */
  private boolean actionTaken = false;

  private final View.OnClickListener cancelClickListener = new DismissClickListener(this);
  /** Whether dismissing without an action reports the cancel event. */
  private boolean reportCancel = true;

  /** The cancel button of share dialog*/
  public TextView cancelView;
  /** Title of the panel (R.id.p), or null when the layout has none. */
  public TextView titleView;

  /** Whether user had logged in*/
  private boolean loggedIn;

  /** The list of middle bar items. */
  public List<ShareOption> middleItems;

  /** The list of top bar items. */
  public List<ShareOption> topItems;

  /** The resources of the activity*/
  public Resources resources;

  /** The actions listener*/
  public ShareActionCallback listener;

  /**
   * Top and middle rows come from topItems and middleItems; the bottom row is always bound with no
   * items, so it stays hidden.
   */
  public RecyclerViewWrapper topList;

  public RecyclerViewWrapper bottomList;

  public RecyclerViewWrapper middleList;

  /**
   * Created in onCreate and handed to every ShareAdapter; stopped on dismiss.
   */
  public ImageDisplayer imageLoader;

  /**
   * The same object is handed to imageLoader, and dismiss sets its canceled flag.
   */
  public HttpHelper cancelToken;

  public View topDivider;

  public View bottomDivider;

  /**
   * The decoration each row has now, kept so bindRecycler can remove it first; otherwise every
   * rebuild would stack another set of offsets.
   */
  public RecyclerViewWrapper.ItemDecoration middleDecoration;

  public RecyclerViewWrapper.ItemDecoration bottomDecoration;

  public RecyclerViewWrapper.ItemDecoration topDecoration;

  /**
   * Width a row may use, in pixels: the display width, or the fixed dialog width on large screens.
   * It is set in onCreate, so bindRecycler needs onCreate to have run.
   */
  public int screenWidth;

  public ShareChannel shareContent;

  /**
   * One-shot flag: the next item click leaves the dialog open, and onItemClick clears it again.
   */
  public boolean skipDismiss;

  public ShareDialog(Activity context) {
    super(context, R.style.at);
    // Login state is read once here, so QQ filtering in toShareItems follows the state at
    // construction.
    this.loggedIn = AuthHelper.isLoggedIn(context);
    AuthHelper.init(context);
    this.activity = context;
    this.resources = this.activity.getResources();
  }

  /**
   * Returns null for a null or empty list, which bindRecycler treats as a hidden row; otherwise a
   * new list that is still empty if every item was filtered out.
   */
  public List<ShareChannel> toShareItems(List<ShareOption> items) {
    List<ShareChannel> channels = null;
    if (items != null) {
      boolean isEmpty = items.isEmpty();
      channels = null;
      if (!isEmpty) {
        channels = new ArrayList<ShareChannel>();
        Iterator itemIterator = items.iterator();

        while (itemIterator.hasNext()) {
          ShareOption item = (ShareOption)itemIterator.next();
          int itemId = item.getItemId();
          boolean isQQ = itemId == 3;
          // QQ is left out when the user is not logged in
          boolean shouldAdd = true;
          if ((!this.loggedIn) && (isQQ)) {
            shouldAdd = false;
          }

          if (shouldAdd) {
            ShareChannel channel = new ShareChannel();
            channel.type = itemId;
            channel.iconRes = item.getIconId();
            channel.labelRes = item.getTextId();
            channel.selected = item.getStatus();
            channel.extra = item.getExtra();
            channel.imageUrl = item.getIconUrl();
            channels.add(channel);
          }
        }
      }
    }

    return channels;
  }

  /**
   * Each row's layout depends on the rows above: a top row of more than four items puts the middle
   * row in the four-gap layout, and an empty top row centers the middle row.
   */
  public void updateLists() {
    List<ShareChannel> topChannels = toShareItems(this.topItems);
    bindRecycler(topList, topChannels, false, false);
    List<ShareChannel> middleChannels = toShareItems(this.middleItems);
    bindRecycler(middleList, middleChannels, topChannels != null && topChannels.size() > 4, topChannels == null || topChannels.isEmpty());
    // No option list feeds the bottom row, so this is always null and bindRecycler hides that row.
    List<ShareChannel> bottomChannels = toShareItems(null);
    bindRecycler(this.bottomList, bottomChannels, topChannels != null && topChannels.size() > 4 && middleChannels != null && middleChannels.size() > 4, topChannels == null || topChannels.isEmpty() || middleChannels == null || middleChannels.isEmpty());
    // A divider shows only between two non-empty rows; with the bottom row always empty, the
    // bottom divider is always hidden.
    if (topChannels == null || topChannels.isEmpty() || middleChannels == null || middleChannels.isEmpty()) {
      UIUtils.setViewVisibility(topDivider, View.GONE);
    }

    if (middleChannels == null || middleChannels.isEmpty() || bottomChannels == null || bottomChannels.isEmpty()) {
      UIUtils.setViewVisibility(bottomDivider, View.GONE);
    }
  }

  /** Rebuilds the rows, for example after the night mode or an item's state changed. */
  public void refreshItems() {
    updateLists();
  }

  /** Re-applies the theme: the rows are rebuilt, so item icons and labels pick it up. */
  public void refreshTheme() {
    updateLists();
  }

  public void applyNightMode() {
    refreshTheme();
  }

  /**
   * Hides the row when there are no items, otherwise sets a new ShareAdapter and recomputes
   * spacing; center is checked before expandToMax.
   */
  public void bindRecycler(RecyclerViewWrapper DVRecycler, List<ShareChannel> viewData, boolean expandToMax, boolean center) {
    if(DVRecycler == null)
      return;

    if(viewData == null || viewData.isEmpty()) {
      UIUtils.setViewVisibility(DVRecycler, View.GONE);
      return;
    }

    ShareAdapter adapter = new ShareAdapter(activity, viewData, this, imageLoader);
    DVRecycler.setAdapter(adapter);
    int col = viewData.size();
    int colWidth = 0, edgeWidth = 0;

    // Gaps are fixed at dk, and what is left after col widths of dj goes evenly to both edges.
    // With screenWidth 1080, dj 150, dk 30 and 3 items: 1080-450=630, minus two gaps of 30 leaves
    // 570, so each edge gets 285.
    if (center) {
      colWidth = resources.getDimensionPixelOffset(R.dimen.dk);
      int totalWidth = screenWidth - (resources.getDimensionPixelOffset(R.dimen.dj) * col);
      edgeWidth = ((totalWidth - (colWidth * (col - 1)))) / 2;
    } else {
      boolean simpleList = true;
      if (expandToMax || viewData.size() > 4) {
        simpleList = false;
      }

      // The width left after two dh edges and four dj widths is split into three gaps, e.g.
      // 1080-80-600=400 gives gaps of 133.
      if (simpleList) {
        int totalWidth = screenWidth - (resources.getDimensionPixelOffset(R.dimen.dh) << 1) - (resources.getDimensionPixelOffset(R.dimen.dj) << 2);
        colWidth = totalWidth / 3;
        edgeWidth = resources.getDimensionPixelOffset(R.dimen.dh);
      } else {
        int totalWidth = screenWidth - resources.getDimensionPixelOffset(R.dimen.dm) - resources.getDimensionPixelOffset(R.dimen.dh) - (resources.getDimensionPixelOffset(R.dimen.dj) << 2);
        colWidth = totalWidth / 4;
        edgeWidth = resources.getDimensionPixelOffset(R.dimen.dh);
      }
    }

    // A gap of zero or less, or a negative edge (too many centered items), adds no decoration, and
    // any old one stays in place.
    if ((colWidth > 0) && (edgeWidth >= 0)) {
      RecyclerViewWrapper.ItemDecoration decoration = new SpaceItemDecoration(colWidth, edgeWidth);
      // Only the three known rows track their decoration; any other wrapper just gets the new one
      // added.
      if (DVRecycler == topList) {
        if (topDecoration != null) {
          topList.removeItemDecoration(topDecoration);
        }
        topDecoration = decoration;
      } else if (DVRecycler == middleList) {
        if (middleDecoration != null) {
          middleList.removeItemDecoration(middleDecoration);
        }
        middleDecoration = decoration;
      } else if (DVRecycler == bottomList) {
        if (bottomDecoration != null) {
          bottomList.removeItemDecoration(bottomDecoration);
        }
        bottomDecoration = decoration;
      }
      DVRecycler.addItemDecoration(decoration);
    }
  }

  /**
   * The media header: title is the media name (also the item label), the flag says whether the
   * user subscribes to it, and imageUrl is its avatar.
   */
  public void setShareContent(String title, boolean addWatermark, String imageUrl) {
    this.shareContent = new ShareChannel();
    this.shareContent.title = title;
    this.shareContent.label = title;
    this.shareContent.iconUrl = imageUrl;
    this.shareContent.subscribed = addWatermark;
  }

  @Override
  public boolean onItemClick(ShareChannel channel, View view, ShareDialog dialog) {
    boolean result = false;
    if ((!isActivityAlive() || this.listener == null)) {
      result = false;
    }
    else {
      result = this.listener.onItemClick(channel, view, this);
      this.actionTaken = true;
      if (!this.skipDismiss) {
        dismiss();
      }
    }

    this.skipDismiss = false;
    return result;
  }

  public int getLayoutId()
  {
    return R.layout.a_;
  }

  /**
   * Does nothing once the activity is gone.
   */
  public void dismissIfShowing() {
    if (isActivityAlive()) {
      dismiss();
    }
  }

  @Override
  public void dismiss() {
    // Among the checks, the cancel event needs no item click to have reached the listener and
    // reportCancel to be set.
    if (!actionTaken && this.activity != null && !android.support.a.a.AppHelpers.isEmpty((String) null) && reportCancel) {
      EventLogger.onEvent(this.activity, null, "share_cancel_button", 0L, 0L, null);
    }

    // The loader is stopped and cancelToken flagged before super.dismiss.
    if (imageLoader != null)
      imageLoader.stop();

    if (cancelToken != null)
    {
      cancelToken.canceled = true;
    }
    super.dismiss();
  }

  /**
   * Works when called before onItemClick reads skipDismiss, e.g. from inside the listener's
   * onItemClick.
   */
  public void setKeepOpen() {
    skipDismiss = true;
  }

  public void reportImpression() {
    NightModeHelper.update();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getLayoutId());
    setCanceledOnTouchOutside(true);

    int minDialogWidth = resources.getDimensionPixelSize(R.dimen.di);
    int minDialogHeight = resources.getDimensionPixelSize(R.dimen.dg);

    WindowManager windowManager = getWindow().getWindowManager();
    Display display = windowManager.getDefaultDisplay();
    Point outSize = new Point();
    DisplayCompat.getSize(display, outSize);
    screenWidth = outSize.x;

    int width = outSize.x;
    int height = outSize.y;
    Window window = getWindow();
    // On a screen bigger than di by dg and judged large enough, the dialog is a centered box of
    // width di, and screenWidth becomes di so rows lay out inside it; otherwise it spans the width
    // at the bottom.
    if (width > minDialogWidth && height > minDialogHeight && UiUtils.isLargeEnough(this.activity, outSize.x, outSize.y)) {
      window.setLayout(minDialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
      window.setGravity(Gravity.CENTER);
      screenWidth = minDialogWidth;
    } else {
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      window.setGravity(Gravity.BOTTOM);
    }

    // The window animation is set only in the bottom-anchored case.
    if (window.getAttributes().gravity == Gravity.BOTTOM) {
      window.setWindowAnimations(R.style.ac);
    }

    cancelView = (TextView)findViewById(R.id.em);

    topList = (RecyclerViewWrapper)findViewById(R.id.hw);
    middleList = (RecyclerViewWrapper)findViewById(R.id.hy);
    bottomList = (RecyclerViewWrapper)findViewById(R.id.je);
    topDivider = findViewById(R.id.hx);
    bottomDivider = findViewById(R.id.jd);

    // The optional panel title; layouts without a text view there leave it null.
    View titleCandidate = findViewById(R.id.p);
    titleView = titleCandidate instanceof TextView ? (TextView) titleCandidate : null;

    // The layout must contain R.id.em as a TextView; a missing row is skipped by bindRecycler.
    cancelView.setOnClickListener(cancelClickListener);

    // cancelToken and imageLoader must exist before updateLists, because every ShareAdapter gets
    // imageLoader.
    cancelToken = new HttpHelper();
    int edgeSize = resources.getDimensionPixelSize(R.dimen.dj);
    int placeholderResId = R.drawable.ij;

    ShareBitmapFetcher bitmapFetcher = new ShareBitmapFetcher(this.activity.getApplicationContext());
    // The dj size serves both as the scaled bitmap size and as the corner radius.
    ImageDisplayer.BitmapProcessor bitmapProcessor = new RoundedBitmapProcessor(edgeSize, edgeSize);
    imageLoader = new ImageDisplayer(placeholderResId, cancelToken, bitmapFetcher, edgeSize, bitmapProcessor);

    updateLists();
    reportImpression();
  }

  public static final class SpaceItemDecoration extends RecyclerViewWrapper.ItemDecoration {
    private int spacing;
    private int edgeSpacing;

    public SpaceItemDecoration(int spacing, int edgeSpacing) {
      this.spacing = spacing;
      this.edgeSpacing = edgeSpacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerViewWrapper.DecorationState state) {
      // Offsets come from the ShareViewHolder stored as the view's tag; views without one keep
      // outRect unchanged.
      Object holder = view.getTag();
      if(holder instanceof ShareAdapter.ShareViewHolder) {
        ShareAdapter.ShareViewHolder dvHolder = (ShareAdapter.ShareViewHolder)holder;
        int index = dvHolder.position;
        // The first item gets the edge on its left, the last the edge on its right, and every
        // other item one gap on its right; a single item gets the edge on both sides.
        if(index == 0) {
          outRect.left = edgeSpacing;
        } else {
          outRect.left = 0;
        }

        if(index != state.itemCount - 1) {
          outRect.right = spacing;
        } else {
          outRect.right = edgeSpacing;
        }
      }
    }
  }
}
