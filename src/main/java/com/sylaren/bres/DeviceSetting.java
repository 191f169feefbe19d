/*
 * Lets the user search for nearby Bluetooth devices, bond one and save it as the current device,
 * and set high and low thresholds with two sliders. searchPair runs enableBluetoothAndSearch and
 * startSearching. discoveryReceiver then appends each found device to the devices list and the
 * on-screen adapter together, so a list position indexes both. Tapping an entry starts a bond and
 * saves the device's address and a type name to the store, either directly or through
 * pairingReceiver once the pairing request comes. The stored type name decides whether slider
 * moves are sent as BLE commands, classic Bluetooth commands or not at all, and each slider saves
 * its value when a drag ends.
 */
package com.sylaren.bres;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceSetting extends Activity {
	
	
	ListView deviceListView;
	Button searchButton,stopButton, deviceBuyButton;
	LinearLayout litoLayout;
	ArrayAdapter<String> deviceAdapter;
	
	TextView deviceIdView ;
	TextView deviceNameView ;
	
	SeekBar  highSeekBar , lowSeekBar;
	/**
	 * Last threshold values. They are loaded from the store, changed on each slider step, and
	 * written back when a drag ends.
	 */
	int lValue ,hValue;
	
	/**
	 * Device whose bond was started from the list; pairingReceiver reads its name to choose the
	 * PIN.
	 */
	BluetoothDevice connectedDevice;
	public ShopsDatabaseHelper store = new ShopsDatabaseHelper( this);
	
	BluetoothAdapter bluetoothAdapter = null;
	/**
	 * Saved device address and type name. deviceName is compared with "BRES" and "BRES2" to choose
	 * how commands are sent, and "noBRES" means there is no device to show.
	 */
	String deviceId = "" ;
	String deviceName = "";
	/**
	 * Kept in step with deviceAdapter: entry i here is the device shown in row i, so both are
	 * always reset and appended together.
	 */
	ArrayList<BluetoothDevice> devices = null;
    /**
     * Created at most once per search in startSearching and set back to null wherever it is
     * cancelled, so a later search can create it again.
     */
    Timer discoveryTimer ;
	
    /**
     * Sets the default Locale and updates the base context's resources. Because onCreate calls it
     * after setContentView, views already inflated from the layout keep their text; only resources
     * looked up afterwards use the new locale.
     */
    public void applyLocale(String lang) {

        Locale locale = new Locale(lang);
        Locale.setDefault(locale);

        android.content.res.Configuration config = new android.content.res.Configuration();
        config.locale = locale;
        this.getBaseContext().getResources()
                .updateConfiguration(config, this.getBaseContext().getResources().getDisplayMetrics());

    }
    @Override
    public void onBackPressed() {
    	  // The timer calls are last in the try block, so a null timer (no search yet) can only
    	  // fail after the list has already been reset.
    	  try {
    	bluetoothAdapter.cancelDiscovery();
    	// Empties both the device list and the visible list, so a later search starts clean.
    	devices = new ArrayList<BluetoothDevice>();
    	deviceAdapter = new ArrayAdapter<String>(DeviceSetting.this,android.R.layout.simple_list_item_single_choice);
    	deviceListView.setAdapter(deviceAdapter);
    	deviceAdapter.notifyDataSetChanged();
    	discoveryTimer.cancel();
        discoveryTimer.purge();
        discoveryTimer = null;
        } catch (Exception e) {}
    	
    			// super.onBackPressed is not called, so this activity is not finished;
    			// REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a
    			// new one.
    			Intent back_activity = new Intent(DeviceSetting.this, MainActivity.class);
    			back_activity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    			startActivity(back_activity);
    }


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.lib_device_setting);
		applyLocale("en");
		litoLayout = (LinearLayout) findViewById(R.id.lito);
		// The purchase section is shown only when both static flags on MainActivity are true.
		if (MainActivity.deviceOfferEnabled && MainActivity.deviceOfferAllowed) {
			litoLayout.setVisibility(View.VISIBLE);
			
		} else {
			litoLayout.setVisibility(View.GONE);
		}
		deviceBuyButton = (Button) findViewById(R.id.device_btn);

		deviceBuyButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent buy_activity = new Intent(DeviceSetting.this, DeviceBUY.class);
				// Tags the request so DeviceBUY can tell it was opened from this screen.
				buy_activity.putExtra("from", "devset");
				
				startActivity(buy_activity);
				

			
		}
		});
		// The thresholds are read before the sliders are positioned, because the positions are
		// derived from them.
		hValue = store.getHi();
		lValue = store.getLow();
		highSeekBar =  (SeekBar) findViewById(R.id.seekBar);
		lowSeekBar =  (SeekBar) findViewById(R.id.seekBar1);
		// Converts the stored thresholds back to slider positions
		double hSeekbarProgress =  (((double)hValue -20)/2.05);
		// Stored 24 gives (24 − 20) / 2.05 ≈ 1.95, rounded to position 2, the one that stores 24.
		// Positions are restored before the listeners are attached, so restoring sends no command.
		highSeekBar.setProgress((int) Math.round(hSeekbarProgress));
		double lSeekbarProgress =  (((double)lValue -20)/2.05);
		lowSeekBar.setProgress((int) Math.round(lSeekbarProgress));
		highSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				Log.d("onProgressChanged", progress+"");
				// Maps slider position p to p × 2.05 + 20, truncated. Position 10 gives 40.5, so
				// the threshold is 40, and restoring 40 gives (40 − 20) / 2.05 ≈ 9.76, which
				// rounds back to 10.
				int threshold = (int) (progress * 2.05 + 20);
				
				// Zero-pads to three digits, so 40 becomes "040" and the command is
				// "H0400000000I".
				String str = String.format("%03d", threshold);
				hValue = threshold;
				Log.d("str", "H"+str+"0000000I");
				// A command goes out on every step of a drag, not only at its end. BLE sends need
				// API 18 (JELLY_BEAN_MR2) or newer, so on older systems a BRES2 device receives
				// nothing.
				if (deviceName.equals("BRES2")) {
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
						MainActivity.sendBleCommand( "H"+str+"0000000I");
					}
				} else if (deviceName.equals("BRES")) {
					MainActivity.sendBluetoothCommand( "H"+str+"0000000I");
				}
				
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The store is written only when a drag ends, with the value from the last step,
				// while the device has already received every step.
				store.clearHi();
				store.insertHi(hValue);
			}

		});
		lowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

		

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			Log.d("onProgressChanged", progress+"");
			// Same mapping as the high slider, but commands are framed by L and O instead of H and
			// I; position 0 gives 20 and "L0200000000O".
			int threshold = (int) (progress * 2.05 + 20);
			
			String str = String.format("%03d", threshold);
			lValue = threshold;
			Log.d("str", "L"+str+"0000000O");
			if (deviceName.equals("BRES2")) {
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
					MainActivity.sendBleCommand( "L"+str+"0000000O");
				}
			} else if (deviceName.equals("BRES")) {
				MainActivity.sendBluetoothCommand( "L"+str+"0000000O");
			}
			
			
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Saves lValue as left by the last onProgressChanged.
			store.clearLow();
			store.insertLow(lValue);
			
		}
		}
);
		
		
		
		
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		
		deviceListView = (ListView) findViewById(R.id.listView_device);
		
		devices = new ArrayList<BluetoothDevice>();
		deviceAdapter = new ArrayAdapter<String>(DeviceSetting.this,android.R.layout.simple_list_item_single_choice);
		deviceListView.setAdapter(deviceAdapter);
		deviceAdapter.notifyDataSetChanged();
		
		searchButton = (Button) findViewById(R.id.button9);
		stopButton = (Button) findViewById(R.id.stop);
		// Address and type name saved by an earlier pairing; they are shown only when the name is
		// not the no-device marker "noBRES".
		deviceId = store.getDeviceId();
		deviceName = store.getDeviceName();
    

		deviceIdView = (TextView) findViewById(R.id.device_id);
		
		
		deviceNameView = (TextView) findViewById(R.id.device_name);
		
		if (!deviceName.equals("noBRES")) {
			
			deviceIdView.setText(deviceId);
			deviceNameView.setText(deviceName);

		}
		
		deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Discovery and the button timer are stopped first, so the search button stays
				// visible and the timer does not switch it back.
				bluetoothAdapter.cancelDiscovery();
				searchButton.setVisibility(View.VISIBLE);
				stopButton.setVisibility(View.GONE);

				try {
					discoveryTimer.cancel();
					discoveryTimer.purge();
					discoveryTimer = null;
				} catch (Exception ex) {

					
				}
				Log.i("Log", "onItemClick");
				// The row position indexes devices directly, because rows and list entries are
				// always added together.
				final	BluetoothDevice pairedDevice = devices.get(position);
				Log.d("onItemClick :",pairedDevice.getName() + "");
				
				if ("BRES".equals(pairedDevice.getName()) || "[BRES]".equals(pairedDevice.getName())
						||"(BRES)".equals(pairedDevice.getName()) || "UNIT".equals(pairedDevice.getName())
						||"[UNIT]".equals(pairedDevice.getName())	) {
					// These devices use a fixed PIN that the pairing receiver supplies
					Log.d("onItemClick if :",pairedDevice.getName());
					connectedDevice = pairedDevice;
					// The receiver is registered before createBond so that it is in place when the
					// pairing request arrives. createBond is called by reflection; if that fails,
					// it is only logged and nothing is stored here.
					IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST);
					registerReceiver(pairingReceiver, intentFilter);
					try {
						pairedDevice.getClass().getMethod("createBond").invoke(pairedDevice);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if ("BRESx".equals(pairedDevice.getName())) {
					
					// BRESx is stored without bonding and under the type name BRES2, which sends
					// slider changes over BLE, while the screen shows BRESx.
					store.clearDevice();
					store.insertDevice(pairedDevice.getAddress(), "BRES2");
					deviceIdView.setText(pairedDevice.getAddress());
					deviceNameView.setText("BRESx");
					Toast.makeText(DeviceSetting.this, "تم الاقتران بنجاح", Toast.LENGTH_LONG).show();
					
				} else {
					
					Log.d("onItemClick if :",pairedDevice.getName() + "");
					 // Any other name is bonded with no PIN handling and stored under its own
					 // name. That name matches neither "BRES" nor "BRES2", so slider changes send
					 // nothing. A name still unknown is stored as the text "null" that the list shows.
					 connectedDevice = pairedDevice;
					 
					 try {
						pairedDevice.getClass().getMethod("createBond").invoke(pairedDevice);
					} catch (Exception e) {
						e.printStackTrace();
					}
					 
					store.clearDevice();
					store.insertDevice(pairedDevice.getAddress(),pairedDevice.getName() + "");
					deviceIdView.setText(pairedDevice.getAddress());
					deviceNameView.setText(pairedDevice.getName());
					
					
				}

			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Stops only the button timer while the screen is hidden; discovery itself is left
			// running. A null timer throws, and the catch ignores that.
			discoveryTimer.cancel();
			discoveryTimer.purge();
			discoveryTimer = null;
		} catch (Exception ex) {
			
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, for example one never registered, or stateReceiver after it removed itself.
		// Catching it inside the loop lets the remaining receivers still be removed.
		for (BroadcastReceiver receiver : new BroadcastReceiver[] {discoveryReceiver, pairingReceiver, stateReceiver}) {
			try {
				unregisterReceiver(receiver);
			} catch (IllegalArgumentException ex) {
			}
		}
	}

	/**
	 * Empties the list, registers discoveryReceiver for found devices, starts discovery, and
	 * starts the timer that keeps the buttons in step.
	 */
	private void startSearching() {
		
		devices = new ArrayList<BluetoothDevice>();
		deviceAdapter = new ArrayAdapter<String>(DeviceSetting.this,android.R.layout.simple_list_item_single_choice);
		deviceListView.setAdapter(deviceAdapter);
		deviceAdapter.notifyDataSetChanged();
		
		Log.i("Log", "in the start searching method");
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		Log.i("Log", "BluetoothDevice.ACTION_FOUND");
		registerReceiver(discoveryReceiver, filter);
		Log.i("Log", "myReceiver");
		bluetoothAdapter.startDiscovery();
		Log.i("Log", "startDiscovery");
		Log.i("myTimer", "" + discoveryTimer);
		
		// Keeps the search/stop buttons in step with the discovery state
		if(discoveryTimer == null){
		discoveryTimer = new Timer();
		// Runs at once and then every 1000 ms on the Timer's own thread, so the views are changed
		// only through runOnUiThread.
		discoveryTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Log.i("isDiscovering timer", "" + bluetoothAdapter.isDiscovering());
						// When discovery ends by itself, the search button comes back within about
						// one second.
						if (bluetoothAdapter.isDiscovering()) {
							searchButton.setVisibility(View.GONE);
							stopButton.setVisibility(View.VISIBLE);
						} else {
							searchButton.setVisibility(View.VISIBLE);
							stopButton.setVisibility(View.GONE);
						}
					}
				});
			}
		}, 0, 1000);

		}	
		
	}
	// Turns Bluetooth on if needed, then starts discovery
	private void enableBluetoothAndSearch() {
		
		if (bluetoothAdapter.isEnabled() == false) {
			// Discovery fails while the adapter is still turning on, so it is started again once it is on
			registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
			// enable() returns before the adapter is on, so the startSearching call right after it
			// may find Bluetooth still off.
			bluetoothAdapter.enable(); 
			Log.i("Log","Bluetooth is Enabled");
			startSearching();
			

		} else {
			startSearching();	
		}
		
		
	}
	/**
	 * Registered only when Bluetooth was off. It removes itself at the first STATE_ON, so
	 * discovery is restarted only once.
	 */
	private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The default of -1 means a broadcast without the state extra is ignored.
			if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
				unregisterReceiver(this);
				bluetoothAdapter.startDiscovery();
			}
		}
	};
	/**
	 * Lists each found device once, keyed by address. A device with a usable name is listed at
	 * once, because a registered receiver runs on the main thread. A device whose name is null or
	 * the text "\" \"" is handed to a worker thread that waits for the name first.
	 */
	private BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
 
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				
				final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				Log.d(" device", device + "");
				Log.d(" devicegetName", device.getName() + "");
				if (device.getName() == null || device.getName().equals("\" \"")) {

					// Waits up to 50 x 200 ms for the device name before listing it
					Runnable runnable = new Runnable() {
						@Override
						public void run() {

							int count = 0;

							Log.d("Runnable", "\" \"");
							Log.d("Runnable1", "\" \"");

							 // An interrupted sleep skips count++, so the wait can run past 50
							 // rounds.
							 while ( device.getName() == null || device.getName().equals("\" \"")) {
					        	   
					        	   Log.d("null", "null" + count);
						           try {
									Thread.sleep(200);
							         	
							           count++;
							           if (count == 50) {
										break;
									}
							           
							           	} catch (InterruptedException e1) {
								          	e1.printStackTrace();
							        	}
								      
							}
							 // The size is read on the worker thread, but both lists are changed
							 // only on the UI thread.
							 if (devices.size() < 1) {
									runOnUiThread(new Runnable() {

										public void run() {
											// Another report of this device may have been listed since the size was read
											for (BluetoothDevice listed : devices) {
												if (device.getAddress().equals(listed.getAddress())) return;
											}
											// If no name arrived while waiting, getName() is still
											// null here and the row shows the text "null".
											deviceAdapter.add(device.getName() + "\n" + device.getAddress());
											devices.add(device);
											
											deviceAdapter.notifyDataSetChanged(); 
										}
									});

								} else {
									runOnUiThread(new Runnable() {

										public void run() {
											// Any entry with the same address blocks the add, so a
											// device found again is not listed twice.
											boolean flag = true;    // flag to indicate that particular device is already in the arlist or not
											for (int i = 0; i < devices.size(); i++) 
											{
												if(device.getAddress().equals(devices.get(i).getAddress())){
													flag = false;
												}
											}
											if(flag == true){
												deviceAdapter.add(device.getName() + "\n" + device.getAddress());
												devices.add(device);
												deviceAdapter.notifyDataSetChanged();
											}

										}
									});
									}
						


						}
					};
					Thread mythread = new Thread(runnable);
					mythread.start();
				}else {
					
				Log.d("thread", "END");
				// Same address check as the worker path, done directly on the main thread.
				if (devices.size() < 1) {
					deviceAdapter.add(device.getName()+"\n"+device.getAddress());
					devices.add(device);
					deviceAdapter.notifyDataSetChanged();
				} 
				else {
						boolean flag = true; // flag to indicate that particular device is already in the arlist or not
						for (int i = 0; i < devices.size(); i++) {
							if (device.getAddress().equals(devices.get(i).getAddress())) {
								flag = false;
							}
						}
						if (flag == true) {
							deviceAdapter.add(device.getName() + "\n" + device.getAddress());
							devices.add(device);
							deviceAdapter.notifyDataSetChanged();
						}
					}
				}
				
			}
		}
	};
	// Answers the pairing request with the PIN that belongs to the device name
	private final BroadcastReceiver pairingReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("onReceive","onReceive");
		    // Each branch confirms the pairing with a PIN chosen by connectedDevice's name, then
		    // shows and stores its address. All four branches store the type name BRES, so slider
		    // changes go over classic Bluetooth. A name that matches no branch stores nothing.
		    if (intent.getAction().equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
		        try {
		        	if ("BRES".equals(connectedDevice.getName())){
		        		Log.d("BRESsss", "BRESsss");
		        		byte[] pinBytes;

		        		// convertPinToBytes, setPin and setPairingConfirmation are all reached by
		        		// reflection, so any failure among them jumps to the catch below.
		        		pinBytes = (byte[]) BluetoothDevice.class.getMethod(
		        		    "convertPinToBytes", String.class).invoke(BluetoothDevice.class,
		        		    "553768652");

		        		connectedDevice.getClass().getMethod("setPin", byte[].class).invoke(connectedDevice, pinBytes);

		        		connectedDevice.getClass().getMethod("setPairingConfirmation", boolean.class).invoke(connectedDevice, true);
		        		deviceIdView.setText(connectedDevice.getAddress());
		    			deviceNameView.setText("BRES");
		    			
		    			store.clearDevice();
						store.insertDevice(connectedDevice.getAddress(), "BRES");
						
		        		
		        	} else if ("[BRES]".equals(connectedDevice.getName())){
		        		Log.d("BRESsss", "BRESsss[][][][][][][][]");
						byte[] pinBytes;
		
						pinBytes = (byte[]) BluetoothDevice.class.getMethod(
							    "convertPinToBytes", String.class).invoke(BluetoothDevice.class,
							    "6827");
		
						connectedDevice.getClass().getMethod("setPin", byte[].class).invoke(connectedDevice, pinBytes);
		
						connectedDevice.getClass().getMethod("setPairingConfirmation", boolean.class).invoke(connectedDevice, true);
						deviceIdView.setText(connectedDevice.getAddress());
				deviceNameView.setText("[BRES]");
					 store.clearDevice();
					store.insertDevice(connectedDevice.getAddress(), "BRES");
		        	}else if ("(BRES)".equals(connectedDevice.getName())){
		        		Log.d("BRESsss", "BRESsss[][][][][][][][]");
						byte[] pinBytes;
		
						pinBytes = (byte[]) BluetoothDevice.class.getMethod(
							    "convertPinToBytes", String.class).invoke(BluetoothDevice.class,
							    "1234");
		
						connectedDevice.getClass().getMethod("setPin", byte[].class).invoke(connectedDevice, pinBytes);
		
						connectedDevice.getClass().getMethod("setPairingConfirmation", boolean.class).invoke(connectedDevice, true);
						deviceIdView.setText(connectedDevice.getAddress());
				deviceNameView.setText("[BRES]");
					 store.clearDevice();
					store.insertDevice(connectedDevice.getAddress(), "BRES");
		        	} else if("UNIT".equals(connectedDevice.getName()) || "[UNIT]".equals(connectedDevice.getName())) {
		        		Log.d("UNIT","UNIT");
		        		byte[] pinBytes;

		        		pinBytes = (byte[]) BluetoothDevice.class.getMethod(
		        		    "convertPinToBytes", String.class).invoke(BluetoothDevice.class,
		        		    "553768644");

		        		connectedDevice.getClass().getMethod("setPin", byte[].class).invoke(connectedDevice, pinBytes);

		        		connectedDevice.getClass().getMethod("setPairingConfirmation", boolean.class).invoke(connectedDevice, true);
		        		deviceIdView.setText(connectedDevice.getAddress());
		    			deviceNameView.setText("UNIT");
		    			
		    			store.clearDevice();
						store.insertDevice(connectedDevice.getAddress(), "BRES");
		        	}
		        } catch (Exception e) {
		            e.printStackTrace();
		            // After any reflection error the device is still saved under the type name
		            // BRES and shown as BRES, whatever its real name.
		            store.clearDevice();
					store.insertDevice(connectedDevice.getAddress(), "BRES");
					deviceIdView.setText(connectedDevice.getAddress());
				deviceNameView.setText("BRES");
		        }
		    }
		}
	};
	public void back_up(View view) {

		

	}	
	public void searchPair(View view){
		// The buttons are swapped at once, before the timer's first tick, and then the search
		// starts.
		searchButton.setVisibility(View.GONE);
		stopButton.setVisibility(View.VISIBLE);
		enableBluetoothAndSearch();
		
		
		
	}
	
	public void stop(View view){
		searchButton.setVisibility(View.VISIBLE);
		stopButton.setVisibility(View.GONE);
		// Only discovery is cancelled; the timer keeps running and keeps the buttons matching
		// isDiscovering.
		if(bluetoothAdapter.isDiscovering()){
			bluetoothAdapter.cancelDiscovery();
		}
		
		
	}
	

}
