package com.fensarel.nwapp_wh;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): runs the app as Android would, from WelcomeActivity or from the activity
 * named by -Dstart.activity (with -Dstart.extras=key=value,...), with the server replacement running. It lets
 * the main looper run, starts each activity the app starts with its intent, and for each screen prints its
 * class and visible text and saves a screenshot under target/screens. It stops after -Dstart.seconds (30).
 * Not a test: surefire runs it only when named with -Dtest=AppHost.
 */
public class AppHost extends AppTest {
    @Test
    public void run() throws Exception {
        String first = System.getProperty("start.activity", "com.fensarel.nwapp_wh.WelcomeActivity");
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), first.startsWith(".")
                ? "com.fensarel.nwapp_wh" + first : first);
        String extras = System.getProperty("start.extras", "");
        for (String kv : extras.split(",")) {
            int i = kv.indexOf('=');
            if (i > 0) intent.putExtra(kv.substring(0, i), kv.substring(i + 1));
        }
        long end = System.currentTimeMillis() + 1000L * Integer.parseInt(System.getProperty("start.seconds", "30"));
        int n = 0;
        while (intent != null) {
            Activity a = launch(intent);
            settle(3000);
            n++;
            String name = String.format("%02d-%s", n, a.getClass().getSimpleName());
            System.out.println("=== screen " + name + " (" + a.getClass().getName() + ")");
            System.out.println(visibleText(a));
            System.out.println("=== screenshot " + screenshot(a, name).getPath());
            intent = null;
            while (intent == null && System.currentTimeMillis() < end) {
                intent = nextStarted();
                if (intent != null && intent.getComponent() == null) {
                    System.out.println("=== the app asked for " + intent + " (not an app screen)");
                    intent = null;
                }
                if (intent == null) settle(200);
            }
        }
        System.out.println("=== server requests:\n" + String.join("\n", server.log));
    }
}
