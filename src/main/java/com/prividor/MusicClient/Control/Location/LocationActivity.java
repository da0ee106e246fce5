/*
 * Shows the map screen: after the base activity's own setup, it only inflates the
 * activity_baidumap layout as its content view.
 */
package com.prividor.MusicClient.Control.Location;

import android.os.Bundle;

import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;

public class LocationActivity extends PriviDorAdvanceActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidumap);
    }
}
