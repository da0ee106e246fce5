/*
 * Shows the activity_baidumap layout; back(View) has the android:onClick signature and simply
 * finishes the activity.
 */
package com.prividor.MusicClient.Control.Location;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.prividor.MusicClient.R;

public class BaiduMapActivity extends Activity{
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidumap);
	}
	
	public void back(View view) {
		finish();
	}

}
