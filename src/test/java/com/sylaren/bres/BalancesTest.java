/*
 * Covers the two balance screens (the viewer BalancesVeiw and the admin BalancesActivity) and the
 * AddEditBalanceActivity editor that feeds them. storeBalances seeds one row of balances, prices,
 * low marks and SIM codes through a helper on the same application database the screens read.
 * inquiriesDialAndShowTheirReplies follows each USSD inquiry from the dialed call through
 * USSDService to the reply shown on screen. Other tests check receiver cleanup on recreate,
 * refusal without SIM codes, the password gate, admin links and amount validation.
 */
package com.sylaren.bres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static com.sylaren.bres.Screens.next;
import static com.sylaren.bres.Screens.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BalancesTest {

    /**
     * Order matters to assertShown: four balances, then four prices, then four low marks, each
     * group in the order mosbak_mtn, mosbak_syriatel, lahek_mtn, lahek_syriatel.
     */
    private static final int[] VALUE_IDS = {
            R.id.mosbak_mtn, R.id.mosbak_syriatel, R.id.lahek_mtn, R.id.lahek_syriatel,
            R.id.mosbak_mtn_price, R.id.mosbak_syriatel_price, R.id.lahek_mtn_price, R.id.lahek_syriatel_price,
            R.id.mosbak_mtn_low, R.id.mosbak_syriatel_low, R.id.lahek_mtn_low, R.id.lahek_syriatel_low};
    /**
     * Same order as the codes, slots and fields arrays in inquiriesDialAndShowTheirReplies.
     */
    private static final int[] INQUIRY_BUTTONS = {
            R.id.mtn_balance_button, R.id.mosbak_syriatel_balance_button, R.id.lahek_syriatel_balance_button};

    /**
     * Built on the same application context as the screens, so rows inserted here are the rows the
     * screens load.
     */
    private final ShopsDatabaseHelper store = new ShopsDatabaseHelper(RuntimeEnvironment.getApplication());

    private void storeBalances() {
        // Expected values follow from these rows: balances 1000 to 4000, prices 11 to 14 and low
        // marks 21 to 24, in the line order of VALUE_IDS.
        store.insertBalance(new BalanceRecord(1, "1000", "2000", "3000", "4000"));
        store.insertBalancePrice(new BalancesPrices(1, "11", "12", "13", "14"));
        store.insertBalanceLow(new BalancesPrices(1, "21", "22", "23", "24"));
        store.insertMtnSimSitting(new Option(1, "1234"));
        // The Syriatel codes appear in the dialed strings as *7777*5555*, the second argument
        // before the first.
        store.insertSyriatelSimSitting(new SyriatelSecretCodes(1, "5555", "7777"));
    }

    /**
     * values must hold all twelve entries in VALUE_IDS order; fewer would throw an index error.
     */
    private static void assertShown(Activity activity, String... values) {
        for (int i = 0; i < VALUE_IDS.length; i++) {
            assertEquals(values[i], text(activity, VALUE_IDS[i]));
        }
    }

    /** Each inquiry dials its USSD code on its SIM, and the phone's reply shows in that line's field. */
    private void inquiriesDialAndShowTheirReplies(Activity activity) {
        // The screen has already started this service during setup, tagged From=balance, and the
        // same intent is used below to start each USSDService.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals("balance", service.getStringExtra("From"));
        // %23 is the URL-encoded '#'. The MTN inquiry dials on slot 0 and both Syriatel inquiries
        // on slot 1.
        String[] codes = {"tel:*155*1%23", "tel:*150*2*7777*5555*1%23", "tel:*150*2*7777*5555*5%23"};
        int[] slots = {0, 1, 1};
        int[] fields = {R.id.mtn_balance, R.id.mosbak_syriatel_balance, R.id.lahek_syriatel_balance};
        for (int i = 0; i < codes.length; i++) {
            activity.findViewById(INQUIRY_BUTTONS[i]).performClick();
            Intent call = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals(codes[i], call.getData().toString());
            assertEquals(slots[i], call.getIntExtra("com.android.phone.extra.slot", -1));

            // A fresh service is started for each inquiry with the screen's intent, then fed a
            // fake dialog window whose text is the reply.
            USSDService ussd = Robolectric.buildService(USSDService.class, service).create().startCommand(0, 1).get();
            AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
            event.setClassName("android.app.AlertDialog");
            event.getText().add("Balance " + i + " is 9" + i);
            ussd.onAccessibilityEvent(event);
            // Idling delivers the reply the service sends back to the screen before the fields are
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            // After inquiry i, fields 0 to i hold their own replies and later fields do not. For
            // example, after i = 1 the first two fields match and the third does not yet, so each
            // reply lands only in its own field and earlier ones are kept.
            for (int f = 0; f < fields.length; f++) {
                assertEquals(f <= i, text(activity, fields[f]).contains("Balance " + f + " is 9" + f));
            }
        }
    }

    @Test
    public void balancesViewShowsStoredValuesAndInquiriesShowTheReplies() {
        storeBalances();
        BalancesVeiw activity = Robolectric.buildActivity(BalancesVeiw.class).setup().get();
        assertShown(activity, "1000", "2000", "3000", "4000", "11", "12", "13", "14", "21", "22", "23", "24");
        inquiriesDialAndShowTheirReplies(activity);
    }

    @Test
    public void balancesAdminShowsStoredValuesAndInquiriesShowTheReplies() {
        storeBalances();
        BalancesActivity activity = Robolectric.buildActivity(BalancesActivity.class).setup().get();
        assertShown(activity, "1000", "2000", "3000", "4000", "11", "12", "13", "14", "21", "22", "23", "24");
        inquiriesDialAndShowTheirReplies(activity);
    }

    @Test
    public void balancesViewRecreatedKeepsOneReceiver() {
        // recreate destroys the first instance. Exactly one receiver left for the reply action
        // shows the destroyed instance unregistered its own.
        Robolectric.buildActivity(BalancesVeiw.class).setup().recreate();
        Intent reply = new Intent("action.service.to.activity.balance");
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(reply).size());
    }

    @Test
    public void inquiriesWithoutSimCodesAreRefusedOnBothScreens() {
        // Nothing is seeded here, so both screens lack SIM codes and every inquiry must toast a
        // refusal and dial nothing.
        for (Class<? extends Activity> screen : Arrays.asList(BalancesVeiw.class, BalancesActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            for (int button : INQUIRY_BUTTONS) {
                // Resetting per button makes each toast check cover that button alone.
                ShadowToast.reset();
                activity.findViewById(button).performClick();
                assertEquals("يرجى ضبط الاعدادات للسيم", ShadowToast.getTextOfLatestToast());
                assertNull(shadowOf(activity).getNextStartedActivity());
            }
        }
    }

    @Test
    public void balancesViewEditOpensAdminOnlyWithThePassword() {
        BalancesVeiw activity = Robolectric.buildActivity(BalancesVeiw.class).setup().get();
        activity.findViewById(R.id.edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText password = dialog.findViewById(R.id.userInput);
        // A wrong password toasts and starts nothing; the stored default "123456" below opens the
        // admin screen.
        password.setText("654321");
        dialog.findViewById(R.id.btnAdd1).performClick();
        assertEquals("كلمة المرور خاطئة", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        password.setText("123456");
        dialog.findViewById(R.id.btnAdd1).performClick();
        // Setting up the started admin screen checks that its intent is usable; the dialog must be
        // closed by then.
        Robolectric.buildActivity(BalancesActivity.class, next(activity, BalancesActivity.class)).setup();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void balancesAdminLinksOpenAddEditWithTheirTypeAndLine() {
        BalancesActivity activity = Robolectric.buildActivity(BalancesActivity.class).setup().get();
        // types and suffixes are paired by index, and each view id is found by name. For example
        // "lahek_mtn" + "_price_edit" resolves lahek_mtn_price_edit, which must send type
        // edit_price and balance_type lahek_mtn.
        String[] types = {"add", "edit", "edit_price", "edit_low"};
        String[] suffixes = {"_add", "_edit", "_price_edit", "_low_edit"};
        for (int t = 0; t < types.length; t++) {
            for (String line : new String[]{"mosbak_mtn", "mosbak_syriatel", "lahek_mtn", "lahek_syriatel"}) {
                int id = activity.getResources().getIdentifier(line + suffixes[t], "id", activity.getPackageName());
                activity.findViewById(id).performClick();
                Intent started = next(activity, AddEditBalanceActivity.class);
                assertEquals(types[t], started.getStringExtra("type"));
                assertEquals(line, started.getStringExtra("balance_type"));
            }
        }
    }

    @Test
    public void addEditBalanceAddsSetsBalancePriceAndLowShownInAdmin() {
        storeBalances();
        String[] types = {"add", "edit", "edit_price", "edit_low"};
        // Worked cases: add 500 to mosbak_mtn's 1000 gives 1500; edit sets lahek_syriatel's 4000
        // to 700; edit_price moves mosbak_syriatel's price from 12 to 15; edit_low moves
        // lahek_mtn's low from 23 to 30.
        String[] lines = {"mosbak_mtn", "lahek_syriatel", "mosbak_syriatel", "lahek_mtn"};
        // An add starts with an empty field, while each edit starts with the line's current value.
        String[] prefilled = {"", "4000", "12", "23"};
        String[] typed = {"500", "700", "15", "30"};
        String[] shown = {"1500", "700", "15", "30"};
        int[] fields = {R.id.mosbak_mtn, R.id.lahek_syriatel, R.id.mosbak_syriatel_price, R.id.lahek_mtn_low};
        for (int i = 0; i < types.length; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddEditBalanceActivity.class)
                    .putExtra("type", types[i]).putExtra("balance_type", lines[i]);
            AddEditBalanceActivity activity = Robolectric.buildActivity(AddEditBalanceActivity.class, intent).setup().get();
            EditText amount = activity.findViewById(R.id.add_balance_edit);
            assertEquals(prefilled[i], amount.getText().toString());
            amount.setText(typed[i]);
            activity.findViewById(R.id.save_balance).performClick();
            // Saving returns to the admin screen, which is built from that intent to read the
            // changed field.
            Intent admin = next(activity, BalancesActivity.class);
            assertEquals(shown[i], text(Robolectric.buildActivity(BalancesActivity.class, admin).setup().get(), fields[i]));
        }
        // All twelve values are checked together, so only the four targeted fields may have
        // changed.
        assertShown(Robolectric.buildActivity(BalancesActivity.class).setup().get(), "1500", "2000", "3000", "700", "11", "15", "13", "14", "21", "22", "30", "24");
    }

    @Test
    public void addEditBalanceRefusesAnAmountPastAWholeNumber() {
        storeBalances();
        String[] types = {"add", "edit_price"};
        // "2.5" is not whole, and 3000000000 is past Integer.MAX_VALUE (2147483647). Both must be
        // refused, whatever the type.
        String[] typed = {"2.5", "3000000000"};
        for (int i = 0; i < types.length; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddEditBalanceActivity.class)
                    .putExtra("type", types[i]).putExtra("balance_type", "mosbak_mtn");
            AddEditBalanceActivity activity = Robolectric.buildActivity(AddEditBalanceActivity.class, intent).setup().get();
            ((EditText) activity.findViewById(R.id.add_balance_edit)).setText(typed[i]);
            activity.findViewById(R.id.save_balance).performClick();
            assertEquals("يرجى إدخال مبلغ صحيح", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        // The stored values are exactly the seeded ones, so neither refused amount was written.
        assertShown(Robolectric.buildActivity(BalancesActivity.class).setup().get(), "1000", "2000", "3000", "4000", "11", "12", "13", "14", "21", "22", "23", "24");
    }
}
