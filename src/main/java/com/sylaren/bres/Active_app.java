/*
 * Decides whether the app is activated and lets the user activate it against a device-bound
 * identifier. onCreate gathers candidate identifiers: a scrambled IMEI or Bluetooth MAC, the
 * secure Android ID, and up to two SIM ICCIDs. It compares them with the stored record, whose
 * title holds an identifier and whose description holds md5Hex of that identifier wrapped in fixed
 * text. The "active_type" extra picks which identifier is shown and accepted. A successful click
 * replaces the stored record, so the same checks pass on the next launch.
 */
package com.sylaren.bres;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class Active_app extends Activity {
    /**
     * Holds the raw identifier from getBluetoothMac until onCreate replaces it with its scrambled
     * form; it keeps the raw value if scrambling throws.
     */
    String deviceCode;
    /**
     * Built at field initialisation with this activity as context; it holds the activation record
     * that getShop reads and that a successful click replaces.
     */
    public ShopsDatabaseHelper store = new ShopsDatabaseHelper(this);
    EditText regCodeInput;
    EditText activeCodeInput;
    Button activeButton;
    /**
     * Set only in onCreate; once one check sets it true, the later checks are skipped.
     */
    boolean isActive = false;
    /**
     * Stays null on SDK 22 and below, equals simIccId2 when only one subscription is active, and
     * is empty when the subscription list lookup throws.
     */
    String simIccId1;
    String simIccId2;
    TextView noteView;
    //0 for imei
    //1 for bluetooth mac
    int macSourceMode=0;
    /**
     * Read from the intent; "0", "1" and "2" choose which identifier is shown and accepted, and
     * any other value leaves the field unset and makes clicks do nothing.
     */
    String  activeType="";



    // convert to string MD5 Hash
    public static final String md5Hex(final String message) {
        // Returns the lowercase hex of the MD5 over the string's bytes in the platform default
        // charset, two digits per byte, so 32 characters; it returns empty if MD5 is unavailable.
        String digest = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(message.getBytes());
            byte[] byteArrayHash = md.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aByteArrayHash : byteArrayHash) {
                // Masking with 0xFF turns a negative byte into 0 to 255 first, so byte -1 gives ff
                // rather than ffffffff.
                String byteHex = Integer.toHexString(0xFF & aByteArrayHash);
                // toHexString drops leading zeros, so byte 10 gives a and is padded to 0a.
                while (byteHex.length() < 2)
                    byteHex = "0" + byteHex;
                hexString.append(byteHex);
            }
            digest = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }
    /**
     * On SDK 27 and above this returns getImei instead of a MAC. It records the source it used in
     * macSourceMode, which onCreate reads right after to pick the scrambling layout. Any
     * reflection failure is logged and leaves the result empty.
     */
    private String getBluetoothMac() {
        String result = "";
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (Build.VERSION.SDK_INT >= 27) {
            macSourceMode = 0;
            result = getImei();
        } else {
            macSourceMode = 1;
            Log.d("VERSION", "if");

            try {
                // Reads the adapter's private mService field by reflection and calls its
                // getAddress, so the result depends on that internal field and method existing on
                // the running platform.
                Field mServiceField = bluetoothAdapter.getClass().getDeclaredField("mService");
                mServiceField.setAccessible(true);

                Object btManagerService = mServiceField.get(bluetoothAdapter);

                // A null service leaves the result empty.
                if (btManagerService != null) {
                    result = (String) btManagerService.getClass().getMethod("getAddress").invoke(btManagerService);
                }
            } catch (NoSuchFieldException e) {
                Log.d("catch1", "" + e);
            } catch (NoSuchMethodException e) {
                Log.d("catch2", "" + e);
            } catch (IllegalAccessException e) {
                Log.d("catch3", "" + e);
            } catch (InvocationTargetException e) {
                Log.d("catch4", "" + e);
            }
        }
        Log.d("bluetoothMacAddress", result);

        return result;
    }

    public String getImei() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";
        // Without READ_PHONE_STATE it returns empty instead of querying TelephonyManager.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return imei;
        }
        // Asks only for slot 0.
        imei = telephonyManager.getDeviceId(0);
        Log.d("imei", "" + imei);
        return imei;
    }

    /**
     * Unscrambled identifier kept after deviceCode is overwritten; in the MAC case it has already
     * lost its colons.
     */
    String rawDeviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_app);
        noteView= (TextView) findViewById(R.id.notee);
        Intent intent = getIntent();
        activeType = intent.getStringExtra("active_type");// "0" for device code, "1" for simCard1, "2" for simCard2
        // The subscription lookup needs SDK above 22; below that both SIM fields stay null, so the
        // SIM checks later throw and are caught as not active.
        if (Build.VERSION.SDK_INT > 22) {
            SubscriptionManager subscriptionManager = SubscriptionManager.from(this);
            // With two or more active subscriptions, only the first two list entries are used.
            if (subscriptionManager.getActiveSubscriptionInfoCount() > 1) {
                Log.d("222222", ": sim1" + simIccId1);
                List<SubscriptionInfo> subscriptionInfos = subscriptionManager.getActiveSubscriptionInfoList();
                SubscriptionInfo sim1 = subscriptionInfos.get(0);
                SubscriptionInfo sim2 = subscriptionInfos.get(1);
                Log.d("3333333", ": sim1" + simIccId1);
                simIccId1 = sim1.getIccId().toString();
                simIccId2 = sim2.getIccId().toString();
                Log.d("onCreate", ": sim1" + simIccId1);
                Log.d("onCreate", ": sim2" + simIccId2);
            } else {
                // With one subscription both fields get its ICCID; with none, the lookup throws
                // and both become empty.
                try {
                    SubscriptionInfo sim1 = subscriptionManager.getActiveSubscriptionInfoList().get(0);
                    simIccId1 = sim1.getIccId().toString();
                    simIccId2 = sim1.getIccId().toString();
                    Log.d("onCreate", ": sim1" + simIccId1);
                    Log.d("onCreate", ": sim2" + simIccId2);
                } catch (Exception e) {
                    simIccId1 = "";
                    simIccId2 = "";
                }
            }
        }

        try {
            try {
                // Must run before the macSourceMode test below, because that field is set only
                // inside this call.
                deviceCode = getBluetoothMac();
            } catch (Exception e) {
                Log.i("Exception11111", "" + e);
            }
            try {
                // The IMEI layout needs at least 15 characters and reorders indices 0 to 14, so
                // 012345678901234 becomes 052433629401817. A shorter or empty value throws, the
                // throw is caught below, and deviceCode keeps the unscrambled value.
                if (macSourceMode == 0) {//imei
                    rawDeviceId = deviceCode;
                    deviceCode =
                            rawDeviceId.charAt(10) + "" +
                                    rawDeviceId.charAt(5) + "" +
                                    rawDeviceId.charAt(12) + "" +
                                    rawDeviceId.charAt(14) + "" +
                                    rawDeviceId.charAt(13) + "" +
                                    rawDeviceId.charAt(3) + "" +
                                    rawDeviceId.charAt(6) + "" +
                                    rawDeviceId.charAt(2) + "" +
                                    rawDeviceId.charAt(9) + "" +
                                    rawDeviceId.charAt(4) + "" +
                                    rawDeviceId.charAt(0) + "" +
                                    rawDeviceId.charAt(1) + "" +
                                    rawDeviceId.charAt(8) + "" +
                                    rawDeviceId.charAt(11) + "" +
                                    rawDeviceId.charAt(7);
                } else {
                    // The MAC layout drops colons to get 12 hex characters and reorders indices 0
                    // to 11, so 0123456789AB becomes A536294018B7.
                    deviceCode = deviceCode.replace(":", "");
                    rawDeviceId = deviceCode;
                    deviceCode =

                            rawDeviceId.charAt(10) + "" +
                                    rawDeviceId.charAt(5) + "" +
                                    rawDeviceId.charAt(3) + "" +
                                    rawDeviceId.charAt(6) + "" +
                                    rawDeviceId.charAt(2) + "" +
                                    rawDeviceId.charAt(9) + "" +
                                    rawDeviceId.charAt(4) + "" +
                                    rawDeviceId.charAt(0) + "" +
                                    rawDeviceId.charAt(1) + "" +
                                    rawDeviceId.charAt(8) + "" +
                                    rawDeviceId.charAt(11) + "" +
                                    rawDeviceId.charAt(7);
                }

            } catch (Exception e) {
                Log.i("Exception2222", "" + e);
            }

            regCodeInput = (EditText) findViewById(R.id.reg_code);
            // Prefills the registration field with the identifier for activeType; the click
            // handler requires the field to still equal that identifier.
            if(activeType.equals("0")) {
                regCodeInput.setText(deviceCode);
                noteView.setText("يجب أن يكون إصدار نظام الأندرويد بين 4.2 حتى 9");
            }else if(activeType.equals("1")) {
                regCodeInput.setText(simIccId1);
                noteView.setText("يجب أن يكون إصدار نظام الأندرويد بين 5.1 حتى 10");
            }else if(activeType.equals("2")){
                regCodeInput.setText(simIccId2);
                noteView.setText("يجب أن يكون إصدار نظام الأندرويد بين 5.1 حتى 10");
            }
            activeCodeInput = (EditText) findViewById(R.id.act_code);
            activeButton = (Button) findViewById(R.id.active_button);



            // The record's title is matched against identifiers and its description against the
            // expected hash in the checks below.
            Item shop=store.getShop();
            Log.i("shop.getName()",""+shop.getTitle());
            String android_id="";
            try{
                // The Android ID is an extra candidate; if the lookup throws, it stays empty.
                android_id = Settings.Secure.getString( getContentResolver(),Settings.Secure.ANDROID_ID);
            }
            catch (Exception e){
                Log.i("Exception333",""+e);
            }
            Log.i("android_id1",""+android_id);

            // activation checks: device code
            try{
                Log.i("android_id",""+deviceCode);
                Log.i("shop.getName()",""+shop.getTitle());

                // Title and hash must both match deviceCode, which is the record form the type "0"
                // click stores.
                if(deviceCode.equals(shop.getTitle())&&
                        ((md5Hex("one"+deviceCode+"dyn")).equals(shop.getDescription()))){
                    isActive=true;
                    Log.i("is_app_active GGGGGGGG",""+isActive);
                }
            }
            catch (Exception e){
                Log.i("Exception333",""+e);
                isActive=false;
            }
            // android_id
            try{
                // Each later check tests isActive first, so its catch can only fire before any
                // match, and resetting to false loses nothing.
                if(!isActive){
                    // Accepts a record titled with the Android ID but hashed from deviceCode.
                    if(android_id.equals(shop.getTitle())&&
                            ((md5Hex("one"+deviceCode+"dyn")).equals(shop.getDescription()))){
                        isActive=true;
                    }
                }
            }
            catch (Exception e){
                Log.i("Exception444",""+e);
                isActive=false;
            }
            try{
                if(!isActive){
                    // Accepts a record both titled and hashed with the Android ID.
                    if(android_id.equals(shop.getTitle())&&
                            ((md5Hex("one"+android_id+"dyn")).equals(shop.getDescription()))){
                        isActive=true;
                    }
                }
            }
            catch (Exception e){
                Log.i("Exception555",""+e);
                isActive=false;
            }
            // sim card id1
            try{
                if(!isActive){
                    // A null SIM field throws here and is caught as not active.
                    if(simIccId1.equals(shop.getTitle())&&
                            ((md5Hex("one"+simIccId1+"dyn")).equals(shop.getDescription()))){
                        isActive=true;
                    }
                }
            }
            catch (Exception e){
                Log.i("Exception666",""+e);
                isActive=false;
            }
            // sim card id2
            try{
                if(!isActive){
                    if(simIccId2.equals(shop.getTitle())&&
                            ((md5Hex("one"+simIccId2+"dyn")).equals(shop.getDescription()))){
                        isActive=true;
                    }
                }
            }
            catch (Exception e){
                Log.i("Exception777",""+e);
                isActive=false;
            }

            // Disables the button so an already active app cannot be activated again from this
            // screen.
            if (isActive) {
                activeButton.setEnabled(false);
                activeButton.setText("التطبيق مفعل");
            }

            activeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The expected activation code is recomputed from the identifier; the input
                    // must equal that hash, and the registration field must still equal the
                    // identifier.
                    if(activeType.equals("0")){// device code, Android 4.2 to 9
                        String deviCode = md5Hex("one" + deviceCode + "dyn");
                        if (activeCodeInput.getText().toString().equals(deviCode) &&
                                regCodeInput.getText().toString().equals(deviceCode)) {
                            // Replaces any earlier record with one whose title and description
                            // match what the onCreate checks look for, so the next launch starts
                            // active.
                            store.clearShops();
                            Item item = new Item(1, deviceCode, deviCode);
                            store.insertShop(item);
                            Log.d("click", ": 0000" + deviceCode);
                            Toast.makeText(Active_app.this, "تم التفعيل بنجاح", Toast.LENGTH_LONG).show();
                            activeButton.setEnabled(false);
                            activeButton.setText("التطبيق مفعل");

                        } else
                            Toast.makeText(Active_app.this, "لم يتم التفعيل أدخل كود صحيح وحاول مرة أخرى", Toast.LENGTH_LONG).show();

                    }
                    else if(activeType.equals("1")) {//sim id for android 5.1 to 10 chip 1
                        // Same flow as the device-code branch, but bound to the first SIM's ICCID.
                        String deviCode = md5Hex("one" + simIccId1 + "dyn");
                        if (activeCodeInput.getText().toString().equals(deviCode) &&
                                regCodeInput.getText().toString().equals(simIccId1)) {
                            store.clearShops();
                            Item item = new Item(1, simIccId1, deviCode);
                            store.insertShop(item);
                            Toast.makeText(Active_app.this, "تم التفعيل بنجاح", Toast.LENGTH_LONG).show();
                            activeButton.setEnabled(false);
                            activeButton.setText("التطبيق مفعل");

                        } else
                            Toast.makeText(Active_app.this, "لم يتم التفعيل أدخل كود صحيح وحاول مرة أخرى", Toast.LENGTH_LONG).show();

                    }
                    else if(activeType.equals("2")) {//sim id for android 5.1 to 10 chip 2
                        // Same flow again, bound to the second SIM's ICCID, which equals the first
                        // when only one subscription is active.
                        String deviCode = md5Hex("one" + simIccId2 + "dyn");
                        if (activeCodeInput.getText().toString().equals(deviCode) &&
                                regCodeInput.getText().toString().equals(simIccId2)) {
                            store.clearShops();
                            Item item = new Item(1, simIccId2, deviCode);
                            store.insertShop(item);
                            Toast.makeText(Active_app.this, "تم التفعيل بنجاح", Toast.LENGTH_LONG).show();
                            activeButton.setEnabled(false);
                            activeButton.setText("التطبيق مفعل");

                        } else
                            Toast.makeText(Active_app.this, "لم يتم التفعيل أدخل كود صحيح وحاول مرة أخرى", Toast.LENGTH_LONG).show();

                    }


                }
            });
        } catch (Exception e) {
            // An exception not caught by an inner block skips the rest of setup, including
            // attaching the click listener.
            Log.d("Exception", "" + e);
        }

    }

}
