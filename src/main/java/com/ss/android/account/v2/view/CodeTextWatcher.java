/*
 * Reacts to each change in the verification-code field: on the first edit after showCodeError it
 * hides the error and restores the normal background, then recomputes the confirm button from the
 * current phone text and the new code.
 */
package com.ss.android.account.v2.view;

import android.text.Editable;
import android.view.View;

import com.ss.android.essay.criticism.R;

final class CodeTextWatcher implements android.text.TextWatcher {
  private MobileLoginFragment mobileLoginFragment;

  CodeTextWatcher(MobileLoginFragment mobileLoginFragment) {
    this.mobileLoginFragment = mobileLoginFragment;
  }

  public final void afterTextChanged(Editable s) {}

  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    if (mobileLoginFragment.codeError.getVisibility() == View.VISIBLE) {
      mobileLoginFragment.codeError.setVisibility(View.GONE);
      mobileLoginFragment.codeEdit.setBackgroundResource(R.drawable.h);
    }
    // The new code text arrives as s, so s is passed rather than reading codeEdit again.
    mobileLoginFragment.updateConfirmButton(mobileLoginFragment.phoneEdit.getText(), s);
  }
}
