/*
 * Dispatches taps on share dialog entries for an ArticleShareHelper. The listener returned by
 * getItemListener gets the first chance, and if it returns true the switch is skipped. Otherwise
 * the channel type selects the action: a platform share, a system or text share, the media page, a
 * favorite toggle, a report, copy link, the answer comment and delete actions, or a hand-off to
 * the feed. The returned flag reports whether the tap was handled. Favorites and unknown types
 * also call setKeepOpen on the dialog.
 */
package com.ss.android.article.base.feature.share;

import android.app.Activity;
import android.view.View;

import com.ss.android.article.base.app.AbstractArticleApplication;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.feed.DialogManagerHolder;
import com.ss.android.article.base.feature.pgc.PgcActivity;
import com.ss.android.article.base.ui.BaseActionDialog;
import com.ss.android.article.common.share.handler.CopyLinkShareHandler;
import com.ss.android.article.common.share.handler.LinkShareHandler;
import com.ss.android.article.common.share.handler.ShareTextHandler;
import com.ss.android.article.share.adapter.ShareAdapter.ShareViewHolder;
import com.ss.android.article.share.dialog.ShareDialog;
import com.ss.android.article.share.handler2.ShareActionCallback;
import com.ss.android.article.share.entity.ShareChannel;
import com.ss.android.common.dialog.ActionDialogBuilder;
import com.ss.android.essay.criticism.R;
import com.ss.android.theme.NightModeHelper;

final class ShareItemClickListener implements ShareActionCallback {
    
    private ArticleShareHelper helper;
    
    ShareItemClickListener(ArticleShareHelper helper) {
        this.helper = helper;
    }
    
