/*
 * Shows a three-section list of Wi-Fi details: the wireless interface name read from the kernel's
 * /proc/net/wireless table, the device's saved Wi-Fi networks in descending priority order, and an
 * explanatory note. onCreate loads and sorts the saved configurations once into listWC, then
 * builds an anonymous TableViewDataSource whose section, row and cell callbacks all read that
 * shared list, and attaches it to the ListView. The list must be filled before the adapter is set,
 * since row counts and cells come straight from it.
 */
package com.dallarel.wifimanager;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainActivityInfo extends ActionBarActivity {

    ListView tableView;
    /**
     * Filled and sorted once in onCreate; the data source indexes it by row, so its order is the
     * display order.
     */
    List<WifiConfiguration> listWC;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        listWC = getConfiguredNetworks();
        sortByPriority(listWC);

        tableView = (ListView)findViewById(R.id.table_view_info);

        TableViewDataSource tvds = new TableViewDataSource(this) {


            @Override
            protected int numberOfSections() {
                // Sections 0, 1 and 2 map to general info, known networks, and a note shown as a
                // header over a blank row.
                return 3;
            }

            @Override
            protected String titleForHeaderInSection(int section) {
                String title;

                switch (section)
                {
                    case 0:
                        // The leading newline puts a blank line before the header text.
                        title = "\nGENERAL";
                        break;
                    case 1:
                        title = "\nKNOWN NETWORKS";
                        break;
                    case 2:
                        title = "Stored information will be used to reconnect wifi network with known interfaces.";
                        break;
                    default:
                        title = "";
                        break;
                }

                return title;
            }

            @Override
            protected int numberOfRowsInSection(int section) {
                // Sections 0 and 2 keep the single default row; section 1 has one row per saved
                // network, so no saved networks gives an empty section.
                int rows = 1;

                switch (section)
                {
                    case 1:
                        rows = listWC.size();
                        break;

                    default:
                        break;
                }

                return rows;
            }

            @Override
            protected TableViewDataSource.DefaultCell cellForRowAtIndexPath(JIndexPath indexPath) {

                DefaultCell cell;


                switch (indexPath.section)
                {
                    case 0:
                        cell = new DefaultCell();
                        // The file is read again each time this cell is built, and a null result
                        // is shown as "Interface name: null".
                        cell.textLabelText = "Interface name: " + getInterfaceName();

                        cell.hasEmptyCell = false;
                        break;
                    case 1:

                        SubtitleCell subtitleCell = new SubtitleCell();

                        // The row index stays within the list because numberOfRowsInSection
                        // reports listWC.size() rows for this section.
                        WifiConfiguration wc = listWC.get(indexPath.row);
                        // Saved SSIDs are commonly stored wrapped in double quotes; removing every
                        // quote turns "\"Home\"" into Home.
                        subtitleCell.textLabelText = wc.SSID.replace("\"", "");

                        // Every status other than CURRENT gets the generic label.
                        switch (wc.status)
                        {
                            case WifiConfiguration.Status.CURRENT:
                                subtitleCell.detailTextLabelText = "Previously configured";
                                break;
                            default:
                                subtitleCell.detailTextLabelText = "Unknown configuration";
                                break;
                        }

                        subtitleCell.hasEmptyCell = false;
                        cell = subtitleCell;

                        break;
                    default:
                        cell = new DefaultCell();
                        // Only this note row is marked empty; the rows of sections 0 and 1 set
                        // hasEmptyCell to false.
                        cell.hasEmptyCell  = true;
                        break;
                }

                return cell;
            }
        };

        tableView.setAdapter(tvds);
        tableView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_about, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        return super.onOptionsItemSelected(item);
    }

    public List<WifiConfiguration> getConfiguredNetworks()
    {
        WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        // Null while WiFi is off on some devices; no saved networks are listed then.
        return configuredNetworks != null ? configuredNetworks : new ArrayList<WifiConfiguration>();

    }


    /**
     * Returns the first interface listed after the two header lines, or null when the file can't
     * be opened, has fewer than three lines (readLine gives null), or the line has no colon
     * (indexOf gives -1 and substring throws); each such exception is caught and printed.
     */
    public static String getInterfaceName() {
        String interfaceName = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/net/wireless")));

            // Skip over the two header lines
            reader.readLine();
            reader.readLine();

            String interfaceLine = reader.readLine();

            // The interface name is the part before the colon
            reader.close();
            // Example: a line "  wlan0: 0000 ..." yields "  wlan0" before the colon, which trim
            // reduces to "wlan0".
            String name = interfaceLine.substring(0, interfaceLine.indexOf(':'));
            interfaceName = name.trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return interfaceName;
    }



    /**
     * Sorts the given list in place, so the caller's listWC is reordered directly.
     */
    private static void sortByPriority(List<WifiConfiguration> configurations) {

        Collections.sort(configurations, new Comparator<WifiConfiguration>() {
            @Override
            public int compare(WifiConfiguration object1, WifiConfiguration object2) {
                // Highest priority comes first: comparing priorities 5 and 2 gives 2 - 5 = -3, so
                // the network with priority 5 sorts ahead.
                return object2.priority - object1.priority;
            }
        });

    }

}
