/*
 * Accepts file names that begin with the native crash prefix and rejects null names. The directory
 * is not checked.
 */
package com.ss.android.crash.log;

import java.io.File;
import java.io.FilenameFilter;

final class NativeCrashFilter implements FilenameFilter {

    @Override
    public final boolean accept(File dir, String filename) {
        return filename != null && filename.startsWith("ss_native_crash-");
    }

}
