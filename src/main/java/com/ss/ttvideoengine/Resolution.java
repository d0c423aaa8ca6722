/*
 * Lists three picture quality levels; toString gives each label, for example SuperHigh prints
 * "720p".
 */
package com.ss.ttvideoengine;

/**
 * 画质设置
 *
 */
public enum Resolution {
    Standard("360p"), High("480p"), SuperHigh("720p");

    private final String resolution;

    Resolution(String str) {
        this.resolution = str;
    }

    @Override
    public final String toString() {
        return this.resolution;
    }

    /**
     * Yields 0, 1 and 2 in declaration order, the same as ordinal().
     */
    public final int getIndex() {
        switch (this) {
            case Standard:
                return 0;
            case High:
                return 1;
            case SuperHigh:
                return 2;
            default:
                return 0;
        }
    }
}
