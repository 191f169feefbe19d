/*
 * Runs a Bluetooth screen that turns the adapter on or off, asks the user to make it discoverable,
 * and searches for nearby devices. Found devices are kept in parallel lists: a device list and an
 * adapter of display strings, matched by position. Clicking a discovered device starts bonding
 * through reflection, and a receiver answers the pairing request with a fixed PIN. Clicking a
 * paired device opens an RFCOMM socket, and a ReaderThread then posts each received chunk to
 * messageHandler on the main thread. The handler collects text until it holds at least 30
 * characters, then reads a length-prefixed number and balance from fixed positions.
 */
package com.sylaren.bres;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;

public class BluetoothDemo extends Activity {

    /**
     * Holds the display strings for pairedList. It is kept index-aligned with pairedDevices, so a
     * clicked row position maps straight to a device.
     */
    ArrayList<String> pairedEntries;
    ArrayAdapter<String> pairedAdapter;
    ArrayList<BluetoothDevice> pairedDevices;
    /**
     * Kept index-aligned with the rows of detectedAdapter. It is also the list that duplicate
     * addresses are checked against.
     */
    ArrayList<BluetoothDevice> discoveredDevices;
    ArrayAdapter<String> detectedAdapter;
    ListView detectedList;
    ListView pairedList;
    DiscoveredDeviceClickListener detectedClickListener;
    PairedDeviceClickListener pairedClickListener;
    BluetoothDevice selectedDevice;
    /**
     * The device that pairingReceiver calls setPin and setPairingConfirmation on. It is set before
     * bonding starts.
     */
    BluetoothDevice pairingDevice;
    final int initialState = 1;
    /**
     * The one UUID used both for the insecure reflective socket and for the secure fallback
     * socket.
     */
    private static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private BluetoothSocket socket = null;
    private ButtonClickListener buttonListener;
    BluetoothAdapter bluetoothAdapter = null;
    private ReaderThread readerThread;
    Button searchButton, onButton,discoverableButton,offButton;
    Handler messageHandler;
    /**
     * Accumulates cleaned text across reads, because one frame may arrive in several chunks. It is
     * replaced, not cleared, after each parse attempt and by ff.
     */
    private StringBuilder receivedBuffer = new StringBuilder();

