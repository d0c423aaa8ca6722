/*
 * Accepts only files whose name, not their full path, ends with the stored suffix; the match is
 * case-sensitive.
 */
package com.bytedance.common.plugin.framework.lib;

import java.io.File;
import java.io.FileFilter;

final class SuffixFilter implements FileFilter {
    private String suffix;

    SuffixFilter(String str) {
        this.suffix = str;
    }

    @Override
    public final boolean accept(File file) {
        return file.getName().endsWith(this.suffix);
    }
}
