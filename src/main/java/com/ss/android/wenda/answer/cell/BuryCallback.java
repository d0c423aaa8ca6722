package com.ss.android.wenda.answer.cell;

import com.bytedance.retrofit2.z;
import com.ss.android.article.common.model.ActionResponse;

/**
 * The server's reply and any failure are ignored, so the local bury state is never rolled back.
 */
final class BuryCallback implements com.bytedance.retrofit2.d<ActionResponse> {
    @Override
    public void a(z<ActionResponse> response) {
    }

    @Override
    public void a(Throwable t) {
    }
}
