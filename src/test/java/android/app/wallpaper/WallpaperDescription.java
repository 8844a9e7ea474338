package android.app.wallpaper;

/**
 * Robolectric's WallpaperManager shadow names this class of Android 16 in its methods, and the
 * Android 15 runtime the tests use lacks it: it is here, empty, only so that the shadow loads.
 */
public final class WallpaperDescription {
}
