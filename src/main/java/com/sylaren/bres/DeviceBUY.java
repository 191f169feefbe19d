/*
 * Displays the device_buy layout and records the "from" extra. Back reorders MainActivity to the
 * front only when that extra is "main". A missing extra leaves source null, and the constant-first
 * equals then takes the normal back path.
 */
package com.sylaren.bres;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class DeviceBUY extends Activity {

	String source = "bb";
	
	@Override
	public void onBackPressed() {
		if("main".equals(source)){
		Intent i = new Intent(this, MainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(i);
		}
		else
			super.onBackPressed();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_buy);
		
		source = getIntent().getStringExtra("from");
	}
}
