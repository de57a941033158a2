/*
 * Only inflates activity_privacy; all the privacy text comes from that layout, and the screen
 * keeps no state.
 */
package com.dallarel.wifimanager;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * Shows the app's privacy text.
 */
public class PrivacyActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
    }
}
