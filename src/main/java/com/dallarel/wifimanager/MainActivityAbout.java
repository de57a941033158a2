/*
 * Shows a fixed sectioned list: a settings row with the auto-scan interval text, two sections that
 * show only their header text, three support contact rows filled from string resources, and a
 * footer row. The sections, header titles and cells all come from one anonymous
 * TableViewDataSource built in onCreate. Row taps and menu items do nothing beyond the default
 * handling.
 */
package com.dallarel.wifimanager;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class MainActivityAbout extends ActionBarActivity {

    //Custom ListView (JTableView)
    ListView tableView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        //Custom ListView configuration
        tableView = (ListView) findViewById(R.id.table_view_about);
        // Five sections with 1, 0, 0, 3 and 1 rows; any section number past 3 falls to each
        // switch's default branch.
        TableViewDataSource tvds = new TableViewDataSource(this) {

            @Override
            protected int numberOfSections() {

                //Return number of sections in the Table View.
                int numberOfSections = 0;

                //Settings section
                numberOfSections += 1;

                //About section
                numberOfSections += 1;

                //Information section
                numberOfSections += 1;

                //Support section
                numberOfSections += 1;

                //Support footer section
                numberOfSections += 1;

                return numberOfSections;
            }

            @Override
            protected String titleForHeaderInSection(int section) {

                //Return the title for each section
                String title = "";
                switch (section) {
                    case 0:
                        title = "\nSETTINGS";
                        break;
                    case 1:
                        title = "\nABOUT";
                        break;
                    case 2:
                        title = "Created by Example Studio\u00AE 2014-2015. WiFi auditor Application: iWepPRO\u00AE 8 version 8.8.5 for iOS Devices.\n\nINFORMATION";
                        break;
                    case 3:
                        title = "Created by Example Studio\u00AE 2014-2015. WiFi Manager Application\n\nSUPPORT";
                        break;

                    default:
                        // The default branch supplies the header of the last section, index 4.
                        title = "You can ask for support by Gmail, Twitter or Facebook. If you have doubt or question about this application or its features, feel free to ask about it.";
                        break;
                }
                return title;

            }

            @Override
            protected int numberOfRowsInSection(int section) {

                int numberOfRows = 0;

                switch (section) {
                    case 0:
                        numberOfRows = 1;
                        break;
                    case 1:
                        // Sections 1 and 2 have no rows, so only their header titles appear.
                        numberOfRows = 0;
                        break;
                    case 2:
                        numberOfRows = 0;
                        break;
                    case 3:
                        numberOfRows = 3;
                        break;

                    default:
                        numberOfRows = 1;
                        break;
                }
                return numberOfRows;
            }

            @Override
            protected DefaultCell cellForRowAtIndexPath(JIndexPath indexPath) {

                // Created before the switch so that every section, including the rowless ones,
                // returns a non-null cell.
                DefaultCell cell = new DefaultCell();

                switch (indexPath.section) {
                    case 0:
                        // SETTINGS SECTION
                        cell.hasEmptyCell = false;
                        cell.textLabelText = "AutoScan Refresh Interval: 8 seconds";
                        break;

                    case 1:
                        // ABOUT SECTION
                        break;

                    case 2:
                        // INFORMATION SECTION
                        break;

                    case 3:
                        // SUPPORT SECTION
                        cell.hasEmptyCell = false;

                        // Row 0 gets the Gmail string, row 1 the Twitter string, and any other row
                        // the Facebook string.
                        if (indexPath.row == 0){
                            cell.textLabelText = MainActivityAbout.this.getString(R.string.info_gmail);
                        } else if (indexPath.row == 1) {
                            cell.textLabelText = MainActivityAbout.this.getString(R.string.info_twitter);
                        } else {
                            cell.textLabelText = MainActivityAbout.this.getString(R.string.info_facebook);
                        }

                        break;

                    default:
                        // The footer section's single row is drawn as an empty cell.
                        cell.hasEmptyCell = true;
                        break;
                }

                return cell;

            }

        };

        tableView.setAdapter(tvds);
        // An empty listener, so tapping any row has no effect.
        tableView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

    }

    //MenuBar Initial Inflater
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_about, menu);
        return true;
    }

    //MenuBar Items Listeners
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item goes straight to the superclass handling.
        return super.onOptionsItemSelected(item);
    }
}
