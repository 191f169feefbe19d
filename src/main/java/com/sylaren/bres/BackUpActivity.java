/*
 * Screen with two buttons that back up or restore the app's data through ShopsDatabaseHelper,
 * using the single file BRES/backup/backup.brs on external storage. Each button first makes sure
 * that directory exists and then shows a confirmation dialog, and only the positive button runs
 * backupDatabase or importDatabase. After a restore, a second dialog asks for a restart: it
 * schedules MainActivity through AlarmManager and then ends the process.
 */
package com.sylaren.bres;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class BackUpActivity extends Activity {

	TextView backUpButton;
	TextView restoreButton;
	/**
	 * The same helper is passed to both backUpData and restoreBackup.
	 */
	public ShopsDatabaseHelper balanceDatabase = new ShopsDatabaseHelper(this);
	
	public void showRestartDialog() {
    	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
			        switch (which){
			        case DialogInterface.BUTTON_POSITIVE:
			        	// Schedule MainActivity to relaunch shortly, then kill the process
			        	Intent mStartActivity = new Intent(BackUpActivity.this, MainActivity.class);
	                    // Request code for the pending intent; FLAG_CANCEL_CURRENT replaces any
	                    // earlier pending intent with this code before the new one is made.
	                    int mPendingIntentId = 123456;
	                    PendingIntent mPendingIntent = PendingIntent.getActivity(BackUpActivity.this, mPendingIntentId,    mStartActivity,PendingIntent.FLAG_CANCEL_CURRENT);
	                    AlarmManager mgr = (AlarmManager)BackUpActivity.this.getSystemService(Context.ALARM_SERVICE);
	                    // The RTC alarm fires 100 ms after now; because System.exit follows at
	                    // once, the alarm is what brings the app back up.
	                    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
	                    System.exit(0);
			            break;
			        }
			            
			    }
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(BackUpActivity.this);
			builder.setMessage("يجب اعادة تشغيل التطبيق!!!!!").setPositiveButton("موافق", dialogClickListener).show();
	}
	
	/**
	 * The try covers the directory setup and the dialog display; importDatabase runs later, inside
	 * the click listener, after this method has returned.
	 */
	public void restoreBackup(final ShopsDatabaseHelper balanceDatabase){
		try{
		File sd = new File(Environment.getExternalStorageDirectory(), "BRES/backup");
		Log.d("path", Environment.getExternalStorageDirectory().toString());
		Log.d("exists", "" + sd.exists());
		if (!sd.exists()) {
		   sd.mkdirs();
		  sd.setReadable(true);
		  sd.setWritable(true);
		}
		
		
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        // The cancel button uses the same listener, but only BUTTON_POSITIVE has a case,
		        // so cancel just closes the dialog.
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		        	// This path is the same directory as above with backup.brs added, built again
		        	// from the external storage root.
		        	String path = Environment.getExternalStorageDirectory().toString() + "/BRES/backup/backup.brs";
		        	balanceDatabase.importDatabase(path);

		        	// The restart prompt appears only after importDatabase has returned.
		        	showRestartDialog();
		            break;
		        }
		            
		    }
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("سيتم استعادة بياناتك المخزنة على النسخة الاحتياطية الموجودة في المسار "
				+ "BRES/backup/backup.brs" + " ... هذا سيؤدي الى فقدان بياناتك الحالية").setNegativeButton("الغاء",dialogClickListener).setPositiveButton("موافق", dialogClickListener).show();
		
		}catch(Exception e){
			Toast.makeText(this, "حدث خطأ قد يكون الملف غير موجود", Toast.LENGTH_LONG).show();
		}
		
		
	}
	
	public void backUpData(final ShopsDatabaseHelper balanceDatabase,String filePath){
		
		File sd = new File(Environment.getExternalStorageDirectory(), "BRES/backup");
		Log.d("path", Environment.getExternalStorageDirectory().toString());
		Log.d("exists", "" + sd.exists());
		if (!sd.exists()) {
		   sd.mkdirs();
		  sd.setReadable(true);
		  sd.setWritable(true);
		}
		
		
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        // Only the positive button writes the backup, to the same fixed file path that
		        // restore reads from.
		        case DialogInterface.BUTTON_POSITIVE:
		        	String path = Environment.getExternalStorageDirectory().toString() + "/BRES/backup/backup.brs";
		            balanceDatabase.backupDatabase(path);
		            break;
		           
		        }
		            
		    }
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("سيتم أخذ نسخة احتياطية لجميع بيانات التطبيق الحالية وحفظها على" +
				" المسار " + "BRES/backup/backup.brs" + " لتتمكن من استعادتها عند الضرورة").setPositiveButton("موافق",dialogClickListener).setNegativeButton("الغاء", dialogClickListener).show();

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.back_up);
	    
	    
	    
	    this.restoreButton = (TextView)findViewById(R.id.restore_btn);
	    this.backUpButton = (TextView)findViewById(R.id.back_up_btn);
	    
	    this.backUpButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backUpData(balanceDatabase , "");
			}
		});
	    
	    
	    this.restoreButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				restoreBackup(balanceDatabase);
			}
		});
	    
	    
	    
	}
	
	
	
	
}
