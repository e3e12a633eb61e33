package com.norlerio.enterprise.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

/**
 * 定位权限与最近一次定位；没有定位时经纬度为 "0"
 */
public class LocationHelper {
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static volatile String longitude = "0";
    private static volatile String latitude = "0";

    public static String getLongitude() {
        return longitude;
    }

    public static String getLatitude() {
        return latitude;
    }

    /**
     * 需要时申请定位权限；得到权限后读取最近一次定位，拒绝时先回调 onRefused；无论结果如何最后都回调 onDone
     */
    public static void requestLocation(Activity activity, Runnable onDone, Runnable onRefused) {
        if (hasPermission(activity)) {
            readLastKnownLocation(activity);
            onDone.run();
            return;
        }
        @SuppressWarnings("unchecked")
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register("LocationHelper",
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher[0].unregister();
                    if (result.containsValue(true)) {
                        readLastKnownLocation(activity);
                    } else {
                        onRefused.run();
                    }
                    onDone.run();
                });
        launcher[0].launch(PERMISSIONS);
    }

    private static boolean hasPermission(Context context) {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) return true;
        }
        return false;
    }

    @SuppressWarnings("MissingPermission")
    private static void readLastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location latest = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (latest == null || location.getTime() > latest.getTime())) {
                    latest = location;
                }
            } catch (SecurityException ignored) {
                // 只有粗略定位权限时，精确定位的提供者不可读
            }
        }
        if (latest != null) {
            longitude = String.valueOf(latest.getLongitude());
            latitude = String.valueOf(latest.getLatitude());
        }
    }
}
