/*
 * Ids for quantity strings, whose text Android picks by a count.
 */
package com.bytedance.common.plugin.face;

public final class R$plurals {
   public static final int hwpush_delete_tip = 2131689472;
   public static final int hwpush_message_hint = 2131689473;
}
