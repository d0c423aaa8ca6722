/*
 * Forwards file copies to a settable FileCopier delegate and unzips archives itself, behind one
 * lazily created FileProxy.
 */
package com.bytedance.article.depend.manager;

import com.bytedance.article.bridge.FileCopier;
import com.bytedance.article.depend.base.Singleton;

import java.io.File;

public final class FileProxy implements FileCopier {
    private static Singleton<FileProxy> instance = new FileProxyFactory();

    public FileCopier delegate;

    public static FileProxy getInstance() {
        return instance.get();
    }

    @Override
    public final void copyFile(File file, File file2) throws Exception {
        // Without a delegate, the copy is skipped and no error is raised.
        if (this.delegate != null) {
            this.delegate.copyFile(file, file2);
        }
    }

    /** Unpacks the zip file into dir (entries that would land outside dir are skipped). */
    public final void unzip(File zip, File dir) throws Exception {
        java.util.zip.ZipFile zipFile = new java.util.zip.ZipFile(zip);
        try {
            // The trailing separator keeps a sibling such as "dir2" from passing the prefix check
            // for "dir". Entries like "../x" resolve outside root and are skipped.
            String root = dir.getCanonicalPath() + File.separator;
            java.util.Enumeration<? extends java.util.zip.ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                java.util.zip.ZipEntry entry = entries.nextElement();
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created for each file, since an archive may list no directory
                // entries.
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                java.io.InputStream in = zipFile.getInputStream(entry);
                java.io.OutputStream os = new java.io.FileOutputStream(out);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    // Copies in 8 KB chunks until read returns -1.
                    while ((n = in.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                } finally {
                    os.close();
                    in.close();
                }
            }
        } finally {
            zipFile.close();
        }
    }
}
