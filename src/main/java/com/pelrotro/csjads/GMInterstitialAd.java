/*
 * Loads and shows a 320×320 express interstitial whose unit id comes from the "interstitialId" key
 * of the csjadconfig.json asset. loadAd requests one ad, and loadListener stores the first result
 * and sets isLoadSuccess. openAd checks that flag, clears it, and renders the ad on the UI thread.
 * The ad appears only after rendering succeeds, and its events are forwarded to the GMIntersAction
 * given to openAd. Both dismissal and render failure start the next load.
 */
package com.pelrotro.csjads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GMInterstitialAd {
    private Activity mActivity = null;
    private GMIntersAction mAdAction = null;

    /**
     * Set only by a non-empty load result, and cleared at each new request and each openAd.
     */
    private boolean isLoadSuccess = false;
    private TTAdNative mTTAdNative = null;
    private TTNativeExpressAd mInterstitialAd = null;

    TTAdNative.NativeExpressAdListener loadListener = new TTAdNative.NativeExpressAdListener() {
        @Override
        public void onError(int code, String message) {
            Log.d("gmlog","csj 插屏广告加载失败 Error = " + message);
            isLoadSuccess = false;
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
            // An empty result leaves the flag false, since loadAd already cleared it.
            // mInterstitialAd then keeps the previous ad, which openAd still refuses because of
            // the flag.
            if (list.size() > 0) {
                Log.d("gmlog","csj 插屏广告加载成功");
                isLoadSuccess = true;
                mInterstitialAd = list.get(0);
            }
            else {
                Log.d("gmlog","csj 插屏广告加载失败  没有广告填充");
            }
        }
    };
    private TTNativeExpressAd.AdInteractionListener showListener = new TTNativeExpressAd.AdInteractionListener() {
        @Override
        public void onAdDismiss() {
            if (mAdAction != null) {
                mAdAction.onClose();
            }
            // Each dismissal starts the next load with the stored activity, so the wrapper keeps
            // one ad in preparation.
            loadAd(mActivity);
            Log.d("gmlog", "csj 插屏广告 关闭事件");
        }

        @Override
        public void onAdClicked(View view, int i) {
            Log.d("gmlog", "csj 插屏广告 点击事件");
            if (mAdAction != null) {
                mAdAction.onClick();
            }
        }

        @Override
        public void onAdShow(View view, int i) {
            Log.d("gmlog", "csj 插屏广告 展示成功");
            if (mAdAction != null) {
                // onShowComplete fires when the ad appears, not when the user finishes with it;
                // closing is reported separately through onClose.
                mAdAction.onShowComplete();
            }
        }

        @Override
        public void onRenderFail(View view, String message, int code) {
            if (mAdAction != null) {
                mAdAction.onError(message);
            }
            loadAd(mActivity);
            Log.d("gmlog","csj 插屏广告渲染失败 Errorcode = " + code + "  ErrorMsg = " + message);

        }

        @Override
        public void onRenderSuccess(View view, float v, float v1) {
            Log.d("gmlog", "csj 插屏广告渲染成功");
            // Showing waits for a successful render; on a failed render the caller gets onError
            // and a reload starts instead.
            mInterstitialAd.showInteractionExpressAd(mActivity);
        }
    };
    private TTAdDislike.DislikeInteractionCallback dislikeListener = new TTAdDislike.DislikeInteractionCallback() {
        @Override
        public void onSelected(int position, String value, boolean enforce) {
            // The chosen reason's text is passed through unchanged; position and enforce are
            // ignored.
            if (mAdAction != null) {
                mAdAction.onClickDislike(value);
            }
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onShow() {

        }
    };

    public void loadAd(Activity activity) {
        // Before the first load there is no activity to load with.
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
            String codeId = jsonObject.getString("interstitialId");
            if (codeId.length() == 0) {
                return;
            }

            // Cleared before the request so that an older ad is not reported ready while the new
            // one loads.
            isLoadSuccess = false;
            if (mTTAdNative == null) {
                mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
            }

            AdSlot.Builder builder = new AdSlot.Builder();
            builder.setCodeId(codeId);
            builder.setSupportDeepLink(true);
            builder.setAdCount(1);
            builder.setExpressViewAcceptedSize(320,320);
            AdSlot adSlot = builder.build();

            mTTAdNative.loadInteractionExpressAd(adSlot, loadListener);
        }
        catch (JSONException e) {
            e.printStackTrace();
            Log.d("gmlog",e.getMessage());
        }
    }
    /**
     * Starts a load when nothing is ready and returns the flag as it then stands. Because the flag
     * turns true only in loadListener, the call that triggers a load reports the earlier state.
     */
    public boolean isAdReady() {
        if (!isLoadSuccess) {
            loadAd(mActivity);
        }
        return isLoadSuccess;
    }
    public void openAd(GMIntersAction action) {
        mAdAction = action;
        if (mActivity == null || !isLoadSuccess || mInterstitialAd == null) {
            // Unlike the full-screen wrapper, this not-ready path starts no reload. The caller
            // gets onClose, and a later isAdReady or loadAd call has to request the next ad.
            mAdAction.onClose();
            return;
        }
        // Cleared before rendering so that a repeated openAd cannot render the same ad twice.
        isLoadSuccess = false;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInterstitialAd.setExpressInteractionListener(showListener);
                mInterstitialAd.setDislikeCallback(mActivity, dislikeListener);

                // The render outcome goes to showListener, whose onRenderSuccess is what actually
                // shows the ad.
                mInterstitialAd.render();
            }
        });
    }
}
