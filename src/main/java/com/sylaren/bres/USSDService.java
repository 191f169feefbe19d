package com.sylaren.bres;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

/**
 * Reads USSD result dialogs from the phone app and rebroadcasts their text within this app.
 */
public class USSDService extends AccessibilityService
{
	public static String TAG = "USSDService";
    public ShopsDatabaseHelper db = new ShopsDatabaseHelper(this);
    public String lastMessage="";
    /**
     * "no" when idle, otherwise the "From" value of the starting intent: set in onStart, and null
     * if the intent carries extras without "From".
     */
    public String pendingCommand = "no";
    
    /**
     * detect the alert dialog, close it with the back action
     * and send the text of the alert to the activity
     * as a broadcast
     * @param event, AccessibilityEvent instance
     */
	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) 
	{
			Log.d(TAG, "onAccessibilityEvent");
			// getText returns a list, so its toString wraps the text in brackets, e.g. "[Done]".
			String eventText = event.getText().toString();
			Log.d("inBRES ::::", pendingCommand);
			
			// Acts only while a command is pending; the reset to "no" below makes later dialogs be
			// ignored.
			if(event.getClassName().equals("android.app.AlertDialog")&&pendingCommand.indexOf("Main")>-1)
			{
				// Pressing back closes the phone app's dialog after its text has been captured.
				performGlobalAction(GLOBAL_ACTION_BACK);
				Log.d(TAG, eventText);
				
				Intent intent = new Intent();
				// My intent"s action
				intent.setAction ("action.service.to.activity") ;
				// setPackage limits delivery of the broadcast to this app's own receivers.
				intent.setPackage(getPackageName());
				intent.putExtra("value", eventText);
				sendBroadcast(intent);
				
				pendingCommand = "no";
			}
			
			// The first block resets pendingCommand to "no", so one event sends at most one
			// broadcast.
			if(event.getClassName().equals("android.app.AlertDialog")&&pendingCommand.indexOf("balance")>-1)
			{
				performGlobalAction(GLOBAL_ACTION_BACK);
				Log.d(TAG, "balance " + eventText);
				
				Intent intent = new Intent();
				// My intent"s action
				intent.setAction ("action.service.to.activity.balance") ;
				intent.setPackage(getPackageName());
				intent.putExtra("value", eventText);
				sendBroadcast(intent);
				
				pendingCommand = "no";
			}
			
	}
	
	/**
	 * when destroy
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("onDestroy","onDestroy");
	}
    
	@Override
	public void onInterrupt()
	{
	}	
	
	@Override
	protected void onServiceConnected()
	{
		super.onServiceConnected();
		Log.d(TAG, "onServiceConnected");

		AccessibilityServiceInfo info = new AccessibilityServiceInfo();
		
		info.flags = AccessibilityServiceInfo.DEFAULT;
		// Only window state changes from the phone app reach onAccessibilityEvent.
		info.packageNames = new String[]{"com.android.phone"};
		info.eventTypes = AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED;
		info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;

		setServiceInfo(info);
		
	}

	/**
	 * setService pendingCommand
	 */
	@Override
	public void onStart(Intent intent, int startId) 
	{
		super.onStart(intent, startId);

		if(intent!=null)
		{
		Bundle extras = intent.getExtras();
		if(extras == null)
		{
			Log.d("Service", "null");
		}
		else
		{
			String value = (String) extras.get("From");
			Log.d("Service","not null " + value);
			// Whichever command starts the service last is the one the next dialog is matched
			// against.
			pendingCommand = value;
			Log.d("Service inBRES ", pendingCommand);
		}
		}
	}

}
