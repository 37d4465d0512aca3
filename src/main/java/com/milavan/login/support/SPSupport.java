/*
 * Stores login data in SharedPreferences. The align code and session time go to a private file
 * named by LOGIN_SDK_PREF, while saveObject and getObject use the app's default preferences and
 * keep a value as Base64 text of its Java serialization. Dates are stored as text in the PATTEN
 * format, so setSessionTime and getSessionTime have to use the same pattern.
 */
package com.milavan.login.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * SharedPreferences的存取
 *
 */
public class SPSupport {

    /**
     * Seconds precision: a time of 10:15:30.750 is stored and read back as 10:15:30.
     */
    private static final String PATTEN = "yyyy-MM-dd HH:mm:ss";
    private static final String LOGIN_SDK_PREF = "LoginSDK_TOP_pref";
    private static final String LOGIN_SDK_SID_TIME = "LoginSDK_time";
    private static final String LOGIN_SDK_ALIGN_CP_HAS_KEY = "LoginSDK_align_cp_code";

    /**
     * 获取保存的alignCPCode
     */
    public static String getAlignCPCode(Context context) {
        if (context != null) {
            // These keys live in LOGIN_SDK_PREF, apart from the default preferences used by
            // saveObject.
            SharedPreferences sharedPreferences = context.getSharedPreferences(LOGIN_SDK_PREF, Context.MODE_PRIVATE);
            // Null when the key was never written.
            return sharedPreferences.getString(LOGIN_SDK_ALIGN_CP_HAS_KEY, null);
        } else {
            return null;
        }
    }

    /**
     * 保存ALICP的值
     */
    public static void setAlignCPCode(Context context, String alignCode) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(LOGIN_SDK_PREF, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(LOGIN_SDK_ALIGN_CP_HAS_KEY, alignCode);
            // commit writes synchronously; its boolean result is ignored here.
            editor.commit();
        }
    }

    /**
     * 设置sid到底哪个时间点的信息
     */
    public static void setSessionTime(Context context, Date date) {
        if (context != null) {
            // A null date stores the empty string, which getSessionTime reads back as null.
            String dateString = "";
            if (date != null) {
                // Uses the default locale and time zone, as does the parse in getSessionTime.
                SimpleDateFormat pattenFormat = new SimpleDateFormat(PATTEN);
                dateString = pattenFormat.format(date);
            }
            SharedPreferences sharedPreferences = context.getSharedPreferences(LOGIN_SDK_PREF, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(LOGIN_SDK_SID_TIME, dateString);
            editor.commit();
        }
    }

    /**
     * 获取前一次sid存取的时间点
     */
    public static Date getSessionTime(Context context) {
        Date date = null;
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(LOGIN_SDK_PREF, Context.MODE_PRIVATE);
            String dateString = sharedPreferences.getString(LOGIN_SDK_SID_TIME, null);
            if (!TextUtils.isEmpty(dateString)) {
                SimpleDateFormat patternFormat = new SimpleDateFormat(PATTEN);
                try {
                    date = patternFormat.parse(dateString);
                } catch (ParseException e) {
                    // An unparseable stored value is printed and null is returned.
                    e.printStackTrace();
                }
            }
        }
        return date;
    }

    /**
     * 保存数据object
     * 简单地过滤了空对象
     */
    public static boolean saveObject(Context context, String key, Object value) {
        boolean isSuccess = false;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A null value removes the key, so getObject then returns null.
        if (value == null) {
            isSuccess = preferences.edit().remove(key).commit();
        } else {
            ObjectOutputStream objectOutputStream;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try {
                objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                // value has to be Serializable; otherwise writeObject throws an IOException and
                // false is returned before preferences are touched.
                objectOutputStream.writeObject(value);
            } catch (IOException e) {
                e.printStackTrace();
                return isSuccess;
            }
            byte[] data = byteArrayOutputStream.toByteArray();
            // Base64.DEFAULT inserts line breaks, which Base64.decode with DEFAULT accepts when
            // reading.
            String encodeStr = new String(Base64.encode(data, Base64.DEFAULT));
            try {
                byteArrayOutputStream.close();
                objectOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, encodeStr);
            // The result of commit becomes the method's return value.
            isSuccess = editor.commit();
        }
        return isSuccess;
    }

    /**
     * 获取数据Object
     */
    public static Object getObject(Context context, String key) {
        Object value = null;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            // A missing key reads as "", which skips decoding and leaves the result null.
            byte[] base64 = preferences.getString(key, "").getBytes();
            if (!TextUtils.isEmpty(new String(base64))) {
                byte[] base64Bytes = Base64.decode(base64, Base64.DEFAULT);
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(base64Bytes);
                ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
                Object readValue = objectInputStream.readObject();
                byteArrayInputStream.close();
                objectInputStream.close();
                value = readValue;
            }
        } catch (Exception e) {
            // Bad Base64, a class that cannot be loaded or any stream error lands here and yields
            // null.
            e.printStackTrace();
        }
        return value;
    }
}
