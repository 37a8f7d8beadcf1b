/*
 * Callbacks the ad wrappers send their caller on ad events.
 */
package com.pelrotro.csjads;

public interface GMIntersAction {
    void onError(String message);
    void onShowComplete();
    void onClick();
    void onSkipVideo();
    void onClose();
    void onClickDislike(String reasonString);
}
