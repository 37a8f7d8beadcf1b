package com.bytedance.sdk.openadsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's manager, not the real SDK.
 */
public class TTAdManager {
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Asks the activity for the storage permissions that are not granted yet; any other context
     * cannot ask, and nothing is asked when all are granted.
     */
    public void requestPermissionIfNecessary(Context context) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty() && context instanceof Activity) {
            ((Activity) context).requestPermissions(missing.toArray(new String[0]), 0);
        }
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
