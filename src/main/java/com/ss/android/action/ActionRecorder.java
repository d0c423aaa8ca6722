/*
 * Records user actions on articles: each one is saved locally through ActionSettings and, when the
 * network is up, synced by an AccountSyncTask that reports back to this class's handler. Replies
 * with codes 1005, 1006 or 1033 land in handleMsg, which hands each AccountInfo to
 * handleAccountEvent. That method shows platform toasts or expired-platform dialogs, may refresh
 * user info, copies the server's counters onto the article and passes it to
 * ActionSettings.reportCountedAction. Every public record and send method funnels into
 * recordActionWithItems.
 */
package com.ss.android.action;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.a.a.AppHelpers;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.MessageHandler;
import com.ss.android.account.AccountDataManager;
import com.ss.android.account.model.AccountInfo;
import com.ss.android.account.model.Platform;
import com.ss.android.account.task.AccountSyncMessage;
import com.ss.android.account.task.AccountSyncTask;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.criticism.R;
import com.ss.android.model.Article;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ActionRecorder implements MessageHandler.HandlerCallback {
    /**
     * Held weakly so a finished activity can be collected; it is set only when the constructor
     * receives an activity.
     */
    private WeakReference<Activity> activityRef;
    private AccountDataManager accountManager;
    /**
     * Share targets kept by recordActionWithItems; platform entries with any other name are
     * dropped before the sync.
     */
    private HashSet<String> allowedPlatforms;
    public final Context context;
    public final Handler handler = new MessageHandler(this);

    public ActionRecorder(Context context) {
        new NoopClickListener();
        new NoopClickListenerTwo();
        // Application context used for strings, toasts and network checks, so it can outlive the
        // activity.
        this.context = context.getApplicationContext();
        if (context instanceof Activity) {
            this.activityRef = new WeakReference<>((Activity) context);
        }
        this.accountManager = AccountDataManager.getInstance();
        context.getString(R.string.nh);
        context.getString(R.string.ne);
        context.getString(R.string.ng);
        context.getString(R.string.nd);
        this.allowedPlatforms = new HashSet<>();
        this.allowedPlatforms.add("sina_weibo");
        this.allowedPlatforms.add("qq_weibo");
        this.allowedPlatforms.add("renren_sns");
        this.allowedPlatforms.add("kaixin_sns");
    }

    /**
     * Acts only on a successful reply (z true) that carries a profile and whose name gives a
     * positive platform index; anything else returns without effect.
     */
    private void handleAccountEvent(boolean z, AccountInfo accountInfo) {
        boolean z1 = false;
        boolean z2 = true;
        if (accountInfo != null && accountInfo.profile != null && z) {
            int i = AccountDataManager.getPlatformIndex(accountInfo.name);
            if (i > 0) {
                Article article = accountInfo.profile;
                if (!(accountInfo.platforms == null || accountInfo.platforms.isEmpty())) {
                    boolean z3 = false;
                    // For a new account a toast lists the account's platforms minus any
                    // comma-separated names in nextToken; a non-empty nextToken also opens the
                    // expired-platform dialog when the activity is alive and triggers a user-info
                    // refresh.
                    if (accountInfo.isNew) {
                        HashSet hashSet = new HashSet();
                        if (!AppHelpers.isEmpty(accountInfo.nextToken)) {
                            try {
                                // A limit of -1 keeps trailing empty entries, e.g. "a,b," gives
                                // three entries.
                                String[] split = accountInfo.nextToken.split(",", -1);
                                if (split != null) {
                                    hashSet.addAll(Arrays.asList(split));
                                }
                            } catch (Exception e) {
                            }
                            if (!(article == null || this.accountManager == null || this.activityRef == null || this.activityRef.get() == null || !AppHelpers.isActivityAlive(this.activityRef.get()))) {
                                this.accountManager.showExpiredPlatformDialog(accountInfo.nextToken, this.activityRef.get());
                            }
                            z3 = true;
                        }
                        StringBuffer stringBuffer = new StringBuffer();
                        boolean z4 = true;
                        // Builds the toast list from the remaining platforms with the separator
                        // string only between names, e.g. two platforms give name, separator,
                        // name.
                        for (Platform platform : accountInfo.platforms) {
                            if (!hashSet.contains(platform.name)) {
                                if (!z4) {
                                    stringBuffer.append(this.context.getString(R.string.p8));
                                } else {
                                    z4 = false;
                                }
                                stringBuffer.append(this.context.getString(platform.nameResId));
                            }
                        }
                        String format = String.format(this.context.getString(R.string.p9), stringBuffer);
                        UIUtils.showIconToast(this.context, R.drawable.kw, format);
                    } else if (accountInfo.pageCount == 105) {
                        z3 = true;
                    } else if (accountInfo.pageCount == 108) {
                        z3 = true;
                        if (!(article == null || this.accountManager == null || this.activityRef == null || this.activityRef.get() == null || AppHelpers.isEmpty(accountInfo.nextToken) || !AppHelpers.isActivityAlive(this.activityRef.get()))) {
                            this.accountManager.showExpiredPlatformDialog(accountInfo.nextToken, this.activityRef.get());
                        }
                    }
                    if (z3) {
                        this.accountManager.refreshUserInfo(this.context);
                    }
                }
                // Only when hasMore is set are the server totals copied onto the article; negative
                // totals are skipped.
                if (accountInfo.hasMore) {
                    if (accountInfo.followersTotal >= 0) {
                        // Digg, bury and like counts only ever rise: a local diggCount of 10 with
                        // a total of 12 becomes 12, while a total of 8 leaves 10 but still marks a
                        // change.
                        if (article.diggCount < accountInfo.followersTotal) {
                            article.diggCount = accountInfo.followersTotal;
                        }
                        z1 = true;
                    }
                    if (accountInfo.followingsTotal >= 0) {
                        if (article.buryCount < accountInfo.followingsTotal) {
                            article.buryCount = accountInfo.followingsTotal;
                        }
                        z1 = true;
                    }
                    if (accountInfo.entityLikeTotal >= 0) {
                        if (article.likeCount < accountInfo.entityLikeTotal) {
                            article.likeCount = accountInfo.entityLikeTotal;
                        }
                        z1 = true;
                    }
                    if (accountInfo.likesTotal >= 0) {
                        // The repin count is overwritten rather than raised, and a banned article
                        // is kept at 1 or more.
                        article.repinCount = accountInfo.likesTotal;
                        if (article.banned && article.repinCount <= 0) {
                            article.repinCount = 1;
                        }
                        z1 = true;
                    }
                    // The counters flag stays true when subscribeTotal is present; otherwise it is
                    // true only if another total was copied.
                    if (accountInfo.subscribeTotal >= 0) {
                        article.commentCount = accountInfo.subscribeTotal;
                    } else {
                        z2 = z1;
                    }
                    ActionSettings.getInstance();
                    ActionSettings.reportCountedAction(i, accountInfo.id, article, z2);
                    return;
                }
                ActionSettings.getInstance();
                // Without hasMore the article is still reported, but with the counters flag false
                // so reportCountedAction writes no counters.
                ActionSettings.reportCountedAction(i, accountInfo.id, article, false);
            }
        }
    }

    /**
     * Records with a zero extra id and no share platforms.
     */
    public final void recordAction(int i, Article article) {
        recordActionWithItems(i, article, 0L, null);
    }

    public void recordActionAt(int i, Article article, long j) {
        recordActionWithItems(i, article, j, null);
    }

    public void sendAction(int i, Article article, long adId) {
        recordActionWithItems(i, article, adId, null);
    }

    public void sendActionWithPlatforms(int i, Article article, long adId, List<Platform> platforms) {
        recordActionWithItems(i, article, adId, platforms);
    }

    public void sendItemAction(int i, Article article, long adId) {
        recordActionWithItems(i, article, adId, null);
    }

    /** The action, also shared to the given platforms (see recordActionWithItems). */
    public void sendItemAction(int i, Article article, long adId, List<Platform> platforms) {
        recordActionWithItems(i, article, adId, platforms);
    }

    /** Logs an event of the detail page under the "detail" category. */
    public void logEvent(String label) {
        EventLogger.onEvent(this.context, "detail", label);
    }

    /**
     * The action is saved locally with a single timestamp before any network check, so it is kept
     * even offline, and the same timestamp goes to the sync task. An action whose platform name is
     * empty, or a null article, does nothing.
     */
    public final void recordActionWithItems(int i, Article article, long j, List<Platform> list) {
        String platformName = AccountDataManager.getPlatformName(i);
        if (!AppHelpers.isEmpty(platformName) && article != null) {
            long currentTimeMillis = System.currentTimeMillis();
            ActionSettings.getInstance();
            ActionSettings.reportAction(i, currentTimeMillis, article);
            // Filters the caller's list in place: any platform outside allowedPlatforms is removed
            // from it.
            if (list != null && list.size() > 0 && this.allowedPlatforms != null) {
                Iterator<Platform> it = list.iterator();
                while (it.hasNext()) {
                    if (!this.allowedPlatforms.contains(it.next().name)) {
                        it.remove();
                    }
                }
            }
            if (NetworkUtils.isNetworkAvailable(this.context)) {
                new AccountSyncTask(this.context, this.handler, platformName, currentTimeMillis, article, j, list).start();
            }
        }
    }

    @Override // com.bytedance.common.utility.collection.MessageHandler.HandlerCallback
    public void handleMsg(Message message) {
        boolean z = false;
        // 1005 sets the success flag and falls through to share the 1006 handling.
        switch (message.what) {
            case 1005:
                z = true;
            case 1006:
                if (message.obj instanceof AccountInfo) {
                    handleAccountEvent(z, (AccountInfo) message.obj);
                    return;
                }
                return;
            // A batch result hands every AccountInfo to handleAccountEvent in order, passing the
            // flag false.
            case 1033:
                if (message.obj instanceof AccountSyncMessage) {
                    Object obj = message.obj;
                    int size = ((AccountSyncMessage) obj).results.size();
                    int i = 0;
                    while (true) {
                        int i2 = i;
                        if (i2 < size) {
                            handleAccountEvent(false, ((AccountSyncMessage) obj).results.get(i2));
                            i = i2 + 1;
                        } else {
                            return;
                        }
                    }
                }
                return;
            default:
                return;
        }
    }
}
