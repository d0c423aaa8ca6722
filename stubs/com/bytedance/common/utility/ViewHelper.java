// Stands in for the maker's view helper (com.bytedance.common.utility.ViewHelper): the view
// helpers of UIUtils.
package com.bytedance.common.utility;

public class ViewHelper extends UIUtils {
}
