/*
 * Loads and shows one reward video at a time, using the rewardVideoId from the csjadconfig.json
 * asset, and reports playback events to a GMRewardVideoAction. loadAd resets the flags and sends
 * the request. loadListener stores the ad and marks it ready. openAd shows it on the UI thread and
 * clears the ready flag. showListener forwards events, sets isGiveReward when the video completes,
 * and starts a new load after a close or a playback error. mActivity is static, so every instance
 * shares the last activity passed to loadAd.
 */
package com.pelrotro.csjads;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class GMRewardVideoAd {
    /**
     * Static, so it is shared by all instances and overwritten by each loadAd with a non-null
     * activity.
     */
    private static Activity mActivity = null;
    private boolean isLoadSuccess = false;
    /**
     * Passed to onClose. It is set by onVideoComplete and cleared by each new load, each openAd,
     * and by a skip or error while an action is set.
     */
    private boolean isGiveReward=false;
    private TTAdNative mTTAdNative =null;
    private TTRewardVideoAd mRewardVideoAd = null;
    private GMRewardVideoAction gmRewardVideoAction=null;

    /**
     * Reads rewardVideoId from csjadconfig.json. A null activity, an unreadable file or an empty id
     * ends without a request and leaves the flags unchanged.
     */
    public void loadAd (Activity activity){
        if (activity==null){
            return;
        }
        mActivity =activity;
        StringBuilder configContent = new StringBuilder();
        try {
            InputStream is = activity.getAssets().open("csjadconfig.json");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line = "";
            while ((line = reader.readLine()) != null) {
                configContent.append(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String configStr = configContent.toString();

        JSONObject configJsonObject;
        try {
            configJsonObject = new JSONObject(configStr);
            String adCodeId=configJsonObject.getString("rewardVideoId");

            if (adCodeId.length()==0){
                return;
            }
            // Reset before the request, so isAdReady returns false until loadListener reports the
            // new ad.
            isLoadSuccess =false;
            isGiveReward=false;
            AdSlot.Builder adSlotBuilder = new AdSlot.Builder();
            adSlotBuilder.setCodeId(adCodeId);
            adSlotBuilder.setExpressViewAcceptedSize(1080,1920);
            adSlotBuilder.setUserID("tag123");

            // The orientation is fixed from the activity's configuration at load time, not at show
            // time.
            if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                adSlotBuilder.setOrientation(TTAdConstant.HORIZONTAL);
            } else {
                adSlotBuilder.setOrientation(TTAdConstant.VERTICAL);
            }
            AdSlot adSlot = adSlotBuilder.build();

            // Created once and reused for every later load.
            if (mTTAdNative == null) {
                mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
            }
            mTTAdNative.loadRewardVideoAd(adSlot, loadListener);

        }catch (JSONException e) {
            e.printStackTrace();
            Log.d("gmlog", e.getMessage());
        }

    }

    private TTAdNative.RewardVideoAdListener loadListener=new TTAdNative.RewardVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            isLoadSuccess = false;
            // Dropping the ad keeps openAd from showing an earlier ad after a failed load.
            mRewardVideoAd = null;
            Log.d("gmlog", "RewardVideo Load Error = " + message);
        }
        @Override
        public void onRewardVideoCached() {

        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            isLoadSuccess = true;
            mRewardVideoAd = ttRewardVideoAd;
            Log.d("gmlog", "RewardVideo loadSuccess");

        }
    };

    private TTRewardVideoAd.RewardAdInteractionListener showListener=new TTRewardVideoAd.RewardAdInteractionListener() {
        @Override
        public void onAdShow() {
            Log.d("gmlog", "CSJ RewardVideo 视频开始播放");
        }

        @Override
        public void onAdVideoBarClick() {
            if (gmRewardVideoAction != null) {
                gmRewardVideoAction.onClick();
            }
        }

        @Override
        public void onAdClose() {
            if (gmRewardVideoAction != null) {
                Log.d("gmlog", "关闭视频广告发放奖励");
                // Reports true only if onVideoComplete ran for this showing and no later skip or
                // error cleared the flag.
                gmRewardVideoAction.onClose(isGiveReward);
            }
            // The shown ad is dropped and the next one requested, so the following openAd has a
            // fresh ad.
            mRewardVideoAd = null;
            if(mActivity!=null){
                loadAd(mActivity);
            }
        }

        @Override
        public void onVideoComplete() {
            if (gmRewardVideoAction != null) {
                gmRewardVideoAction.onVideoComplete();
            }
            // Set after notifying the action, so the onClose that follows reports the reward.
            isGiveReward=true;

        }

        @Override
        public void onVideoError() {
            Log.d("gmlog", "CSJ RewardVideo 视频播放过程中出错");
            if (gmRewardVideoAction != null) {
                gmRewardVideoAction.onError("-1");
                isGiveReward=false;
            }
            if (mActivity != null) {
                loadAd(mActivity);
            }
        }

        @Override
        public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {

        }

        @Override
        public void onSkippedVideo() {
            if (gmRewardVideoAction != null) {
                gmRewardVideoAction.onSkipVideo();
                isGiveReward=false;
            }
        }
    };


    private TTAppDownloadListener downloadListener= new TTAppDownloadListener() {
        @Override
        public void onIdle() {
        }
        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        }

        @Override
        public void onInstalled(String fileName, String appName) {
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        }
    };

    /**
     * When not ready, the load it starts is asynchronous, so this call returns false and a later
     * call can return true.
     */
    public boolean isAdReady(){
        if (!isLoadSuccess){
            loadAd(mActivity);
        }
        return isLoadSuccess;
    }

    /**
     * The action is stored before the readiness check and must not be null. When no ad is ready,
     * onClose(false) is called on it immediately and, after the first loadAd, a new load starts.
     */
    public void openAd(GMRewardVideoAction gmRewardVideoAction) {
        this.gmRewardVideoAction=gmRewardVideoAction;
        // Both the flag and the ad are checked, since a failed load leaves the ad null.
        if (isLoadSuccess&&mRewardVideoAd!=null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRewardVideoAd.setRewardAdInteractionListener(showListener);
                    mRewardVideoAd.setDownloadListener(downloadListener);
                    mRewardVideoAd.showRewardVideoAd(mActivity,
                            TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_main");
                }
            });
            // Cleared on the calling thread right after posting, so a second openAd before onClose
            // reports onClose(false) and triggers a load instead.
            isLoadSuccess=false;
            isGiveReward=false;
        }else{
            gmRewardVideoAction.onClose(false);
            loadAd(mActivity);
        }
    }
}
