/*
 * Phone-and-code login form backed by the LoginPresenter from newPresenter. Setup is split across
 * hooks: loadData creates the message handler and captcha controller, initViews finds the views,
 * bindViews builds the third-party icon row, sets the title and syncs the confirm button, and
 * setListeners wires watchers and clicks. Every text change goes through updateConfirmButton,
 * which also posts ContactUpdateEvent so AccountLoginActivity knows whether to confirm before
 * closing. The LoginView methods handle the countdown, the loading and captcha dialogs and the
 * error displays.
 */
package com.ss.android.account.v2.view;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.frameworks.base.service.ServiceManager;
import com.ss.android.account.activity.common.CaptchaFragment;
import com.ss.android.account.bus.event.ContactUpdateEvent;
import com.ss.android.account.customview.dialog.CaptchaController;
import com.ss.android.account.utils.AnimationUtils2;
import com.ss.android.account.utils.ShareClickListener;
import com.ss.android.account.utils.ShareListener;
import com.ss.android.account.mvp.BasePresenter;
import com.ss.android.account.mvp.BasePresenterFragment;
import com.ss.android.account.mvp.LoginView;
import com.ss.android.account.mvp.Presenter;
import com.ss.android.account.v2.AccountService;
import com.ss.android.account.v2.login.LoginPresenter;
import com.ss.android.common.ui.view.AlphaImageView;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.essay.criticism.R;
import com.ss.android.messagebus.EventBus;
import com.ss.android.theme.NightModeHelper;

