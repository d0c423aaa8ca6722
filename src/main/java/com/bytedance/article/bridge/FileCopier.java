/*
 * Copies one file to another; implementations may report any failure as a thrown Exception.
 */
package com.bytedance.article.bridge;

import java.io.File;

public interface FileCopier {
    void copyFile(File src, File dst) throws Exception;
}
