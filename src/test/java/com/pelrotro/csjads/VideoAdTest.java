package com.pelrotro.csjads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoAdTest {
    private static GMAdManager preloaded() throws ReflectiveOperationException {
        TestGame.preloaded();
        return GMAdManager.getInstance();
    }

    @Test
    public void rewardVideoPlaysToItsEndGivesTheRewardAndLoadsTheNext() throws Exception {
        GMAdManager manager = preloaded();
        assertTrue(manager.isRewardVideoReady());
        Callbacks action = new Callbacks();
        manager.openRewardVideo(action);
        TestGame.play();
        assertEquals(List.of("onVideoComplete", "onClose(true)"), action.events);
        // Readiness needs this idle, because the next load answers on the main looper.
        TestGame.idle();
        assertTrue(manager.isRewardVideoReady());
    }

    @Test
    public void fullScreenVideoPlaysToItsEndAndLoadsTheNext() throws Exception {
        GMAdManager manager = preloaded();
        assertTrue(manager.isFullScrenAdReady());
        Callbacks action = new Callbacks();
        manager.openFullScreenAd(action);
        TestGame.play();
        assertEquals(List.of("onShowComplete", "onClose"), action.events);
        TestGame.idle();
        assertTrue(manager.isFullScrenAdReady());
    }

    @Test
    public void aSkipOrATapIsReportedAndASkipEarnsNoReward() throws Exception {
        GMAdManager manager = preloaded();
        Callbacks reward = new Callbacks();
        manager.openRewardVideo(reward);
        // Skipping before the five seconds are up earns no reward, hence onClose(false).
        ShadowDialog.getLatestDialog().findViewById(android.R.id.closeButton).performClick();
        TestGame.idle();
        assertEquals(List.of("onSkipVideo", "onClose(false)"), reward.events);

        Callbacks fullScreen = new Callbacks();
        manager.openFullScreenAd(fullScreen);
        ((View) ShadowDialog.getLatestDialog().findViewById(android.R.id.closeButton).getParent()).performClick();
        // The tap just before, on the close button's parent (the ad view), is reported as onClick
        // and leaves the video playing until this skip.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.closeButton).performClick();
        TestGame.idle();
        assertEquals(List.of("onClick", "onSkipVideo", "onClose"), fullScreen.events);
    }

    @Test
    public void openingWhenNotReadyClosesAtOnceAndStartsALoad() throws Exception {
        GMAdManager manager = preloaded();
        // These first opens use up the loaded ads, and no looper time passes, so the next two
        // opens find nothing ready.
        manager.openRewardVideo(new Callbacks());
        manager.openFullScreenAd(new Callbacks());
        Callbacks reward = new Callbacks();
        Callbacks fullScreen = new Callbacks();
        manager.openRewardVideo(reward);
        manager.openFullScreenAd(fullScreen);
        assertEquals(List.of("onClose(false)"), reward.events);
        assertEquals(List.of("onClose"), fullScreen.events);
        // The opens that found nothing ready asked for loads, which arrive on this idle.
        TestGame.idle();
        assertTrue(manager.isRewardVideoReady() && manager.isFullScrenAdReady());
    }

    @Test
    public void openingBeforePreLoadAdIsAnError() throws Exception {
        // Only start runs here and not preLoadAd, so the manager has no game activity.
        TestGame.start();
        Callbacks reward = new Callbacks();
        Callbacks fullScreen = new Callbacks();
        GMAdManager.getInstance().openRewardVideo(reward);
        GMAdManager.getInstance().openFullScreenAd(fullScreen);
        // There is exactly one callback, the error alone, with no onClose after it.
        assertEquals(1, reward.events.size());
        assertTrue(reward.events.get(0).startsWith("onError"));
        assertTrue(fullScreen.events.get(0).startsWith("onError"));
    }

    @Test
    public void openingBeforeTheFirstLoadClosesAtOnce() throws Exception {
        TestGame.start();
        Callbacks reward = new Callbacks();
        Callbacks fullScreen = new Callbacks();
        // Used directly rather than through the manager, an ad that has never loaded closes at
        // once instead of reporting an error.
        new GMRewardVideoAd().openAd(reward);
        new GMFullScreenAd().openAd(fullScreen);
        assertEquals(List.of("onClose(false)"), reward.events);
        assertEquals(List.of("onClose"), fullScreen.events);
    }
}
