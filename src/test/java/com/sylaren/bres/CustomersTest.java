/*
 * Tests the customer screens: CustomerActivity's list and totals, NewCustomerActivity for add,
 * edit and contact picking, the EditDeletCustomer options screen, and SerarchCustomer search.
 * addCustomers seeds two customers through a helper on the app database. Tests move between
 * screens by building the next activity from the intent the previous one started. The contacts
 * test registers ContactsStandInProvider under the contacts authority so the pick flow can query a
 * known contact.
 */
package com.sylaren.bres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sylaren.bres.Screens.next;
import static com.sylaren.bres.Screens.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.ContactsStandInProvider;

@RunWith(RobolectricTestRunner.class)
public class CustomersTest {

    private final ShopsDatabaseHelper store = new ShopsDatabaseHelper(RuntimeEnvironment.getApplication());

    /**
     * Accounts 100 and 250 make both totals 350. The apostrophe in "O'Hara" is carried into the
     * search term in the last test.
     */
    private void addCustomers() {
        store.insertCustomer(new Customer(1, "0991111111", "Ali O'Hara", "100"));
        store.insertCustomer(new Customer(1, "0992222222", "Sami", "250"));
    }

    @Test
    public void customerListShowsTotalsAddsAndOpensTheClickedCustomer() {
        addCustomers();
        ActivityController<CustomerActivity> screen = Robolectric.buildActivity(CustomerActivity.class).setup();
        CustomerActivity activity = screen.get();
        assertEquals("350", text(activity, R.id.calc_dain));
        assertEquals("350", text(activity, R.id.all_dain));
        ListView list = activity.findViewById(R.id.customerlistView);
        assertEquals(2, list.getAdapter().getCount());

        activity.findViewById(R.id.add_customer_btn).performClick();
        assertEquals("add", next(activity, NewCustomerActivity.class).getStringExtra("type"));

        // Adapter position 1 holds "Ali O'Hara", whose id is 1, so the options intent must carry
        // id "1".
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Ali O'Hara", ((TextView) row.findViewById(R.id.name)).getText().toString());
        list.performItemClick(row, 1, 1);
        Intent options = next(activity, EditDeletCustomer.class);
        assertEquals("1", options.getStringExtra("id"));
        // The list is paused and stopped while the options screen deletes. On restart it must show
        // one row and totals of 250, so the list and totals are reloaded when the screen returns.
        screen.pause().stop();
        EditDeletCustomer edit = Robolectric.buildActivity(EditDeletCustomer.class, options).setup().get();
        edit.findViewById(R.id.delete_button).performClick();
        edit.findViewById(R.id.confirm_button).performClick();
        screen.restart().start().resume();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("250", text(activity, R.id.calc_dain));
        assertEquals("250", text(activity, R.id.all_dain));
    }

    @Test
    public void newCustomerRefusesEmptyFieldsThenAddsAndEdits() {
        Intent add = new Intent(RuntimeEnvironment.getApplication(), NewCustomerActivity.class).putExtra("type", "add");
        NewCustomerActivity activity = Robolectric.buildActivity(NewCustomerActivity.class, add).setup().get();
        EditText name = activity.findViewById(R.id.customer_name);
        EditText number = activity.findViewById(R.id.customer_number);
        name.setText("Ali");
        // With only the name filled, the save is refused and no customer is stored.
        activity.findViewById(R.id.add_customer_btn).performClick();
        assertEquals("يرجى إدخال الاسم والرقم", ShadowToast.getTextOfLatestToast());
        assertEquals(0, store.getCustomers(" ").size());
        number.setText("0991111111");
        activity.findViewById(R.id.add_customer_btn).performClick();
        assertEquals("Ali", store.getCustomerByNumber("0991111111").getName());
        // A new customer's account starts at "0", and the name field is cleared for the next
        // entry.
        assertEquals("0", store.getCustomerByNumber("0991111111").getAccount());
        assertEquals("", name.getText().toString());

        // The add intent is reused with type edit and id "1", so the screen opens prefilled with
        // that customer.
        Intent edit = new Intent(add).putExtra("type", "edit").putExtra("id", "1");
        activity = Robolectric.buildActivity(NewCustomerActivity.class, edit).setup().get();
        name = activity.findViewById(R.id.customer_name);
        assertEquals("Ali", name.getText().toString());
        assertEquals("0991111111", ((EditText) activity.findViewById(R.id.customer_number)).getText().toString());
        name.setText("Ali Edited");
        activity.findViewById(R.id.add_customer_btn).performClick();
        assertEquals("Ali Edited", store.getCustomerById("1").getName());
        // Still one customer, so the edit updated the row instead of adding one.
        assertEquals(1, store.getCustomers(" ").size());
        next(activity, CustomerActivity.class);
    }

