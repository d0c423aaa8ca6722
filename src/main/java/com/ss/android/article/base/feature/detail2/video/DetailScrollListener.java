/*
 * Tracks what the video detail list shows as it scrolls, and reports it. On each scroll it checks
 * where the header ad container, comment list, ad panel and related list sit on screen. It logs
 * show events, most of them once, guarded by flags in VideoDetailViews. It also reports the
 * visible related-row range to the header's listener, updates the fragment's playbackEnded state,
 * and asks the fragment for more comments near the end. On scroll-state changes it saves the list
 * position, drives the end cover through EventBus and marks that the user has scrolled. The range
 * check relies on screenBounds, which LayoutMeasureListener fills.
 */
package com.ss.android.article.base.feature.detail2.video;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ss.android.ad.action.AdItem;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.model.VideoCallCell;
import com.ss.android.article.base.feature.detail2.video.ad.ArticleDetailHeader;
import com.ss.android.article.base.feature.detail2.video.ad.BaseAdCard;
import com.ss.android.article.base.feature.detail2.video.ad.VideoDetailViews;
import com.ss.android.article.base.feature.feed.ad.DownloadAdModel;
import com.ss.android.article.base.feature.model.ArticleInfo2;
import com.ss.android.article.base.feature.model.FeedItem;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.common.ad.AdEventLogger;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.essay.criticism.R;

import org.json.JSONException;
import org.json.JSONObject;

final class DetailScrollListener implements AbsListView.OnScrollListener {

    private VideoDetailFragment fragment;

