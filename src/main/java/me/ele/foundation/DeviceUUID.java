/*
 * Produces a per-device identifier string and caches it per preferences file and key for the life
 * of the process. getDeviceUUID checks the in-memory map first, then reads stored copies, and
 * builds a new name-based UUID from device properties only when nothing is stored or the stored
 * value fails UUIDUtils.match. On API 23 and above only SharedPreferences is read and written. On
 * older releases the value is also looked up in, and copied to, Settings.System and a file on
 * external storage. The shared map is read and written only inside the synchronized getDeviceUUID.
 */
package me.ele.foundation;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.ele.common.UUIDUtils;
import me.ele.deadpool.O00000o0_2;
import me.ele.util.PermissionUtil;

/**
 * Generates the Device ID.
 * If Android >= 6.0 we get it from SharePreference only.
 * Other version of Android we can get it from SharePreference, Settings.System and SDcard.
 * The way of generate Device ID on Android >= 6.0 is different from previous version.
 */
class DeviceUUID {
    /**
     * Reduces each Build string length to one decimal digit in getHardwareID; a 12-character value
     * contributes 2.
     */
    private static final int MOD_UNIT = 10;

    /**
     * Keyed by "spFileName/spKey", so different files or keys never share an entry; an empty or
     * null entry is treated as a miss and recomputed.
     */
    private static final Map<String, String> deviceIds = new HashMap<>();

    /**
     * These constants are assigned once, in the static block at the end of the class.
     */
    private static final String SEPARATOR;
    private static final String SP_FOUNDATION_FILE_NAME;
    private static final String SP_KEY_DEVICE_ID;
    private static final String DEVICE_ID_SDCARD_PATH;
    private static final String DEVICE_ID_SDCARD_NAME;

    private DeviceUUID() {
    }

    /**
     * Resolves the ID under the class's default preferences file and key.
     */
    protected static String get() {
        return DeviceUUID.getDeviceUUID(SP_FOUNDATION_FILE_NAME, SP_KEY_DEVICE_ID);
    }

    /**
     * Returns null without caching when there is no application context, so a later call retries
     * once a context exists.
     */
    protected static synchronized String getDeviceUUID(String spFileName, String spKey) {
        String deviceId = deviceIds.get(spFileName + "/" + spKey);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        Context context = Application.getApplicationContext();

        if (context == null) {
            return deviceId;
        }

        SharedPreferences sp = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);

        // Before API 23 the lookup falls back through several stores; from API 23 only the
        // preferences file is consulted.
        if (!isAfterM()) {
            deviceId = getDeviceIdFromLocal(sp, spKey);
        } else {
            deviceId = sp.getString(spKey, "");
        }

        // A missing value or one not in UUID form is replaced, and before API 23 the replacement
        // is written to every store it can reach, overwriting stale copies.
        if (TextUtils.isEmpty(deviceId) || !UUIDUtils.match(deviceId)) {
            deviceId = generateDeviceId();

            // generateDeviceId returns null on an encoding failure; nothing is persisted then, and
            // the null cached below counts as a miss on the next call.
            if (!TextUtils.isEmpty(deviceId)) {
                if (isAfterM()) {
                    sp.edit().putString(spKey, deviceId).apply();
                } else {
                    addDeviceIdToLocal(sp, spKey, deviceId);
                }
            }
        }

