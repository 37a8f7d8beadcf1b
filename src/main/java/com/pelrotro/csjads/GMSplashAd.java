/*
 * An activity that shows one splash ad, whose code id comes from the launching intent's placeCode
 * extra, and finishes itself when the ad ends. onCreate inflates splash_layout and requests the ad
 * with mListener. mListener places the splash view in the container and attaches openListener. It
 * finishes the activity on an error, a timeout, or when the view cannot be shown. openListener
 * finishes the activity on a click, a skip or the end of the countdown.
 */
package com.pelrotro.csjads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class GMSplashAd extends Activity {
    private FrameLayout mSplashContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        mSplashContainer =this.findViewById(R.id.splash_container);
        Intent intent = getIntent();
        // With no such extra this is null, and it is passed to the slot as is.
        String adCodeId = intent.getStringExtra("placeCode");
        TTAdSdk.getAdManager().createAdNative(this).loadSplashAd(
                new AdSlot.Builder().setCodeId(adCodeId).setImageAcceptedSize(1080, 1920).build(), mListener);
    }


    private TTAdNative.SplashAdListener mListener = new TTAdNative.SplashAdListener() {

        @Override
        public void onError(int code, String message) {
            Log.d("gmlog", "CSJ Splah Error = " + message);
            finish();
        }

        @Override
        public void onTimeout() {
            finish();
        }

        @Override
        public void onSplashAdLoad(TTSplashAd ttSplashAd) {
            // A null ad returns here without calling finish.
            if (ttSplashAd == null) {
                return;
            }
            View view = ttSplashAd.getSplashView();
            // The isFinishing check avoids attaching the ad to an activity that is already
            // closing.
            if (view != null && mSplashContainer != null && !GMSplashAd.this.isFinishing()) {
                mSplashContainer.removeAllViews();
                mSplashContainer.addView(view);
                ttSplashAd.setSplashInteractionListener(openListener);
            } else {
                mSplashContainer.removeAllViews();
                finish();
            }

        }
    };


    private TTSplashAd.AdInteractionListener openListener = new TTSplashAd.AdInteractionListener() {
        @Override
        public void onAdClicked(View view, int i) {
            Log.d("gmlog", "CSJ Splah 被点击");
            // A click also closes the splash, like a skip or the countdown ending.
            finish();
        }

        @Override
        public void onAdShow(View view, int i) {
            Log.d("gmlog", "CSJ Splah 展示成功");
        }

        @Override
        public void onAdSkip() {
            Log.d("gmlog", "CSJ Splah 用户点击跳过");
            finish();
        }

        @Override
        public void onAdTimeOver() {
            Log.d("gmlog", "CSJ Splah 倒计时完成关闭广告");
            finish();
        }
    };
}
