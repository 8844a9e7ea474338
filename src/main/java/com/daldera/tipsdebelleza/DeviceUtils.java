package com.daldera.tipsdebelleza;

import android.os.Build;

/** Facts about the device that decide which photo actions a gallery offers. */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** True on devices where no wallpaper can be set: Amazon's Kindle Fire models. */
    public static boolean isWallpaperRestricted() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER)
                && (Build.MODEL.startsWith("Kindle Fire") || Build.MODEL.startsWith("KF"));
    }
}
