package com.ss.android.topic.request;

import com.bytedance.retrofit2.Call;

import java.util.Map;

/**
 * Built with null headers and a null callback. Its createCall and convert loop forever, so
 * constructing one blocks at createCall.
 */
final class ClonedCall extends ConvertingCall {
    ClonedCall(String url) {
        super(url, null, null);
    }

    @Override
    public final Call createCall(String url, Map headers) {
        // never returns
        while (true) {}
    }

    @Override
    public final Object convert(Object entity) {
        // never returns
        while (true) {}
    }
}
