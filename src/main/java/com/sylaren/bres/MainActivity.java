/*
 * Runs the sell form. send builds a USSD code from the chosen network, the chosen operation and
 * the stored sim settings. It remembers the sale in fields, starts USSDService and dials the code
 * on that network's SIM slot. The service's broadcast reaches replyReceiver; storeTransfer then
 * records the remembered sale, raises a debtor's account, lowers the stored line balance and
 * counts down free transfers. fillForm prefills the form from intent extras, both on create and on
 * each new intent. Static helpers send command strings to a stored Bluetooth unit over RFCOMM or
 * BLE and keep the connection in static fields. They depend on appContext, which onCreate sets.
 */
package com.sylaren.bres;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Start screen: the sell form and the buttons that open the other screens. A sale dials its USSD
 * code, and the phone's reply, read by USSDService, stores the transfer.
 */
public class MainActivity extends Activity {
    // Read by DeviceSetting: the offer panel shows when no unit is stored and the phone has
    // Bluetooth.
    public static boolean deviceOfferEnabled = false;
    public static boolean deviceOfferAllowed = false;

    /**
     * Service UUID for the RFCOMM socket that sendBluetoothCommand opens.
     */
    private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * The unit must offer both the service and the characteristic these two UUIDs name; commands
     * are written to that characteristic.
     */
    private static final UUID BLE_SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID BLE_CHARACTERISTIC_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /**
     * Set in onCreate. The static Bluetooth methods use it to open the store and to connect, so
     * this screen must be created before they are called.
     */
    static Context appContext;
    /**
     * Connection state shared by the static helpers and the GATT callback. A null socket, GATT or
     * characteristic makes the next command reconnect or wait.
     */
    static BluetoothSocket unitSocket;
    static BluetoothGatt unitGatt;
    static BluetoothGattCharacteristic unitCharacteristic;
    /**
     * At most one command waits for service discovery; a newer one replaces it.
     */
    static String pendingBleCommand;

    // Network spinner positions are the network column values: Syriatel 0, MTN 1.
    String[] networkOptions = {"Syriatel", "MTN"};
    // Operation positions are the operation column values; DSL is offered for MTN only.
    String[] operationOptions = {"رصيد", "فاتورة", "DSL"};

    public ShopsDatabaseHelper store = new ShopsDatabaseHelper(this);
    EditText numberInput, amountInput;
    TextView customerView;
    Spinner networkSpinner, operationSpinner;
    CheckBox debtCheck;
    BroadcastReceiver replyReceiver;
    /**
     * Set from the elem1 extra together with clientNumber; the num extra clears only the name.
     */
    String clientName = "";
    String clientNumber = "";

    // The sale waiting for the phone's reply
    String saleNumber, saleAmount, saleClientName;
    /**
     * Each send overwrites these fields, so a reply is always stored against the most recent sale
     * sent.
     */
    int saleNetwork, saleOperation;
    boolean saleDebt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        appContext = getApplicationContext();

