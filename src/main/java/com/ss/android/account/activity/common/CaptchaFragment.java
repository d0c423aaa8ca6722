/*
 * Shows a base64-encoded captcha image above an error line and a text field, all in a dialog built
 * in code. newInstance stores the captcha and scenario both in the argument bundle and in fields,
 * and onCreateDialog reads them back from the bundle. The callback is held only in a field, not in
 * the bundle. The OK button passes the typed text to the callback without closing the dialog. The
 * dialog stays open until verify gets an empty token or dismissDialog is called.
 */
package com.ss.android.account.activity.common;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.account.customview.dialog.CaptchaController;

/**
 * Asks for the text of a captcha image. The answer goes to the callback; when the server rejects
 * it, verify shows the new image with the error.
 */
public class CaptchaFragment extends DialogFragment {
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreateDialog, which reads them.
     */
    private static final String ARG_CAPTCHA = "captcha";
    private static final String ARG_SCENARIO = "scenario";

    /**
     * Updated by verify on every server reply, even when that reply dismisses the dialog.
     */
    public int scenario;
    private String captcha;
    private CaptchaCallback callback;
    private ImageView imageView;
    private TextView errorView;
    private EditText inputView;

    /** Hands the user's answer on, unless the login flow gave up on it. */
    public static final class CaptchaCallback {
        private final CaptchaController controller;
        private final CaptchaController.Callback callback;
        private final int type;
        /**
         * Set by the holder to drop answers; onAnswer checks it before each delivery, so an answer
         * typed after cancellation goes nowhere.
         */
        public boolean cancelled;

        public CaptchaCallback(CaptchaController controller, CaptchaController.Callback callback, int type) {
            this.controller = controller;
            this.callback = callback;
            this.type = type;
        }

        /**
         * Called from the OK button's click listener with the field's current text, which may be
         * empty.
         */
        void onAnswer(String answer) {
            if (!cancelled && callback != null) {
                callback.onResult(answer);
            }
        }
    }

    public static CaptchaFragment newInstance(String captcha, int scenario, CaptchaCallback callback) {
        CaptchaFragment fragment = new CaptchaFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CAPTCHA, captcha);
        args.putInt(ARG_SCENARIO, scenario);
        fragment.setArguments(args);
        // The callback is stored only on the instance; it cannot be put in the argument bundle.
        fragment.callback = callback;
        fragment.captcha = captcha;
        fragment.scenario = scenario;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The bundle is read again here, so captcha and scenario come from the arguments even when
        // the fields were never set on this instance.
        Bundle args = getArguments();
        if (args != null) {
            captcha = args.getString(ARG_CAPTCHA);
            scenario = args.getInt(ARG_SCENARIO);
        }
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        imageView = new ImageView(getActivity());
        errorView = new TextView(getActivity());
        inputView = new EditText(getActivity());
        layout.addView(imageView);
        layout.addView(errorView);
        layout.addView(inputView);
        // Must run after the three views exist, because showCaptcha skips any view that is still
        // null.
        showCaptcha(captcha, null);
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(getActivity())
                .setView(layout)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // The dialog's buttons only exist once it is shown, so the click listener is installed
        // from the show listener.
        dialog.setOnShowListener(d -> dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(v -> {
                    if (callback != null) {
                        callback.onAnswer(inputView.getText().toString());
                    }
                }));
        return dialog;
    }

    private void showCaptcha(String image, String error) {
        // With no view yet, or an empty image, the picture is left as it is. The error and input
        // lines are still reset below.
        if (imageView != null && !TextUtils.isEmpty(image)) {
            try {
                byte[] bytes = Base64.decode(image, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                imageView.setImageBitmap(bitmap);
            } catch (Exception ignored) {
            }
        }
        if (errorView != null) {
            // A null error shows an empty line. The input is cleared each time, so the user types
            // the new captcha from scratch.
            errorView.setText(error != null ? error : "");
        }
        if (inputView != null) {
            inputView.setText("");
        }
    }

    /** The server answered: a new image to solve (with the error text), or none when it passed. */
    public void verify(String captchaToken, String error, int scenario) {
        this.scenario = scenario;
        // An empty token means the last answer passed, so the dialog closes instead of showing a
        // new image.
        if (TextUtils.isEmpty(captchaToken)) {
            dismissDialog(false);
            return;
        }
        captcha = captchaToken;
        showCaptcha(captchaToken, error);
    }

    public void dismissDialog(boolean stateLoss) {
        // With stateLoss the dismissal goes ahead even after the activity has saved its state.
        // Otherwise dismiss runs only while the fragment is attached, and nothing happens when it
        // is not.
        if (stateLoss) {
            dismissAllowingStateLoss();
        } else if (isAdded()) {
            dismiss();
        }
    }
}
