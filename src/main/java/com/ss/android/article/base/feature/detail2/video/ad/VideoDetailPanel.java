/*
 * Binds and drives the video detail panel: the title, fold arrow, digg and bury counters, author
 * and subscribe bar, share buttons and an ad block. The constructor finds views under the given
 * root, gives every clickable one the same PanelClickListener, and registers the panel with
 * SubscribeManager and RelationManager so subscribe changes made elsewhere redraw the bar.
 * detailItem, detailData, userId and actions are public and never assigned here, so the owner must
 * set them; until then most handlers return early. Links in HTML text become CallbackSpans that
 * call onLinkClick, which works through the ActionHandler's host fragment.
 */
package com.ss.android.article.base.feature.detail2.video.ad;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.request.RelationManager;
import com.ss.android.account.model.BaseUser;
import com.ss.android.action.ActionRecorder;
import com.ss.android.ad.action.AdItem;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.detail.model.UrlInfo;
import com.ss.android.article.base.feature.detail2.config.DetailStyleApplier;
import com.ss.android.article.base.feature.detail2.video.VideoDetailFragment;
import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.MediaAccount;
import com.ss.android.article.base.feature.subscribe.sync.SubscribeManager;
import com.ss.android.article.base.feature.subscribe.model.EntryEvent;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.article.base.ui.AdButtonDetailLayout;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.base.ui.DrawableButton;
import com.ss.android.article.base.ui.PaddedResourceSpan;
import com.ss.android.article.base.links.CallbackMovementMethod;
import com.ss.android.article.base.links.CallbackSpan;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.ui.view.AlphaImageView;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.ImageDisplayer;
import com.ss.android.image.loader.ImageLoader2;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.util.UrlOpener;

import org.json.JSONException;
import org.json.JSONObject;

