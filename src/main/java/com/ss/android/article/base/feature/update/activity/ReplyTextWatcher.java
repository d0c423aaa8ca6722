/*
 * Calls the WriteCommentDialog's updateCounter after each change to the watched text; the
 * before-change and during-change callbacks do nothing.
 */
package com.ss.android.article.base.feature.update.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class ReplyTextWatcher implements TextWatcher{
    private WriteCommentDialog owner;

    ReplyTextWatcher(WriteCommentDialog owner){
        this.owner = owner;
    }

    public final void afterTextChanged(Editable editable){
        this.owner.updateCounter();
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k){
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k){
    }
}
