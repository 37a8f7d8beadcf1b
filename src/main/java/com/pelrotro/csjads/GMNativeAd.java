/*
 * Loads one native express ad, using an id and a size taken from the csjadconfig.json asset, and
 * renders it into a container laid over the activity's content. loadAd posts the request to the UI
 * thread. loadListener keeps the first returned ad and sets isLoadSuccess. openAd records the
 * vertical offset, hands showListener and dislikeListener to the ad, renders it and clears the
 * flag. On a successful render, showListener creates the overlay container the first time and
 * centres the ad view horizontally at mY. A dismiss, a failed render or a dislike selection calls
 * closeAd, which hides the container, destroys the ad and starts the next load. mActivity is set
 * by loadAd and is used by every later step.
 */
package com.pelrotro.csjads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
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

public class GMNativeAd {
    /**
     * Overwritten by each loadAd with a non-null activity. closeAd and the size helpers
     * dereference it, so they rely on an earlier loadAd.
     */
    private Activity mActivity = null;
    /**
     * True from a filled load until the next openAd. Only the load callbacks set it to true.
     */
    private boolean isLoadSuccess = false;
    private TTAdNative mTTAdNative = null;
    private TTNativeExpressAd nativeAd = null;
    /**
     * Created on the first successful render and reused for every later ad.
     */
    private ViewGroup mAdContainer = null;
    private int mX = 0;
    /**
     * Vertical position in pixels from the last openAd, applied as the container's y on render.
     */
    private int mY = 0;

