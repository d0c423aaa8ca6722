/*
 * Accepts file names that are "cpu" followed only by digits, such as cpu0 or cpu12, but not
 * cpufreq or cpuidle.
 */
package com.ss.android.device;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

final class CpuDirFilter implements FilenameFilter {
    private final Pattern CPU_NAME_PATTERN = Pattern.compile("^cpu[\\d]+$");

    @Override
    public final boolean accept(final File file, final String name) {
        return CPU_NAME_PATTERN.matcher(name).matches();
    }
}