        deviceIds.put(spFileName + "/" + spKey, deviceId);
        return deviceId;
    }

    /**
     * Looks in preferences, then Settings.System, then external storage, stopping at the first
     * non-empty value; any hit is copied back into preferences so the next lookup succeeds at the
     * first step.
     */
    private static String getDeviceIdFromLocal(SharedPreferences sp, String spKey) {
        Context context = Application.getApplicationContext();

        if (null == context) {
            return null;
        }

        /*
         * get from SharedPreference firstly
         */
        String id = sp.getString(spKey, "");

        /*
         * get from Settings.System secondly
         */
        if (TextUtils.isEmpty(id)) {
            id = Settings.System.getString(context.getContentResolver(), spKey);
        }

        /*
         * last way to get id is from sdcard
         */
        if (TextUtils.isEmpty(id)) {
            id = getDeviceIdFromSdcard(context);
        }

        if (!TextUtils.isEmpty(id)) {
            // persist to SharePreference if id is not empty.
            sp.edit().putString(spKey, id).apply();
        }

        return id;
    }

    /**
     * Returns only the first line of the file, or null when read permission is missing, the file
     * is absent or reading fails.
     */
    private static String getDeviceIdFromSdcard(Context context) {
        String id = null;

        if (PermissionUtil.canReadFromSdcard(context)) {
            // get from sdcard
            File installFolder = new File(Environment.getExternalStorageDirectory(), DEVICE_ID_SDCARD_PATH);
            File deviceIdFile = new File(installFolder, DEVICE_ID_SDCARD_NAME);

            BufferedReader reader = null;

            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(deviceIdFile)));
                id = reader.readLine();
                reader.close();
            } catch (IOException e) {
                // ignore.
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignore) {
                        // ignore.
                    }
                }
            }
        }

        return id;
    }

    /**
     * M is API level 23.
     */
    private static boolean isAfterM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * nameUUIDFromBytes yields an MD5-based UUID, so equal secrets give equal IDs; the pre-M
     * secret contains a random UUID and differs on every call, while the post-M secret depends
     * only on device properties.
     */
    private static String generateDeviceId() {
        byte[] secret;

        try {
            secret = isAfterM() ? getSecretAfterM() : getSecret();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        return UUID.nameUUIDFromBytes(secret).toString();
    }

    /**
     * Preferences are written unconditionally; Settings.System and external storage only when the
     * matching permission check passes, with failures swallowed.
     */
    private static void addDeviceIdToLocal(SharedPreferences sp, String spKey, String id) {
        // persist to SharePreference.
        sp.edit().putString(spKey, id).apply();

        Context context = Application.getApplicationContext();

        if (context == null) {
            return;
        }

        // persist to Settings.System
        if (PermissionUtil.canWriteSetting(context)) {
            try {
                Settings.System.putString(context.getContentResolver(), spKey, id);
            } catch (Exception ignore) {
                /*
                 * some phone has privilege protection, if you configure
                 * permiss android.permission.WRITE_SETTINGS, you can add it.
                 * Next time we can get it from systemSettings.If we don't add
                 * it,nothing happens.
                 */
            }
        }

        // persist to sdcard.
        addDeviceIdToSdcard(id, context);
    }

    /**
     * Creates the folder when absent; PrintWriter truncates any existing file, so only the latest
     * ID remains.
     */
    private static void addDeviceIdToSdcard(String id, Context context) {
        if (PermissionUtil.canWriteToSdcard(context)) {
            File installFolder = new File(Environment.getExternalStorageDirectory(), DEVICE_ID_SDCARD_PATH);

            if (installFolder.exists() || installFolder.mkdirs()) {
                File deviceIdFile = new File(installFolder, DEVICE_ID_SDCARD_NAME);
                try {
                    PrintWriter writer = new PrintWriter(deviceIdFile);
                    writer.print(id);
                    writer.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * Joins four parts with SEPARATOR; a null telephony ID or Android ID is appended by
     * StringBuffer as the text "null" rather than failing.
     */
    private static byte[] getSecret() throws UnsupportedEncodingException {
        StringBuffer sb = new StringBuffer().append(getDeviceId())
                .append(SEPARATOR)
                .append(getHardwareID())
                .append(SEPARATOR)
                .append(getAndroidId())
                .append(SEPARATOR)
                .append(UUID.randomUUID().toString());
        // The charset name comes from O00000o0_2.O00000Oo, which is why this method declares
        // UnsupportedEncodingException.
        return sb.toString().getBytes(O00000o0_2.O00000Oo(""));
    }

    @TargetApi(Build.VERSION_CODES.M)
    static byte[] getSecretAfterM() {
        StringBuilder builder = new StringBuilder();
        builder.append(getAndroidId());

        try {
            appendArguments(Build.class, builder);
            appendArguments(Build.VERSION.class, builder);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return builder.toString().getBytes();
    }

    /**
     * Writes one line per declared field: its name and a separator, then the value only when it is
     * a String or an array.
     */
    private static void appendArguments(Class<?> clazz, StringBuilder builder) throws IllegalAccessException {
        for (Field field : clazz.getDeclaredFields()) {
            field.setAccessible(true);
            builder.append(field.getName())
                    .append(O00000o0_2.O00000Oo(""));

            Object value = field.get(clazz);

            if (value instanceof String) {
                builder.append(value);
            } else if (value instanceof Object[]) {
                builder.append(TextUtils.join(O00000o0_2.O00000Oo(""), (Object[]) value));
            }

            builder.append("\n");
        }
    }

    /**
     * Returns null when there is no context or the permission check fails.
     */
    private static String getDeviceId() {
        Context context = Application.getApplicationContext();

        if (context != null
                && PermissionUtil.checkPermission(context, O00000o0_2.O00000Oo(""))) {
            return ((TelephonyManager) context.getSystemService(O00000o0_2.O00000Oo("")))
                    .getDeviceId();
        } else {
            return null;
        }
    }

    private static String getHardwareID() {
        StringBuilder hardwareID = new StringBuilder(O00000o0_2.O00000Oo(""));
        // Each append adds one digit, so the result is a fixed prefix plus digits; a BRAND of
        // "google" (length 6) contributes 6.
        hardwareID.append(Build.BOARD.length() % MOD_UNIT)
                .append(Build.BOARD.length() % MOD_UNIT)
                .append(Build.BRAND.length() % MOD_UNIT)
                .append(Build.CPU_ABI.length() % MOD_UNIT)
                .append(Build.DEVICE.length() % MOD_UNIT)
                .append(Build.DISPLAY.length() % MOD_UNIT)
                .append(Build.HOST.length() % MOD_UNIT)
                .append(Build.ID.length() % MOD_UNIT)
                .append(Build.MANUFACTURER.length() % MOD_UNIT)
                .append(Build.MODEL.length() % MOD_UNIT)
                .append(Build.PRODUCT.length() % MOD_UNIT)
                .append(Build.TAGS.length() % MOD_UNIT)
                .append(Build.TYPE.length() % MOD_UNIT)
                .append(Build.USER.length() % MOD_UNIT);

        return hardwareID.toString();
    }

    /**
     * Returns null without a context.
     */
    private static String getAndroidId() {
        Context context = Application.getApplicationContext();

        if (context == null) {
            return null;
        }

        return Settings.Secure.getString(context.getContentResolver(),
                O00000o0_2.O00000Oo(""));
    }

    static {
        SEPARATOR = O00000o0_2.O00000Oo("");
        SP_FOUNDATION_FILE_NAME = O00000o0_2.O00000Oo("");
        SP_KEY_DEVICE_ID = O00000o0_2.O00000Oo("");
        DEVICE_ID_SDCARD_PATH = O00000o0_2.O00000Oo("");
        DEVICE_ID_SDCARD_NAME = O00000o0_2.O00000Oo("");
    }
}
