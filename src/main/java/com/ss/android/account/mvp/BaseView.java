/*
 * Marker interface with no methods that bounds the view type a presenter works with.
 */
package com.ss.android.account.mvp;

public interface BaseView {
}
