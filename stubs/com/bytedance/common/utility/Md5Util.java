// Stands in for the maker's MD5 helper (com.bytedance.common.utility.Md5Util): hex MD5 of strings
// and files through java.security.MessageDigest.
package com.bytedance.common.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String getStringMd5(String s) {
        if (s == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(s.getBytes("UTF-8"));
            return bytesToHex(digest, digest.length);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getFileMd5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            byte[] digest = md.digest();
            return bytesToHex(digest, digest.length);
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** Lower-case hex of the first length bytes. */
    public static String bytesToHex(byte[] bytes, int length) {
        if (bytes == null) {
            return null;
        }
        int n = Math.min(Math.max(length, 0), bytes.length);
        char[] out = new char[n * 2];
        for (int i = 0; i < n; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }
}
