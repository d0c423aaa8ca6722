// Stands in for the maker's error log helper (com.bytedance.common.utility.ErrorLogger): the
// members of Logger.
package com.bytedance.common.utility;

public class ErrorLogger extends Logger {
}
