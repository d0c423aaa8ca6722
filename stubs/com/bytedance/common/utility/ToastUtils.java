// Stands in for the maker's toast helper (com.bytedance.common.utility.ToastUtils): the toast
// helpers of UIUtils.
package com.bytedance.common.utility;

public class ToastUtils extends UIUtils {
}
