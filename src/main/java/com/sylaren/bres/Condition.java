/*
 * Offers three buttons that each open Active_app with the extra active_type set to "0", "1" or
 * "2". The value is put as a String, so the receiver has to read it with getStringExtra. Back
 * reorders MainActivity to the front, as the other screens do.
 */
package com.sylaren.bres;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class Condition extends Activity {


	Button condition0Button , condition1Button , condition2Button ;
	
	
	@Override
	public void onBackPressed() {
		Intent i = new Intent(this, MainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(i);
	}
	
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.condition);

		condition0Button = (Button) findViewById(R.id.okcondition0);
		condition1Button = (Button) findViewById(R.id.okcondition1);
		condition2Button = (Button) findViewById(R.id.okcondition2);

		// Each listener builds its own Intent; nothing calls finish, so this screen stays beneath
		// Active_app.
		condition0Button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			
				Intent intent = new Intent(Condition.this, Active_app.class);
				intent.putExtra("active_type", "0");
				startActivity(intent);
				
			}});
		
		condition1Button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			
				Intent intent1 = new Intent(Condition.this, Active_app.class);
				intent1.putExtra("active_type", "1"); 
				startActivity(intent1);
				
			}});
		
		condition2Button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			
				Intent intent2 = new Intent(Condition.this, Active_app.class);
				intent2.putExtra("active_type", "2");
				startActivity(intent2);
			}});
	}
}
