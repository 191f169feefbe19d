/*
 * Turns the search field into an SQL condition on number or name and opens CustomerActivity with
 * it in the "condition" extra; an empty field sends an empty string.
 */
package com.sylaren.bres;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public class SerarchCustomer  extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_costomer);
        this.setTitle("بحث");
    }
    public void search(View view) {
        String condition = " where";
        EditText name = (EditText) this.findViewById(R.id.name_customer);
        if (name.getText().toString() != null && !name.getText().toString().equals("")) {
            // Double single quotes so the term stays inside the SQL string literal
            String term = name.getText().toString().replace("'", "''");
            // For the term "ab" the result is " where  c_number like '%ab%' OR c_name like
            // '%ab%'", which matches the term anywhere in either column.
            condition = condition + "  c_number like '%" + term + "%' OR c_name like '%" + term + "%'";
        }
        // With no term the bare " where" is dropped, so an empty string is passed instead.
        if (condition.equals(" where")) {
            condition = "";
        }
        Intent intent = new Intent(this, CustomerActivity.class);
        intent.putExtra("condition", condition);
        this.startActivity(intent);

    }

}
