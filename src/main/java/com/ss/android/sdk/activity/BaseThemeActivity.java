package com.ss.android.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.android.newmedia.R;
import com.ss.android.sdk.app.SdkAppData;

import java.util.ArrayList;
import java.util.List;

/**
 * A themed sdk screen: a layout (getLayoutId) with a title bar (R.id.title title, R.id.back back
 * arrow, R.id.top_refresh right button, R.id.top_progress progress), the window background of
 * the day or night theme (getBgColorRes / getNightBgColorRes), and a window mode (0 default, 1
 * full screen). onCreate sets them up and calls initialize(); onResume re-applies the theme when
 * night mode changed meanwhile. themeStyle 0 is the app's own day/night theme.
 */
public abstract class BaseThemeActivity extends Activity {
    protected SdkAppData appData;
    protected TextView titleView;
    protected View backButton;
    protected TextView rightButton;
    protected ProgressBar progressBar;
    protected int themeStyle = 0;
    protected boolean nightMode;
    private boolean destroyed;
    private boolean active;
    private final List<BaseAdapter> themeAdapters = new ArrayList<BaseAdapter>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        appData = SdkAppData.getInstance();
        // Window features must be requested before setContentView, so this runs first.
        if (getWindowMode() == 1) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initialize();
        // Read after initialize, so adapters registered there are redrawn by the first
        // onThemeChanged.
        nightMode = appData.isNightMode();
        onThemeChanged();
    }

    protected abstract int getLayoutId();

    /** Binds the title bar; subclasses bind the rest of the screen after calling it. */
    protected void initialize() {
        View title = findViewById(R.id.title);
        if (title instanceof TextView) titleView = (TextView) title;
        backButton = findViewById(R.id.back);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNavigateBack();
                }
            });
        }
        View right = findViewById(R.id.top_refresh);
        if (right instanceof TextView) rightButton = (TextView) right;
        View progress = findViewById(R.id.top_progress);
        if (progress instanceof ProgressBar) progressBar = (ProgressBar) progress;
        // Screens without these views in their layout still get working (detached) ones.
        if (titleView == null) titleView = new TextView(this);
        if (rightButton == null) rightButton = new TextView(this);
        if (progressBar == null) progressBar = new ProgressBar(this);
    }

    protected void onNavigateBack() {
        onBackPressed();
    }

    /** 0 keeps the default window, 1 is full screen. */
    protected int getWindowMode() {
        return 0;
    }

    protected int getBgColorRes() {
        return android.R.color.white;
    }

    protected int getNightBgColorRes() {
        return android.R.color.black;
    }

    /** Lists whose rows follow the theme: they are redrawn when it changes. */
    protected void registerThemeAdapter(BaseAdapter adapter) {
        // Null and duplicate adapters are ignored, so each list is notified once per change.
        if (adapter != null && !themeAdapters.contains(adapter)) themeAdapters.add(adapter);
    }

    /** Reads night mode again and redraws the screen in it. */
    protected void applyTheme() {
        nightMode = appData.isNightMode();
        onThemeChanged();
    }

    /** Paints the window background of the current theme and redraws the themed lists. */
    protected void onThemeChanged() {
        // Other styles leave the window background to the subclass; themed lists are still
        // redrawn.
        if (themeStyle == 0) {
            getWindow().setBackgroundDrawableResource(nightMode ? getNightBgColorRes() : getBgColorRes());
        }
        for (BaseAdapter adapter : themeAdapters) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
        // Redraws only when night mode changed while this screen was away; nightMode holds the
        // value last applied.
        if (appData.isNightMode() != nightMode) {
            applyTheme();
        }
    }

    @Override
    protected void onPause() {
        // Cleared before super, so isActive is already false during the rest of the pause.
        active = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    public boolean isActive() {
        return active;
    }

    public boolean isActivityDestroyed() {
        return destroyed;
    }

    public boolean isViewValid() {
        // False from finish() on, while isActivityDestroyed only turns true in onDestroy.
        return !destroyed && !isFinishing();
    }
}
