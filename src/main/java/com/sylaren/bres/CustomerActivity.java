/*
 * Lists customers filtered by an optional condition string from the "condition" extra and shows
 * two totals of the parsed account values. One total is for the listed customers and the other for
 * all customers loaded with the single-space condition. Tapping a row opens EditDeletCustomer with
 * the customer id, and the add button opens NewCustomerActivity with type "add". onResume reloads
 * both lists, rebuilds the adapter and recomputes the totals, so edits made in those screens
 * appear on return. Because onResume also runs right after onCreate, the first display queries the
 * database twice.
 */
package com.sylaren.bres;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomerActivity extends Activity{
	
	public ShopsDatabaseHelper dbHelper = new ShopsDatabaseHelper(
			CustomerActivity.this);
	
	ListView customerListView ; 
	CustomerAdapter customerAdapter ;
	/**
	 * Backs the adapter and the row-click lookup. onResume replaces it and the adapter together,
	 * so a clicked position indexes the list being shown.
	 */
	ArrayList<Customer> customers;
	ArrayList<Customer> allCustomers;
	Button addCustomerButton ;
	TextView calcText , allDainText ;
	
	String condition ;
	
	@Override
	public void onBackPressed() {
		Intent i = new Intent(this, MainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(i);
	}


	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer);
		
		// A missing extra falls back to the single space, the same condition used for
		// allCustomers, so both totals then come from the same query.
		condition = getIntent().getStringExtra("condition");
		if(condition==null)
			condition = " ";
		customers = dbHelper.getCustomers(condition);
		allCustomers = dbHelper.getCustomers(" ");
		customerAdapter = new CustomerAdapter(customers);	
		
		calcText = (TextView) findViewById(R.id.calc_dain);
		allDainText = (TextView) findViewById(R.id.all_dain);
		customerListView = (ListView) findViewById(R.id.customerlistView);
		customerListView.setAdapter(customerAdapter);
		addCustomerButton = (Button)findViewById(R.id.add_customer_btn);
		addCustomerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
				Intent myIntent = new Intent(CustomerActivity.this, NewCustomerActivity.class);
				myIntent.putExtra("type", "add");
				startActivity(myIntent) ;
            }
        });
		
		customerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
			final Customer  customer = customers.get(position);	 	
			Intent myIntent = new Intent(CustomerActivity.this, EditDeletCustomer.class);
			// Looks the customer up by position in the current list and sends its id as a String,
			// built by concatenating with an empty string.
			myIntent.putExtra("id", customer.getCustomerId()+"");
			
			startActivity(myIntent);
			
			
			
			}
			
		});
		
		// onResume computes both totals again with the reloaded lists. A non-numeric account
		// throws NumberFormatException, and a sum past Integer.MAX_VALUE wraps negative.
		int calc = 0;
		for(int i=0;i<customers.size();i++){
			calc = calc  + Integer.parseInt(customers.get(i).getAccount());
		}
		int allCalc = 0;
		for(int i=0;i<allCustomers.size();i++){
			allCalc = allCalc  + Integer.parseInt(allCustomers.get(i).getAccount());
		}
		
		allDainText.setText(allCalc + "");
		calcText.setText(calc + "");
		
		customerListView.setOnTouchListener(new View.OnTouchListener() {
		    // Keeps the parent from intercepting touches while the list is touched
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		    // Disallow the touch request for parent scroll on touch of child view
		        switch (event.getAction()) {
		        case MotionEvent.ACTION_DOWN:
		            v.getParent().requestDisallowInterceptTouchEvent(true);
		            break;

		        case MotionEvent.ACTION_UP:
		            // Allow the parent to intercept touch events again.
		            v.getParent().requestDisallowInterceptTouchEvent(false);
		            break;
		        }

		        // Handle ListView touch events.
		        v.onTouchEvent(event);
		        // Returning true consumes every event, so the list moves only through the explicit
		        // onTouchEvent call above. Actions other than DOWN and UP, such as ACTION_MOVE,
		        // leave the parent's interception flag as DOWN set it.
		        return true;
		    }
		});
	}
	
	@Override
		protected void onResume() {
			super.onResume();
			customers = dbHelper.getCustomers(condition);
			customerAdapter = new CustomerAdapter(customers);	
			customerListView = (ListView) findViewById(R.id.customerlistView);
			customerListView.setAdapter(customerAdapter);
			allCustomers = dbHelper.getCustomers(" ");
			int calc = 0;
			for(int i=0;i<customers.size();i++){
				calc = calc  + Integer.parseInt(customers.get(i).getAccount());
			}
			int allCalc = 0;
			for(int i=0;i<allCustomers.size();i++){
				allCalc = allCalc  + Integer.parseInt(allCustomers.get(i).getAccount());
			}
			allDainText.setText(allCalc + "");
			calcText.setText(calc + "");
	
	}
	
	/**
	 * Uses the list passed in directly. getItemId returns the row position, not the customer id,
	 * and getView inflates a new row on each call, filling in the name, the number and the account
	 * between fixed prefix and suffix texts.
	 */
	class CustomerAdapter extends BaseAdapter {

		ArrayList<Customer> customers = new ArrayList<Customer>();

		public CustomerAdapter(ArrayList<Customer> customers) {
			this.customers = customers;
		}

		@Override
		public int getCount() {
			return customers.size();
		}

		@Override
		public Object getItem(int pos) {
			return customers.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {

			View vi = getLayoutInflater().inflate(R.layout.item_customer_list,
					null);
			TextView item_customer_name = (TextView) vi.findViewById(R.id.name);
			TextView item_customer_number = (TextView) vi.findViewById(R.id.number);
			TextView item_customer_account =(TextView) vi.findViewById(R.id.account);

			item_customer_name.setText(customers.get(pos).getName());
			item_customer_number.setText(customers.get(pos).getNumber());
			item_customer_account.setText("الحساب: " + customers.get(pos).getAccount() + "  ل.س  ");

			Log.i("in getView", customers.get(pos) + "");

			return vi;
		}

	}
	
	/**
	 * Opens the search screen; its public (View) signature is the form Android needs for an
	 * onClick handler named in a layout.
	 */
	public void showSearch(View view){
		startActivity(new Intent(CustomerActivity.this, SerarchCustomer.class)) ;
	}
	
}
