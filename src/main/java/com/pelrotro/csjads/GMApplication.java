/*
 * Sets up the ad SDK when the application process starts. It reads appId from the csjadconfig.json
 * asset and the app name from the manifest label, builds a TTAdConfig, and calls TTAdSdk.init with
 * a callback that only logs success or failure.
 */
package com.pelrotro.csjads;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class GMApplication extends Application
{
	
	@Override
	public void onCreate()
	{
		super.onCreate();

		// This is an empty string when the asset cannot be read or has no appId key.
		String appId = getAppId();
		String appName = getAppName();

		Log.d("gmlog", appName+":appId = "+appId);
		
		
		TTAdConfig.Builder builder = new TTAdConfig.Builder();
        builder.appId(appId);
        builder.useTextureView(true); //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
        builder.appName(appName);
        builder.titleBarTheme(1);
        builder.allowShowNotify(true);//是否允许sdk展示通知栏提示
        builder.debug(false);//测试阶段打开，可以通过日志排查问题，上线时去除该调用
        builder.directDownloadNetworkType(4);//允许直接下载的网络状态集合
        builder.supportMultiProcess(false);//是否支持多进程
        // Only the callback reports the result, and it just logs it, so nothing here waits for
        // initialisation.
        TTAdSdk.init(this,builder.build(), new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                Log.d("gmlog", "CSJ 广告初始化成功 申请用户权限");
            }

            @Override
            public void fail(int code, String msg) {
                Log.d("gmlog", "CSJ 广告初始化失败"+"Error = "+msg);
                Log.d("gmlog", "CSJ 广告初始化失败"+"ErrorCode = "+code);
            }
        });
		
	}
	
	
	private String getAppId()
	{
		StringBuilder configJsonStr = new StringBuilder();
		try {
			InputStream inputStream = this.getAssets().open("csjadconfig.json");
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
		
		// Stays empty if parsing fails: a read error leaves jsonStr empty, JSONObject rejects that
		// with JSONException, and the catch returns this default.
		String appId = "";
		try {
			JSONObject json = new JSONObject(jsonStr);
			appId = json.getString("appId");
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
		
		return appId;
	}
	
	
	public String getAppName() {
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            // labelRes is 0 when the manifest label is a literal string, so getString throws, and
            // the Throwable catch returns "pelrotro" instead.
            int stringId = packageInfo.applicationInfo.labelRes;
            return getResources().getString(stringId);
        } catch (Throwable e) {
            Log.d("gmlog", "getAppName >> e:" + e.toString());
            return "pelrotro";
        }
    }
}
