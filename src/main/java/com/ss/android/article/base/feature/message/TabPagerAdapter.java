/*
 * Pager adapter that serves the activity's prebuilt fragments by position. getCount is the
 * fragments array length, three. The array must be filled before this adapter is set, which init()
 * does.
 */
package com.ss.android.article.base.feature.message;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ss.android.common.app.FragmentPagerBase;

final class TabPagerAdapter extends FragmentPagerBase {

    private MessageTabActvity activity;

    TabPagerAdapter(MessageTabActvity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.fragments.length;
    }

    @Override
    public final Fragment getItem(int index) {
        return activity.fragments[index];
    }

}
