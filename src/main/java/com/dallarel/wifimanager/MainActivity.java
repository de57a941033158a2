/*
 * Shows a sectioned list of the device's Wi-Fi state: a general section with Wi-Fi and Auto-Scan
 * switches and an Information row, a section built from the scan results held in `list`, and a
 * footer row. Scans go through WifiHelper, and each scan or reported connection rebuilds the
 * adapter through reloadListViewData, which reads `list`, the Wi-Fi enabled flag and autoScanON.
 * Tapping a network other than the connected one opens a password dialog that ends in connectToAP,
 * which builds a WifiConfiguration for the network's security type and passes it to WifiManager. A
 * connectivity receiver registered in onCreate and removed in onDestroy reports connect and
 * disconnect by toast. An optional Timer repeats the scan on the main thread, while ads, push
 * notifications and a rating dialog are set up alongside.
 */
package com.dallarel.wifimanager;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.onesignal.OneSignal;
import com.stepstone.apprating.AppRatingDialog;
import com.stepstone.apprating.listener.RatingDialogListener;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;

/**
 * Implements TableViewDataSource.Delegate so that switch flips and disclosure-button taps inside
 * cells reach switchChangedForRowAtIndexPath and accessoryButtonTappedForRowWithIndexPath, and
 * RatingDialogListener for the rating dialog's buttons.
 */
public class MainActivity extends ActionBarActivity implements RatingDialogListener, TableViewDataSource.Delegate  {

    //Variables to manage Network List
    WifiHelper wifiHelper;
    public String[] items = new String[] { };
    /**
     * Scan results behind the networks section; replaced on every scan. The section's row count
     * and the click handler both index into it, so it has to be assigned before the adapter is
     * first used.
     */
    List<ScanResult> list;
    String TAG = null;

    //Variables for AutoScan Functionality
    Timer timer;
    /**
     * Rebuilt by initializeTimerTask on every startTimer, because a java.util.TimerTask can be
     * scheduled only once.
     */
    TimerTask timerTask;
    /**
     * True while the auto-scan timer is meant to run; reloadListViewData reads it through
     * autoScanStatus so a rebuilt list keeps the Auto-Scan switch in step.
     */
    boolean autoScanON = false;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on the UI thread.
     */
    final Handler handler = new Handler();

    //Custom ListView (JTableView)
    ListView tableView;

