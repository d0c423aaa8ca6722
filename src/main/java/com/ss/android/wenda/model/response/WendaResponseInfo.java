/*
 * Plain holder for a detail string plus an error code and tips.
 */
package com.ss.android.wenda.model.response;

public final class WendaResponseInfo {
    public String detail;
    public int errorCode;
    public String errorTips;
}
