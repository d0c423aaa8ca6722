/*
 * Screen for reporting content of one of five kinds, chosen by an integer report type from 0 to 4.
 * startReport either opens a web report page in BrowserActivity or launches this activity with ids
 * in intent extras. init reads and checks those extras, then builds one selectable row per report
 * reason, taken from lists cached in AppSettings2 or from built-in resource arrays.
 * ReportOptionClickListener records the chosen reason and enables the submit button. A submit
 * outcome arrives as a handler message; it shows a CustomToast result, sets the activity result
 * and posts a finish task after a delay.
 */
package com.ss.android.article.base.feature.user.social;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bytedance.common.utility.collection.MessageHandler;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.app.constants.AppUrls;
import com.ss.android.article.common.action.ActionServiceProxy;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.essay.criticism.R;
import com.ss.android.model.Article;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.activity.BaseSwipeActivity;
import com.ss.android.newmedia.activity.model.OpReason;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.browser.CustomToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends BaseSwipeActivity implements MessageHandler.HandlerCallback {
    /**
     * Message codes delivered through handler to handleMsg; each one leads to showSubmitResult
     * with the matching outcome.
     */
    private static final int MSG_SUBMIT_FAILED = 1035;
    private static final int MSG_SUBMIT_SUCCESS = 1034;
    InputMethodManager inputMethodManager;
    EditText inputEditText;
    ScrollView scrollView;
    private View tipView;
    private boolean lastDayMode;
    private AppSettings2 appConfig;
    private CustomToast loadingHelper;
    /**
     * Report kind from the intent. Types 0, 2 and 4 need a positive groupId, type 1 needs a
     * positive userId, and type 3 has no id check in init.
     */
    int reportType;
    /**
     * Filled from settings only for type 0; init clears the settings value afterwards for every
     * type.
     */
    String shareUrl;
    String reportVideoId;
    long groupId;
    long itemId;
    int aggrType;
    /**
     * Type of the chosen reason, or -1 when no row is selected; type 0 is the reason that reveals
     * the free-text input.
     */
    int selectedOption = -1;
    /**
     * Holds every inflated reason row, so a click can deselect all of them before selecting one.
     */
    com.bytedance.common.utility.collection.ItemContainer<View> selectedViews = new com.bytedance.common.utility.collection.ItemContainer<>();
    long userId;
    /**
     * Set once a result has been shown; while it is true, reason clicks are ignored.
     */
    boolean submitting;
    /**
     * Held weakly; showSubmitResult dismisses the dialog only if it still exists and is showing.
     */
    WeakReference<ProgressDialog> progressDialogRef;
    long adId = 0;
    boolean isSubmitting = false;
    long reportUserGroupId;
    long reportUserCommentId;
    long reportUserUpdateId;
    /**
     * Delivers messages to handleMsg and also runs the delayed FinishActivityTask.
     */
    MessageHandler handler = new MessageHandler(this);
    private final View.OnClickListener optionClickListener = new ReportOptionClickListener(this);
    private final View.OnClickListener rightBtnClickListener = new ReportSubmitListener(this);

    public ReportActivity() {
        new ReportCallback(this);
    }

    /**
     * Called right after the free-text input is made visible; the scroll runs 100 ms later through
     * the scroll view's queue instead of at once.
     */
    final void scrollToInput() {
        scrollView.postDelayed(new ScrollToBottomTask(this), 100);
    }

    /**
     * Does nothing for a null article. When reportPageMode is 1 the report opens as a web page in
     * BrowserActivity, with a URL carrying groupid and adid; otherwise this activity is launched
     * with the article's ids. The video id extra is added only for type 4, and only when the
     * article is the feature model subclass that has a videoId.
     */
    public static void startReport(Context context, Article article, long adId, int reportType) {
        if (article != null) {
            if (AppSettings2.getInstance().reportPageMode == 1) {
                String title;
                // Type 4 uses its own title string; every other type shares one.
                if (reportType == 4) {
                    title = context.getString(R.string.qu);
                } else {
                    title = context.getString(R.string.qs);
                }
                Intent intent = new Intent(context, BrowserActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("swipe_mode", 2);
                intent.putExtra("hide_more", true);
                intent.putExtra("screen_name", "report");
                // Ids are stored as strings; a JSON failure only prints a trace and the intent
                // still gets whatever was put so far.
                JSONObject screenContext = new JSONObject();
                try {
                    screenContext.put("group_id", String.valueOf(article.groupId));
                    screenContext.put("item_id", String.valueOf(article.itemId));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                intent.putExtra("screen_context", screenContext.toString());
                UrlBuilder urlBuilder = new UrlBuilder(AppUrls.REPORT_URL);
                urlBuilder.addParam("groupid", article.groupId);
                urlBuilder.addParam("adid", adId);
                String url = urlBuilder.build();
                url = android.support.a.a.AppHelpers.withDayMode(url, AppSettings2.getInstance().isDayMode());
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
                // Returning here keeps the native report screen from also being launched.
                return;
            }
            Intent mIntent = new Intent(context, ReportActivity.class);
            mIntent.putExtra("group_id", article.groupId);
            mIntent.putExtra("item_id", article.itemId);
            mIntent.putExtra("aggr_type", article.itemType);
            mIntent.putExtra("ad_id", adId);
            if (reportType == 4) {
                if (article instanceof com.ss.android.article.base.feature.model.Article) {
                    mIntent.putExtra("report_video_id", ((com.ss.android.article.base.feature.model.Article) article).videoId);
                }
            }
            mIntent.putExtra("report_type", reportType);
            context.startActivity(mIntent);
        }
    }

    /**
     * Opens any given report URL in the in-app browser with the same extras as the web path of
     * startReport, but with a different title and no screen_context.
     */
    public static void openReportPage(Context context, String url) {
        String title = context.getString(R.string.qt);
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("swipe_mode", 2);
        intent.putExtra("hide_more", true);
        intent.putExtra("screen_name", "report");
        url = android.support.a.a.AppHelpers.withDayMode(url, AppSettings2.getInstance().isDayMode());
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    @Override
    public int getDayBackgroundRes() {
        return R.color.ak;
    }

    @Override
    public int getNightBackgroundRes() {
        return R.color.p3;
    }

    @Override
    public int getLayout() {
        return R.layout.fa;
    }

    @Override
    public void init() {
        super.init();
        appConfig = AppSettings2.getInstance();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputEditText = (EditText) findViewById(R.id.de);
        scrollView = (ScrollView) findViewById(R.id.a1_);
        tipView = findViewById(R.id.a19);
        mTitleView.setText(R.string.qs);
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setText(R.string.ie);
        mRightBtn.setOnClickListener(rightBtnClickListener);
        // Submit stays disabled until a reason is picked.
        mRightBtn.setEnabled(false);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            reportType = intent.getIntExtra("report_type", 0);
            userId = intent.getLongExtra("user_id", 0);
            groupId = intent.getLongExtra("group_id", 0);
            itemId = intent.getLongExtra("item_id", 0);
            aggrType = intent.getIntExtra("aggr_type", 0);
            adId = intent.getLongExtra("ad_id", 0);
            reportVideoId = intent.getStringExtra("report_video_id");
            reportUserGroupId = intent.getLongExtra("report_user_group_id", 0);
            reportUserCommentId = intent.getLongExtra("report_user_comment_id", 0);
            reportUserUpdateId = intent.getLongExtra("report_user_update_id", 0);
            if (reportType == 0) {
                shareUrl = appConfig.shareUrl;
            }
            if (reportType == 1) {
                mTitleView.setText(R.string.qt);
            } else if (reportType == 2) {
                mTitleView.setText(R.string.qs);
            } else if (reportType == 3) {
                mTitleView.setText(R.string.dg);
                tipView.setVisibility(View.GONE);
                // Type 3 hides the tip view, caps input length through CommentLengthFilter and
                // switches the hint.
                inputEditText.setFilters(new InputFilter[]{new CommentLengthFilter(this)});
                inputEditText.setHint(R.string.dh);
            } else if (reportType == 4) {
                mTitleView.setText(R.string.qu);
            }
            // Cleared whether or not it was used, so the value serves only this one report screen.
            appConfig.shareUrl = null;
            // Because && binds tighter than ||, each clause pairs a type with its id. For example,
            // type 1 with userId 0 finishes, type 3 never finishes here, and an unknown type such
            // as 5 also passes.
            if (reportType == 0 && groupId <= 0 || reportType == 1 && userId <= 0
                    || reportType == 2 && groupId <= 0 || reportType == 4 && groupId <= 0) {
                finish();
            } else {
                inputEditText.addTextChangedListener(new CommentTextWatcher(this));
                inputEditText.setOnClickListener(new ReportActionListener(this));
                boolean isDayModel = AppSettings2.isDayMode();
                // lastDayMode starts false, so on the first init these colors are applied only
                // when day mode is on.
                if (isDayModel != lastDayMode) {
                    lastDayMode = isDayModel;
                    inputEditText.setBackgroundResource(R.drawable.ga);
                    inputEditText.setTextColor(getResources().getColor(R.color.bp));
                    inputEditText.setHintTextColor(getResources().getColor(R.color.lf));
                    // Same view as tipView, looked up again as a TextView.
                    TextView textCountNotice = (TextView) findViewById(R.id.a19);
                    textCountNotice.setTextColor(ContextCompat.getColor(this, R.color.c3));
                }
                LinearLayout llOptions = (LinearLayout) findViewById(R.id.a1a);
                AppSettings2.isDayMode();
                List<OpReason> opReasons = null;
                // configured reasons are parsed once and cached in the settings
                switch (reportType) {
                    case 0:
                        if (appConfig.groupReportReasons == null) {
                            appConfig.groupReportReasons = new ArrayList<>();
                            BaseAppData.parseOpReasons(appConfig.groupReportReasonsConfig, appConfig.groupReportReasons);
                        }
                        opReasons = appConfig.groupReportReasons;
                        break;
                    case 1:
                        if (appConfig.userReportReasons == null) {
                            appConfig.userReportReasons = new ArrayList<>();
                            BaseAppData.parseOpReasons(appConfig.userReportReasonsConfig, appConfig.userReportReasons);
                        }
                        opReasons = appConfig.userReportReasons;
                        break;
                    case 2:
                        if (appConfig.itemReportReasons == null) {
                            appConfig.itemReportReasons = new ArrayList<>();
                            AppSettings2.parseItemReasons(appConfig.itemReportReasonsConfig, appConfig.itemReportReasons);
                        }
                        opReasons = appConfig.itemReportReasons;
                        break;
                    // Comment reasons are not cached: they are rebuilt from commentReportConfig on
                    // each init, and stay null when that string is empty.
                    case 3:
                        String items = appConfig.commentReportConfig;
                        if (!android.support.a.a.AppHelpers.isEmpty(items)) {
                            opReasons = ActionServiceProxy.getInstance().getItems(items);
                        }
                        break;
                    case 4:
                        if (appConfig.videoReportReasons == null) {
                            appConfig.videoReportReasons = new ArrayList<>();
                            BaseAppData.parseOpReasons(appConfig.videoReportReasonsConfig, appConfig.videoReportReasons);
                        }
                        opReasons = appConfig.videoReportReasons;
                        break;
                }

                // A null list becomes an empty one so the resource fallback below can add to it.
                if (opReasons == null) {
                    opReasons = new ArrayList<OpReason>();
                }
                // For types 0, 1, 2 and 4 this list is the cached one in AppSettings2, so the
                // fallback fills that cached list and later screens see these entries too.
                if (opReasons.isEmpty()) {
                    int titleId;
                    int idsId;
                    switch (reportType) {
                        case 0:
                            titleId = R.array.t;
                            idsId = R.array.y;
                            break;
                        case 1:
                            titleId = R.array.w;
                            idsId = R.array.x;
                            break;
                        case 2:
                            titleId = R.array.r;
                            idsId = R.array.s;
                            break;
                        case 3:
                            titleId = R.array.u;
                            idsId = R.array.v;
                            break;
                        case 4:
                            titleId = R.array.z;
                            idsId = R.array.a0;
                            break;
                        // An unrecognised type such as 5 passes the id check, reaches this point
                        // with an empty list and uses the type-0 arrays.
                        default:
                            titleId = R.array.t;
                            idsId = R.array.y;
                            break;
                    }
                    String[] options = this.getResources().getStringArray(titleId);//获取标题
                    int[] optionIds = this.getResources().getIntArray(idsId);   //获取对应id

                    // Titles and ids are paired by index, so the ids array must be at least as
                    // long as the titles array.
                    for (int index = 0, size = options.length; index < size; index++) {
                        OpReason opReason = new OpReason();
                        opReason.text = options[index];
                        opReason.type = optionIds[index];
                        opReasons.add(opReason);
                    }
                }

                LayoutInflater inflater = LayoutInflater.from(this);
                // Each row's tag carries the reason type, which ReportOptionClickListener reads
                // back on click.
                for (OpReason opReason : opReasons) {
                    View child = inflater.inflate(R.layout.fb, null, false);
                    TextView textView = (TextView) child.findViewById(R.id.a1c);
                    textView.setTextColor(ContextCompat.getColorStateList(this, R.color.u5));
                    child.findViewById(R.id.a1b).setBackgroundResource(R.drawable.g9);
                    selectedViews.add(child);
                    textView.setText(opReason.text);
                    child.setTag(opReason.type);
                    child.setOnClickListener(optionClickListener);
                    llOptions.addView(child);
                }
            }
        }
    }

    /**
     * The CustomToast is created on first use, reused for later calls, and dismissed in onDestroy.
     */
    final void showReportLoading(int iconRes, int stringRes) {
        if (loadingHelper == null) {
            loadingHelper = new CustomToast(this);
        }
        loadingHelper.showIconAndText(iconRes, stringRes);
    }

    /**
     * Does nothing once the view is no longer valid. Otherwise it locks reason clicks and shows a
     * success or failure icon with a message; comment reports (type 3) use one message for both
     * outcomes. It then dismisses any showing progress dialog and posts FinishActivityTask 1500 ms
     * later.
     */
    final void showSubmitResult(boolean success) {
        if (isViewValid()) {
            isSubmitting = false;
            submitting = true;
            AppSettings2.isDayMode();
            if (success) {
                showReportLoading(R.drawable.en, reportType != 3 ? R.string.rn : R.string.dj);
                // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED, so the caller learns
                // whether the submit succeeded.
                setResult(-1);
            } else {
                showReportLoading(R.drawable.em, reportType != 3 ? R.string.rk : R.string.dj);
                setResult(0);
            }

            if (progressDialogRef != null) {
                ProgressDialog progressDialog = progressDialogRef.get();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            handler.postDelayed(new FinishActivityTask(this), 1500);
        }
    }

    @Override
    public void onDestroy() {
        if (loadingHelper != null) {
            loadingHelper.dismiss();
            loadingHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case MSG_SUBMIT_SUCCESS:
                showSubmitResult(true);
                break;
            case MSG_SUBMIT_FAILED:
                showSubmitResult(false);
                break;
        }
    }
}
