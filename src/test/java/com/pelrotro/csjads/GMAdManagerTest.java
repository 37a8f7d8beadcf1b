/*
 * Checks that preLoadAd asks the game's activity for both storage permissions and loads the reward
 * video, full-screen video and interstitial. It also checks that a second call only takes the new
 * activity.
 */
package com.pelrotro.csjads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GMAdManagerTest {
    @Test
    public void preLoadAdAsksForPermissionsAndLoadsEachAdOnce() throws Exception {
        Activity game = TestGame.start();
        GMAdManager manager = GMAdManager.getInstance();
        manager.preLoadAd(game);
        TestGame.idle();
        assertTrue(manager.isRewardVideoReady() && manager.isFullScrenAdReady() && manager.isInterstitialReady());
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(game).getLastRequestedPermission().requestedPermissions);

        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        manager.preLoadAd(next);
        assertSame(next, GMAdManager.mActivity);
        assertTrue("no load is asked for", shadowOf(Looper.getMainLooper()).isIdle());
    }
}
