/*
 * Reports device CPU and memory facts from sysfs files and ActivityManager. The core count tries
 * several sources in order and falls back to 1. Both the core count and the highest core frequency
 * are kept in static fields after a positive result, and getMaxFrequency uses getCoreCount to know
 * how many per-core files to read. Read and parse failures are caught and turned into -1 rather
 * than thrown.
 */
package com.ss.android.device;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Pair;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CpuInfo {
    private static final Pattern CPU_DIR_PATTERN = Pattern.compile("^0-([\\d]+)$");
    private static int cachedCoreCount = -1;
    private static int cachedMaxFrequency = -1;

    public static int getCoreCount() {
        int coreCount = 1;
        // Only positive values count as cached, and every path below ends with at least 1, so the
        // lookup runs once.
        if (cachedCoreCount > 0) {
            coreCount = cachedCoreCount;
        } else {
            // Sources in order are the possible range, the present range, a count of cpuN
            // directories, and then the runtime's processor count. The first non-negative result
            // wins.
            int coreCount2 = parseCpuRangeFile("/sys/devices/system/cpu/possible");
            if (coreCount2 >= 0) {
                coreCount = coreCount2;
            } else {
                coreCount2 = parseCpuRangeFile("/sys/devices/system/cpu/present");
                if (coreCount2 >= 0) {
                    coreCount = coreCount2;
                } else {
                    coreCount2 = countCpuDirs("/sys/devices/system/cpu/");
                    if (coreCount2 >= 0) {
                        coreCount = coreCount2;
                    } else {
                        coreCount2 = Runtime.getRuntime().availableProcessors();
                        if (coreCount2 >= 1) {
                            coreCount = coreCount2;
                        }
                    }
                }
            }
            cachedCoreCount = coreCount;
        }
        return coreCount;
    }

    /**
     * Reads only the first line of the file. A missing, unreadable or empty file gives -1.
     */
    private static int parseCpuRangeFile(final String path) {
        BufferedReader reader = null;
        int range;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(path)));
            final String line = reader.readLine();
            if (line != null) {
                range = parseCpuRange(line);
            } else {
                range = -1;
            }
        } catch (Throwable t) {
            return -1;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                }
            }
        }
        return range;
    }

    /**
     * Returns the available memory in bytes and the system's low-memory flag as one pair.
     */
    public static Pair<Long, Boolean> getMemoryInfo(final Context context) {
        final ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        final ActivityManager.MemoryInfo memoryInfo
                = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return Pair.create(memoryInfo.availMem, memoryInfo.lowMemory);
    }

    public static int getMaxFrequency() {
        if (cachedMaxFrequency > 0) {
            return cachedMaxFrequency;
        } else {
            final int coreCount = getCoreCount();
            // Starts at -1 so that any value parsed from a file wins. If no file can be read or
            // parsed, -1 is returned.
            int maxFrequency = -1;
            for (int core = 0; core < coreCount; core++) {
                BufferedReader reader = null;
                final String path = "/sys/devices/system/cpu/cpu" + core + "/cpufreq/cpuinfo_max_freq";
                try {
                    reader = new BufferedReader(new InputStreamReader(
                            new FileInputStream(path)));
                    final String line = reader.readLine();
                    if (line != null) {
                        int frequency;
                        try {
                            frequency = Integer.parseInt(line);
                        } catch (final NumberFormatException e) {
                            frequency = -1;
                        }
                        // An unparseable line gives -1, which never raises the maximum. A missing
                        // file is skipped by the outer catch.
                        maxFrequency = Math.max(maxFrequency, frequency);
                    }
                } catch (Throwable t) {
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException ex) {
                        }
                    }
                }
            }
            // A result of -1 fails the positive check above, so a later call reads the files
            // again.
            cachedMaxFrequency = maxFrequency;
            return maxFrequency;
        }
    }

    // Turns a range such as "0-7" into a core count.
    private static int parseCpuRange(final String rangeString) {
        final Matcher matcher = CPU_DIR_PATTERN.matcher(rangeString);
        // The whole line must match, so "0-7" gives 8. A line such as "0" or "0-3,5" gives -1, and
        // the caller tries its next source.
        if (matcher.matches()) {
            final String match = matcher.group(1);
            try {
                return Integer.parseInt(match) + 1;
            } catch (final NumberFormatException e) {
            }
        }
        return -1;
    }

    private static int countCpuDirs(final String path) {
        try {
            final File cpuDir = new File(path);
            final File[] cpuFiles = cpuDir.listFiles(new CpuDirFilter());
            // An empty or unlistable directory gives -1 rather than 0.
            if ((cpuFiles != null) && (cpuFiles.length > 0)) {
                return cpuFiles.length;
            }
        } catch (final Throwable t) {
        }

        return -1;
    }
}
