/*
 * A share and action sheet built on ShareDialog. applyDisplayMode picks share and action options
 * for the chosen DisplayMode, toShareItems filters them by control flags, account state and
 * content type into ShareChannel rows, and bindRecycler lays each row out with computed spacing.
 * updateLists runs these in that order, and because applyDisplayMode folds everything into
 * topItems, only the top row ends up visible. Item clicks go to the supplied ShareActionCallback
 * and then dismiss the dialog, unless setKeepOpen was called during that callback. show and
 * dismiss post the popup visibility on EventBus, and dismiss logs a share_cancel_button event when
 * the sheet closes with no item chosen.
 */
package com.ss.android.article.base.ui;

import android.app.Activity;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.base.service.ServiceManager;
import com.ss.android.account.auth.AuthHelper;
import com.ss.android.article.common.share.entry.Action;
import com.ss.android.article.share.adapter.ShareAdapter;
import com.ss.android.article.share.dialog.ShareDialog;
import com.ss.android.article.share.handler2.ShareActionCallback;
import com.ss.android.article.share.handler2.ShareOption;
import com.ss.android.article.share.entity.ShareAction;
import com.ss.android.article.share.entity.ShareChannel;
import com.ss.android.article.share.ui.RecyclerViewWrapper;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventLogger;
import com.ss.android.essay.criticism.R;
import com.ss.android.theme.NightModeHelper;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.config.ShareConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import org.json.JSONObject;

public class BaseActionDialog extends ShareDialog implements ShareActionCallback
{
  /**
   * Set by onItemClick; once it is true, dismiss no longer logs a cancel event.
   */
  private boolean actionClicked = false;
  private DisplayMode displayMode = DisplayMode.SHARE;
  private boolean disableTencent;
  private boolean disableWeiBo;
  /**
   * Kept for the hasDisplaySetting and hasFavor checks in toShareItems; the boolean fields below
   * are copies taken at the moment the flags are set.
   */
  private EnumSet<CtrlFlag> ctrlFlags;
  private boolean bindEnabled;
  private boolean loginEnabled;
  private boolean hasHtmlShare;
  private boolean hasReport;
  private boolean hasAskBanComment;
  private boolean hasAskAllowComment;
  private boolean hasAskDeleteAnswer;

  /**
   * Used as the event label for the cancel log; a title that AppHelpers.isEmpty reports as empty
   * suppresses that event.
   */
  private String shareTitle;
  /**
   * contentType decides which of these ids goes into the cancel log as the event value and the
   * group value.
   */
  public long commentId;
  public long mediaId;
  public long adId;
  public long groupId;
  public JSONObject logExtra;
  private int contentType;

  @Override
  public void dismiss() {
    long eventId = 0;
    long groupId = 0;
    // Posted first, so listeners learn that the popup is closing even when no cancel event is
    // logged.
    EventBus.post(BaseAppData.POP_UI_SHOW, Boolean.valueOf(false));
    if ((!this.actionClicked) && (this.activity != null) && (!android.support.a.a.AppHelpers.isEmpty(this.shareTitle)) && (this.displayMode != DisplayMode.VOLCANO_LIVE_SHARE)) {
      Activity activity = this.activity;
      String title = this.shareTitle;

      // Picks the id logged as the event value: types 200, 201 and 208 use mediaId, 203 and 204
      // use adId, 205 uses commentId, and any other type logs 0. For example, contentType 204 logs
      // adId with groupId 0.
      switch (contentType) {
          case 200:
          case 201:
          case 208:
              eventId = mediaId;
              break;
          case 203:
          case 204:
              eventId = adId;
              break;
          case 205:
              eventId = commentId;
              break;
      }

      // groupId is sent only for types 200, 201 and 208 and stays 0 for every other type.
      switch (contentType) {
          case 200:
          case 201:
          case 208:
              groupId = this.groupId;
              break;
      }

      EventLogger.onEvent(activity, title, "share_cancel_button", eventId, groupId, this.logExtra);
    }

    // Stops image loading and sets cancelled on cancelToken before the dialog itself closes.
    if (this.imageLoader != null) {
      this.imageLoader.stop();
    }
    if (this.cancelToken != null) {
      this.cancelToken.cancelled = true;
    }
    super.dismiss();
  }

