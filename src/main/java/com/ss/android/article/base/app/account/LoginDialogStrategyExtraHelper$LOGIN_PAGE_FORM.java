/*
 * Declares an empty annotation kept only in source, with no members.
 */
package com.ss.android.article.base.app.account;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LoginDialogStrategyExtraHelper$LOGIN_PAGE_FORM
{
}
