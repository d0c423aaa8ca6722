// Stands in for the maker's file helper (com.bytedance.common.utility.io.FileUtils): tells the
// image type of a file from its first bytes.
package com.bytedance.common.utility.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Reads up to the first 12 bytes of the file and checks them against GIF, JPEG, PNG, BMP and WebP
 * signatures in that order; a file that is missing, null, unreadable or too short gives UNKNOWN.
 */
public class FileUtils {

    public enum ImageType {UNKNOWN, JPG, PNG, GIF, BMP, WEBP}

    public static ImageType getImageType(String path) {
        if (path == null) {
            return ImageType.UNKNOWN;
        }
        return getImageType(new File(path));
    }

    public static ImageType getImageType(File file) {
        byte[] h = new byte[12];
        int n = 0;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            n = in.read(h);
        } catch (Exception e) {
            return ImageType.UNKNOWN;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        if (n >= 6 && h[0] == 'G' && h[1] == 'I' && h[2] == 'F' && h[3] == '8') {
            return ImageType.GIF;
        }
        if (n >= 3 && (h[0] & 0xff) == 0xff && (h[1] & 0xff) == 0xd8 && (h[2] & 0xff) == 0xff) {
            return ImageType.JPG;
        }
        if (n >= 8 && (h[0] & 0xff) == 0x89 && h[1] == 'P' && h[2] == 'N' && h[3] == 'G') {
            return ImageType.PNG;
        }
        if (n >= 2 && h[0] == 'B' && h[1] == 'M') {
            return ImageType.BMP;
        }
        if (n >= 12 && h[0] == 'R' && h[1] == 'I' && h[2] == 'F' && h[3] == 'F'
                && h[8] == 'W' && h[9] == 'E' && h[10] == 'B' && h[11] == 'P') {
            return ImageType.WEBP;
        }
        return ImageType.UNKNOWN;
    }

    public static boolean isGif(File file) {
        return file != null && getImageType(file) == ImageType.GIF;
    }
}