  @Override
  public final void setKeepOpen(){
    // One-shot: onItemClick skips its dismiss once and then clears the flag, so only a call made
    // during the click callback keeps the sheet open.
    skipDismiss = true;
  }

  @Override
  public final void reportImpression(){
    NightModeHelper.update();
  }

  @Override
  public void show() {
    // Posts true before showing; dismiss posts false, so the two calls bracket the popup's
    // lifetime.
    EventBus.post(BaseAppData.POP_UI_SHOW, Boolean.valueOf(true));
    super.show();
  }

  public BaseActionDialog(Activity context, ShareActionCallback actionCallback, int contentType, String shareTitle, DisplayMode displayMode, EnumSet<CtrlFlag> flags) {
    super(context);
    new ActionDialogListener(this);

    this.loginEnabled = AuthHelper.isLoginEnabled(context);
    this.bindEnabled = AuthHelper.isBindEnabled(context);

    this.activity = context;
    this.resources = this.activity.getResources();
    this.listener = actionCallback;
    this.contentType = contentType;
    this.shareTitle = shareTitle;
    this.displayMode = displayMode;
    // These textId fields are static, so the label change applies to every user of
    // ShareAction.text and Action.report, not only this dialog.
    ShareAction.text.textId = R.string.ad;
    Action.report.textId = R.string.al;
    this.ctrlFlags = flags;
    // With null flags every has* and disable* field stays false, so options that need a flag are
    // filtered out and no option is disabled by a flag.
    if (flags != null) {
      flags.contains(CtrlFlag.hasWeixin);
      this.hasHtmlShare = flags.contains(CtrlFlag.hasHtmlShare);
      this.hasReport = flags.contains(CtrlFlag.hasReport);
      flags.contains(CtrlFlag.disableAlipay);
      this.hasAskAllowComment = flags.contains(CtrlFlag.hasAskAllowComment);
      this.hasAskBanComment = flags.contains(CtrlFlag.hasAskBanComment);
      this.hasAskDeleteAnswer = flags.contains(CtrlFlag.hasAskDeleteAnswer);
      // disableTencent and disableWeiBo are set only here; setCtrlFlags later refreshes only
      // hasHtmlShare and hasReport.
      this.disableTencent = flags.contains(CtrlFlag.disableTencent);
      this.disableWeiBo = flags.contains(CtrlFlag.disableWeiBo);
    }
  }


