/*
 * Tests the details screen for one transfer. The screen shows the transfer, and it saves edits
 * only after the password dialog accepts. A save changes the transfer, the customer's account and
 * the stored balances, and then returns to TransferActivity with the condition it was opened with.
 * Each test seeds one customer with account 500, balances 1000, 2000, 3000 and 4000, and one
 * transfer with balance 300 and price 320.
 */
package com.sylaren.bres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.sylaren.bres.Screens.next;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TransferDetailsTest {
    ShopsDatabaseHelper db = new ShopsDatabaseHelper(RuntimeEnvironment.getApplication());

    /**
     * The network, operation, later and done flags decide which account and balance an update
     * moves; the condition extra is passed so it can be checked on the way back.
     */
    Transfer_details open(int network, int operation, int later, int done) {
        db.insertCustomer(new Customer(0, "0944", "Sami", "500"));
        db.insertBalance(new BalanceRecord(1, "1000", "2000", "3000", "4000"));
        AllTransfer t = new AllTransfer();
        t.setClientName("Sami##1");
        t.setNumber("0944");
        t.setBalance(300);
        t.setPrice(320);
        t.setNetwork(network);
        t.setOperation(operation);
        t.setLater(later);
        t.setDone(done);
        t.setWardia(1);
        db.insertTransfer(t);
        Intent start = new Intent().putExtra("transfer_id", "1").putExtra("condition", " where wardia=1");
        return Robolectric.buildActivity(Transfer_details.class, start).setup().get();
    }

    Dialog clickUpdate(Transfer_details a, String password) {
        ArrayList<View> found = new ArrayList<>();
        // The first view whose text contains the edit label is clicked, which opens the password
        // dialog used below.
        a.getWindow().getDecorView().findViewsWithText(found, "تعديل", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.userInput)).setText(password);
        d.findViewById(R.id.btnAdd1).performClick();
        return d;
    }

    @Test
    public void updateBehindThePasswordSavesNoteDebtDoneAndMovesAccountAndBalance() {
        Transfer_details a = open(1, 1, 0, 0);
        assertEquals("Sami", ((TextView) a.findViewById(R.id.name)).getText().toString());
        assertEquals("MTN", ((TextView) a.findViewById(R.id.network_logo)).getText().toString());
        assertEquals("فاتورة", ((TextView) a.findViewById(R.id.operation)).getText().toString());
        ((EditText) a.findViewById(R.id.note)).setText("paid later");
        ((CheckBox) a.findViewById(R.id.moajal)).setChecked(true);
        ((CheckBox) a.findViewById(R.id.done)).setChecked(true);

        clickUpdate(a, "654321");
        assertEquals("كلمة المرور خاطئة", ShadowToast.getTextOfLatestToast());
        // After a wrong password the note in the database is still null.
        assertNull(db.getTransferById("1").getNote());

        clickUpdate(a, "123456");
        AllTransfer saved = db.getTransferById("1");
        assertEquals("paid later/1/1", saved.getNote() + "/" + saved.isLater() + "/" + saved.isDone());
        // Marking the transfer as a debt adds its price to the account: 500 + 320 = 820.
        assertEquals("820", db.getCustomerById("1").getAccount());
        // Marking an MTN bill done takes its balance off index 3: 3000 - 300 = 2700.
        assertEquals("2700", db.getBalances()[3]);
        Intent back = next(a, TransferActivity.class);
        assertEquals(" where wardia=1", back.getStringExtra("condition"));
    }

    @Test
    public void undoingAPrepaidDebtTransferGivesBackMosbakBalanceAndAccount() {
        Transfer_details a = open(0, 0, 1, 1);
        ((CheckBox) a.findViewById(R.id.moajal)).setChecked(false);
        ((CheckBox) a.findViewById(R.id.done)).setChecked(false);
        clickUpdate(a, "123456");
        // Removing the debt takes the price back off the account: 500 - 320 = 180.
        assertEquals("180", db.getCustomerById("1").getAccount());
        String[] balances = db.getBalances();
        // Undoing done for a network 0, operation 0 transfer adds its 300 back to index 2 (2000 +
        // 300); the other balances stay as they were.
        assertEquals("1000/2300/3000/4000", balances[1] + "/" + balances[2] + "/" + balances[3] + "/" + balances[4]);
    }

    @Test
    public void doneOnABillWithNoStoredBalanceCountsItFromZero() {
        Intent start = open(1, 1, 0, 0).getIntent();
        db.clearBalances();
        // The screen is built again from the same intent after the balances are cleared.
        Transfer_details a = Robolectric.buildActivity(Transfer_details.class, start).setup().get();
        ((CheckBox) a.findViewById(R.id.done)).setChecked(true);
        clickUpdate(a, "123456");
        String[] balances = db.getBalances();
        // With no stored balance, index 3 is counted from 0 and ends at -300, and the other
        // indexes read "0".
        assertEquals("0/0/-300/0", balances[1] + "/" + balances[2] + "/" + balances[3] + "/" + balances[4]);
        next(a, TransferActivity.class);
    }
}
