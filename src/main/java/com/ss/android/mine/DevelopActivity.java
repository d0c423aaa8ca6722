/*
 * Developer screen with three labelled switches. Each switch starts from an AppSettings2 flag
 * (useTtEngine, useTtPlayer, ttPlayerIp) and gets its own change listener.
 */
package com.ss.android.mine;

import android.widget.TextView;

import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.common.ui.view.SwitchButton;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.activity.BaseSwipeActivity;

public class DevelopActivity extends BaseSwipeActivity {
    @Override
    public int getLayout() {
        return R.layout.b5;
    }

    @Override
    public void init() {
        super.init();
        this.mTitleView.setText(R.string.mv);
        TextView textView = (TextView) findViewById(R.id.lv);
        SwitchButton switchButton = (SwitchButton) findViewById(R.id.lw);
        textView.setText("使用点播SDK（再次冷启动生效）");
        switchButton.setChecked(AppSettings2.getInstance().useTtEngine);
        switchButton.setOnCheckStateChangeListener(new TtEngineSwitchListener());
        ((TextView) findViewById(R.id.lx)).setText("使用自研播放器");
        SwitchButton switchButton2 = (SwitchButton) findViewById(R.id.ly);
        switchButton2.setChecked(AppSettings2.getInstance().useTtPlayer);
        switchButton2.setOnCheckStateChangeListener(new TtPlayerSwitchListener());
        ((TextView) findViewById(R.id.lz)).setText("点播SDK使用单独进程");
        SwitchButton switchButton3 = (SwitchButton) findViewById(R.id.m0);
        switchButton3.setChecked(AppSettings2.getInstance().ttPlayerIp);
        switchButton3.setOnCheckStateChangeListener(new TtPlayerIpSwitchListener());
    }
}
