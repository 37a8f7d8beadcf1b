package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * Stand-in for the ad SDK's reward video ad, not the real SDK: played as StandInAds.play says,
 * the reward verified when the video plays to its end. It downloads no apps, so the download
 * listener is only kept.
 */
public class TTRewardVideoAd {
    private final String codeId;
    private RewardAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;

    TTRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        StandInAds.play(activity, codeId, listener);
    }

    public interface RewardAdInteractionListener extends TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        void onVideoError();

        void onRewardVerify(boolean verified, int amount, String name, int code, String message);
    }
}
