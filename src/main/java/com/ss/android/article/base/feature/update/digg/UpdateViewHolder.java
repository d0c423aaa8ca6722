/*
 * Binds one feed post and its author into a set of row views and routes user input on them. The
 * constructor reads settings and the account manager, finds each child view by id and attaches
 * listener objects that hold this instance and read its package-level fields. bind then stores the
 * post and wrapper in update and updateWrapper and fills the views from them. Most of those
 * listeners ignore taps until bind has set update, and all of them read whatever post was bound
 * last. onSpanClick logs digger and replier taps, and ActionHandler carries name and avatar taps
 * to the owning detail fragment.
 */
package com.ss.android.article.base.feature.update.digg;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.AccountDataManager;
import com.ss.android.action.impression.ImpressionItem;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.update.activity.ReplySpan;
import com.ss.android.article.base.feature.update.activity.UpdateDetailFragment;
import com.ss.android.article.base.feature.update.model.FeedHolder;
import com.ss.android.article.base.feature.update.model.FeedPost;
import com.ss.android.article.base.feature.update.model.FeedUser;
import com.ss.android.article.base.links.LinkOpener;
import com.ss.android.article.base.links.LinkSpan;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.base.ui.EllipsisTextView;
import com.ss.android.article.base.ui.PriorityLinearLayout;
import com.ss.android.article.base.ui.TapFeedbackImageView;
import com.ss.android.article.common.ItemCache;
import com.ss.android.article.common.entity.state.ItemState;
import com.ss.android.common.event.EventLogger;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.loader.ImageLoader2;
import com.ss.android.newmedia.browser.CellListener;

import java.util.concurrent.atomic.AtomicBoolean;

public final class UpdateViewHolder extends ImpressionItem implements ReplySpan.ReplySpanListener {
    /**
     * Description text sizes in sp, picked by the settings' text size index; an index outside 0..3
     * falls back to the first entry, so index 2 gives 18 sp and index 7 gives 16 sp.
     */
    private static int[] TEXT_SIZES = new int[] { 16, 14, 18, 20 };

    private View contentContainer;
    private AsyncImageView avatar;
    private ImageView verifiedIcon;
    private TextView noticeText;
    /**
     * Package-level so DiggClickListener can set its count and run the digg animation.
     */
    DiggLayout diggLayout;
    private TapFeedbackImageView diggAnimView;
    private TextView nameText;
    TextView subText;
    private ImageView followIcon;
    private PriorityLinearLayout tagLayout;
    private TextView summaryText;
    private View extraContainer;
    private TextView timeText;
    private TextView locationText;
    public TextView replyBadge;
    private ImageView shareView;
    private EllipsisTextView descriptionText;
    /**
     * Read by EllipsisListener to toggle the expand label.
     */
    TextView expandText;

    private AccountDataManager accountManager;
    AppSettings2 app;
    /**
     * Context for the dialogs, clipboard, toasts and event logging done by the listeners.
     */
    Activity activity;
    private CellListener timeFormatter;
    private int avatarSize;

    public ImageLoader2 imageLoader;
    private String statsTag;
    /**
     * Set true by the constructor; SpanWebListener combines it with isTopic to pick its event
     * label.
     */
    boolean isUpdate;
    boolean isTopic;
    /**
     * Post last passed to bind, null until then; the click listeners read it at tap time.
     */
    public FeedPost update;
    public FeedHolder<FeedPost> updateWrapper;

    int position;
    private AtomicBoolean pending;

    /**
     * Each listener holds this holder, so one set of listener objects serves every post later
     * bound to it.
     */
    private View.OnClickListener contentClickListener = new ReplyClickListener(this);
    private View.OnClickListener avatarClickListener = new AvatarClickListener(this);
    private View.OnClickListener nameClickListener = new NameClickListener(this);
    private View.OnClickListener shareClickListener = new ShareClickListener(this);
    private View.OnClickListener diggClickListener = new DiggClickListener(this);
    private View.OnLongClickListener longClickListener = new CopyLongClickListener(this);

    /**
     * Copied from settings only in the constructor, so a later change to the text size setting
     * reaches only holders created afterwards.
     */
    private int textSizeIndex = 0;

    /**
     * May be null; the avatar, name, digg and content listeners check it before use.
     */
    final ActionHandler actionHandler;

    /**
     * Created on the first bind that has content and reused by later binds.
     */
    private LinkOpener spanHelper;