    //Current Active WiFi Network
    ScanResult currentResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so the theme is in place before any view is inflated.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);

        //OneSignal Init (Push Notifications)
        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true).init();

        setContentView(R.layout.activity_main);

        // AdMob Banner Ad
        final AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //Create Instance of WifiHelper in order to manage connections
        wifiHelper = new WifiHelper(this);
        // Both callbacks are empty, so nothing here waits on their outcome before the scan that
        // follows.
        wifiHelper.openWifi(new WifiHelper.openWifiCallback() {

            @Override
            public void openSuccess() {
            }

            @Override
            public void openFail() {
            }
        });

        //Initialize the list of Networks
        list = wifiHelper.startScan();

        //Custom ListView configuration
        tableView = (ListView) findViewById(R.id.table_view);

        // First adapter. It differs from the one in reloadListViewData only in that the Auto-Scan
        // switch always starts off, since no timer exists yet, and the Information row leaves
        // hasSwitch untouched.
        TableViewDataSource tvds = new TableViewDataSource(this) {

            @Override
            protected int numberOfSections() {

                //Return number of sections in the Table View.
                int numberOfSections = 0;

                //General section
                numberOfSections += 1;

                //Networks section
                numberOfSections += 1;

                //Information section
                numberOfSections += 1;

                // Always three: general, networks, information footer.
                return numberOfSections;
            }

            @Override
            protected String titleForHeaderInSection(int section) {

                //Return the title for each section
                String title = "";
                switch (section) {
                    case 0:
                        title = "\nGENERAL";
                        break;
                    case 1:
                        title = "In order to refresh networks information, tap 'Search/Scan' button in the top bar of the screen.\n\nNETWORKS";
                        break;
                    case 2:
                        title = "Networks under -75dB (RSSI) may have connectivity problems. Try to be as near as you can of the network.";
                        break;

                    default:
                        break;
                }
                return title;

            }

            @Override
            protected int numberOfRowsInSection(int section) {

                int numberOfRows = 0;

                switch (section) {
                    case 0:
                        numberOfRows = 3;
                        break;
                    case 1:
                        // One row per scan result; an empty scan leaves this section with no rows.
                        numberOfRows = list.size();
                        break;
                    case 2:
                        numberOfRows = 1;
                        break;

                    default:
                        break;
                }
                return numberOfRows;
            }

            @Override
            protected DefaultCell cellForRowAtIndexPath(JIndexPath indexPath) {
                DefaultCell cell = null;

                switch (indexPath.section) {
                    case 0:
                        // GENERAL SECTION
                        cell = new DefaultCell();
                        switch (indexPath.row) {
                            case 0:
                                cell.textLabelText = "WiFi";
                                cell.hasDisclosureIndicator = false;
                                cell.hasSwitch = true;

                                //Check here if wifi is enable to set On/Off switchOn
                                if (isWiFiOn()) {
                                    cell.hasSwitchOn = true;
                                } else {
                                    cell.hasSwitchOn = false;
                                }

                                break;
                            case 1:
                                cell.textLabelText = "Auto-Scan";
                                cell.hasDisclosureIndicator = false;
                                cell.hasSwitch = true;
                                // Off at startup because autoScanON is still false and no timer
                                // has been created.
                                cell.hasSwitchOn = false;
                                break;
                            case 2:
                                cell.textLabelText = "Information";
                                cell.hasDisclosureIndicator = true;
                                break;

                            default:
                                break;
                        }
                        cell.hasIVencryption = false;
                        // Rows in this section carry a blank placeholder image instead of a
                        // security icon.
                        cell.imageViewEncryption = R.drawable.emptywhite2px;
                        break;

                    case 1:
                        // NETWORKS SECTION
                        cell = new SubtitleCell();
                        cell.hasDisclosureIndicator = false;

                        // Show values / Titles in here
                        ScanResult r = list.get(indexPath.row);
                        // Each network row shows the SSID as its title and the signal level in dBm
                        // as its subtitle.
                        cell.textLabelText = r.SSID;
                        ((SubtitleCell) cell).detailTextLabelText = r.level + "dBm";

                        cell.hasIVencryption = true;
                        // Connected is tested first, so a connected secured network shows the
                        // accept icon rather than the lock; of getSecurity's result only zero
                        // versus nonzero matters here.
                        if (isCurrentWiFi(r)) { // Connected status
                            cell.imageViewEncryption = R.drawable.navigationaccept; // Connected - Green V
                        } else if (getSecurity(r) != 0) { // Secured status
                            cell.imageViewEncryption = R.drawable.deviceaccesssecure; // Secured - Secure lock
                        } else {
                            cell.imageViewEncryption = R.drawable.deviceaccessnotsecure; // Unsecured - Unsecure lock
                        }

                        ((SubtitleCell) cell).hasDisclosureButton = true;
                        ((SubtitleCell) cell).hasDisclosureIndicatorClickable = true;
                        break;
                    case 2:
                        // INFORMATION SECTION
                        cell = new SubtitleCell();
                        cell.textLabelText = " ";
                        cell.hasDisclosureIndicator = false;
                        cell.hasIVencryption = false;
                        cell.imageViewEncryption = R.drawable.emptywhite2px;
                        cell.hasEmptyCell = true;
                        break;

                    default:
                        break;
                }

                return cell;
            }

        };

        tableView.setAdapter(tvds);
        tableView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions 0 to 2 are taken as the general rows and later positions as networks,
                // offset by 3: position 5 reads list index 2.
                if (position > 2) {

                    // Positions at or past 3 + list.size() are ignored, so with 4 networks
                    // position 7 does nothing; a tap on the connected network also does nothing.
                    if (position - 3 < list.size()) {
                        ScanResult r = list.get(position - 3);

                        //AlertDialog to input the password here.
                        if (!isCurrentWiFi(r)) {
                            displayAlertDialog(r);
                        }
                    }
                } else {
                    // Only the Information row reacts to a plain tap; rows 0 and 1 act through
                    // their switches via the delegate.
                    if (position == 2) {
                        createInfoView();
                    }
                }

            }
        });

        //Register Broadcast Receiver
        registerReceiver(myWifiReceiver,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION) );

        //Initial ListView Properties
        tableView.setVisibility(View.GONE);
        // List and banner stay hidden until the interstitial either closes or fails to load; the
        // listener below reveals them.
        mAdView.setVisibility(View.GONE);

        //Interstitial Ad
        final InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.inter_ads));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // The interstitial is shown the moment it loads, and both outcome paths that end it make
        // the list and banner visible again.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                tableView.setVisibility(View.VISIBLE);
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                tableView.setVisibility(View.VISIBLE);
                mAdView.setVisibility(View.VISIBLE);
            }
        });

    }

    //Open the Information screen
    public void createInfoView(){

        Intent myIntent = new Intent(MainActivity.this, MainActivityInfo.class);
        MainActivity.this.startActivity(myIntent);
    }

    /**
     * Opens the details screen for one network; the SSID travels in the intent under the key
     * "ma_ssid".
     */
    public void createDetailsView(String ssid){

        Intent myIntent = new Intent(MainActivity.this, MainActivityDetails.class);
        myIntent.putExtra("ma_ssid", ssid);

        MainActivity.this.startActivity(myIntent);

    }

    //MenuBar Initial Inflater
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    //MenuBar Items Listeners
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //Check which item was selected and execute the matching action
        switch (item.getItemId()) {
            // Handled items return true after the switch, and unknown ids go to the superclass.
            case R.id.action_search:
                scanButtonPressed();
                break;
            case R.id.action_about:
                Intent myIntent = new Intent(MainActivity.this, MainActivityAbout.class);
                this.startActivity(myIntent);
                break;
            case R.id.privacy_menu:
                Intent myPrivacyIntent = new Intent(MainActivity.this, PrivacyActivity.class);
                this.startActivity(myPrivacyIntent);
                break;
            case R.id.rate_menu:
                // Offers five note labels, one per star count, and preselects two stars.
                new AppRatingDialog.Builder()
                        .setPositiveButtonText("Submit")
                        .setNegativeButtonText("Cancel")
                        .setNoteDescriptions(Arrays.asList("Very Bad", "Not good", "Quite ok", "Very Good", "Excellent !!!"))
                        .setDefaultRating(2)
                        .setTitle("Rate this application")
                        .setDescription("Please select some stars and give your feedback")
                        .setHint("Please write your comment here ...")
                        .create(this)
                        .show();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    //Method to Reload the Networks Information in the TableView (ListView)
    public void reloadListViewData(){

        //Custom ListView configuration
        tableView = (ListView) findViewById(R.id.table_view);

        // Same layout as the adapter built in onCreate, except that the Auto-Scan switch reflects
        // autoScanStatus and the Information row explicitly has no switch.
        TableViewDataSource tvds = new TableViewDataSource(this) {

            @Override
            protected int numberOfSections() {

                //Return number of sections in the Table View.
                int numberOfSections = 0;

                //General section
                numberOfSections += 1;

                //Networks section
                numberOfSections += 1;

                //Information section
                numberOfSections += 1;

                return numberOfSections;
            }

            @Override
            protected String titleForHeaderInSection(int section) {

                //Return the title for each section
                String title = "";
                switch (section) {
                    case 0:
                        title = "\nGENERAL";
                        break;
                    case 1:
                        title = "In order to refresh networks information, tap 'Search/Scan' button in the top bar of the screen.\n\nNETWORKS";
                        break;
                    case 2:
                        title = "Networks under -75dB (RSSI) may have connectivity problems. Try to be as near as you can of the network.";
                        break;

                    default:
                        break;
                }
                return title;
            }

            @Override
            protected int numberOfRowsInSection(int section) {

                int numberOfRows = 0;

                switch (section) {
                    case 0:
                        numberOfRows = 3;
                        break;
                    case 1:
                        numberOfRows = list.size();
                        break;
                    case 2:
                        numberOfRows = 1;
                        break;

                    default:
                        break;
                }
                return numberOfRows;
            }

            @Override
            protected DefaultCell cellForRowAtIndexPath(JIndexPath indexPath) {
                DefaultCell cell = null;

                switch (indexPath.section) {
                    case 0:
                        // GENERAL SECTION
                        cell = new DefaultCell();
                        switch (indexPath.row) {
                            case 0:
                                cell.textLabelText = "WiFi";
                                cell.hasDisclosureIndicator = false;
                                cell.hasSwitch = true;

                                //Check here if wifi is enable to set On/Off switchOn
                                if (isWiFiOn()) {
                                    cell.hasSwitchOn = true;
                                } else {
                                    cell.hasSwitchOn = false;
                                }

                                break;
                            case 1:
                                cell.textLabelText = "Auto-Scan";
                                cell.hasDisclosureIndicator = false;
                                cell.hasSwitch = true;
                                // Keeps the switch matching the real timer state each time the
                                // list is rebuilt.
                                cell.hasSwitchOn = autoScanStatus();
                                break;
                            case 2:
                                cell.textLabelText = "Information";
                                cell.hasDisclosureIndicator = true;
                                cell.hasSwitch = false;
                                break;

                            default:
                                break;
                        }
                        cell.hasIVencryption = false;
                        cell.imageViewEncryption = R.drawable.emptywhite2px;
                        break;

                    case 1:
                        // NETWORKS SECTION
                        cell = new SubtitleCell();
                        cell.hasDisclosureIndicator = false;

                        // Show values / Titles in here
                        ScanResult r = list.get(indexPath.row);
                        cell.textLabelText = r.SSID;
                        ((SubtitleCell) cell).detailTextLabelText = r.level + "dBm";

                        cell.hasIVencryption = true;
                        if (isCurrentWiFi(r)) { // Connected status
                            cell.imageViewEncryption = R.drawable.navigationaccept; // Connected - Green V
                        } else if (getSecurity(r) != 0) { // Secured status
                            cell.imageViewEncryption = R.drawable.deviceaccesssecure; // Secured - Secure lock
                        } else {
                            cell.imageViewEncryption = R.drawable.deviceaccessnotsecure; // Unsecured - Unsecure lock
                        }

                        ((SubtitleCell) cell).hasDisclosureButton = true;
                        ((SubtitleCell) cell).hasDisclosureIndicatorClickable = true;

                        break;
                    case 2:
                        // INFORMATION SECTION
                        cell = new SubtitleCell();
                        cell.textLabelText = " ";
                        cell.hasDisclosureIndicator = false;
                        cell.hasIVencryption = false;
                        cell.imageViewEncryption = R.drawable.emptywhite2px;
                        cell.hasEmptyCell = true;
                        break;

                    default:
                        break;
                }

                return cell;
            }

        };

        // Saves the scroll position before the adapter swap resets it: the first visible row and
        // its top offset.
        int index = tableView.getFirstVisiblePosition();
        View v = tableView.getChildAt(0);
        // With no child views, as with an empty list, the offset falls back to 0.
        int top = (v == null) ? 0 : v.getTop();

        tableView.setAdapter(tvds);
        // Restores the saved position: if row 4 was first and scrolled 12px off the top, top is
        // -12 and row 4 returns to that spot.
        tableView.setSelectionFromTop(index, top);

    }

    //Listening to the "Search" ActionBar Button
    public boolean scanButtonPressed(){

        //Searching available networks and load the List of ScanResults here.
        list = wifiHelper.startScan();
        // The list has to be replaced before the rebuild, since the new adapter reads `list` for
        // its row count and cells.
        reloadListViewData();
        return true;
    }

    //Check whether is Security: Open, WEP, PSK (WPA, WPA2), EAP
    static int getSecurity(ScanResult result) {
        // Tested in the order WEP, PSK, EAP and the first hit wins; 0 means none matched.
        // "[WPA2-PSK-CCMP][ESS]" gives 2.
        if (result.capabilities.contains("WEP")) {
            return 1;
        } else if (result.capabilities.contains("PSK")) {
            return 2;
        } else if (result.capabilities.contains("EAP")) {
            return 3;
        }
        return 0;
    }

    //Check if an ScanResults Object is the AP currently connected.
    boolean isCurrentWiFi(ScanResult result) {

        // Queried on each call, so drawing every network row asks WifiManager for the current
        // connection again.
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo currentWiFi = wifiManager.getConnectionInfo();

        // The BSSID of the connection is null while not connected
        return result.BSSID != null && result.BSSID.equals(currentWiFi.getBSSID());
    }

    //Display the AlertDialog for Password input.
    public void displayAlertDialog(final ScanResult result) {
        //Inflate the custom alert dialog layout
        View alertLayout = getLayoutInflater().inflate(R.layout.layout_custom_dialog, null);

        // The checkbox below toggles this field between masked and plain text.
        final EditText etPassword = (EditText) alertLayout.findViewById(R.id.et_Password);
        CheckBox cbShowPassword = (CheckBox) alertLayout.findViewById(R.id.cb_ShowPassword);

        cbShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    // A null transformation method shows the password as typed.
                    etPassword.setTransformationMethod(null);
                } else {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

            }
        });

        //AlertDialog initializing
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        //Set alert dialog properties
        alert.setTitle("'" + result.SSID + "' requires authentication.");
        alert.setView(alertLayout);
        // Not cancelable, so back or an outside tap cannot dismiss the dialog; only its two
        // buttons close it.
        alert.setCancelable(false);
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        //Set positive button at AlertDialog
        //and this is the method where we are going to set the click event of the OK button
        alert.setPositiveButton("Connect", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                String pass = etPassword.getText().toString();
                // The list is rebuilt before the connection attempt starts, and connectToAP clears
                // currentResult again when it finishes.
                currentResult = result;
                reloadListViewData();

                //Method for connect to the selected WiFi Network.
                connectToAP(result.SSID, pass);
            }
        });

        //create the AlertDialog object and show it
        AlertDialog dialog = alert.create();
        dialog.show();

    }

    //FUNCTION TO CONNECT TO AP

    public void connectToAP(String ssid, String passkey) {

        // One configuration object serves every matching scan result. Several access points can
        // share an SSID, and each match runs the whole block below, with its own addNetwork call
        // and toast.
        WifiConfiguration wifiConfiguration = new WifiConfiguration();

        for (ScanResult result : list) {
            if (result.SSID.equals(ssid)) {
                // getScanResultSecurity checks EAP before PSK before WEP, so anything other than
                // OPEN or WEP, EAP included, takes the pre-shared-key branch.
                String securityMode = getScanResultSecurity(result);
                int res;
                if (securityMode.equalsIgnoreCase("OPEN")) {

                    // WifiConfiguration expects SSIDs and ASCII keys wrapped in double quotes, so
                    // each value is quoted.
                    wifiConfiguration.SSID = "\"" + ssid + "\"";
                    wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

                    // addNetwork returns the new network id or -1 on failure; enableNetwork with
                    // true also disables the other saved networks so this one is tried.
                    res = wifiHelper.mWifiManager.addNetwork(wifiConfiguration);
                    wifiHelper.mWifiManager.enableNetwork(res, true);
                    wifiHelper.mWifiManager.setWifiEnabled(true);

                } else if (securityMode.equalsIgnoreCase("WEP")) {

                    wifiConfiguration.SSID = "\"" + ssid + "\"";
                    // The password goes into key slot 0, and the transmit key index points at that
                    // slot.
                    wifiConfiguration.wepKeys[0] = "\"" + passkey + "\"";
                    wifiConfiguration.wepTxKeyIndex = 0;
                    wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);

                    res = wifiHelper.mWifiManager.addNetwork(wifiConfiguration);
                    wifiHelper.mWifiManager.enableNetwork(res, true);
                    wifiHelper.mWifiManager.setWifiEnabled(true);
                } else {

                    wifiConfiguration.SSID = "\"" + ssid + "\"";
                    wifiConfiguration.preSharedKey = "\"" + passkey + "\"";
                    wifiConfiguration.hiddenSSID = true;
                    wifiConfiguration.status = WifiConfiguration.Status.ENABLED;
                    wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                    wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                    wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                    wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                    wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                    wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                    wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);

                    res = wifiHelper.mWifiManager.addNetwork(wifiConfiguration);
                    wifiHelper.mWifiManager.enableNetwork(res, true);
                }

                // Persists the saved networks; success is reported only when both this save and
                // addNetwork worked.
                boolean changeHappen = wifiHelper.mWifiManager.saveConfiguration();

                // For example, id 5 with a successful save shows "Connection happen: 5"; a -1 id
                // shows the failure text whatever the save returned.
                if (res != -1 && changeHappen) {
                    Toast.makeText(getBaseContext(), "Connection happen: " + res, Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getBaseContext(), "Connection NOT happen: " + res, Toast.LENGTH_SHORT).show();
                }

                currentResult = null;
                wifiHelper.mWifiManager.setWifiEnabled(true);
                DisplayWifiState();
            }
        }

    }

    // GET CURRENT SECURITY PROPERTIES
    public String getScanResultSecurity(ScanResult scanResult) {

        final String cap = scanResult.capabilities;

        // Order matters for the reverse loop below.
        final String[] securityModes = { "WEP", "PSK", "EAP" };

        // Walks backwards, so EAP wins over PSK and PSK over WEP. This is the reverse of
        // getSecurity's order.
        for (int i = securityModes.length - 1; i >= 0; i--) {
            if (cap.contains(securityModes[i])) {
                return securityModes[i];
            }
        }

        // Capabilities with none of the three tokens count as an open network.
        return "OPEN";
    }

    //Broadcast Receiver
    private BroadcastReceiver myWifiReceiver= new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {

            // Connectivity broadcasts carry the affected network's info; only Wi-Fi changes lead
            // to a toast and possible rebuild.
            NetworkInfo myNetworkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

            if(myNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI){
                DisplayWifiState();
            }
        }

    }; //[END] myWifiReceiver

    //Function to Display the Broadcast Receiver information relative to the connection.
    private void DisplayWifiState(){

        ConnectivityManager myConnManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        
        // Reads the Wi-Fi network's current state rather than the broadcast's, so the toast
        // reflects the state at the moment of the call.
        NetworkInfo myNetworkInfo = myConnManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        WifiManager myWifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
        WifiInfo myWifiInfo = myWifiManager.getConnectionInfo();

        // When connected, shows the SSID and rebuilds the list so the connected icon moves to the
        // new network; when not connected, only a toast appears and the list is left as it was.
        if(myNetworkInfo.isConnected()) {

            Toast.makeText(getBaseContext(), "Connected to " + myWifiInfo.getSSID(), Toast.LENGTH_SHORT).show();

            reloadListViewData();
        } else {
            Toast.makeText(getBaseContext(), "Disconnected from WiFi", Toast.LENGTH_SHORT).show();
        }
    }

    //Check if WiFi is enabled
    public boolean isWiFiOn() {
        return wifiHelper.mWifiManager.isWifiEnabled();
    }

    //GENERAL switches: row 0 is WiFi, row 1 is Auto-Scan
    @Override
    public void switchChangedForRowAtIndexPath(JIndexPath indexPath, boolean isOn) {
        // The section is not checked: in the shown adapters only general rows 0 and 1 carry
        // switches, so row 0 turns the Wi-Fi radio on or off and any other row drives auto-scan.
        if (indexPath.row == 0) {
            wifiHelper.mWifiManager.setWifiEnabled(isOn);
        } else if (isOn) {
            startTimer();
        } else {
            stoptimertask(tableView);
        }
    }

    //Disclosure button of a network row
    @Override
    public void accessoryButtonTappedForRowWithIndexPath(JIndexPath indexPath) {
        // The row number counts from 0 inside the networks section, so it indexes `list` directly.
        createDetailsView(list.get(indexPath.row).SSID);
    }

    //Check if Autoscan is active or not
    public boolean autoScanStatus(){
        return autoScanON;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Balances the registerReceiver in onCreate, before the superclass tears down.
        unregisterReceiver(myWifiReceiver);
        super.onDestroy();
    }

    //Trigger AutoScan
    public void startTimer() {
        autoScanON = true;
        timer = new Timer();
        initializeTimerTask();

        //AutoScan Trigger time (TimeInterval)
        int interval = Integer.parseInt(getString(R.string.timer_trigger));
        // The string resource holds the interval in milliseconds; the first scan runs after one
        // interval and then every interval. A non-numeric value makes parseInt throw
        // NumberFormatException.
        timer.schedule(timerTask, interval, interval);
    }

    //Stop AutoScan
    public void stoptimertask(View v) {
        // Cancelling discards the scheduled task; nulling the timer makes a repeated stop a no-op.
        autoScanON = false;

        //Stop scan timer
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    public void initializeTimerTask() {

        // TimerTask.run executes on the Timer's background thread, but scanning rebuilds views, so
        // the work is posted to the main-thread handler.
        timerTask = new TimerTask() {
            public void run() {

                //Use a handler to run the scan on the main thread
                handler.post(new Runnable() {
                    public void run() {
                            scanButtonPressed();
                    }
                });
            }
        };
    }

    //Rating Dialog Methods (RateApp)
    @Override
    public void onNegativeButtonClicked() {

    }

    @Override
    public void onPositiveButtonClicked(int value, @NotNull String s) {

        //Send App to Google Play Store Rating
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.getApplication().getPackageName()));
        startActivity(browserIntent);
    }
}
