/*
 * Shows a list of transfers, by default those of the open wardia, sums their balances, gains and
 * prices per network and operation, and offers closing the wardia, browsing closed ones and
 * dialling USSD codes on a chosen SIM. onCreate reads the password, open wardia id, filter extras
 * and SIM settings from ShopsDatabaseHelper, then loads lst into a TransferAdapter and fills the
 * summary views. The end_wardia handler stores this wardia's totals, opens a new wardia and
 * repeats the same loading and summing for it, so onCreate and that handler share lst, adapter,
 * wardia and the total counters. dialUssdSlot0 and dialUssdSlot1 wrap a code into an ACTION_CALL
 * Intent aimed at the first or second SIM.
 */
package com.sylaren.bres;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TransferActivity extends Activity {
    // Intent extras that different dialers read to pick the SIM slot
    private static final String[] simSlotExtras = {
        "extra_asus_dial_use_dualsim",
        "com.android.phone.extra.slot",
        "slot",
        "simslot",
        "sim_slot",
        "subscription",
        "Subscription",
        "phone",
        "com.android.phone.DialingMode",
        "simSlot",
        "slot_id",
        "simId",
        "simnum",
        "phone_type",
        "slotId",
        "slotIdx"
    };
    /**
     * Replaced together with lst whenever the list is reloaded; the item click listener indexes
     * lst, not the adapter, so both must refer to the same list.
     */
    TransferAdapter adapter;
    /**
     * SQL fragment including its leading where, passed straight to getTransfers; onCreate takes it
     * from the condition extra, a customer name filter, or the open wardia, in that order of
     * precedence from last to first.
     */
    String whereClause;
    ListView lView;
    Spinner wardia_spinner;
    ArrayList<Wardia> wardias;
    Button end_wardia;
    Button delete;
    public ShopsDatabaseHelper objShopData = new ShopsDatabaseHelper(this);
    /**
     * Rows currently shown; loaded with whereClause in onCreate and with the new wardia after
     * end_wardia runs.
     */
    ArrayList<AllTransfer> lst;
    EditText syrTransferInput;
    TextView mtnBalanceMosbakTv;
    TextView mtnGainMosbakTv;
    TextView mtnBalanceLahekTv;
    TextView mtnGainLahekTv;
    TextView syriatelBalanceMosbakTv;
    TextView syriatelGainMosbakTv;
    TextView syriatelBalanceLahekTv;
    TextView syriatelGainLahekTv;
    Button mtnBtn;
    Button syrBtn;
    TextView wardiaText;
    /**
     * Id of the wardia reported open by the helper; it is the default list filter and the record
     * that end_wardia closes.
     */
    int wardia;
    /**
     * Running sums over done transfers; total_price_pay and total_price_not_pay split prices by
     * isLater, and end_wardia zeroes them before summing again so onCreate's values are not added
     * twice.
     */
    int total = 0;
    int total_price_pay = 0;
    int total_price_not_pay = 0;
    int completed = 0;
    /**
     * Both come from getSyriatelSimSitting in onCreate; an empty value makes the second-SIM query
     * button ask for the settings instead of dialling.
     */
    String securityCode = "";
    String simCode = "";
    String wardiaId2 = "";
    /**
     * Spinner entries: index 0 is a header label and each later index holds a closed wardia id, so
     * a spinner position maps straight into this list.
     */
    ArrayList<String> wardiaList = new ArrayList<>();
    /**
     * Formats with Locale.ENGLISH so digits stay ASCII on any device locale; the result, e.g.
     * 2-digit month and day like yyyy-MM-dd, is stored by updateWardia and insertWardia.
     */
    public String getToday() {
        SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date currentDate = new Date();
        String currentDate_s = date_format.format(currentDate);
        return currentDate_s;
    }
    /**
     * Dials a USSD code through SIM slot 0 by building a tel: URI from the code and sending
     * ACTION_CALL, which places the call without opening the dialer screen first.
     */
    public void dialUssdSlot0(String codeToDial) {
        // From Android O on, the call goes out only when READ_PHONE_STATE is granted; without it
        // the method returns with nothing dialled and no message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TelecomManager telecomManager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);

        if (android.support.v4.content.ContextCompat.checkSelfPermission(TransferActivity.this,
                Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            List<PhoneAccountHandle> phoneAccountHandleList = null;
            // Always true inside the O branch, so phoneAccountHandleList is filled before the
            // isEmpty check below reads it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                phoneAccountHandleList = telecomManager.getCallCapablePhoneAccounts();
            }
            // The # is percent-encoded because a raw # in a tel: URI would begin a fragment and be
            // dropped; for example codeToDial "155*3" yields tel:*155*3%23.
            String uri = "*" + codeToDial + Uri.encode("#");
            Intent phoneIntent = new Intent(Intent.ACTION_CALL)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            phoneIntent.setData(Uri.parse("tel:" + uri));
            // These two flags and the loop below are aimed at dialers that pick the SIM from
            // extras; every key in simSlotExtras gets slot index 0.
            phoneIntent.putExtra("com.android.phone.force.slot", true);
            phoneIntent.putExtra("Cdma_Supp", true);
            for (String s : simSlotExtras)
                phoneIntent.putExtra(s, 0);
            // Pins the first call-capable account through the Telecom extra; with an empty list
            // only the slot extras steer the SIM choice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !phoneAccountHandleList.isEmpty()) {
                //set PhoneAccount
                phoneIntent.putExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE", phoneAccountHandleList.get(0));
            }
            startActivity(phoneIntent);
        }
    }
    else
    {
        // Below Android O there is no permission check and no PhoneAccountHandle; the slot extras
        // alone select the SIM.
        String uri = "*" + codeToDial + Uri.encode("#");

        Intent phoneIntent = new Intent(Intent.ACTION_CALL)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        phoneIntent.setData(Uri.parse("tel:" + uri));
        for (String s : simSlotExtras)
            phoneIntent.putExtra(s, 0);
        startActivity(phoneIntent);

    }


    }
    /**
     * 24-hour HH:mm with English digits, e.g. 14:05; used as the time stamp when a wardia is
     * closed and a new one opened.
     */
    public String getCurrentTime() {
        SimpleDateFormat date_format = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        Date currentDate = new Date();
        String currentTime_s = date_format.format(currentDate);
        return currentTime_s;

    }

    /**
     * Same flow as dialUssdSlot0 but for slot 1: every slot extra is set to 1 and the second
     * call-capable account is pinned when there is one.
     */
    public void dialUssdSlot1(String codeToDial) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TelecomManager telecomManager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);

            // Without READ_PHONE_STATE on Android O and later, nothing is dialled and no message
            // is shown.
            if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                List<PhoneAccountHandle> phoneAccountHandleList = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    phoneAccountHandleList = telecomManager.getCallCapablePhoneAccounts();
                }
                String uri = "*" + codeToDial + Uri.encode("#");

                Intent phoneIntent = new Intent(Intent.ACTION_CALL)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                phoneIntent.setData(Uri.parse("tel:" + uri));
                     phoneIntent.putExtra("com.android.phone.force.slot", true);
                     phoneIntent.putExtra("Cdma_Supp", true);
                     // Writes slot index 1 under each key, so dialers that read any of these keys
                     // target the second SIM.
                     for (String s : simSlotExtras)
                         phoneIntent.putExtra(s, 1);
                     // With a single call-capable SIM there is no second account; the dialer uses that SIM
                     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && phoneAccountHandleList.size() > 1) {
                         //set PhoneAccount
                         phoneIntent.putExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE", phoneAccountHandleList.get(1));
                }
                // FLAG_ACTIVITY_NEW_TASK is set on the Intent built above before it is started.
                startActivity(phoneIntent);

            }

        } else {
            // Pre-O path: no permission check and no account handle, only the slot extras.
            String uri = "*" + codeToDial + Uri.encode("#");

            Intent phoneIntent = new Intent(Intent.ACTION_CALL)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            phoneIntent.setData(Uri.parse("tel:" + uri));
            for (String s : simSlotExtras)
                phoneIntent.putExtra(s, 1);
            startActivity(phoneIntent);

        }

    }

    /**
     * Brings an existing MainActivity forward with REORDER_TO_FRONT instead of finishing;
     * super.onBackPressed is not called, so this activity stays in the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, otherwise those lookups
        // return null.
        setContentView(R.layout.transfers);
        try {
        // Read once here; the delete dialog compares against this stored value.
        password= objShopData.getPassword();
        }
        catch (Exception e)
        {
            Toast.makeText(this,"حدث خطأ رقم 0",Toast.LENGTH_LONG).show();
        }
        try {
            // Read before whereClause is built, because the default filter embeds this id.
            wardia = objShopData.getOpenWardiaId();
        }catch (Exception e)
        {
            Toast.makeText(this,"حدث خطأ رقم 1",Toast.LENGTH_LONG).show();
        }

        try {
            // A caller may pass a ready-made SQL condition; Transfer_details receives it back
            // through the item click listener.
            whereClause = getIntent().getStringExtra("condition");
        }
        catch (Exception e)
        {
            Toast.makeText(this,"حدث خطأ رقم 2",Toast.LENGTH_LONG).show();
        }
        try {
            // The extra key is spelled "costomer_id" and must match what the caller puts.
            customer_id = getIntent().getStringExtra("costomer_id");
        }catch (Exception e)
        {
            Toast.makeText(this,"حدث خطأ رقم 3",Toast.LENGTH_LONG).show();
        }
        try {
            // With no condition extra the list shows the open wardia, e.g. wardia 7 gives " where
            // wardia=7".
            if (whereClause == null) {

                whereClause = " where wardia=" + wardia;

            }
        }catch (Exception e)
        {
            Toast.makeText(this,"حدث خطأ رقم 4",Toast.LENGTH_LONG).show();
        }
        try {
            // A customer id overrides any condition extra and lists done transfers whose
            // client_name contains the customer's name, across all wardias; an exception here
            // leaves the previous whereClause in place.
            if (customer_id != null) {
                Customer c = objShopData.getCustomerById(customer_id);
                // quotes in the name are doubled so they cannot break the SQL literal
                whereClause = " where client_name like '%" + String.valueOf(c.getName()).replace("'", "''") + "%' and is_done=1";

            }
        }catch (Exception e)
        {
            Toast.makeText(this,"حدث خطأ رقم 5",Toast.LENGTH_LONG).show();
        }
        // Index 1 holds the security code and index 2 the SIM code; with a null array both stay
        // empty strings.
        String simSetting [] = objShopData.getSyriatelSimSitting();
        if(simSetting !=null){
            securityCode = simSetting[1];
            simCode = simSetting[2];
        }

        // All summary views are looked up here because the summing code further down and in
        // end_wardia writes to them.
        syrTransferInput = (EditText) findViewById(R.id.syr_last_tahweel_tt);
        mtnBalanceMosbakTv = (TextView) findViewById(R.id.mtn_mosbak_balance);
        mtnGainMosbakTv = (TextView) findViewById(R.id.mtn_mosbak_gain);
        mtnBalanceLahekTv = (TextView) findViewById(R.id.mtn_lahek_balance);
        mtnGainLahekTv = (TextView) findViewById(R.id.mtn_lahek_gain);
        syriatelBalanceMosbakTv = (TextView) findViewById(R.id.syriatel_mosbak_balance);
        syriatelGainMosbakTv = (TextView) findViewById(R.id.syriatel_mosbak_gain);
        syriatelBalanceLahekTv = (TextView) findViewById(R.id.syriatel_lahek_balance);
        syriatelGainLahekTv = (TextView) findViewById(R.id.syriatel_lahek_gain);

        try {
            // A failure is reported as toast 6 and lst keeps its previous value.
            lst = objShopData.getTransfers(whereClause);
        }catch (Exception e)
        {
            Toast.makeText(this,"حدث خطأ رقم 6",Toast.LENGTH_LONG).show();
        }

        syrBtn = (Button) findViewById(R.id.syr_last_tahweel_btn);
        syrBtn.setOnClickListener((new View.OnClickListener() {
            public void onClick(View v) {

                // An empty reference number is rejected before any settings check.
                if (syrTransferInput.getText().toString() == null || syrTransferInput.getText().toString().equals("")) {
                    Toast.makeText(TransferActivity.this, "يرجى إدخال رقم التحويلة التي تريد الاستعلام عنها", Toast.LENGTH_SHORT).show();
                } else {
                    // Both SIM settings must be set; otherwise the user is sent to configure them
                    // and nothing is dialled.
                    if(simCode == null || simCode.equals("")||securityCode == null || securityCode.equals("")) {
                        Toast.makeText(TransferActivity.this, "يرجى ضبط الاعدادات للسيم", Toast.LENGTH_LONG).show();
                    }
                    else {
                        Log.i("syr", "150*6*" + simCode + "*" +securityCode + "*" + syrTransferInput.getText().toString());
                        // Builds the code from the settings and input and dials it on the second
                        // SIM; e.g. simCode "11", securityCode "22" and input "33" give
                        // tel:*150*6*11*22*33%23.
                        dialUssdSlot1("150*6*" + simCode + "*" +securityCode + "*" + syrTransferInput.getText().toString());
                    }
                }
            }
        }));

        mtnBtn = (Button) findViewById(R.id.mtn_last_tahweel_btn);
        mtnBtn.setOnClickListener((new View.OnClickListener() {
            public void onClick(View v) {
                Log.i("mtn", "155*3");
                // Fixed code dialled on the first SIM; no settings are required.
                dialUssdSlot0("155*3");
            }
        }));


        end_wardia = (Button) findViewById(R.id.end_wardia_button);
        delete = (Button) findViewById(R.id.delete);
        // Opens ChangePassword; the password field here is not reloaded when that screen returns.
        changePass = (Button) findViewById(R.id.changepass);
        changePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TransferActivity.this,ChangePassword.class);
                startActivity(intent);
            }
        });



        wardiaText = (TextView) findViewById(R.id.current_wardia_tv);
        // Shows the wardia id read above; end_wardia rewrites this text after opening a new
        // wardia.
        wardiaText.setText("الوردية الحالية:  " + wardia);

        // Guards DeleteTransfer behind a password prompt built from the prompt2 layout.
        delete.setOnClickListener((new View.OnClickListener() {
            public void onClick(View v) {


                LayoutInflater li = LayoutInflater.from(TransferActivity.this);
                View promptsView = li.inflate(R.layout.prompt2, null);

                android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(
                        TransferActivity.this);


                // The dialog is created before its buttons are wired so the click listeners can
                // dismiss it; its view is attached just before show.
                final android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();
                Button okButton = (Button) promptsView
                        .findViewById(R.id.btnAdd1);
                Button cancelButton = (Button) promptsView
                        .findViewById(R.id.btnAdd2);
                final EditText userInput = (EditText) promptsView
                        .findViewById(R.id.userInput);
                okButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // Exact string match against password; an empty stored password is matched
                        // by an empty entry.
                        if(userInput.getText().toString().equals(password) ){
                            Intent intent = new Intent(TransferActivity.this,DeleteTransfer.class);
                            startActivity(intent);
                            alertDialog.dismiss();

                        }else{
                            // On a wrong password the dialog stays open so the user can retry.
                            Toast.makeText(TransferActivity.this,"كلمة المرور خاطئة",Toast.LENGTH_LONG).show();
                        }
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });


                alertDialog.setView(promptsView);

                alertDialog.show();
            }
        }));


        // Closes the open wardia: stores its balances and summed totals, opens a new wardia, then
        // rebuilds the spinner, list and summary views for the new one.
        end_wardia.setOnClickListener((new View.OnClickListener() {
            public void onClick(View v) {
                // Indexes 1 to 4 of the balances row are read; each null entry becomes "0" before
                // being stored with the wardia.
                String balance[] = objShopData.getBalances();
                String mtnRassed = "0", syriatelRassed = "0", mtnFatora = "0", syriatelFatora = "0";
                if (balance != null) {
                    if (balance[1] != null) {
                        mtnRassed = balance[1];
                    } else
                        mtnRassed = "0";
                    if (balance[2] != null) {
                        syriatelRassed = balance[2];
                    } else
                        syriatelRassed = "0";
                    if (balance[3] != null) {
                        mtnFatora = balance[3];
                    } else
                        mtnFatora = "0";
                    if (balance[4] != null) {
                        syriatelFatora = balance[4];
                    } else
                        syriatelFatora = "0";

                } else {
                    mtnRassed = "0";
                    syriatelRassed = "0";
                    mtnFatora = "0";
                }


                // Per-wardia sums of balance and price, split by network 1 versus any other
                // network and by operation 0 versus any other operation.
                int syriatelFatoraThis = 0, syriatelRassedThis = 0;
                int syriatelFatoraPrice = 0, syriatelRassedPrice = 0;
                int mtnFatoraThis = 0, mtnRassedThis = 0;
                int mtnFatoraPrice = 0, mtnRassedPrice = 0;
                // Reloads by wardia regardless of whereClause, so the stored totals cover the
                // whole wardia even when the screen was opened with a customer filter.
                lst = objShopData.getTransfers(" where wardia=" + wardia);
                for (int i = 0; i < lst.size(); i++) {
                    AllTransfer tt = lst.get(i);
                    // Only isDone values 1 and 2 are counted; every other value is left out of the
                    // totals.
                    if (tt.isDone() == 1 || tt.isDone() == 2) {
                        // Example: a row with network 1, operation 0, balance 500, price 520 adds
                        // 500 to mtnRassedThis and 520 to mtnRassedPrice.
                        if (tt.getNetwork() == 1) {
                            if (tt.getOperation() == 0) {
                                mtnRassedThis += tt.getBalance();
                                mtnRassedPrice += tt.getPrice();
                            } else {
                                mtnFatoraThis += tt.getBalance();
                                mtnFatoraPrice += tt.getPrice();
                            }
                        } else {
                            if (tt.getOperation() == 0) {
                                syriatelRassedThis += tt.getBalance();
                                syriatelRassedPrice += tt.getPrice();
                            } else {
                                syriatelFatoraThis += tt.getBalance();
                                syriatelFatoraPrice += tt.getPrice();
                            }
                        }
                    }
                }

                // The close must be written before insertWardia, because the id read back
                // afterwards is what getOpenWardiaId now reports.
                objShopData.updateWardia(wardia, mtnRassed, mtnFatora, syriatelRassed, syriatelFatora, getToday(), getCurrentTime(), mtnRassedPrice+"", mtnFatoraPrice+"", syriatelRassedPrice+"", syriatelFatoraPrice+"", mtnRassedThis +"", mtnFatoraThis+"", syriatelRassedThis+"", syriatelFatoraThis+"");

                objShopData.insertWardia(getToday(), getCurrentTime());
                // Every step below uses this refreshed id, so the list and totals switch to the
                // new wardia.
                wardia = objShopData.getOpenWardiaId();

                wardiaText.setText("الوردية الحالية:  " + wardia);
                // The just-closed wardia now appears among the closed ones, so the spinner list is
                // rebuilt with the same header at index 0; the item listener set in onCreate stays
                // on the spinner.
                wardias = objShopData.getClosedWardia();

                wardiaList = new ArrayList<String>();

                wardiaList.add("         الورديات");
                for (int i = 0; i < wardias.size(); i++) {
                    wardiaList.add(wardias.get(i).getId() + "");

                }

                ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(
                        TransferActivity.this, android.R.layout.simple_spinner_item, wardiaList);


                dataAdapter2
                        .setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

                wardia_spinner = (Spinner) findViewById(R.id.wardia_spinner);
                wardia_spinner.setAdapter(dataAdapter2);
                // Reassigns lst and the adapter together so item clicks index the list that is on
                // screen.
                lst = objShopData.getTransfers(" where wardia=" + wardia);
                adapter = new TransferAdapter(lst);
                lView = (ListView) findViewById(R.id.transfer_list_view);
                lView.setAdapter(adapter);
                // Shows the empty-list message when the new wardia has no transfers.
                if (lst.size() == 0) {
                    TextView noResult = (TextView) findViewById(R.id.noResult);
                    noResult.setVisibility(View.VISIBLE);
                }
                // Zeroed so the sums below start fresh instead of adding to the values computed in
                // onCreate.
                total = 0;
                total_price_pay = 0;
                total_price_not_pay = 0;
                completed = 0;
                double total_giv_ch1 = 0, total_giv_ch2 = 0, total_get_ch1 = 0, total_get_ch2 = 0;
                double total_g = 0;
                int total_giv_syr1 = 0, total_giv_syr2 = 0, total_get_syr1 = 0, total_get_syr2 = 0;

                // Same classification as the loop in onCreate: network 1 with operation 0 goes to
                // the mosbak views, network 1 otherwise to lahek, and likewise for other networks.
                for (int i = 0; i < lst.size(); i++) {
                    AllTransfer tt = lst.get(i);
                    if (tt.isDone() == 1 || tt.isDone() == 2) {
                        total += tt.getBalance();
                        String str;
                        // A missing gain counts as 0; a gain string that is not a number makes
                        // Double.parseDouble throw.
                        if (tt.getGain() == null) {
                            str = "0";

                        } else
                            str = tt.getGain();

                        Log.d("gain_str=", str);
                        if (tt.getNetwork() == 1) {
                            if (tt.getOperation() == 0) {
                                total_get_syr2 += tt.getBalance();
                                total_get_ch2 += Double.parseDouble(str);
                                total_g += Double.parseDouble(str);
                            } else {
                                total_get_syr1 += tt.getBalance();
                                total_get_ch1 += Double.parseDouble(str);
                                total_g += Double.parseDouble(str);

                            }
                        } else {
                            if (tt.getOperation() == 0) {
                                total_giv_syr2 += tt.getBalance();
                                total_giv_ch2 += Double.parseDouble(str);
                                total_g += Double.parseDouble(str);
                            } else {
                                total_giv_syr1 += tt.getBalance();
                                total_giv_ch1 += Double.parseDouble(str);
                                total_g += Double.parseDouble(str);

                            }
                        }


                        // isLater 1 adds the price to the unpaid total, any other value to the
                        // paid total.
                        if (tt.isLater() == 1)
                            total_price_not_pay += tt.getPrice();
                        else
                            total_price_pay += tt.getPrice();
                    }
                }

                TextView total_price_tv = (TextView) findViewById(R.id.total_price_textView);
                TextView total_gain_tv = (TextView) findViewById(R.id.all_gains);
                TextView not_pay_tv = (TextView) findViewById(R.id.total_moajal_textView);
                TextView alll_tv = (TextView) findViewById(R.id.all_moajal_textView);


                mtnBalanceLahekTv.setText(total_get_syr1 + "");
                mtnBalanceMosbakTv.setText(total_get_syr2 + "");
                syriatelBalanceLahekTv.setText(total_giv_syr1 + "");
                syriatelBalanceMosbakTv.setText(total_giv_syr2 + "");

                // round to two decimals
                double item1, item2, item3, item4, item5;
                // Rounds to two decimals: e.g. total_g 3.456 gives Math.round(345.6) = 346, then
                // 3.46.
                item1 = ((double) Math.round(total_g * 100)) / 100;
                item2 = ((double) Math.round(total_get_ch1 * 100)) / 100;
                item3 = ((double) Math.round(total_get_ch2 * 100)) / 100;

                item4 = ((double) Math.round(total_giv_ch1 * 100)) / 100;

                item5 = ((double) Math.round(total_giv_ch2 * 100)) / 100;

                mtnGainLahekTv.setText(item2 + "");
                mtnGainMosbakTv.setText(item3 + "");

                syriatelGainLahekTv.setText(item4 + "");
                syriatelGainMosbakTv.setText(item5 + "");
                total_gain_tv.setText(item1 + "");

                total_price_tv.setText(total_price_pay + "");
                not_pay_tv.setText(total_price_not_pay + "");
                // Shown as a separate figure read from the helper, not derived from lst.
                completed = objShopData.getCompletedPriceTotal();
                alll_tv.setText(completed + "");
            }
        }));

        // On first display an empty lst shows the no-result message.
        if (lst.size() == 0) {
            TextView noResult = (TextView) findViewById(R.id.noResult);
            noResult.setVisibility(View.VISIBLE);
        }
        try {
            // Adapter and list share the same lst reference that the click listener below reads.
            adapter = new TransferAdapter(lst);
            lView = (ListView) findViewById(R.id.transfer_list_view);
            lView.setAdapter(adapter);
        }catch (Exception e)
        {
            Toast.makeText(this,"حدث خطأ رقم 7",Toast.LENGTH_LONG).show();
        }

        // Captures the filter as it is now; after end_wardia the listener still passes this
        // onCreate value.
        final String condition = whereClause;
        lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Position indexes the field lst, which end_wardia reassigns along with the
                // adapter, so the row clicked and the transfer opened match.
                AllTransfer tt = lst.get(position);
                  Log.d("clikcedAllTransfer ",tt.getId()+"");
                  Intent intent =new Intent(TransferActivity.this,Transfer_details.class);
                  // Transfer_details receives the filter and the transfer id as a string.
                  intent.putExtra("condition",condition);
                intent.putExtra("transfer_id",tt.getId()+"");
                startActivity(intent);

            }
        });

        // enables scrolling
        lView.setOnTouchListener(new View.OnTouchListener() {

            // Lets the ListView scroll inside a scrolling parent by blocking the parent's
            // interception while a finger is down.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // On touch down the parent is told not to steal the gesture, so vertical
                        // drags scroll the list.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    // On lift the parent may intercept again so it can scroll once the finger
                    // leaves the list.
                    case MotionEvent.ACTION_UP:
                        // Allow the parent to intercept touch events again.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // Handle ListView touch events.
                v.onTouchEvent(event);
                // The event is passed to the list by hand and then consumed, so no other listener
                // sees it.
                return true;
            }
        });


        // Initial totals over lst, which follows whereClause; with a customer filter these figures
        // cover that customer's done transfers rather than the open wardia.
        double balancegain1 = 0;
        double balancegain2 = 0;
        double balancegain3 = 0;
        double balancegain4 = 0;
        double total_g = 0;
        int total_giv_syr1 = 0, total_giv_syr2 = 0, total_get_syr1 = 0, total_get_syr2 = 0;
        try {
            for (int i = 0; i < lst.size(); i++) {
                AllTransfer tt = lst.get(i);

                // Same done-state rule as in end_wardia: only isDone 1 or 2 is counted.
                if (tt.isDone() == 1 || tt.isDone() == 2) {
                    total += tt.getBalance();
                    String str;
                    if (tt.getGain() == null) {
                        str = "0";
                    } else
                        str = tt.getGain();

                    Log.d("gain_str=", str);
                    // network 1 with operation 0 feeds balancegain2 and total_get_syr2, other
                    // operations feed balancegain1 and total_get_syr1; the remaining networks feed
                    // balancegain3 or balancegain4.
                    if (tt.getNetwork() == 1) {

                        if (tt.getOperation() == 0) {
                            total_get_syr2 += tt.getBalance();
                            balancegain2 += Double.parseDouble(str);
                            total_g += Double.parseDouble(str);
                        } else {
                            total_get_syr1 += tt.getBalance();
                            balancegain1 += Double.parseDouble(str);
                            total_g += Double.parseDouble(str);

                        }
                    } else {
                        if (tt.getOperation() == 0) {
                            total_giv_syr2 += tt.getBalance();
                            balancegain3 += Double.parseDouble(str);
                            total_g += Double.parseDouble(str);

                        } else {
                            total_giv_syr1 += tt.getBalance();
                            balancegain4 += Double.parseDouble(str);
                            total_g += Double.parseDouble(str);

                        }
                    }


                    // Prices split by isLater into unpaid and paid totals.
                    if (tt.isLater() == 1)
                        total_price_not_pay += tt.getPrice();
                    else
                        total_price_pay += tt.getPrice();
                }
            }


            TextView total_price_tv = (TextView) findViewById(R.id.total_price_textView);
            TextView total_gain_tv = (TextView) findViewById(R.id.all_gains);
            TextView not_pay_tv = (TextView) findViewById(R.id.total_moajal_textView);
            TextView alll_tv = (TextView) findViewById(R.id.all_moajal_textView);

            mtnBalanceMosbakTv.setText(total_get_syr2 + "");
            mtnBalanceLahekTv.setText(total_get_syr1 + "");
            syriatelBalanceLahekTv.setText(total_giv_syr1 + "");
            syriatelBalanceMosbakTv.setText(total_giv_syr2 + "");
            // round to two decimals
            double item1, item2, item3, item4, item5;
            // Each rounded gain is paired with the view that end_wardia writes for the same
            // network and operation, so both paths show matching layouts.
            item1 = ((double) Math.round(100 * balancegain1)) / 100;
            item2 = ((double) Math.round(100 * balancegain2)) / 100;
            item3 = ((double) Math.round(100 * balancegain4)) / 100;
            item4 = ((double) Math.round(100 * balancegain3)) / 100;
            item5 = ((double) Math.round(100 * total_g)) / 100;
            mtnGainLahekTv.setText(item1 + "");
            mtnGainMosbakTv.setText(item2 + "");
            syriatelGainLahekTv.setText(item3 + "");
            syriatelGainMosbakTv.setText(item4 + "");

            total_gain_tv.setText(item5 + "");

            total_price_tv.setText(total_price_pay + "");
            not_pay_tv.setText(total_price_not_pay + "");
            // Completed total comes from the helper; a NumberFormatException from a bad gain
            // string anywhere in this block is caught below and shown as toast 8.
            completed = objShopData.getCompletedPriceTotal();
            alll_tv.setText(completed + "");
        }catch (Exception e)
        {
            Toast.makeText(this,"حدث خطأ رقم 8",Toast.LENGTH_LONG).show();
        }

        try {
            // A failure here is reported as toast 9.
            wardias = objShopData.getClosedWardia();
        }catch (Exception e)
        {
            Toast.makeText(this,"حدث خطأ رقم 9",Toast.LENGTH_LONG).show();
        }
        wardiaList = new ArrayList<String>();

        // The header at index 0 is what the spinner shows first; the listener below ignores that
        // position.
        wardiaList.add("         الورديات");
        for (int i = 0; i < wardias.size(); i++) {
            wardiaList.add(wardias.get(i).getId() + "");

        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, wardiaList);


        dataAdapter
                .setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

        wardia_spinner = (Spinner) findViewById(R.id.wardia_spinner);
        wardia_spinner.setAdapter(dataAdapter);
        wardia_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is skipped because the Spinner reports its initial selection of the
                // header when laid out, which would otherwise open WardiaDetails at once.
                if(position!=0){
                    Log.d("wardia_id ",wardiaList.get(position)+"");
                    Intent intent = new Intent(TransferActivity.this,WardiaDetails.class);
                    // Passes the closed wardia id as a string read from wardiaList at the same
                    // position.
                    intent.putExtra("wardia_id",wardiaList.get(position)+"");
                    startActivity(intent);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }



    /**
     * Takes a View so it can serve as a click handler; it just opens the search screen.
     */
    public void showSearch(View view){
        Intent intent = new Intent(this,search.class);
        startActivity(intent);
    }

    /**
     * Binds AllTransfer rows to item_transfer_list views; it holds the caller's list reference, so
     * a new adapter is built whenever lst is replaced.
     */
    class TransferAdapter extends BaseAdapter {
        ArrayList<AllTransfer> lst1 = new ArrayList<AllTransfer>();
        public TransferAdapter(ArrayList<AllTransfer> lst) {
            // Stores the passed reference itself, replacing the empty list from the field
            // initializer.
            lst1 = lst;

        }

        @Override
        public int getCount() {
            return lst1.size();
        }

        @Override
        public Object getItem(int i) {
            return lst1.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        /**
         * Inflates a fresh row on each call and fills name, done icon, paid state, balance, date
         * or time, network logo and the repeat button.
         */
        public View getView(final int position, View view, ViewGroup viewGroup) {
            View rowView = getLayoutInflater().inflate(R.layout.item_transfer_list, null);
            try {
                TextView nameTextView = (TextView) rowView
                        .findViewById(R.id.name);
                TextView date_text = (TextView) rowView.findViewById(R.id.date_spinner);
                TextView balanceTextView = (TextView) rowView.findViewById(R.id.balance);
                TextView done_textView = (TextView) rowView.findViewById(R.id.done);
                TextView moajal_textView = (TextView) rowView.findViewById(R.id.moajal);
                Button operator = (Button) rowView.findViewById(R.id.network_logo);
                Button doneButton = (Button) rowView.findViewById(R.id.done_button);
                Button repeat_btn = (Button) rowView.findViewById(R.id.repeat);
                Log.d("ward", "" + lst1.get(position).getWardia());

                // With no client name the row shows the phone number instead.
                String customerName = lst1.get(position).getClientName();
                if(customerName==null || customerName.equals("")){
                    nameTextView.setText(lst1.get(position).getNumber());
                }
                else{
                    // Names containing ## show only the part before the first ##, e.g.
                    // "Shop##extra" shows "Shop".
                    if(customerName.indexOf("##")>-1){
                        String name[] = customerName.split("##");
                        nameTextView.setText(name[0]);
                    }else{
                        nameTextView.setText(customerName);
                    }

                }

                // Done state 1 and 2 get their own icons; any other value gets the remaining one.
                int confirm = lst1.get(position).isDone();

                if (confirm == 1)
                    doneButton.setBackgroundResource(R.drawable.correct);
                else if(confirm == 2)
                    doneButton.setBackgroundResource(R.drawable.warning);
                else
                    doneButton.setBackgroundResource(R.drawable.wrong);
                // isLater 1 gets one label and every other value the other.
                int later = lst1.get(position).isLater();
                if (later == 1)
                    moajal_textView.setText("دين");
                else
                    moajal_textView.setText("مدفوع");

                balanceTextView.setText(lst1.get(position).getBalance() + "");
                // Same yyyy-MM-dd English format as getToday, so the equals check below can match
                // a date stored by this app today.
                SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                Date currentDate = new Date();
                String currentDate_s = date_format.format(currentDate);
                // transfers from today show only the time
                if (currentDate_s.equals(lst1.get(position).getDate())) {
                    date_text.setText(lst1.get(position).getTime());
                } else {
                    date_text.setText(lst1.get(position).getDate());
                }

                // Network 0 gets one logo and every other value the other, the same 0 versus
                // non-zero split used by the totals.
                if (lst1.get(position).getNetwork() == 0)
                    operator.setBackgroundResource(R.drawable.syriatel);
                else
                    operator.setBackgroundResource(R.drawable.mtn);
                // Sends the row's data back to MainActivity, reusing its existing instance via
                // REORDER_TO_FRONT.
                repeat_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d("onClick","onClick button");
                        Intent intent = new Intent(TransferActivity.this ,MainActivity.class);
                        // Fields are joined with "fff", the last separator with a leading space;
                        // e.g. number "123", balance 500, name "Shop", later 1 gives
                        // "123fff500fffShop fff1".
                        intent.putExtra("elem1",lst1.get(position).getNumber()+"fff"+lst1.get(position).getBalance()+"fff"
                                +lst1.get(position).getClientName()+" fff"+lst1.get(position).isLater());
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                    }
                });

                Log.i("in getViewwwwwwwwwww", lst1.get(position) + "");

            }catch (Exception e)
            {

            }
            // Any exception while filling the row is swallowed, so the row comes back with
            // whatever fields were set before it.
            return rowView;
        }

    }



    /**
     * Read from the helper in onCreate and compared with the delete prompt's input; stays "" if
     * that read fails.
     */
    String password = "";

    /**
     * Set from the "costomer_id" extra; when non-null it switches the list to that customer's done
     * transfers.
     */
    String customer_id;

    /**
     * Wired in onCreate to open ChangePassword.
     */
    Button changePass;

}
