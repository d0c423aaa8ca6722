/*
 * Maps view and menu item names to integer ids of the kind Android uses with findViewById and menu
 * item checks. The ids are not in name order. They fall into separate numeric blocks: hwpush_
 * views, hwpush_menu_ items, push_big_ notification views and a few generic names.
 */
package com.bytedance.common.plugin.face;

/**
 * Each id is distinct within this class. That matters because when two views share an id,
 * findViewById returns whichever matching view it reaches first.
 */
public final class R$id {
   public static final int big_pic = 2131559046;
   public static final int hwpush_bt_delete = 2131559036;
   public static final int hwpush_collect_tip_img = 2131559024;
   public static final int hwpush_collection_list = 2131559031;
   public static final int hwpush_delCheck = 2131559026;
   public static final int hwpush_favicon = 2131559025;
   /**
    * The six hwpush_menu_ ids form the block 2131559688 to 2131559693, ordered delete, selectall,
    * back, forward, refresh, collect rather than by name.
    */
   public static final int hwpush_menu_back = 2131559690;
   public static final int hwpush_menu_collect = 2131559693;
   public static final int hwpush_menu_delete = 2131559688;
   public static final int hwpush_menu_forward = 2131559691;
   public static final int hwpush_menu_refresh = 2131559692;
   public static final int hwpush_menu_selectall = 2131559689;
   public static final int hwpush_msg_show_view = 2131559048;
   public static final int hwpush_no_collection_icon = 2131559033;
   public static final int hwpush_no_collection_text = 2131559034;
   public static final int hwpush_no_collection_view = 2131559032;
   public static final int hwpush_progressbar = 2131559047;
   public static final int hwpush_selfshowmsg_content = 2131559029;
   public static final int hwpush_selfshowmsg_layout = 2131559027;
   public static final int hwpush_selfshowmsg_title = 2131559028;
   public static final int hwpush_title_bar_bottom_line = 2131559039;
   public static final int hwpush_titlebar = 2131559035;
   public static final int hwpush_txt_delitem = 2131559037;
   public static final int hwpush_txt_delnum = 2131559038;
   /**
    * icon, text, title and right_btn hold the four lowest ids, 2131558597 to 2131558804, apart
    * from the blocks used by the rest of the class.
    */
   public static final int icon = 2131558764;
   public static final int line1 = 2131559042;
   public static final int line3 = 2131559043;
   public static final int linear_buttons = 2131559045;
   public static final int linear_icons = 2131559044;
   public static final int listview_layout = 2131559030;
   /**
    * The push_big_ and push_pure_ ids fill the 13 values 2131559418 to 2131559430 without gaps.
    */
   public static final int push_big_bigtext_defaultView = 2131559427;
   public static final int push_big_bigview_defaultView = 2131559428;
   public static final int push_big_defaultView = 2131559419;
   public static final int push_big_notification = 2131559422;
   public static final int push_big_notification_content = 2131559425;
   public static final int push_big_notification_date = 2131559423;
   public static final int push_big_notification_icon = 2131559420;
   public static final int push_big_notification_icon2 = 2131559421;
   public static final int push_big_notification_title = 2131559424;
   public static final int push_big_pic_default_Content = 2131559418;
   public static final int push_big_text_notification_area = 2131559426;
   public static final int push_pure_bigview_banner = 2131559430;
   public static final int push_pure_bigview_expanded = 2131559429;
   public static final int right_btn = 2131558678;
   public static final int small_btn = 2131559023;
   public static final int smallicon = 2131559040;
   public static final int status_bar_latest_event_content = 2131559041;
   public static final int text = 2131558804;
   public static final int title = 2131558597;
}