    @Override
    public final boolean onItemClick(ShareChannel shareChannel, View view,
            ShareDialog dialog) {

        // Every branch below reads the helper's activity and item; without them the tap is
        // reported as unhandled (false).
        if (shareChannel == null || helper.activity == null || helper.item == null)
            return false;

        boolean done = false;
        // The claiming listener's return decides the outcome: true ends handling with done set,
        // and false falls through to the switch on type.
        boolean processExternally = (this.helper.getItemListener() != null)
                ? this.helper.getItemListener().onItemClick(shareChannel, view, dialog) : false;
        if (processExternally) {
            done = true;
        } else {
            // These type numbers match shareToPlatform for the four platforms: 2 is weixin friend
            // (target 0), 1 is moments (target 1), 3 is QQ and 4 is Qzone.
            int type = shareChannel.type;
            switch (type) {
            // 微信好友
            case 2: {
                helper.shareToWeixin(0);
                done = true;
            }
                break;

            // 微信朋友圈
            case 1: {
                helper.shareToWeixin(1);
                done = true;
            }
                break;

            // QQ平台分享
            case 3: {
                helper.shareToQq();
                done = true;
            }
                break;

            // QQ空间平台分享
            case 4: {
                helper.shareToQzone();
                done = true;
            }
                break;

            // 系统
            case 10: {
                if ((helper.activity == null) || (helper.item == null)) {
                    done = true;
                    break;
                }
                // An item with an empty title is consumed (done is true), but no link share or
                // event is sent.
                if (android.support.a.a.AppHelpers.isEmpty(helper.item.title)) {
                    done = true;
                    break;
                }

                // Both events are sent before the link share starts. sendShareEvent uses the
                // page's event label, and sendRtShareEvent adds platform "system" to the extras.
                helper.sendShareEvent("share_system");
                helper.sendRtShareEvent("rt_share_to_platform", helper.position, "system");
                new LinkShareHandler(helper.activity).share(helper.item);
                done = true;
            }
                break;

            // 发送文本
            case 11: {
                // Text sharing requires the helper's ItemIdCallback; without one, the tap is
                // consumed and nothing is shared.
                if ((helper.activity == null) || (helper.item == null) || (helper.callback == null)) {
                    done = true;
                    break;
                }

                // The callback receives the item's groupId before the text handler runs.
                helper.callback.onItemId(helper.item.groupId);
                new ShareTextHandler(helper.activity).share(helper.item);
                helper.sendShareEvent("share_content");
                done = true;
            }
                break;

            case 12: {// 订阅
                int from;
                // The media id comes from the item's mediaInfo first, else from articleInfo's.
                // from is 0 only in VIDEO_MORE mode and -1 otherwise, and enterFrom falls back to
                // "article_more". If neither source has media info, done stays false.
                if (helper.item != null && helper.item.mediaInfo != null) {
                    from = helper.displayMode == BaseActionDialog.DisplayMode.VIDEO_MORE ? 0 : -1;
                    PgcActivity.start(helper.activity,helper.item.mediaInfo.mediaId, 
                            helper.item.itemId,
                            android.support.a.a.AppHelpers.isEmpty(helper.enterFrom)? "article_more" : helper.enterFrom,
                            from);
                    // logStats posts code 3, the channel's extra and the helper on the feed
                    // article event type.
                    ArticleShareHelper.logStats(3, shareChannel.extra, helper);
                    done = true;
                } else if(helper.articleInfo != null && helper.articleInfo.mediaInfo != null) {
                    from = helper.displayMode == BaseActionDialog.DisplayMode.VIDEO_MORE ? 0 : -1;
                    long mItemId = helper.item !=null ? helper.item.itemId : helper.articleInfo.itemId;
                    PgcActivity.start(helper.activity,helper.articleInfo.mediaInfo.mediaId, mItemId, 
                            android.support.a.a.AppHelpers.isEmpty(helper.enterFrom)? "article_more" : helper.enterFrom, from);
                    ArticleShareHelper.logStats(3, shareChannel.extra, helper);
                    done = true;
                }
            }
                break;

            case 13: {// 收藏
                // banned serves as the favorite flag: true means the item is favorited, so this
                // branch removes the favorite. showDialog reads the same flag to add hasFavor.
                if (helper.item.banned) {// 取消收藏
                    helper.item.banned = false;
                    helper.item.repinCount--;
                    // The count is clamped, so removing a favorite at 0 leaves 0 instead of -1.
                    if (helper.item.repinCount < 0) {
                        helper.item.repinCount = 0;
                    }
                    // Removal records action 5 and logs 2; adding records action 4 and logs 1.
                    // Both are recorded against the item and the helper's groupId.
                    helper.actionHandler.recordActionAt(5, helper.item, helper.groupId);
                    helper.showToast(0, R.string.rp);
                    ArticleShareHelper.logStats(2, helper.item, helper);
                    shareChannel.selected = false;
                    // The channel is updated and, when the view's tag is a ShareViewHolder, its
                    // label and icon too, so the open dialog shows the new state.
                    shareChannel.label = AbstractArticleApplication.getInstance().getString(R.string.aa);
                    Object tag = view.getTag();
                    if (tag instanceof ShareViewHolder) {
                        ((ShareViewHolder) tag).label.setText(shareChannel.label);
                        ((ShareViewHolder) tag).icon.setSelected(false);
                    }

                } else {
                    // 收藏
                    helper.item.banned = true;
                    helper.item.repinCount++;
                    helper.actionHandler.recordActionAt(4, helper.item, helper.groupId);
                    AppSettings2.getInstance().markSharePosted();
                    helper.showToast(R.drawable.kw, R.string.r8);
                    ArticleShareHelper.logStats(1, helper.item, helper);
                    shareChannel.selected = true;
                    shareChannel.label = AbstractArticleApplication.getInstance().getString(R.string.ag);
                    Object tag = view.getTag();
                    if (tag instanceof ShareViewHolder) {
                        ((ShareViewHolder) tag).label.setText(shareChannel.label);
                        ((ShareViewHolder) tag).icon.setSelected(true);
                    }
                }

                // Both favorite branches call setKeepOpen on the dialog, as unknown types do.
                dialog.setKeepOpen();
                done = true;
            }
                break;

            case 16: {// 举报
                if (helper.item != null) {
                    // The report event is sent even without a reportPresenter; the report itself
                    // needs one.
                    helper.sendShareEvent("report_button");
                    if ((helper.item != null) && (helper.reportPresenter != null))
                        helper.reportPresenter.reportItem(helper.item, helper.groupId);
                }
                done = true;
            }
                break;

            case 17: {//复制链接
                // Copy link sends only the rt event, with platform "copy"; no sendShareEvent is
                // logged.
                new CopyLinkShareHandler(helper.activity).share(helper.item);
                helper.sendRtShareEvent("rt_share_to_platform", helper.position, "copy");
                done = true;
            }
                break;

            case 21: //允许吐槽
                // setCommentAllowed sends the action only when articleInfo has answer data, and
                // CommentToggleCallback later refreshes the dialog passed here.
                helper.setCommentAllowed(true, dialog);
                done = true;
                break;

            case 22: //禁止吐槽
                helper.setCommentAllowed(false, dialog);
                done = true;
                break;

            case 23: //删除回答
                // Deletion asks for confirmation first: the positive button has no listener, and
                // the negative one runs helper.confirmClickListener, which submits the delete.
                Activity context = helper.activity;
                if (context != null) {
                    AppSettings2.getInstance();
                    ActionDialogBuilder builder = NightModeHelper.createBuilder(context);
                    builder.setTitle(R.string.qj);
                    builder.setPositiveButton(R.string.i_, null);
                    builder.setNegativeButton(R.string.in, helper.confirmClickListener);
                    builder.show();
                }
                done = true;
                break;

            case 38: {// 转交给信息流的弹出图标点击
                // The tap goes to the feed's dialog manager along with its stored position and
                // dislike view; without a feedHolder, the tap is just consumed.
                if (helper.feedHolder != null) {
                    DialogManagerHolder holder = helper.feedHolder;
                    holder.dialogManager.feedConfig.handlePopIconClick(holder.dialogManager.position2, holder.dialogManager.infoLayout.dislikeView, 0);
                }
                done = true;
            }
                break;

            default:
                // Unknown types leave done false, so the tap is reported unhandled.
                dialog.setKeepOpen();
                break;
            }

        }
        return done;
    }

}
