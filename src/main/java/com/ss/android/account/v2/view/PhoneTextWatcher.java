/*
 * On each phone-field change, clears a shown phone error and then recomputes the confirm button
 * from the new phone text and the current code.
 */
package com.ss.android.account.v2.view;

import android.text.Editable;
import android.view.View;

import com.ss.android.essay.criticism.R;

import im.quar.autolayout.utils.AutoUtils;

final class PhoneTextWatcher implements android.text.TextWatcher {
  private MobileLoginFragment fragment;

  PhoneTextWatcher(MobileLoginFragment mobileLoginFragment) {
    fragment = mobileLoginFragment;
  }

  public final void afterTextChanged(Editable editable) {}

  public final void beforeTextChanged(CharSequence charSequence, int i, int j, int k) {}

  public final void onTextChanged(CharSequence charSequence, int i, int j, int k) {
    if (fragment.phoneError.getVisibility() == View.VISIBLE) {
      fragment.phoneError.setVisibility(View.GONE);
      // Setting a background resource can replace the view's padding, so the right padding is set
      // again from a scaled dimension while the other three keep their current values.
      fragment.phoneInputLayout.setBackgroundResource(R.drawable.h);
      fragment.phoneInputLayout.setPadding(fragment.phoneInputLayout.getPaddingLeft(),
        fragment.phoneInputLayout.getPaddingTop(), AutoUtils.scaleValue(
          fragment.getResources().getDimensionPixelSize(R.dimen.h)),
        fragment.phoneInputLayout.getPaddingBottom());
    }
    fragment.updateConfirmButton(charSequence, fragment.codeEdit.getText());
  }
}