    private BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A device is added only if no entry in discoveredDevices has the same address. A
            // repeat ACTION_FOUND for a device already listed changes nothing. The empty-list
            // branch is the same check with nothing to compare against.
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {

                Toast.makeText(context,"ACTION_FOUND",Toast.LENGTH_SHORT).show();
                BluetoothDevice bdevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (discoveredDevices.size() < 1) {
                    detectedAdapter.add(bdevice.getName() + "\n" + bdevice.getAddress());
                    discoveredDevices.add(bdevice);
                    detectedAdapter.notifyDataSetChanged();
                } else {
                    boolean flag = true;
                    for (int i = 0; i < discoveredDevices.size(); i++) {
                        if (bdevice.getAddress().equals(
                                discoveredDevices.get(i).getAddress())) {
                            flag = false;
                        }
                    }
                    if (flag) {
                        detectedAdapter
                                .add(bdevice.getName() + "\n" + bdevice.getAddress());
                        discoveredDevices.add(bdevice);
                        detectedAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    private final BroadcastReceiver pairingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("onReceive","onReceive");
            final String action = intent.getAction();
            // Each hidden BluetoothDevice method is looked up by name through reflection. Any
            // failure, including a missing method, is only printed, and the system pairing flow
            // then carries on without this answer.
            if (action.equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
                try {
                    byte[] pinBytes;
                    pinBytes = (byte[]) BluetoothDevice.class
                            .getMethod("convertPinToBytes", String.class)
                            .invoke(BluetoothDevice.class, "1234");
                    pairingDevice
                            .getClass()
                            .getMethod("setPin", byte[].class)
                            .invoke(pairingDevice,
                                    new Object[] { pinBytes });

                    pairingDevice
                            .getClass()
                            .getMethod("setPairingConfirmation",
                                    boolean.class).invoke(pairingDevice, true);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * From API level 10 it first tries the insecure RFCOMM socket through reflection. If that
     * throws for any reason, it logs and falls through to the secure
     * createRfcommSocketToServiceRecord.
     */
    private BluetoothSocket createSocket(BluetoothDevice device) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            try {
                Log.d("createBluetoothSocket", "createBluetoothSocket");
                final Method m = device.getClass().getMethod("createInsecureRfcommSocketToServiceRecord", new Class[] { UUID.class });
                Log.d("createBluetoothSocket",m.toString());
                return (BluetoothSocket) m.invoke(device, sppUuid);
            } catch (Exception e) {
                Log.e("Exception", "Could not create Insecure RFComm Connection",e);
            }
        }

        Log.d("createBluetoothSocket",device.createRfcommSocketToServiceRecord(sppUuid).toString());
        return  device.createRfcommSocketToServiceRecord(sppUuid);
    }

    /**
     * A single listener serves all four buttons and dispatches on the clicked view's id.
     */
    class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View sourceView) {
            switch (sourceView.getId()) {
                case R.id.buttonOn:
                    enableBluetooth();
                    break;
                case R.id.buttonDesc:
                    makeDiscoverable();
                    break;
                case R.id.buttonSearch:
                    // Both lists are cleared together before a new search. This keeps adapter row
                    // positions matching discoveredDevices and empties the duplicate check.
                    discoveredDevices.clear();
                    detectedAdapter.clear();
                    startDiscovery();
                    break;
                case R.id.buttonOff:
                    disableBluetooth();
                    break;
            }
        }
    }

    /**
     * Rebuilds both paired lists from the adapter's current bonded set, in that set's iteration
     * order. Clearing them first keeps repeated calls, for example on every onStart, from adding
     * duplicates.
     */
    private void loadPairedDevices() {
        Set<BluetoothDevice> pDevices = bluetoothAdapter.getBondedDevices();
        pairedEntries.clear();
        pairedDevices.clear();
        if (pDevices.size() > 0) {
            for (BluetoothDevice devices : pDevices) {
                pairedEntries.add(devices.getName() + "\n" + devices.getAddress());
                pairedDevices.add(devices);
            }
        }
        pairedAdapter.notifyDataSetChanged();
    }

    // Closing the socket also ends its reader thread, whose blocked read then fails
    private void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    class PairedDeviceClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                long arg3) {
            selectedDevice = pairedDevices.get(position);
            try {

                // Any previous socket is closed before a new one is made, so only one connection
                // and one live reader exist at a time.
                closeSocket();
                try {
                    socket = createSocket(selectedDevice);
                } catch (IOException exception) {
                    // If the socket cannot be created, the method returns before any reader thread
                    // starts.
                    Log.d("Fatal Error", "In onResume() and socket create failed: " + exception.getMessage() + ".");
                    return;
                }

                Log.d("dddd", "...Connecting...");
                try {
                    socket.connect();
                    Log.d("dddd", "....Connection ok...");
                } catch (IOException e) {
                    try {
                        socket.close();
                        Log.d("dddd", "....close...");
                    } catch (IOException e2) {
                        Log.d("Fatal Error", "In onResume() and unable to close socket during connection failure" + e2.getMessage() + ".");
                    }
                }

                Log.d("", "...Create Socket...");
                // The reader takes its streams from this socket and keeps reading until a read
                // throws.
                readerThread = new ReaderThread(socket);
                readerThread.start();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class DiscoveredDeviceClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            selectedDevice = discoveredDevices.get(position);
            Log.i("Log", "The dvice : " + selectedDevice.toString());
            // Must be set before the receiver can fire, because pairingReceiver calls methods on
            // pairingDevice.
            pairingDevice = selectedDevice;
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST);
            registerReceiver(pairingReceiver, filter);
            Boolean bool = false;
            try {
                // createBond is invoked through reflection. The paired list is reloaded right
                // after the call, so it shows whatever the bonded set holds at that moment.
                Method createBondMethod = selectedDevice.getClass()
                        .getMethod("createBond");
                createBondMethod.invoke(selectedDevice);

                loadPairedDevices();
                pairedAdapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("Log", "The bond is created: " + bool);
        }
    }

    private void startDiscovery() {
        Log.i("Log", "in the start searching method");
        // The discovery receiver is registered each time a search starts. onDestroy unregisters it
        // once, inside a catch.
        IntentFilter intent = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        registerReceiver(discoveryReceiver, intent);
        bluetoothAdapter.startDiscovery();
    }

    private void enableBluetooth() {
        if (!bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
            Log.i("Log", "Bluetooth is Enabled");
        }
    }

    private void disableBluetooth() {
        if (bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.disable();
        }
    }

    private void makeDiscoverable() {
        Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        // Asks for 300 seconds of discoverability. The system shows its own prompt, so the result
        // depends on the user's answer.
        discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
        startActivity(discoverableIntent);
        Log.i("Log", "Discoverable ");
    }

    private class ReaderThread extends Thread {
        private final InputStream inputStream;
        private final OutputStream outputStream;

        /**
         * If getting either stream fails, the exception is swallowed and that field stays null.
         */
        public ReaderThread(BluetoothSocket socket) {
            InputStream tmpIn = null;
            OutputStream tmpOut = null;
            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
            }
            inputStream = tmpIn;
            outputStream = tmpOut;
        }

