/*
 * Robolectric tests of MainActivity's sell form and menu. A sale sets the network and operation
 * spinners, the number, the amount and the debt box, then clicks send. It expects an ACTION_CALL
 * whose tel: URI carries the USSD code and a SIM slot extra, plus a started USSDService. reply
 * then feeds that service a dialog event with the network's answer, after which the transfer, the
 * customer account, the balances and the free count are checked in the store. Other tests check
 * refusals, that every menu button opens its screen, and how the repeat and new customer screens
 * prefill the form.
 */
package com.sylaren.bres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sylaren.bres.Screens.next;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own set-up MainActivity.
     * store uses the activity as its context to read and write the same database.
     */
    private ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private MainActivity activity = controller.get();
    private ShopsDatabaseHelper store = new ShopsDatabaseHelper(activity);

    @Test
    @SuppressWarnings("unchecked")
    public void startShowsTheSellFormAndOpensEveryScreen() {
        assertTrue(activity.findViewById(R.id.number) instanceof EditText);
        assertTrue(activity.findViewById(R.id.send_button).isShown());
        // buttons and screens are parallel: button i must start screen i. That screen is then
        // built from the started intent and must have a content view.
        int[] buttons = {R.id.open_transfers, R.id.open_customers, R.id.open_balances, R.id.open_mtn_settings,
                R.id.open_syriatel_settings, R.id.open_mtn_table, R.id.open_syriatel_table, R.id.open_dsl_settings,
                R.id.open_device_settings, R.id.open_bluetooth, R.id.open_backup, R.id.open_activation,
                R.id.open_about, R.id.open_manual, R.id.open_device_offer};
        Class<?>[] screens = {TransferActivity.class, CustomerActivity.class, BalancesVeiw.class,
                Mtn_Sitting_Activity.class, Syriatel_Sitting_Activity.class, sittingActivity.class,
                SyriatelSittingActivity.class, Mtn_DSL_Setting.class, DeviceSetting.class, BluetoothDemo.class,
                BackUpActivity.class, Condition.class, About.class, UserManual.class, DeviceBUY.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent started = next(activity, screens[i]);
            Activity screen = Robolectric.buildActivity((Class<Activity>) screens[i], started).setup().get();
            assertTrue(screen.getWindow().getDecorView().findViewById(android.R.id.content) != null);
        }
    }

    @Test
    public void sellDialsTheNetworksCodeOnItsSimAndStoresTheTransferOnTheReply() {
        store.insertMtnSimSitting(new Option(1, "1234"));
        store.insertCustomer(new Customer(1, "0944111222", "Sami", "0"));
        // Network position 1 uses the MTN SIM code 1234 stored above, and operation 0 is a plain
        // transfer, put on debt for the customer's number.
        sell(1, 0, "0944111222", "100", true);

        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled code is *155*2*1*, then the number, the amount and the SIM code 1234, with
        // the closing # encoded as %23. Network 1 goes out on SIM slot 0.
        assertEquals("tel:*155*2*1*0944111222*100*1234%23", call.getData().toString());
        assertEquals(0, call.getIntExtra("com.android.phone.extra.slot", -1));

        reply("Done 100");
        AllTransfer transfer = store.getLatestTransfer();
        // The client name is the customer's name and id joined by ##. A balance of 100 is priced
        // 125, a gain of 25. The debt raises the customer's account by the price, balance slot 1
        // drops by the balance, and the free count goes from 50 to 49.
        assertEquals("Sami##1", transfer.getClientName());
        assertEquals(100, transfer.getBalance());
        assertEquals(125, transfer.getPrice());
        assertEquals("25", transfer.getGain());
        assertEquals(1, transfer.getNetwork());
        assertEquals(0, transfer.getOperation());
        assertEquals(1, transfer.isLater());
        assertEquals(1, transfer.isDone());
        assertEquals(1, transfer.getWardia());
        assertEquals("[Done 100]", transfer.getNetworkResponse());
        assertEquals("125", store.getCustomerById("1").getAccount());
        assertEquals("-100", store.getBalances()[1]);
        assertEquals(49, store.getFreeMax());
        assertEquals("[Done 100]", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachNetworkAndOperationDialsItsCode() {
        store.insertMtnDslSetting("777");
        store.insertSyriatelSimSitting(new SyriatelSecretCodes(1, "5555", "0933"));
        sell(1, 2, "2223344", "500", false);
        Intent dsl = shadowOf(activity).getNextStartedActivity();
        // The DSL code 777 from insertMtnDslSetting ends the code, and the seven-digit number is
        // dialled as 112223344.
        assertEquals("tel:*155*2*3*112223344*500*777%23", dsl.getData().toString());

        sell(0, 1, "0933000111", "300", false);
        Intent bill = shadowOf(activity).getNextStartedActivity();
        // Network 0 with operation 1 dials *150*1*, then the third SyriatelSecretCodes value 0933,
        // the code 5555, *2*, the number and the amount. It goes out on SIM slot 1.
        assertEquals("tel:*150*1*0933*5555*2*0933000111*300%23", bill.getData().toString());
        assertEquals(1, bill.getIntExtra("com.android.phone.extra.slot", -1));

        // a bill is not priced by category and moves the Syriatel bill balance; no customer, no debt
        reply("ok");
        AllTransfer transfer = store.getLatestTransfer();
        assertEquals("", transfer.getClientName());
        assertEquals(300, transfer.getPrice());
        assertEquals("0", transfer.getGain());
        assertEquals("-300", store.getBalances()[4]);
    }

    @Test
    public void sellIsRefusedWithoutNumberAmountCodesOrFreeTransfers() {
        // Refusals are checked in order: first an empty number, then missing SIM codes. Both only
        // show a toast and start no call.
        sell(1, 0, "", "100", false);
        assertEquals("يرجى إدخال الرقم والمبلغ", ShadowToast.getTextOfLatestToast());
        sell(1, 0, "0944111222", "100", false);
        assertEquals("يرجى ضبط الاعدادات للسيم", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        store.insertMtnSimSitting(new Option(1, "1234"));
        // With the free count set to 0, the send opens Condition and starts no USSD service.
        store.clearFreeMax();
        store.insertFreeMax(0);
        sell(1, 0, "0944111222", "100", false);
        next(activity, Condition.class);
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void repeatAndNewCustomerBackPrefillTheForm() {
        store.insertCustomer(new Customer(1, "0944111222", "Sami", "0"));
        AllTransfer old = new AllTransfer();
        old.setClientName("Sami##1");
        old.setNumber("0944111222");
        old.setBalance(250);
        old.setLater(1);
        old.setDone(1);
        old.setDate("2026-01-01");
        old.setWardia(1);
        store.insertTransfer(old);
        TransferActivity transfers = Robolectric.buildActivity(TransferActivity.class).setup().get();
        ListView list = transfers.findViewById(R.id.transfer_list_view);
        // The repeat button of the first listed transfer asks to bring the existing MainActivity
        // forward. newIntent hands that intent over, and it fills the number, the amount, the name
        // without its ##1 suffix and the debt box.
        list.getAdapter().getView(0, null, list).findViewById(R.id.repeat).performClick();
        Intent repeat = shadowOf(transfers).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, repeat.getFlags());
        controller.newIntent(repeat);
        assertEquals("0944111222", text(R.id.number));
        assertEquals("250", text(R.id.amount));
        assertEquals("Sami", text(R.id.customer));
        assertTrue(((CheckBox) activity.findViewById(R.id.debt)).isChecked());

        // the handed customer belongs to the handed number alone
        store.insertMtnSimSitting(new Option(1, "1234"));
        // Selling to another number after the repeat drops the handed customer: the transfer has
        // no client name and the customer's account stays 0.
        sell(1, 0, "0933000111", "100", true);
        shadowOf(activity).getNextStartedActivity();
        reply("ok");
        assertEquals("", store.getLatestTransfer().getClientName());
        assertEquals("0", store.getCustomerById("1").getAccount());

        Intent add = new Intent(activity, NewCustomerActivity.class).putExtra("type", "add").putExtra("num", "0999888777");
        NewCustomerActivity newCustomer = Robolectric.buildActivity(NewCustomerActivity.class, add).setup().get();
        // Back from adding a customer for a number returns that number to the form with no
        // customer name.
        newCustomer.onBackPressed();
        controller.newIntent(shadowOf(newCustomer).getNextStartedActivity());
        assertEquals("0999888777", text(R.id.number));
        assertEquals("", text(R.id.customer));
    }

    private void sell(int network, int operation, String number, String amount, boolean debt) {
        ((Spinner) activity.findViewById(R.id.network_spinner)).setSelection(network);
        // Idling after the network pick lets its posted selection handling run before the
        // operation is set.
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) activity.findViewById(R.id.operation_spinner)).setSelection(operation);
        ((EditText) activity.findViewById(R.id.number)).setText(number);
        ((EditText) activity.findViewById(R.id.amount)).setText(amount);
        ((CheckBox) activity.findViewById(R.id.debt)).setChecked(debt);
        activity.findViewById(R.id.send_button).performClick();
    }

    /**
     * Takes the service intent the send started, which must carry From set to Main, and runs
     * USSDService with it. It then passes the service a window-state event from an AlertDialog
     * carrying the text, as a reply dialog would raise. Idling runs what the service posts.
     */
    private void reply(String text) {
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals("Main", started.getStringExtra("From"));
        USSDService service = Robolectric.buildService(USSDService.class, started).create().startCommand(0, 1).get();
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setClassName("android.app.AlertDialog");
        event.getText().add(text);
        service.onAccessibilityEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
