/*
 * Layout resource identifiers as inlined int constants. The hwpush_ layouts fill 2130903151
 * through 2130903161 in name order, and the three push_ layouts take 2130903256 to 2130903258.
 */
package com.ss.android.article.lite;

public final class R$layout {
    
    public static final int hwpush_buttons_layout = 2130903151;
    
    public static final int hwpush_collect_tip_image = 2130903152;
    
    public static final int hwpush_collection_item = 2130903153;
    
    public static final int hwpush_collection_listview = 2130903154;
    
    public static final int hwpush_custom_titlebar = 2130903155;
    
    public static final int hwpush_icons_layout = 2130903156;
    
    public static final int hwpush_layout2 = 2130903157;
    
    public static final int hwpush_layout4 = 2130903158;
    
    public static final int hwpush_layout7 = 2130903159;
    
    public static final int hwpush_layout8 = 2130903160;
    
    public static final int hwpush_msg_show = 2130903161;
    
    public static final int push_expandable_big_image_notification = 2130903256;
    
    public static final int push_expandable_big_text_notification = 2130903257;
    
    public static final int push_pure_pic_notification = 2130903258;
}
