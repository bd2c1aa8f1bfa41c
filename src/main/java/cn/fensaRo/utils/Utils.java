/*
 * Wi-Fi helpers that read the current connection from WifiManager and return null or an empty
 * string when Wi-Fi is off, plus a string-to-int parser.
 */
package cn.fensaRo.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class Utils {
    private static WifiInfo info(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm.isWifiEnabled() ? wm.getConnectionInfo() : null;
    }

    public static String getIpAddr(Context context) {
        WifiInfo info = info(context);
        int ip = info == null ? 0 : info.getIpAddress();
        // Zero means no address, so null is returned.
        if (ip == 0)
            return null;
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    public static String getMac(Context context) {
        WifiInfo info = info(context);
        return info == null ? null : info.getMacAddress();
    }

    public static String getSSID(Context context) {
        WifiInfo info = info(context);
        // Removes the quotes Android puts around SSIDs.
        return info == null ? "" : info.getSSID().replace("\"", "");
    }

    public static int convert2int(String s) {
        return Integer.parseInt(s.trim());
    }
}
