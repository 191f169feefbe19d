/*
 * Adds a new customer or edits an existing one, using the name and number fields. onCreate reads
 * the "id", "type" and "num" extras; "edit" mode loads the stored customer into the fields and
 * hides a button. The save button checks that both fields are filled, then either updates the
 * customer and opens CustomerActivity, or inserts a new Customer and clears the form. select_name
 * opens the contacts picker, and onActivityResult offers the picked contact's numbers in a dialog
 * that fills the fields. Back returns a passed-in number to MainActivity.
 */
package com.sylaren.bres;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class NewCustomerActivity extends  Activity{

    public ShopsDatabaseHelper store = new ShopsDatabaseHelper(this);
    String actionType;
    Button hideButton;
    TextView titleLabel;
    EditText nameInput, numberInput;
    Button addButton;
    String customerId;
    String prefillNumber;

    /**
     * Built once and reused by every select_name call; it asks the contacts app to let the user
     * pick one contact.
     */
    Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);

    /**
     * Acts only on a successful result with request code 1 from select_name. It collects the
     * picked contact's distinct numbers, then finds its display name and shows a dialog with one
     * button per number. Choosing a button fills the form's number and name fields.
     */
    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {

        Log.i("resultCode", resultCode + "");
        String cNumber = "", phName = "";
        if (data != null && resultCode == Activity.RESULT_OK) {

            Log.i("requestCode", reqCode + "");

            Log.i("CONTACT_PICKER_RESULT", 1 + "");
            switch (reqCode) {
                case 1:

                    Log.i("case", 1 + "");
                    String[] phoneNumbers;

                    String phoneNumber = "";
                    Cursor cursor = null;
                    try {

                        // The picked contact's URI ends in its id, which is matched against
                        // CONTACT_ID to get every phone row of that contact.
                        String id = data.getData().getLastPathSegment();
                        cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                                new String[]{id},
                                null);

                        int phoneIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        //get all number
                        if (cursor.moveToFirst()) {
                            while (cursor.isAfterLast() == false) {
                                phoneNumber = cursor.getString(phoneIdx);
                                // cNumber is a ":"-prefixed list, and wrapping both sides in
                                // colons matches whole numbers only. With cNumber ":111:222",
                                // "222" is found in ":111:222:" and skipped, while "333" turns
                                // cNumber into ":111:222:333".
                                if ((cNumber + ":").indexOf(":" + phoneNumber + ":") <= -1) {
                                    cNumber = cNumber + ":" + phoneNumber;
                                }
                                Log.i("phoneNumber1", phoneNumber);
                                cursor.moveToNext();
                            }
                        }
                    } catch (Exception ex) {
                        // A failed phone query is only logged. The finally block still looks up
                        // the name and builds the dialog from whatever numbers were collected,
                        // possibly none.
                        Log.i("error", ex + "");
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                        // Scans every contact and keeps the display name of the one whose _ID
                        // equals the picked id; phName stays "" if none matches.
                        String id = data.getData().getLastPathSegment();
                        Cursor cursor1 = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
                        if (cursor1.getCount() > 0) {
                            while (cursor1.moveToNext()) {
                                if (cursor1.getString(cursor1.getColumnIndex(ContactsContract.Contacts._ID)).equals(id)) {
                                    phName = cursor1.getString(cursor1.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                                }
                            }
                        }
                        cursor1.close();
                        final Dialog dialog = new Dialog(this);
                        dialog.setContentView(R.layout.custom_dialog);
                        dialog.setTitle("اختر رقم ل " + phName);

                        LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.layoutmain);
                        // The leading colon makes the first element empty: ":111:222" gives ["",
                        // "111", "222"], and the loop below skips empty entries.
                        phoneNumbers = cNumber.split(":");

                        // This button has no listener and serves as the dialog's heading, styled
                        // like the number buttons.
                        final Button btnTitle = new Button(NewCustomerActivity.this);
                        btnTitle.setText("اختر رقم ل " + phName);
                        btnTitle.setTextSize(30);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            btnTitle.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        }
                        btnTitle.setPadding(0, 10, 0, 10);
                        btnTitle.setBackgroundColor(Color.parseColor("#173597"));
                        btnTitle.setTextColor(Color.WHITE);
                        ll.addView(btnTitle);

                        for (int index = 0; index < phoneNumbers.length; index++) {
                            if (phoneNumbers[index] == null || phoneNumbers[index].equals("")) {
                                continue;
                            }
                            final Button button = new Button(this);

                            button.setText(phoneNumbers[index]);
                            button.setTextSize(30);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                button.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                            }
                            button.setPadding(0, 10, 0, 10);
                            button.setBackgroundColor(Color.parseColor("#173597"));
                            button.setTextColor(Color.WHITE);
                            ll.addView(button);

                            // phName is reassigned above, so it and the loop element are copied to
                            // final locals that the click listener can capture.
                            final String finalCNumber = phoneNumbers[index];
                            final String finalPhName = phName;

                            button.setOnClickListener(new View.OnClickListener() {

                                public void onClick(View view) {

                                    EditText input_number = (EditText) NewCustomerActivity.this.findViewById(R.id.customer_number);
                                    EditText input_name = (EditText) NewCustomerActivity.this.findViewById(R.id.customer_name);
                                    // Replaces "+963" with "0" and drops spaces, so "+963 44 12"
                                    // becomes "0 44 12" and then "04412".
                                    input_number.setText(finalCNumber.replace("+963", "0").replace(" ", ""));
                                    input_name.setText(finalPhName + "");
                                    dialog.dismiss();

                                }
                            });
                        }

                        dialog.show();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Request code 1 is the only case onActivityResult acts on.
     */
    public void select_name(View view) {
        startActivityForResult(pickContactIntent, 1);
    }

    @Override
    public void onBackPressed () {
        // When the screen was opened with a "num" extra, Back passes that number to MainActivity
        // under the same key, reordering an existing instance to the front. Otherwise the default
        // back behavior runs.
        if (prefillNumber != null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("num", prefillNumber);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newcustomer);

        // "id" is used only in edit mode. "type" must be present because equals is called on it;
        // "edit" selects edit mode and any other value selects add mode.
        customerId = getIntent().getStringExtra("id");
        actionType = getIntent().getStringExtra("type");
        prefillNumber = getIntent().getStringExtra("num");

        titleLabel = (TextView) findViewById(R.id.label);
        nameInput = (EditText) findViewById(R.id.customer_name);
        numberInput = (EditText) findViewById(R.id.customer_number);
        addButton = (Button) findViewById(R.id.add_customer_btn);
        hideButton = (Button) findViewById(R.id.button2);

        // The passed number prefills the field, but in edit mode the stored customer's number
        // below overwrites it.
        if (prefillNumber != null) {
            numberInput.setText(prefillNumber);
        }
        if (actionType.equals("edit")) {
            titleLabel.setText("تعديل");
            hideButton.setVisibility(View.GONE);
            Customer customer = store.getCustomerById(customerId);
            nameInput.setText(customer.getName() + "");
            numberInput.setText(customer.getNumber()+ "");
        }

        addButton.setOnClickListener(new View.OnClickListener() {


            public  void onClick(View v) {

                // Both fields must be non-empty; otherwise a toast is shown and nothing is saved.
                if (numberInput.getText().toString().equals("") || nameInput.getText().toString().equals("")) {
                    Toast.makeText(NewCustomerActivity.this, "يرجى إدخال الاسم والرقم", Toast.LENGTH_LONG).show();
                    return;
                }
                if (actionType.equals("edit")) {
                    // updateCustomer takes the name before the number, while the Customer
                    // constructor below takes the number before the name.
                    store.updateCustomer(customerId, nameInput.getText().toString() , numberInput.getText().toString());
                    Toast.makeText(NewCustomerActivity.this, "تمت التعديل بنجاح", Toast.LENGTH_LONG).show();

                    // After an update the customer list is opened. After an insert the form is
                    // cleared instead, so another customer can be entered.
                    Intent intent = new Intent(NewCustomerActivity.this, CustomerActivity.class);
                    NewCustomerActivity.this.startActivity(intent);

                } else {
                    Customer customer = new Customer(1, numberInput.getText().toString(), nameInput.getText().toString(), "0");
                    store.insertCustomer(customer);
                    Toast.makeText(NewCustomerActivity.this, "تمت الاضافة بنجاح", Toast.LENGTH_LONG).show();
                    numberInput.setText("");
                    nameInput.setText("");

                }

            }
        });

    }


}