        @Override
        public void run() {
            while (true)
                try {
                    // A new buffer is made for each read, so a message still waiting in the
                    // handler queue is never overwritten by the next read.
                    byte[] buffer = new byte[2048];
                    int bytes = inputStream.read(buffer);
                    // Message code 1 carries the byte count in arg1 and the buffer as obj. A count
                    // of -1 at end of stream is dropped by the handler's range check.
                    messageHandler.obtainMessage(1, bytes, -1, buffer).sendToTarget();
                } catch (IOException e) {
                    break;
                }
        }
    }

    /**
     * Drops any partly collected frame, so the next chunk starts a fresh buffer.
     */
    public void ff(View view) {
        receivedBuffer = new StringBuilder();
    }

    /**
     * Returns -1 when any character is not a digit, so parseInt never sees a letter. With
     * two-character input the result is at most 99. Example: "07" gives 7 and "7a" gives -1.
     */
    private static int parseCount(String digits) {
        for (int i = 0; i < digits.length(); i++) {
            if (!Character.isDigit(digits.charAt(i))) {
                return -1;
            }
        }
        return Integer.parseInt(digits);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluutooth);
        detectedList = (ListView) findViewById(R.id.listViewDetected);
        pairedList = (ListView) findViewById(R.id.listViewPaired);
        searchButton = (Button) findViewById(R.id.buttonSearch);
        onButton = (Button) findViewById(R.id.buttonOn);
        discoverableButton = (Button) findViewById(R.id.buttonDesc);
        offButton = (Button) findViewById(R.id.buttonOff);

        pairedEntries = new ArrayList<String>();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        buttonListener = new ButtonClickListener();
        pairedDevices = new ArrayList<BluetoothDevice>();
        pairedClickListener = new PairedDeviceClickListener();
        discoveredDevices = new ArrayList<BluetoothDevice>();
        pairedAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, pairedEntries);

        detectedAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_single_choice);
        detectedList.setAdapter(detectedAdapter);
        detectedClickListener = new DiscoveredDeviceClickListener();

        detectedAdapter.notifyDataSetChanged();
        pairedList.setAdapter(pairedAdapter);

        // Created in onCreate, so its messages run on the main thread. That is the only thread
        // that touches receivedBuffer, apart from ff.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case 1:
                        byte[] readBuf = (byte[]) message.obj;
                        // Rejects counts outside the buffer, which covers the -1 that a read
                        // returns at end of stream.
                        if (message.arg1 < 0 || message.arg1 > readBuf.length) {
                            break;
                        }
                        String receivedString = new String(readBuf, 0, message.arg1);
                        // Decodes with the platform default charset. It removes surrounding
                        // whitespace and every space, so field positions count only the characters
                        // that remain.
                        String cleanString = receivedString.trim().replace(" ", "");


                            receivedBuffer.append(cleanString);
                        // Parsing waits for at least 30 characters. Characters 1 and 2 give the
                        // number's length, and the number starts at index 3. Characters 17 and 18
                        // give the balance's length, and the balance starts at index 19, whatever
                        // the number's length is. Example: "05" at 1 and 2 takes indexes 3 to 7,
                        // and "04" at 17 and 18 takes indexes 19 to 22.
                        if (receivedBuffer.length() >= 30) {
                        Log.d("handler","..."+"String:"+ receivedBuffer.toString() +"Byte:"+ message.arg1+ "..." );
                        String data = receivedBuffer.toString();
                        String numberCountString  = ""+data.charAt(1)+data.charAt(2);
                        Log.i("number_count",numberCountString);
                        int numberCount = parseCount(numberCountString);
                        // A length that is not two digits, or that would run past the collected
                        // text, discards the whole buffer and waits for a fresh frame.
                        if (numberCount < 0 || numberCount + 3 > data.length()) {
                            receivedBuffer = new StringBuilder();
                            break;
                        }
                        String currentNumber = "";
                        for (int i = 3 ; i < numberCount + 3; i++){
                            currentNumber = currentNumber + data.charAt(i);
                        }
                        Log.i("current_number",currentNumber);

                        // Reading index 18 is within range here, because the buffer has at least
                        // 30 characters at this point.
                        String balanceCountString  = ""+data.charAt(17)+data.charAt(18);
                        Log.i("balance_count",balanceCountString);
                        int balanceCount = parseCount(balanceCountString);
                        if (balanceCount < 0 || balanceCount + 19 > data.length()) {
                            receivedBuffer = new StringBuilder();
                            break;
                        }
                        String currentBalance = "";
                        for (int i = 19 ; i < balanceCount + 19; i++){
                            currentBalance = currentBalance + data.charAt(i);
                        }
                        Log.i("current_balance",currentBalance);


                            // The buffer is reset after every complete parse, so any characters
                            // past the frame that arrived in the same chunk are lost. The parsed
                            // number and balance are only logged.
                            receivedBuffer = new StringBuilder();
                    }
                        break;
                }
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads paired devices each time the screen becomes visible. The click listeners are
        // attached here rather than in onCreate.
        loadPairedDevices();
        onButton.setOnClickListener(buttonListener);
        searchButton.setOnClickListener(buttonListener);
        discoverableButton.setOnClickListener(buttonListener);
        offButton.setOnClickListener(buttonListener);
        detectedList.setOnItemClickListener(detectedClickListener);
        pairedList.setOnItemClickListener(pairedClickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeSocket();
        bluetoothAdapter.cancelDiscovery();
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, for example when no search was started or no device was clicked. That case
        // is ignored.
        try {
            unregisterReceiver(discoveryReceiver);
        } catch (IllegalArgumentException e) {
        }
        try {
            unregisterReceiver(pairingReceiver);
        } catch (IllegalArgumentException e) {
        }
    }
}
