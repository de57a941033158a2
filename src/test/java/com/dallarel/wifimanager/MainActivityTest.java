/*
 * Robolectric tests that drive MainActivity and the screens it opens through list adapters,
 * touches, menu items and broadcasts, against the shadowed WifiManager seeded in launch(). Most
 * checks build a row by calling the adapter's getView directly, which shows what the data source
 * produces at any position. tap() instead goes through the laid-out ListView, so the activity's
 * own item click handling runs. started() pops the activity the app asked for and builds it, and
 * every action that posts or broadcasts is followed by idle() so main-looper work runs.
 */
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
import android.os.SystemClock;
import android.support.v7.widget.ActionMenuView;
import android.view.Menu;
import android.view.MotionEvent;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    WifiManager wifi;
    MainActivity main;
    ActivityController<MainActivity> controller;

    // Home is the connected access point, Office is secured, Cafe is open.
    @Before
    public void launch() {
        // The application's WifiManager is the same service WifiHelper and MainActivityDetails
        // fetch through the application context, so the shadow data set here reaches them.
        wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Scan results and connection info must be set before setup(), because onCreate builds the
        // first table from them.
        shadowOf(wifi).setScanResults(new ArrayList<>(Arrays.asList(
                ShadowScanResult.newInstance("Home", "aa:aa", "[WPA2-PSK-CCMP]", -50, 2412),
                ShadowScanResult.newInstance("Office", "bb:bb", "[WPA2-PSK-CCMP]", -60, 5180),
                ShadowScanResult.newInstance("Cafe", "cc:cc", "[ESS]", -80, 2437))));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID("aa:aa");
        shadowOf(info).setSSID("Home");
        shadowOf(wifi).setConnectionInfo(info);
        // setup() takes the activity through create, start, resume and visible, so views and menus
        // exist for the tests.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        // A null convertView forces a new view built from the current cell data, even for rows
        // scrolled off screen. Its switch and button listeners still reach the activity through
        // Delegate.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int count(Activity activity, int listId) {
        return ((ListView) activity.findViewById(listId)).getAdapter().getCount();
    }

    // A finger on the row's text, below any header: the row's switch or button must not swallow it.
    void tap(int position) {
        ListView list = (ListView) main.findViewById(R.id.table_view);
        list.setSelection(position);
        // setSelection scrolls the row into the laid-out children, and the idle lets that layout
        // pass run before the child is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        long time = SystemClock.uptimeMillis();
        // Down and up come 50 ms apart at the same spot, short of a long press, so the ListView
        // treats them as a click.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 40, row.getBottom() - 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 40, row.getBottom() - 10, 0));
        // The ListView posts the item click itself, so the looper must run again before the effect
        // can be checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    void menu(int itemId) {
        // Fires the item on the action bar's menu as if it were chosen, reaching the activity's
        // option handling.
        actionMenu(main.getWindow().getDecorView()).performIdentifierAction(itemId, 0);
        idle();
    }

    /**
     * Depth-first search of the view tree that returns the first ActionMenuView's menu, or null
     * when there is none.
     */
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
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // start, and none left gives null. The target is then built with that intent so extras
        // such as ma_ssid reach it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void launchShowsGeneralNetworksAndFooter() {
        assertEquals(View.VISIBLE, main.findViewById(R.id.table_view).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        // Three general rows, three networks and one footer row make 7.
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
        // In row order: the connected Home, the secured Office and the open Cafe.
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
        // The footer is an empty cell, so its text keeps the layout's blank text.
        assertEquals("", text(footer, R.id.cell_text));
    }

    @Test
    public void searchRescansAndRebuildsTheTable() {
        // A copy of the seeded results plus Library, set after launch so only the search can show
        // it. Library is the fourth network, so it lands at row 3 + 3 = 6 and pushes the footer to
        // 7.
        ArrayList<android.net.wifi.ScanResult> results = new ArrayList<>(wifi.getScanResults());
        results.add(ShadowScanResult.newInstance("Library", "dd:dd", "[ESS]", -70, 2462));
        shadowOf(wifi).setScanResults(results);
        menu(R.id.action_search);
        assertEquals(8, count(main, R.id.table_view));
        assertEquals("Library", text(row(main, R.id.table_view, 6), R.id.cell_text));
    }

    @Test
    public void tapOnNetworkAsksPasswordAndConnects() {
        // Row 4 is Office, which is secured, so a password dialog opens.
        tap(4);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("'Office' requires authentication.", shadowOf(dialog).getTitle().toString());
        EditText password = (EditText) dialog.findViewById(R.id.et_Password);
        password.setText("secret");
        ((CheckBox) dialog.findViewById(R.id.cb_ShowPassword)).setChecked(true);
        // Checking show-password removes the transformation method, so the password shows in plain
        // text.
        assertNull(password.getTransformationMethod());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The shadow keeps added networks in order, so index 0 is the first one added.
        WifiConfiguration config = wifi.getConfiguredNetworks().get(0);
        // WifiConfiguration expects a text SSID and key wrapped in double quotes.
        assertEquals("\"Office\"", config.SSID);
        assertEquals("\"secret\"", config.preSharedKey);
        assertTrue(ShadowToast.showedToast("Connection happen: " + config.networkId));

        // An open network is added once, without a pre-shared key.
        tap(5);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Office and then Cafe: the open network adds a second configuration.
        assertEquals(2, wifi.getConfiguredNetworks().size());
        WifiConfiguration open = wifi.getConfiguredNetworks().get(1);
        assertEquals("\"Cafe\"", open.SSID);
        assertNull(open.preSharedKey);
        assertTrue(open.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        assertFalse(open.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
        assertTrue(ShadowToast.showedToast("Connection happen: " + open.networkId));
    }

    @Test
    public void cancelConnectedNetworkAndFooterOpenNoConnection() {
        tap(4);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancelling the dialog adds no configuration.
        assertTrue(wifi.getConfiguredNetworks().isEmpty());
        // Clears the latest dialog, so the null check below sees only dialogs opened by the next
        // two taps.
        ShadowAlertDialog.reset();
        tap(3);
        // Row 3 is the connected Home and row 6 is the footer; neither tap may open a dialog.
        tap(6);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    void broadcast(int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments: detailed state, network type, subtype 0, available, and connected as given.
        NetworkInfo state = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
        // Makes the ConnectivityManager report the same state that the broadcast carries.
        shadowOf(cm).setNetworkInfo(type, state);
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        intent.putExtra(WifiManager.EXTRA_NETWORK_INFO, state);
        main.sendBroadcast(intent);
        // The broadcast is delivered on the main looper, so it only reaches the receiver after
        // idling.
        idle();
    }

    @Test
    public void connectivityBroadcastsToastAndReload() {
        ListView list = (ListView) main.findViewById(R.id.table_view);
        Object before = list.getAdapter();
        broadcast(ConnectivityManager.TYPE_WIFI, true);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Connected to "));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Home"));
        // Identity comparison: reloading the table sets a new adapter instance.
        assertTrue(before != list.getAdapter());

        broadcast(ConnectivityManager.TYPE_WIFI, false);
        assertEquals("Disconnected from WiFi", ShadowToast.getTextOfLatestToast());
        broadcast(ConnectivityManager.TYPE_MOBILE, true);
        // Only the two WiFi broadcasts show a toast, the connected one and the disconnected one;
        // the mobile broadcast adds none.
        assertEquals(2, ShadowToast.shownToastCount());

        // A destroyed screen no longer listens.
        controller.destroy();
        // No receiver is left for the connectivity action once the activity is destroyed.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(
                new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).isEmpty());
    }

    Switch generalSwitch(int position) {
        // Each call builds a fresh row, so its checked state shows the current cell data rather
        // than the clicked view's.
        return (Switch) row(main, R.id.table_view, position).findViewById(R.id.cell_switch);
    }

    @Test
    public void wifiSwitchTurnsWifiOffAndOn() {
        // performClick toggles the switch and fires its listener, which reports position (0, 0) to
        // the activity.
        generalSwitch(0).performClick();
        assertFalse(wifi.isWifiEnabled());
        assertFalse(generalSwitch(0).isChecked());
        generalSwitch(0).performClick();
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void autoScanRescansEveryIntervalUntilSwitchedOff() throws InterruptedException {
        generalSwitch(1).performClick();
        // Changed after switching auto-scan on, so only a rescan run by the timer can show
        // Library.
        ArrayList<android.net.wifi.ScanResult> results = new ArrayList<>(wifi.getScanResults());
        results.add(ShadowScanResult.newInstance("Library", "dd:dd", "[ESS]", -70, 2462));
        shadowOf(wifi).setScanResults(results);
        long interval = Long.parseLong(main.getString(R.string.timer_trigger));
        // Waits in real time for up to the configured interval plus 5 s. It idles every 100 ms so
        // work posted by the timer runs, and it stops early once the count leaves 7.
        long end = System.currentTimeMillis() + interval + 5000;
        while (count(main, R.id.table_view) == 7 && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(8, count(main, R.id.table_view));
        assertTrue(generalSwitch(1).isChecked());

        generalSwitch(1).performClick();
        assertFalse(main.autoScanStatus());
        // Switching off must also drop the activity's timer.
        assertNull(main.timer);
        assertFalse(generalSwitch(1).isChecked());
    }

    @Test
    public void disclosureButtonOpensNetworkDetails() {
        // The button reacts only for cells with hasDisclosureIndicatorClickable. Its click reaches
        // the activity as an accessory tap on Office's row.
        row(main, R.id.table_view, 4).findViewById(R.id.cell_button).performClick();
        Activity details = started(MainActivityDetails.class);
        // One access point, bb:bb, plus the footer row.
        assertEquals(2, count(details, R.id.table_view_details));
        View accessPoint = row(details, R.id.table_view_details, 0);
        assertTrue(text(accessPoint, R.id.cell_header).contains("Office"));
        assertEquals("bb:bb", text(accessPoint, R.id.cell_text));
        assertEquals("-60dBm, 5180MHz, [WPA2-PSK-CCMP]", text(accessPoint, R.id.cell_detail));

        // No scan result has this SSID, so section 0 is empty.
        Activity unknown = Robolectric.buildActivity(MainActivityDetails.class,
                new Intent().putExtra("ma_ssid", "Gone")).setup().get();
        assertEquals(1, count(unknown, R.id.table_view_details));
        // The single row is the footer, and its header starts with the empty section 0's title,
        // which names the SSID.
        assertTrue(text(row(unknown, R.id.table_view_details, 0), R.id.cell_header).contains("Gone"));
    }

    static WifiConfiguration known(String ssid, int priority, int status) {
        WifiConfiguration config = new WifiConfiguration();
        // Quoted like a stored configuration's SSID.
        config.SSID = "\"" + ssid + "\"";
        config.priority = priority;
        config.status = status;
        return config;
    }

    @Test
    public void informationListsKnownNetworksByPriority() {
        wifi.addNetwork(known("Low", 1, WifiConfiguration.Status.DISABLED));
        // Low is added first, yet the test expects High first, so the list is ordered by priority,
        // highest first.
        wifi.addNetwork(known("High", 9, WifiConfiguration.Status.CURRENT));
        tap(2);
        Activity info = started(MainActivityInfo.class);
        // One interface row, two known networks and the footer row.
        assertEquals(4, count(info, R.id.table_view_info));
        assertTrue(text(row(info, R.id.table_view_info, 0), R.id.cell_text).startsWith("Interface name: "));
        View high = row(info, R.id.table_view_info, 1);
        assertTrue(text(high, R.id.cell_header).contains("KNOWN NETWORKS"));
        assertEquals("High", text(high, R.id.cell_text));
        assertEquals("Previously configured", text(high, R.id.cell_detail));
        View low = row(info, R.id.table_view_info, 2);
        assertEquals("Low", text(low, R.id.cell_text));
        assertEquals("Unknown configuration", text(low, R.id.cell_detail));
        assertTrue(text(row(info, R.id.table_view_info, 3), R.id.cell_header).startsWith("Stored information"));
    }

    @Test
    public void aboutShowsEverySectionHeaderAndSupportRows() {
        menu(R.id.action_about);
        Activity about = started(MainActivityAbout.class);
        assertEquals(5, count(about, R.id.table_view_about));
        assertEquals("AutoScan Refresh Interval: 8 seconds", text(row(about, R.id.table_view_about, 0), R.id.cell_text));
        String header = text(row(about, R.id.table_view_about, 1), R.id.cell_header);
        // Sections before the support rows have no rows, so their titles are carried onto the
        // first support row together with its own title.
        assertTrue(header.contains("ABOUT") && header.contains("INFORMATION") && header.contains("SUPPORT"));
        assertEquals(main.getString(R.string.info_gmail), text(row(about, R.id.table_view_about, 1), R.id.cell_text));
        assertEquals(main.getString(R.string.info_twitter), text(row(about, R.id.table_view_about, 2), R.id.cell_text));
        assertEquals(main.getString(R.string.info_facebook), text(row(about, R.id.table_view_about, 3), R.id.cell_text));
        // Not the first row of its section, so it gets no header.
        assertEquals("", text(row(about, R.id.table_view_about, 2), R.id.cell_header));
        assertTrue(text(row(about, R.id.table_view_about, 4), R.id.cell_header).startsWith("You can ask for support"));
    }

    @Test
    public void privacyShowsThePrivacyText() {
        menu(R.id.privacy_menu);
        Activity privacy = started(PrivacyActivity.class);
        // The layout's first child, a scroll view, holds the privacy TextView as its first child.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) privacy.findViewById(android.R.id.content)).getChildAt(0);
        String body = ((TextView) scroll.getChildAt(0)).getText().toString();
        assertTrue(body.contains("WiFi") && body.contains("ads") && body.contains("push notifications"));
    }

    @Test
    public void rateOpensTheStorePageOnSubmitOnly() {
        menu(R.id.rate_menu);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate this application", shadowOf(dialog).getTitle().toString());
        // android.R.id.custom holds the view passed to setView; in it the stars come second and
        // the note third.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        RatingBar stars = (RatingBar) content.getChildAt(1);
        assertEquals(5, stars.getNumStars());
        // The default of 2 stars already sets the note text, since the rating listener is attached
        // before the default rating is applied.
        assertEquals(2, (int) stars.getRating());
        assertEquals("Not good", ((TextView) content.getChildAt(2)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Only the positive button may open the store.
        assertNull(shadowOf(main).getNextStartedActivity());
        menu(R.id.rate_menu);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.wificonnection.wifimanager.wifi.manager",
                store.getDataString());
    }
}
