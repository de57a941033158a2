package com.dallarel.wifimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.ActionMenuView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    WifiManager wifi;
    MainActivity main;

    // Home is the connected access point, Office is secured, Cafe is open.
    @Before
    public void launch() {
        wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(new ArrayList<>(Arrays.asList(
                ShadowScanResult.newInstance("Home", "aa:aa", "[WPA2-PSK-CCMP]", -50, 2412),
                ShadowScanResult.newInstance("Office", "bb:bb", "[WPA2-PSK-CCMP]", -60, 5180),
                ShadowScanResult.newInstance("Cafe", "cc:cc", "[ESS]", -80, 2437))));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID("aa:aa");
        shadowOf(info).setSSID("Home");
        shadowOf(wifi).setConnectionInfo(info);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int count(Activity activity, int listId) {
        return ((ListView) activity.findViewById(listId)).getAdapter().getCount();
    }

    void tap(int position) {
        ListView list = (ListView) main.findViewById(R.id.table_view);
        list.performItemClick(row(main, R.id.table_view, position), position, position);
        idle();
    }

    void menu(int itemId) {
        actionMenu(main.getWindow().getDecorView()).performIdentifierAction(itemId, 0);
        idle();
    }

    static Menu actionMenu(View view) {
        if (view instanceof ActionMenuView) {
            return ((ActionMenuView) view).getMenu();
        }
        Menu found = null;
        for (int i = 0; view instanceof ViewGroup && found == null && i < ((ViewGroup) view).getChildCount(); i++) {
            found = actionMenu(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    Activity started(Class<? extends Activity> type) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void launchShowsGeneralNetworksAndFooter() {
        assertEquals(View.VISIBLE, main.findViewById(R.id.table_view).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        assertEquals(7, count(main, R.id.table_view));

        View wifiRow = row(main, R.id.table_view, 0);
        assertTrue(text(wifiRow, R.id.cell_header).contains("GENERAL"));
        assertEquals("WiFi", text(wifiRow, R.id.cell_text));
        assertTrue(((Switch) wifiRow.findViewById(R.id.cell_switch)).isChecked());
        View autoScan = row(main, R.id.table_view, 1);
        assertEquals("Auto-Scan", text(autoScan, R.id.cell_text));
        assertFalse(((Switch) autoScan.findViewById(R.id.cell_switch)).isChecked());
        View information = row(main, R.id.table_view, 2);
        assertEquals("Information", text(information, R.id.cell_text));
        assertEquals(View.VISIBLE, information.findViewById(R.id.cell_indicator).getVisibility());

        String[][] networks = {{"Home", "-50dBm"}, {"Office", "-60dBm"}, {"Cafe", "-80dBm"}};
        int[] icons = {R.drawable.navigationaccept, R.drawable.deviceaccesssecure, R.drawable.deviceaccessnotsecure};
        for (int i = 0; i < 3; i++) {
            View network = row(main, R.id.table_view, 3 + i);
            assertEquals(networks[i][0], text(network, R.id.cell_text));
            assertEquals(networks[i][1], text(network, R.id.cell_detail));
            assertEquals(icons[i], shadowOf(((ImageView) network.findViewById(R.id.cell_icon))
                    .getDrawable()).getCreatedFromResId());
        }
        assertTrue(text(row(main, R.id.table_view, 3), R.id.cell_header).contains("NETWORKS"));

        View footer = row(main, R.id.table_view, 6);
        assertTrue(text(footer, R.id.cell_header).contains("-75dB"));
        assertEquals("", text(footer, R.id.cell_text));
    }
}
