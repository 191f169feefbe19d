/*
 * Lets the user pick an active city from a stored list and edit a code, saving both to
 * ShopsDatabaseHelper as they change. onCreate loads the saved code and active city into the two
 * inputs and fills the list from getCityList. Touching the city field shows the list instead of a
 * keyboard. Choosing a row stores its first part as the active city and shows the row in the
 * field. Every edit of the code field replaces the stored code, and Back first hides the list if
 * it is showing.
 */
package com.sylaren.bres;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class Mtn_DSL_Setting extends Activity {
    ListView serviceListView;
    ServiceAdapter serviceAdapter;
    EditText cityInput, codeInput;
    /**
     * Each entry is two parts joined by "fff"; this list is shared by reference with the adapter,
     * so list positions index straight into it.
     */
    ArrayList<String> services;
    String selectedService;
    public ShopsDatabaseHelper store = new ShopsDatabaseHelper(this);
    TextWatcher codeWatcher;

    @Override
    public void onBackPressed () {
        // Back hides an open city list rather than leaving. Only when the list is hidden does it
        // bring an existing MainActivity in the task to the front (REORDER_TO_FRONT) instead of
        // creating another, and this activity is not finished.
        if (serviceListView.getVisibility() == View.VISIBLE) {
            serviceListView.setVisibility(View.GONE);
        } else {
            Intent intent = new Intent(Mtn_DSL_Setting.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mtn_dsl_setting);

        this.store.getMtnSimSitting();

        cityInput = (EditText) findViewById(R.id.editText_dsl_city);
        codeInput = (EditText) findViewById(R.id.editText_dsl_code);

        String mtnDSL = this.store.getMtnDslSetting();
        if (mtnDSL != null) {
            codeInput.setText(mtnDSL, TextView.BufferType.EDITABLE);
        }

        String cityName = this.store.getActiveCity();
        if (cityName != null) {
            cityInput.setText(cityName, TextView.BufferType.EDITABLE);
        }

        services = this.store.getCityList();
        Log.i("allAlfaServiceList", services.size() + "");
        serviceListView = (ListView) findViewById(R.id.alfaGiftListView);
        serviceAdapter = new ServiceAdapter(services);
        serviceListView.setAdapter(serviceAdapter);

        // From press to release the parent may not intercept the gesture, so the list can scroll
        // inside it.
        serviceListView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Handle ListView touch events.
                v.onTouchEvent(event);
                // Returning true consumes the event; the list still gets it through the direct
                // onTouchEvent call above.
                return true;
            }
        });

        // On API 21 and above, focus no longer raises the soft keyboard, so the city field acts as
        // a trigger for the list rather than a text box; older versions still show the keyboard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cityInput.setShowSoftInputOnFocus(false);
        }

        cityInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceListView.setVisibility(View.VISIBLE);
            }
        });

        // Returns false so normal touch handling, including focus and the click listener above,
        // still runs after the list is shown.
        cityInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                serviceListView.setVisibility(View.VISIBLE);
                return false;
            }
        });

        // Handle list item click
        serviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Log.d("onItemClick", services.get(position) + "");
                selectedService = (services.get(position));
                // For an entry like "A1fffB2" this gives ["A1", "B2"], and only "A1" is stored as
                // the active city.
                String[]  str = selectedService.split("fff");

                store.setActiveMtnDslCity(str[0]);
                // Replaces every "fff" with two spaces, so the field shows "A1  B2".
                selectedService = selectedService.replace("fff", "  ");
                cityInput.setText(selectedService);

            }
        });

        // Fires on every keystroke. The stored code is cleared and then re-inserted, leaving one
        // entry that holds the current text.
        codeWatcher = new TextWatcher(){
            public void afterTextChanged(Editable s) {
                if (codeInput.getText().toString() != null) {
                    store.clearMtnDslSetting();
                    Log.i("afterTextChanged", codeInput.getText().toString() + "");
                    store.insertMtnDslSetting(codeInput.getText().toString());
                }
            }
            public void  beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            public void  onTextChanged(CharSequence s, int start, int before, int count) {

            }
        };

        // Attached only after the saved code was put in the field, so loading it does not write it
        // back to the store.
        codeInput.addTextChangedListener(codeWatcher);

    }


    /**
     * Turns each "fff"-joined entry into a row: with "A1fffB2", the name view gets "A1" and the
     * price view gets "B2".
     */
    class ServiceAdapter extends BaseAdapter {
        ArrayList<String> items = new ArrayList<String>();

        /**
         * Keeps the caller's list itself rather than a copy, so adapter positions match services
         * in the click handler.
         */
        public ServiceAdapter(ArrayList<String> items) {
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
            Log.i("position", position + "");
            View view = getLayoutInflater().inflate(R.layout.dddssss, null);
            TextView cityCodeView = (TextView) view.findViewById(R.id.name);
            TextView cityNameView = (TextView) view.findViewById(R.id.price);
            String cityCode;

            String str = items.get(position);
            String[] stringsplit = str.split("fff");

            Log.i("str", "getView: "+items.get(position));
            cityCodeView.setText(stringsplit[0]);
            cityCode = stringsplit[0];
            Log.i("name", "name: "+cityCode);
            cityNameView.setText(stringsplit[1]);
            Log.i("in getView ", items.get(position) + "");
            return view;
        }

    }
}
