/*
 * Loads and shows full-screen video ads whose unit id comes from the "intersVideoId" key of the
 * csjadconfig.json asset, and reports playback events to a caller-supplied GMIntersAction. loadAd
 * requests an ad, and loadListener stores it and sets isLoadSuccess. openAd plays the ad only when
 * both that flag and the stored ad are set, and it clears the flag first so that each loaded ad is
 * shown once. When the ad closes, it is dropped and the next load starts, so every completed show
 * is followed by a fresh request.
 */
package com.pelrotro.csjads;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class GMFullScreenAd {
    private Activity mActivity = null;
    private GMIntersAction mAdAction = null;

    /**
     * True only between a successful load callback and the next show or reload; openAd and
     * isAdReady both gate on it.
     */
    private boolean isLoadSuccess = false;
    private TTAdNative mTTAdNative = null;
    private TTFullScreenVideoAd mFullScreenVideoAd = null;

    TTAdNative.FullScreenVideoAdListener loadListener = new TTAdNative.FullScreenVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            isLoadSuccess = false;
            Log.d("gmlog", "FullScreenVideo onError = " + message);
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
            isLoadSuccess = true;
            mFullScreenVideoAd = ttFullScreenVideoAd;
            Log.d("gmlog","FullScreenVideo loadSuccess");
        }

        @Override
        public void onFullScreenVideoCached() {

        }
    };
    /**
     * Forwards playback events to the action given to the latest openAd; each callback skips the
     * forward when that action is null.
     */
    TTFullScreenVideoAd.FullScreenVideoAdInteractionListener showListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
        @Override
        public void onAdShow() {
            Log.d("gmlog", "csj fullscreen 展示成功");
        }

        @Override
        public void onAdVideoBarClick() {
            if (mAdAction != null) {
                mAdAction.onClick();
            }
        }

        @Override
        public void onAdClose() {
            if (mAdAction != null) {
                mAdAction.onClose();
            }
            // Dropping the played ad makes openAd refuse it until a new load arrives. The reload
            // reuses the activity stored by the last loadAd.
            mFullScreenVideoAd = null;
            loadAd(mActivity);
        }

        @Override
        public void onVideoComplete() {
            if (mAdAction != null) {
                mAdAction.onShowComplete();
            }
            Log.d("gmlog", "csj fullscreen onVideoComplete");
        }

        @Override
        public void onSkippedVideo() {
            if (mAdAction != null) {
                mAdAction.onSkipVideo();
            }
            Log.d("gmlog", "csj fullscreen onSkippedVideo");
        }
    };

    /**
     * Stores the activity and requests an ad. A null activity, as before the first load, or an
     * empty "intersVideoId" returns before any state changes. Orientation follows the activity at
     * load time.
     */
    public void loadAd(Activity activity) {
        if (activity == null) {
            return;
        }
        mActivity = activity;

        StringBuilder data = new StringBuilder();
        try {
            InputStream is = mActivity.getAssets().open("csjadconfig.json");
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = in.readLine()) != null) {
                data.append(line);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String jsonString = data.toString();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String codeId = jsonObject.getString("intersVideoId");
            if (codeId.length() == 0) {
                return;
            }

            // Cleared before the request so that the older ad is not reported ready while the new
            // one loads.
            isLoadSuccess = false;

            if (mTTAdNative == null) {
                mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
            }

            AdSlot.Builder builder = new AdSlot.Builder();
            builder.setCodeId(codeId);
            builder.setSupportDeepLink(true);
            // The requested video orientation is taken from the activity's configuration at this
            // moment, so a later rotation does not change an ad that is already loading.
            if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                builder.setOrientation(TTAdConstant.HORIZONTAL);
            }
            else {
                builder.setOrientation(TTAdConstant.VERTICAL);
            }
            builder.setExpressViewAcceptedSize(500,500);
            AdSlot adSlot = builder.build();

            mTTAdNative.loadFullScreenVideoAd(adSlot, loadListener);
        }
        catch (JSONException e) {
            e.printStackTrace();
            Log.d("gmlog",e.getMessage());
        }
    }

    /**
     * Starts a load when nothing is ready, then returns the flag as it now stands. The flag turns
     * true only when loadListener receives an ad, so a call that had to start a load reports the
     * state from before that load completes.
     */
    public boolean isAdReady() {
        if (!isLoadSuccess) {
            loadAd(mActivity);
        }
        return isLoadSuccess;
    }

    /**
     * If no ad is ready, the action gets onClose at once and, after the first loadAd, a reload
     * starts.
     */
    public void openAd(GMIntersAction action) {
        mAdAction = action;
        if (mActivity == null || !isLoadSuccess || mFullScreenVideoAd == null) {
            mAdAction.onClose();
            loadAd(mActivity);
            return;
        }
        // Cleared before showing so that a second openAd during playback takes the not-ready path
        // instead of showing the same ad again.
        isLoadSuccess = false;
        // The interaction listener is set before the show call so that the show's events reach
        // showListener.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFullScreenVideoAd.setFullScreenVideoAdInteractionListener(showListener);
                mFullScreenVideoAd.showFullScreenVideoAd(mActivity);
            }
        });
    }
}
