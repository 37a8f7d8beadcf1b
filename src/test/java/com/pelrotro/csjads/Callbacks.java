package com.pelrotro.csjads;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's part in the callbacks: records each callback that it gets, and prints it where the
 * log is printed too.
 */
class Callbacks implements GMRewardVideoAction, GMIntersAction {
    final List<String> events = new ArrayList<>();

    private void on(String event) {
        events.add(event);
        if (ShadowLog.stream != null) {
            ShadowLog.stream.println("callback " + event);
        }
    }

    @Override public void onVideoComplete() { on("onVideoComplete"); }
    @Override public void onShowComplete() { on("onShowComplete"); }
    @Override public void onSkipVideo() { on("onSkipVideo"); }
    @Override public void onClick() { on("onClick"); }
    @Override public void onClose(boolean rewardResult) { on("onClose(" + rewardResult + ")"); }
    @Override public void onClose() { on("onClose"); }
    @Override public void onClickDislike(String reasonString) { on("onClickDislike(" + reasonString + ")"); }
    @Override public void onError(String message) { on("onError(" + message + ")"); }
}
