/*
 * Shows the comment list for the current item and keeps two lists, one in hot order and one in
 * recent order. currentList points at the active list, and comments mirrors its contents for the
 * adapter. loadMoreComments starts a CommentQueryThread tagged with a fresh requestId, and the
 * thread posts MSG_CONTINUE or MSG_PAUSE to the weak handler. handleMsg passes the query to
 * onCommentsLoaded, which drops stale replies and appends the page to both the displayed list and
 * the current list. Tapping a comment opens an action menu whose entries act on selectedIndex.
 * Writing or reposting while logged out goes through LoginActivity with request code 12 and
 * continues in onActivityResult, and going back caches both lists for the item.
 */
package com.ss.android.sdk.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.android.common.ui.view.SwipeOverlayFrameLayout;
import com.bytedance.common.utility.Logger;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.WeakHandler;
import com.ss.android.common.util.WeakHandlerCallback;
import com.ss.android.newmedia.R;
import com.ss.android.newmedia.ThemeUtils;
import com.ss.android.newmedia.helper.DiggCallback;
import com.ss.android.sdk.CommentDialog;
import com.ss.android.model.ItemType;
import com.ss.android.sdk.account.AccountManager;
import com.ss.android.sdk.core.CommentQueryThread;
import com.ss.android.sdk.model.DiggRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class CommentActivity extends BaseThemeActivity implements WeakHandlerCallback,
    com.ss.android.common.util.NightModeListener, DiggCallback, com.ss.android.sdk.CommentPostListener {

    /**
     * Message codes that handleMsg maps to a successful or a failed load; it ignores any other
     * code.
     */
    private static final int MSG_CONTINUE = 1003;
    private static final int MSG_PAUSE = 1004;
    /**
     * Milliseconds the first-run hint dialog stays up before hintDismissTask is run by the
     * handler.
     */
    private static final long HINT_DISMISS_DELAY = 8000;

    protected View emptyView;
    protected ListView listView;
    protected TextView sortLabel;
    protected TextView writeCommentView;
    protected ProgressBar loadingBar;
    protected TextView footerText;
    protected CommentDialog commentDialog;
    protected CommentFooter footerState;
    protected com.ss.android.common.menu.ActionItem diggAction;
    protected com.ss.android.common.menu.ActionItem buryAction;
    protected com.ss.android.common.menu.ActionItem repostAction;
    protected com.ss.android.common.menu.ActionItemClickListener menuAction;
    protected SwipeOverlayFrameLayout swipeOverlay;
    protected com.ss.android.newmedia.helper.ShareHelper shareHelper;
    protected boolean useSlideAnim = false;
    protected CommentThemeHelper themeHelper = null;

    protected com.ss.android.common.util.NightModeDetector resumeHelper;
    protected boolean isFirstResume = true;
    protected boolean isSwipeEnabled = false;
    protected boolean isDualMode = false;
    /**
     * Incremented for each load started. A reply is used only if it carries the current value, so
     * incrementing this also discards a load that is still in flight.
     */
    protected int requestId = 0;
    protected boolean isLoading;
    protected boolean isBanned = false;
    protected boolean isHotOrder;
    protected boolean isInitialized;
    /**
     * Position in comments of the item whose menu was last shown, -1 until then. applyVote and
     * onRepostClick recheck it against the list size before using it.
     */
    protected int selectedIndex = -1;

    protected com.ss.android.sdk.core.CommentListAdapter adapter;
    protected com.ss.android.sdk.core.CommentList hotList;
    protected com.ss.android.sdk.core.CommentList recentList;
    /**
     * Points at hotList or recentList according to isHotOrder. onCommentsLoaded appends each page
     * to it and to comments together.
     */
    protected com.ss.android.sdk.core.CommentList currentList;
    protected List comments;
    protected List topComments;
    protected com.ss.android.model.Article article;

    protected AccountManager accountService;
    /**
     * Comment to reply to once login returns with request code 12; null means a new top-level
     * comment.
     */
    protected DiggRequest pendingComment = null;
    protected boolean hasFlag = false;
    final Runnable hintDismissTask = new HintDismissRunnable(this);
    /**
     * Holds the hint dialog weakly, so this field alone does not keep the dialog alive.
     */
    WeakReference hintDialogRef;

    protected final WeakHandler handler = new WeakHandler(this);

    /**
     * Builds the launch intent. use_anim sets both the swipe flag and the slide animation used on
     * back, and allow_network_image is handed to the adapter.
     */
    public static Intent createIntent(Context context, boolean showImage, boolean useSlideAnim) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("allow_network_image", showImage);
        intent.putExtra("use_anim", useSlideAnim);
        return intent;
    }

    /**
     * Digg runs the adapter's animated digg on the list view, while bury updates the vote and
     * refreshes the list directly. Does nothing when no valid comment is selected.
     */
    void applyVote(boolean digg) {
        if (comments == null) {
            return;
        }

        if (selectedIndex < 0 || selectedIndex >= comments.size()) {
            return;
        }

        if (digg) {
            logEvent("digg_menu");
        } else {
            logEvent("bury_menu");
        }

        DiggRequest request = (DiggRequest) comments.get(selectedIndex);
        if (digg) {
            adapter.diggWithAnimation(request, listView);
        } else {
            adapter.updateVote(request, digg);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onShowPopup(int showX, int showY) {
        if (shareHelper == null) {
            shareHelper = new com.ss.android.newmedia.helper.ShareHelper(this);
        }
        if (writeCommentView != null) {
            shareHelper.show(writeCommentView, showX, showY);
        }
    }

    /**
     * Ignores messages after destroy. MSG_CONTINUE means success and MSG_PAUSE means failure; both
     * expect a CommentQuery in obj, and any other code or payload is dropped.
     */
    @Override
    public void handleMsg(Message msg) {
        if (isActivityDestroyed()) {
            return;
        }

        boolean success;
        switch (msg.what) {
            case MSG_CONTINUE:
                success = true;
                break;

            case MSG_PAUSE:
                success = false;
                break;

            default:
                return;

        }

        if (msg.obj instanceof com.ss.android.sdk.model.CommentQuery) {
            onCommentsLoaded(success, (com.ss.android.sdk.model.CommentQuery) msg.obj);
        }
    }

    /**
     * Records the selection, then titles digg and bury from the comment's current counts. An
     * existing vote picks the _exist string for that action. Repost is offered only while
     * commenting is not banned, and an invalid position or a missing list does nothing.
     */
    void showCommentMenu(View sourceView, int position) {
        if (comments == null) {
            return;
        }

        if (position < 0 || position >= comments.size()) {
            return;
        }

        appData.setCommentClicked(this, true);
        logEvent("click_comment");
        selectedIndex = position;
        DiggRequest request = (DiggRequest) comments.get(position);
        String diggText, buryText;
        if (request.userDigg) {
            diggText = getString(R.string.ss_action_digg_exist);
            buryText = getString(R.string.ss_action_bury);
        } else if (request.userBury) {
            diggText = getString(R.string.ss_action_digg);
            buryText = getString(R.string.ss_action_bury_exist);
        } else {
            diggText = getString(R.string.ss_action_digg);
            buryText = getString(R.string.ss_action_bury);
        }
        // The title strings are format patterns that take the count, e.g. a diggCount of 5 fills
        // in 5.
        diggAction.setTitle(String.format(diggText, new Object[] {
            Integer.valueOf(request.diggCount)
        }));
        buryAction.setTitle(String.format(buryText, new Object[] {
            Integer.valueOf(request.buryCount)
        }));

        com.ss.android.common.menu.ActionMenu menu = new com.ss.android.common.menu.ActionMenu(this);
        menu.addItem(diggAction);
        menu.addItem(buryAction);
        if (!isBanned) {
            menu.addItem(repostAction);
        }
        menu.addItem(menuAction);
        menu.show(sourceView);
    }

    /**
     * Inserts a newly posted comment at the top of both lists. In recent order it is also put
     * first in the displayed list; in hot order the view switches to recent order, where the new
     * comment then appears first.
     */
    @Override
    public void prependComment(DiggRequest request) {
        if (isActivityDestroyed()) {
            return;
        }

        if (article == null || request == null || StringUtils.isEmpty(request.text)) {
            return;
        }

        emptyView.setVisibility(View.GONE);
        recentList.comments.add(0, request);
        hotList.comments.add(0, request);

        if (!isHotOrder) {
            comments.add(0, request);
            adapter.notifyDataSetChanged();
        } else {
            // toggleSortOrder refuses to run while a load is pending, so the load is abandoned
            // first; the bumped requestId makes its reply be ignored.
            if (isLoading) {
                requestId++;
                isLoading = false;
            }
            toggleSortOrder();
        }

        // Scrolls to the top so the new comment is visible.
        listView.setSelection(0);
    }

    /**
     * Applies a finished query on the main thread, either showing an error footer or appending the
     * page and updating the totals.
     */
    void onCommentsLoaded(boolean success, com.ss.android.sdk.model.CommentQuery response) {
        if (article == null || response == null) {
            return;
        }

        // Ignore responses of outdated requests.
        if (requestId != response.requestId) {
            return;
        }

        // Clearing the flag allows a new load or sort change to start. The sort label comes back
        // only outside dual mode.
        isLoading = false;

        loadingBar.setVisibility(View.GONE);
        if (!isDualMode) {
            sortLabel.setVisibility(View.VISIBLE);
        }

        footerState.hide();

        if (!success) {
            // Error codes 12, 14 and 15 select the no-network, timeout and network-error footers;
            // any other code shows the generic load error.
            switch (response.errorCode) {
                case 12:
                    footerState.showNoNetwork();
                    break;

                case 14:
                    footerState.showNetworkTimeout();
                    break;

                case 15:
                    footerState.showNetworkError();
                    break;

                default:
                    footerState.showLoadError();
                    break;

            }
        } else {
            int prevSize = comments.size();
            isBanned = response.banComment;
            updateWriteButton();

            currentList.banComment = isBanned;

            if (currentList.updateTime <= 0) {
                currentList.updateTime = System.currentTimeMillis();
            }

            // The next page starts after this one, e.g. offset 20 with count 20 gives 40.
            currentList.offset = response.offset + response.count;

            // An empty page ends paging, and the number already shown becomes the total for the
            // item and for both lists.
            if (response.comments == null || response.comments.isEmpty()) {
                article.commentCount = prevSize;
                currentList.hasMore = false;
                hotList.totalCount = prevSize;
                recentList.totalCount = prevSize;

                if (comments.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                }

                return;
            }

            if (isDualMode) {
                // Top comments are replaced only from the first page, so later pages keep them.
                if (response.offset == 0 && response.topComments != null && !response.topComments.isEmpty()) {
                    topComments.clear();
                    topComments.addAll(response.topComments);
                }
            }

            comments.addAll(response.comments);
            currentList.comments.addAll(response.comments);

            int count = comments.size();
            currentList.hasMore = response.hasMore;

            // The total shown is the larger of the server total and the number loaded. If the
            // server total is not larger, paging stops even when hasMore was set. E.g. 40 loaded
            // with totalCount 120 shows 120 and keeps paging, while totalCount 40 shows 40 and
            // stops.
            if (response.totalCount > count) {
                count = response.totalCount;
            } else {
                currentList.hasMore = false;
            }

            adapter.setTotalCount(count);
            hotList.totalCount = count;
            recentList.totalCount = count;

            article.commentCount = count;

            if (currentList.hasMore) {
                footerState.showMore();
            }

            adapter.notifyDataSetChanged();
        }
    }

    protected void logEvent(String tag) {
        com.ss.android.common.event.EventLogger.onEvent(this, "comment", tag);
    }

    /**
     * Flips the stored night-mode flag only while active, then re-applies the theme.
     */
    @Override
    public void toggleNightMode() {
        if (!isActive()) {
            return;
        }

        boolean isNight = appData.isNightMode();
        appData.setNightMode(!isNight);
        applyTheme();
    }

    @Override
    protected int getBgColorRes() {
        return R.color.ss_comment_window_bg;
    }

    @Override
    protected int getNightBgColorRes() {
        return R.color.ss_comment_window_bg_night;
    }

    /**
     * Resolves the item, builds the views and menu items, restores a cached list, and starts the
     * first load when nothing was restored. Finishes the activity when no item can be found.
     */
    @Override
    protected void initialize() {
        super.initialize();

        boolean useImage = true;

        themeHelper = appData.getCommentThemeHelper(this);

        accountService = AccountManager.getInstance();
        article = accountService.getCurrentItem();

        long fakeGroupId = -1;
        ItemType fakeItemType = ItemType.ARTICLE;
        Intent intent = getIntent();
        if (intent != null) {
            fakeGroupId = intent.getLongExtra("intent_fake_groupid", -1);
            fakeItemType = ItemType.fromValue(intent.getIntExtra("intent_fake_itemtype", 4));
            isDualMode = intent.getBooleanExtra("use_dual_mode", false);
        }

        // An item passed by group id and type replaces the current item when the two differ; a
        // missing or non-positive id keeps the current item.
        if ((fakeGroupId > 0)
            && (article == null || article.groupId != fakeGroupId
                || article.itemType2 != fakeItemType)
            && (fakeItemType != null)) {
            article = appData.getItem(fakeGroupId, fakeItemType);
        }

        if (article == null) {
            finish();
            return;
        }

        com.ss.android.common.event.EventLogger.onEvent(this, "enter_comment", null,
            article.groupId, 0);
        logEvent("enter");
        resumeHelper = new com.ss.android.common.util.NightModeDetector(this, this);

        isFirstResume = true;
        // Dual mode always starts in recent order and never shows the sort label.
        isHotOrder = true;
        if (isDualMode) {
            isHotOrder = false;
        }
        isLoading = false;

        isInitialized = true;

        if (themeHelper != null) {
            themeHelper.attach(this);
            commentDialog = themeHelper.createCommentDialog(this);
        }
        if (commentDialog == null) {
            commentDialog = new CommentDialog(this);
        }
        commentDialog.setPostListener(this);

        LayoutInflater inflater = LayoutInflater.from(this);

        // The base activity's right title button and progress bar are reused as the sort label and
        // the loading indicator.
        sortLabel = rightButton;
        if (!isDualMode) {
            sortLabel.setVisibility(View.VISIBLE);
        }
        updateSortLabel();
        sortLabel.setOnClickListener(new SortClickListener(this));
        if (isDualMode) {
            sortLabel.setVisibility(View.GONE);
        }

        loadingBar = progressBar;

        writeCommentView = (TextView) findViewById(R.id.ss_write_comment);
        writeCommentView.setOnClickListener(new WriteCommentClickListener(this));

        emptyView = findViewById(R.id.empty_view);

        diggAction = new com.ss.android.common.menu.ActionItem(
            1, getString(R.string.ss_action_digg), null);
        buryAction = new com.ss.android.common.menu.ActionItem(
            2, getString(R.string.ss_action_bury), null);
        repostAction = new com.ss.android.common.menu.ActionItem(
            3, getString(R.string.ss_action_repost), null);
        menuAction = new CommentMenuClickListener(this);

        if (intent != null) {
            useImage = intent.getBooleanExtra("allow_network_image", true);
            isSwipeEnabled = intent.getBooleanExtra("use_anim", false);
            useSlideAnim = intent.getBooleanExtra("use_anim", false);
        }

        // The flag is set here regardless of the extra, so a swipe listener is attached whenever
        // the layout contains a swipe overlay.
        isSwipeEnabled = true;
        View swipeChild = findViewById(R.id.swipe_overlay);
        if (swipeChild instanceof SwipeOverlayFrameLayout) {
            swipeOverlay = (SwipeOverlayFrameLayout) swipeChild;
        }
        if (isSwipeEnabled && swipeOverlay != null) {
            swipeOverlay.setOnSwipeListener(new CommentSwipeListener(this));
        }

        // Outside dual mode, a cached list for this sort order is wrapped in a new CommentList
        // built from it, and the ban state is taken from the cache.
        com.ss.android.sdk.core.CommentList list = appData.getCachedCommentList(article, isHotOrder);
        if (!isDualMode) {
            if (list != null) {
                Logger.debug("CommentActivity",
                    "get cached comments: " + article.groupId + " " + isHotOrder);
                isBanned = list.banComment;
                list = new com.ss.android.sdk.core.CommentList(list);

                if (isHotOrder) {
                    hotList = list;
                } else {
                    recentList = list;
                }
            }
        }

        topComments = new ArrayList<DiggRequest>();
        comments = new ArrayList<DiggRequest>();
        // A list without a cache starts empty with the item's comment count as its total.
        // toggleSortOrder uses that total to choose between the empty view and a load.
        if (hotList == null) {
            hotList = new com.ss.android.sdk.core.CommentList();
            hotList.totalCount = article.commentCount;
        }
        if (recentList == null) {
            recentList = new com.ss.android.sdk.core.CommentList();
            recentList.totalCount = article.commentCount;
        }

        currentList = isHotOrder ? hotList : recentList;
        if (!currentList.comments.isEmpty()) {
            comments.addAll(currentList.comments);
        }

        if (themeHelper != null) {
            adapter = themeHelper.createAdapter(this, isDualMode);
        } else {
            adapter = new com.ss.android.sdk.core.CommentListAdapter(this, null, isDualMode);
        }
        adapter.setItem(article);

        listView = (ListView) findViewById(R.id.ss_list);
        View footerView = inflater.inflate(R.layout.ss_new_comment_footer, listView, false);
        View footer = footerView.findViewById(R.id.ss_footer_content);
        footerState = new CommentFooter(this, footer);
        footerText = (TextView) footerView.findViewById(R.id.ss_text);
        // The footer is added as not selectable. footerState drives its loading, more and error
        // states.
        listView.addFooterView(footerView, null, false);
        adapter.setComments(comments);
        adapter.setTopComments(topComments);
        if (currentList.totalCount > 0) {
            adapter.setTotalCount(currentList.totalCount);
        }
        adapter.setAllowNetworkImage(useImage);
        registerThemeAdapter(adapter);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new CommentScrollListener(this));
        listView.setOnItemClickListener(new CommentItemClickListener(this));
        footerState.hide();
        emptyView.setVisibility(View.GONE);
        // Loads only when nothing was restored; a restored list shows at once.
        if (comments.isEmpty()) {
            loadMoreComments();
        }
    }

    @Override
    protected void onNavigateBack() {
        logEvent("back_button");
        onBackPressed();
    }

    @Override
    protected int getWindowMode() {
        return appData.useDefaultScreenMode() ? 0 : 1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ss_comment_activity;
    }

    /**
     * Request code 12 is the login started for writing or reposting. If login succeeded and the
     * dialog is not already open, it opens the dialog, replying to pendingComment when one is set,
     * then clears it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 12) {
            if (article == null || !accountService.isLogin() || commentDialog.isShowing()) {
                return;
            }
            long replyId = 0;
            String replyTo = null;
            if (pendingComment != null) {
                replyTo = pendingComment.getReplyText(accountService);
                replyId = pendingComment.id;
            }
            commentDialog.open(article, replyTo, replyId);
            pendingComment = null;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Stores both lists for the item before leaving. At the task root it starts the app's launch
     * intent after finishing, so back lands on the launch screen instead of closing the task.
     * Otherwise it applies the slide animation if requested.
     */
    @Override
    public void onBackPressed() {
        appData.cacheCommentList(article, hotList, true);
        appData.cacheCommentList(article, recentList, false);

        if (!isFinishing()) {
            Intent intent = null;
            if (isTaskRoot()) {
                intent = PackageUtils.getLaunchIntent(this, getPackageName());
            }
            finish();
            if (intent != null) {
                startActivity(intent);
            } else if (useSlideAnim) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (shareHelper != null) {
            shareHelper.release();
        }
        // Removes the pending hint dismissal so it cannot run after destroy.
        handler.removeCallbacks(hintDismissTask);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (resumeHelper != null) {
            resumeHelper.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The hint dialog is shown at most once, on the first resume, and the shown flag is saved
        // before display. hintDismissTask is scheduled HINT_DISMISS_DELAY later.
        if (isFirstResume) {
            isFirstResume = false;

            ThemeUtils ts = ThemeUtils.getInstance();
            if (!ts.isCommentHintShown()) {
                ts.setCommentHintShown(true);

                final Dialog hintDialog = new Dialog(this, R.style.slide_hint_dialog);
                hintDialog.setContentView(R.layout.comment_hint);
                hintDialog.setCancelable(true);
                hintDialog.setCanceledOnTouchOutside(true);
                hintDialog.getWindow().setGravity(Gravity.CENTER);
                hintDialog.show();
                hintDialogRef = new WeakReference(hintDialog);
                handler.postDelayed(hintDismissTask, HINT_DISMISS_DELAY);
            }
        }

        if (resumeHelper != null) {
            resumeHelper.resume();
        }


    }

    @Override
    protected void onThemeChanged() {
        super.onThemeChanged();

        // Only theme style 0 recolors the footer text and passes night mode to the theme helper.
        // The list is redrawn only if it has rows.
        if (themeStyle == 0) {
            if (themeHelper != null) {
                themeHelper.setNightMode(nightMode);
            }

            int color = nightMode ? R.color.list_footer_text_night : R.color.list_footer_text;
            footerText.setTextColor(getResources().getColor(color));

            if (!comments.isEmpty()) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Disables writing and shows the ban hint while commenting is banned.
     */
    protected void updateWriteButton() {
        writeCommentView.setEnabled(!isBanned);
        if (isBanned) {
            writeCommentView.setText(R.string.ss_ban_comment_hint);
        } else {
            writeCommentView.setText(R.string.ss_write_comment_hint);
        }
    }

    /**
     * The label names the order a tap switches to, so hot order shows the by-time label. Its
     * selected state marks recent order.
     */
    protected void updateSortLabel() {
        if (isDualMode) {
            sortLabel.setVisibility(View.GONE);
            titleView.setText(R.string.ss_title_comments);
            return;
        }

        if (isHotOrder) {
            sortLabel.setText(R.string.ss_label_sort_by_time);
            titleView.setText(R.string.ss_title_comments_hot);
        } else {
            sortLabel.setText(R.string.ss_label_sort_by_hot);
            titleView.setText(R.string.ss_title_comments_recent);
        }

        sortLabel.setSelected(!isHotOrder);
    }

    /**
     * Switches between hot and recent order but refuses during a load. It refills the displayed
     * list from the other list. If that list is empty, a zero total shows the empty view and any
     * other total starts a load; otherwise the footer offers more when hasMore is set.
     */
    void toggleSortOrder() {
        if (isDualMode) {
            sortLabel.setVisibility(View.GONE);
            return;
        }

        if (isLoading) {
            return;
        }

        isHotOrder = !isHotOrder;
        currentList = isHotOrder ? hotList : recentList;

        if (isHotOrder) {
            logEvent("hot_order");
        } else {
            logEvent("time_order");
        }
        updateSortLabel();

        comments.clear();
        comments.addAll(currentList.comments);
        adapter.notifyDataSetChanged();

        footerState.hide();
        emptyView.setVisibility(View.GONE);

        if (comments.isEmpty()) {
            if (currentList.totalCount == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                loadMoreComments();
            }
        } else if (currentList.hasMore) {
            footerState.showMore();
        }
    }

    /**
     * Logged-in users get the dialog at once; others go through login with request code 12.
     * pendingComment is cleared so the result opens a new comment, not a reply.
     */
    protected void onWriteComment() {
        pendingComment = null;
        if (article != null) {
            com.ss.android.common.event.EventLogger.onEvent(this, "xiangping", "write_comment");
            if (accountService.isLogin()) {
                commentDialog.open(article, null, 0);
            } else {
                startActivityForResult(new Intent(this, LoginActivity.class), 12);
            }
        }
    }

    /**
     * Starts loading a page of 20 on a background thread unless a load is already pending.
     */
    void loadMoreComments() {
        if (isLoading) {
            return;
        }

        isLoading = true;
        loadingBar.setVisibility(View.VISIBLE);
        sortLabel.setVisibility(View.GONE);

        com.ss.android.common.event.EventLogger.onEvent(this, "xiangping", "more_comment");

        footerState.showLoading();

        // The offset is the larger of the loaded count and the list's saved offset, e.g. 15 shown
        // with a saved offset of 20 requests from 20.
        int offset = comments.size();
        int totalCount = currentList.offset;
        if (totalCount >= offset) {
            offset = totalCount;
        }

        // The new requestId tags this query so onCommentsLoaded can reject replies to earlier
        // ones.
        requestId++;
        com.ss.android.sdk.model.CommentQuery loadTask = new com.ss.android.sdk.model.CommentQuery(
            requestId, article, isHotOrder, false, offset, 20,
            isDualMode);
        new CommentQueryThread(this, handler, loadTask).start();
    }

    /**
     * Replies to the selected comment. When logged out, it saves the comment in pendingComment and
     * opens the reply after login returns.
     */
    void onRepostClick() {
        pendingComment = null;

        if (article == null || comments == null) {
            return;
        }

        if (selectedIndex < 0 || selectedIndex >= comments.size()) {
            return;
        }

        logEvent("repost_menu");
        DiggRequest request = (DiggRequest) comments.get(selectedIndex);
        if (accountService.isLogin()) {
            String replyTo = request.getReplyText(accountService);
            commentDialog.open(article, replyTo, request.id);
        } else {
            pendingComment = request;
            startActivityForResult(new Intent(this, LoginActivity.class), 12);
        }
    }
}
