package com.sylaren.bres;

import android.app.Activity;
import android.os.Bundle;

/**
 * shows the user manual layout, no logical code
 *
 */
public class UserManual extends Activity 
{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// All of the manual's content lives in this layout, so nothing is bound here.
		setContentView(R.layout.user_manual);
	}
	

}
