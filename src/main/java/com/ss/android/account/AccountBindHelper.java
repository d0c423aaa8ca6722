package com.ss.android.account;

import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import com.ss.android.account.model.Platform;

import java.util.ArrayList;

public final class AccountBindHelper
{
  public boolean isBound;
  public AccountDataManager host;
  public Platform[] platforms;

  /**
   * The list and colour filter built here are never stored, so only isBound is actually set.
   */
  public AccountBindHelper()
  {
    new ArrayList<>();
    this.isBound = false;
    ColorMatrix localColorMatrix = new ColorMatrix();
    localColorMatrix.setSaturation(0.1F);
    new ColorMatrixColorFilter(localColorMatrix);
  }

  /**
   * True only for request code 1001 with a result other than RESULT_OK (-1) and a non-null intent
   * carrying "repeat_bind_error".
   */
  public static boolean isRepeatBindError(int paramInt1, int paramInt2, Intent paramIntent)
  {
    if ((paramInt1 == 1001) && (paramInt2 != -1) && (paramIntent != null)) {
      return paramIntent.getBooleanExtra("repeat_bind_error", false);
    }
    return false;
  }

  /**
   * The result of the bind screen (request code 1001): true when it was that request; a
   * successful bind refreshes the user info so the bound platforms show.
   */
  public static boolean handleResult(int requestCode, int resultCode, Intent data)
  {
    if (requestCode != 1001) {
      return false;
    }
    if (resultCode == -1) {
      try {
        AccountDataManager manager = AccountDataManager.getInstance();
        manager.refreshUserInfo(com.ss.android.newmedia.AppBase.getInstance());
      } catch (IllegalStateException notInited) {
        // No account state yet: nothing to refresh.
      }
    }
    return true;
  }
}
