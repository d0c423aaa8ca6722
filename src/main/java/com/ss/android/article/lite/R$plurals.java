/*
 * Plural resource identifiers, read through Resources.getQuantityString so the text follows a
 * count.
 */
package com.ss.android.article.lite;

public final class R$plurals {

    public static final int hwpush_delete_tip = 2131689472;

    public static final int hwpush_message_hint = 2131689473;
}
