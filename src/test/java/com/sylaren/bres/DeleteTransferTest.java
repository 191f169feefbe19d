/*
 * Robolectric tests of the DeleteTransfer screen, driving its scope spinner and buttons against a
 * shared ShopsDatabaseHelper. Deleting every transfer keeps the transfers marked as debt and
 * reports their count in a toast. Deleting before a picked date spares that day, and deleting one
 * shift removes only that shift's transfers. Resetting the shifts waits for its confirm dialog and
 * leaves a single open shift 1.
 */
package com.sylaren.bres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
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
public class DeleteTransferTest {
    ShopsDatabaseHelper db = new ShopsDatabaseHelper(RuntimeEnvironment.getApplication());

    /**
     * Inserts a done transfer. Only the balance is read back, so each test gives its transfers
     * distinct balances to tell which ones survived.
     */
    void add(int balance, int later, String date, int wardia) {
        AllTransfer t = new AllTransfer();
        t.setNumber("0944");
        t.setBalance(balance);
        t.setLater(later);
        t.setDone(1);
        t.setDate(date);
        t.setWardia(wardia);
        db.insertTransfer(t);
    }

    String balancesLeft() {
        StringBuilder s = new StringBuilder();
        for (AllTransfer t : db.getTransfers("")) s.append(t.getBalance()).append(' ');
        return s.toString().trim();
    }

    /**
     * findViewsWithText matches views whose text contains the label, and the label حذف is also
     * part of حذف كل الورديات. Only a view whose text equals the label is clicked, and idling then
     * runs the work the click posted.
     */
    void click(DeleteTransfer a, String label) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) if (((TextView) v).getText().toString().equals(label)) v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The date spinner picks the scope: in these tests 0 deletes everything, 1 deletes before a
     * picked date and 2 deletes one shift.
     */
    DeleteTransfer start(int scope) {
        DeleteTransfer a = Robolectric.buildActivity(DeleteTransfer.class).setup().get();
        ((Spinner) a.findViewById(R.id.date_spinner)).setSelection(scope);
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Closes shift 1 with an end date and opens a new shift, which becomes shift 2.
     */
    void closeShiftOne() {
        db.updateWardia(1, "0", "0", "0", "0", "2024-05-10", "20:00", "0", "0", "0", "0", "0", "0", "0", "0");
        db.insertWardia("2024-05-10", "20:00");
    }

    @Test
    public void deleteAllKeepsDebtTransfersAndCountsThem() {
        add(100, 0, "2024-05-10", 1);
        add(200, 1, "2024-05-10", 1);
        add(300, 0, "2024-05-10", 1);
        DeleteTransfer a = start(0);
        click(a, "حذف");
        assertEquals("200", balancesLeft());
        assertEquals("يوجد  1 تحويلات بالدين لم يتم حذفها ", ShadowToast.getTextOfLatestToast());
        assertEquals(TransferActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteBeforeAPickedDateOrOfOneShift() {
        add(100, 0, "2023-12-31", 1);
        add(200, 0, "2024-01-01", 1);
        DeleteTransfer a = start(1);
        click(a, "حذف");
        // With no date picked yet, the delete starts no other screen.
        assertNull(shadowOf(a).getNextStartedActivity());

        a.findViewById(R.id.date_from_button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January, so the picked date is 2024-01-01. The transfer dated that day is
        // kept, and only the one dated a day earlier goes.
        picker.updateDate(2024, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024-01-01", ((Button) a.findViewById(R.id.date_from_button)).getText().toString());
        click(a, "حذف");
        assertEquals("200", balancesLeft());
        assertEquals("تم الحذف بنجاح", ShadowToast.getTextOfLatestToast());

        closeShiftOne();
        add(300, 0, "2024-01-01", 2);
        a = start(2);
        ((Spinner) a.findViewById(R.id.wardia_spinner)).setSelection(0);
        // Position 0 of the shift spinner is shift 1 here, so its 200 transfer is deleted and
        // shift 2's 300 transfer stays.
        click(a, "حذف");
        assertEquals("300", balancesLeft());
    }

    @Test
    public void resetShiftsBehindItsDialogStartsOverAtShiftOne() {
        closeShiftOne();
        add(100, 0, "2024-05-10", 2);
        add(200, 1, "2024-05-10", 2);
        DeleteTransfer a = start(0);
        click(a, "حذف كل الورديات");
        // This button only opens a dialog. Both shifts stay until the dialog's btnAdd1 is pressed.
        assertEquals(2, db.getAllWardia().size());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAdd1).performClick();
        assertEquals(1, db.getAllWardia().size());
        assertEquals(1, db.getOpenWardiaId());
        assertEquals("200", balancesLeft());
        assertEquals("يوجد  1 تحويلات بالدين لم يتم حذفها ", ShadowToast.getTextOfLatestToast());
    }
}
