/*
 * Offers edit, delete and transfer actions for one customer, whose id arrives in the "id" extra.
 * Deleting takes two steps: confirm_delete swaps the delete button for confirm and cancel buttons,
 * cancel_delete swaps them back, and delete_category removes the customer from the store and opens
 * CustomerActivity.
 */
package com.sylaren.bres;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

public class EditDeletCustomer extends Activity {
	public  ShopsDatabaseHelper store = new ShopsDatabaseHelper( this);
	String customerId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_delete_customer);
		setTitle("اختر:");
		// Passed on as it is to the edit, delete and transfer actions; it is null if the extra was
		// not supplied.
		customerId = getIntent().getStringExtra("id");
	}
	public void go_to_edit(View view) {

		Intent edit_Activity = new Intent(this, NewCustomerActivity.class);
		edit_Activity.putExtra("type", "edit");
		edit_Activity.putExtra("id", customerId );
		startActivity(edit_Activity);
	}
	public void confirm_delete(View view) {

		// view is the clicked delete button itself, so this handler must be attached to that
		// button.
		Button delete_button = (Button) view;
		Button confirm_button = (Button) findViewById(R.id.confirm_button);
		Button cancel_button = (Button) findViewById(R.id.cancel_button);
		delete_button.setVisibility(View.INVISIBLE);
		confirm_button.setVisibility(View.VISIBLE);
		cancel_button.setVisibility(View.VISIBLE);

	}

	public void cancel_delete(View view) {

		Button cancel_button = (Button) view;
		Button confirm_button = (Button) findViewById(R.id.confirm_button);
		Button delete_button = (Button) findViewById(R.id.delete_button);
		delete_button.setVisibility(View.VISIBLE);
		confirm_button.setVisibility(View.INVISIBLE);
		cancel_button.setVisibility(View.INVISIBLE);


	}
	public void delete_category(View view) {
		Log.d("delete_category ", "delete_category");
			store.deleteCustomer(customerId);
		
			// Starts CustomerActivity without finishing this activity, so this screen stays in the
			// back stack.
			startActivity(new Intent(this, CustomerActivity.class));
	

	}
	public void go_to_account(View view) {

			Intent transferActivity = new Intent(this, TransferActivity.class);
			
			// The key is spelled "costomer_id", and TransferActivity must read that exact key.
			transferActivity.putExtra("costomer_id", customerId );

			startActivity(transferActivity);

	}
}
