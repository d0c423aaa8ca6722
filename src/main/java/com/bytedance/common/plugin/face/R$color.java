/*
 * Maps each color resource name to an integer id for lookups through the Android resource system.
 */
package com.bytedance.common.plugin.face;

public final class R$color {
   /**
    * These are compile-time constants, so callers embed the value itself; changing one here only
    * takes effect in recompiled callers.
    */
   public static final int hwpush_60_black_color = 2131231068;
   public static final int hwpush_bgcolor = 2131231069;
   public static final int hwpush_bgcolor_gray = 2131231070;
   public static final int hwpush_black = 2131231071;
   public static final int hwpush_black_color = 2131231072;
   public static final int hwpush_bt_txt_nor = 2131231073;
   public static final int hwpush_ffffff = 2131231074;
   public static final int hwpush_select_color = 2131231075;
   public static final int hwpush_text_color_history_url = 2131231076;
   public static final int hwpush_text_color_snapshot_title = 2131231077;
   public static final int hwpush_tip_color = 2131231078;
   public static final int hwpush_white = 2131231079;
}
