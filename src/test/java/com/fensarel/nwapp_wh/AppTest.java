package com.fensarel.nwapp_wh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.bumptech.glide.Glide;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.amap.api.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import stubserver.StubServer;

/**
 * Base of the app's tests: the server replacement runs (the app is pointed at it through the setting
 * nwapp.server), the main looper is driven by hand, and helpers follow started activities and read screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    protected static StubServer server;
    /** The server replacement's own handler of each path a test rerouted, put back after the test. */
    private static final Map<String, StubServer.Handler> rerouted = new LinkedHashMap<>();

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    /**
     * The process ends: calls and image loads still running stop here, so none answers into the next test. Paths
     * the test rerouted are answered by the server replacement's own handlers again.
     */
    @After
    public void endProcess() throws InterruptedException {
        for (Map.Entry<String, StubServer.Handler> r : rerouted.entrySet()) server.route(r.getKey(), r.getValue());
        rerouted.clear();
        okhttp3.Dispatcher calls = RetrofitUtil.getClient().dispatcher();
        calls.cancelAll();
        for (int i = 0; i < 100 && calls.runningCallsCount() > 0; i++) Thread.sleep(20);
        Glide.tearDown();
    }

    /**
     * Each test is a fresh install: the app's singletons that hold a database or a location of an earlier
     * test are dropped (Android would start a new process).
     */
    @Before
    public void freshProcess() throws Exception {
        if (!server.answers()) {
            System.err.println("the server replacement stopped answering; a new one is started\n" + threads());
            server = StubServer.replace();
            RetrofitUtil.routeFixedHosts();
        }
        server.log.clear();
        // Frames come as the looper's clock moves on (waitFor, settle, launch). Robolectric otherwise draws each frame
        // asked for at once and moves its clock by one, so an endless animation (the dashboard's marquee rows) kept an
        // idle, e.g. that of a second activity's setup, from ever ending.
        ShadowChoreographer.setPaused(true);
        String[][] singletons = {
                {"com.fensarel.nwapp_wh.citymanager.WeatherDBOperate", "weatherDBOperate"},
                {"com.fensarel.nwapp_wh.util.FileSortDBOperate", "fileSortDBOperate"},
                {"com.fensarel.nwapp_wh.util.AssetsDatabaseManager", "manager"},
                {"com.fensarel.nwapp_wh.util.PushDBOperate", "pushDBOperate"},
                {"com.fensarel.nwapp_wh.map.LocationService", "instance"},
                {"com.fensarel.nwapp_wh.net.RetrofitUtil", "client"},
                {"com.fensarel.nwapp_wh.net.RetrofitUtil", "apiRetrofit"},
                {"com.fensarel.nwapp_wh.net.RetrofitUtil", "noApiRetrofit"}};
        for (String[] s : singletons) {
            Field f = Class.forName(s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        Object global = Class.forName("com.fensarel.nwapp_wh.citymanager.AppGlobal").getMethod("getInstance").invoke(null);
        for (Field f : global.getClass().getDeclaredFields()) {
            if (!java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                f.set(global, f.getType() == boolean.class ? false : f.getType() == java.util.List.class ? new java.util.ArrayList<>() : null);
            }
        }
    }

    /** Answers the path, for this test only, by what change makes of the server replacement's own handler. */
    public static void reroute(String path, UnaryOperator<StubServer.Handler> change) {
        if (!rerouted.containsKey(path)) {
            Map<String, StubServer.Handler> routes = ReflectionHelpers.getField(server, "exact");
            rerouted.put(path, routes.get(path));
        }
        server.route(path, change.apply(rerouted.get(path)));
    }

    /**
     * Runs the main looper until the condition holds (background calls finish on other threads); fails after 15 s.
     * The looper's clock moves on with real time, so delayed messages (countdowns, animations) run too.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        int requests = server.log.size();
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() >= end) {
                okhttp3.Dispatcher calls = RetrofitUtil.getClient().dispatcher();
                System.err.println("timed out waiting for " + what + "\n" + threads());
                throw new AssertionError("timed out waiting for " + what + " (server: " + (server.log.size() - requests)
                        + " requests answered in the wait, " + (server.answers() ? "answers" : "silent") + "; app calls running "
                        + calls.runningCallsCount() + ", queued " + calls.queuedCallsCount() + ")");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Every thread's name, state and top frames, for a wait that timed out. */
    private static String threads() {
        StringBuilder sb = new StringBuilder();
        for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            sb.append(t.getKey().getName()).append(' ').append(t.getKey().getState()).append('\n');
            for (int i = 0; i < Math.min(6, t.getValue().length); i++) sb.append("    ").append(t.getValue()[i]).append('\n');
        }
        return sb.toString();
    }

    /** Taps the map at the place until what the tap opens shows (markers of a late answer may be drawn first). */
    public static void tapMapUntil(String what, MapView map, LatLng at, BooleanSupplier shown) {
        long[] nextTap = {0};
        waitFor(what, () -> {
            if (shown.getAsBoolean()) return true;
            if (System.currentTimeMillis() > nextTap[0]) {
                Point p = map.getMap().getProjection().toScreenLocation(at);
                long t = SystemClock.uptimeMillis();
                map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
                map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
                nextTap[0] = System.currentTimeMillis() + 500;
            }
            return false;
        });
    }

    /** Taps the map at the place until the dialog of the tag shows; a dialog of the map's earlier data is closed first. */
    public static String dialogText(androidx.fragment.app.FragmentActivity a, MapView map, LatLng at, String tag, int id) {
        androidx.fragment.app.FragmentManager fm = a.getSupportFragmentManager();
        tapMapUntil(tag, map, at, () -> {
            if (fm.findFragmentByTag(tag) != null) return true;
            for (androidx.fragment.app.Fragment f : fm.getFragments()) {
                if (f instanceof androidx.fragment.app.DialogFragment) ((androidx.fragment.app.DialogFragment) f).dismiss();
            }
            return false;
        });
        return ((TextView) ((androidx.fragment.app.DialogFragment) fm.findFragmentByTag(tag)).getDialog().findViewById(id)).getText().toString();
    }

    public static void dismiss(androidx.fragment.app.FragmentActivity a, String tag) {
        ((androidx.fragment.app.DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).dismiss();
        waitFor(tag + " closed", () -> a.getSupportFragmentManager().findFragmentByTag(tag) == null);
    }

    /** Today less days (the tests run in Beijing time) at the hour, in the pattern: when the server issued its products of that day. */
    public static String daysAgo(int days, int hour, String pattern) {
        return java.time.LocalDate.now().minusDays(days).atTime(hour, 0).format(java.time.format.DateTimeFormatter.ofPattern(pattern));
    }

    /** A query value of the last request the server answered for the path part. */
    public static String lastParam(String path, String name) {
        for (int i = server.log.size() - 1; i >= 0; i--) {
            String line = server.log.get(i);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[?&]" + name + "=([^&]*)").matcher(line);
            if (line.contains(path) && m.find()) return java.net.URLDecoder.decode(m.group(1), java.nio.charset.StandardCharsets.UTF_8);
        }
        throw new AssertionError("no " + path + " request");
    }

    /** Lets the main looper (its clock moving with real time) and background work run for a while. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper until no call of the app is running or queued and every answer has been handled. */
    public static void quiet() {
        okhttp3.Dispatcher calls = RetrofitUtil.getClient().dispatcher();
        waitFor("the app's calls answered", () -> {
            boolean none = calls.runningCallsCount() + calls.queuedCallsCount() == 0; // their answers are posted by now
            shadowOf(Looper.getMainLooper()).idle();
            return none && calls.runningCallsCount() + calls.queuedCallsCount() == 0;
        });
    }

    /** Waits for the next activity the app asks Android to start (a permission request is the system's, not a screen). */
    public static Intent waitStarted(String what) {
        Intent[] next = new Intent[1];
        waitFor(what, () -> (next[0] = nextStarted()) != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(next[0].getAction()));
        return next[0];
    }

    /** The next activity the app asked Android to start, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity that an intent names, as Android would (created, started, resumed, visible, drawn). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay()); // its first frame is drawn
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The text of every shown TextView (and subclass) under the view, joined by newlines. */
    public static String visibleText(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    public static String visibleText(Activity activity) {
        return visibleText(activity.getWindow().getDecorView());
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) sb.append(t).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }

    /** Renders the activity at 720x1280 to target/screens/<name>.png. */
    public static File screenshot(Activity activity, String name) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        Bitmap bmp = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File dir = new File("target/screens");
        dir.mkdirs();
        File out = new File(dir, name + ".png");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return out;
    }
}
