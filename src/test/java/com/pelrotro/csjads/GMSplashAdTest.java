package com.pelrotro.csjads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GMSplashAdTest {
    /** The game opens the splash; returns the splash activity that Android starts from it. */
    private static GMSplashAd openSplash() throws ReflectiveOperationException {
        Activity game = TestGame.preloaded();
        GMAdManager.getInstance().openSplash();
        Intent started = shadowOf(game).getNextStartedActivity();
        GMSplashAd splash = Robolectric.buildActivity(GMSplashAd.class, started).setup().get();
        TestGame.idle();
        return splash;
    }

    @Test
    public void openSplashShowsTheAdUntilTheCountdownEnds() throws Exception {
        GMSplashAd splash = openSplash();
        ViewGroup container = splash.findViewById(R.id.splash_container);
        assertEquals(1, container.getChildCount());
        assertFalse(splash.isFinishing());
        TestGame.play();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skipClickAndLoadErrorFinishTheSplash() throws Exception {
        GMSplashAd skipped = openSplash();
        skipped.findViewById(android.R.id.closeButton).performClick();
        assertTrue(skipped.isFinishing());

        // This second splash is tapped on the ad view itself, the container's only child.
        GMSplashAd clicked = openSplash();
        ((ViewGroup) clicked.findViewById(R.id.splash_container)).getChildAt(0).performClick();
        assertTrue(clicked.isFinishing());

        // Built without the game's intent, so the splash gets nothing that openSplash passes;
        // after idle it finishes too.
        GMSplashAd noCode = Robolectric.buildActivity(GMSplashAd.class).setup().get();
        TestGame.idle();
        assertTrue(noCode.isFinishing());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeStartsNoSplash() throws Exception {
        Activity game = TestGame.start();
        GMAdManager.getInstance().preLoadAd(game);
        GMAdManager.getInstance().openSplash();
        // The last activity started is the permission request of preLoadAd.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(game).getNextStartedActivity().getAction());
    }
}
