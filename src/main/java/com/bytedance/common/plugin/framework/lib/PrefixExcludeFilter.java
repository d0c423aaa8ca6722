/*
 * A file filter that accepts each file whose name, not its full path, does not begin with the
 * stored prefix.
 */
package com.bytedance.common.plugin.framework.lib;

import java.io.File;
import java.io.FileFilter;

public final class PrefixExcludeFilter implements FileFilter {

    // 排除的前缀
    private String prefix;

    /**
     *
     * @param prefix 排除的前缀
     */
    public PrefixExcludeFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public final boolean accept(File file) {
        return !file.getName().startsWith(this.prefix);
    }
}