    public UpdateViewHolder(Activity activity, View contentView, ActionHandler actionHandler,
            TapFeedbackImageView diggAnim,
            int position, String statsTag,
            AtomicBoolean pending, boolean isTopic, ImageView shareView) {
        // created but never attached to the text view
        new EllipsisListener(this);
        this.actionHandler = actionHandler;
        accountManager = AccountDataManager.getInstance();
        this.app = AppSettings2.getInstance();
        this.activity = activity;
        Resources res = this.activity.getResources();
        this.timeFormatter = new CellListener(activity);
        this.textSizeIndex = this.app.textSizeIndex;
        this.position = position;

        this.statsTag = statsTag;
        this.textSizeIndex = this.app.textSizeIndex;
        this.pending = pending;
        this.isUpdate = true;
        UpdateItemManager.getInstance(this.activity);
        this.isTopic = isTopic;
        this.diggAnimView = diggAnim;
        this.shareView = shareView;
        new ItemCache<>(9);
        LayoutInflater inflater = LayoutInflater.from(this.activity);

        // Avatar size in pixels, later reused when laying out the role icon.
        avatarSize = this.activity.getResources().getDimensionPixelSize(R.dimen.eh);
        contentContainer = contentView.findViewById(R.id.dy);
        avatar = (AsyncImageView) contentView.findViewById(R.id.a1e);
        verifiedIcon = (ImageView) contentView.findViewById(R.id.a1g);
        noticeText = (TextView) contentView.findViewById(R.id.a5i);
        diggLayout = (DiggLayout) contentView.findViewById(R.id.a5p);
        // The animation view is handed to the digg layout before any click can trigger
        // performDigg.
        diggLayout.setDiggAnimationView(diggAnimView);
        View replyContent = contentView.findViewById(R.id.a53);
        nameText = (TextView) contentView.findViewById(R.id.a5k);
        subText = (TextView) contentView.findViewById(R.id.x7);
        followIcon = (ImageView) contentView.findViewById(R.id.x8);
        tagLayout = (PriorityLinearLayout) contentView.findViewById(R.id.a5j);
        summaryText = (TextView) contentView.findViewById(R.id.a5l);
        extraContainer = contentView.findViewById(R.id.a5m);
        timeText = (TextView) contentView.findViewById(R.id.a04);
        locationText = (TextView) contentView.findViewById(R.id.a5o);
        replyBadge = (TextView) contentView.findViewById(R.id.a5n);
        View textContainer = contentView.findViewById(R.id.ej);
        descriptionText = (EllipsisTextView) contentView.findViewById(R.id.de);
        expandText = (TextView) contentView.findViewById(R.id.xa);
        View replyArrow = contentView.findViewById(R.id.a59);

        // Content container and description share one click listener; the description also gets
        // the copy long-press handler.
        contentContainer.setOnClickListener(contentClickListener);
        nameText.setOnClickListener(nameClickListener);
        avatar.setOnClickListener(avatarClickListener);
        this.shareView.setOnClickListener(shareClickListener);
        diggLayout.setOnClickListener(diggClickListener);
        descriptionText.setOnLongClickListener(longClickListener);
        descriptionText.setOnClickListener(contentClickListener);
    }

