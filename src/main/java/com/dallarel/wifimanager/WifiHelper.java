/*
 * Wraps the WifiManager of the application context, fetched once in the constructor. openWifi
 * answers synchronously through a callback, and startScan hands back whatever scan results the
 * system holds at that moment.
 */
package com.dallarel.wifimanager;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Switches WiFi on and scans for networks through the system's WifiManager.
 */
public class WifiHelper {

    public WifiManager mWifiManager;

    public interface openWifiCallback {
        void openSuccess();

        void openFail();
    }

    public WifiHelper(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    //Switch WiFi on, unless it already is, and report whether it is on
    public void openWifi(openWifiCallback callback) {
        // Short-circuit: setWifiEnabled runs only when WiFi is off, and then its result alone
        // picks the callback. Exactly one callback is always called before returning.
        if (mWifiManager.isWifiEnabled() || mWifiManager.setWifiEnabled(true)) {
            callback.openSuccess();
        } else {
            callback.openFail();
        }
    }

    //Start a scan and return the networks found so far
    public List<ScanResult> startScan() {
        // The scan finishes later and announces its results by broadcast, so the returned list
        // holds only earlier scans and can be empty on the first call.
        mWifiManager.startScan();
        return mWifiManager.getScanResults();
    }
}