public final class VideoDetailPanel
        implements RelationManager.RelationListener, CallbackSpan.LinkCallback, SubscribeManager.SubscribeListener {
    /**
     * One listener shared by every clickable view; it dispatches on the view id.
     */
    public View.OnClickListener clickListener;
    /**
     * The bridge to the hosting fragment. It is null until the owner sets it, and the click
     * branches that need it do nothing while it is null.
     */
    public ActionHandler actions;
    /**
     * Records digg (code 1) and bury (code 2) actions in digOrBury. It may be null, in which case
     * recording is skipped.
     */
    private ActionRecorder actionHandler;
    public AlphaImageView moreButton;
    private AlphaImageView secondaryShareButton;
    public TextView digCountView;
    public DiggLayout diggLayout;
    /**
     * True while the extra text is shown; it is changed only through setExpanded.
     */
    public boolean expanded;
    public TextView buryCountView;
    public DiggLayout buryLayout;
    public View diggContainer;
    private AlphaImageView shareButton;
    public TextView sourceLink;
    public Context context;
    public View footerView;
    public AsyncImageView playerCover;
    public View rootView;
    public boolean isWideScreen;
    public ImageLoader2 imageLoader;
    public ImageDisplayer imageHelper;
    private View.OnTouchListener touchListener;
    /**
     * The article being shown. digOrBury changes its digg and bury counts and flags in place.
     */
    public Article detailItem;
    public TextView followView;
    public TextView abstractView;
    /**
     * Created lazily by the first bindAdPanel call and reused afterwards.
     */
    public DetailAdHolder adPanel;
    public TextView toggleView;
    public TextView authorName;
    public View subscribeDivider;
    public View subscribeBar;
    public TextView subscribeButton;
    public ProgressBar subscribeProgress;
    public TextView titleView;
    public View titleBar;
    public ImageView avatarView;
    public ImageView authorAvatar;
    public ImageView subscribeIcon;
    public TextView expandView;
    public View subscribeContainer;
    public ImageView authorBadge;
    public ImageView arrowView;
    public TextView summaryView;
    public DrawableButton actionButton;
    public ImageView coverView;
    /**
     * The author account; its entry holds the subscribe state and the loading flag that the bar
     * displays.
     */
    public MediaAccount detailData;
    /**
     * Compared with the user in relation results. A value of zero or less makes onRelationResult
     * ignore every result.
     */
    public long userId;
    /**
     * Set once in the constructor from the subscribe style. It chooses between two label sets for
     * the subscribe button and its toasts.
     */
    private boolean useAltLabels = false;
    /** The theme last applied to the panel by the page. */
    public boolean nightMode;
    /** The video cover above the list; the page inflates and binds it (ensureVideoCover). */
    public View coverLayout;
    public TextView coverTitleView;
    public ImageView coverPlayView;
    public DrawableButton coverTypeButton;
    public TextView coverSourceView;
    public ImageView coverImageView;
    public TextView coverDurationView;
    /** Info line parts, comment preview, dividers, extend link, partner banner and share row. */
    public ImageView infoDivider;
    public TextView watchCountView;
    public View commentPreviewDivider;
    public TextView commentPreviewView;
    public View topDivider;
    public View bottomDivider;
    public TextView extendLinkButton;
    public AsyncImageView partnerBanner;
    public View shareLayout;
    public View qqShareView;

    public VideoDetailPanel(Context context, View view, ImageLoader2 imageLoader,
            ImageDisplayer imageDisplayer, ActionRecorder itemActionHelper,
            com.ss.android.article.base.ui.TapFeedbackImageView imageView) {
        this.clickListener = new PanelClickListener(this);
        this.touchListener = new TouchAlphaListener();
        // init runs before getInstance so the manager exists before this panel registers itself as
        // a listener.
        SubscribeManager.init(context.getApplicationContext());
        SubscribeManager.getInstance().addListener(this);
        RelationManager.getInstance(context).addListener(this);
        this.context = context;
        AppSettings2.getInstance();
        this.isWideScreen = AppSettings2.isWideScreen();
        this.imageLoader = imageLoader;
        this.imageHelper = imageDisplayer;
        this.actionHandler = itemActionHelper;
        this.rootView = view;
        DetailStyleApplier.applyBackgroundColor(view,
                this.context.getResources().getColor(R.color.ak));
        this.titleView = (TextView) view.findViewById(R.id.video_detail_title);
        this.followView = (TextView) view.findViewById(R.id.jy);
        this.followView.setOnClickListener(this.clickListener);
        this.toggleView = (TextView) view.findViewById(R.id.ju);
        this.arrowView = (ImageView) view.findViewById(R.id.l2);
        this.arrowView.setOnClickListener(this.clickListener);
        this.digCountView = (TextView) view.findViewById(R.id.l4);
        this.buryCountView = (TextView) view.findViewById(R.id.l6);
        this.diggContainer = view.findViewById(R.id.l5);
        this.diggLayout = (DiggLayout) view.findViewById(R.id.o);
        this.diggLayout.setOnClickListener(this.clickListener);
        this.buryLayout = (DiggLayout) view.findViewById(R.id.l7);
        this.buryLayout.setOnClickListener(this.clickListener);
        // Both layouts share the one animation view passed in; buryLayout then swaps in its own
        // drawables.
        this.diggLayout.setDiggAnimationView(imageView);
        this.buryLayout.setDiggAnimationView(imageView);
        this.buryLayout.updateAnimation(R.drawable.ks, R.drawable.kr, AppSettings2.isWideScreen());
        this.footerView = view.findViewById(R.id.l_);
        view.findViewById(R.id.la);
        this.sourceLink = (TextView) view.findViewById(R.id.l8);
        this.sourceLink.setOnClickListener(this.clickListener);
        this.shareButton = (AlphaImageView) view.findViewById(R.id.lb);
        this.shareButton.setOnClickListener(this.clickListener);
        this.secondaryShareButton = (AlphaImageView) view.findViewById(R.id.lc);
        this.secondaryShareButton.setOnClickListener(this.clickListener);
        this.moreButton = (AlphaImageView) view.findViewById(R.id.ld);
        this.moreButton.setOnClickListener(this.clickListener);
        this.subscribeContainer = view.findViewById(R.id.le);
        this.subscribeBar = view.findViewById(R.id.ln);
        this.subscribeDivider = view.findViewById(R.id.lf);
        this.authorAvatar = (ImageView) view.findViewById(R.id.lg);
        this.authorAvatar.setOnClickListener(this.clickListener);
        // Only the avatar and the player cover get the press-dimming touch listener. It returns
        // false, so their click still fires.
        this.authorAvatar.setOnTouchListener(this.touchListener);
        this.playerCover = (AsyncImageView) view.findViewById(R.id.lm);
        this.playerCover.setOnClickListener(this.clickListener);
        this.playerCover.setOnTouchListener(this.touchListener);
        this.authorName = (TextView) view.findViewById(R.id.lh);
        this.authorName.setOnClickListener(this.clickListener);
        this.authorBadge = (ImageView) view.findViewById(R.id.li);
        this.subscribeButton = (TextView) view.findViewById(R.id.lj);
        this.subscribeIcon = (ImageView) view.findViewById(R.id.lk);
        this.subscribeButton.setOnClickListener(this.clickListener);
        this.subscribeProgress = (ProgressBar) view.findViewById(R.id.ll);
        this.abstractView = (TextView) view.findViewById(R.id.l9);
        this.infoDivider = (ImageView) view.findViewById(R.id.video_info_divider);
        this.watchCountView = (TextView) view.findViewById(R.id.video_watch_count);
        this.commentPreviewDivider = view.findViewById(R.id.video_comment_divider);
        this.commentPreviewView = (TextView) view.findViewById(R.id.video_comment_preview);
        this.topDivider = view.findViewById(R.id.video_top_divider);
        this.bottomDivider = view.findViewById(R.id.video_bottom_divider);
        this.extendLinkButton = (TextView) view.findViewById(R.id.video_extend_link);
        this.partnerBanner = (AsyncImageView) view.findViewById(R.id.video_partner_banner);
        this.shareLayout = view.findViewById(R.id.video_share_layout);
        this.qqShareView = view.findViewById(R.id.video_share_qq);
        // Style 2 switches to the alternate labels and replaces the button's initial text here.
        // Otherwise the button keeps its layout text until refreshSubscribeState runs.
        this.useAltLabels = android.support.a.a.AppHelpers.getSubscribeStyle() == 2;
        if (this.useAltLabels) {
            this.subscribeButton.setText(R.string.su);
        }
    }

    /**
     * AppHelpers.showToast takes the text before the icon, so the two arguments are swapped
     * relative to this method's order.
     */
    private void showToast(int iconId, int textId) {
        android.support.a.a.AppHelpers.showToast(this.context, textId, iconId);
    }

    /**
     * Returns null for input that AppHelpers.isEmpty rejects. Otherwise it appends a
     * 4-character placeholder and covers it with the drawable, so "Tom" becomes "Tomicon" with the
     * span over 3..7. If the drawable cannot be built, the plain text is returned without the
     * icon.
     */
    final SpannableString buildIconLabel(String str) {
        SpannableString spannableString;
        if (android.support.a.a.AppHelpers.isEmpty(str)) {
            spannableString = null;
        } else {
            // the trailing "icon" text is covered by the drawable span
            spannableString = new SpannableString(str + "icon");
            try {
                PaddedResourceSpan paddedResourceSpan = new PaddedResourceSpan(this.context,
                        R.drawable.nx);
                // A 6 dp gap to the left of the icon, converted to pixels for this screen.
                paddedResourceSpan.leftPadding = (int) UIUtils.dipToPx(this.context, 6.0f);
                // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge
                // does not join the span.
                spannableString.setSpan(paddedResourceSpan, str.length(), str.length() + 4, 33);
            } catch (Exception e) {
                spannableString = new SpannableString(str);
            }
        }
        return spannableString;
    }

    /**
     * Shows or hides the subscribe bar from detailData.entry and detailItem. All three bar views
     * are hidden when the article, the account or its entry is missing, or when the article does
     * not allow the subscribe control.
     */
    public final void refreshSubscribeState() {
        if (this.detailData == null || this.detailData.entry == null || this.detailItem == null
                || !this.detailItem.showPgcSubscribe) {
            UIUtils.setViewVisibility(this.subscribeDivider, View.GONE);
            UIUtils.setViewVisibility(this.subscribeContainer, View.GONE);
            UIUtils.setViewVisibility(this.subscribeBar, View.GONE);
            return;
        }
        UIUtils.setViewVisibility(this.subscribeDivider, View.VISIBLE);
        UIUtils.setViewVisibility(this.subscribeContainer, View.VISIBLE);
        UIUtils.setViewVisibility(this.subscribeBar, View.VISIBLE);
        // While a request is pending, the spinner shows, the icon hides, and the button uses the
        // unsubscribed state's label with the subscribed state's colour, whatever the current
        // state is.
        boolean isLoading = this.detailData.entry.mIsLoading;
        UIUtils.setViewVisibility(this.subscribeProgress, isLoading ? View.VISIBLE : View.GONE);
        boolean isSubscribed = this.detailData.entry.isSubscribed();
        if (isLoading) {
            this.subscribeButton.setText(this.useAltLabels ? R.string.su : R.string.sy);
            this.subscribeButton.setTextColor(
                    ContextCompat.getColorStateList(this.context, R.color.ud));
            this.subscribeIcon.setVisibility(View.GONE);
        }
        if (!isLoading) {
            // Settled state: label, colour and icon each follow isSubscribed, and the label comes
            // from the alternate set when useAltLabels is on.
            if (this.useAltLabels) {
                this.subscribeButton.setText(isSubscribed ? R.string.sx : R.string.su);
            } else {
                this.subscribeButton.setText(isSubscribed ? R.string.t1 : R.string.sy);
            }
            this.subscribeButton.setTextColor(ContextCompat.getColorStateList(this.context,
                    isSubscribed ? R.color.ud : R.color.uw));
            this.subscribeIcon.setVisibility(View.VISIBLE);
            this.subscribeIcon.setImageResource(
                    isSubscribed ? R.drawable.kl : R.drawable.nm);
        }
    }

    /**
     * A follow result is applied only when it concerns this panel's author (both ids positive and
     * equal), the article is set and the activity is still usable.
     */
    @Override
    public final void onRelationResult(int i, int i2, BaseUser baseUser) {
        if (this.detailItem != null && baseUser != null && this.userId > 0 && baseUser.mUserId > 0
                && this.userId == baseUser.mUserId && android.support.a.a.AppHelpers.isActivityUsable(this.context)) {
            // Loading ends on every matching result, but the bar is redrawn only if the result's
            // follow state differs from the entry's.
            this.detailData.entry.mIsLoading = false;
            boolean isSubscribed = this.detailData.entry.isSubscribed();
            boolean isFollowing = baseUser.isFollowing();
            if (isSubscribed != isFollowing) {
                this.detailData.entry.setSubscribed(isFollowing);
                refreshSubscribeState();
                // Code 1009 broadcasts the new subscribe state with the user id and shows the
                // toast that matches it. Any other code with a changed state shows the generic
                // toast.
                if (i == 1009) {
                    if (this.detailData.entry.isSubscribed()) {
                        CallbackCenter.notifyCallback(BaseAppData.subscribePgcAddOrDeleteType,
                                BaseAppData.subscribePgcAddOrDeleteType,
                                Boolean.valueOf(true), Long.valueOf(this.userId));
                        showToast(R.drawable.kw,
                                this.useAltLabels ? R.string.sw : R.string.t0);
                        return;
                    }
                    CallbackCenter.notifyCallback(BaseAppData.subscribePgcAddOrDeleteType,
                            BaseAppData.subscribePgcAddOrDeleteType,
                            Boolean.valueOf(false), Long.valueOf(this.userId));
                    showToast(R.drawable.jv,
                            this.useAltLabels ? R.string.sv : R.string.sz);
                    return;
                }
                showToast(R.drawable.jv, R.string.n8);
            }
        }
    }

    /**
     * Parses str as HTML and swaps each URLSpan for a CallbackSpan over the same range and with
     * the same flags, so taps reach onLinkClick instead of the default link handler. Both colours
     * are handed to each CallbackSpan.
     */
    public final void setHtmlText(TextView textView, String str) {
        int color = this.context.getResources().getColor(R.color.c9);
        int color2 = this.context.getResources().getColor(R.color.c_);
        CharSequence charSequence = Html.fromHtml(str);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(charSequence);
        URLSpan[] urlSpans =
                spannableStringBuilder.getSpans(0, charSequence.length(), URLSpan.class);
        for (URLSpan urlSpan : urlSpans) {
            CallbackSpan callbackSpan = new CallbackSpan(urlSpan.getURL(), this, color, color2);
            spannableStringBuilder.setSpan(callbackSpan,
                    spannableStringBuilder.getSpanStart(urlSpan),
                    spannableStringBuilder.getSpanEnd(urlSpan),
                    spannableStringBuilder.getSpanFlags(urlSpan));
            // The URLSpan is removed only after the new span is set, because its start and end are
            // read for that call; removing it first would lose the range.
            spannableStringBuilder.removeSpan(urlSpan);
        }
        textView.setText(spannableStringBuilder);
        // CallbackMovementMethod makes the spans respond to taps; without a movement method the
        // links would not react.
        textView.setMovementMethod(new CallbackMovementMethod());
        // Resets the spacing to no extra space and a multiplier of 1.
        textView.setLineSpacing(0.0f, 1.0f);
    }

    @Override
    public final void onBlockStateChanged(BaseUser baseUser) {
    }

    /**
     * Reacts only to entry events of type 1 or 3 whose payload is an EntryItem with the same id as
     * this panel's entry, and only while the activity is usable.
     */
    @Override
    public final void onChanged(EntryEvent entryEvent) {
        if (entryEvent != null && ((entryEvent.type == 3 || entryEvent.type == 1)
                && android.support.a.a.AppHelpers.isActivityUsable(this.context))) {
            EntryItem entryItem = null;
            if (entryEvent.payload instanceof EntryItem) {
                entryItem = (EntryItem) entryEvent.payload;
            }
            if (this.detailData != null && this.detailData.entry != null && entryItem != null
                    && entryItem.mId == this.detailData.entry.mId) {
                boolean sameEntry = false;
                // There are three cases. If the event carries the panel's own entry object, the
                // bar is redrawn and a toast follows. A different object with a different state is
                // copied in and the bar redrawn without a toast. A different object with the same
                // state changes nothing.
                if (this.detailData.entry == entryItem) {
                    sameEntry = true;
                } else if (this.detailData.entry.isSubscribed() != entryItem.isSubscribed()) {
                    this.detailData.entry.setSubscribed(entryItem.isSubscribed());
                } else {
                    return;
                }
                refreshSubscribeState();
                if (!sameEntry) {
                    return;
                }
                // arg 0 broadcasts the new state keyed by the entry id and shows the toast for
                // that state. Any other arg shows the generic toast.
                if (entryEvent.arg == 0) {
                    if (entryItem.isSubscribed()) {
                        CallbackCenter.notifyCallback(BaseAppData.subscribePgcAddOrDeleteType,
                                BaseAppData.subscribePgcAddOrDeleteType,
                                Boolean.valueOf(true), Long.valueOf(entryItem.mId));
                        showToast(R.drawable.kw,
                                this.useAltLabels ? R.string.sw : R.string.t0);
                        return;
                    }
                    CallbackCenter.notifyCallback(BaseAppData.subscribePgcAddOrDeleteType,
                            BaseAppData.subscribePgcAddOrDeleteType,
                            Boolean.valueOf(false), Long.valueOf(entryItem.mId));
                    showToast(R.drawable.jv,
                            this.useAltLabels ? R.string.sv : R.string.sz);
                    return;
                }
                showToast(R.drawable.jv, R.string.n8);
            }
        }
    }

    /**
     * Creates the ad holder once and looks up its views under rootView; later calls only rebind.
     * If rootView is null the holder is created without its views. If context is null and no
     * holder exists, the call does nothing.
     */
    public final void bindAdPanel(AdItem adItem, UrlInfo urlInfo) {
        if (this.adPanel == null && this.context != null) {
            this.adPanel = new DetailAdHolder(this.context);
            DetailAdHolder holder = this.adPanel;
            View root = this.rootView;
            if (root != null) {
                holder.container = (RelativeLayout) root.findViewById(R.id.kt);
                holder.icon = (NightModeAsyncImageView) root.findViewById(R.id.ku);
                holder.titleView = (TextView) root.findViewById(R.id.kv);
                holder.iconText = (TextView) root.findViewById(R.id.ky);
                holder.descriptionView = (TextView) root.findViewById(R.id.kz);
                holder.actionButton = (AdButtonDetailLayout) root.findViewById(R.id.kw);
            }
        }
        if (this.adPanel != null) {
            this.adPanel.bind(adItem, urlInfo);
        }
    }

    public final void setExpanded(boolean z) {
        this.expanded = z;
        UIUtils.setViewVisibility(this.toggleView, z ? View.VISIBLE : View.GONE);
        // The arrow rotates from 0 to 180 degrees when expanding and from 180 back to 0 when
        // collapsing, over 200 ms. The flag and the text visibility change at once.
        ObjectAnimator.ofFloat(this.arrowView, "rotation", new float[] {z ? 0.0f : 180.0f, !z ? 0.0f : 180.0f})
                .setDuration(200L).start();
    }

    /**
     * Writes both formatted counts and both selected states from detailItem. If animate is set, it
     * plays the digg animation only on the layout chosen by z (true picks diggView). Nothing
     * happens if the article or either layout is null.
     */
    public final void updateDiggCounts(boolean z, DiggLayout diggView, DiggLayout buryView,
            boolean animate) {
        DiggLayout target;
        if (!z) {
            target = buryView;
        } else {
            target = diggView;
        }
        if (this.detailItem != null && diggView != null && buryView != null
                && target != null) {
            diggView.setText(android.support.a.a.AppHelpers.formatCount(this.detailItem.diggCount));
            buryView.setText(android.support.a.a.AppHelpers.formatCount(this.detailItem.buryCount));
            if (animate) {
                target.performDigg();
            }
            if (diggView != null) {
                diggView.setSelected(this.detailItem.userDigg);
            }
            if (buryView != null) {
                buryView.setSelected(this.detailItem.userBury);
            }
        }
    }

    final void logEvent(String str) {
        EventLogger.logEvent(this.context, "video", str);
    }

    /**
     * Each article takes one vote. If the user already dug or buried, this only refreshes the
     * counts without animation and shows a toast. Otherwise it sets the flag, bumps the count,
     * broadcasts the new stats keyed by groupId, records and logs the action, and refreshes with
     * animation.
     */
    final void digOrBury(boolean z) {
        String str;
        if (this.detailItem != null) {
            if (this.detailItem.userDigg) {
                updateDiggCounts(z, this.diggLayout, this.buryLayout, false);
                showToast(R.drawable.jv, R.string.o6);
            } else if (this.detailItem.userBury) {
                updateDiggCounts(z, this.diggLayout, this.buryLayout, false);
                showToast(R.drawable.jv, R.string.o3);
            } else {
                int i;
                if (z) {
                    this.detailItem.userDigg = true;
                    this.detailItem.diggCount++;
                    i = 1;
                    str = "video_detail_digg";
                } else {
                    this.detailItem.userBury = true;
                    this.detailItem.buryCount++;
                    i = 2;
                    str = "video_detail_bury";
                }
                // For example, a first digg with diggCount 10 sets userDigg and makes diggCount
                // 11. It then sends userDigg 1, diggCount 11, userBury 0 and the unchanged
                // buryCount.
                SpipeItem.StatsUpdater statsUpdater = new SpipeItem.StatsUpdater();
                statsUpdater.userDigg = this.detailItem.userDigg ? 1 : 0;
                statsUpdater.diggCount = this.detailItem.diggCount;
                statsUpdater.userBury = this.detailItem.userBury ? 1 : 0;
                statsUpdater.buryCount = this.detailItem.buryCount;
                CallbackCenter.notifyCallback(BaseAppData.spipeItemStateChangedType,
                        BaseAppData.spipeItemStateChangedType,
                        Long.valueOf(this.detailItem.groupId), statsUpdater);
                // Action code 1 is a digg and 2 is a bury, as set above.
                if (this.actionHandler != null) {
                    this.actionHandler.recordActionAt(i, this.detailItem, 0L);
                }
                EventLogger.logEvent(this.context, "xiangping", str);
                updateDiggCounts(z, this.diggLayout, this.buryLayout, true);
            }
        }
    }

    /**
     * Handles taps on links produced by setHtmlText. Empty links and a missing ActionHandler are
     * ignored, and http links open in a browser.
     */
    @Override
    public final void onLinkClick(String str) {
        if (this.actions != null) {
            ActionHandler actionHandler = this.actions;
            if (!TextUtils.isEmpty(str)) {
                NewDetailActivity newDetailActivity = (NewDetailActivity) actionHandler.host.getActivity();
                EventLogger.logEvent(newDetailActivity, "video", "detail_abstract_click");
                if (UiUtils.isHttpUrl(str)) {
                    android.support.a.a.AppHelpers.openBrowser(newDetailActivity, str, null);
                    return;
                }
                Uri parse = Uri.parse(str);
                // The outer catch swallows any exception from parsing, logging or starting an
                // activity, so a bad link ends without effect.
                try {
                    // A non-empty keyword parameter opens the search activity by class name with
                    // that keyword. The group, item and aggregation ids come from the host's
                    // article and stay 0 when it is null.
                    String queryParameter = parse.getQueryParameter("keyword");
                    if (!android.support.a.a.AppHelpers.isEmpty(queryParameter)) {
                        JSONObject keywordParams = new JSONObject();
                        try {
                            keywordParams.put("click_keyword", queryParameter);
                        } catch (Exception e) {
                        }
                        EventLogger.logEvent(newDetailActivity, "video", "detail_abstract_click", 0L,
                                0L, keywordParams);
                        Intent intent = new Intent();
                        intent.setClassName(newDetailActivity,
                                "com.ss.android.article.base.feature.search.SearchActivity");
                        intent.putExtra("keyword", queryParameter);
                        intent.putExtra("from", "content");
                        long itemId = 0;
                        long groupId = 0;
                        int aggrType = 0;
                        if (actionHandler.host.article != null) {
                            groupId = actionHandler.host.article.groupId;
                            itemId = actionHandler.host.article.itemId;
                            aggrType = actionHandler.host.article.itemType;
                        }
                        intent.putExtra("group_id", groupId);
                        intent.putExtra("item_id", itemId);
                        intent.putExtra("aggr_type", aggrType);
                        actionHandler.host.startActivity(intent);
                        return;
                    }
                    JSONObject groupParams = new JSONObject();
                    try {
                        // A missing or non-numeric groupid throws here and is swallowed, so the
                        // event is logged without click_groupid and the URL still opens.
                        groupParams.put("click_groupid", Long.valueOf(parse.getQueryParameter("groupid")).longValue());
                    } catch (Exception e2) {
                    }
                    EventLogger.logEvent(newDetailActivity, "video", "detail_abstract_click", 0L,
                            0L, groupParams);
                    UrlOpener.openUrl(newDetailActivity, str);
                } catch (Exception e3) {
                }
            }
        }
    }

    /**
     * Holds the hosting fragment. PanelClickListener and onLinkClick reach the fragment's views,
     * activity, article and share helper through host.
     */
    public static final class ActionHandler {
        public VideoDetailFragment host;

        public ActionHandler(VideoDetailFragment videoDetailFragment) {
            this.host = videoDetailFragment;
        }

        /**
         * Opens str with UrlOpener, using the host's context.
         */
        public final void openLink(String str) {
            com.ss.android.newmedia.util.UrlOpener.openUrl(this.host.getContext(), str);
        }

        /**
         * Shows the share panel for code i on the host's article. Codes of zero or less, a missing
         * share helper or a missing article do nothing. The category is set to detail before
         * logParams and showAd are called.
         */
        public final void onCenterButtonClick(int i) {
            if (i > 0 && this.host.shareHelper != null && this.host.article != null) {
                JSONObject params = new JSONObject();
                try {
                    params.put("source_type", "video");
                    params.put("section", "centre_button");
                    params.put("fullscreen", "notfullscreen");
                    params.put("icon_seat", "exposed");
                } catch (JSONException e) {
                }
                this.host.shareHelper.category = "detail";
                this.host.shareHelper.logParams(params);
                this.host.shareHelper.showAd(i, this.host.article);
            }
        }
    }

}
