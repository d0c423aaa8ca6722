// Stands in for the maker's debug switch (com.bytedance.common.utility.DebugUtils): debug mode is
// on when debug logging is on.
package com.bytedance.common.utility;

public class DebugUtils {

    public static boolean isDebugMode() {
        return Logger.debug();
    }
}
