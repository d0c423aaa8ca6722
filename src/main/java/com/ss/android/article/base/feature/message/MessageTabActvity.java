/*
 * Shows three message lists in a ViewPager with a tab indicator above each page. Page 0 holds
 * "comment" updates, page 1 holds "digg" updates, and page 2 holds type 5 updates. init builds the
 * fragments first, then the pager, the indicators and the page listeners. It picks the starting
 * page from the intent's "update_message_type" and asks for login when the account is not logged
 * in. TabEvent messages from the EventBus clear a tab's badge while that tab is showing. Back from
 * the task root starts the app's launch intent after finishing.
 */
package com.ss.android.article.base.feature.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ss.android.account.AccountDataManager;
import com.ss.android.article.base.ui.MessageTabLineView;
import com.ss.android.article.base.ui.TabLineSyncListener;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.essay.criticism.R;
import com.ss.android.messagebus.EventBus;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.newmedia.activity.BaseSwipeActivity;

public class MessageTabActvity extends BaseSwipeActivity {

    ViewPager viewPager;
    private String updateType = "";
    private boolean fromMine = false;
    private MessageTabLineView tabLineView;

    /**
     * Array positions match pager positions and indicator positions. TabPagerAdapter and
     * TabPageChangeListener index into these arrays directly.
     */
    UpdateMessageFragment[] fragments = new UpdateMessageFragment[3];
    MessageTabIndicator[] indicators = new MessageTabIndicator[3];

    /**
     * user_id is always 0. sub_msg_type is put in the arguments only when one is given.
     */
    private static UpdateMessageFragment newFragment(int type, String subMsgType, boolean fromMine) {
        Bundle args = new Bundle();
        args.putLong("user_id", 0);
        args.putInt("update_type", type);
        args.putBoolean("from_mine", fromMine);
        if (subMsgType != null) {
            args.putString("sub_msg_type", subMsgType);
        }
        UpdateMessageFragment fragment = new UpdateMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static void start(Context context, String updateMessageType) {
        context.startActivity(createIntent(context, updateMessageType));
    }

    private void bindIndicator(MessageTabIndicator indicator, int position, int titleRes) {
        indicator.title.setText(getString(titleRes));
        // The position is stored as an Integer tag, which TabClickListener reads back as the page
        // to show.
        indicator.setTag(position);
        indicator.setOnClickListener(tabClickListener);
    }

    /**
     * Initialized with the instance, so it already exists when init() binds the indicators.
     */
    private View.OnClickListener tabClickListener = new TabClickListener(this);

    public static Intent createIntent(Context context, String updateMessageType) {
        Intent intent = new Intent(context, MessageTabActvity.class);
        intent.putExtra("from_mine", false);
        intent.putExtra("update_message_type", updateMessageType);
        return intent;
    }

    @Override
    public int getDayBackgroundRes() {
        return R.color.gw;
    }

    @Override
    public int getLayout() {
        return R.layout.d_;
    }

    @Override
    public int getNightBackgroundRes() {
        return R.color.td;
    }

    @Override
    public void init() {
        super.init();
        EventBus.register(this);
        Intent intent = getIntent();
        if(intent != null) {
            fromMine = intent.getBooleanExtra("from_mine", false);
            updateType = intent.getStringExtra("update_message_type");
        }

        // A missing or empty type becomes "default", which matches no tab, so the pager stays on
        // page 0.
        if(android.support.a.a.AppHelpers.isEmpty(updateType)){
            updateType = "default";
        }

        fragments[0] = newFragment(4, "comment", fromMine);
        fragments[1] = newFragment(4, "digg", fromMine);
        fragments[2] = newFragment(5, null, fromMine);

        tabLineView = (MessageTabLineView) findViewById(R.id.vf);
        findViewById(R.id.ga);

        viewPager = (ViewPager) findViewById(R.id.c3);
        // A limit of 2 keeps all three fragments alive while switching pages.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new TabPagerAdapter(this, getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new TabLineSyncListener(tabLineView));

        indicators[0] = (MessageTabIndicator) findViewById(R.id.vd);
        bindIndicator(indicators[0], 0, R.string.s3);
        indicators[1] = (MessageTabIndicator) findViewById(R.id.vc);
        bindIndicator(indicators[1], 1, R.string.s4);
        indicators[2] = (MessageTabIndicator) findViewById(R.id.ve);
        bindIndicator(indicators[2], 2, R.string.q_);

        // This listener is added before the starting page is chosen, so selecting page 1 or 2
        // below already logs the view and clears that tab's badge.
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));

        if(!android.support.a.a.AppHelpers.isEmpty(updateType)){
            if ("reply".equals(updateType)) {
                viewPager.setCurrentItem(0);
            } else if ("digg".equals(updateType)) {
                viewPager.setCurrentItem(1);
            } else if ("notify".equals(updateType)) {
                viewPager.setCurrentItem(2);
            }
        }

        if(!AccountDataManager.getInstance().isLogin){
            Bundle bundle = android.support.a.a.AppHelpers.loginExtras("title_default","other");
            AccountDataManager.getInstance().openAuthorizeActivity(this,bundle);
        }
    }

    @Override
    public void onBackPressed() {
        if (isFinishing()) {
            return;
        }
        Intent intent = null;
        boolean isTaskRoot = isTaskRoot();
        if (isTaskRoot) {
            // When this activity is the root of its task, finishing alone would leave the app. The
            // launch intent from ArticleFilter is started after finish() instead.
            intent = ArticleFilter.getLaunchIntent(this, this.getPackageName());
        }
        this.finish();
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Subscriber
    public void onClearTipEvent(TabEvent evt) {
        // The badge is cleared only when the event's index is the page now showing. The index must
        // be 0 to 2.
        if (viewPager == null || viewPager.getCurrentItem() != evt.index) {
            return;
        }

        indicators[evt.index].setTipNumber(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with EventBus.register in init(), so a destroyed activity stops receiving
        // TabEvents.
        EventBus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static final class TabEvent {
        public int index;

        public TabEvent(int idx) {
            index = idx;
        }
    }

}