    @Test
    public void contactPickFillsTheChosenNumberAndBackReturnsTheNumberToMain() {
        Robolectric.setupContentProvider(ContactsStandInProvider.class, ContactsContract.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, "Rami");
        Uri contactUri = resolver.insert(ContactsContract.Contacts.CONTENT_URI, contact);
        for (String phone : new String[]{"0933000000", "+963 944 123 456"}) {
            ContentValues values = new ContentValues();
            // Both numbers are tied to the inserted contact's id, so the pick shows a choice of
            // two.
            values.put(Phone.CONTACT_ID, contactUri.getLastPathSegment());
            values.put(Phone.NUMBER, phone);
            resolver.insert(Phone.CONTENT_URI, values);
        }

        Intent fromMain = new Intent(RuntimeEnvironment.getApplication(), NewCustomerActivity.class)
                .putExtra("type", "add").putExtra("num", "0955555555");
        NewCustomerActivity activity = Robolectric.buildActivity(NewCustomerActivity.class, fromMain).setup().get();
        EditText number = activity.findViewById(R.id.customer_number);
        assertEquals("0955555555", number.getText().toString());
        activity.findViewById(R.id.button2).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning the contact's uri as the pick result makes the screen show a dialog listing
        // the contact's numbers.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contactUri));

        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout numbers = dialog.findViewById(R.id.layoutmain);
        ArrayList<String> shown = new ArrayList<>();
        // Starts at 1 because child 0 of layoutmain is not a number entry.
        for (int i = 1; i < numbers.getChildCount(); i++) {
            shown.add(((TextView) numbers.getChildAt(i)).getText().toString());
        }
        assertEquals(2, shown.size());
        // Chosen by text since the display order is not fixed. "+963 944 123 456" is filled in as
        // "0944123456": spaces are dropped and the +963 prefix becomes 0.
        numbers.getChildAt(1 + shown.indexOf("+963 944 123 456")).performClick();
        assertEquals("0944123456", number.getText().toString());
        assertEquals("Rami", ((EditText) activity.findViewById(R.id.customer_name)).getText().toString());
        assertTrue(!dialog.isShowing());

        // Back opens MainActivity with the original "num", not the picked number, and brings an
        // existing instance to the front.
        activity.onBackPressed();
        Intent main = next(activity, MainActivity.class);
        assertEquals("0955555555", main.getStringExtra("num"));
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }

    @Test
    public void customerOptionsEditDeleteOnlyAfterConfirmAndOpenAccount() {
        addCustomers();
        // Id "2" is Sami, the customer the final delete removes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditDeletCustomer.class).putExtra("id", "2");
        EditDeletCustomer activity = Robolectric.buildActivity(EditDeletCustomer.class, intent).setup().get();
        View delete = activity.findViewById(R.id.delete_button);
        View confirm = activity.findViewById(R.id.confirm_button);
        View cancel = activity.findViewById(R.id.cancel_button);

        // Delete alone only shows the confirm button. Cancel restores delete and hides confirm,
        // and nothing is deleted or started.
        delete.performClick();
        assertEquals(View.VISIBLE, confirm.getVisibility());
        cancel.performClick();
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals(View.INVISIBLE, confirm.getVisibility());
        assertEquals(2, store.getCustomers(" ").size());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The options are reached by position in delete's parent: child 0 opens the edit form and
        // child 4 opens TransferActivity with the customer's id under "costomer_id".
        ViewGroup buttons = (ViewGroup) delete.getParent();
        buttons.getChildAt(0).performClick();
        Intent edit = next(activity, NewCustomerActivity.class);
        assertEquals("edit", edit.getStringExtra("type"));
        assertEquals("2", edit.getStringExtra("id"));
        buttons.getChildAt(4).performClick();
        Intent account = next(activity, TransferActivity.class);
        assertEquals("2", account.getStringExtra("costomer_id"));
        Robolectric.buildActivity(TransferActivity.class, account).setup();

        // Confirming deletes Sami, leaves Ali, and returns to the customer list.
        delete.performClick();
        confirm.performClick();
        assertEquals(1, store.getCustomers(" ").size());
        assertEquals("Ali O'Hara", store.getCustomers(" ").get(0).getName());
        next(activity, CustomerActivity.class);
    }

    @Test
    public void searchListsOnlyMatchingCustomersWithTheirTotal() {
        addCustomers();
        SerarchCustomer search = Robolectric.buildActivity(SerarchCustomer.class).setup().get();
        EditText term = search.findViewById(R.id.name_customer);
        term.setText("O'Ha");
        ((ViewGroup) term.getParent()).getChildAt(2).performClick();
        Intent found = next(search, CustomerActivity.class);
        CustomerActivity list = Robolectric.buildActivity(CustomerActivity.class, found).setup().get();
        // Idled so work posted while the results screen loads has run before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView view = list.findViewById(R.id.customerlistView);
        assertEquals(1, view.getAdapter().getCount());
        // calc_dain sums only the matching customers (100), while all_dain stays the total over
        // all customers (350).
        assertEquals("100", text(list, R.id.calc_dain));
        assertEquals("350", text(list, R.id.all_dain));
    }
}
