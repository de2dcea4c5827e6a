package com.welmera.ejob;

import android.app.Activity;

import com.welmera.ejob.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * The start: runs the app the way Android does, under Robolectric (its host here), against the backend
 * replacement, and prints what the screen shows. Run it with
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend backend = AppRun.startBackend();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            final Activity tab = AppRun.startCurrentTab(main.getTabHost());
            long end = System.currentTimeMillis() + 3000;
            AppRun.waitFor(() -> System.currentTimeMillis() > end);
            System.out.println("== " + tab.getClass().getSimpleName());
            for (String text : AppRun.texts(tab.getWindow().getDecorView())) System.out.println(text);
            System.out.println("== bottom bar");
            for (String text : AppRun.texts(main.findViewById(R.id.rl_main).getRootView())) System.out.println(text);
        } finally {
            backend.stop();
        }
    }
}
