package com.sylaren.bres;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * SyriatelSittingActivity, shows the Syriatel sim codes and a table
 * of balance categories with their prices, and saves them.
 */
public class SyriatelSittingActivity extends Activity 
{
	/**
	 * rows[0] becomes categoryNames and rows[1] becomes categoryPrices when the screen is created.
	 */
	String[][] rows;
	
	/**
	 * Parallel to categoryPrices, one entry per table row.
	 */
	String [] categoryNames;
	String [] categoryPrices;
	/**
	 * All rows go into this table, so it must be looked up before addHeader or addCategoryRows
	 * runs.
	 */
	TableLayout mainTable;
	/**
	 * Reused for every row built; after a build it only points at the last row added.
	 */
	TableRow currentRow;
	EditText categoryEdit;
	EditText priceEdit;
	
	
	public ShopsDatabaseHelper db = new ShopsDatabaseHelper(this);
	
	/**
	 * add the header for the table 
	 */
	public void addHeader()
	{
		//FirstRow
		currentRow = new TableRow(this);
		// Both header rows put plain TextViews in column 0, which update_syriatel_category uses to
		// skip them when saving.
		currentRow.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		//Balance Category Label
		TextView balanceCategoryLabel = new TextView(this);
		balanceCategoryLabel.setText("الفئة");
		balanceCategoryLabel.setTextSize(20);
		balanceCategoryLabel.setTextColor(Color.GRAY);
		balanceCategoryLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		balanceCategoryLabel.setPadding(5, 5, 5, 0);
		currentRow.addView(balanceCategoryLabel);
		//Category Price Label
		TextView categoryPriceLabel = new TextView(this);
		categoryPriceLabel.setText("السعر");
		categoryPriceLabel.setTextSize(20);
		categoryPriceLabel.setTextColor(Color.GRAY);
		categoryPriceLabel.setPadding(5, 5, 5, 0);
		categoryPriceLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		currentRow.addView(categoryPriceLabel);
	    //Assign First Row
		mainTable.addView(currentRow, 
						  new TableLayout.LayoutParams(
						  LayoutParams.FILL_PARENT,
						  LayoutParams.WRAP_CONTENT));
		//Sec Row
		currentRow = new TableRow(this);
		currentRow.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		//Balance Category Label
		TextView balanceCategoryDash = new TextView(this);
		balanceCategoryDash.setText("-----------------");
		balanceCategoryDash.setTextColor(Color.BLACK);
		balanceCategoryDash.setPadding(5, 0, 0, 0);
		balanceCategoryDash.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		currentRow.addView(balanceCategoryDash);
		//Category Price Label
		TextView categoryPriceDash = new TextView(this);
		categoryPriceDash.setText("-------------------------");
		categoryPriceDash.setTextColor(Color.BLACK);
		categoryPriceDash.setPadding(5, 0, 0, 0);
		categoryPriceDash.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		currentRow.addView(categoryPriceDash);
		
		mainTable.addView(currentRow, 
				   		 new TableLayout.LayoutParams(
				   		 LayoutParams.FILL_PARENT,
				   		 LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * Add the category Rows 
	 */
	public void addCategoryRows()
	{
	    // categoryNames and categoryPrices are parallel arrays: row i pairs categoryNames[i] with
	    // categoryPrices[i], so categoryPrices must be at least as long as categoryNames.
	    for(int i =0; i< categoryNames.length; i++)
	    {
	    	//new Row for each Category
	    	currentRow = new TableRow(this);
	    	currentRow.setLayoutParams(new LayoutParams(
	    			LayoutParams.FILL_PARENT,
	    			LayoutParams.WRAP_CONTENT));
	    	//Add first Column [ category Name]
	    	categoryEdit = new EditText(this);
	    	categoryEdit.setText(categoryNames[i]);
	    	categoryEdit.setTextColor(Color.BLACK);
	    	categoryEdit.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
	    	categoryEdit.setPadding(5, 5, 5, 5);
	    	currentRow.addView(categoryEdit);
            //Add Sec Column [category price]
	    	priceEdit = new EditText(this);
	    	priceEdit.setText(categoryPrices[i]);
	    	priceEdit.setTextColor(Color.RED);
	    	priceEdit.setPadding(5, 5, 5, 5);
	    	priceEdit.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
	    	currentRow.addView(priceEdit);
            //Add Row
	    	mainTable.addView(currentRow, 
		   		 			  new TableLayout.LayoutParams(
		   		 			  LayoutParams.FILL_PARENT,
		   		 			  LayoutParams.WRAP_CONTENT));
	    }//for
	}
	
	/**
	 * add xml, call add Header and add Category Row
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.syriatel_sitting);
		
		String[] secretCodes = db.getSyriatelSimSitting();
		
		if(secretCodes!=null)
		{
			Log.d("", "");
			EditText secretET = (EditText)findViewById(R.id.editText_syriatel_secret_code);
		    // Index 1 of the stored codes fills the secret code field and index 2 fills the sim
		    // code field.
		    secretET.setText(secretCodes[1], BufferType.EDITABLE);
            
			EditText simET = (EditText)findViewById(R.id.editText_syriatel_sim_code);
			simET.setText(secretCodes[2], BufferType.EDITABLE);
		}
		
		// Must come before addHeader and addCategoryRows, which both add to mainTable.
		mainTable = (TableLayout) findViewById(R.id.maintable_syr);
		
		ArrayList<Dimensions> stored = db.getSyriatelBalanceCategories();
		rows = new String[2][stored.size()];
		for (int i = 0; i < stored.size(); i++) {
			rows[0][i] = "" + stored.get(i).getCategory();
			rows[1][i] = "" + stored.get(i).getPrice();
		}
		categoryNames = rows[0];
		categoryPrices = rows[1];
		
		// The header is added first so its two rows stay above the category rows.
		addHeader();
		addCategoryRows();
		
	}
	
	/**
	 * responsible for insert a new category at the child of the Balance Category table
	 * and a new row will be added to the current table layout,
	 * a new category price will be added to the current table layout,
	 * @param unsued
	 */
	public void save_syriatel_category_price(View unsued)
	{
		EditText category_edit=(EditText)findViewById(R.id.syriatel_category_edit);
		EditText price_edit=(EditText)findViewById(R.id.syriatel_price_edit);
		// The record is inserted before the row is shown, so empty or non-numeric text is refused
		// with a toast and no row or clearing follows.
		try {
			this.db.insertSyriatelBalanceCategory(new Dimensions(1,
			Integer.parseInt(category_edit.getText().toString()), 
			Integer.parseInt(price_edit.getText().toString())));
		} catch (NumberFormatException e) {
			Toast.makeText(this, "الرجاء ادخال قيم صحيحة", Toast.LENGTH_LONG).show();
			return;
		}
		
		//Add Category Row
		currentRow = new TableRow(this);
    	currentRow.setLayoutParams(new LayoutParams(
    			LayoutParams.FILL_PARENT,
    			LayoutParams.WRAP_CONTENT));
    	//Add first Column [ category Name]
    	categoryEdit = new EditText(this);
    	// The row shows the text as typed while the database gets the parsed int, so "007" is
    	// shown but stored as 7.
    	categoryEdit.setText(category_edit.getText().toString());
    	categoryEdit.setTextColor(Color.BLACK);
    	categoryEdit.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    	categoryEdit.setPadding(5, 5, 5, 5);
    	currentRow.addView(categoryEdit);
        //Add Sec Column [category price]
    	priceEdit = new EditText(this);
    	priceEdit.setText(price_edit.getText().toString());
    	priceEdit.setTextColor(Color.RED);
    	priceEdit.setPadding(5, 5, 5, 5);
    	priceEdit.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    	currentRow.addView(priceEdit);
        //Add Row
    	mainTable.addView(currentRow, 
	   		 			  new TableLayout.LayoutParams(
	   		 			  LayoutParams.FILL_PARENT,
	   		 			  LayoutParams.WRAP_CONTENT));
		
		// The input fields are emptied only after a successful insert and row add.
		category_edit.setText("");
		price_edit.setText("");
		

		Toast.makeText(this, "تم الحفظ", Toast.LENGTH_LONG).show();
	}
	
	/**
	 * replaces the stored sim codes with the two fields when both are filled, as
	 * sittingActivity.save_mtn_secret_code does for MTN
	 * @param unsued
	 */
	public void save_syriatel_code(View unsued)
	{
		EditText secret_code = (EditText) findViewById(R.id.editText_syriatel_secret_code);
		EditText sim_code = (EditText) findViewById(R.id.editText_syriatel_sim_code);

		if ( !secret_code.getText().toString().equals("")  &&   !sim_code.getText().toString().equals("")   )
		{
			db.clearSyriatelSimSitting();
			db.insertSyriatelSimSitting(new SyriatelSecretCodes(1, secret_code.getText().toString(), sim_code.getText().toString()));
			Toast.makeText(this, "تم الحفظ", Toast.LENGTH_LONG).show();
		}
		else
		{
			Toast.makeText(this, "الرجاء ادخال الرمز", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * clears the stored categories and saves every category row
	 * of the table as a new entry in the database
	 * @param unsued
	 */
	public void update_syriatel_category(View unsued)
	{
		// Every row is parsed before the stored categories are removed, so a row that fails to
		// parse refuses the save and the stored categories stay as they were.
		ArrayList<Dimensions> parsed = new ArrayList<Dimensions>();
		
		int childCount=mainTable.getChildCount();
		for (int i=0; i < childCount;i++)
		{
			View v =mainTable.getChildAt(i);
			if(v instanceof TableRow)
			{
				TableRow tempRow=(TableRow)v;
				// Only category rows hold an EditText in column 0; the two header rows hold
				// TextViews and are skipped here.
				View v2=tempRow.getChildAt(0);
				if(v2 instanceof EditText)
				{
					EditText category =(EditText)tempRow.getChildAt(0);
					// Column 1 is taken to be an EditText too, as every category row is built that
					// way.
					EditText price =(EditText)tempRow.getChildAt(1);
					String catText =category.getText().toString();
					String priceText=price.getText().toString();
					
					try {
						parsed.add(new 
						Dimensions(1, Integer.parseInt(catText), Integer.parseInt(priceText)));
					} catch (NumberFormatException e) {
						Toast.makeText(this, "الرجاء ادخال قيم صحيحة", Toast.LENGTH_LONG).show();
						return;
					}
					Log.d("cat", catText);
					Log.d("price", priceText);	
					}
				}
			}//for
		
		db.clearSyriatelBalanceCategories();
		for (Dimensions row : parsed)
		{
			this.db.insertSyriatelBalanceCategory(row);
		}
		
		Toast.makeText(this, "تم الحفظ", Toast.LENGTH_LONG).show();
	}
	
}//class
