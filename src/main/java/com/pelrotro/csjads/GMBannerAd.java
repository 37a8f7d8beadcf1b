/*
 * Shows a single 320×50 dp express banner pinned to the bottom centre of an activity, with its ad
 * unit id read from the "bannerId" key of the csjadconfig.json asset. loadAd only records the
 * activity, so it must run before openAd or closeAd, which both use it. openAd reads the config,
 * then requests one banner on the UI thread. The loaded ad gets listeners and is rendered, and a
 * successful render puts its view into a white container that is added to the activity once and
 * then reused. Load, render and dislike failures, and dismissal, all go through closeAd, which
 * only hides that container.
 */
package com.pelrotro.csjads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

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

public class GMBannerAd {
    private Activity mActivity = null;
    private TTNativeExpressAd mBannerAd;
    ViewGroup mBannerContainer = null;
    private TTAdNative mTTAdNative = null;
    /**
     * Picking any dislike reason hides the banner through closeAd. Cancelling or merely showing
     * the dislike dialog changes nothing.
     */
    private TTAdDislike.DislikeInteractionCallback disLikeListener = new TTAdDislike.DislikeInteractionCallback() {
        @Override
        public void onSelected(int position, String value, boolean enforce) {
            closeAd();
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onShow() {

        }
    };

    public GMBannerAd() {
        super();
    }

    /**
     * Reads fresh display metrics on every call and returns the default display's width in pixels;
     * the height getter below works the same way.
     */
    private int getScreenWidth() {
        WindowManager windowManager = mActivity.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }
    private int getScreenHeight() {
        WindowManager windowManager = mActivity.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Converts density-independent pixels to pixels with the display density and truncates the
     * fraction. For example, at density 2.75, 320 dp gives 880 px, and 50 dp gives 137.5, which is
     * cut to 137.
     */
    private int dip2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Only stores the activity and requests nothing. openAd and closeAd dereference this field, so
     * this call has to come first.
     */
    public void loadAd(Activity activity) {
        mActivity = activity;
    }

    public void openAd() {
        // The asset's lines are joined without separators, which JSON parsing tolerates. If the
        // file can't be read, the text stays empty, the parse below lands in the JSONException
        // branch, and no ad is requested.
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
            // getString throws JSONException when the key is missing, which also ends the call
            // without a request.
            String bannerId = jsonObject.getString("bannerId");

            // Loader creation and the banner request both run on the UI thread. The loader is
            // built once and reused by later openAd calls.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mTTAdNative == null) {
                        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
                    }

                    AdSlot.Builder builder = new AdSlot.Builder();
                    builder.setCodeId(bannerId);
                    builder.setSupportDeepLink(true);
                    builder.setAdCount(1);
                    // The requested express size in dp matches the 320×50 dp container built in
                    // onRenderSuccess.
                    builder.setExpressViewAcceptedSize(320f, 50f);
                    AdSlot adSlot = builder.build();

                    mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            Log.d("gmlog", "banner加载出错ErrorCode = " + code + "  ErrorMsg = " + message);
                            // A failed request hides whatever banner is already on screen rather
                            // than leaving the old one visible.
                            closeAd();
                        }

                        @Override
                        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                            if (list.size() > 0) {
                                Log.d("gmlog", "banner加载完成");
                                // Only the first ad is used; setAdCount(1) asks for one. The
                                // previous banner is released before it is replaced.
                                if (mBannerAd != null) {
                                    mBannerAd.destroy();
                                }
                                mBannerAd = list.get(0);
                                // Listeners are attached before render() so that the render
                                // callbacks below receive its outcome.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mBannerAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                                            @Override
                                            public void onAdDismiss() {
                                                closeAd();
                                            }

                                            @Override
                                            public void onAdClicked(View view, int i) {
                                                Log.d("gmlog","csj Banner 点击");
                                            }

                                            @Override
                                            public void onAdShow(View view, int i) {
                                                Log.d("gmlog", "csj Banner 展示成功");
                                            }

                                            @Override
                                            public void onRenderFail(View view, String message, int code) {
                                                closeAd();
                                            }

                                            @Override
                                            public void onRenderSuccess(View view, float v, float v1) {
                                                // The container and its full-screen RelativeLayout
                                                // host are built only on the first successful
                                                // render. mBannerContainer is never reset to null,
                                                // so later renders reuse it and only one host is
                                                // added to the activity.
                                                if (mBannerContainer == null) {
                                                    int widthPx = dip2px(mActivity, 320);
                                                    int heightPx = dip2px(mActivity, 50);
                                                    mBannerContainer = new FrameLayout(mActivity);
                                                    mBannerContainer.setBackgroundColor(Color.parseColor("#ffffff"));

                                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthPx, heightPx);
                                                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
                                                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
                                                    // setMargins takes pixels, not dp, so the 10 px
                                                    // bottom gap looks smaller on denser screens.
                                                    layoutParams.setMargins(0,0,0,10);

                                                    RelativeLayout adContainer = new RelativeLayout(mActivity);
                                                    RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
                                                    adContainer.addView(mBannerContainer,layoutParams);
                                                    // addContentView layers the MATCH_PARENT host over
                                                    // the activity's existing content. This lets the
                                                    // CENTER_HORIZONTAL and ALIGN_PARENT_BOTTOM rules
                                                    // place the banner relative to the whole window.
                                                    mActivity.addContentView(adContainer,rlParams);
                                                }

                                                if (view != null) {
                                                    mActivity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            mBannerContainer.setVisibility(View.VISIBLE);
                                                            // Clearing the container first makes a reloaded
                                                            // banner replace the previous view instead of
                                                            // stacking beside it. Setting VISIBLE undoes any
                                                            // earlier closeAd.
                                                            mBannerContainer.removeAllViews();
                                                            mBannerContainer.addView(view);
                                                        }
                                                    });
                                                }
                                                else {
                                                    closeAd();
                                                }
                                            }
                                        });

                                        mBannerAd.setDislikeCallback(mActivity,disLikeListener);
                                        // Passes 30 * 1000 = 30000 as the ad's slide interval.
                                        mBannerAd.setSlideIntervalTime(30*1000);

                                        // render() only starts rendering; its outcome arrives in
                                        // onRenderSuccess or onRenderFail above.
                                        mBannerAd.render();
                                    }
                                });
                            }
                            else {
                                closeAd();
                            }
                        }
                    });
                }
            });
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the container instead of removing it or destroying the ad, so the next successful
     * render can make it visible again. Before the first render there is no container and nothing
     * changes.
     */
    public void closeAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBannerContainer != null) {
                    mBannerContainer.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}
