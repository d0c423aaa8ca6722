// Stands in for the maker's display helper (com.bytedance.common.utility.DisplayUtils): the size
// conversions of UIUtils.
package com.bytedance.common.utility;

public class DisplayUtils extends UIUtils {
}
