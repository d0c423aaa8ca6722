/*
 * Hosts a MessageFragment under a title bar, and uses the main background colours for day and
 * night modes.
 */
package com.ss.android.essay.base.activity;

import android.support.v4.app.FragmentTransaction;

import com.ss.android.essay.base.R;
import com.ss.android.sdk.activity.TitleFragmentActivity;

public class MessageActivity extends TitleFragmentActivity
{
  @Override
  protected void initViews()
  {
    super.initViews();
    this.titleView.setText(R.string.title_update_message);
    // The root background is set here only in day mode; in night mode it stays unchanged.
    if (!this.nightMode) {
      this.rootView.setBackgroundResource(R.color.main_bg);
    }
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    MessageFragment messageFragment = new MessageFragment();
    // replace removes any fragment already in the container, so one fragment remains, tagged
    // message_fragment.
    transaction.replace(R.id.fragment_container, messageFragment, "message_fragment");
    transaction.commit();
  }
  
  @Override
  protected int getBackgroundColorRes()
  {
    return R.color.main_bg;
  }
  
  @Override
  protected int getNightBackgroundColorRes()
  {
    return R.color.main_bg_night;
  }
}
