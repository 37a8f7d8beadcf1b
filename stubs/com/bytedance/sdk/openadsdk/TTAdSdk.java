package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the ad SDK's entry point, not the real SDK (a real app links the SDK instead).
 * init accepts any non-empty appId.
 */
public class TTAdSdk {
    public static final int ERROR_NO_APP_ID = 1;
    private static final TTAdManager adManager = new TTAdManager();

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        if (config.appId == null || config.appId.isEmpty()) {
            callback.fail(ERROR_NO_APP_ID, "appId is empty");
        } else {
            callback.success();
        }
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}