  @Override
  public final List<ShareChannel> toShareItems(List<ShareOption> items) {
      List<ShareChannel> result = null;
      if ((items != null) && (!items.isEmpty())) {
          result = new ArrayList<>();
          for (ShareOption item : items) {
              // The filter below keeps an item only if Action or ShareAction knows its id and no
              // rule excludes it. Ids 18, 19 and 24 are always dropped. For types 202, 203, 204,
              // 209 and 210 only ids 0 to 5 pass the type rule, and id 0 is kept only for types
              // 203, 204 and 207, so type 203 keeps 0 to 5 while type 202 keeps 1 to 5. Id 12
              // needs shareContent from setShareContent.
              int itemId = item.getItemId();
              // Skip unknown items and items disabled by flags, account state or content type
              if (((itemId <= -1) || ((!Action.hasAction(itemId)) && (!ShareAction.hasAction(itemId)))) ||
                      ((this.ctrlFlags != null) && (this.ctrlFlags.contains(CtrlFlag.hasDisplaySetting)) && (itemId == 15)) ||
                      ((!this.hasHtmlShare) && (itemId == 11)) ||
                      ((!this.hasReport) && (itemId == 16)) ||
                      ((!this.hasAskBanComment) && (itemId == 21)) ||
                      ((!this.hasAskAllowComment) && (itemId == 22)) ||
                      ((!this.hasAskDeleteAnswer) && (itemId == 23)) ||
                      ((this.disableTencent) && (itemId == 6)) ||
                      ((this.disableWeiBo) && (itemId == 5)) ||
                      ((!this.loginEnabled) && (itemId == 3)) ||
                      ((!this.bindEnabled) && (itemId == 4)) ||
                      (itemId == 18) ||
                      (itemId == 19) ||
                      (itemId == 24) ||
                      ((this.contentType == 201) && ((itemId == 14) || (itemId == 11))) ||
                      (((this.contentType == 202) || (this.contentType == 203) || (this.contentType == 204) ||
                              (this.contentType == 209) || (this.contentType == 210)) && (itemId != 2) && (itemId != 1) && (itemId != 3) &&
                              (itemId != 4) && (itemId != 0) && (itemId != 5) && (itemId != 24)) ||
                      ((this.contentType != 207) && (this.contentType != 203) && (this.contentType != 204) &&
                              (itemId == 0)) || (
                              (itemId == 12) &&
                                      (this.shareContent == null))) {
                  continue;
              }
              // Each surviving option becomes a new ShareChannel that carries its icon and text
              // ids, starts unselected and has no payload.
              ShareChannel shareItem = new ShareChannel();
              shareItem.type = itemId;
              shareItem.iconRes = item.getIconId();
              shareItem.labelRes = item.getTextId();
              shareItem.selected = false;
              shareItem.payload = null;

              switch (itemId) {

                  // This relies on the filter above, which drops id 12 whenever shareContent is
                  // null.
                  case 12:
                      shareItem.payload = this.shareContent;
                      shareItem.label = this.shareContent.label;
                      break;

                  case 13:
                      // With hasFavor set, the favour item shows an alternate label and starts
                      // selected.
                      if ((this.ctrlFlags != null) && (this.ctrlFlags.contains(CtrlFlag.hasFavor))) {
                          shareItem.labelRes = R.string.ag;
                          shareItem.selected = true;
                      }
                      break;
              }
              result.add(shareItem);
          }
      }

      return result;
  }

  @Override
    public void updateLists() {
    // applyDisplayMode leaves middleItems null, so localList2 and localList3 are both null. The
    // middle and bottom rows are therefore hidden and both dividers are set GONE, leaving every
    // option in the top row.
    applyDisplayMode();
    List localList1 = toShareItems(this.topItems);
    bindRecycler(this.topList, localList1, false, false);
    List localList2 = toShareItems(this.middleItems);
    // The third argument says the row above holds more than four items and the fourth says that
    // row is empty; bindRecycler uses them to choose its spacing.
    bindRecycler(this.middleList, localList2, (localList1 != null) && (localList1.size() > 4), (localList1 == null) || (localList1.isEmpty()));
    List localList3 = toShareItems(null);
    bindRecycler(this.bottomList, localList3, (localList1 != null) && (localList1.size() > 4) && (localList2 != null) && (localList2.size() > 4), (localList1 == null) || (localList1.isEmpty()) || (localList2 == null) || (localList2.isEmpty()));
    if ((localList1 == null) || (localList1.isEmpty()) || (localList2 == null) || (localList2.isEmpty()))
      UIUtils.setViewVisibility(this.topDivider, View.GONE);
    if ((localList2 == null) || (localList2.isEmpty()) || (localList3 == null) || (localList3.isEmpty()))
      UIUtils.setViewVisibility(this.bottomDivider, View.GONE);
  }

