/*
 * Menu resource identifiers for the two hwpush_ menus, as inlined int constants.
 */
package com.ss.android.article.lite;

public final class R$menu {
    
    public static final int hwpush_collection_menu = 2131755010;
    
    public static final int hwpush_msg_show_menu = 2131755011;
}
