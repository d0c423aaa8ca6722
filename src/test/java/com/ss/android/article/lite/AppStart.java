package com.ss.android.article.lite;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ss.android.essay.criticism.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Base of the tests that run from the program's start: the API server stand-in is started once and
 * the app's hosts are pointed at it (before Robolectric makes the Application of the manifest), and
 * start() launches the program as the host does: the launcher activity, then the activity it opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStart.FrameworkTabHost.class, AppStart.FrameworkTabSpec.class})
public abstract class AppStart {

    /**
     * Robolectric's TabHost shadow adds each tab's indicator to the host itself, not to its tab
     * widget (the main screen's bottom bar): these in its place let the framework's TabHost run.
     */
    @Implements(TabHost.class)
    public static class FrameworkTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class FrameworkTabSpec {
    }

    /** Bound of each wait for the app (real time; the looper's clock goes along with it). */
    public static final long WAIT_MS = 30_000;
    private static final long STEP_MS = 20;

    private static ApiServer server;

    /** The API server, started once; every host the app names is pointed at it (the host setting). */
    @BeforeClass
    public static synchronized void startServer() throws IOException {
        if (server == null) {
            server = ApiServer.start();
            System.setProperty("app.api.host", server.baseUrl());
        }
    }

    public static ApiServer server() {
        return server;
    }

    /** The server's data file (stubs/apiserver/data.json), what its answers are computed from. */
    public static JsonObject dataFile() {
        try (Reader in = new InputStreamReader(AppStart.class.getClassLoader().getResourceAsStream("apiserver/data.json"),
                StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The article of the data file with that group id. */
    public static JsonObject article(long groupId) {
        for (JsonElement e : dataFile().getAsJsonArray("articles")) {
            if (e.getAsJsonObject().get("group_id").getAsLong() == groupId) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no article " + groupId);
    }

    /** Lets the last tap's 500 ms tap lock (ThrottledClickListener, static) run out before the looper is reset. */
    @After
    public void tapLockRunsOut() throws Exception {
        runUntil(() -> false, 600);
    }

    /**
     * Starts the program from the home screen: the launcher activity of the manifest, then the
     * activity it starts; returns that one once its feed has loaded (or the wait is over).
     */
    public static Activity start() throws Exception {
        return start(main -> !feedRows(main).isEmpty());
    }

    /** start(), returning once the main activity shows what ready looks for (or the wait is over). */
    public static Activity start(java.util.function.Predicate<Activity> ready) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What the user grants on the first start.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(app.getPackageName(), launcher.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        ActivityController<? extends Activity> splash = build(launch);
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, WAIT_MS);
        if (next[0] == null) {
            throw new AssertionError("the splash started no activity within " + WAIT_MS + " ms");
        }
        splash.pause();
        ActivityController<? extends Activity> main = build(next[0]);
        if (splash.get().isFinishing()) {
            splash.stop().destroy();
        }
        runUntil(() -> ready.test(main.get()), WAIT_MS);
        return main.get();
    }

    /**
     * The activity that the app started last (by a click, a menu, a task), built and shown as the
     * host does; fails if the app starts none within the wait.
     */
    public static Activity openNext() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, WAIT_MS);
        if (next[0] == null) {
            throw new AssertionError("the app started no activity within " + WAIT_MS + " ms");
        }
        return build(next[0]).get();
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> build(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Runs the main looper, its clock going at real speed, while background threads work. */
    public static boolean runUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            main.idle();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(STEP_MS);
            main.idleFor(Duration.ofMillis(STEP_MS));
        }
    }

    /** Hands a web page's bridge one call as the page does (its queue, fetched by the app). */
    public static void bridgeCall(android.webkit.WebView web, String callbackId, String func, String params) {
        String queue = "[{\"__msg_type\":\"call\",\"__callback_id\":\"" + callbackId + "\",\"func\":\"" + func
                + "\",\"params\":" + params + ",\"JSSDK\":2}]";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "bytedance://private/setresult/SCENE_FETCHQUEUE&"
                + android.util.Base64.encodeToString(queue.getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_WRAP));
    }

    /** The texts of the category tabs, in order. */
    public static List<String> tabNames(Activity main) {
        List<String> names = new ArrayList<>();
        texts(main.findViewById(R.id.category_tab_strip), names);
        return names;
    }

    /** The category tab showing the name. */
    public static View tab(Activity main, String name) {
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.category_tab_strip)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            texts(strip.getChildAt(i), texts);
            if (texts.contains(name)) {
                return strip.getChildAt(i);
            }
        }
        throw new AssertionError("no tab " + name + " in " + tabNames(main));
    }

    /**
     * The rows of the feed list of the shown page, as the user sees them scrolling it from the top
     * to its last row and back: the texts of each row, joined by " | ".
     */
    public static List<String> feedRows(Activity main) {
        List<String> rows = new ArrayList<>();
        AbsListView list = find(shownPage(main), AbsListView.class);
        if (list != null) {
            // header and footer rows (pull-to-refresh, tips, "loading more") are not items
            int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
            int end = list.getCount() - (list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0);
            int top = list.getFirstVisiblePosition();
            for (int position = headers; position < end; position++) {
                if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
                    scrollTo(list, position);
                }
                List<String> texts = new ArrayList<>();
                texts(list.getChildAt(position - list.getFirstVisiblePosition()), texts);
                if (!texts.isEmpty()) {
                    rows.add(String.join(" | ", texts));
                }
            }
            if (list.getFirstVisiblePosition() != top) {
                scrollTo(list, top);
            }
        }
        return rows;
    }

    /** The row of the shown feed list that shows the text, scrolled into view; null if none does. */
    public static View rowShowing(Activity main, String text) {
        AbsListView list = find(shownPage(main), AbsListView.class);
        for (int position = 0; list != null && position < list.getCount(); position++) {
            if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
                scrollTo(list, position);
            }
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            List<String> texts = new ArrayList<>();
            texts(row, texts);
            if (texts.contains(text)) {
                return row;
            }
        }
        return null;
    }

    /** Scrolls the list so that it shows the row at the position. */
    public static void scrollTo(AbsListView list, int position) {
        list.setSelection(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /** The activity's fragments of the type, its fragments' children included. */
    public static <T extends Fragment> List<T> fragments(Activity activity, Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(((FragmentActivity) activity).getSupportFragmentManager(), type, out);
        return out;
    }

    private static <T extends Fragment> void collect(FragmentManager fm, Class<T> type, List<T> out) {
        for (Fragment f : fm.getFragments()) {
            if (f == null) {
                continue;
            }
            if (type.isInstance(f)) {
                out.add(type.cast(f));
            }
            if (f.getHost() != null) {
                collect(f.getChildFragmentManager(), type, out);
            }
        }
    }

    /** The page of the category pager on screen (the pager keeps its neighbours too). */
    public static View shownPage(Activity main) {
        View pager = main.findViewById(R.id.view_pager);
        if (!(pager instanceof ViewPager)) {
            return pager;
        }
        ViewGroup group = (ViewGroup) pager;
        for (int i = 0; i < group.getChildCount(); i++) {
            View page = group.getChildAt(i);
            if (page.getVisibility() == View.VISIBLE && page.getLeft() == group.getScrollX()) {
                return page;
            }
        }
        return null;
    }

    /** The first view of the type under v (depth first), on a path of visible views. */
    public static <T extends View> T find(View v, Class<T> type) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The non-empty texts of the shown TextViews under view, in tree order. */
    public static void texts(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
