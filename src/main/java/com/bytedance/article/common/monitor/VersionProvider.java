/*
 * Supplies the version values that HeaderInfo.fillHeader writes into the header.
 */
package com.bytedance.article.common.monitor;

public interface VersionProvider {
    String getVersionName();

    int getVersionCode();

    int getUpdateVersionCode();

    int getManifestVersionCode();
}
