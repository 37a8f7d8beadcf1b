/*
 * Holds one wrapper each for reward video, full-screen, interstitial, banner and native ads behind
 * one lazily created, process-wide instance. preLoadAd must run first: it stores the activity in
 * the static mActivity, asks the ad SDK for permissions, and creates and loads each wrapper once.
 * The readiness and open methods pass through to the matching wrapper, and most open methods first
 * poll readiness on the wrappers. Splash ads are started as a separate activity, using a placement
 * id read from the csjadconfig.json asset.
 */
package com.pelrotro.csjads;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/*
插屏 全屏视频 激励视频用法类似，都是
1. if(isXXXAdReady()) 判断是否可以打开广告
2. openXXX() 其中openXXX需要传个回调类进来，用来接收广告事件
*/

public class GMAdManager 
{
	
	
	/**
	 * Each wrapper stays null until preLoadAd creates it, so the readiness methods return false
	 * before then.
	 */
	private GMRewardVideoAd gmRewardVideoAd = null;
	private GMFullScreenAd gmFullScreenAd = null;
	private GMInterstitialAd gmInterstitialAd = null;
	private GMBannerAd gmBannerAd = null;
	private GMNativeAd gmNativeAd = null;
	
	
	/**
	 * Static and shared: preLoadAd sets it, and openSplash and the screen-size helpers read it.
	 */
	public static Activity mActivity;
	
	private static GMAdManager mSingleton;
	private GMAdManager() {
  }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public  static  GMAdManager getInstance(){
        if (mSingleton == null){
			synchronized(GMAdManager.class) {
				if (mSingleton == null) {
					mSingleton = new GMAdManager();
				}
			}
        }
        return mSingleton;
    }
	


	/**
	 * Can be called again: only wrappers that are still null are created and loaded, but mActivity
	 * is replaced on every call.
	 */
	public void preLoadAd(Activity activity)
	{
		mActivity = activity;
		//请求读写的权限
		TTAdSdk.getAdManager().requestPermissionIfNecessary(mActivity);
			
		if (gmRewardVideoAd == null) {
			gmRewardVideoAd = new GMRewardVideoAd();
			gmRewardVideoAd.loadAd(activity);
		}
		if (gmFullScreenAd == null) {
			gmFullScreenAd = new GMFullScreenAd();
			gmFullScreenAd.loadAd(activity);
		}
		if (gmInterstitialAd == null) {
			gmInterstitialAd = new GMInterstitialAd();
			gmInterstitialAd.loadAd(activity);
		}
		
		if (gmBannerAd == null) {
			gmBannerAd = new GMBannerAd();
			gmBannerAd.loadAd(activity);
		}
		if (gmNativeAd == null) {
			gmNativeAd = new GMNativeAd();
			gmNativeAd.loadAd(activity);
		}
	}
	
	/**
	 * Calls isAdReady on the reward, full-screen, interstitial and native wrappers and discards
	 * the results; the banner wrapper is not polled.
	 */
	private void checkAdStatus()
	{
		if(gmRewardVideoAd!=null)
        gmRewardVideoAd.isAdReady();

		if(gmFullScreenAd!=null)
        gmFullScreenAd.isAdReady();
		
		if (gmInterstitialAd != null) 
        gmInterstitialAd.isAdReady();
		if(gmNativeAd!=null)
		gmNativeAd.isAdReady();
	}
	
	/*------------------------------开屏广告---------------------------------*/
	public void openSplash()
	{
	int screenOrientation = mActivity.getResources().getConfiguration().orientation;
	// In landscape orientation the method only logs and starts nothing.
	if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.d("gmlog", "横屏游戏 不支持开屏广告");
    } else {
			StringBuilder configJsonStr = new StringBuilder();
			try {
				// The whole asset is read line by line and joined without separators, which keeps
				// JSON valid because line breaks are only whitespace there.
				InputStream inputStream = mActivity.getAssets().open("csjadconfig.json");
				BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
				String line;
				while ((line = br.readLine()) != null) {
					configJsonStr.append(line);
				}
				br.close();
			} catch (IOException e) {
					e.printStackTrace();
			}
			
			String jsonStr = configJsonStr.toString();
			// If the asset could not be read, the buffer is still empty and no splash activity is
			// started.
			if (jsonStr.length() == 0) {
				return;
			}
			try {
				JSONObject json = new JSONObject(jsonStr);
			
				// getString throws JSONException when the key is missing, and the catch below then
				// skips the launch.
				String splashId = json.getString("splashId");
				Log.d("gmlog", "splashId = " + splashId);
				
				Intent intent = new Intent(mActivity, GMSplashAd.class);
				// The splash placement id is passed to GMSplashAd under the extra key "placeCode".
				intent.putExtra("placeCode", splashId);
				mActivity.startActivity(intent);
			}
			catch(JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/*-----------------------------------------------------------------------*/
	
	
	
	
	
	/*-----------------------------激励视频--------------------------------*/
	public boolean isRewardVideoReady()
	{
		if(gmRewardVideoAd!=null)
        return gmRewardVideoAd.isAdReady();
		return false;
	}
	public void openRewardVideo(GMRewardVideoAction action)
	{
		checkAdStatus();
		// If preLoadAd has not run, the callback's onError gets a message instead of an ad being
		// shown.
		if(gmRewardVideoAd!=null)
		gmRewardVideoAd.openAd(action);
		else
		action.onError("激励视频对象为null");
	}
	/*-----------------------------------------------------------------------*/
	
	/*-----------------------------全屏视频--------------------------------*/
	public boolean isFullScrenAdReady()
	{
		if(gmFullScreenAd!=null)
        return gmFullScreenAd.isAdReady();
		return false;
	}
	public void openFullScreenAd(GMIntersAction action)
	{
		checkAdStatus();
		if(gmFullScreenAd!=null)
		gmFullScreenAd.openAd(action);
		else
		action.onError("全屏视频对象为null");
	}
	/*-----------------------------------------------------------------------*/
	
	/*-----------------------------插屏广告--------------------------------*/
	public boolean isInterstitialReady()
	{
		if(gmInterstitialAd!=null)
        return gmInterstitialAd.isAdReady();
		return false;
	}
	public void openInterstitialAd(GMIntersAction action)
	{
		checkAdStatus();
		if(gmInterstitialAd!=null)
		gmInterstitialAd.openAd(action);
		else
		action.onError("插屏对象为null");
	}
	/*-----------------------------------------------------------------------*/
	
	/*-----------------------------Banner--------------------------------*/
	public void openBanner()
	{
		checkAdStatus();
        gmBannerAd.openAd();
	}
	public void closeBanner()
	{
		if(gmBannerAd!=null)
			gmBannerAd.closeAd();
	}
	/*-----------------------------------------------------------------------*/
	
	/*-----------------------------Native--------------------------------*/
	public void openNativeAd(float yRatio)
	{
		checkAdStatus();
		
		// yRatio is a fraction of the screen height, truncated to whole pixels. For example, 0.25
		// on a 1920-pixel screen gives 480.
		gmNativeAd.openAd((int)(this.getScreenHeight()*yRatio));
	}
	public void closeNativeAd()
	{
		if(gmNativeAd!=null)
			gmNativeAd.closeAd();
	}
	/*-----------------------------------------------------------------------*/
	
	private int getScreenWidth() {
        WindowManager windowManager = mActivity.getWindowManager();
        DisplayMetrics metric = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;
    }
    private int getScreenHeight() {
        WindowManager windowManager = mActivity.getWindowManager();
        DisplayMetrics metric = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metric);
        return metric.heightPixels;
    }
}
