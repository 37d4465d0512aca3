/*
 * Reports network facts mostly from the active NetworkInfo, which activeInfo fetches anew from
 * ConnectivityManager on every call, plus telephony data, interface addresses and the Wi-Fi scan
 * list. getNetworkType checks in order: NONE when nothing is connected, then WIFI, then a mobile
 * generation, and UNKNOWN otherwise. Two more method names forward to it. The two ping methods run
 * the system ping binary as a child process, read its merged output to the end, wait for it to
 * exit, and then fill a PingNetResult. They set code 1 and a time on success, or code 0 with the
 * output or exception text on failure. Nothing is cached.
 */
package com.weldaro.phone.android.mobilesdk.common_util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldaro.phone.android.mobilesdk.common_model.PingNetResult;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Connection state and type, operator, addresses, Wi-Fi scan and ping.
 */
public class NetworkUtils {

    /**
     * Any exception here is turned into null, such as the SecurityException thrown without
     * ACCESS_NETWORK_STATE, so callers treat it as having no network.
     */
    private static NetworkInfo activeInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        // isConnected is required as well as a non-null info, because an active network can exist
        // while it is still connecting.
        return info != null && info.isConnected();
    }

    public static boolean isWifiAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** ConnectivityManager type of the active network, -1 without one. */
    public static int getNetType(Context context) {
        NetworkInfo info = activeInfo(context);
        // -1 is not a ConnectivityManager type, so it stays distinct from TYPE_MOBILE (0) and
        // TYPE_WIFI (1).
        return info == null ? -1 : info.getType();
    }

    /** "WIFI", "2G", "3G", "4G", "5G", "UNKNOWN" or "NONE". */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        // Disconnected is checked first, then Wi-Fi, then any other non-mobile type such as
        // Ethernet, which gives UNKNOWN. Only mobile connections reach the subtype switch.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "UNKNOWN";
        }
        // Maps the TelephonyManager subtype to a generation; any unlisted subtype, such as
        // NETWORK_TYPE_UNKNOWN, gives "UNKNOWN".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "UNKNOWN";
        }
    }

    public static String getCurrentNetworkType(Context context) {
        return getNetworkType(context);
    }

    public static String getNetworkTypeName(Context context) {
        return getNetworkType(context);
    }

    /** 1 when mobile data carries the connection, else 0. */
    public static int gprsStatus(Context context) {
        NetworkInfo info = activeInfo(context);
        // Only a connected mobile network gives 1; Wi-Fi, other types and no network all give 0.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE ? 1 : 0;
    }

    public static String getOperatorName(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null name and any exception both become "".
            String name = tm == null ? null : tm.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** Operator code (MCC+MNC) of the SIM. */
    public static String getProvider(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSimOperator gives the MCC followed by the MNC as five or six digits. A null value
            // or an exception becomes "".
            String op = tm == null ? null : tm.getSimOperator();
            return op == null ? "" : op;
        } catch (Exception e) {
            return "";
        }
    }

    /** First non-loopback IPv4 address of the phone. */
    public static String getIPAddress(Context context) {
        try {
            // Interfaces and addresses are walked in the order the system lists them, so when
            // Wi-Fi and mobile are both up the order decides which address is returned. IPv6
            // addresses are skipped, and "" comes back when nothing fits or enumeration fails.
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis != null && nis.hasMoreElements()) {
                Enumeration<InetAddress> addrs = nis.nextElement().getInetAddresses();
                while (addrs.hasMoreElements()) {
                    InetAddress a = addrs.nextElement();
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address) {
                        return a.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /** The last Wi-Fi scan as a JSON array of {ssid, bssid, level}. */
    @SuppressWarnings("MissingPermission")
    public static String getWifiScanResults(Context context) {
        JSONArray array = new JSONArray();
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // getScanResults returns the last scan the system holds and starts no new one, so the
            // list can be old or empty.
            List<ScanResult> results = wm == null ? null : wm.getScanResults();
            if (results != null) {
                for (ScanResult r : results) {
                    JSONObject o = new JSONObject();
                    o.put("ssid", r.SSID);
                    o.put("bssid", r.BSSID);
                    // level is the received signal in dBm, a negative number such as -55, where
                    // values closer to zero are stronger.
                    o.put("level", r.level);
                    array.add(o);
                }
            }
        } catch (Exception ignored) {
        }
        // A failure keeps whatever was added before it, so the result is at least "[]".
        return array.toJSONString();
    }

    public static void openWifi(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context such as the application start the
        // settings screen. A failure to start it is ignored.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * count pings to the host, each waiting up to timeout seconds; on success time is the
     * average round trip as "value ms", e.g. "325 ms".
     */
    public static PingNetResult ping(int count, int timeout, String hostName) {
        PingNetResult result = new PingNetResult();
        result.hostName = hostName;
        Process process = null;
        try {
            // -c sets the number of echo requests and -W the wait for each reply in seconds. The
            // arguments go to the process without a shell, so hostName is passed as a single
            // argument. Merging stderr puts error text into the same output that msg reports.
            process = new ProcessBuilder("ping", "-c", String.valueOf(count), "-W", String.valueOf(timeout), hostName)
                    .redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder out = new StringBuilder();
            String line;
            // The output is read to the end before waitFor, so the child cannot stall on a full
            // pipe while this thread waits for it.
            while ((line = reader.readLine()) != null) {
                out.append(line).append('\n');
            }
            int status = process.waitFor();
            // Only text of the form time=<number> counts, so each matching reply line adds one
            // round trip. For example, 310.2 and 340.1 sum to 650.3, and 650.3 / 2 = 325.15, which
            // rounds to 325 and gives "325 ms".
            Matcher m = Pattern.compile("time=([\\d.]+)").matcher(out);
            float sum = 0;
            int replies = 0;
            while (m.find()) {
                sum += Float.parseFloat(m.group(1));
                replies++;
            }
            // Success needs exit status 0 and at least one matched reply; otherwise the whole
            // output goes into msg.
            if (status == 0 && replies > 0) {
                result.code = 1;
                result.time = Math.round(sum / replies) + " ms";
            } else {
                result.code = 0;
                result.msg = out.toString();
            }
        } catch (Exception e) {
            result.code = 0;
            // getMessage can be null, so msg may be null when an exception ends the run.
            result.msg = e.getMessage();
        } finally {
            if (process != null) {
                // destroy in finally ends the child on every path, including when reading throws.
                process.destroy();
            }
        }
        return result;
    }

    /** One ping to the host with the system ping command. */
    public static PingNetResult ping(String hostName) {
        PingNetResult result = new PingNetResult();
        result.hostName = hostName;
        Process process = null;
        try {
            // -w 3 caps the whole run at 3 seconds, unlike the overload's -W, which limits the
            // wait for each reply.
            process = new ProcessBuilder("ping", "-c", "1", "-w", "3", hostName).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder out = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line).append('\n');
            }
            int status = process.waitFor();
            Matcher m = Pattern.compile("time=([\\d.]+)").matcher(out);
            if (status == 0 && m.find()) {
                result.code = 1;
                // time here is the bare number from the first reply, without " ms", unlike the
                // overload's "325 ms" form.
                result.time = m.group(1);
            } else {
                result.code = 0;
                result.msg = out.toString();
            }
        } catch (Exception e) {
            result.code = 0;
            result.msg = e.getMessage();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }
}
