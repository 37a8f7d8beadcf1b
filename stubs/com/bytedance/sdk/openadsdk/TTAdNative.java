/*
 * Every load posts one task to the main looper that checks the slot's code id; the reward and
 * full-screen loads then call the load and cached callbacks back to back in that task, and all
 * three express loads share one path that answers with max(1, adCount) ads.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's ad loader, not the real SDK. Each load answers later on the main
 * thread, as a network would: onError for an empty or missing code id, else an ad made for the
 * slot.
 */
public class TTAdNative {
    public static final int ERROR_NO_CODE_ID = 2;
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener) {
        answer(slot, listener::onError, () -> listener.onSplashAdLoad(new TTSplashAd(context, slot.codeId)));
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        answer(slot, listener::onError, () -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot.codeId));
            listener.onRewardVideoCached();
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        answer(slot, listener::onError, () -> {
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(slot.codeId));
            listener.onFullScreenVideoCached();
        });
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAds(slot, listener);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAds(slot, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAds(slot, listener);
    }

    /** Answers the slot's ad count of ads, at least one. */
    private void loadExpressAds(AdSlot slot, NativeExpressAdListener listener) {
        answer(slot, listener::onError, () -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                ads.add(new TTNativeExpressAd(context, slot));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    private interface ErrorAnswer {
        void onError(int code, String message);
    }

    private void answer(AdSlot slot, ErrorAnswer error, Runnable load) {
        StandInAds.mainHandler().post(() -> {
            if (slot.codeId == null || slot.codeId.isEmpty()) {
                error.onError(ERROR_NO_CODE_ID, "code id is empty");
            } else {
                load.run();
            }
        });
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
