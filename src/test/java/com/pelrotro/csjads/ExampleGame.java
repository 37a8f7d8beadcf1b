package com.pelrotro.csjads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The example: plays the game's part once through every job, printing the module's log and each
 * callback that the game gets. Run it with `mvn -q test -Dtest=ExampleGame -Drobolectric.logging=stdout`
 * (the property prints the log from the start, GMApplication's init included); it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    @Test
    public void run() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GMAdManager ads = GMAdManager.getInstance();
        ads.preLoadAd(game);
        TestGame.idle();

        ads.openSplash();
        Robolectric.buildActivity(GMSplashAd.class, shadowOf(game).getNextStartedActivity()).setup();
        TestGame.idle();
        TestGame.play();

        System.out.println("reward video ready: " + ads.isRewardVideoReady());
        ads.openRewardVideo(new Callbacks());
        TestGame.play();

        System.out.println("full-screen video ready: " + ads.isFullScrenAdReady());
        ads.openFullScreenAd(new Callbacks());
        TestGame.play();

        System.out.println("interstitial ready: " + ads.isInterstitialReady());
        ads.openInterstitialAd(new Callbacks());
        TestGame.idle();
        ShadowDialog.getLatestDialog().dismiss();
        TestGame.idle();

        ads.openBanner();
        ads.openNativeAd(0.25f);
        TestGame.idle();
        ads.closeBanner();
        ads.closeNativeAd();
        TestGame.idle();
    }
}
