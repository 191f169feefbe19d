/*
 * Shows stored balance, price and low-threshold figures for the four mosbak/lahek and MTN/Syriatel
 * combinations, and lets the user query live balances by dialing USSD codes on a chosen SIM slot.
 * onCreate loads the SIM settings and the three figure sets from ShopsDatabaseHelper. It then
 * starts USSDService with From set to balance and registers a receiver whose broadcast hands the
 * reply text to showResult. Each balance button records in selectedProvider and selectedSource
 * which field the next reply belongs to, and sets awaitingResult before dialing; showResult reads
 * those fields and clears the flag. The lifecycle methods restart USSDService with a different
 * From extra depending on that flag, and sixteen labels open AddEditBalanceActivity with a type
 * and balance_type pair.
 */
package com.sylaren.bres;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class BalancesActivity extends Activity {
    /**
     * Static reference set in onCreate so the anonymous receiver can reach showResult; it holds
     * whichever BalancesActivity ran onCreate last.
     */
    static BalancesActivity instance;
    /**
     * Created in the field initializer with this activity as its context; onCreate reads the SIM
     * settings and the three figure arrays from it.
     */
    public ShopsDatabaseHelper store = new ShopsDatabaseHelper(this);
    Button lahekSyriatelBalanceButton, mosbakSyriatelBalanceButton, mtnBalanceButton;
    /**
     * The Balance views show USSD replies, the plain, Price and Low views show stored figures, and
     * the Add, Edit, PriceEdit and LowEdit views act as buttons that open AddEditBalanceActivity.
     */
    TextView lahekSyriatelBalance, mosbakSyriatelBalance, mtnBalance,
    		mosbakSyriatel, mosbakMtn, lahekSyriatel, lahekMtn,
    		mosbakSyriatelPrice, mosbakMtnPrice, lahekSyriatelPrice, lahekMtnPrice,
    		mosbakSyriatelLow, mosbakMtnLow, lahekSyriatelLow, lahekMtnLow,
    		mosbakSyriatelEdit, mosbakMtnEdit, lahekSyriatelEdit, lahekMtnEdit,
    		mosbakSyriatelAdd, mosbakMtnAdd, lahekSyriatelAdd, lahekMtnAdd,
    		mosbakSyriatelPriceEdit, mosbakMtnPriceEdit, lahekSyriatelPriceEdit, lahekMtnPriceEdit,
    		mosbakSyriatelLowEdit, mosbakMtnLowEdit, lahekSyriatelLowEdit, lahekMtnLowEdit;
    /**
     * Routing key for showResult: "MTN" sends the next reply to mtnBalance, while "" leaves the
     * choice to selectedSource.
     */
    String selectedProvider = "";
    /**
     * Only consulted when selectedProvider is not "MTN": "mosbak" picks mosbakSyriatelBalance, and
     * any other value, including the initial "", picks lahekSyriatelBalance.
     */
    String selectedSource = "";
    /**
     * Filled from getMtnSimSitting in onCreate; only its emptiness is checked, and it is never put
     * into a dialed code.
     */
    String mtnSecretCode = "";
    /**
     * Taken from index 1 of the Syriatel SIM settings; this and simCode must both be non-empty
     * before either Syriatel button dials, and both go into the dialed code.
     */
    String securityCode = "";
    String simCode = ""; 
    /**
     * True from a balance button click until showResult runs; onPause reads it to decide whether
     * to restart USSDService with From set to no.
     */
    boolean awaitingResult = false;
    /**
     * Intent extra names that both dial methods set to the same slot number, one putExtra per
     * entry; adding or removing a name only changes which extras the call intent carries.
     */
    static final String[] SIM_SLOT_EXTRAS = {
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
     * Builds a tel: URI from the code and starts a call intent with every SIM_SLOT_EXTRAS key set
     * to 0; the MTN button dials through here. For code "155*1" the URI becomes tel:*155*1%23,
     * because Uri.encode turns # into %23 so it is not parsed as a URI fragment.
     */
    public void dialOnSimOne(String code) {
        String ussdCode = "*" + code + Uri.encode("#");
        // ACTION_CALL places the call without a confirmation screen and needs the CALL_PHONE
        // permission; without that permission startActivity throws SecurityException.
        Intent intent = new Intent(Intent.ACTION_CALL)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("tel:" + ussdCode));

        for (String extra : SIM_SLOT_EXTRAS) {
            intent.putExtra(extra, 0);
        }

        startActivity(intent);
    }

    
    
    /**
     * Same as dialOnSimOne except every slot extra is 1; both Syriatel buttons dial through here.
     */
    public void dialOnSimTwo(String code) {
    	String ussdCode = "*" + code + Uri.encode("#");
        Intent intent = new Intent(Intent.ACTION_CALL)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("tel:" + ussdCode));

        for (String extra : SIM_SLOT_EXTRAS) {
            intent.putExtra(extra, 1);
        }

        startActivity(intent);
    }
    
    /**
     * Called from the broadcast receiver with the reply text. It clears awaitingResult so the next
     * onPause restarts USSDService, then writes the text into the field chosen by the last button
     * press. Example: after the lahek button, selectedProvider is "" and selectedSource is
     * "lahek", so both checks fail and the text lands in lahekSyriatelBalance.
     */
    public void showResult(String value) {
        awaitingResult = false;
        // The MTN button never resets selectedSource, so this provider check must come before the
        // source check.
        if(selectedProvider.equals("MTN")) {
            mtnBalance.setText(value);
        }
        else if(selectedSource.equals("mosbak")) {
            mosbakSyriatelBalance.setText(value);
        }
        else {
            lahekSyriatelBalance.setText(value);
        }
    }
    
    @Override
    public void onBackPressed () {
    	// super finishes this activity, and the next line then opens BalancesVeiw as a new screen.
    	super.onBackPressed();
        startActivity(new Intent(this, BalancesVeiw.class));
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    BroadcastReceiver receiver;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balances);
        instance=this;
        
        // Only indexes 1 and 2 are read. A null result leaves both codes empty, which makes both
        // Syriatel buttons show the settings toast instead of dialing.
        String[] simSitting = store.getSyriatelSimSitting();
        if(simSitting != null) {
            securityCode = simSitting[1];
            simCode = simSitting[2];
        }
        
        // A null value leaves mtnSecretCode as "", which keeps the MTN button disabled.
        String mtnValue = store.getMtnSimSitting();
        if (mtnValue != null) {
        	mtnSecretCode = mtnValue;
        }
        
        // USSDService first starts here with From set to balance; onResume and onPause later
        // restart it with balance or no.
        Intent intent = new Intent(this, USSDService.class);
        intent.putExtra("From", "balance");
        startService(intent);
        
        IntentFilter intentFilter = new IntentFilter();
        // The service must broadcast this exact action, with the reply in the value extra, for
        // showResult to run.
        intentFilter.addAction("action.service.to.activity.balance");
        
        
        receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                Log.d("onReceive", "onReceive");
                // Goes through the static instance rather than the enclosing activity, passing the
                // value extra as the reply text.
                instance.showResult(intent.getStringExtra("value"));
            }
        };

        // On API 33 and above the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts
        // from other apps do not reach it; older versions use the call without that flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
        
        mtnBalanceButton = (Button) findViewById(R.id.mtn_balance_button);
        mtnBalanceButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Only a non-empty MTN setting lets this button dial; otherwise it shows the long
            	// settings toast and leaves awaitingResult and the routing fields unchanged.
            	if(mtnSecretCode != null && !mtnSecretCode.equals("")) {
            		// The flag is set before dialing because the call screen pauses this activity,
            		// and onPause reads the flag at that moment.
            		awaitingResult = true;
            	    selectedProvider = "MTN";
            	    dialOnSimOne("155*1");
            	}
                else {
                	Toast.makeText(BalancesActivity.this, "يرجى ضبط الاعدادات للسيم", Toast.LENGTH_LONG).show();
                }
            }
          });
        
        mosbakSyriatelBalanceButton = (Button) findViewById(R.id.mosbak_syriatel_balance_button);
        mosbakSyriatelBalanceButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Example with simCode "11" and securityCode "22": the code is 150*2*11*22*1,
            	// dialed as tel:*150*2*11*22*1%23 on slot 1. The mosbak and lahek buttons differ
            	// only in the final digit (1 here, 5 for lahek) and in selectedSource.
            	if (securityCode != null && !securityCode.equals("") && simCode != null && !simCode.equals("")) {
            		awaitingResult = true;
            	    // Clearing the provider stops an earlier MTN press from routing this reply to
            	    // mtnBalance.
            	    selectedProvider = "";
            	    selectedSource = "mosbak";
            	    dialOnSimTwo("150*2*" + simCode + "*" + securityCode + "*" + "1");
            	}
                else {
                	Toast.makeText(BalancesActivity.this, "يرجى ضبط الاعدادات للسيم", Toast.LENGTH_LONG).show();
                }
            }
          });
        
        lahekSyriatelBalanceButton = (Button) findViewById(R.id.lahek_syriatel_balance_button);
        lahekSyriatelBalanceButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	if (securityCode != null && !securityCode.equals("") && simCode != null && !simCode.equals("")) {
            		awaitingResult = true;
            	    selectedProvider = "";
            	    selectedSource = "lahek";
            	    dialOnSimTwo("150*2*" + simCode + "*" + securityCode + "*" + "5");
            	}
                else {
                	Toast.makeText(BalancesActivity.this, "يرجى ضبط الاعدادات للسيم", Toast.LENGTH_LONG).show();
                }
            }
          });
        // These result views are bound after the buttons and receiver are set up; showResult
        // writes into them.
        mtnBalance = (TextView) findViewById(R.id.mtn_balance);
        mosbakSyriatelBalance = (TextView)
        		findViewById(R.id.mosbak_syriatel_balance);
        lahekSyriatelBalance = (TextView)
        		findViewById(R.id.lahek_syriatel_balance);
        
        mosbakMtn = (TextView)
        		findViewById(R.id.mosbak_mtn);
        mosbakSyriatel = (TextView)
        		findViewById(R.id.mosbak_syriatel);
        lahekMtn = (TextView)
        		findViewById(R.id.lahek_mtn);
        lahekSyriatel = (TextView)
        		findViewById(R.id.lahek_syriatel);
        // Index 0 is skipped, and indexes 1 to 4 map to mosbak MTN, mosbak Syriatel, lahek MTN and
        // lahek Syriatel in that order. A null entry shows "0", and a null array leaves the
        // layout's own text in all four views.
        String[] balances = store.getBalances();
        // Concatenating the array logs its type and identity hash, not its elements.
        Log.d("", ""+balances);
        if (balances != null) {
            if(balances[1] != null) {
            	mosbakMtn.setText(balances[1]);
            }
            else {
            	mosbakMtn.setText("0");
            }
            if(balances[2] != null) {
            	mosbakSyriatel.setText(balances[2]);
            }
            else {
            	mosbakSyriatel.setText("0");
            }
            if(balances[3] != null) {
            	lahekMtn.setText(balances[3]);
            }
            else {
            	lahekMtn.setText("0");
            }
            if(balances[4] != null) {
            	lahekSyriatel.setText(balances[4]);
            }
            else {
            	lahekSyriatel.setText("0");
            }
        }
        
        mosbakMtnPrice = (TextView)
        		findViewById(R.id.mosbak_mtn_price);
        mosbakSyriatelPrice = (TextView)
        		findViewById(R.id.mosbak_syriatel_price);
        lahekMtnPrice = (TextView)
        		findViewById(R.id.lahek_mtn_price);
        lahekSyriatelPrice = (TextView)
        		findViewById(R.id.lahek_syriatel_price);
        // Uses the same index layout and null handling as the balances block above, filling the
        // price views.
        String[] balancePrice = store.getBalancePrice();
        if (balancePrice != null) {
            if(balancePrice[1] != null) {
            	mosbakMtnPrice.setText(balancePrice[1]);
            }
            else {
            	mosbakMtnPrice.setText("0");
            }
            if(balancePrice[2] != null) {
            	mosbakSyriatelPrice.setText(balancePrice[2]);
            }
            else {
            	mosbakSyriatelPrice.setText("0");
            }
            if(balancePrice[3] != null) {
            	lahekMtnPrice.setText(balancePrice[3]);
            }
            else {
            	lahekMtnPrice.setText("0");
            }
            if(balancePrice[4] != null) {
            	lahekSyriatelPrice.setText(balancePrice[4]);
            }
            else {
            	lahekSyriatelPrice.setText("0");
            }
        }
        
        
        
        mosbakMtnLow = (TextView)
        		findViewById(R.id.mosbak_mtn_low);
        mosbakSyriatelLow = (TextView)
        		findViewById(R.id.mosbak_syriatel_low);
        lahekMtnLow = (TextView)
        		findViewById(R.id.lahek_mtn_low);
        lahekSyriatelLow = (TextView)
        		findViewById(R.id.lahek_syriatel_low);
        // Uses the same index layout and null handling again, this time for the low-threshold
        // views.
        String[] balanceLow = store.getBalanceLow();
        if (balanceLow != null) {
            if(balanceLow[1] != null) {
            	mosbakMtnLow.setText(balanceLow[1]);
            }
            else {
            	mosbakMtnLow.setText("0");
            }
            if(balanceLow[2] != null) {
            	mosbakSyriatelLow.setText(balanceLow[2]);
            }
            else {
            	mosbakSyriatelLow.setText("0");
            }
            if(balanceLow[3] != null) {
            	lahekMtnLow.setText(balanceLow[3]);
            }
            else {
            	lahekMtnLow.setText("0");
            }
            if(balanceLow[4] != null) {
            	lahekSyriatelLow.setText(balanceLow[4]);
            }
            else {
            	lahekSyriatelLow.setText("0");
            }
        }
        
        
        
        // The Add and Edit labels are bound here, and the price and low edit labels follow; all of
        // them get click listeners below.
        mosbakMtnAdd = (TextView)
        		findViewById(R.id.mosbak_mtn_add);
        mosbakSyriatelAdd = (TextView)
        		findViewById(R.id.mosbak_syriatel_add);
        lahekMtnAdd = (TextView)
        		findViewById(R.id.lahek_mtn_add);
        lahekSyriatelAdd = (TextView)
        		findViewById(R.id.lahek_syriatel_add);
        
        mosbakMtnEdit = (TextView)
        		findViewById(R.id.mosbak_mtn_edit);
        mosbakSyriatelEdit = (TextView)
        		findViewById(R.id.mosbak_syriatel_edit);
        lahekMtnEdit = (TextView)
        		findViewById(R.id.lahek_mtn_edit);
        lahekSyriatelEdit = (TextView)
        		findViewById(R.id.lahek_syriatel_edit);
        
        
        
        mosbakMtnPriceEdit = (TextView)
        		findViewById(R.id.mosbak_mtn_price_edit);
        mosbakSyriatelPriceEdit = (TextView)
        		findViewById(R.id.mosbak_syriatel_price_edit);
        lahekMtnPriceEdit = (TextView)
        		findViewById(R.id.lahek_mtn_price_edit);
        lahekSyriatelPriceEdit = (TextView)
        		findViewById(R.id.lahek_syriatel_price_edit);
        
        
        mosbakMtnLowEdit = (TextView)
        		findViewById(R.id.mosbak_mtn_low_edit);
        mosbakSyriatelLowEdit = (TextView)
        		findViewById(R.id.mosbak_syriatel_low_edit);
        lahekMtnLowEdit = (TextView)
        		findViewById(R.id.lahek_mtn_low_edit);
        lahekSyriatelLowEdit = (TextView)
        		findViewById(R.id.lahek_syriatel_low_edit);
        
        
        //start intenting
        mosbakMtnAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Each of the sixteen listeners opens AddEditBalanceActivity with two string
            	// extras: type is add, edit, edit_price or edit_low, and balance_type names one of
            	// the four combinations. This activity is not finished when they fire.
            	Intent switchActivityIntent = new Intent(BalancesActivity.this, AddEditBalanceActivity.class);
            	switchActivityIntent.putExtra("type", "add");
            	switchActivityIntent.putExtra("balance_type", "mosbak_mtn");
            	startActivity(switchActivityIntent);
            }
        });
        mosbakSyriatelAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent switchActivityIntent = new Intent(BalancesActivity.this, AddEditBalanceActivity.class);
            	switchActivityIntent.putExtra("type", "add");
            	switchActivityIntent.putExtra("balance_type", "mosbak_syriatel");
            	startActivity(switchActivityIntent);
            }
        });
        lahekMtnAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent switchActivityIntent = new Intent(BalancesActivity.this, AddEditBalanceActivity.class);
            	switchActivityIntent.putExtra("type", "add");
            	switchActivityIntent.putExtra("balance_type", "lahek_mtn");
            	startActivity(switchActivityIntent);
            }
        });
        lahekSyriatelAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent switchActivityIntent = new Intent(BalancesActivity.this, AddEditBalanceActivity.class);
            	switchActivityIntent.putExtra("type", "add");
            	switchActivityIntent.putExtra("balance_type", "lahek_syriatel");
            	startActivity(switchActivityIntent);
            }
        });
        
        //start intenting
        mosbakMtnEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// The edit group matches the add group except that type is edit.
            	Intent switchActivityIntent = new Intent(BalancesActivity.this, AddEditBalanceActivity.class);
            	switchActivityIntent.putExtra("type", "edit");
            	switchActivityIntent.putExtra("balance_type", "mosbak_mtn");
            	startActivity(switchActivityIntent);
            }
        });
        mosbakSyriatelEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent switchActivityIntent = new Intent(BalancesActivity.this, AddEditBalanceActivity.class);
            	switchActivityIntent.putExtra("type", "edit");
            	switchActivityIntent.putExtra("balance_type", "mosbak_syriatel");
            	startActivity(switchActivityIntent);
            }
        });
        lahekMtnEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent switchActivityIntent = new Intent(BalancesActivity.this, AddEditBalanceActivity.class);
            	switchActivityIntent.putExtra("type", "edit");
            	switchActivityIntent.putExtra("balance_type", "lahek_mtn");
            	startActivity(switchActivityIntent);
            }
        });
        lahekSyriatelEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent switchActivityIntent = new Intent(BalancesActivity.this, AddEditBalanceActivity.class);
            	switchActivityIntent.putExtra("type", "edit");
            	switchActivityIntent.putExtra("balance_type", "lahek_syriatel");
            	startActivity(switchActivityIntent);
            }
        });
      //start intenting
        mosbakMtnPriceEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent switchActivityIntent = new Intent(BalancesActivity.this, AddEditBalanceActivity.class);
            	// The price edit group sends type edit_price with the same four balance_type
            	// values.
            	switchActivityIntent.putExtra("type", "edit_price");
            	switchActivityIntent.putExtra("balance_type", "mosbak_mtn");
            	startActivity(switchActivityIntent);
            }
        });
        mosbakSyriatelPriceEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent switchActivityIntent = new Intent(BalancesActivity.this, AddEditBalanceActivity.class);
            	switchActivityIntent.putExtra("type", "edit_price");
            	switchActivityIntent.putExtra("balance_type", "mosbak_syriatel");
            	startActivity(switchActivityIntent);
            }
        });
        lahekMtnPriceEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent switchActivityIntent = new Intent(BalancesActivity.this, AddEditBalanceActivity.class);
            	switchActivityIntent.putExtra("type", "edit_price");
            	switchActivityIntent.putExtra("balance_type", "lahek_mtn");
            	startActivity(switchActivityIntent);
            }
        });
        lahekSyriatelPriceEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent switchActivityIntent = new Intent(BalancesActivity.this, AddEditBalanceActivity.class);
            	switchActivityIntent.putExtra("type", "edit_price");
            	switchActivityIntent.putExtra("balance_type", "lahek_syriatel");
            	startActivity(switchActivityIntent);
            }
        });
        
      //start intenting
        mosbakMtnLowEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent switchActivityIntent = new Intent(BalancesActivity.this, AddEditBalanceActivity.class);
            	// The low edit group sends type edit_low with the same four balance_type values.
            	switchActivityIntent.putExtra("type", "edit_low");
            	switchActivityIntent.putExtra("balance_type", "mosbak_mtn");
            	startActivity(switchActivityIntent);
            }
        });
        mosbakSyriatelLowEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent switchActivityIntent = new Intent(BalancesActivity.this, AddEditBalanceActivity.class);
            	switchActivityIntent.putExtra("type", "edit_low");
            	switchActivityIntent.putExtra("balance_type", "mosbak_syriatel");
            	startActivity(switchActivityIntent);
            }
        });
        lahekMtnLowEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent switchActivityIntent = new Intent(BalancesActivity.this, AddEditBalanceActivity.class);
            	switchActivityIntent.putExtra("type", "edit_low");
            	switchActivityIntent.putExtra("balance_type", "lahek_mtn");
            	startActivity(switchActivityIntent);
            }
        });
        lahekSyriatelLowEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent switchActivityIntent = new Intent(BalancesActivity.this, AddEditBalanceActivity.class);
            	switchActivityIntent.putExtra("type", "edit_low");
            	switchActivityIntent.putExtra("balance_type", "lahek_syriatel");
            	startActivity(switchActivityIntent);
            }
        });
        
    }
    
    @Override
    public void onPause() {
        super.onPause();
        Log.d("onPause", "onPause"+awaitingResult);
        if (!awaitingResult) {
            Log.d("onPause", ""+awaitingResult);
            Intent intent = new Intent(this, USSDService.class);
            // The same intent object is reused, and the extra is added after stopService, so only
            // the start carries From set to no.
            stopService(intent);
            intent.putExtra("From", "no");
            startService(intent);
        }
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and after returning from the call screen. It always restarts
        // USSDService with From set to balance, replacing any no set by onPause.
        super.onResume();
        Log.d("BalanceActivity", "onResume");
        Intent intent = new Intent(this, USSDService.class);
        // Any exception from stopService is swallowed so that the start below still runs.
        try {
            stopService(intent);
        } catch (Exception e) {}
        intent.putExtra("From", "balance");
        startService(intent);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; Android reports a leaked receiver if an
        // activity is destroyed while one is still registered.
        super.onDestroy();
        unregisterReceiver(receiver);
    }
}
