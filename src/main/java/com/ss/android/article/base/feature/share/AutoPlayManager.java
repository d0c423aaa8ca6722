/*
 * Tracks whether a detail page should auto-play the next related video, and sends the analytics
 * events for that flow. One lazily created instance is shared. The caller sets the detail holder
 * with setDetailFragment and the current video with setCurrentVideo; updateAutoPlayNext and
 * updateKeepFullScreen derive flags from the settings. showEndCover then loads nextVideo from the
 * holder, and playNextVideo and the report*Related methods read it, so they only act after
 * showEndCover has found a next item. playNextVideo raises playCount and autoPlayCount, and
 * quitAutoPlay, stopAutoPlay, setPlaying(false) and toggleFullScreenReport report or reset them.
 */
package com.ss.android.article.base.feature.share;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.detail2.DetailDataHolder;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.IMediaCallback;
import com.ss.android.article.base.feature.video.IMediaLayout;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.ThirdVideoPartnerData;
import com.ss.android.common.event.EventLogger;
import com.ss.android.model.ItemIdentity;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoPlayManager
{
  /**
   * Created on the first getInstance call and kept for the life of the process.
   */
  private static AutoPlayManager instance;
  /**
   * Upper bound on the size of playedIds; the static block sets it to 25.
   */
  private static int maxPlayedIds;
  public WeakReference<ArticleShareHelper> callbackRef;
  /**
   * Held weakly so the manager does not keep the detail holder alive; playNextVideo and
   * showEndCover return early when it is unset or has been collected.
   */
  private WeakReference<DetailDataHolder> detailFragmentRef;
  /**
   * Must be non-null for showEndCover to show the next-video cover; it is also the video passed to
   * showNewCover when there is no next item.
   */
  private Article currentVideo;
  public boolean endCoverShown;
  /** Set once the detail page has stopped the auto-play countdown animation of the current video. */
  public boolean animationStopped;
  /**
   * Starts as true, so enterFullScreenAuto does nothing until updateKeepFullScreen computes false.
   */
  public boolean keepFullScreen = true;
  /**
   * Cleared at the start of every showEndCover call and refilled from the holder, so it only
   * refers to the item that follows the video that just ended.
   */
  private Article nextVideo;
  /**
   * Auto-plays since the last fullscreen toggle report; toggleFullScreenReport sends it and resets
   * it to 0, and returns false while it is 0.
   */
  private int autoPlayCount = 0;
  /**
   * Result of the last updateAutoPlayNext call; showEndCover uses it to choose between loading the
   * next item and quitting auto-play.
   */
  private boolean autoPlayNext = false;
  /**
   * Auto-plays in the current run; quitAutoPlay and stopAutoPlay send it as the event value before
   * they reset it.
   */
  public int playCount = 0;
  /**
   * FIFO of group ids played by playNextVideo, oldest first, capped at maxPlayedIds.
   */
  public Queue<Long> playedIds;
  public boolean playing;
  /**
   * Grows by the whole of playedIds on each playNextVideo call; reportStayPage only reports items
   * whose group id appears here.
   */
  public Queue<Long> queuedIds;
  /**
   * A value of 1 makes toggleFullScreenReport use the "album" label; any other value uses
   * "detail".
   */
  private int sourceType;
  
  private AutoPlayManager()
  {
    this.endCoverShown = false;
    this.playing = false;
    this.sourceType = 0;
    this.playedIds = new LinkedList<>();
    this.queuedIds = new LinkedList<>();
  }
  
  public static void dismissOverlays(IMediaLayout paramIMediaLayout)
  {
    if (paramIMediaLayout != null)
    {
      paramIMediaLayout.dismissVolume();
      paramIMediaLayout.dismissTouchProgress();
    }
  }
  
  /**
   * The second null check runs under the class lock, so two threads that both see null on the
   * first check still create only one instance.
   */
  public static AutoPlayManager getInstance()
  {
    if (instance == null)
    {
      synchronized (AutoPlayManager.class)
      {
        if (instance == null) {
          instance = new AutoPlayManager();
        }
      }
    }
    return instance;
  }
  
  /**
   * The returned layout is discarded, so only the side effects of getMediaViewLayout matter to the
   * caller.
   */
  public static void prepareMediaLayout(IVideoController paramIVideoController)
  {
    if (paramIVideoController != null) {
      paramIVideoController.getMediaViewLayout();
    }
  }
  
  /**
   * With a null JSON object the overload without extra parameters is used, so callers can pass
   * null when they have no extra fields.
   */
  public static void reportAutoEvent(Context paramContext, String paramString1, String paramString2, long paramLong1, long paramLong2, JSONObject paramJSONObject)
  {
    if (paramJSONObject == null)
    {
      EventLogger.onEvent(paramContext, paramString1, paramString2, paramLong1, paramLong2);
      return;
    }
    EventLogger.onEvent(paramContext, paramString1, paramString2, paramLong1, paramLong2, paramJSONObject);
  }
  
  /**
   * Enters fullscreen only when keepFullScreen is false, a layout is given and paramBoolean is
   * false. The layout is flagged to keep fullscreen before entering.
   */
  public final void enterFullScreenAuto(IMediaLayout paramIMediaLayout, boolean paramBoolean, ViewGroup paramViewGroup)
  {
    if ((this.keepFullScreen) || (paramIMediaLayout == null) || (paramBoolean)) {
      return;
    }
    paramIMediaLayout.setDetailAutoPlayKeepFullScreen(true);
    paramIMediaLayout.enterFullScreen(paramViewGroup);
  }
  
  /**
   * Needs the detail auto-play setting, a callback and a live holder. It then counts the play,
   * marks playing and swaps the holder to nextVideo; the holder gets the item even when it is
   * null.
   */
  public final void playNextVideo(IMediaCallback paramIMediaCallback)
  {
    if ((!AppSettings2.getInstance().getSettings().isDetailAutoPlayNext()) || (paramIMediaCallback == null)) {
      return;
    }
    DetailDataHolder localDetailDataHolder;
    if (this.detailFragmentRef == null) {
      localDetailDataHolder = null;
    } else {
      localDetailDataHolder = this.detailFragmentRef.get();
    }
    if (localDetailDataHolder == null) {
      return;
    }
    this.playCount += 1;
    this.autoPlayCount += 1;
    this.playing = true;
    localDetailDataHolder.setItem(this.nextVideo);
    if (this.nextVideo != null)
    {
      // keep at most maxPlayedIds ids in the history
      if (this.playedIds.size() >= maxPlayedIds) {
        this.playedIds.poll();
      }
      this.playedIds.offer(Long.valueOf(this.nextVideo.groupId));
    }
    // The full history is appended each time, so ids repeat. For example, playing group A and then
    // group B leaves playedIds as [A, B] and queuedIds as [A, A, B]; this does not matter because
    // reportStayPage only calls contains.
    this.queuedIds.addAll(this.playedIds);
  }
  
  /**
   * Returns false without reporting unless the setting is on and at least one auto-play has
   * happened. On success it resets the counters and history, but it leaves playing and queuedIds
   * as they are.
   */
  public final boolean quitAutoPlay(Context paramContext)
  {
    if ((paramContext == null) || (!AppSettings2.getInstance().getSettings().isDetailAutoPlayNext()) || (this.playCount <= 0)) {
      return false;
    }
    reportAutoEvent(paramContext, "auto_play_stop", "detail_quit_auto", this.playCount, 0L, null);
    this.playCount = 0;
    this.autoPlayCount = 0;
    this.playedIds.clear();
    return true;
  }
  
  /**
   * Sends cancel_related for nextVideo, with auto_type taken from paramBoolean2 and position from
   * paramBoolean1. It returns true only when the event was sent, and a JSONException leaves the
   * result false.
   */
  public final boolean reportCancelRelated(Context paramContext, boolean paramBoolean1, boolean paramBoolean2)
  {
    boolean bool = false;
    if ((paramContext == null) || (this.nextVideo == null)) {
      return false;
    }
    JSONObject localJSONObject = new JSONObject();
    try
    {
      if (paramBoolean2) {
        localJSONObject.put("auto_type", "auto_play");
      } else {
        localJSONObject.put("auto_type", "unauto_play");
      }
      if (paramBoolean1) {
        localJSONObject.put("position", "fullscreen");
      } else {
        localJSONObject.put("position", "detail");
      }
      // nextVideo was checked above, so a null nextVideo returns false before reaching this point.
      reportAutoEvent(paramContext, "auto_next", "cancel_related", this.nextVideo.groupId, 0L, localJSONObject);
      bool = true;
    }
    catch (JSONException localJSONException) {}
    return bool;
  }
  
  /**
   * When paramBoolean2 is set it sends play_related with only a position. Otherwise it sends
   * click_related, with an auto_type taken from paramBoolean3. The return value is true only when
   * an event was sent.
   */
  public final boolean reportPlayRelated(Context paramContext, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3)
  {
    boolean bool = false;
    if (paramContext == null) {
      return false;
    }
    if (this.nextVideo == null)
    {
      // Only when AppHelpers.isDebuggable returns true, every stack frame of the current call is
      // concatenated and logged under the NullNextVideo tag before the method returns false.
      if (android.support.a.a.AppHelpers.isDebuggable(paramContext))
      {
        StringBuffer localStringBuffer = new StringBuffer();
        StackTraceElement[] arrayOfStackTraceElement = new Throwable().getStackTrace();
        for (StackTraceElement localStackTraceElement : arrayOfStackTraceElement) {
          localStringBuffer.append(localStackTraceElement.toString());
        }
        LogUtil.debugWithTag("NullNextVideo", localStringBuffer.toString());
      }
      return bool;
    }
    JSONObject localJSONObject = new JSONObject();
    try
    {
      if (paramBoolean1) {
        localJSONObject.put("position", "fullscreen");
      } else {
        localJSONObject.put("position", "detail");
      }
      if (paramBoolean2)
      {
        reportAutoEvent(paramContext, "auto_next", "play_related", this.nextVideo.groupId, 0L, localJSONObject);
      }
      else
      {
        if (paramBoolean3) {
          localJSONObject.put("auto_type", "auto_play");
        } else {
          localJSONObject.put("auto_type", "unauto_play");
        }
        reportAutoEvent(paramContext, "auto_next", "click_related", this.nextVideo.groupId, 0L, localJSONObject);
      }
      bool = true;
    }
    catch (JSONException localJSONException) {}
    return bool;
  }
  
  /**
   * Same field layout as reportCancelRelated, but the event is show_related; it returns false when
   * there is no context or no nextVideo.
   */
  public final boolean reportShowRelated(Context paramContext, boolean paramBoolean1, boolean paramBoolean2)
  {
    boolean bool = false;
    if ((paramContext == null) || (this.nextVideo == null)) {
      return false;
    }
    JSONObject localJSONObject = new JSONObject();
    try
    {
      if (paramBoolean2) {
        localJSONObject.put("auto_type", "auto_play");
      } else {
        localJSONObject.put("auto_type", "unauto_play");
      }
      if (paramBoolean1) {
        localJSONObject.put("position", "fullscreen");
      } else {
        localJSONObject.put("position", "detail");
      }
      reportAutoEvent(paramContext, "auto_next", "show_related", this.nextVideo.groupId, 0L, localJSONObject);
      bool = true;
    }
    catch (JSONException localJSONException) {}
    return bool;
  }
  
  /**
   * Reports only while playing. A given item must have its group id in queuedIds; a null item
   * skips that check and is reported with item id, type and group id all 0.
   */
  public final boolean reportStayPage(Context paramContext, String paramString, ItemIdentity paramItemIdentity, long paramLong, JSONObject paramJSONObject)
  {
    if ((paramContext == null) || ((paramItemIdentity != null) && (!this.queuedIds.contains(Long.valueOf(paramItemIdentity.groupId)))) || (!this.playing)) {
      return false;
    }
    long l = 0L;
    if (paramItemIdentity != null) {
      l = paramItemIdentity.itemId;
    }
    int i = 0;
    if (paramItemIdentity != null) {
      i = paramItemIdentity.itemType;
    }
    if (paramJSONObject == null) {
      paramJSONObject = new JSONObject();
    }
    // Each key is added only if the caller's object lacks it, so values the caller supplied take
    // priority; the caller's object is changed in place.
    try
    {
      if (!paramJSONObject.has("item_id")) {
        paramJSONObject.put("item_id", l);
      }
      if (!paramJSONObject.has("aggr_type")) {
        paramJSONObject.put("aggr_type", i);
      }
      if (!paramJSONObject.has("page_type")) {
        paramJSONObject.put("page_type", "video");
      }
    }
    catch (Exception localException) {}
    long l1 = paramItemIdentity != null ? paramItemIdentity.groupId : 0L;
    reportAutoEvent(paramContext, "stay_page_auto", paramString, l1, paramLong, paramJSONObject);
    return true;
  }
  
  /**
   * Sends video_over_auto only while playing, after adding version_type "high" to the caller's
   * JSON object. It returns false when it does not send.
   */
  public final boolean reportVideoOver(Context paramContext, String paramString1, long paramLong1, long paramLong2, JSONObject paramJSONObject)
  {
    boolean bool = false;
    if (paramContext == null) {
      return false;
    }
    if (this.playing)
    {
      try
      {
        paramJSONObject.put("version_type", "high");
      }
      catch (JSONException localJSONException) {}
      reportAutoEvent(paramContext, "video_over_auto", paramString1, paramLong1, paramLong2, paramJSONObject);
      bool = true;
    }
    return bool;
  }
  
  public final void showEndCover(IVideoController paramIVideoController, Context paramContext, boolean paramBoolean)
  {
    if (paramIVideoController == null) {
      return;
    }
    // Cleared first so that the report methods see no next item when autoPlayNext is off or the
    // holder is gone.
    this.nextVideo = null;
    if (this.autoPlayNext)
    {
      DetailDataHolder localDetailDataHolder;
      if (this.detailFragmentRef == null) {
        localDetailDataHolder = null;
      } else {
        localDetailDataHolder = this.detailFragmentRef.get();
      }
      if (localDetailDataHolder == null) {
        return;
      }
      this.nextVideo = localDetailDataHolder.getNextItem();
      if (this.nextVideo != null)
      {
        IMediaLayout localIMediaLayout = paramIVideoController.getMediaViewLayout();
        // The cover is shown when keepFullScreen is false. When keepFullScreen is true, it is
        // shown only if paramBoolean is false and the detail auto-play setting is on.
        if ((this.currentVideo != null) && (this.nextVideo != null) && (localIMediaLayout != null))
        {
          if (!this.keepFullScreen)
          {
            localIMediaLayout.showEndCover(null, this.nextVideo);
            this.endCoverShown = false;
          }
          else if ((!paramBoolean) && (AppSettings2.getInstance().getSettings().isDetailAutoPlayNext()))
          {
            localIMediaLayout.showEndCover(null, this.nextVideo);
            this.endCoverShown = false;
          }
        }
      }
      else
      {
        // With no next item the player leaves fullscreen and shows a cover for the current video
        // instead.
        if (paramIVideoController.isFullScreen()) {
          paramIVideoController.handleFullScreenBackClick(null, null, false);
        }
        IMediaLayout localIMediaLayout = paramIVideoController.getMediaViewLayout();
        if (localIMediaLayout != null) {
          localIMediaLayout.showNewCover(this.currentVideo);
        }
      }
    }
    else if (AppSettings2.getInstance().getSettings().isDetailAutoPlayNext())
    {
      // With auto-play next off, this ends the run so that the plays counted so far are reported
      // once and the counters start again from zero.
      quitAutoPlay(paramContext);
    }
  }
  
  public final void setCurrentVideo(Article paramArticle, int paramInt)
  {
    this.currentVideo = paramArticle;
    this.sourceType = paramInt;
  }
  
  public final void setDetailFragment(DetailDataHolder paramDetailDataHolder)
  {
    this.detailFragmentRef = new WeakReference<>(paramDetailDataHolder);
  }
  
  /**
   * Turning playing off also drops the counters and history, so a later run does not add to stale
   * counts.
   */
  public final void setPlaying(boolean paramBoolean)
  {
    this.playing = paramBoolean;
    if (!this.playing)
    {
      this.playCount = 0;
      this.autoPlayCount = 0;
      this.playedIds.clear();
    }
  }
  
  /**
   * Unlike quitAutoPlay, this reports even when playCount is 0 and does not check the setting.
   */
  public final boolean stopAutoPlay(Context paramContext)
  {
    if (paramContext == null) {
      return false;
    }
    reportAutoEvent(paramContext, "auto_play_stop", "detail_no_related", this.playCount, 0L, null);
    this.playCount = 0;
    this.autoPlayCount = 0;
    this.playedIds.clear();
    return true;
  }
  
  /**
   * Needs both auto-play settings, playing, and a non-zero autoPlayCount. paramBoolean chooses
   * toggle_fullscreen or toggle_fullscreen_exit. For example, after three playNextVideo calls a
   * toggle sends 3 and resets the count to 0, so an immediate second toggle returns false.
   */
  public final boolean toggleFullScreenReport(Context paramContext, boolean paramBoolean)
  {
    if ((paramContext == null) || (!AppSettings2.getInstance().getSettings().isDetailAutoPlayNext()) || (!AppSettings2.getInstance().getSettings().isFullScreenAutoPlayNext()) || (!this.playing) || (this.autoPlayCount == 0)) {
      return false;
    }
    if (paramBoolean)
    {
      if (this.sourceType == 1) {
        reportAutoEvent(paramContext, "toggle_fullscreen", "album", this.autoPlayCount, 0L, null);
      } else {
        reportAutoEvent(paramContext, "toggle_fullscreen", "detail", this.autoPlayCount, 0L, null);
      }
      this.autoPlayCount = 0;
    }
    else
    {
      if (this.sourceType == 1) {
        reportAutoEvent(paramContext, "toggle_fullscreen_exit", "album", this.autoPlayCount, 0L, null);
      } else {
        reportAutoEvent(paramContext, "toggle_fullscreen_exit", "detail", this.autoPlayCount, 0L, null);
      }
      this.autoPlayCount = 0;
    }
    return true;
  }
  
  public final void updateKeepFullScreen(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4)
  {
    // Becomes false only when both settings are on, paramBoolean1 is true, and the other three
    // flags are false.
    this.keepFullScreen = (!AppSettings2.getInstance().getSettings().isDetailAutoPlayNext())
        || (!AppSettings2.getInstance().getSettings().isFullScreenAutoPlayNext())
        || (!paramBoolean1) || (paramBoolean2) || (paramBoolean3) || (paramBoolean4);
  }
  
  public final boolean updateAutoPlayNext(boolean paramBoolean1, boolean paramBoolean2, ThirdVideoPartnerData paramThirdVideoPartnerData)
  {
    // Auto play next is disabled when paramBoolean2 is set or partner data is present. The field is
    // cleared too, so a value set for a previous video does not carry over.
    if ((paramBoolean2) || (paramThirdVideoPartnerData != null)) {
      this.autoPlayNext = false;
      return false;
    }
    // When paramBoolean1 is true, both the fullscreen and the detail settings must be on; when it
    // is false, only the detail setting is checked.
    if (((paramBoolean1) && (AppSettings2.getInstance().getSettings().isFullScreenAutoPlayNext()) && (AppSettings2.getInstance().getSettings().isDetailAutoPlayNext())) || ((!paramBoolean1) && (AppSettings2.getInstance().getSettings().isDetailAutoPlayNext())))
    {
      this.autoPlayNext = true;
      return this.autoPlayNext;
    }
    this.autoPlayNext = false;
    return this.autoPlayNext;
  }
  
  static
  {
    maxPlayedIds = 25;
  }
}
