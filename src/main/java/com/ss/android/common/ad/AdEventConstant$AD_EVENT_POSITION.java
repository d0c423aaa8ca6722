/*
 * Source-only annotation with no members, so it leaves no trace in compiled classes.
 */
package com.ss.android.common.ad;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.SOURCE)
public @interface AdEventConstant$AD_EVENT_POSITION {
}
