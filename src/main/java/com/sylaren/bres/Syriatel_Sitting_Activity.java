/*
 * Shows the stored Syriatel sim codes and lists the Syriatel balance categories. Two text watchers
 * save both code fields together each time either one changes. Categories reach the ListView
 * through the inner adapter, which wraps the very list read in onCreate; onResume refills that
 * list in place, so additions or edits made on the screens opened from here appear on return. A
 * long press passes the chosen category's id to the edit/delete screen.
 */
package com.sylaren.bres;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Syriatel_Sitting_Activity, keeps the Syriatel sim codes saved while they
 * are edited and lists the Syriatel balance categories.
 */
public class Syriatel_Sitting_Activity extends Activity 
{

	/**
	 * Built when the activity object is constructed, before onCreate runs, and shared by the
	 * watchers, the long-click listener and onResume.
	 */
	public ShopsDatabaseHelper db = new ShopsDatabaseHelper(this);
	
	/**
	 * load the saved codes, watch them for changes and list the categories
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.syriatel_sitting_new);
		
		// The codes are read once; onResume reads the categories again into this same list, so
		// changes made on other screens show when this one comes back.
		final String[] secretCodes = db.getSyriatelSimSitting();
		final ArrayList<Dimensions> list = db.getSyriatelBalanceCategories();

		if(secretCodes!=null)
		{
			EditText secretET = (EditText)findViewById(R.id.editText_syriatel_secret_code);
		    // Index 1 holds the secret code and index 2 the sim code; index 0 is not read here.
		    secretET.setText(secretCodes[1]);
            
			EditText simET = (EditText)findViewById(R.id.editText_syriatel_sim_code);
			simET.setText(secretCodes[2]);
		}

		
			// The fields are filled above before the watchers are attached below, so loading the
			// saved codes does not trigger a save.
			final EditText secretCodeEditText = (EditText)findViewById(R.id.editText_syriatel_secret_code);
			final EditText SimCodeEditText = (EditText) findViewById(R.id.editText_syriatel_sim_code);
		
			secretCodeWatcher = new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
			public void afterTextChanged(Editable s) {
				
				if(secretCodeEditText.getText().toString()!= null)
				{
					// Clearing before inserting keeps a single record with id 1, holding the
					// current text of both fields; an empty field is stored as an empty string.
					db.clearSyriatelSimSitting();
					db.insertSyriatelSimSitting(new SyriatelSecretCodes(1, secretCodeEditText.getText().toString(), SimCodeEditText.getText().toString())); 
				}
		}
	};
	      
	      secretCodeEditText.addTextChangedListener(secretCodeWatcher);
			
	      
	      
	    //Sim code text watcher
		simCodeWatcher = new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			public void onTextChanged(CharSequence s, int start, int before,int count) { }
			// Same save as the secret-code watcher, so an edit in either field stores both fields
			// together.
			public void afterTextChanged(Editable s) {
				
				if(SimCodeEditText.getText().toString()!= null)
				{
					db.clearSyriatelSimSitting();
					db.insertSyriatelSimSitting(new SyriatelSecretCodes(1, secretCodeEditText.getText().toString(), SimCodeEditText.getText().toString())); 
				}
			}
		};
		
		SimCodeEditText.addTextChangedListener(simCodeWatcher);
		
		
       // The adapter keeps a reference to this same list object, which onResume later clears and
       // refills.
       CategoryAdapter adapter = new CategoryAdapter(list);
		
		ListView listView = (ListView) findViewById(R.id.category_syriatel_list_view);
		
		//assign my customer adapter to the list view
		listView.setAdapter(adapter);
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View itemView,
					int position, long rowId) {
				// The position indexes the list directly, matching getItemId, which returns the
				// position itself.
				Dimensions dm=list.get(position);
				Intent myIntent =new Intent(Syriatel_Sitting_Activity.this,Edit_Delete_category.class);
				myIntent.putExtra("network","syriatel");
				myIntent.putExtra("id",""+dm.getId());
				startActivity(myIntent);
				// Returning true consumes the long press, so no ordinary item click follows it.
				return true;
			}
		});
		
			

	}// onCreate
	
	/**
	 * reload the categories, which may have been added, changed or deleted meanwhile
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so on first display the categories are read
		// from the database twice.
		CategoryAdapter adapter = (CategoryAdapter) ((ListView) findViewById(R.id.category_syriatel_list_view)).getAdapter();
		adapter.items.clear();
		// Refilling the existing list rather than replacing it keeps the adapter's reference valid
		// before notifyDataSetChanged redraws the rows.
		adapter.items.addAll(db.getSyriatelBalanceCategories());
		adapter.notifyDataSetChanged();
	}
	
	
	/**
	 * open the add category screen
	 * @param unused
	 */
public void add_category(View unused){
	Intent  myIntent = new Intent(this,AddCategory.class);
	// The "type" and "network" extras are read by the add screen.
	myIntent.putExtra("type", "add");
    myIntent.putExtra("network", "syriatel");
	startActivity(myIntent);
}



/**
 * when click back, will bring the main activity back to the front
 */
@Override
public void onBackPressed() {
	Intent intent = new Intent(this, MainActivity.class);
	// REORDER_TO_FRONT moves an existing MainActivity to the top instead of creating a new one;
	// super.onBackPressed is not called, so this activity is not finished.
	intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	startActivity(intent);
}

TextWatcher secretCodeWatcher = null;
TextWatcher simCodeWatcher = null;


class CategoryAdapter extends BaseAdapter
{
	ArrayList<Dimensions> items = new ArrayList<Dimensions>();

	public CategoryAdapter(ArrayList<Dimensions> newItems)
	{
		items = newItems;
	}

	@Override
	public int getCount() {

		return items.size();
	}


	@Override
	public Object getItem(int index)
	{
		return items.get(index);
	}

	@Override
	public long getItemId(int index)
	{
		// The row position doubles as the item id, not the category's database id.
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup container) 
	{
		View view = getLayoutInflater().inflate(R.layout.item_category_menu, null);

		TextView categorytextView = (TextView) view.findViewById(R.id.category_item);
		TextView pricetextview= (TextView) view.findViewById(R.id.price_item);
		
		
		// Concatenating with an empty string turns the category and price values into text for the
		// TextViews.
		categorytextView.setText(""+ items.get(index).getCategory());
		pricetextview.setText(""+ items.get(index).getPrice());
		
		Log.i("in getViewwwwwwwwwww",""+items.get(index));
		return view;
	}
	
}
}