  /**
   * Sets a ShareAdapter on the row and adds a SpaceItemDecoration built from i2 and i3, where i3
   * acts as the edge offset when the row is centred. A null row is left untouched, and a null or
   * empty list hides the row instead.
   */
  @Override
  public final void bindRecycler(RecyclerViewWrapper paramRecyclerViewWrapper, List<ShareChannel> paramList, boolean paramBoolean1, boolean paramBoolean2)
  {
    if (paramRecyclerViewWrapper == null) {
      return;
    }
    if ((paramList == null) || (paramList.isEmpty())) {
      UIUtils.setViewVisibility(paramRecyclerViewWrapper, View.GONE);
      return;
    }
    paramRecyclerViewWrapper.setAdapter(new ShareAdapter(this.activity, paramList, this, this.imageLoader));
    int i1 = paramList.size();
    int i2;
    int i3;
    // The empty-row-above case takes priority over paramBoolean1 and centres the row: i3 =
    // (screenWidth - n*dj - (n-1)*dk)/2. With screenWidth 1080, dj 150, dk 30 and 4 items, i3 =
    // (1080 - 600 - 90)/2 = 195.
    if (paramBoolean2){
      i2 = this.resources.getDimensionPixelOffset(R.dimen.dk);
      i3 = (this.screenWidth - this.resources.getDimensionPixelOffset(R.dimen.dj) * i1 - i2 * (i1 - 1)) / 2;
    }else{
      // Here << 2 multiplies by four: i2 = (screenWidth - dm - dh - 4*dj)/4, which divides by four
      // where the branch below divides by three.
      if ((paramBoolean1) || (paramList.size() > 4))
      {
	i2 = (this.screenWidth - (this.resources.getDimensionPixelOffset(R.dimen.dm) + this.resources.getDimensionPixelOffset(R.dimen.dh) + (this.resources.getDimensionPixelOffset(R.dimen.dj) << 2))) / 4;
	i3 = this.resources.getDimensionPixelOffset(R.dimen.dh);
      }
      else
      {
	// i2 = (screenWidth - 2*dh - 4*dj)/3; with screenWidth 1080, dh 30 and dj 150 this gives (1080
	// - 60 - 600)/3 = 140.
	i2 = (this.screenWidth - ((this.resources.getDimensionPixelOffset(R.dimen.dh) << 1) + (this.resources.getDimensionPixelOffset(R.dimen.dj) << 2))) / 3;
	i3 = this.resources.getDimensionPixelOffset(R.dimen.dh);
      }
    }

    // A centred row wider than the screen gives a negative i3, and wide items can make i2 zero or
    // negative; in those cases no decoration is added and any previous one stays in place.
    if ((i2 > 0) && (i3 >= 0))
    {
      ShareDialog.SpaceItemDecoration localSpaceItemDecoration = new ShareDialog.SpaceItemDecoration(i2, i3);
      // The row's previous decoration is removed first, so binding again does not stack the
      // spacing.
      if (paramRecyclerViewWrapper == this.topList)
      {
        if (this.topDecoration != null)
          this.topList.removeItemDecoration(this.topDecoration);
        this.topDecoration = localSpaceItemDecoration;
      }
      else if (paramRecyclerViewWrapper == this.middleList)
      {
        if (this.middleDecoration != null)
          this.middleList.removeItemDecoration(this.middleDecoration);
        this.middleDecoration = localSpaceItemDecoration;
      }
      else if (paramRecyclerViewWrapper == this.bottomList)
      {
        if (this.bottomDecoration != null)
          this.bottomList.removeItemDecoration(this.bottomDecoration);
        this.bottomDecoration = localSpaceItemDecoration;
      }
      paramRecyclerViewWrapper.addItemDecoration(localSpaceItemDecoration);
    }
  }

  @Override
  public final void setShareContent(String paramString1, boolean paramBoolean, String paramString2)
  {
    // The media header: name (shown as the item label), subscribed flag and avatar url.
    this.shareContent = new ShareChannel();
    this.shareContent.content = paramString1;
    this.shareContent.title = paramString1;
    this.shareContent.label = paramString1;
    this.shareContent.iconUrl = paramString2;
    this.shareContent.imageUrl = paramString2;
    this.shareContent.subscribed = paramBoolean;
  }

  public final void setCtrlFlags(EnumSet<CtrlFlag> paramEnumSet)
  {
    this.ctrlFlags = paramEnumSet;

    // A null set keeps the old hasHtmlShare and hasReport values, but ctrlFlags becomes null,
    // which turns off the hasDisplaySetting and hasFavor checks.
    if (this.ctrlFlags != null)
    {
      this.ctrlFlags.contains(CtrlFlag.hasWeixin);
      this.hasHtmlShare = paramEnumSet.contains(CtrlFlag.hasHtmlShare);
      this.hasReport = paramEnumSet.contains(CtrlFlag.hasReport);
    }

    // Rebinds the top and middle rows from the current topItems and middleItems without running
    // applyDisplayMode; the bottom row and the dividers are left as they are.
    List localList1 = toShareItems(this.topItems);
    bindRecycler(this.topList, localList1, false, false);
    List localList2 = toShareItems(this.middleItems);
    toShareItems(null);
    bindRecycler(this.middleList, localList2, (localList1 != null) && (localList1.size() > 4), (localList1 == null) || (localList1.isEmpty()));
  }

