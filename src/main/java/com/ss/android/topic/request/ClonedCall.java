package com.ss.android.topic.request;

import com.bytedance.retrofit2.Call;

import java.util.Map;

/**
 * The copy made by ConvertingCall.clone: the same request again (a clone of the underlying call),
 * converted by the original call's convert.
 */
final class ClonedCall<ENTITY, MODEL> extends ConvertingCall<ENTITY, MODEL> {
    private final ConvertingCall<ENTITY, MODEL> original;

    ClonedCall(ConvertingCall<ENTITY, MODEL> original, Call<ENTITY> call, String url) {
        super(call, url, null);
        this.original = original;
    }

    /** A new call for url made the way the original makes its calls. */
    @Override
    public final Call<ENTITY> createCall(String url, Map<String, String> headers) {
        return original.createCall(url, headers);
    }

    @Override
    public final MODEL convert(ENTITY entity) {
        return original.convert(entity);
    }
}
