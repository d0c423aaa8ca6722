/*
 * String resource identifiers as inlined int constants. The hwpush_ strings fill 2131427623
 * through 2131427642 in name order, while app_name, cloudpush_app_name and the relative-time
 * strings sit at separate values.
 */
package com.ss.android.article.lite;

public final class R$string {
    
    /**
     * ArticleApplication.getAppName does not read this entry; it uses fk from the imported R
     * class.
     */
    public static final int app_name = 2131427328;
    
    public static final int cloudpush_app_name = 2131427453;
    
    public static final int hours_ago = 2131427616;
    
    public static final int hwpush_cancel = 2131427623;
    
    public static final int hwpush_collect = 2131427624;
    
    public static final int hwpush_collect_tip = 2131427625;
    
    public static final int hwpush_collect_tip_known = 2131427626;
    
    public static final int hwpush_delete = 2131427627;
    
    public static final int hwpush_deltitle = 2131427628;
    
    public static final int hwpush_dialog_limit_message = 2131427629;
    
    public static final int hwpush_dialog_limit_ok = 2131427630;
    
    public static final int hwpush_dialog_limit_title = 2131427631;
    
    public static final int hwpush_forward = 2131427632;
    
    public static final int hwpush_goback = 2131427633;
    
    public static final int hwpush_loading_title = 2131427634;
    
    public static final int hwpush_msg_collect = 2131427635;
    
    public static final int hwpush_msg_favorites = 2131427636;
    
    public static final int hwpush_no_collection = 2131427637;
    
    public static final int hwpush_refresh = 2131427638;
    
    public static final int hwpush_request_provider_permission = 2131427639;
    
    public static final int hwpush_richmedia = 2131427640;
    
    public static final int hwpush_selectall = 2131427641;
    
    public static final int hwpush_unselectall = 2131427642;
    
    /**
     * just_now, minutes_ago and hours_ago appear together by name, but their values are not
     * adjacent.
     */
    public static final int just_now = 2131427657;
    
    public static final int minutes_ago = 2131427716;
}