  @Override
  public boolean onItemClick(ShareChannel item, View view, ShareDialog dialog) {
    boolean ret = false;

    if (isDialogShowing()) {
        if (listener != null) {
            ret = this.listener.onItemClick(item, view, this);
            // Set after the callback, so a dismiss here or later skips the cancel log.
            this.actionClicked = true;
            if (!this.skipDismiss) {
                dismiss();
            }
        }
    }

    // Always cleared, so setKeepOpen affects only the click during which it was called.
    this.skipDismiss = false;
    return ret;
  }

  @Override
  public int getLayoutId()
  {
    return R.layout.a_;
  }

  @Override
  public void dismissIfShowing()
  {
    if (isDialogShowing()) {
      dismiss();
    }
  }

  /**
   * Modes without a case, such as POST_MENU or QUESTION_ACTION, keep the previous lists, and
   * UPDATE_SHARE keeps the previous middleItems. Qzone is left out whenever ShareConfig reports it
   * disabled, and DETAIL_ALL and DETAIL_MENU also change the cancel view's text.
   */
  protected void applyDisplayMode() {
    switch (displayMode) {
        case PGC_SHARE:
            topItems = Arrays.asList(new ShareOption[] { ShareAction.wxtimeline, ShareAction.wx, ShareAction.qq });
            middleItems = Arrays.asList(new ShareOption[] { Action.add_pgc_to_desktop, ShareAction.link, ShareAction.text });
            break;
        case DETAIL_ALL:
            if (!ServiceManager.getService(ShareConfig.class).isQzoneDisabled()) {
                topItems = Arrays.asList(new ShareOption[] { ShareAction.wxtimeline, ShareAction.wx, ShareAction.qq, ShareAction.qzone, ShareAction.link, ShareAction.text });
            } else {
                topItems = Arrays.asList(new ShareOption[] { ShareAction.wxtimeline, ShareAction.wx, ShareAction.qq, ShareAction.link, ShareAction.text });
            }
            middleItems = Arrays.asList(new ShareOption[] { Action.pgc, Action.favor, Action.report });
            cancelView.setText(R.string.fl);
            break;
        case SHARE_VIDEO_DETAIL:
            if (!ServiceManager.getService(ShareConfig.class).isQzoneDisabled()) {
                topItems = Arrays.asList(new ShareOption[] { ShareAction.wxtimeline, ShareAction.wx, ShareAction.qq, ShareAction.qzone });
            } else {
                topItems = Arrays.asList(new ShareOption[] { ShareAction.wxtimeline, ShareAction.wx, ShareAction.qq });
            }
            middleItems = Arrays.asList(new ShareOption[] { Action.report, ShareAction.link, ShareAction.text });
            break;
        case UPDATE_SHARE:
            topItems = Arrays.asList(new ShareOption[] { ShareAction.wxtimeline, ShareAction.wx, ShareAction.qq });
            break;
        case SHARE:
            if (!ServiceManager.getService(ShareConfig.class).isQzoneDisabled()) {
                topItems = Arrays.asList(new ShareOption[] { ShareAction.wxtimeline, ShareAction.wx, ShareAction.qq, ShareAction.qzone });
            } else {
                topItems = Arrays.asList(new ShareOption[] { ShareAction.wxtimeline, ShareAction.wx, ShareAction.qq });
            }
            middleItems = Arrays.asList(new ShareOption[] { ShareAction.link, ShareAction.text });
            break;
        case VIDEO_MORE:
            if (!ServiceManager.getService(ShareConfig.class).isQzoneDisabled()) {
                topItems = Arrays.asList(new ShareOption[] { ShareAction.wxtimeline, ShareAction.wx, ShareAction.qq, ShareAction.qzone });
            } else {
                topItems = Arrays.asList(new ShareOption[] { ShareAction.wxtimeline, ShareAction.wx, ShareAction.qq });
            }
            middleItems = Arrays.asList(new ShareOption[] { Action.pgc, Action.favor, ShareAction.copy_link, Action.report });
            break;
        case VIDEO_MORE_NO_PGC:
            topItems = Arrays.asList(new ShareOption[] { ShareAction.wxtimeline, ShareAction.wx, ShareAction.qq });
            middleItems = Arrays.asList(new ShareOption[] { Action.favor, ShareAction.copy_link, Action.report });
            break;
        case VIDEO_MORE_WITH_DIGG:
            if (!ServiceManager.getService(ShareConfig.class).isQzoneDisabled()) {
                topItems = Arrays.asList(new ShareOption[]{ShareAction.wxtimeline, ShareAction.wx, ShareAction.qq, ShareAction.qzone});
            } else {
                topItems = Arrays.asList(new ShareOption[]{ShareAction.wxtimeline, ShareAction.wx, ShareAction.qq});
            }
            middleItems = Arrays.asList(new ShareOption[]{Action.favor, Action.dislike, Action.report, ShareAction.copy_link});
            break;
        case VIDEO_SUBJECT:
            topItems = Arrays.asList(new ShareOption[]{ShareAction.wxtimeline, ShareAction.wx, ShareAction.qq});
            middleItems = Arrays.asList(new ShareOption[]{Action.dislike, Action.favor, Action.report, ShareAction.copy_link});
            break;
        case DETAIL_MENU:
            if (!ServiceManager.getService(ShareConfig.class).isQzoneDisabled()) {
                topItems = Arrays.asList(new ShareOption[] { ShareAction.wxtimeline, ShareAction.wx, ShareAction.qq, ShareAction.qzone, ShareAction.link, ShareAction.text });
            } else {
                topItems = Arrays.asList(new ShareOption[] { ShareAction.wxtimeline, ShareAction.wx, ShareAction.qq, ShareAction.link, ShareAction.text });
            }
            middleItems = Arrays.asList(new ShareOption[] { Action.pgc, Action.report });
            cancelView.setText(R.string.fl);
            break;
        default:
            break;
    }

    // Everything is shown in a single row: merge the middle items into the top list
    List localList = new ArrayList();
    if ((topItems != null) && (!topItems.isEmpty())) {
        localList.addAll(topItems);
    }
    if ((middleItems != null) && (!middleItems.isEmpty())) {
        localList.addAll(middleItems);
    }
    // If both lists are null or empty, topItems keeps its old value; middleItems is cleared in
    // every case.
    if (!localList.isEmpty()) {
        topItems = localList;
    }
    middleItems = null;
  }

  /**
   * Selects the option set in applyDisplayMode; VOLCANO_LIVE_SHARE also suppresses the cancel log
   * in dismiss.
   */
  public static enum DisplayMode
  {
    DETAIL_MENU, SHARE, PGC_SHARE, SHARE_VIDEO_DETAIL, DETAIL_ALL, VIDEO_MORE, VIDEO_MORE_NO_PGC, POST_MENU, POST_SHARE, FORUM_SHARE, VIDEO_MORE_WITH_DIGG, VIDEO_SUBJECT, UPDATE_SHARE, CONCERN_SHARE, ANSWER_SHARE, ANSWER_LIST_SHARE, LIVE_CHAT_SHARE, VOLCANO_LIVE_SHARE, QUESTION_ACTION;
  }

  /**
   * The constructor and setCtrlFlags copy these into boolean fields, and toShareItems checks
   * hasDisplaySetting and hasFavor in the set directly.
   */
  public static enum CtrlFlag
  {
    hasFavor, hasWeixin, hasHtmlShare, hasReport, hasDisplaySetting, disableAlipay, hasAskBanComment, hasAskAllowComment, hasAskDeleteAnswer, disableWeiBo, disableTencent, hasDingDing;
  }
}
