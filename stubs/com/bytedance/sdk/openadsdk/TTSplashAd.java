package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.view.View;

/**
 * Stand-in for the ad SDK's splash ad, not the real SDK. Once it has a listener and its view is
 * shown: onAdShow, then a countdown of StandInAds.SHOW_MILLIS ending in onAdTimeOver; tapping the
 * ad gives onAdClicked, its skip control onAdSkip, and either stops the countdown.
 */
public class TTSplashAd {
    private AdInteractionListener listener;
    private final View splashView;
    private final Handler handler = StandInAds.mainHandler();
    private final Runnable timeOver = () -> listener.onAdTimeOver();

    TTSplashAd(Context context, String codeId) {
        splashView = StandInAds.adView(context, codeId, "Skip", v -> {
            handler.removeCallbacks(timeOver);
            listener.onAdClicked(v, StandInAds.INTERACTION_TYPE);
        }, v -> {
            handler.removeCallbacks(timeOver);
            listener.onAdSkip();
        });
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
        // Runs once the view is attached to a window.
        splashView.post(() -> {
            listener.onAdShow(splashView, StandInAds.INTERACTION_TYPE);
            handler.postDelayed(timeOver, StandInAds.SHOW_MILLIS);
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
