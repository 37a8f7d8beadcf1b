/*
 * Callbacks GMRewardVideoAd forwards to its caller during reward video playback.
 */
package com.pelrotro.csjads;

public interface GMRewardVideoAction {
    void onVideoComplete();
    void onSkipVideo();
    void onClick();
    void onClose(boolean rewardResult);
    void onError(String message);
}
