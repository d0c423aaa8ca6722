package com.ss.android.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.ss.android.action.ActionRecorder;
import com.ss.android.essay.base.R;
import com.ss.android.newmedia.ad.AdConfig;
import com.ss.android.newmedia.ad.AdLayout;
import com.ss.android.sdk.ActionEvent;
import com.ss.android.sdk.app.DetailPagerAdapter;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.List;

/**
 * An item detail screen: a pager of item pages (layout R.layout.detail_activity, pager
 * R.id.view_pager). onCreate sets the layout and calls initViews(); a subclass that first loads
 * its items calls super.initViews() once they are there, which builds the pager
 * (createPagerAdapter) and the action recorder (buildActionHelper). Page changes reach
 * onPageChanged; the first swipe shows the getScrollToastResId hint once per screen.
 */
public abstract class BaseDetailActivity extends Activity {
    public ViewPager viewPager;
    /**
     * Position last reported by onPageSelected; 0 before any page change.
     */
    public int currentIndex;
    protected ActionRecorder actionHelper;
    protected AdConfig adConfig;
    private boolean destroyed;
    private boolean scrollToastShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
    }

    protected int getLayoutId() {
        return R.layout.detail_activity;
    }

    /** Builds the pager over the subclass's items; subclasses call it once the items are loaded. */
    protected void initViews() {
        // Built once: when the subclass calls initViews again after loading, the first recorder is
        // kept.
        if (actionHelper == null) {
            actionHelper = buildActionHelper(this, isDetailMode());
        }
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // A layout without R.id.view_pager gets no adapter and no listener, and viewPager stays
        // null.
        if (viewPager == null) {
            return;
        }
        DetailPagerAdapter adapter = createPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only a real move to another page shows the hint; reselecting the current page
                // does not.
                if (position != currentIndex) {
                    showScrollToast();
                }
                // Set before onPageChanged, so a subclass reads the new index there.
                currentIndex = position;
                onPageChanged(position);
            }
        });
    }

    private void showScrollToast() {
        // Once per activity instance; the flag is set even when no string is given.
        if (scrollToastShown) return;
        scrollToastShown = true;
        int resId = getScrollToastResId();
        if (resId != 0) {
            Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
        }
    }

    protected abstract DetailPagerAdapter createPagerAdapter();

    protected void onPageChanged(int position) {
    }

    protected ActionRecorder buildActionHelper(Activity activity, boolean isDetail) {
        return new ActionRecorder(activity);
    }

    public ActionRecorder getActionHelper() {
        return actionHelper;
    }

    /** The ad banner settings of the pages; null when the screen shows no ads. */
    public void setAdConfig(AdConfig config) {
        this.adConfig = config;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public void handleMsg(Message message) {
    }

    public void onActionEvent(ActionEvent event) {
    }

    public String getEventCategory() {
        return "detail";
    }

    public boolean isDetailMode() {
        return true;
    }

    public boolean isListMode() {
        return false;
    }

    public List collectPageItems() {
        return new java.util.ArrayList();
    }

    public String getExtraLabel() {
        return null;
    }

    public AdLayout getCurrentAdLayout() {
        return null;
    }

    /** The string shown on the first swipe of the screen; 0 for none. */
    protected int getScrollToastResId() {
        return 0;
    }

    /** The WeChat api of the screen's share actions; null when WeChat is not set up. */
    public IWXAPI getWXAPI() {
        return null;
    }

    public boolean isActivityDestroyed() {
        // Also true while finishing; isViewValid checks only onDestroy.
        return destroyed || isFinishing();
    }

    public boolean isViewValid() {
        return !destroyed;
    }

    @Override
    protected void onDestroy() {
        // Set before super, so code reached during teardown already sees the screen as destroyed.
        destroyed = true;
        super.onDestroy();
    }
}
