/*
 * Checks the launch path: the package's launch intent must name RendaVexSplash, and after setup
 * that page holds an interstitial ad object. No ad is loaded, so the splash waits on the main
 * looper, and the test steps simulated time to pin when it moves on. After four seconds nothing
 * has started; by five it has started RendaVexHomepage and is finishing.
 */
package com.rendavex.qrbarcodescanner.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherSplashFallsBackToAdmobAndOpensHomeAfterFiveSeconds() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(RendaVexSplash.class.getName(), launch.getComponent().getClassName());
        RendaVexSplash splash = Robolectric.buildActivity(RendaVexSplash.class, launch).setup().get();
        // The interstitial field is assigned during setup even though no ad loads.
        assertNotNull(splash.mInterstitialAd);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        // At four seconds the delayed start has not run yet.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // One more second crosses the five-second mark, so the start falls after 4 and no later
        // than 5 seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(RendaVexHomepage.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
