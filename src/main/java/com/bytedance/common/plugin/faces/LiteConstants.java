/*
 * Holds one static log level, Log.INFO until setLogLevel replaces it, shared by all callers.
 */
package com.bytedance.common.plugin.faces;

import android.util.Log;

public class LiteConstants {
    static int mLevel = Log.INFO;
    public static int getLogLevel(){
        return mLevel;
    }
    public static void setLogLevel(int level){
       mLevel = level;
    }
}
