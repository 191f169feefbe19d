/*
 * Adds or edits a balance category, an integer category with a price, in one of two network tables
 * of ShopsDatabaseHelper. onCreate reads the "type" and "network" extras; for "edit" it also reads
 * "id" and fills both fields from the stored row. save_category checks both fields, then updates
 * or inserts by type and opens that network's settings screen.
 */
package com.sylaren.bres;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class AddCategory extends Activity {
    /**
     * One specific value selects the first table; any other value selects the second.
     */
    String network_name="";
    String category_id="";
    /**
     * Only "edit" edits an existing row; any other value adds a new one.
     */
    String type="";
    public ShopsDatabaseHelper store = new ShopsDatabaseHelper(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_category);

         type=getIntent().getStringExtra("type");
        network_name=getIntent().getStringExtra("network");

        if(type.equals("edit"))
            setTitle("تعديل:");
        else
            setTitle("اضافة فئة:");
        EditText category_name= (EditText) findViewById(R.id.add_category_edit);
        EditText price=(EditText) findViewById(R.id.add_price_edit);
        // Prefills from the stored row, so saving without changes writes the same values back.
        if(type.equals("edit")){
            category_id=getIntent().getStringExtra("id");
            if(network_name.equals("mtn")){
                Amounts mtn=store.getMtnBalanceCategory(category_id);
                category_name.setText(""+mtn.getCategory());
                price.setText(""+mtn.getPrice());
            }
            else {
                Dimensions dim=store.getSyriatelBalanceCategory(category_id);
                category_name.setText(""+dim.getCategory());
                price.setText(""+dim.getPrice());
            }

        }

    }
    public void save_category(View view){
        EditText category_name= (EditText) findViewById(R.id.add_category_edit);
        EditText price=(EditText) findViewById(R.id.add_price_edit);
        // Both fields must be non-empty to go on; otherwise the same toast as a failed parse is
        // shown.
        if(category_name.getText().toString()!=null&&!category_name.getText().toString().equals("")
                &&price.getText().toString()!=null&&!price.getText().toString().equals("")){
            // Text that is no whole number in int range is refused like an empty field, before
            // anything is stored.
            try {
                Integer.parseInt(category_name.getText().toString());
                Integer.parseInt(price.getText().toString());
            } catch (NumberFormatException e) {
                Toast.makeText(AddCategory.this, "الرجاء ادخال قيم صحيحة", Toast.LENGTH_LONG).show();
                return;
            }
            // Edit passes the text unchanged to the update methods, while add parses it to int;
            // both paths have already passed the parse check above.
            if(type.equals("edit")) {
                if(network_name.equals("mtn")) {
                    store.updateMtnBalanceCategory(category_id, category_name.getText().toString(), price.getText().toString());
                    // Opens the matching settings screen after saving; this activity is not
                    // finished, so it stays on the back stack.
                    startActivity(new Intent(AddCategory.this, Mtn_Sitting_Activity.class ));
                }
                else {
                    store.updateSyriatelBalanceCategory(category_id, category_name.getText().toString(), price.getText().toString());
                    startActivity(new Intent(AddCategory.this, Syriatel_Sitting_Activity.class ));
                }
            }
            else {
                if(network_name.equals("mtn")) {
                    // Parsing again cannot fail here, because the same text already parsed above.
                    Amounts item = new Amounts(1, Integer.parseInt(category_name.getText().toString()), Integer.parseInt(price.getText().toString()));
                    store.insertMtnBalanceCategory(item);
                    startActivity(new Intent(AddCategory.this, Mtn_Sitting_Activity.class));
                }
                else{
                    Dimensions dimensions=new Dimensions(1, Integer.parseInt(category_name.getText().toString()), Integer.parseInt(price.getText().toString()));
                    store.insertSyriatelBalanceCategory(dimensions);
                    startActivity(new Intent(AddCategory.this, Syriatel_Sitting_Activity.class));
                }

            }
        }
        else {
            CharSequence text = "الرجاء ادخال قيم صحيحة";
            Toast.makeText(AddCategory.this, text, Toast.LENGTH_LONG).show();

        }

    }
}
