package com.ss.android.account.activity.common.model;

/**
 * A failed account request: the server's error code, message and description, and for captcha
 * errors (1101-1103) the captcha image (captchaToken) the user must answer.
 */
public class AccountError {
    public int code;
    public String message;
    public String description;
    /** The captcha image, base64 encoded, sent with a captcha error. */
    public String captchaToken;
    public int captchaId;

    public AccountError(int code) {
        this.code = code;
    }

    public boolean isCaptchaError() {
        // Any error carrying a non-empty image is a captcha error, whatever its code.
        return captchaToken != null && captchaToken.length() > 0;
    }
}
