/*
 * Holds integer ids for the two menu resources declared below.
 */
package com.bytedance.common.plugin.face;

public final class R$menu {
   public static final int hwpush_collection_menu = 2131755010;
   public static final int hwpush_msg_show_menu = 2131755011;
}
