/*
 * Builds the Device and Connectivity objects for init_session from the platform build data, the
 * default locale, the active network and the local network interfaces. Both methods create a new
 * object on each call and share no state.
 */
package com.welrovel.pop.model.androidapi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.welrovel.pop.model.Connectivity;
import com.welrovel.pop.model.Device;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * Describes this device and its network for init_session.
 */
public class DeviceInfoHelper {

    public static Device getDeviceInfo(Context context) {
        Device device = new Device();
        // Manufacturer and model are joined with one space.
        device.model = Build.MANUFACTURER + " " + Build.MODEL;
        device.os = "android";
        device.os_version = Build.VERSION.RELEASE;
        // Locale.toString joins language and country with an underscore, for example en_US.
        device.language = Locale.getDefault().toString();
        return device;
    }

    /**
     * reachability is "wifi", "mobile" or "none"; local_ip the first IPv4 address that is not
     * loopback, if any.
     */
    public static Connectivity getConnectivity(Context context) {
        Connectivity connectivity = new Connectivity();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network is treated like a disconnected one.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            connectivity.setReachability("none");
        } else {
            // Any connected network that is not Wi-Fi, such as ethernet, is reported as mobile.
            connectivity.setReachability(info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile");
        }
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 and loopback addresses are skipped; the first match ends the search, so
                    // interface order decides which address is reported.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        connectivity.setLocal_ip(address.getHostAddress());
                        return connectivity;
                    }
                }
            }
        } catch (Exception e) {
            // A failure while listing interfaces, including a null interface list, leaves local_ip
            // unset, while reachability keeps the value already set.
            e.printStackTrace();
        }
        return connectivity;
    }
}
