/*
 * Bottom-anchored writing dialog built on the themed comment dialog, whose send button's enabled
 * state tracks the text. onCreate wires the keyboard listener, the submit click handler and a text
 * watcher that calls submit on every edit, then calls submit once for the initial state. Sending
 * is refused with a warning when the trimmed text is over maxLength; otherwise the sync check box
 * decides recommendToFans before the base class sends. show and dismiss register and unregister
 * the dialog with DialogShowHelper, and show resets the check box to unchecked and hidden.
 */
package com.ss.android.article.base.feature.detail.view;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.action.comment.dialog.ThemedCommentDialog;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.video.DialogShowHelper;
import com.ss.android.article.base.ui.ImeFrameLayout;
import com.ss.android.common.event.EventLogger;
import com.ss.android.essay.criticism.R;

import org.json.JSONObject;

/**
 * 添加一个新话题的对话框。
 */
public final class AddTopicDialog extends ThemedCommentDialog
        implements ImeFrameLayout.ImeEventListener {

    private AppSettings2 appSettings;
    /** The group the comment is for, how the writer was opened (1 down/text click, 2 other), and whether the page let go of the dialog. */
    public long groupId;
    public int entranceType;
    public boolean released;
    private Activity activity;
    /**
     * 跟对话框一块出现的 check box 。
     */
    private CheckBox syncCheckBox;
    private ImeFrameLayout imeLayout;
    private TextView submitView;
    private String hintText2;
    /**
     * While this is false, regaining window focus logs one cancel event and sets it back to true.
     */
    private boolean cancelReported = true;
    /**
     * Created lazily by getExtraParams and reused across events.
     */
    private JSONObject extraParams;

    /**
     * maxLength comes from the comment limit setting; the warning text falls back to a string
     * resource when the setting is empty.
     */
    public AddTopicDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        appSettings = AppSettings2.getInstance();
        maxLength = appSettings.commentMaxLength;
        hintText2 = appSettings.topicHint;
        if (android.support.a.a.AppHelpers.isEmpty(hintText2)) {
            hintText2 = activity.getString(R.string.dt);
        }
    }

    /**
     * Each call writes forum_id 0 into the shared object, overwriting any earlier value.
     */
    private JSONObject getExtraParams() {
        if (extraParams == null) {
            extraParams = new JSONObject();
        }
        try {
            extraParams.put("forum_id", 0L);
        } catch (Exception e) {
        }
        return extraParams;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.a5;
    }

    // 检测文本框的文字长度和内容，若合法，则使得生成按钮可用；否则则使之不可用。
    final void submit() {
        // Whitespace-only text such as "   " trims to length 0 and disables the button.
        boolean valid = editText.getText().toString().trim().length() > 0;
        submitView.setEnabled(valid);
    }

    @Override
    public final void updateCounter() {
        // Counts untrimmed characters; e.g. a limit of 100 with 105 characters shows "-5", and at
        // or under the limit the counter stays hidden.
        int remain = maxLength - editText.getText().length();
        if (remain < 0) {
            countText.setVisibility(View.VISIBLE);
            countText.setText(String.valueOf(remain));
        } else {
            countText.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onSendClicked() {
        // This limit check uses trimmed text, so leading and trailing spaces do not count toward
        // maxLength here.
        if (editText.getText().toString().trim().length() > maxLength) {
            UIUtils.showWarning(context, R.drawable.jv, hintText2);
        } else {
            // Fan recommendation is requested only when the check box is both visible and checked.
            recommendToFans = syncCheckBox.getVisibility() == View.VISIBLE
                    && syncCheckBox.isChecked();
            super.onSendClicked();
        }
    }

    @Override
    public final void onImeEvent() {
        // A keyboard event from the IME layout dismisses the dialog if it is showing.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setBackgroundDrawableResource(R.drawable.c);
        // With gravity BOTTOM the dialog sits full width at the screen foot.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // limitLength is cleared; this dialog checks length itself in updateCounter and
        // onSendClicked.
        limitLength = false;

        // ime layout 可以监听键盘的工作
        imeLayout = (ImeFrameLayout) findViewById(R.id.gz);
        imeLayout.setOnImeEventListener(this);

        syncCheckBox = (CheckBox) findViewById(R.id.h4);

        submitView = (TextView) findViewById(R.id.h5);
        AppSettings2.getInstance();
        AppSettings2.isNightMode();
        UIUtils.setBackgroundResource(submitView, R.drawable.bg);
        submitView.setTextColor(getContext().getResources().getColorStateList(R.color.tp));
        // Taps on the submit view are forwarded to onSendClicked.
        submitView.setOnClickListener(new DialogSubmitListener(this));

        // 该监视器会在文字改变后使得提交按钮可用或不可用
        editText.addTextChangedListener(new CommentTextWatcher(this));

        // Sets the initial enabled state, since the watcher reacts only to later edits.
        submit();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        // The cancel event is logged only while a report is pending and an article is set, with
        // the article's group id and the extra params.
        if (hasFocus && !cancelReported) {
            if ((activity != null) && !android.support.a.a.AppHelpers.isEmpty("cancel") && (article != null)) {
                EventLogger.logEvent(activity, "comment_add_topic",
                        "cancel", 0, article.groupId, getExtraParams());
            }
            cancelReported = true;
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public final void updateSendButton() {
        // After the base styling, the colors and backgrounds of the submit view, input, footer,
        // check box and container are replaced with this dialog's resources.
        super.updateSendButton();
        Resources resources = getContext().getResources();
        UIUtils.setBackgroundResource(submitView, R.drawable.bg);
        submitView.setTextColor(resources.getColorStateList(R.color.cc));
        editText.setHintTextColor(resources.getColor(R.color.cg));
        editText.setTextColor(resources.getColor(R.color.bp));
        UIUtils.setBackgroundResource(footerView, R.drawable.ck);
        syncCheckBox.setTextColor(getContext().getResources().getColorStateList(R.color.ub));
        syncCheckBox.setCompoundDrawablesWithIntrinsicBounds(
                getContext().getResources().getDrawable(R.drawable.cw), null, null, null);
        containerView.setBackgroundResource(R.color.ag);
    }

    @Override
    public final void show() {
        super.show();
        // Registered after the base show; dismiss removes the dialog again, so the two calls must
        // stay paired.
        DialogShowHelper.getInst().addDialog(this);
        // 每次显示对话框时，都隐藏刚才是勾选还是没勾选的结果
        syncCheckBox.setChecked(false);
        syncCheckBox.setVisibility(View.GONE);
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        DialogShowHelper.getInst().removeDialog(this);
    }
}