    /**
     * Fills the views from the wrapper's post; a null wrapper or item returns before anything
     * changes, so the views keep the previous post. Most optional views are shown or hidden in
     * both branches, which matters when the holder is reused for a post with different fields.
     */
    public final void bind(FeedHolder<FeedPost> wrapper) {
        if (wrapper == null || wrapper.item == null) {
            return;
        }
        this.pending.get();
        this.updateWrapper = wrapper;
        this.update = wrapper.item;

        // A flagged saved state can only set userDigg to true; it never clears a flag the post
        // already carries.
        ItemState state = AppSettings2.getInstance().itemStates.get(this.update.id);
        if (state != null && state.flagged) {
            if (this.update != null) {
                this.update.userDigg = state.flagged;
            }
        }

        if (this.update.user != null) {
            avatar.setUrl(this.update.user.avatarUrl);
        }
        // The role icon appears only on topic posts whose author has role 1; its layout, margins
        // and drawable are set only when it is shown.
        boolean isAdmin = isTopic && update.user != null && update.user.role == 1;
        UIUtils.setViewVisibility(verifiedIcon, isAdmin ? View.VISIBLE : View.GONE);
        if (isAdmin) {
            UIUtils.updateLayout(verifiedIcon, avatarSize, -3);
            UIUtils.updateLayoutMargin(verifiedIcon, -3, -3, 0, (int) UIUtils.dip2Px(activity, -5.5f));
            verifiedIcon.setImageResource(R.drawable.pi);
        }

        // A non-empty reason replaces the time and device line with a notice; otherwise the notice
        // is hidden and that line is shown.
        if (!android.support.a.a.AppHelpers.isEmpty(wrapper.reason)) {
            UIUtils.setViewVisibility(noticeText, View.VISIBLE);
            noticeText.setText(wrapper.reason);
            UIUtils.setViewVisibility(extraContainer, View.GONE);
        } else {
            UIUtils.setViewVisibility(extraContainer, View.VISIBLE);
            UIUtils.setViewVisibility(noticeText, View.GONE);
            if (!android.support.a.a.AppHelpers.isEmpty(this.update.deviceModel)) {
                UIUtils.setViewVisibility(locationText, View.VISIBLE);
                locationText.setText(this.update.deviceModel);
            } else {
                UIUtils.setViewVisibility(locationText, View.GONE);
            }
            // createTime is in seconds and the formatter takes milliseconds, so 1,500 becomes
            // 1,500,000.
            timeText.setText(timeFormatter.formatTime(wrapper.item.createTime * 1000L));
        }

        // Old badges are cleared first so a reused holder does not keep the previous author's
        // badges, even when the new post has no author.
        android.support.a.a.AppHelpers.clearBadges(tagLayout, imageLoader, null);
        if (this.update.user != null) {
            nameText.setText(this.update.user.screenName);
            // The verified reason line and its icon appear only for verified authors with a
            // non-empty reason.
            if (this.update.user.verified && !TextUtils.isEmpty(this.update.user.verifiedReason)) {
                subText.setVisibility(View.VISIBLE);
                followIcon.setVisibility(View.VISIBLE);
                subText.setText(this.update.user.verifiedReason);
                subText.post(new SubTextRunnable(this));
            } else {
                subText.setVisibility(View.GONE);
                followIcon.setVisibility(View.GONE);
            }
            // The new author's badges are loaded into tagLayout with the holder's image loader.
            android.support.a.a.AppHelpers.fillBadges(activity, imageLoader, this.update.user.badges,
                    (int) UIUtils.dip2Px(activity, 13.0f), tagLayout, null,
                    activity.getResources().getDimensionPixelSize(R.dimen.v));
        }
        if (!android.support.a.a.AppHelpers.isEmpty(this.update.actionDesc)) {
            UIUtils.setViewVisibility(summaryText, View.VISIBLE);
            summaryText.setText(this.update.actionDesc);
        } else {
            UIUtils.setViewVisibility(summaryText, View.GONE);
        }
        if (!android.support.a.a.AppHelpers.isEmpty(this.update.content)) {
            if (spanHelper == null) {
                spanHelper = new SpanWebListener(this, activity);
            }
            // Links in the content become spans that open through spanHelper; the selectable
            // movement method lets those spans receive taps.
            CharSequence content = TextUtils.concat(LinkSpan.linkify(activity,
                    this.update.content, spanHelper));
            descriptionText.setText(content, TextView.BufferType.SPANNABLE);
            descriptionText.setMovementMethod(new LinkSpan.SelectableLinkMovementMethod(activity));
            UIUtils.setViewVisibility(descriptionText, View.VISIBLE);
        } else {
            UIUtils.setViewVisibility(descriptionText, View.GONE);
        }
        diggLayout.setSelected(this.update.userDigg);
        // A zero count shows a fixed placeholder string instead of the number 0.
        if (this.update.diggCount == 0) {
            diggLayout.setText(R.string.s4);
        } else {
            diggLayout.setText(UIUtils.getDisplayCount(this.update.diggCount));
        }

        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                (textSizeIndex >= 0 && textSizeIndex < TEXT_SIZES.length) ?
                        TEXT_SIZES[textSizeIndex] : TEXT_SIZES[0]);
        // Unlimited lines and no ellipsize show the whole text on each bind.
        descriptionText.setMaxLines(Integer.MAX_VALUE);
        descriptionText.setEllipsize(null);
    }

    /**
     * 赞、回复点击处理。
     *
     * @param user 点击的user
     * @param action 点击的动作指示 1：赞 2：回复
     */
    @Override
    public final void onSpanClick(FeedUser user, int action) {
        // Taps are ignored without an activity, without a user or when the user id is not
        // positive.
        if (activity == null || user == null || user.userId <= 0) {
            return;
        }
        // Action 1 logs a digger event and 2 a replier event, each with a "logoff_" prefix when no
        // one is logged in; other values log nothing but still reach the profile call.
        if (action == 1) {
            if (accountManager.isLogin) {
                this.sendStat("click_digger");
            } else {
                this.sendStat("logoff_click_digger");
            }
        } else if (action == 2) {
            if (accountManager.isLogin) {
                this.sendStat("click_replier");
            } else {
                this.sendStat("logoff_click_replier");
            }
        }

        AppSettings2.onUserProfileClick();
    }

    /**
     * Logs the event with this holder's statsTag as the category, in the holder's activity.
     */
    final void sendStat(String event) {
        EventLogger.onEvent(this.activity, this.statsTag, event);
    }

    /**
     * @param show
     * {@link #replyBadge}
     */
    public final void setReplyBadgeVisible(boolean show) {
        // GONE rather than INVISIBLE, so the hidden badge takes no layout space.
        if (show) {
            replyBadge.setVisibility(View.VISIBLE);
        } else {
            replyBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Bridges taps on a user to the detail fragment held in view; DiggClickListener also reaches
     * that fragment through it.
     */
    public static final class ActionHandler {
        public UpdateDetailFragment view;

        public ActionHandler(UpdateDetailFragment view) {
            this.view = view;
        }

        public final void handleAction(FeedUser user, String action) {
            // Actions arriving after the fragment's view is no longer valid, or without a user,
            // are dropped.
            if (!view.isViewValid() || user == null) {
                return;
            }

            // An empty action name skips logging but still triggers the profile call below.
            if (!TextUtils.isEmpty(action)) {
                view.logEvent(action);
            }
            AppSettings2 appSettings = view.app;
            Activity activity = view.activity;
            AppSettings2.onUserProfileClick();
        }
    }
}
