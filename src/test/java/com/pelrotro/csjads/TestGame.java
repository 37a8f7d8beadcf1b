package com.pelrotro.csjads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Test helper: the game's activity with a new GMAdManager (its singleton, like the reward video's
 * activity, outlives a test), and the main looper's time.
 */
final class TestGame {
    private TestGame() {
    }

    static Activity start() throws ReflectiveOperationException {
        Field singleton = GMAdManager.class.getDeclaredField("mSingleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        GMAdManager.mActivity = null;
        Field rewardActivity = GMRewardVideoAd.class.getDeclaredField("mActivity");
        rewardActivity.setAccessible(true);
        rewardActivity.set(null, null);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The game's activity after preLoadAd, with the ads' loads arrived. */
    static Activity preloaded() throws ReflectiveOperationException {
        Activity game = start();
        GMAdManager.getInstance().preLoadAd(game);
        idle();
        return game;
    }

    /** Runs what is due on the main looper, such as the ad SDK's answers. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the few seconds pass in which a splash counts down or a video plays. */
    static void play() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }
}
