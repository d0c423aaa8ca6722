package com.ss.android.topic.request;

import com.bytedance.retrofit2.b_2;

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
    public final b_2 createCall(String url, Map headers) {
        // never returns
        while (true) {}
    }

    @Override
    public final Object convert(Object entity) {
        // never returns
        while (true) {}
    }

    public final Object clone() throws CloneNotSupportedException {
        return super.d();
    }
}
