/*
 * Tests that the filters picked on the search screen decide which transfers TransferActivity
 * lists. Each test seeds transfers through the database helper, sets spinners and text fields on
 * the search screen, and then reads the account numbers in the list that opens. The list is
 * reached by clicking the search button, taking the intent that click starts, and building
 * TransferActivity from it.
 */
package com.sylaren.bres;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.sylaren.bres.Screens.next;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    ShopsDatabaseHelper db = new ShopsDatabaseHelper(RuntimeEnvironment.getApplication());

    /**
     * Seeds one transfer with balance 100 and date 2024-05-10, so rows differ only in the fields
     * passed in.
     */
    void add(String number, String name, int network, int operation, int later, int done, String note, int wardia) {
        AllTransfer t = new AllTransfer();
        t.setNumber(number);
        t.setClientName(name);
        t.setBalance(100);
        t.setNetwork(network);
        t.setOperation(operation);
        t.setLater(later);
        t.setDone(done);
        t.setNote(note);
        t.setDate("2024-05-10");
        t.setWardia(wardia);
        db.insertTransfer(t);
    }

    void pick(search s, int spinner, int position) {
        ((Spinner) s.findViewById(spinner)).setSelection(position);
        // The spinner's selection callback runs through the main looper, so the looper is idled
        // before the next filter is set.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String listed(search s) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given string, so only the
        // Button matches are clicked.
        s.getWindow().getDecorView().findViewsWithText(found, "بحث", View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) if (v instanceof Button) v.performClick();
        Intent started = next(s, TransferActivity.class);
        // The condition reaches TransferActivity only through the started intent, so that intent
        // is what the list screen is built from.
        ListAdapter rows = ((ListView) Robolectric.buildActivity(TransferActivity.class, started).setup().get()
                .findViewById(R.id.transfer_list_view)).getAdapter();
        StringBuilder numbers = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) numbers.append(((AllTransfer) rows.getItem(i)).getNumber()).append(' ');
        // Numbers are joined by single spaces in adapter order, so "0992 0991" means the
        // later-inserted row is listed first.
        return numbers.toString().trim();
    }

    @Test
    public void chosenFiltersBecomeTheConditionTransferActivityLists() {
        // 0991 matches every filter; each later row breaks exactly one: 0992 later, 0993 network,
        // 0994 operation, 0995 done, 0955 number, 0996 name, 0997 empty note.
        add("0991", "Sa'id", 1, 0, 0, 1, "gift", 1);
        add("0992", "Sa'id", 1, 0, 1, 1, "gift", 1);
        add("0993", "Sa'id", 0, 0, 0, 1, "gift", 1);
        add("0994", "Sa'id", 1, 1, 0, 1, "gift", 1);
        add("0995", "Sa'id", 1, 0, 0, 0, "gift", 1);
        add("0955", "Sa'id", 1, 0, 0, 1, "gift", 1);
        add("0996", "Sami", 1, 0, 0, 1, "gift", 1);
        add("0997", "Sa'id", 1, 0, 0, 1, "", 1);
        search s = Robolectric.buildActivity(search.class).setup().get();
        pick(s, R.id.date_spinner, 2);
        pick(s, R.id.network_spinner, 1);
        pick(s, R.id.operation_spinner, 1);
        pick(s, R.id.done_spinner, 1);
        pick(s, R.id.moajal_spinner, 2);
        ((EditText) s.findViewById(R.id.number_editText)).setText("099");
        ((EditText) s.findViewById(R.id.name_editText)).setText("Sa'id");
        ((EditText) s.findViewById(R.id.note_editText)).setText("gif");
        assertEquals("0991", listed(s));
    }

    @Test
    public void shiftIsTheDefaultAndNoFilterListsEveryShift() {
        // Shift 1 is given an end date and time and a second shift is inserted, so the two
        // transfers below fall in different shifts.
        db.updateWardia(1, "0", "0", "0", "0", "2024-05-10", "20:00", "0", "0", "0", "0", "0", "0", "0", "0");
        db.insertWardia("2024-05-10", "20:00");
        add("0991", "", 1, 0, 0, 1, "", 1);
        add("0992", "", 0, 1, 1, 0, "", 2);
        search s = Robolectric.buildActivity(search.class).setup().get();
        // With no spinner touched, only 0992 from shift 2 is expected.
        assertEquals("0992", listed(s));
        pick(s, R.id.wardia_spinner, 0);
        // Position 0 of the shift spinner is expected to show only 0991, the shift 1 transfer.
        assertEquals("0991", listed(s));
        pick(s, R.id.date_spinner, 2);
        // Date spinner position 2 is expected to bring in both shifts.
        assertEquals("0992 0991", listed(s));
    }
}
