package com.ss.ttvideoengine.utils;

/**
 * Stand-in for the video engine's error value: a domain, a code and an optional description.
 */
public class VideoError {
    public final String domain;
    public final int code;
    public final String description;

    public VideoError(String domain, int code) {
        this(domain, code, null);
    }

    public VideoError(String domain, int code, String description) {
        this.domain = domain;
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return "domain:" + domain + " code:" + code + (description != null ? " description:" + description : "");
    }
}