    DetailScrollListener(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs on every scroll callback, so each report below either checks its own shown flag or is
     * cheap enough to repeat.
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        final VideoDetailViews detailViews = fragment.mViews;
        if (detailViews == null) {
            return;
        }

        // 广告区域进入可见范围后上报一次展示
        if (!detailViews.adShown && detailViews.header != null && detailViews.header.adContainer != null
                && detailViews.header.adContainer.getVisibility() == View.VISIBLE
                && detailViews.header.articleInfo != null) {
            final ArticleDetailHeader header = detailViews.header;
            boolean hasValidAd;
            if (header.articleInfo != null && header.articleInfo.adData != null) {
                ArticleInfo.AdData adGroup = header.articleInfo.adData;
                // The ad counts when any of its cells is valid. Because && binds tighter than ||,
                // the not-installed package check applies only to videoItem.
                hasValidAd = adGroup.plainImageCell != null && adGroup.plainImageCell.isValid()
                        || adGroup.imageOnlyCell != null && adGroup.imageOnlyCell.isValid()
                        || adGroup.descriptionImageCell != null && adGroup.descriptionImageCell.isValid()
                        || adGroup.videoCell != null && adGroup.videoCell.isValid()
                        || adGroup.webLinkCell != null && adGroup.webLinkCell.isValid()
                        || adGroup.videoItem != null && adGroup.videoItem.isValid()
                        && !PackageUtils.isInstalled(header.activity, adGroup.videoItem.packageName);
            } else {
                hasValidAd = false;
            }
            if (hasValidAd) {
                // The ad counts as seen when the container's top lies between the screen top and
                // the root view's bottom, both ends included. For example, a root at y=0 with
                // height 1920 accepts a container top from 0 to 1920.
                final int[] location = new int[2];
                detailViews.rootView.getLocationOnScreen(location);
                final int bottom = location[1] + detailViews.rootView.getHeight();
                detailViews.header.adContainer.getLocationOnScreen(location);
                if (location[1] >= 0 && location[1] <= bottom) {
                    // Each ad type is reported through its own path. App and call ads also need
                    // showInDetail, and app ads are skipped when their package is already
                    // installed.
                    fragment.showDetailAd(detailViews.header.articleInfo.imageTitlebarAd);
                    fragment.showDetailAd(detailViews.header.articleInfo.imageAd);
                    fragment.showDetailAd(detailViews.header.articleInfo.bannerAd);
                    FeedItem appAd = detailViews.header.articleInfo.appAd;
                    if (appAd != null && appAd.isValid() && !PackageUtils.isInstalled(fragment.context, appAd.packageName)
                            && appAd.showInDetail) {
                        AdItem.sendShowEvent(fragment.context, "detail_ad", appAd, 1);
                    }
                    VideoCallCell callAd = detailViews.header.articleInfo.phoneAd;
                    if (callAd != null && callAd.isValid() && callAd.showInDetail) {
                        AdItem.sendShowEvent(fragment.context, "detail_call", callAd, 1);
                    }
                    fragment.showDetailAd(detailViews.header.articleInfo.mixedAd);
                    ArticleInfo info = detailViews.header.articleInfo;
                    if (info != null && info.mediaAd != null && info.mediaAd.isValid()) {
                        // The extras carry log_extra and item_id, plus media_id when media info
                        // exists. A JSON failure still sends the event with whatever fields were
                        // put before it.
                        JSONObject extJson = null;
                        try {
                            extJson = new JSONObject();
                            extJson.put("log_extra", info.mediaAd.logExtra);
                            extJson.put("item_id", info.itemId);
                            if (info.mediaInfo != null) {
                                extJson.put("media_id", info.mediaInfo.mediaId);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AdEventLogger.onEvent(fragment.context, "detail_ad", "show", info.mediaAd.id, 0L, extJson, 1);
                    }
                    // Set only after a positive position check, so a container that is still
                    // offscreen is checked again on the next scroll.
                    detailViews.adShown = true;
                }
            }
        }

        // These two run on every scroll, whether or not the ad has already been reported.
        fragment.checkCommentVisibility(detailViews);
        fragment.logVisibleCards(detailViews);

        {
            // The album show is triggered by the comment list's top entering the screen, with the
            // bottom edge excluded. albumShown is set even when the fragment's albumShowing flag
            // suppresses the event.
            if (detailViews.header == null
                    || detailViews.header.articleInfo == null || detailViews.header.articleInfo.videoSubjectList.isEmpty()) {
                // 数据为空不统计
            } else if (!detailViews.albumShown) {
                // 出现过一次后则不统计
                final int[] location = new int[2];
                detailViews.rootView.getLocationOnScreen(location);
                final int bottom = location[1] + detailViews.rootView.getHeight();
                detailViews.header.commentList.getLocationOnScreen(location);
                if (location[1] >= 0 && location[1] < bottom) {
                    detailViews.albumShown = true;

                    // Only the first video subject in the list is reported.
                    ArticleInfo2 videoSubject = detailViews.header.articleInfo.videoSubjectList.get(0);
                    if (videoSubject != null) {
                        if (!fragment.albumShowing) {
                            JSONObject extJson = null;
                            // extJson stays null when the subject id is not positive, so the event
                            // goes out without extras.
                            if (videoSubject.videoSubjectId > 0) {
                                extJson = new JSONObject();
                                try {
                                    extJson.put("video_subject_id", videoSubject.videoSubjectId);
                                } catch (JSONException e) {
                                }
                            }
                            EventLogger.onEvent(fragment.context, "video", "detail_album_show", videoSubject.mediaId, 0, extJson);
                            videoSubject.detailInfo = fragment;
                        }
                    }
                }
            }
        }

        // Reported once per views instance, because adVideoShown is not cleared in this listener.
        if (!detailViews.adVideoShown && detailViews.header != null && detailViews.header.articleInfo != null
                && detailViews.header.articleInfo.adVideoInfo != null
                && detailViews.panel != null && detailViews.panel.adPanel != null
                && detailViews.panel.adPanel.container != null) {
            final int[] location = new int[2];
            detailViews.rootView.getLocationOnScreen(location);
            final int bottom = location[1] + detailViews.rootView.getHeight();
            detailViews.panel.adPanel.container.getLocationOnScreen(location);
            if (location[1] >= 0 && location[1] < bottom) {
                detailViews.adVideoShown = true;
                EventLogger.onEvent(fragment.context, "detail", "ad_video_show");
            }
        }

        // Unlike the other flags, embeddedAdShown is cleared whenever the container leaves the
        // root view's range, so each time it comes back into view another detail_show is logged.
        if (detailViews.panel != null && detailViews.panel.adPanel != null
                && detailViews.panel.adPanel.container != null && detailViews.panel.adPanel.feedAd != null) {
            DownloadAdModel adModel = detailViews.panel.adPanel.feedAd;
            final int[] location = new int[2];
            detailViews.rootView.getLocationOnScreen(location);
            // Here the range starts at the root's own top rather than at the screen top.
            final int top = location[1];
            final int bottom = detailViews.rootView.getHeight() + top;
            detailViews.panel.adPanel.container.getLocationOnScreen(location);
            if (location[1] >= top && location[1] < bottom) {
                if (!detailViews.embeddedAdShown) {
                    // The flag is set before the event is built, so a failure inside the try is
                    // not retried until the container leaves and returns.
                    detailViews.embeddedAdShown = true;
                    try {
                        JSONObject extJson = new JSONObject();
                        if (!android.support.a.a.AppHelpers.isEmpty(adModel.logExtra)) {
                            extJson.put("log_extra", adModel.logExtra);
                        }
                        AdEventLogger.onEvent(fragment.context, "embeded_ad", "detail_show", adModel.id, 0L, extJson, 1);
                    } catch (Exception e) {
                    }
                }
            } else {
                detailViews.embeddedAdShown = false;
            }
        }

        // 计算相关列表中可见条目的范围
        if (detailViews.header != null) {
            final ArticleDetailHeader header = detailViews.header;
            // screenBounds holds the list's top and bottom in window coordinates, which is why the
            // children below are located with getLocationInWindow.
            final int[] bounds = fragment.screenBounds;
            if (header.visibleItemListener != null && bounds != null) {
                ViewGroup container;
                // Only layout type 8 yields a container, the related list. Every other type leaves
                // it null, and no range is reported.
                switch (BaseAdCard.layoutType) {
                    case 8:
                        container = header.relatedList;
                        break;
                    case 9:
                        container = null;
                        break;
                    case 10:
                        header.activity.getResources().getDimensionPixelOffset(R.dimen.d_);
                    default:
                        container = null;
                        break;
                }
                if (container != null) {
                    // An empty container reports nothing at all.
                    int childCount = container.getChildCount();
                    if (childCount > 0) {
                        int firstIndex = -1;
                        int lastIndex = -1;
                        // A hidden container, or bounds that are not yet measured, reports the
                        // empty range (-1, -1).
                        if (container.getVisibility() == View.VISIBLE && bounds[1] > bounds[0]) {
                            View firstChild = container.getChildAt(0);
                            View lastChild = container.getChildAt(childCount - 1);
                            // Every child is treated as having the first child's height, with rows
                            // stacked from the first child's top down to the last child's bottom.
                            // header.location is a shared buffer that is reused for both lookups.
                            int itemHeight = firstChild.getHeight();
                            if (itemHeight > 0) {
                                firstChild.getLocationInWindow(header.location);
                                int top = header.location[1];
                                lastChild.getLocationInWindow(header.location);
                                int bottom = header.location[1] + itemHeight;
                                // Worked example: bounds [100, 900], item height 200, first top 0
                                // and ten children, so bottom is 2000. firstIndex = 100/200 = 0.
                                // Bottom is past bounds[1], so count = 900/200 = 4 with remainder
                                // 100, adjust is 0, and lastIndex = min(4, 9) = 4. With bounds[1]
                                // = 800 the remainder is 0, adjust becomes 1 and lastIndex is 3,
                                // because row 4 starts exactly at the edge.
                                if (top <= bounds[1] && bottom >= bounds[0]) {
                                    firstIndex = top < bounds[0] ? (bounds[0] - top) / itemHeight : 0;
                                    int adjust;
                                    int count;
                                    // When the last row ends above the list's bottom edge, every
                                    // row through childCount - 1 is visible.
                                    if (bottom < bounds[1]) {
                                        adjust = 1;
                                        count = childCount;
                                    } else {
                                        count = (bounds[1] - top) / itemHeight;
                                        adjust = (bounds[1] - top) % itemHeight == 0 ? 1 : 0;
                                    }
                                    lastIndex = Math.min(count - adjust, childCount - 1);
                                }
                                // With no overlap the listener still gets (-1, -1). A zero
                                // first-child height skips the call entirely.
                                header.visibleItemListener.onVisibleRangeChanged(firstIndex, lastIndex);
                            }
                        } else {
                            header.visibleItemListener.onVisibleRangeChanged(firstIndex, lastIndex);
                        }
                    }
                }
            }
        }

        // playbackEnded becomes true as soon as any row after the header views is visible, and
        // false while only header views show.
        final int lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
        if (lastVisibleIndex >= ((ListView) view).getHeaderViewsCount()) {
            fragment.playbackEnded = true;
        } else {
            fragment.playbackEnded = false;
        }
        // Posting defers the activity's button update until after this callback, using the value
        // just computed.
        view.post(new DetailHeaderTask(fragment));
        // The first time rows past the headers appear, the adapter is refreshed. pendingPlay stops
        // this from repeating for as long as it stays true.
        if (!fragment.pendingPlay
                && fragment.playbackEnded) {
            detailViews.adapter.notifyDataSetChanged();
            fragment.pendingPlay = true;
        }

        // Paging is considered when the last item is visible, even if that item is a header or
        // footer.
        if (lastVisibleIndex >= totalItemCount - 1) {
            final ListView listView = (ListView) view;
            final int headerViewsCount = listView.getHeaderViewsCount();
            // A list holding only headers and footers has no content rows, so nothing is paged.
            // Paging also stops when no network is available.
            if (totalItemCount <= headerViewsCount + listView.getFooterViewsCount()
                    || !NetworkUtils.isNetworkAvailable(fragment.context)) {
                return;
            }
            // Comments page only from slot list 0, and only when comments are not hidden, slot 0
            // is not marked loading, and it reports more. The loading flag keeps a second request
            // from starting while one is in progress.
            boolean loadComments = detailViews.commentSlots != null
                    && !fragment.isCommentHidden()
                    && !detailViews.commentSlots.loading[0]
                    && detailViews.commentSlots.lists[0].hasMore;
            if (loadComments) {
                fragment.loadMoreComments();
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        VideoDetailViews detailViews = fragment.mViews;
        if (detailViews == null) {
            return;
        }

        EventBus.post(IVideoController.STOP_END_COVER);

        // 记录滑动前的位置
        if (detailViews.listView != null) {
            // savedTopOffset keeps its previous value when the list has no first child.
            fragment.savedFirstPos = detailViews.listView.getFirstVisiblePosition();
            if (detailViews.listView.getChildAt(0) != null) {
                fragment.savedTopOffset = detailViews.listView.getChildAt(0).getTop();
            }
        }

        //开始滚动
        if (!detailViews.adapter.scrollStarted) {
            detailViews.adapter.scrollStarted = true;
        }

        // The absolute top offset is used. For example, a first child at top -240 gives an offset
        // of 240.
        final int offset = fragment.savedTopOffset > 0 ? fragment.savedTopOffset : -fragment.savedTopOffset;
        fragment.onListScroll(offset);

        if ((scrollState == SCROLL_STATE_IDLE) && detailViews.listView != null) {
            View v = detailViews.listView.getChildAt(0);
            int pos = detailViews.listView.getFirstVisiblePosition();
            // 滑动到顶部后，重新显示片尾卡片
            if (v != null && v.getTop() == 0 && pos == 0) {
                EventBus.post(IVideoController.RESHOW_END_COVER);
            }
        }

        // Any drag or fling marks the comments as scrolled and notifies the video logger.
        if (scrollState != SCROLL_STATE_IDLE) {
            fragment.commentScrolled = true;
            if (fragment.detailVideoLogger != null) {
                fragment.detailVideoLogger.onListScrolled();
            }
        }
    }

}