    /**
     * A null activity, as before the first load, returns at once. If the asset cannot be read, the
     * config stays empty, parsing it throws JSONException, and no request is made. An empty
     * nativeId also skips the load. The request itself is posted to the UI thread.
     */
    public  void loadAd (Activity activity){
        if (activity==null){
            return;
        }
        mActivity=activity;
        StringBuilder configContent = new StringBuilder();
        try {
            InputStream is = mActivity.getAssets().open("csjadconfig.json");
            // Lines are joined without their breaks, which JSON parsing does not need.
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
            // getString throws JSONException when the key is absent, which also ends without a
            // request.
            String codeId=configJsonObject.getString("nativeId");
            if (codeId.length()==0){
                return;
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdSlot.Builder builder = new AdSlot.Builder();
                    builder.setCodeId(codeId);
                    builder.setAdCount(1);
                    builder.setSupportDeepLink(true);
                    // Width and height are in dp. Each helper rereads the asset and yields 0 if
                    // its key is missing.
                    builder.setExpressViewAcceptedSize(getNativeAdWidth(), getNativeAdHeight());
                    AdSlot adSlot = builder.build();
                    // The TTAdNative is created once and reused by every later load.
                    if (mTTAdNative == null) {
                        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
                    }
                    mTTAdNative.loadNativeExpressAd(adSlot, loadListener);
                }
            });

        }catch (JSONException e) {
            e.printStackTrace();
        }

    }
   /**
    * Runs when the request finishes; until then isLoadSuccess keeps its prior value.
    */
   private TTAdNative.NativeExpressAdListener loadListener=new TTAdNative.NativeExpressAdListener() {
       @Override
       public void onError(int code, String message) {
           isLoadSuccess = false;
           Log.d("gmlog", "原生模板广告加载失败Error = " +message);
       }

       @Override
       public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
           if (list.size() > 0) {
               // Only the first ad is kept, matching the ad count of 1 in the slot.
               nativeAd=list.get(0);
               isLoadSuccess=true;
               Log.d("gmlog", "原生模板广告加载成功");
           }else{
               // A load with no ad filled is not ready, so the next isAdReady or openAd loads again
               // instead of rendering whatever nativeAd held before.
               isLoadSuccess=false;
               Log.d("gmlog", "原生模板广告没有广告填充");
           }
       }
   };


    /**
     * The instance is an AdInteractionListener, which adds onAdDismiss to the express callbacks.
     * openAd attaches it before each render.
     */
    private TTNativeExpressAd.ExpressAdInteractionListener showListener=new TTNativeExpressAd.AdInteractionListener() {
        @Override
        public void onAdClicked(View view, int i) {

        }

        @Override
        public void onAdDismiss() {
            closeAd();
        }

        @Override
        public void onAdShow(View view, int i) {
            Log.d("gmlog", "原生模板广告展示成功");
        }

        @Override
        public void onRenderFail(View view, String message, int code) {
            // closeAd also destroys the ad and starts a new load, so a failed render is followed
            // by a fresh request.
            closeAd();
            Log.d("gmlog", "原生模板广告渲染失败Error = " + message);
        }

        @Override
        public void onRenderSuccess(View view, float v, float v1) {
            Log.d("gmlog", "原生模板广告渲染成功");
            // On the first render, native_adlayout is inflated and added over the activity
            // content, filling the window. The container found inside it is kept so later renders
            // skip this step.
            if(mAdContainer==null){
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                View parentView =LayoutInflater.from(mActivity).inflate(R.layout.native_adlayout,null);
                mActivity.addContentView(parentView, layoutParams);
                mAdContainer=parentView.findViewById(R.id.native_container_id);
            }
            // The cast needs the container's parent to be an AbsoluteLayout, whose params carry x
            // and y.
            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) mAdContainer.getLayoutParams();
            // Centres horizontally. With a 1080 px screen and a 300 dp ad at density 3, the width
            // is 900 px and x = 540 - 450 = 90.
            layoutParams.x=getScreenWidth()/2-dip2px(mActivity,getNativeAdWidth())/2;
            layoutParams.y=mY;
            layoutParams.width=dip2px(mActivity,getNativeAdWidth());
            layoutParams.height=dip2px(mActivity,getNativeAdHeight());
            mAdContainer.setLayoutParams(layoutParams);
            mAdContainer.setVisibility(View.VISIBLE);
            mAdContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));
            // Clears the previous ad's view before the new one is added.
            mAdContainer.removeAllViews();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            mAdContainer.addView(view,lp);
        }
    };

    private TTAdDislike.DislikeInteractionCallback dislikeListener = new TTAdDislike.DislikeInteractionCallback() {
        @Override
        public void onShow() {
        }
        @Override
        public void onSelected(int position, String value,boolean enforce) {
            // Choosing any dislike option closes the ad and loads the next one.
            closeAd();
        }
        @Override
        public void onCancel() {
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
     * mY is stored even when no ad is ready. In that case only a load starts, and the caller must
     * call openAd again once isAdReady is true.
     */
    public void openAd(int y) {
        mY=y;
        if (isLoadSuccess&&nativeAd!=null&&mActivity!=null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    nativeAd.setExpressInteractionListener(showListener);
                    nativeAd.setDislikeCallback(mActivity, dislikeListener);
                    nativeAd.render();
                }
            });
            // Cleared right after posting, so a second openAd before the next load starts a load
            // instead of rendering the same ad again.
            isLoadSuccess=false;
        }else{
            loadAd(mActivity);
        }
    }


    /**
     * Hides the container both in a posted UI-thread task and directly on the calling thread, then
     * destroys the ad and reloads.
     */
    public void closeAd(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mAdContainer!=null) {
                    mAdContainer.setVisibility(View.INVISIBLE);
                    mAdContainer.removeAllViews();
                }
            }
        });
        if(nativeAd!=null) {
            // Nulling the field makes openAd fall through to a load until loadListener stores a
            // new ad.
            nativeAd.destroy();
            nativeAd=null;
        }
        if(mAdContainer!=null) {
            mAdContainer.removeAllViews();
            mAdContainer.setVisibility(View.INVISIBLE);
        }
        // isLoadSuccess is left as it is; only loadListener changes it after this request.
        loadAd(mActivity);
    }

    /**
     * Returns the default display's width in pixels, the unit used for the container's x.
     */
    private int getScreenWidth() {
        WindowManager wm = mActivity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Parses the whole asset on every call. An unreadable file or a missing key returns 0.
     */
    private int getNativeAdWidth() {
        StringBuilder configContent = new StringBuilder();
        try {
            InputStream is = mActivity.getAssets().open("csjadconfig.json");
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
        JSONObject configJsonObject = null;
        int nativeWidth = 0;
        try {
            configJsonObject = new JSONObject(configStr);
            nativeWidth = configJsonObject.getInt("nativeAdWidth");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return nativeWidth;
    }


    private int getNativeAdHeight() {
        StringBuilder configContent = new StringBuilder();
        try {
            InputStream is = mActivity.getAssets().open("csjadconfig.json");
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
        JSONObject configJsonObject = null;
        int nativeHeight = 0;
        try {
            configJsonObject = new JSONObject(configStr);
            nativeHeight = configJsonObject.getInt("nativeAdHeight");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return nativeHeight;
    }

    /**
     * Example: 300 dp at density 2.0 gives 600.0, and the cast truncates any fraction.
     */
    private int dip2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

}
