/*
 * Builds its rows once in onCreate. It filters the scan results the system already holds down to
 * those whose SSID equals the "ma_ssid" extra, and keeps them in listSR; no new scan is started.
 * An anonymous TableViewDataSource then reads listSR by index path. Section 0 gives one row per
 * matching access point, and section 1 gives a single blank row that only carries its header note.
 * With no match, section 0 has no rows, so its header is drawn on the footer row together with the
 * note.
 */
package com.dallarel.wifimanager;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the scan data of one network (the "ma_ssid" extra): for each access point seen with that
 * SSID its BSSID, signal level, frequency and capabilities, then a footer note.
 */
public class MainActivityDetails extends ActionBarActivity {

    ListView tableView;
    List<ScanResult> listSR = new ArrayList<ScanResult>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        // A missing extra gives null, which equals never matches, so listSR then stays empty.
        final String ssid = getIntent().getStringExtra("ma_ssid");
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        for (ScanResult result : wifiManager.getScanResults()) {
            if (result.SSID.equals(ssid)) {
                listSR.add(result);
            }
        }

        tableView = (ListView) findViewById(R.id.table_view_details);

        TableViewDataSource tvds = new TableViewDataSource(this) {

            @Override
            protected int numberOfSections() {
                return 2;
            }

            @Override
            protected String titleForHeaderInSection(int section) {
                if (section == 0) {
                    return "\nACCESS POINTS OF '" + ssid + "'";
                }
                return "Signal level in dBm (RSSI), frequency in MHz and security capabilities of each access point.";
            }

            @Override
            protected int numberOfRowsInSection(int section) {
                // Section 1 has a single empty row under the footer note.
                return section == 0 ? listSR.size() : 1;
            }

            @Override
            protected DefaultCell cellForRowAtIndexPath(JIndexPath indexPath) {
                SubtitleCell cell = new SubtitleCell();
                if (indexPath.section == 0) {
                    // Row numbers in section 0 run from 0 to listSR.size() - 1, so they index
                    // listSR directly.
                    ScanResult r = listSR.get(indexPath.row);
                    cell.textLabelText = r.BSSID;
                    cell.detailTextLabelText = r.level + "dBm, " + r.frequency + "MHz, " + r.capabilities;
                } else {
                    // No text is set, so the row stays blank and only the header note shows.
                    cell.hasEmptyCell = true;
                }
                return cell;
            }
        };

        tableView.setAdapter(tvds);
    }
}
