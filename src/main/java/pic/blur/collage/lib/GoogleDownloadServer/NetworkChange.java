/*
 * Broadcast receiver that reads the current Wi-Fi and mobile connection state on each broadcast.
 * It publishes that state through ResourceDownloader's static wifiAvailable and networkAvailable
 * flags, which the downloader keeps for other code to read. getInstance hands out one lazily
 * created receiver. Each broadcast also starts short-lived threads that each write one log line.
 */
package pic.blur.collage.lib.GoogleDownloadServer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class NetworkChange extends BroadcastReceiver {
    /**
     * Created on the first getInstance call. The constructor is still public, so other instances
     * can exist alongside this one.
     */
    private static NetworkChange instance;
    /**
     * Public and starts as an empty list. onReceive only checks it for null, so the flags are
     * updated unless a caller sets it to null.
     */
    public List<Object> listeners = new ArrayList<>();

    public static NetworkChange getInstance() {
        if (instance == null) {
            instance = new NetworkChange();
        }
        return instance;
    }

    public void onReceive(Context context, Intent intent) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (this.listeners != null) {
                // Wi-Fi wins over mobile. With Wi-Fi connected both flags are true; with only
                // mobile connected, only networkAvailable is true.
                if (wifiInfo != null && wifiInfo.isConnected()) {
                    ResourceDownloader.wifiAvailable = true;
                    ResourceDownloader.networkAvailable = true;
                } else if (mobileInfo != null && mobileInfo.isConnected()) {
                    ResourceDownloader.wifiAvailable = false;
                    ResourceDownloader.networkAvailable = true;
                } else {
                    ResourceDownloader.wifiAvailable = false;
                    ResourceDownloader.networkAvailable = false;
                    // When offline, two extra logging threads start here. A disconnect therefore
                    // writes four log lines and a connected state writes two.
                    new Thread(new Runnable() {
                        public void run() {
                            Log.e("Test", "-------NetworkChange--------!");
                        }
                    }).start();
                    new Thread(new Runnable() {
                        public void run() {
                            Log.e("Test", "-------NetworkChange--------!");
                        }
                    }).start();
                }
                new Thread(new Runnable() {
                    public void run() {
                        Log.e("Test", "-------NetworkChange--------!");
                    }
                }).start();
                new Thread(new Runnable() {
                    public void run() {
                        Log.e("Test", "-------NetworkChange--------!");
                    }
                }).start();
            }
        } catch (Exception e) {
            // An exception from the connectivity lookup is printed and leaves both flags as they
            // were.
            e.printStackTrace();
        }
    }
}
