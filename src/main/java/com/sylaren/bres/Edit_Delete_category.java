/*
 * Offers edit and delete for one balance category, chosen by the "network" and "id" extras.
 * Editing opens AddCategory in edit mode with both values. Deleting uses a two-step confirm:
 * confirm_delete shows the confirm and cancel buttons, cancel_delete hides them again, and
 * delete_category removes the category and opens the matching settings screen.
 */
package com.sylaren.bres;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

public class Edit_Delete_category extends Activity {
	/**
	 * The empty defaults are replaced in onCreate by the extras, which are null when an extra is
	 * missing.
	 */
	String network  ="" , categoryId ="";
	public  ShopsDatabaseHelper store = new ShopsDatabaseHelper( this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_delete_category);
		setTitle("اختر:");
		network = getIntent().getStringExtra("network");
		categoryId = getIntent().getStringExtra("id");
	}
	public void go_to_edit(View view) {

		

		Intent addCategory_Activity = new Intent(this, AddCategory.class);
		addCategory_Activity.putExtra("network", network);
		addCategory_Activity.putExtra("id", categoryId);
		addCategory_Activity.putExtra("type", "edit");

		startActivity(addCategory_Activity);

	}
	public void confirm_delete(View view) {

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
		// Only the exact string "mtn" selects deleteMtnBalanceCategory; any other value goes to
		// deleteSyriatelBalanceCategory.
		if (network.equals("mtn")) {
			store.deleteMtnBalanceCategory(categoryId);
			// The settings screen is started without finishing this activity, so it stays in the
			// back stack.
			startActivity(new Intent(this, Mtn_Sitting_Activity.class));
		} else {
			store.deleteSyriatelBalanceCategory (categoryId);
			startActivity(new Intent(this, Syriatel_Sitting_Activity.class));
			
		}

	}
}