        numberInput = (EditText) findViewById(R.id.number);
        amountInput = (EditText) findViewById(R.id.amount);
        customerView = (TextView) findViewById(R.id.customer);
        debtCheck = (CheckBox) findViewById(R.id.debt);
        operationSpinner = (Spinner) findViewById(R.id.operation_spinner);
        networkSpinner = (Spinner) findViewById(R.id.network_spinner);
        networkSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, networkOptions));
        networkSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Network 1 gets all three operations. Any other position gets the first two,
                // because copyOf with length 2 drops DSL, so operation 2 can only be chosen with
                // network 1.
                String[] operations = position == 1 ? operationOptions : Arrays.copyOf(operationOptions, 2);
                operationSpinner.setAdapter(new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_spinner_item, operations));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Each row pairs a button id with the screen class it opens. Every tap starts that class
        // with from set to main.
        Object[][] screens = {
                {R.id.open_transfers, TransferActivity.class},
                {R.id.open_customers, CustomerActivity.class},
                {R.id.open_balances, BalancesVeiw.class},
                {R.id.open_mtn_settings, Mtn_Sitting_Activity.class},
                {R.id.open_syriatel_settings, Syriatel_Sitting_Activity.class},
                {R.id.open_mtn_table, sittingActivity.class},
                {R.id.open_syriatel_table, SyriatelSittingActivity.class},
                {R.id.open_dsl_settings, Mtn_DSL_Setting.class},
                {R.id.open_device_settings, DeviceSetting.class},
                {R.id.open_bluetooth, BluetoothDemo.class},
                {R.id.open_backup, BackUpActivity.class},
                {R.id.open_activation, Condition.class},
                {R.id.open_about, About.class},
                {R.id.open_manual, UserManual.class},
                {R.id.open_device_offer, DeviceBUY.class}};
        // The loop variable is final so that each anonymous listener captures its own row.
        for (final Object[] screen : screens) {
            findViewById((Integer) screen[0]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, (Class<?>) screen[1]);
                    intent.putExtra("from", "main");
                    startActivity(intent);
                }
            });
        }

        // Only broadcasts with this action reach replyReceiver. It passes their value extra, the
        // phone's reply, to storeTransfer.
        IntentFilter intentFilter = new IntentFilter("action.service.to.activity");
        replyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                storeTransfer(intent.getStringExtra("value"));
            }
        };
        // From API 33 the receiver is registered as not exported, so other apps' broadcasts do not
        // reach it. Older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(replyReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(replyReceiver, intentFilter);
        }

        // Prefills from the intent that created the screen; onNewIntent does the same for later
        // intents.
        fillForm(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every resume, so the flags follow changes made on other screens to the
        // stored device name.
        deviceOfferEnabled = "noBRES".equals(store.getDeviceName());
        deviceOfferAllowed = BluetoothAdapter.getDefaultAdapter() != null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent rather than the one that
        // created the screen.
        setIntent(intent);
        fillForm(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate, so the receiver lives as long as the screen.
        unregisterReceiver(replyReceiver);
    }

    /**
     * "num" is a number; "elem1" is number fff amount fff client name fff debt, as TransferActivity's
     * repeat button sends it.
     */
    void fillForm(Intent intent) {
        String number = intent.getStringExtra("num");
        // A bare number drops any chosen client name, so storeTransfer looks the client up by
        // number instead.
        if (number != null) {
            numberInput.setText(number);
            clientName = "";
            customerView.setText("");
        }
        String transfer = intent.getStringExtra("elem1");
        if (transfer != null) {
            // For example, 123fff500fffX##4fff1 fills number 123 and amount 500, shows X, keeps
            // X##4 as the client name and checks the debt box. A fourth part other than 1 leaves
            // the box unchecked.
            String[] parts = transfer.split("fff");
            numberInput.setText(parts[0]);
            amountInput.setText(parts[1]);
            clientNumber = parts[0];
            clientName = parts[2].trim();
            customerView.setText(clientName.split("##")[0]);
            debtCheck.setChecked(parts[3].trim().equals("1"));
        }
    }

    boolean isActivated() {
        Item shop = store.getShop();
        // The app counts as activated only when the stored shop title is non-null and non-empty
        // and its description equals Active_app.md5Hex of the title wrapped between one and dyn.
        return shop.getTitle() != null && !shop.getTitle().equals("")
                && Active_app.md5Hex("one" + shop.getTitle() + "dyn").equals(shop.getDescription());
    }

    public void addCustomer(View view) {
        Intent intent = new Intent(this, NewCustomerActivity.class);
        intent.putExtra("type", "add");
        // Passes the typed number so the new-customer screen starts with it.
        intent.putExtra("num", numberInput.getText().toString());
        startActivity(intent);
    }

    public void send(View view) {
        String number = numberInput.getText().toString();
        String amount = amountInput.getText().toString();
        // Both fields must be filled. storeTransfer later parses the amount as an int.
        if (number.equals("") || amount.equals("")) {
            Toast.makeText(this, "يرجى إدخال الرقم والمبلغ", Toast.LENGTH_LONG).show();
            return;
        }
        // Without activation, sending needs a free-transfer count above zero. At zero or below,
        // the activation screen opens instead.
        if (!isActivated() && store.getFreeMax() <= 0) {
            Toast.makeText(this, "انتهت التحويلات المجانية، يرجى تفعيل التطبيق", Toast.LENGTH_LONG).show();
            startActivity(new Intent(this, Condition.class));
            return;
        }
        // The spinner positions are used directly as the network and operation codes stored with
        // the sale.
        int network = networkSpinner.getSelectedItemPosition();
        int operation = operationSpinner.getSelectedItemPosition();
        String code = null;
        // Example: network 1, operation 1, number 123, amount 500 and secret code S give
        // 155*2*2*123*500*S, since operation 0 maps to 1 and operation 1 to 2. For DSL, the active
        // city code is joined to the front of the number with no separator. For network 0, stored
        // code index 2 comes first, then index 1.
        if (network == 1 && operation == 2) {
            String dslCode = store.getMtnDslSetting();
            if (dslCode != null && !dslCode.equals("")) {
                code = "155*2*3*" + store.getActiveCityCode() + number + "*" + amount + "*" + dslCode;
            }
        } else if (network == 1) {
            String secretCode = store.getMtnSimSitting();
            if (secretCode != null && !secretCode.equals("")) {
                code = "155*2*" + (operation + 1) + "*" + number + "*" + amount + "*" + secretCode;
            }
        } else {
            String[] codes = store.getSyriatelSimSitting();
            if (codes != null && codes[1] != null && !codes[1].equals("") && codes[2] != null && !codes[2].equals("")) {
                code = "150*1*" + codes[2] + "*" + codes[1] + "*" + (operation + 1) + "*" + number + "*" + amount;
            }
        }
        // code stays null whenever the setting for the chosen network or operation is missing or
        // empty, so nothing is dialed.
        if (code == null) {
            Toast.makeText(this, "يرجى ضبط الاعدادات للسيم", Toast.LENGTH_LONG).show();
            return;
        }

        // The reply arrives later through replyReceiver, so the sale is kept in fields for
        // storeTransfer to read.
        saleNumber = number;
        saleAmount = amount;
        saleNetwork = network;
        saleOperation = operation;
        saleDebt = debtCheck.isChecked();
        // The client name from fillForm is kept only while the number still matches the one it
        // came with; otherwise storeTransfer looks the client up.
        saleClientName = number.equals(clientNumber) ? clientName : "";

        // The service is started before dialing, with From set to Main.
        Intent serviceIntent = new Intent(this, USSDService.class);
        serviceIntent.putExtra("From", "Main");
        startService(serviceIntent);

        // MTN is on SIM 1 (slot 0), Syriatel on SIM 2 (slot 1).
        Intent callIntent = new Intent(Intent.ACTION_CALL).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The dialed URI is tel:* followed by the code and a #. The # is encoded as %23 so it is
        // not read as a URI fragment.
        callIntent.setData(Uri.parse("tel:*" + code + Uri.encode("#")));
        // Every extra name in the list gets the same slot number.
        for (String extra : BalancesActivity.SIM_SLOT_EXTRAS) {
            callIntent.putExtra(extra, network == 1 ? 0 : 1);
        }
        startActivity(callIntent);
    }

    /**
     * Stores the sale that the reply answers, moves the customer's account for a debt and the
     * stored balance of the line, and counts down the free transfers when not activated.
     */
    void storeTransfer(String reply) {
        // saleAmount holds the text typed at send time, and it must parse as an int.
        int amount = Integer.parseInt(saleAmount);
        String name = saleClientName;
        // If the form gave no name, a stored customer with this number supplies name##id, the form
        // the debt step below splits. If no such customer exists, the name stays empty.
        if (name.equals("")) {
            Customer customer = store.getCustomerByNumber(saleNumber);
            if (customer != null) {
                name = customer.getName() + "##" + customer.getCustomerId();
            }
        }
        String categoryPrice = "";
        // Only a balance sale (operation 0) looks up a category price, in its network's table.
        // Bills and DSL keep price equal to amount.
        if (saleOperation == 0) {
            categoryPrice = saleNetwork == 1 ? store.getMtnPriceByCategory(saleAmount) : store.getSyriatelPriceByCategory(saleAmount);
        }
        // For example, amount 500 with a category price of 520 gives price 520 and gain 20. An
        // empty lookup gives price 500 and gain 0.
        int price = categoryPrice.equals("") ? amount : Integer.parseInt(categoryPrice);

        AllTransfer transfer = new AllTransfer();
        transfer.setClientName(name);
        transfer.setNumber(saleNumber);
        transfer.setBalance(amount);
        transfer.setPrice(price);
        transfer.setGain("" + (price - amount));
        transfer.setNetwork(saleNetwork);
        transfer.setOperation(saleOperation);
        transfer.setLater(saleDebt ? 1 : 0);
        transfer.setDone(1);
        transfer.setNetworkResponse(reply);
        transfer.setNote("");
        transfer.setDate(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()));
        transfer.setTime(new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date()));
        // Ties the sale to the open shift.
        transfer.setWardia(store.getOpenWardiaId());
        store.insertTransfer(transfer);

        // A debt raises the account only when the name carries an id. For example, an account of
        // 1000 and a price of 520 become 1520.
        if (saleDebt && name.indexOf("##") > -1) {
            Customer customer = store.getCustomerById(name.split("##")[1]);
            int account = Integer.parseInt(customer.getAccount()) + price;
            store.updateCustomerAccount("" + customer.getCustomerId(), "" + account);
        }

        // balances columns: 1 mosbak_mtn, 2 mosbak_syriatel, 3 lahek_mtn, 4 lahek_syriatel
        if (saleOperation != 2) {
            String[] balances = store.getBalances();
            String[] values = {"", "0", "0", "0", "0"};
            // A missing row or a null cell leaves that line at 0, so the subtraction below always
            // has a number.
            for (int i = 1; balances != null && i < 5; i++) {
                if (balances[i] != null) {
                    values[i] = balances[i];
                }
            }
            // Example: operation 0 on network 1 gives column 1, and on network 0 column 2.
            // Operation 1 gives column 3 or 4 in the same way.
            int column = (saleOperation == 0 ? 1 : 3) + (saleNetwork == 1 ? 0 : 1);
            // The line loses the amount sent, not the price charged: 2000 minus 500 leaves 1500.
            values[column] = "" + (Integer.parseInt(values[column]) - amount);
            // Clearing before inserting keeps the balances table to a single row with id 1.
            store.clearBalances();
            store.insertBalance(new BalanceRecord(1, values[1], values[2], values[3], values[4]));
        }

        // The count drops by one for each stored sale, for example from 5 to 4, by replacing the
        // row rather than updating it.
        if (!isActivated()) {
            int free = store.getFreeMax();
            store.clearFreeMax();
            store.insertFreeMax(free - 1);
        }
        Toast.makeText(this, reply, Toast.LENGTH_LONG).show();
    }

    /**
     * Writes a command to the stored classic Bluetooth unit. The socket is opened on first use and
     * kept; a failed write drops it so that the next command reconnects.
     */
    public static void sendBluetoothCommand(String command) {
        try {
            if (unitSocket == null) {
                // The unit's address is read from the store each time a new socket is made.
                String address = new ShopsDatabaseHelper(appContext).getDeviceId();
                unitSocket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                        .createInsecureRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
                // connect blocks until the link is up. If it fails, it throws IOException, which
                // the catch handles the same way as a failed write.
                unitSocket.connect();
            }
            // The bytes use the platform default charset.
            unitSocket.getOutputStream().write(command.getBytes());
        } catch (IOException e) {
            Log.e("sendBluetoothCommand", "write failed", e);
            // After a failed connect or write no socket is kept, so the next call builds a new
            // one.
            unitSocket = null;
        }
    }

    /**
     * Writes a command to the stored BLE unit. Before its services are discovered the command waits
     * and is written once they are.
     */
    public static void sendBleCommand(String command) {
        if (unitCharacteristic != null) {
            writeBleCommand(command);
            return;
        }
        // Only one command can wait; a second call before discovery replaces the first.
        pendingBleCommand = command;
        // A connection starts only when no GATT is held. While one is pending, calls only update
        // the waiting command.
        if (unitGatt == null) {
            String address = new ShopsDatabaseHelper(appContext).getDeviceId();
            unitGatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                    .connectGatt(appContext, false, gattCallback);
        }
    }

    static void writeBleCommand(String command) {
        // The value is set on the shared characteristic before the write is queued, so callers
        // need both unitCharacteristic and unitGatt set.
        unitCharacteristic.setValue(command.getBytes());
        unitGatt.writeCharacteristic(unitCharacteristic);
    }

    static final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Discovery is what fills unitCharacteristic, in onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Closing and clearing all three fields makes the next sendBleCommand connect
                // again.
                gatt.close();
                unitGatt = null;
                unitCharacteristic = null;
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(BLE_SERVICE_UUID);
            // Without the service, the characteristic stays null and the waiting command is kept.
            // Later calls then keep waiting until a disconnect clears unitGatt.
            if (service == null) {
                return;
            }
            unitCharacteristic = service.getCharacteristic(BLE_CHARACTERISTIC_UUID);
            // The waiting command is written once and then cleared.
            if (pendingBleCommand != null) {
                writeBleCommand(pendingBleCommand);
                pendingBleCommand = null;
            }
        }
    };
}
