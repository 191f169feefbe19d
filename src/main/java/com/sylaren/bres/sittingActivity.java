/*
 * onCreate fills the MTN secret code field from ShopsDatabaseHelper and builds the category table
 * from the stored category and price pairs. The table starts with a header row and a separator row
 * made of TextViews, followed by one row of two EditTexts for each stored pair.
 * save_mtn_category_price stores one new pair and appends its row, and update_category reads back
 * every row whose first cell is an EditText to replace the stored set. The table therefore serves
 * as both the display and the input for update_category, and any row added to it must keep a
 * category cell followed by a price cell.
 */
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
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings screen that stores the MTN secret code and an editable table of category and price
 * pairs in ShopsDatabaseHelper.
 */
public class sittingActivity extends Activity {
    /**
     * Row 0 holds the category strings and row 1 the price strings, with one column per stored
     * entry. categories and prices point at these two rows.
     */
    String tableData[][];
    String categories[];
    String prices[];

    TableLayout mainTable;
    /**
     * These three fields hold the row and cells that were built most recently. Every row-building
     * method reuses them, so they hold no lasting state.
     */
    TableRow currentRow;
    EditText categoryCell;
    EditText priceCell;
    /**
     * Both rows use TextViews as their first cell, so update_category skips them. Calling this
     * before addCategoryRows keeps them at the top of the table.
     */
    public void addHeaderRow() {
        currentRow = new TableRow(this);
        currentRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        TextView categoryHeaderCell = new TextView(this);
        categoryHeaderCell.setText("الفئة");
        categoryHeaderCell.setTextSize(20);
        categoryHeaderCell.setTextColor(Color.GRAY);
        categoryHeaderCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        categoryHeaderCell.setPadding(5, 5, 5, 0);
        currentRow.addView(categoryHeaderCell);

        TextView priceHeaderCel = new TextView(this);
        priceHeaderCel.setText("السعر");
        priceHeaderCel.setTextSize(20);
        priceHeaderCel.setTextColor(Color.GRAY);
        priceHeaderCel.setPadding(5, 5, 5, 0);
        priceHeaderCel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(priceHeaderCel);

        mainTable.addView(currentRow, new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

        currentRow = new TableRow(this);
        currentRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        TextView hrCategoryCell = new TextView(this);
        hrCategoryCell.setText("-----------------");
        hrCategoryCell.setTextColor(Color.BLACK);
        hrCategoryCell.setPadding(5, 0, 0, 0);
        hrCategoryCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(hrCategoryCell);

        TextView hrPriceCell = new TextView(this);
        hrPriceCell.setText("-------------------------");
        hrPriceCell.setTextColor(Color.BLACK);
        hrPriceCell.setPadding(5, 0, 0, 0);
        hrPriceCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(hrPriceCell);

        mainTable.addView(currentRow, new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
    }

    public ShopsDatabaseHelper database = new ShopsDatabaseHelper(this);

    /**
     * Inserts four fixed Item records with ids 1 to 4 through insertShop and then logs the
     * entries. Only the single result of getShop goes into the list, so the loop logs one item.
     * This method does not change the table.
     */
    public void add_row(View v){
        Item item1 = new Item(1, "Dockers", " 475 Brannan St #330, San Francisco, CA 94107, United States");
        database.insertShop(item1);

        Item item2 = new Item(2, "Dunkin Donuts" , "White Plains, NY 10601");
        database.insertShop(item2);

        Item item3 = new Item(3, "Pizza Porlar","North West Avenue, Boston , USA");
        database.insertShop(item3);

        Item item4 = new Item(4, "Town Bakers","Beverly Hills, CA 90210, USA");
        database.insertShop(item4);

        List<Item> shops = new ArrayList<Item>();
        shops.add(database.getShop());
        Log.d("add_row: ", "Reading all shops..");

        for(Item item : shops) {
            String log = "Id: "+ item.getId() +
                    " ,Name: " + item.getTitle() +
                    " ,Address: " + item.getDescription();
            // Writing shop to log
            Log.d("Shop: : ", log);
        }
    }
    /**
     * Adds one row per category index and reads prices at the same index. It relies on both arrays
     * coming from tableData and therefore having the same length.
     */
    public void addCategoryRows() {
        for (int i = 0; i < this.categories.length; i++) {
            currentRow = new TableRow(this);
            currentRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

            categoryCell = new EditText(this);
            categoryCell.setText(categories[i]);
            categoryCell.setTextColor(Color.BLACK);
            categoryCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            categoryCell.setPadding(5, 5, 5, 5);
            currentRow.addView(categoryCell);

            priceCell = new EditText(this);
            priceCell.setText(prices[i]);
            priceCell.setTextColor(Color.RED);
            priceCell.setPadding(5, 5, 5, 5);
            priceCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(priceCell);
            mainTable.addView(currentRow, new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sitting);
        String s = database.getMtnSimSitting();
        // The stored code is shown only when one exists, and otherwise the field keeps its layout
        // default.
        if(s != null){
            Log.d("","");
            EditText NumberText = (EditText)findViewById(R.id.editText_mtn_secret_code);
            NumberText.setText(s,TextView.BufferType.EDITABLE);
        }
        mainTable = (TableLayout) findViewById(R.id.maintable);

        ArrayList<Amounts> stored = database.getMtnBalanceCategories();
        // With no stored categories, both arrays are empty and only the header and separator rows
        // appear.
        tableData = new String[2][stored.size()];
        for (int i = 0; i < stored.size(); i++) {
            tableData[0][i] = "" + stored.get(i).getCategory();
            tableData[1][i] = "" + stored.get(i).getPrice();
        }
        categories = tableData[0];
        prices = tableData[1];
        addHeaderRow();
        addCategoryRows();
    }

    /**
     * Both fields must parse as integers before the insert, and the row is appended only after the
     * insert. The new row is built from EditTexts, so update_category includes it later.
     */
    public void save_mtn_category_price(View v){
        EditText et = (EditText)findViewById(R.id.mtn_category_edit);
        EditText et2 = (EditText)findViewById(R.id.mtn_price_edit);
        // Empty or non-numeric input is refused here, before anything is inserted or added to the
        // table.
        try {
            Amounts cr = new Amounts(1,Integer.parseInt(et.getText().toString()),Integer.parseInt(et2.getText().toString()));
            database.insertMtnBalanceCategory(cr);
        } catch (NumberFormatException e) {
            Toast.makeText(this,"الرجاء ادخال قيم صحيحة" ,Toast.LENGTH_LONG).show();
            return;
        }

        currentRow = new TableRow(this);
        currentRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

        categoryCell = new EditText(this);
        // The row shows the raw text that was typed, not the parsed integer. For example, "050" is
        // shown as typed but stored as 50.
        categoryCell.setText(et.getText().toString());
        categoryCell.setTextColor(Color.BLACK);
        categoryCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        categoryCell.setPadding(5, 5, 5, 5);
        currentRow.addView(categoryCell);

        priceCell = new EditText(this);
        priceCell.setText(et2.getText().toString());
        priceCell.setTextColor(Color.RED);
        priceCell.setPadding(5, 5, 5, 5);
        priceCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(priceCell);
        mainTable.addView(currentRow, new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        // Clearing both inputs after a successful save makes a second tap fail the parse instead
        // of storing the pair again.
        et.setText("");
        et2.setText("");
        Toast.makeText(this,"تم الحفظ" ,Toast.LENGTH_LONG).show();
    }

    /**
     * The order is check, clear, then insert. The stored value is the raw text rather than the
     * parsed number, so a code such as "0123" keeps its leading zero. Codes beyond the int range,
     * such as ten digits above 2147483647, are also refused by the check.
     */
    public void save_mtn_secret_code(View v){
        EditText number = (EditText) findViewById(R.id.editText_mtn_secret_code);
        // The result is discarded; this call only refuses empty or non-numeric text before the
        // stored code is cleared.
        try {
            Integer.parseInt(number.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(this,"الرجاء ادخال الرمز" ,Toast.LENGTH_LONG).show();
            return;
        }
        database.clearMtnSimSitting();
        Option cb = new Option(1,number.getText().toString());
        database.insertMtnSimSitting(cb);
        Toast.makeText(this,"تم الحفظ" ,Toast.LENGTH_LONG).show();
    }

    /**
     * Replaces every stored category with the table's current contents. Only rows whose first cell
     * is an EditText are read. Every row is parsed before the clear, so an empty or non-numeric
     * cell refuses the save and the stored categories stay as they were.
     */
    public void update_category(View v){
        ArrayList<Amounts> rows = new ArrayList<Amounts>();
        // The count includes the header and separator rows, which the EditText check below filters
        // out.
        int rowCount = mainTable.getChildCount();
        for(int r= 0; r<rowCount;r++){
            View child = mainTable.getChildAt(r);
            if(child instanceof TableRow){
                TableRow row = (TableRow) child;
                if(row.getChildAt(0) instanceof EditText){
                    EditText c= (EditText)row.getChildAt(0);
                    // The second cell of each editable row is taken as the price. This holds for
                    // every row built by addCategoryRows and save_mtn_category_price.
                    EditText p= (EditText)row.getChildAt(1);
                    String cat  = c.getText().toString();
                    String price = p.getText().toString();
                    try {
                        rows.add(new Amounts(1,Integer.parseInt(cat),Integer.parseInt(price)));
                    } catch (NumberFormatException e) {
                        Toast.makeText(this,"الرجاء ادخال قيم صحيحة" ,Toast.LENGTH_LONG).show();
                        return;
                    }
                    Log.d("cat",cat);
                    Log.d("price",price);
                }
            }
        }
        // The rows are inserted again in table order, so the stored order follows the table's
        // order.
        database.clearMtnBalanceCategory();
        for(Amounts cr : rows){
            database.insertMtnBalanceCategory(cr);
        }
        Toast.makeText(this,"تم الحفظ" ,Toast.LENGTH_LONG).show();
    }
}
