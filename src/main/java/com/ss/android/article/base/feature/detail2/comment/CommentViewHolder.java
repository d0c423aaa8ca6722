/*
 * Binds one comment cell into a fixed set of row views and sends taps on them to a shared event
 * callback as numeric codes. bindData fills the name, verification tag, badges, time or extra
 * info, digg count, reply label and content. In non-compact mode it also builds one pooled
 * TextView per inline reply, plus an optional more-replies row. onDataChanged returns those
 * TextViews and the badge views to the shared CardViewPool, so each bind needs that cleanup before
 * the holder is bound again. The state field, set to 1 by bindData, gates the tap paths.
 */
package com.ss.android.article.base.feature.detail2.comment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.IAppData;
import com.ss.android.account.AccountDataManager;
import com.ss.android.action.ActionSettings;
import com.ss.android.action.comment.CommentActionThread;
import com.ss.android.action.comment.model.Comment;
import com.ss.android.action.impression.ImpressionItem;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.app.constants.AppUrls;
import com.ss.android.article.base.feature.detail.model.FeedCell;
import com.ss.android.article.base.feature.detail2.config.DetailStyleApplier;
import com.ss.android.article.base.feature.feed.OnFeedChangedListener;
import com.ss.android.article.base.feature.feed.cell.CardViewPool;
import com.ss.android.article.base.feature.update.activity.SpanTouchHelper;
import com.ss.android.article.base.helper.TextViewPreDrawListener;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.base.ui.EllipsisTextView;
import com.ss.android.article.base.ui.FontAlignedDrawableSpan;
import com.ss.android.article.base.ui.PriorityLinearLayout;
import com.ss.android.article.base.ui.TapFeedbackImageView;
import com.ss.android.common.dialog.ActionDialogBuilder;
import com.ss.android.common.event.EventListener;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.criticism.R;
import com.ss.android.theme.NightModeHelper;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.ImageCache;
import com.ss.android.image.loader.ImageLoader2;
import com.ss.android.model.Article;
import com.ss.android.model.LinkInfo;
import com.ss.android.newmedia.browser.CellListener;
import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.prefs.PrefsEditorHelper;
import com.bytedance.frameworks.baselib.network.http.util.HttpHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Row holder for a comment list that also listens for its own views' clicks and long clicks, for
 * feed data changes (used as cleanup) and for ellipsis changes of the content.
 */
