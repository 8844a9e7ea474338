package com.daldera.tipsdebelleza;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * The ways of setting a wallpaper besides the "set as" chooser: whether an old device can still
 * use the chooser, and the system wallpaper picker as the fallback when no app takes it.
 */
public final class WallpaperSupport {
    private static Context appContext;

    private WallpaperSupport() {
    }

    /** Gives the application's context, with which hasFallback looks for the picker. */
    static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Whether a device below API 9 can still offer the "set as" chooser: the chooser takes a copy
     * of the photo in the public Pictures folder, which Environment names from API 8 on.
     */
    public static boolean supportsChooser() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /** True when an activity takes the system's wallpaper picker intent. */
    public static boolean hasFallback() {
        return appContext != null
                && pickerIntent().resolveActivity(appContext.getPackageManager()) != null;
    }

    /** Opens the system's wallpaper picker. */
    public static void showFallback(Activity activity) {
        activity.startActivity(pickerIntent());
    }

    private static Intent pickerIntent() {
        return new Intent(Intent.ACTION_SET_WALLPAPER);
    }
}
