/*
 * Maps drawable resource names to the integer ids that Android resource calls take, covering
 * toolbar, tab, list and notification images. A lookup by one of these ids only returns the
 * intended image while the value agrees with the resource table the app ships with.
 */
package com.bytedance.common.plugin.face;

/**
 * Every member is a static final int constant, so its value is copied into any class that reads it
 * rather than read from here at run time.
 */
public final class R$drawable {
   /**
    * From here through hwpush_progress the 42 ids rise by one per name in alphabetical order, from
    * 2130837766 to 2130837807.
    */
   public static final int hwpush_ab_bottom_emui = 2130837766;
   public static final int hwpush_background_emui = 2130837767;
   public static final int hwpush_ic_cancel = 2130837768;
   public static final int hwpush_ic_cancel_light = 2130837769;
   public static final int hwpush_ic_tab_cancel_blue_normal = 2130837770;
   public static final int hwpush_ic_tab_cancel_blue_pressed = 2130837771;
   public static final int hwpush_ic_tab_cancel_white_normal = 2130837772;
   public static final int hwpush_ic_tab_cancel_white_pressed = 2130837773;
   /**
    * Toolbar icons come in disabled, normal and pressed variants under separate ids, so each
    * button state has its own constant rather than one id covering all states.
    */
   public static final int hwpush_ic_toolbar_advance = 2130837774;
   public static final int hwpush_ic_toolbar_all_blue_disabled = 2130837775;
   public static final int hwpush_ic_toolbar_all_blue_normal = 2130837776;
   public static final int hwpush_ic_toolbar_all_blue_pressed = 2130837777;
   public static final int hwpush_ic_toolbar_back = 2130837778;
   public static final int hwpush_ic_toolbar_back_disabled = 2130837779;
   public static final int hwpush_ic_toolbar_back_normal = 2130837780;
   public static final int hwpush_ic_toolbar_back_normal_pressed = 2130837781;
   public static final int hwpush_ic_toolbar_collect = 2130837782;
   public static final int hwpush_ic_toolbar_collect_disabled = 2130837783;
   public static final int hwpush_ic_toolbar_collect_normal = 2130837784;
   public static final int hwpush_ic_toolbar_collect_normal_pressed = 2130837785;
   public static final int hwpush_ic_toolbar_delete = 2130837786;
   public static final int hwpush_ic_toolbar_delete_blue_disabled = 2130837787;
   public static final int hwpush_ic_toolbar_delete_blue_normal = 2130837788;
   public static final int hwpush_ic_toolbar_delete_blue_pressed = 2130837789;
   public static final int hwpush_ic_toolbar_forward_disabled = 2130837790;
   public static final int hwpush_ic_toolbar_forward_normal = 2130837791;
   public static final int hwpush_ic_toolbar_forward_normal_pressed = 2130837792;
   public static final int hwpush_ic_toolbar_multiple = 2130837793;
   public static final int hwpush_ic_toolbar_multiple1 = 2130837794;
   public static final int hwpush_ic_toolbar_refresh = 2130837795;
   public static final int hwpush_ic_toolbar_refresh_blue_disabled = 2130837796;
   public static final int hwpush_ic_toolbar_refresh_blue_normal = 2130837797;
   public static final int hwpush_ic_toolbar_refresh_blue_pressed = 2130837798;
   public static final int hwpush_ic_toolbar_remove_blue_disabled = 2130837799;
   public static final int hwpush_ic_toolbar_remove_blue_pressed = 2130837800;
   public static final int hwpush_ic_toolbar_removel_blue_normal = 2130837801;
   public static final int hwpush_list_activated_emui = 2130837802;
   public static final int hwpush_main_icon = 2130837803;
   public static final int hwpush_no_collection = 2130837804;
   public static final int hwpush_pic_ab_number = 2130837805;
   public static final int hwpush_pic_ab_number_light = 2130837806;
   public static final int hwpush_progress = 2130837807;
   /**
    * status_icon and status_icon_l sit outside the hwpush_ run, at 2130838062 and 2130838063,
    * after a gap in the numbering.
    */
   public static final int status_icon = 2130838062;
   public static final int status_icon_l = 2130838063;
}
