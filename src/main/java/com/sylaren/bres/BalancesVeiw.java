/*
 * Shows a shop's balance screen: three buttons send USSD balance requests, one on SIM slot 0 and
 * two on SIM slot 1, and stored balances, prices and low values from ShopsDatabaseHelper fill
 * twelve text views. Each button first records which operator and provider it asked for, then
 * dials. USSDService is started with "From" set to "balance", and it answers through a broadcast.
 * The receiver sends that answer to showResult, which uses the recorded operator and provider to
 * pick the view to update. A password dialog guards the way to BalancesActivity, and the lifecycle
 * methods restart the service in a different mode depending on whether a request is pending.
 */
package com.sylaren.bres;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class BalancesVeiw extends Activity {
    TextView mtnBalanceView, mosbakSyriatelBalanceView, lahekSyriatelBalanceView,
            mosbakMtnBalance, mosbakSyriatelBalance,
            lahekMtnBalance, lahekSyriatelBalance;

    TextView mosbakMtnPriceView, mosbakSyriatelPriceView, lahekMtnPriceView, lahekSyriatelPriceView;
    TextView mosbakMtnLowView, mosbakSyriatelLowView, lahekMtnLowView, lahekSyriatelLowView;

    /**
     * Built during field initialisation, so the helper is handed this activity before onCreate
     * runs. It is the source of the password, the SIM settings and the three stored value arrays.
     */
    public ShopsDatabaseHelper store = new ShopsDatabaseHelper(this);

    Button mtnBalanceButton, mosbakSyriatelButton, lahekSyriatelButton;

    /**
     * Set by the button handlers just before dialling and read by showResult. Together they are
     * the only record of which request the next broadcast answers.
     */
    String operator = "";
    String provider = "";
    /**
     * An empty string means the SIM is not configured. The button handlers check for null or empty
     * before dialling and show a toast instead.
     */
    String mtnSecretCode = "";
    String securityCode = "";
    String simCode = "";
    String password = "";

    TextView editView;

    /**
     * True from the moment a button dials until showResult runs. onPause reads it to decide
     * whether to leave the service in its "balance" mode.
     */
    boolean balanceRequested = false;

    BroadcastReceiver balanceReceiver;
    /**
     * Set in onCreate to the latest instance of this screen. The broadcast receiver calls
     * showResult through it, not through the enclosing instance.
     */
    static BalancesVeiw  instance;

    /**
     * Every key here is put on the call intent with the same slot index. Whichever of these keys
     * the dialer reads, it gets the wanted slot.
     */
    private static final String[] dualSimExtras = {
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
     * Dials the request on slot index 0. For example, "155*1" becomes the URI "tel:*155*1%23", and
     * every key in dualSimExtras is set to 0.
     */
    public void dialFirstSim(String ussd) {
        // In a tel URI a raw '#' would start the fragment and be cut off the number, so only the
        // trailing '#' is percent-encoded. The '*' characters stay as they are.
        String fullUssd = "*" + ussd + Uri.encode("#");
        // ACTION_CALL starts the call straight away rather than opening the dialer. When the
        // dialer takes the foreground, onPause runs while balanceRequested is already true.
        Intent callIntent = new Intent(Intent.ACTION_CALL).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        callIntent.setData(Uri.parse("tel:" + fullUssd));
        for (String item : dualSimExtras) callIntent.putExtra(item, 0);//0 for slot 1, 1 for slot 2
        startActivity(callIntent);
    }

    /**
     * Same as dialFirstSim, but every slot key is set to 1, which selects the second SIM.
     */
    public void dialSecondSim(String ussd) {
        String fullUssd = "*" + ussd + Uri.encode("#");
        Intent callIntent = new Intent(Intent.ACTION_CALL).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        callIntent.setData(Uri.parse("tel:" + fullUssd));
        for (String item : dualSimExtras) callIntent.putExtra(item, 1);//0 for slot 1, 1 for slot 2
        startActivity(callIntent);
    }

    /**
     * Clearing the flag first lets the next onPause switch the service to "no" mode. Example:
     * after the mosbak button, operator is "" and provider is "mosbak", so
     * mosbakSyriatelBalanceView gets the text. If a broadcast arrives before any button is
     * pressed, both strings are "" and the lahek view gets it.
     */
    public void showResult(String currentBalance){
        balanceRequested = false;
        if(operator.equals("MTN")){
            mtnBalanceView.setText(currentBalance);
        }else{
            if(provider.equals("mosbak")){
                mosbakSyriatelBalanceView.setText(currentBalance);
            }else{
                lahekSyriatelBalanceView.setText(currentBalance);
            }
        }
    }

    /**
     * Moves an existing MainActivity to the front instead of finishing this activity. super is not
     * called, so this screen stays in the back stack.
     */
    @Override
    public void onBackPressed()
    {
        Intent setIntent = new Intent(BalancesVeiw.this,MainActivity.class);
        setIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(setIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balance_veiw);
        instance = this;

        // Element 1 of the stored settings array is the security code and element 2 is the SIM
        // code. Element 0 is not read here. If nothing is stored, both codes stay "" and the two
        // slot-1 buttons only show a toast.
        password = store.getPassword();
        String[] syriatelSim = store.getSyriatelSimSitting();
        if(syriatelSim != null) {
            securityCode = syriatelSim[1];
            simCode = syriatelSim[2];
        }
        String mtnSim = store.getMtnSimSitting();
        if(mtnSim != null) {
            mtnSecretCode = mtnSim;
        }
        // Starts the service before the receiver is registered. On first launch, onResume then
        // stops the service and starts it again with the same extra.
        Intent serviceUssdIntent = new Intent(BalancesVeiw.this, USSDService.class);
        serviceUssdIntent.putExtra("From","balance");
        startService(serviceUssdIntent);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.service.to.activity.balance");
        // The broadcast's "value" extra is passed on unchanged. A missing extra reaches setText as
        // null.
        balanceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive","onReceive");
                instance.showResult(intent.getStringExtra("value"));
            }
        };
        registerReceiver(balanceReceiver, intentFilter);

        mtnBalanceButton = (Button) findViewById(R.id.mtn_balance_button);
        mtnBalanceButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if(mtnSecretCode!= null && !mtnSecretCode.equals("")) {
                    balanceRequested = true;
                    operator = "MTN";
                    dialFirstSim("155*1");
                }else{
                    Toast toast = Toast.makeText(BalancesVeiw.this, 
                            "يرجى ضبط الاعدادات للسيم", Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        });



        mosbakSyriatelButton = (Button) findViewById(R.id.mosbak_syriatel_balance_button);
        mosbakSyriatelButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if((securityCode!= null && !securityCode.equals("")) &&
                        (simCode != null && !simCode.equals(""))) {
                    balanceRequested = true;
                    // Clearing operator is what makes showResult take the provider branch. Without
                    // it, a "MTN" value left from an earlier request would send this reply to
                    // mtnBalanceView.
                    operator = "";
                    provider = "mosbak";
                    // The stored codes are placed between fixed segments. With simCode "S" and
                    // securityCode "C", this dials "*150*2*S*C*1%23". The lahek button differs
                    // only in the final segment.
                    dialSecondSim("150*2*"+simCode+"*"+securityCode+"*1");
                }else{
                    Toast toast = Toast.makeText(BalancesVeiw.this, 
                            "يرجى ضبط الاعدادات للسيم", Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        });

        lahekSyriatelButton = (Button) findViewById(R.id.lahek_syriatel_balance_button);
        lahekSyriatelButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if((securityCode!= null && !securityCode.equals("")) &&
                        (simCode != null && !simCode.equals(""))) {
                    balanceRequested = true;
                    operator = "";
                    provider = "lahek";
                    dialSecondSim("150*2*"+simCode+"*"+securityCode+"*5");
                }else{
                    Toast toast = Toast.makeText(BalancesVeiw.this, 
                            "يرجى ضبط الاعدادات للسيم", Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        });

        mtnBalanceView = (TextView) findViewById(R.id.mtn_balance);
        mosbakSyriatelBalanceView = (TextView) findViewById(R.id.mosbak_syriatel_balance);
        lahekSyriatelBalanceView = (TextView) findViewById(R.id.lahek_syriatel_balance);
        mosbakMtnBalance = (TextView) findViewById(R.id.mosbak_mtn);
        mosbakSyriatelBalance = (TextView) findViewById(R.id.mosbak_syriatel);
        lahekMtnBalance = (TextView) findViewById(R.id.lahek_mtn);
        lahekSyriatelBalance = (TextView) findViewById(R.id.lahek_syriatel);

        // Elements 1 to 4 map to the mosbak/MTN, mosbak/Syriatel, lahek/MTN and lahek/Syriatel
        // views, and element 0 is not shown. A null element shows "0". A null array leaves the
        // layout's own text. The price and low arrays below follow the same layout.
        String[] balances = store.getBalances();
        Log.d("",""+ balances);
        if(balances!=null){
            if(balances[1]!=null)
                mosbakMtnBalance.setText(balances[1]);
            else
                mosbakMtnBalance.setText("0");

            if(balances[2]!=null)
                mosbakSyriatelBalance.setText(balances[2]);
            else
                mosbakSyriatelBalance.setText("0");

            if(balances[3]!=null)
                lahekMtnBalance.setText(balances[3]);
            else
                lahekMtnBalance.setText("0");

            if(balances[4]!=null)
                lahekSyriatelBalance.setText(balances[4]);
            else
                lahekSyriatelBalance.setText("0");
        }

        mosbakMtnPriceView = (TextView) findViewById(R.id.mosbak_mtn_price);
        mosbakSyriatelPriceView = (TextView) findViewById(R.id.mosbak_syriatel_price);
        lahekMtnPriceView = (TextView) findViewById(R.id.lahek_mtn_price);
        lahekSyriatelPriceView = (TextView) findViewById(R.id.lahek_syriatel_price);

        String[] prices = store.getBalancePrice();
        if(prices!=null){
            if(prices[1]!=null)
                mosbakMtnPriceView.setText(prices[1]);
            else
                mosbakMtnPriceView.setText("0");

            if(prices[2]!=null)
                mosbakSyriatelPriceView.setText(prices[2]);
            else
                mosbakSyriatelPriceView.setText("0");

            if(prices[3]!=null)
                lahekMtnPriceView.setText(prices[3]);
            else
                lahekMtnPriceView.setText("0");

            if(prices[4]!=null)
                lahekSyriatelPriceView.setText(prices[4]);
            else
                lahekSyriatelPriceView.setText("0");
        }

        mosbakMtnLowView = (TextView) findViewById(R.id.mosbak_mtn_low);
        mosbakSyriatelLowView = (TextView) findViewById(R.id.mosbak_syriatel_low);
        lahekMtnLowView = (TextView) findViewById(R.id.lahek_mtn_low);
        lahekSyriatelLowView = (TextView) findViewById(R.id.lahek_syriatel_low);

        String[] lows = store.getBalanceLow();
        if(lows!=null){
            if(lows[1]!=null)
                mosbakMtnLowView.setText(lows[1]);
            else
                mosbakMtnLowView.setText("0");

            if(lows[2]!=null)
                mosbakSyriatelLowView.setText(lows[2]);
            else
                mosbakSyriatelLowView.setText("0");

            if(lows[3]!=null)
                lahekMtnLowView.setText(lows[3]);
            else
                lahekMtnLowView.setText("0");

            if(lows[4]!=null)
                lahekSyriatelLowView.setText(lows[4]);
            else
                lahekSyriatelLowView.setText("0");
        }

        editView = (TextView) findViewById(R.id.edit);

        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The prompt is inflated with no parent because the dialog supplies its own
                // container through setView.
                View promptsView = LayoutInflater.from(BalancesVeiw.this).inflate(R.layout.prompt2, null);
                final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(BalancesVeiw.this).create();

                Button btnAdd1 = (Button) promptsView.findViewById(R.id.btnAdd1);
                Button btnAdd2 = (Button) promptsView.findViewById(R.id.btnAdd2);
                final EditText input = (EditText) promptsView.findViewById(R.id.userInput);

                btnAdd1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Exact string comparison with the password loaded in onCreate. A wrong
                        // entry shows a toast and leaves the dialog open for another try.
                        if (input.getText().toString().equals(password)) {
                            Intent intent = new Intent(BalancesVeiw.this,BalancesActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                        else{
                            Toast toast = Toast.makeText(BalancesVeiw.this, "كلمة المرور خاطئة", Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }
                });

                btnAdd2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.setView(promptsView);
                dialog.show();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("onPause","onPause"+balanceRequested);
        // When no request is pending, the service is stopped and started again with "From" set to
        // "no" while this screen is away. When a request is pending, this step is skipped, so the
        // service stays in "balance" mode and its reply can still reach the receiver.
        if(!balanceRequested) {
            Log.d("onPause", "" + balanceRequested);
            Intent serviceUssdIntent = new Intent(BalancesVeiw.this, USSDService.class);
            stopService(serviceUssdIntent);
            serviceUssdIntent.putExtra("From", "no");
            startService(serviceUssdIntent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("BalanceActivity","onResume");
        Intent serviceUssdIntent = new Intent(BalancesVeiw.this, USSDService.class);
        // Any exception from stopping the service is swallowed, so the restart in "balance" mode
        // always runs.
        try {
            stopService(serviceUssdIntent);
        }catch (Exception e){

        }

        serviceUssdIntent.putExtra("From","balance");
        startService(serviceUssdIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. The receiver is registered once per instance,
        // so it is removed exactly once here.
        unregisterReceiver(balanceReceiver);
    }
}
