/*
 * Shows and saves a stored secret code and lists balance categories, linking to add and edit
 * screens. onCreate fills the code field from getMtnSimSitting and only afterwards attaches a
 * watcher that replaces the stored value on every edit. Categories from getMtnBalanceCategories
 * feed the adapter. A long press opens Edit_Delete_category for that row's id, add_category opens
 * AddCategory in add mode, and onResume reloads the rows each time the screen returns.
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

public class Mtn_Sitting_Activity extends Activity {
    public ShopsDatabaseHelper store = new ShopsDatabaseHelper(this);
    TextWatcher secretWatcher = null;

    /**
     * The public signature with a single View parameter is the one an XML android:onClick
     * attribute requires.
     */
    public void add_category(View v) {
        Intent intent = new Intent(this, AddCategory.class);
        intent.putExtra("type", "add");
        intent.putExtra("network", "mtn");
        startActivity(intent);
    }

    @Override
    public void onBackPressed () {
        // Always brings MainActivity forward, reusing an existing instance through
        // REORDER_TO_FRONT. The default back behavior is not run, so this activity stays in the
        // stack.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mtn_sitting_new);


        String secretNumber = this.store.getMtnSimSitting();
        final ArrayList<Amounts> categories = this.store.getMtnBalanceCategories();

        // A saved value is copied in only when one exists; otherwise the field keeps its layout
        // text.
        if (secretNumber != null) {
            EditText editText = (EditText) findViewById(R.id.editText_code_secret);
            editText.setText(secretNumber, TextView.BufferType.EDITABLE);
        }
        final EditText editText = (EditText) findViewById(R.id.editText_code_secret);
        // Each change clears the stored secret and inserts Option(1, text), so a single entry
        // holds the latest text. The watcher is added after the setText above, so loading the
        // value does not trigger a write.
        secretWatcher  = new TextWatcher(){
            public void afterTextChanged(Editable s) {
                if (editText.getText().toString() != null) {
                    store.clearMtnSimSitting();
                    Log.i("afterTextChanged", editText.getText().toString() + "");
                    store.insertMtnSimSitting(new Option(1, editText.getText().toString()));
                }
            }
            public void  beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            public void  onTextChanged(CharSequence s, int start, int before, int count) {

            }
        };
        editText.addTextChangedListener(secretWatcher);

        Mtn_Sitting_Activity.CategoryAdapter adapter = new Mtn_Sitting_Activity.CategoryAdapter(categories);
        ListView listView = (ListView) findViewById(R.id.category_syriatel_list_view);
        listView.setAdapter(adapter);

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes straight into categories. The id argument is only the
                // position (see getItemId), so the category's own id is read from the Amounts
                // object and sent as a string.
                Amounts amount = categories.get(position);
                Intent intent = new Intent(Mtn_Sitting_Activity.this, Edit_Delete_category.class);
                intent.putExtra("network", "mtn");
                intent.putExtra("id", amount.getId() + "");
                Mtn_Sitting_Activity.this.startActivity(intent);

                // Returning true consumes the long press, so no ordinary item click follows it.
                return true;
            }
        });
    }

    // The categories may have been added, changed or deleted on another screen meanwhile; the
    // adapter holds the same list the long press reads, so both see the reloaded rows.
    @Override
    protected void onResume() {
        super.onResume();
        // Relies on the list view's adapter being the CategoryAdapter set in onCreate, which
        // always runs before the first onResume.
        CategoryAdapter adapter = (CategoryAdapter) ((ListView) findViewById(R.id.category_syriatel_list_view)).getAdapter();
        adapter.items.clear();
        adapter.items.addAll(store.getMtnBalanceCategories());
        adapter.notifyDataSetChanged();
    }

    class CategoryAdapter extends BaseAdapter {
        ArrayList<Amounts> items = new ArrayList<Amounts>();

        /**
         * Stores the given list itself, which is what lets onResume refresh it in place.
         */
        public CategoryAdapter(ArrayList<Amounts> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.item_category_menu, null);
            TextView categoryValue = (TextView) view.findViewById(R.id.category_item);
            TextView amountValue = (TextView) view.findViewById(R.id.price_item);

            // Appending "" turns whatever getCategory and getPrice return into a string for
            // setText.
            categoryValue.setText(items.get(position).getCategory() + "");
            amountValue.setText(items.get(position).getPrice() + "");

            Log.i("in getViewwwwwwwwwww", String.valueOf(items.get(position)) + "");
            return view;
        }

    }
}
