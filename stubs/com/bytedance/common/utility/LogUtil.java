// Stands in for the maker's logging utility (com.bytedance.common.utility.LogUtil), the name most
// of the code logs through: the same members as Logger.
package com.bytedance.common.utility;

public class LogUtil extends Logger {
}
