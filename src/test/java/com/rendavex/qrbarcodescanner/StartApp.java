/*
 * Resolves the launcher activity through the package manager instead of naming it, builds it with
 * setup, then advances the main looper five seconds of simulated time so delayed posts run.
 * Whatever activity the launcher page started is then built from its captured intent, and the test
 * prints whether the first page is finishing and the second page's class name. It asserts nothing;
 * a missing launch intent or no started activity ends in a NullPointerException.
 */
package com.rendavex.qrbarcodescanner;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app in Robolectric as the launcher does and prints the page open after the splash. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup drives the activity through create, start, resume and visible before the looper is
        // advanced.
        Activity splash = Robolectric.buildActivity((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
        // Five seconds is the delay StartTest shows the splash waits before starting the next
        // page.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity page = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        System.out.println("Splash finished: " + splash.isFinishing() + "; open page: " + page.getClass().getSimpleName());
    }
}