public final class CommentViewHolder extends ImpressionItem implements
        View.OnClickListener, View.OnLongClickListener, OnFeedChangedListener,
        EllipsisTextView.OnEllipsisStatusChangeListener {

    public Context context;

    private CardViewPool<View> viewPool;

    public FeedCell comment;
    /**
     * Zero until bindData succeeds, then 1. onClick, ReplySpan, ContentClickListener and
     * MoreClickListener act only when it is 1.
     */
    int state;
    /**
     * Receives an action code, the source view and usually this holder. While it is null, onClick
     * ignores every tap, including digg.
     */
    EventListener callback;
    /**
     * Set from isOwner in bindData; it picks the second long-press menu entry and the code
     * DialogClickListener sends for it.
     */
    boolean isOwnComment;
    /**
     * Set once in the constructor. Compact rows force the reply label to zero, build no inline
     * replies, and expand long content in place instead of delegating.
     */
    boolean isCompact;
    boolean enableFlag;
    ImageLoader2 avatarLoader;
    TapFeedbackImageView helper;
    public View headerView;
    public AsyncImageView avatarImage;
    public TextView userNameView;
    public ImageView tagIcon;
    public TextView tagView;
    public PriorityLinearLayout imagesLayout;
    public TextView timeView;
    public DiggLayout diggView;
    TextView authorNameView;
    public LinearLayout replyContainer;
    public TextView replyButton;
    public TextView expandView;
    public TextView deleteView;
    public EllipsisTextView contentView;
    public TextView sourceTextView;
    private AppSettings2 appConfig;
    private CellListener timeFormatter;
    private AccountDataManager accountManager;
    /**
     * 13dp converted to pixels once and handed to fillBadges on every bind.
     */
    private final int spacingPx;

    /**
     * Article from the last bind; when it is null, digg logging uses group id 0.
     */
    private Article itemModel;

    /**
     * The pool passed here supplies reply TextViews and badge views, and onDataChanged releases
     * them back into the same pool.
     */
    public CommentViewHolder(Context parent, TapFeedbackImageView helper, CardViewPool<View> viewPool, boolean isCompact) {
        context = parent;
        this.viewPool = viewPool;
        this.helper = helper;
        appConfig = AppSettings2.getInstance();
        enableFlag = AppSettings2.isFlagEnabled();
        UiUtils.getGrayFilter();
        new HttpHelper();
        new ImageCache(parent);

        timeFormatter = CellListener.getInstance(parent);
        accountManager = AccountDataManager.getInstance();
        spacingPx = (int) UIUtils.dpToPx(context, 13);
        this.isCompact = isCompact;
    }

    /**
     * Label is a space, a string resource, a space, then the count text. The trailing drawable is
     * shown only for at least one reply, and is cleared otherwise because a reused row may still
     * carry it.
     */
    public final void setReplyCount(int replyCount) {
        // 回复的数量
        if (replyCount <= 0) {
            replyButton.setCompoundDrawables(null, null, null, null);
        } else {
            replyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.k4, 0);
        }
        StringBuilder builder = new StringBuilder(" ")
            .append(context.getString(R.string.cw))
            .append(" ");
        String countText;
        // From 10000 up the count is shown in units of ten thousand with one decimal, dropping a
        // zero decimal. 12345 formats as "1.2", giving "1.2万条回复". 20000 formats as "2.0", whose
        // last char is '0', so two chars are cut, giving "2万条回复". 99999 rounds to "10.0" and
        // becomes "10万条回复".
        if (replyCount >= 10000) {
            String formatted = String.format("%.1f", replyCount * 1.0 / 10000);
            countText = '0' == formatted.charAt(formatted.length() - 1)
                ? formatted.substring(0, formatted.length() - 2) + "万条回复"
                : formatted + "万条回复";
        } else {
            // Below 10000 a positive count is shown as is (5 gives "5条回复"); zero or a negative
            // count shows the bare "回复".
            countText = replyCount > 0 ? String.valueOf(replyCount) + "条回复" : "回复";
        }
        replyButton.setText(builder.append(countText).toString());
    }

    /**
     * Fills the row from item.comment and records article, cell and ownership for later clicks. A
     * null cell or null inner comment returns at once and leaves state untouched. Reply rows are
     * only appended here, never removed, so onDataChanged must run between binds or old rows stay
     * in the container.
     */
    public final void bindData(Article article, FeedCell item, boolean userDiggOrShowForumLink, boolean isOwner) {
        if (item == null || item.comment == null) {
            return;
        }
        state = 1;
        this.itemModel = article;
        comment = item;
        isOwnComment = isOwner;

        // This local Comment shadows the comment field (the FeedCell), so below here comment means
        // the inner comment model.
        final Comment comment = item.comment;

        userNameView.setText(comment.userName);

        if (comment.userVerified && !TextUtils.isEmpty(comment.verifiedReason)) {
            tagView.setVisibility(View.VISIBLE);
            tagIcon.setVisibility(View.VISIBLE);
            tagView.setText(comment.verifiedReason);

            // Posted to the view's message queue, so TagViewRunnable runs after this bind returns.
            tagView.post(new TagViewRunnable(this));
        } else {
            tagView.setVisibility(View.GONE);
            tagIcon.setVisibility(View.GONE);
        }

        android.support.a.a.AppHelpers.fillBadges(context, avatarLoader, comment.authorBadges, spacingPx, imagesLayout, viewPool, contentView.getResources().getDimensionPixelSize(R.dimen.v));

        String source = comment.additionalInfo;

        // With a media name, an author line in corner brackets appears and the content gets 10dp
        // top padding. Otherwise the padding is reset to zero, because a previous bind may have
        // set it.
        if (android.support.a.a.AppHelpers.isEmpty(comment.mediaName)) {
            authorNameView.setVisibility(View.GONE);
            contentView.setPadding(0, 0, 0, 0);
        } else {
            authorNameView.setVisibility(View.VISIBLE);
            contentView.setPadding(0, (int) UIUtils.dpToPx(context, 10), 0, 0);
            CharSequence authorName = "\u300C" + comment.mediaName
                + "\u300D" + "头条号作者";
            authorNameView.setText(authorName);
        }

        // Additional info takes precedence; the creation time, scaled by 1000, is formatted only
        // when that info is empty.
        if (android.support.a.a.AppHelpers.isEmpty(source)) {
            source = timeFormatter.formatTime(comment.createTime * 1000);
        }

        // Hidden when both sources are empty, so no stale text from an earlier bind remains.
        if (!android.support.a.a.AppHelpers.isEmpty(source)) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(source);
        } else {
            timeView.setVisibility(View.GONE);
        }

        diggView.setText(android.support.a.a.AppHelpers.formatCount(comment.diggCount));
        diggView.setSelected(comment.userDigg);
        contentView.setText(comment.text);

        if (isCompact) {
            // 评论没有回复
            setReplyCount(0);
        } else {
            setReplyCount(comment.replyCount);
        }

        // 评论可以展开
        expandView.setVisibility(View.GONE);
        // maxLines is reset to 8 and the listener reattached on every bind, because the compact
        // expand path in onClick clears both.
        contentView.setOnEllipsisStatusChangeListener(this);
        contentView.setMaxLines(8);
        contentView.requestLayout();

        // show delete if this comment is my own
        if (accountManager.isLogin && accountManager.userId == comment.userId) {
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.GONE);
        }

        // Any index outside 0..3, such as -1 or 5, falls back to 0 before FONT_SIZES is read.
        int textSizeIndex = appConfig.fontSizeIndex;
        if (textSizeIndex < 0 || textSizeIndex > 3) {
            textSizeIndex = 0;
        }
        DetailStyleApplier.applyTextSizeWithFallback(4,
                contentView, AppUrls.FONT_SIZES[textSizeIndex]);
        DetailStyleApplier.applyTextColorByType(4,
                contentView);

        // 评论<来自>论坛
        if (comment.forumLink != null && !android.support.a.a.AppHelpers.isEmpty(comment.forumLink.text)) {
            LinkInfo linkInfo = comment.forumLink;
            sourceTextView.setText(linkInfo.text);
            sourceTextView.setVisibility(View.VISIBLE);

            // The forum link shows whenever it has text, but its display event is logged only when
            // this flag is true.
            if (userDiggOrShowForumLink) {
                boolean concernMode = AppSettings2.getInstance().isConcernMode();
                long forumId = 0L;
                if (!TextUtils.isEmpty(linkInfo.url)) {
                    try {
                        Uri uri = Uri.parse(linkInfo.url);
                        // Concern mode reads the cid parameter, otherwise fid. A missing value
                        // gives 0, and a non-numeric one throws inside the try, also leaving 0.
                        // Example: a link ending in ?fid=42 outside concern mode logs forum id 42.
                        String sourceForumId = concernMode ? uri.getQueryParameter("cid")
                            : uri.getQueryParameter("fid");
                        forumId = android.support.a.a.AppHelpers.isEmpty(sourceForumId) ? 0L : Long.valueOf(sourceForumId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                String tag = concernMode ? "concern_page" : "forum_detail";
                EventLogger.onEventWithValues(context, tag, "show_detail_comment", forumId, comment.groupId);
            }
        } else {
            sourceTextView.setVisibility(View.GONE);
        }

        if (!isCompact) {
            // 评论回复列表
            if (comment.replyList != null && comment.replyList.size() > 0) {
                List<Comment> replys = comment.replyList;
                int replyCount = replys.size();
                // Becomes one more than the list size only when the total exceeds the inline
                // replies, which triggers the more row below. Example: 3 inline replies with
                // replyCount 10 gives 4, so a more row is added; with replyCount 3 it stays 3 and
                // none is added.
                if (comment.replyCount > replyCount) {
                    replyCount++;
                }
                int index = 0;
                for (; index < replys.size(); index++) {
                    final Comment reply = replys.get(index);
                    SpannableStringBuilder replyTextBuilder = new SpannableStringBuilder();

                    replyTextBuilder.append(reply.userName);

                    if (reply.userVerified) {
                        // The placeholder word is appended and exactly its characters are covered
                        // by a drawable span, so the icon replaces the text; 1dp padding on each
                        // side separates it from the name.
                        int start = replyTextBuilder.length();
                        int end = start + "[verified]".length();
                        replyTextBuilder.append("[verified]");
                        Drawable dv = ContextCompat.getDrawable(context, R.drawable.iw);
                        dv.setBounds(0, 0, dv.getIntrinsicWidth(), dv.getIntrinsicHeight());
                        FontAlignedDrawableSpan span = new FontAlignedDrawableSpan(dv);
                        span.leftPadding = (int) UIUtils.dpToPx(context, 1);
                        span.rightPadding = (int) UIUtils.dpToPx(context, 1);
                        replyTextBuilder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // Author icon uses the same placeholder-plus-span technique with another
                    // drawable.
                    if (reply.pgcAuthorFlag > 0) {
                        int start = replyTextBuilder.length();
                        int end = start + "[author]".length();
                        replyTextBuilder.append("[author]");
                        Drawable dv = ContextCompat.getDrawable(context, R.drawable.j9);
                        dv.setBounds(0, 0, dv.getIntrinsicWidth(), dv.getIntrinsicHeight());
                        FontAlignedDrawableSpan span = new FontAlignedDrawableSpan(dv);
                        span.leftPadding = (int) UIUtils.dpToPx(context, 1);
                        span.rightPadding = (int) UIUtils.dpToPx(context, 1);
                        replyTextBuilder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    replyTextBuilder.append(":");

                    // Gray spans index 0 through the colon, covering the name and icons. The space
                    // and reply text are appended afterwards, and SPAN_EXCLUSIVE_EXCLUSIVE keeps
                    // the span from growing over them.
                    replyTextBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#979FAC")), 0, replyTextBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    replyTextBuilder.append(" ");
                    replyTextBuilder.append(reply.text);

                    // Rows reuse pooled TextViews of type 0, which may come from other uses, so
                    // every property the row needs is set again below.
                    TextView tv = (TextView) viewPool.acquire(0);
                    if (tv == null) {
                        tv = new TextView(context);
                    }

                    // ContentClickListener drops the tap when the movement method reports a span
                    // touch, so tapping a ReplySpan does not also fire the row action.
                    tv.setOnClickListener(new ContentClickListener(this));
                    tv.setText(replyTextBuilder);
                    tv.setMovementMethod(new SpanTouchHelper.LinkTouchMovementMethod<ReplySpan>(0, ReplySpan.class));
                    DetailStyleApplier.applyTextSizeWithFallback(6,
                            tv, 15);
                    DetailStyleApplier.applyTextColorWithFallback(6,
                            tv, ContextCompat.getColor(context, R.color.bz));
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    tv.setMaxLines(3);
                    tv.setLineSpacing(UIUtils.dpToPx(context, 5), 1.0f);
                    if (tv != null) {
                        // The listener is kept under tag R.id.bo so onDataChanged can remove it
                        // before the view returns to the pool; otherwise it would stay attached to
                        // a view reused elsewhere.
                        TextViewPreDrawListener listener = new TextViewPreDrawListener(tv);
                        tv.getViewTreeObserver().addOnPreDrawListener(listener);
                        tv.setTag(R.id.bo, listener);
                    }
                    android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    replyContainer.addView(tv, layoutParams);
                }
                // 有更多回复时，手动添加一个回复入口
                if (replyCount > replys.size()) {
                    TextView tv = (TextView) viewPool.acquire(0);
                    if (tv == null) {
                        tv = new TextView(context);
                    }
                    // Shows the full reply total from the comment, not the number of hidden
                    // replies.
                    tv.setText(String.format(
                        contentView.getResources().getString(R.string.d3),
                        comment.replyCount));
                    DetailStyleApplier.applyTextSizeWithFallback(8,
                            tv, 15);
                    DetailStyleApplier.applyTextColorList(tv,
                            ContextCompat.getColorStateList(context, R.color.uw));
                    tv.setOnClickListener(new MoreClickListener(this));
                    android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    replyContainer.addView(tv, layoutParams);
                }

                // Shown only when at least one reply exists; onDataChanged decides whether to
                // clean up by checking this visibility.
                DetailStyleApplier.applyBackgroundDrawable(replyContainer);
                replyContainer.setVisibility(View.VISIBLE);
            }
        }

        String url = comment.avatarUrl;
        avatarImage.setUrl(url);
    }

    /**
     * A true flag shows the expand control and false hides it. bindData registers this listener,
     * and the compact expand in onClick unregisters it.
     */
    @Override
    public final void onEllipsisStatusChanged(boolean flag) {
        expandView.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * Undoes bindData's additions for a bound holder: reply rows go back to pool type 0 and badge
     * views are cleared.
     */
    @Override
    public final void onDataChanged() {
        if (state == 1) {
            if (replyContainer.getVisibility() == View.VISIBLE) { // 清理掉复用的TextView
                // Walks from the last child down, so removing a view does not shift indices still
                // to visit. The cast holds because bindData adds only TextViews. Each view loses
                // its listener, text, movement method and line spacing before release, since
                // another holder may acquire it.
                for (int i = replyContainer.getChildCount() - 1; i >= 0; i--) {
                    TextView tv = (TextView) replyContainer.getChildAt(i);
                    tv.setOnClickListener(null);
                    tv.setText("");
                    tv.setMovementMethod(null);
                    tv.setLineSpacing(0f, 1);
                    ViewTreeObserver.OnPreDrawListener listener = (ViewTreeObserver.OnPreDrawListener) tv.getTag(R.id.bo);
                    if (listener != null) {
                        tv.getViewTreeObserver().removeOnPreDrawListener(listener);
                    }
                    replyContainer.removeView(tv);
                    viewPool.release(0, tv);
                }
                replyContainer.setVisibility(View.GONE);
            }

            android.support.a.a.AppHelpers.clearBadges(imagesLayout, avatarLoader, viewPool);
        }
    }

    @Override
    public final void onClick(View v) {
        // Dispatch is by identity of the tapped view. Each branch needs state 1, and the code
        // passed (1, 7, 8, 3, 6, 5, 4, 9) tells the listener which view was tapped.
        if (callback != null) {
            if (v == avatarImage) {
                if (state == 1) {
                    callback.onCallback(1, v, this);
                }
            } else if (v == userNameView) {
                if (state == 1) {
                    callback.onCallback(7, v, this);
                }
            } else if (v == expandView) {
                if (state == 1) {
                    // Lifting maxLines and dropping the ellipsis listener keeps the expand view
                    // from coming back after the relayout. Non-compact rows hand off with code 8
                    // instead.
                    if (isCompact) {
                        contentView.setMaxLines(Integer.MAX_VALUE);
                        contentView.setOnEllipsisStatusChangeListener(null);
                        contentView.requestLayout();
                        expandView.setVisibility(View.GONE);
                    } else {
                        callback.onCallback(8, v, this);
                    }
                }
            } else if (v == diggView) {
                if (state == 1) {
                    long itemId = itemModel != null ? itemModel.groupId : 0;
                    long commentId = comment.comment.commentId;
                    EventLogger.onEventWithValues(context, "comment", "digg_button", itemId, commentId);

                    // 第一次点击赞
                    ActionSettings as = ActionSettings.getInstance();
                    as.commentHintShown = true;
                    // Preferences are written only when the flag differs from its saved copy, so
                    // later diggs skip the write.
                    if (as.commentHintShown != as.commentHintSaved) {
                        as.commentHintSaved = as.commentHintShown;
                        IAppData appData = com.bytedance.frameworks.base.service.ServiceManager.getService(IAppData.class);
                        if (appData != null) {
                            SharedPreferences.Editor editor = appData.getPreferences().edit();
                            editor.putBoolean("comment_hint_showed", as.commentHintSaved);
                            PrefsEditorHelper.apply(editor);
                        }
                    }
                    // 点赞
                    if (comment.comment.userDigg) {
                        android.support.a.a.AppHelpers.showToast(context, R.string.o6, R.drawable.jv);
                        EventLogger.onEvent(context, "comment", "already_digg");
                    } else {
                        // The model and label update at once. Without network no request is
                        // started, but the local change stays.
                        comment.comment.userDigg = true;
                        comment.comment.diggCount++;
                        final boolean networkAvailable = NetworkUtils.isNetworkAvailable(context);
                        if (networkAvailable) {
                            CommentActionThread amp = new CommentActionThread(context, "digg", comment.comment, itemModel);
                            amp.start();
                        }
                        diggView.setText(android.support.a.a.AppHelpers.formatCount(comment.comment.diggCount));
                        diggView.performDigg();
                    }
                }
            } else if (v == replyButton) {
                if (state == 1) {
                    EventLogger.onEvent(context, "comment", "click_reply");
                    callback.onCallback(3, v,
                            this);
                }
            } else if (v == contentView) {
                if (state == 1) {
                    callback.onCallback(6, v, this);
                }
            } else if (v == headerView) {
                if (state == 1) {
                    callback.onCallback(5, v,
                            this);
                }
            } else if (v == sourceTextView) {
                if (state == 1) {
                    callback.onCallback(4, v,
                            this);
                }
            } else if (v == deleteView) {
                if (state == 1) {
                    callback.onCallback(9, v,
                            this);
                }
            }
        }
    }

    /**
     * Shows a cancelable two-item dialog: item 0 copies, and item 1 depends on isOwnComment.
     * DialogClickListener maps the chosen index. Unlike onClick, this does not check state or
     * callback. Returning false reports the long click as not consumed.
     */
    @Override
    public final boolean onLongClick(View view) {
        ActionDialogBuilder builder = NightModeHelper.createDialogBuilder(context);
        builder.setTitle(R.string.cv);
        ArrayList<String> items = new ArrayList<>();
        items.add(context.getString(R.string.cu));
        if (isOwnComment) {
            items.add(context.getString(R.string.nf));
        } else {
            items.add(context.getString(R.string.al));
        }
        builder.setItems(items.toArray(new String[items.size()]),
                new DialogClickListener(this, view));
        builder.setCancelable(true);
        builder.show();
        return false;
    }

    /**
     * Span type recognised by the reply rows' movement method; a tap sends code 12 with no holder.
     * The empty updateDrawState skips ClickableSpan's link color and underline, so the text keeps
     * its normal look.
     */
    class ReplySpan extends ClickableSpan {
        @Override
        public void onClick(View v) {
            if (CommentViewHolder.this.state == 1 && CommentViewHolder.this.callback != null) {
                CommentViewHolder.this.callback.onCallback(12, v, null, null);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }
}