import im.quar.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public final class MobileLoginFragment extends BasePresenterFragment
  implements MessageHandler.Callback, LoginView {
    private CaptchaController captchaManager;
    private View contentView;
    /**
     * Package-visible views and lists are read directly by the watcher and listener classes of
     * this package.
     */
    EditText codeEdit;
    TextView codeError;
    TextView phoneError;
    EditText phoneEdit;
    View phoneInputLayout;
    private TextView sendCodeButton;
    private ProgressDialog progressDialog;
    private RelativeLayout iconContainer;
    View firstIconView;
    /**
     * Assigned by LayoutAnimationListener and kept so onDestroyView can cancel a running icon
     * animation.
     */
    AnimatorSet iconAnimator;
    private TextView titleView;
    /**
     * Filled in bindViews; LayoutAnimationListener slides every icon in it.
     */
    List<ImageView> thirdPartyIcons = new ArrayList();
    /**
     * Icons revealed by MoreIconsClickListener and then slid and faded in by
     * LayoutAnimationListener.
     */
    List<ImageView> moreIcons = new ArrayList();
    ImageView moreIconsButton;
    MessageHandler handler;
    private Button confirmButton;
    /**
     * Remembers which confirm background is applied, so the resource is only set again when the
     * state changes.
     */
    private boolean confirmHighlighted;
    /**
     * Field that handleMsg focuses: 0 the phone field, 1 the code field, any other value neither.
     */
    int focusIndex = 0;

    @Override
    @NonNull
    public final BasePresenter newPresenter(Context context) {
        return new LoginPresenter(context);
    }

    @Override
    public final void loadData() {
        // Messages sent through this handler come back to handleMsg.
        this.handler = new MessageHandler(this);
        getArguments().getString("extra_source");
        // The controller's activity supplies the fragment manager that showCaptcha searches and
        // shows the dialog in.
        this.captchaManager = new CaptchaController(this.getActivity());
    }

    @Override
    public final void updateCountdown(int time) {
        // Zero ends the countdown: the send button is re-enabled with its default label. Any other
        // value disables it and formats the value into the label, e.g. 30 gives the R.string.mf
        // text filled with 30. Enabled state is only changed when it differs.
        if (time == 0) {
            if (!this.sendCodeButton.isEnabled())
              this.sendCodeButton.setEnabled(true);
            this.sendCodeButton.setText(getString(R.string.me));
        } else {
            if (this.sendCodeButton.isEnabled())
              this.sendCodeButton.setEnabled(false);
            this.sendCodeButton.setText(getString(R.string.mf, time));
        }
    }

    @Override
    public final void initViews(View view) {
        this.phoneInputLayout = view.findViewById(R.id.dh);
        this.titleView = ((TextView) view.findViewById(R.id.dg));
        this.sendCodeButton = ((TextView) view.findViewById(R.id.dn));
        this.phoneEdit = ((EditText) view.findViewById(R.id.di));
        this.codeEdit = ((EditText) view.findViewById(R.id.dm));
        this.phoneError = ((TextView) view.findViewById(R.id.dk));
        this.codeError = ((TextView) view.findViewById(R.id.dp));
        view.findViewById(R.id.dr);
        this.confirmButton = ((Button) view.findViewById(R.id.dq));
        this.contentView = this.getActivity()
                .getWindow().getDecorView().findViewById(android.R.id.content);
        // The button label comes from AccountService's config rather than the layout.
        this.confirmButton.setText(ServiceManager.getService(AccountService.class).getConfig().getLoginButtonText());
    }


    /**
     * Called with the current phone and code text by both watchers and by bindViews. hasInput is
     * true when either field is non-empty and is posted on every call. The phone counts as filled
     * with at least 11 characters not starting with '+', or with at least 14 characters in any
     * case; && binds tighter than ||, and the length test before charAt keeps empty text from
     * being indexed.
     */
    final void updateConfirmButton(CharSequence phone, CharSequence code) {
        boolean hasInput = !TextUtils.isEmpty(phone) || !TextUtils.isEmpty(code);
        EventBus.post(new ContactUpdateEvent(hasInput));
        // Example: "13800000000" (11 characters, no '+') passes the first test; "+8613800000000"
        // (14 characters) passes the second; a 13-character number starting with '+' fails both.
        boolean phoneFilled = (phone.length() >= 11)
                && (phone.charAt(0) != '+') || (phone.length() >= 14);
        // When both checks pass and the flag is set, the flag is cleared and background f applied;
        // otherwise the flag is set and background e applied, each only when the button is not
        // already in that state.
        if ((phoneFilled) && android.support.a.a.AppHelpers.isValidVerifyCode(code)) {
            if (this.confirmHighlighted) {
                this.confirmHighlighted = false;
                this.confirmButton.setBackgroundResource(R.drawable.f);
            }

        } else if (!this.confirmHighlighted) {
            this.confirmHighlighted = true;
            this.confirmButton.setBackgroundResource(R.drawable.e);
        }
    }

    @Override
    public final void showToast(String message) {
        UIUtils.showToast(this.getActivity(), R.drawable.jv, message);
    }

    @Override
    public final void showCaptcha(String phone, String tag, int type, final CaptchaController.Callback callback) {
        // A dialog already registered under the "captcha" tag is reused by asking the controller
        // to verify again; only when none exists is a new CaptchaFragment created with a callback
        // bound to this controller, type and caller callback.
        final CaptchaController cp = this.captchaManager;
        Fragment captchaPop = cp.activity.getSupportFragmentManager().findFragmentByTag("captcha");
        if (captchaPop == null) {
            cp.captchaFragment = CaptchaFragment.newInstance(phone, type,
                    new CaptchaFragment.CaptchaCallback(cp, callback, type));
            android.support.v4.app.DialogFragment captcha = cp.captchaFragment;
            FragmentManager fm = cp.activity.getSupportFragmentManager();
            // The dialog fragment is shown (added) under the "captcha" tag that the lookup above
            // relies on.
            captcha.show(fm, "captcha");

        } else {
            cp.verifyCaptcha(phone, tag);
        }
    }

    @Override
    public final void setListeners() {
        this.phoneEdit.setOnTouchListener(editTouchListener);
        this.codeEdit.setOnTouchListener(editTouchListener);
        this.sendCodeButton.setOnClickListener(new SendAuthClickListener(this));
        this.phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        this.codeEdit.addTextChangedListener(new CodeTextWatcher(this));
        this.confirmButton.setOnClickListener(new ConfirmClickListener(this));
        if (this.moreIconsButton != null)
            this.moreIconsButton.setOnClickListener(new MoreIconsClickListener(this));
    }

    @Override
    public final void bindViews(View view) {
        this.iconContainer = ((RelativeLayout) view.findViewById(R.id.ds));
        Context activity = getActivity();
        RelativeLayout iconContainer = this.iconContainer;
        List<ImageView> thirdPartyIcons = this.thirdPartyIcons;
        // The presenter must implement ShareListener; all icons share one ShareClickListener that
        // forwards to it.
        ShareListener shareListener = (ShareListener) this.presenter;
        LinearLayout parent = new LinearLayout(activity);
        parent.setGravity(Gravity.CENTER);
        parent.setOrientation(LinearLayout.HORIZONTAL);
        int iconSize = activity.getResources().getDimensionPixelSize(R.dimen.j);
        int iconMargin = activity.getResources().getDimensionPixelOffset(R.dimen.i);
        // Resource pixel sizes are passed through AutoUtils.scaleValue before use.
        iconSize = AutoUtils.scaleValue(iconSize);
        iconMargin = AutoUtils.scaleValue(iconMargin);
        ShareClickListener clickListener = new ShareClickListener(shareListener);
        List<String> abKeys = android.support.a.a.AppHelpers.thirdPartyLogins();
        List icons = new ArrayList();
        // The first icon needs a non-empty key list containing its key, its app installed and the
        // account config enabling it. The second appears when the list is empty or contains its
        // key, so an empty list yields just the second icon.
        if ((!abKeys.isEmpty()) && (abKeys.contains("weixin")) && (ArticleFilter.isAppInstalled(activity, "com.tencent.mm")) && (ServiceManager.getService(AccountService.class).getConfig().isWeixinEnabled())) {
            ImageView icon = new AlphaImageView(activity);
            icon.setId(R.id.a6);
            icon.setImageResource(R.drawable.ef);
            icon.setOnClickListener(clickListener);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iconSize, iconSize);
            lp.leftMargin = (lp.rightMargin = iconMargin);
            parent.addView(icon, lp);
            // Each icon goes into thirdPartyIcons, which LayoutAnimationListener animates, as well
            // as into the local list.
            thirdPartyIcons.add(icon);
            icons.add(icon);
        }
        if ((abKeys.isEmpty()) || (abKeys.contains("qzone_sns"))) {
            ImageView icon = new AlphaImageView(activity);
            icon.setId(R.id.a1);
            icon.setImageResource(R.drawable.ec);
            icon.setOnClickListener(clickListener);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iconSize, iconSize);
            lp.leftMargin = (lp.rightMargin = iconMargin);
            parent.addView(icon, lp);
            thirdPartyIcons.add(icon);
            icons.add(icon);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(activity);
        scroll.addView(parent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(13);
        iconContainer.addView(scroll, lp);
        scroll.setId(R.id.v);
        // get(0) needs at least one icon to have been added above; this first icon is the one the
        // more-icons animation measures.
        this.firstIconView = thirdPartyIcons.get(0);
        TextView titleView = this.titleView;
        LoginPresenter presenter = (LoginPresenter) this.presenter;
        String configName = getArguments().getString("extra_title_type");
        // The title comes from the presenter's account config, keyed by the extra_title_type
        // argument.
        titleView.setText(presenter.accountConfig.getTitle(configName));
        // Looked up inside iconContainer; setListeners attaches the more-icons handler only when
        // this is non-null.
        this.moreIconsButton = (ImageView) this.iconContainer.findViewById(R.id.y);
        // Syncs the confirm button with any text already in the fields and posts the first
        // ContactUpdateEvent.
        updateConfirmButton(this.phoneEdit.getText(), this.codeEdit.getText());
    }

    @Override
    public final void setPhoneNumber(String phone) {
        phoneEdit.setText(phone);
        // The cursor goes to the end; a null phone would throw at length(). Only a valid number
        // enables confirm, and an invalid one leaves the enabled state as it was.
        phoneEdit.setSelection(phone.length());
        if (android.support.a.a.AppHelpers.isValidPhoneNumber((CharSequence) phone)) confirmButton.setEnabled(true);
    }

    @Override
    public final void showLoading() {
        // The progress dialog is created once and reused, so its dismiss listener is attached only
        // at creation.
        if (this.progressDialog == null) {
            this.progressDialog = NightModeHelper.createProgressDialog(this.getActivity());
            this.progressDialog.setOnDismissListener(new ViewDismissListener(this));
        }
        this.progressDialog.show();
    }

    @Override
    public final void showCodeError(String message) {
        // The error look (background i, message, shake) lasts until CodeTextWatcher undoes it on
        // the next edit.
        codeEdit.setBackgroundResource(R.drawable.i);
        codeError.setText(message);
        codeError.setVisibility(View.VISIBLE);
        AnimationUtils2.shake(codeError).start();
    }

    @Override
    public final void dismissLoading() {
        // Does nothing when no dialog was ever created or it is already hidden.
        if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
            this.progressDialog.dismiss();
        }
    }

    final void logEvent(String str) {
        ((LoginPresenter) presenter).trackEvent(str);
    }

    @Override
    public final void dismissCaptcha() {
        CaptchaController cp = this.captchaManager;
        // Each part is checked for null, so a call with no captcha open does nothing; otherwise
        // the dialog is dismissed, the pending callback flagged cancelled, and both references
        // dropped.
        if (cp.captchaFragment != null) {
            cp.captchaFragment.dismissDialog(false);
            cp.captchaFragment = null;
        }
        if (cp.captchaCallback != null) {
            cp.captchaCallback.cancelled = true;
            cp.captchaCallback = null;
        }
    }

    @Override
    public final void showPhoneError() {
        // PhoneTextWatcher undoes this on the next edit, restoring the background and the right
        // padding.
        phoneInputLayout.setBackgroundResource(R.drawable.i);
        phoneError.setVisibility(View.VISIBLE);
        AnimationUtils2.shake(phoneError).start();
    }

    @Override
    public final void handleMsg(Message message) {
        Activity activity = getActivity();
        // Messages arriving after the activity is gone or finishing are dropped.
        if ((activity == null) || (activity.isFinishing())) {
            return;
        }
        switch (message.what) {
            case 1000:
                // Message 1000 polls: until the content view is laid out it re-sends itself after
                // 50 ms; once laid out it makes both fields focusable in touch mode, focuses per
                // focusIndex and removes any queued 1000 messages, which ends the loop.
                if (android.support.a.a.AppHelpers.isLaidOut(this.contentView)) {
                    this.phoneEdit.setFocusableInTouchMode(true);
                    this.codeEdit.setFocusableInTouchMode(true);
                    if (this.focusIndex == 0) {
                        this.phoneEdit.requestFocus();
                    } else if (this.focusIndex == 1) {
                        this.codeEdit.requestFocus();
                    }
                    this.handler.removeMessages(1000);
                } else {
                    this.handler.sendEmptyMessageDelayed(1000, 50L);
                }
                break;
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Stops the icon animation so it does not keep driving views that are being torn down.
        if ((this.iconAnimator != null) && (this.iconAnimator.isRunning()))
            this.iconAnimator.cancel();
    }

    /**
     * A field initializer, so it exists from construction, before setListeners assigns it to both
     * fields.
     */
    private View.OnTouchListener editTouchListener = new ViewTouchListener(this);
}
