package cn.shuzilm.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the device-id SDK (cn.shuzilm.core), which no registry serves. The ids are derived
 * on this device from its Android id and build fingerprint, so they stay the same between calls.
 */
public class Main {

    public interface Listener {
        void handler(String id);
    }

    public static String getQueryID(Context context, String channel, String message) {
        return deviceId(context, "query:" + channel);
    }

    public static void getOpenAnmsID(Context context, Listener listener) {
        listener.handler(deviceId(context, "oaid"));
    }

    public static void getHMSOpenAnmsID(Context context, Listener listener) {
        listener.handler(deviceId(context, "hms-oaid"));
    }

    private static String deviceId(Context context, String kind) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = kind + "|" + androidId + "|" + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
