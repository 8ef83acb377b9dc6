package android.app.wallpaper;

/**
 * An Android 16 class that Robolectric's ShadowWallpaperManager names; the SDK 35 runtime lacks it,
 * so WallpaperManager could not load in tests without this empty placeholder.
 */
public final class WallpaperDescription {
}
