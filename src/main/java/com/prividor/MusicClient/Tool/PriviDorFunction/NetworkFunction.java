/*
 * Answers questions about the device's network using the application-wide context from
 * PriviDorApplication: whether any network or Wi-Fi is connected, and which IP or MAC address the
 * device has. Every method is static and keeps no state, so each call asks the Android system
 * service or the Java NetworkInterface list afresh. The two connectivity checks and getIPAddress
 * turn caught exceptions into false or null and log them. The Wi-Fi address and MAC readers let
 * exceptions reach the caller.
 */
package com.prividor.MusicClient.Tool.PriviDorFunction;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

/**
 * 描述：网络状态工具类\n
 */
public class NetworkFunction {

    /**
     * 获取当前网络连接状态
     */
    public static boolean isNetworkConnected() {
        try {
            ConnectivityManager manager = (ConnectivityManager) PriviDorApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != manager){
                // getActiveNetworkInfo gives null when there is no default network, and that case
                // falls through to false.
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (null != info){
                    return info.isConnected();
                }
            }
        } catch (Exception e) {
            DebugFunction.error("敲敲:获取网络连接状态异常",e.toString());
        }
        return false;
    }

    /**
     * 获取当前Wifi连接状态
     */
    public static boolean isWifiConnected() {
        try {
            ConnectivityManager manager = (ConnectivityManager) PriviDorApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != manager){
                // Only the Wi-Fi transport is checked, so a connected mobile-data network still
                // yields false here.
                NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (null != info){
                    return info.isConnected();
                }
            }
        } catch (Exception e) {
            DebugFunction.error("敲敲:获取wifi状态异常",e.toString());
        }
        return false;
    }

    /**
     * 获取当前连接的wifi的IP地址
     */
    public static String getWiFiAddress(){
        //获取wifi ip
        WifiManager wifiManager = (WifiManager) PriviDorApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // The IPv4 address is packed with its first octet in the low byte. For example, 0x0100A8C0
        // unpacks as C0, A8, 00, 01, giving 192.168.0.1. The & 0xff keeps each octet in 0 to 255
        // even when the int is negative, and an address of 0 prints as 0.0.0.0.
        int WiFiAddress = wifiInfo.getIpAddress();
       return String.format(
                Locale.CHINA,
                "%d.%d.%d.%d",
                (WiFiAddress & 0xff),
                (WiFiAddress >> 8 & 0xff),
                (WiFiAddress >> 16 & 0xff),
                (WiFiAddress >> 24 & 0xff)
        );
    }

    /**
     * 获取本机IP地址
     */
    public static String getIPAddress() {
        try {
            // Returns the first non-loopback address found, following interface and address
            // enumeration order, and that address may be IPv6. Returns null when no such address
            // exists or an exception is caught.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address || inetAddress instanceof Inet6Address) {
                            return inetAddress.getHostAddress().toString();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 获取MAC地址
     */
    public static String getMacAddress() {
        WifiManager wifi = (WifiManager) PriviDorApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

}
