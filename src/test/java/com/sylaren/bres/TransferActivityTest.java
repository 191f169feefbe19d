/*
 * Tests the main transfer list screen. It covers the totals for the open shift and the end-shift
 * button that closes that shift and opens the next. It also covers narrowing the list through
 * intent extras, a password dialog in front of the delete screen, and buttons that start USSD
 * calls on a chosen SIM account. Each test seeds the database, builds the screen, and checks the
 * shown text, the adapter, the stored shift, or the intent the screen started.
 */
package com.sylaren.bres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static com.sylaren.bres.Screens.next;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TransferActivityTest {
    ShopsDatabaseHelper db = new ShopsDatabaseHelper(RuntimeEnvironment.getApplication());

    /**
     * The number is "0991" followed by the balance, and the gain is stored as the text of price
     * minus balance; for example, 100 and 110 give "10".
     */
    void add(String name, int balance, int price, int network, int operation, int later, int done, int wardia) {
        AllTransfer t = new AllTransfer();
        t.setClientName(name);
        t.setNumber("0991" + balance);
        t.setBalance(balance);
        t.setPrice(price);
        t.setNetwork(network);
        t.setOperation(operation);
        t.setLater(later);
        t.setDone(done);
        t.setDate("2024-05-10");
        t.setTime("10:00");
        t.setWardia(wardia);
        t.setGain("" + (price - balance));
        db.insertTransfer(t);
    }

    String text(TransferActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void listsOpenShiftWithTotalsAndEndShiftClosesItAndOpensTheNext() {
        // The four values of this record come back in a shift in the order 1000, 3000, 2000, 4000,
        // as checked after the shift ends.
        db.insertBalance(new BalanceRecord(1, "1000", "2000", "3000", "4000"));
        add("", 100, 110, 1, 0, 0, 1, 1);
        add("", 200, 230, 0, 1, 1, 1, 1);
        add("", 50, 60, 1, 0, 0, 0, 1);
        // This transfer is in shift 9, so only the three shift 1 transfers are listed.
        add("", 70, 80, 1, 0, 0, 1, 9);
        TransferActivity a = Robolectric.buildActivity(TransferActivity.class).setup().get();
        assertEquals(3, ((ListView) a.findViewById(R.id.transfer_list_view)).getAdapter().getCount());
        // Only the done transfer (100, 110) is counted here; the not-done 50 at network 1,
        // operation 0 is left out.
        assertEquals("100", text(a, R.id.mtn_mosbak_balance));
        assertEquals("10.0", text(a, R.id.mtn_mosbak_gain));
        assertEquals("200", text(a, R.id.syriatel_lahek_balance));
        assertEquals("30.0", text(a, R.id.syriatel_lahek_gain));
        assertEquals("110", text(a, R.id.total_price_textView));
        assertEquals("230", text(a, R.id.total_moajal_textView));
        // The total gain is 10 from the MTN transfer plus 30 from the Syriatel one, shown as
        // "40.0".
        assertEquals("40.0", text(a, R.id.all_gains));

        // Ending the shift writes into shift 1 the stored balances, the price totals and the
        // balance totals.
        a.findViewById(R.id.end_wardia_button).performClick();
        Wardia w = db.getWardia("1");
        assertEquals("1000/3000/2000/4000", w.getMtnRassed() + "/" + w.getMtnFatora() + "/"
                + w.getSyriatelRassed() + "/" + w.getSyriatelFatora());
        assertEquals("110/0/0/230", w.getMtnRassedPrice() + "/" + w.getMtnFatoraPrice() + "/"
                + w.getSyriatelRassedPrice() + "/" + w.getSyriatelFatoraPrice());
        assertEquals("100/0/0/200", w.getMtnRassedThis() + "/" + w.getMtnFatoraThis() + "/"
                + w.getSyriatelRassedThis() + "/" + w.getSyriatelFatoraThis());
        assertEquals(a.getToday(), w.getEndDate());
        // Shift 2 is then open, so the list and its totals start again from empty.
        assertEquals(2, db.getOpenWardiaId());
        assertEquals("الوردية الحالية:  2", text(a, R.id.current_wardia_tv));
        assertEquals(0, ((ListView) a.findViewById(R.id.transfer_list_view)).getAdapter().getCount());
        assertEquals("0", text(a, R.id.mtn_mosbak_balance));

        Spinner closed = a.findViewById(R.id.wardia_spinner);
        // Choosing a closed shift in the spinner opens its details; the main looper is idled so
        // the selection callback runs.
        closed.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent details = next(a, WardiaDetails.class);
        assertEquals("1", details.getStringExtra("wardia_id"));
    }

    @Test
    public void conditionAndCustomerExtrasNarrowTheList() {
        // Customer id 0 is passed in, and the customer is then reached through id "1" in the extra
        // below.
        db.insertCustomer(new Customer(0, "0944", "Sami", "0"));
        add("Sami##1", 100, 110, 1, 0, 0, 1, 1);
        add("Sami##1", 150, 160, 1, 0, 0, 0, 1);
        add("", 200, 230, 0, 1, 0, 1, 1);
        // The condition is a SQL where clause with a leading space; it is expected to keep only
        // the network 0 transfer, balance 200.
        Intent search = new Intent().putExtra("condition", " where network=0");
        ListView list = Robolectric.buildActivity(TransferActivity.class, search).setup().get()
                .findViewById(R.id.transfer_list_view);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(200, ((AllTransfer) list.getAdapter().getItem(0)).getBalance());

        // The extra key is spelled "costomer_id", and it must match what the screen reads.
        Intent customer = new Intent().putExtra("costomer_id", "1");
        list = Robolectric.buildActivity(TransferActivity.class, customer).setup().get()
                .findViewById(R.id.transfer_list_view);
        assertEquals(1, list.getAdapter().getCount());
        // Of the two transfers named "Sami##1", one is expected in the list, and its row shows the
        // name without the "##1" part.
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.name);
        assertEquals("Sami", name.getText().toString());
    }

    @Test
    public void deleteOpensDeleteTransferOnlyWithThePassword() {
        TransferActivity a = Robolectric.buildActivity(TransferActivity.class).setup().get();
        a.findViewById(R.id.delete).performClick();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.userInput)).setText("111111");
        d.findViewById(R.id.btnAdd1).performClick();
        assertEquals("كلمة المرور خاطئة", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        ((EditText) d.findViewById(R.id.userInput)).setText("123456");
        d.findViewById(R.id.btnAdd1).performClick();
        assertEquals(DeleteTransfer.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lastTransferButtonsDialUssdOnTheirSim() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted and two call-capable accounts are registered, so the screen
        // finds them as the first and second SIM.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelecomManager telecom = (TelecomManager) app.getSystemService(Context.TELECOM_SERVICE);
        PhoneAccountHandle[] sims = new PhoneAccountHandle[2];
        for (int i = 0; i < 2; i++) {
            sims[i] = new PhoneAccountHandle(new ComponentName(app, TransferActivity.class), "sim" + i);
            telecom.registerPhoneAccount(PhoneAccount.builder(sims[i], "sim" + i)
                    .setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER).setIsEnabled(true).build());
        }
        TransferActivity a = Robolectric.buildActivity(TransferActivity.class).setup().get();
        a.findViewById(R.id.mtn_last_tahweel_btn).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The "#" at the end of the USSD code is encoded as %23 in the tel URI, and the MTN button
        // uses the first account.
        assertEquals("tel:*155*3%23", call.getData().toString());
        assertEquals(sims[0], call.getParcelableExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE));

        a.findViewById(R.id.syr_last_tahweel_btn).performClick();
        // With an empty transfer number the Syriatel button only shows a toast.
        assertEquals("يرجى إدخال رقم التحويلة التي تريد الاستعلام عنها", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.syr_last_tahweel_tt)).setText("77");
        a.findViewById(R.id.syr_last_tahweel_btn).performClick();
        // With a number but no stored Syriatel codes, the button asks for the SIM settings and
        // starts no call.
        assertEquals("يرجى ضبط الاعدادات للسيم", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        db.insertSyriatelSimSitting(new SyriatelSecretCodes(1, "4321", "0933"));
        // A new screen is built after the codes are inserted, and the field is typed again.
        a = Robolectric.buildActivity(TransferActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.syr_last_tahweel_tt)).setText("77");
        a.findViewById(R.id.syr_last_tahweel_btn).performClick();
        call = shadowOf(a).getNextStartedActivity();
        // The SIM code 0933 comes before the secret code 4321, then the typed number 77, and the
        // call goes on the second account.
        assertEquals("tel:*150*6*0933*4321*77%23", call.getData().toString());
        assertEquals(sims[1], call.getParcelableExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE));

        // With only one account left, the call is still made but carries no phone account extra.
        telecom.unregisterPhoneAccount(sims[1]);
        a.findViewById(R.id.syr_last_tahweel_btn).performClick();
        call = shadowOf(a).getNextStartedActivity();
        assertEquals("tel:*150*6*0933*4321*77%23", call.getData().toString());
        assertNull(call.getParcelableExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE));
    }
}
