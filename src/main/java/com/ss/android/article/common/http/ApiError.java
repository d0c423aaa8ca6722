package com.ss.android.article.common.http;

/**
 * An error the API server answered with: its error code and the tip to show the user.
 */
public class ApiError extends RuntimeException {
    public final int mErrorCode;
    public final String mErrorTips;

    public ApiError(int errorCode, String errorTips) {
        // For example, code 7 with tips "busy" gives "api error 7: busy". With null tips the
        // message is just "api error 7".
        super("api error " + errorCode + (errorTips != null ? ": " + errorTips : ""));
        this.mErrorCode = errorCode;
        this.mErrorTips = errorTips;
    }
}
