/*
 * Compression kinds, each carrying a fixed integer in nativeInt.
 */
package com.bytedance.article.common.launchcrash;

public enum launchNetUtils$CompressType {
    NONE(0),
    GZIP(1),
    DEFLATER(2);
    
    final int nativeInt;

    private launchNetUtils$CompressType(int i) {
        this.nativeInt = i;
    }
}
