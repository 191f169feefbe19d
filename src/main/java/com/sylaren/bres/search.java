/*
 * Turns the search form's spinner choices, picked dates and three text fields into an SQL
 * where-clause and opens TransferActivity with it as the "condition" extra. onCreate fills the
 * spinners and loads the wardia list and the open wardia from ShopsDatabaseHelper. The date
 * spinner's listener enables only the controls its choice uses. Two DatePickerDialogs, created
 * through showDialog and onCreateDialog with ids 0 and 1, write fromDate and toDate, and
 * build_condition reads them when it runs. Each filter is joined with " and" unless the clause is
 * still the bare " where", and a clause with no filters becomes empty.
 */
package com.sylaren.bres;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class search extends Activity
{
    /**
     * The position of this spinner picks the date filter in build_condition: 0 wardia, 1 today, 2
     * no date filter, 3 one day, 4 a range between two dates.
     */
    Spinner dateSpinner;
    Spinner networkSpinner;
    Spinner operationSpinner;
    Spinner doneSpinner;
    Spinner laterSpinner;
    Spinner wardiaSpinner;
    /**
     * Loaded once in onCreate, and its ids become the wardia spinner's labels in the same order.
     */
    ArrayList<Wardia> wardias;
    TextView wardiaLabel, fromLabel, toLabel;
    /**
     * The id of the open wardia, read from the database in onCreate and used only to preselect the
     * wardia spinner.
     */
    int currentWardia;
    Button dateFromButton;
    Button dateToButton;

    public ShopsDatabaseHelper database = new ShopsDatabaseHelper(this);
    /**
     * The order of each array is the mapping that build_condition relies on, so reordering entries
     * changes the query. For example, network position 1 gives network=1 and position 2 gives
     * network=0, while operation positions 1 to 3 give operation=0 to operation=2.
     */
    String dateOptions[] =  {"الوردية","اليوم","الكل","خلال يوم محدد","بين تاريخين"};
    String networkOptions[] =  {"الكل","MTN","Syriatel"};
    String operationOptions[] =  {"الكل","رصيد","فاتورة","DSL"};
    String doneOptions[] =  {"الكل","تمت","لم تتم"};
    String laterOptions[] =  {"الكل","دين","مدفوعة"};
    ArrayList<String> wardiaNames = new ArrayList<String>();

    /**
     * These keep the last picked day, 1-based month and year. build_condition reads only the
     * fromDate and toDate strings.
     */
    int fromDay = 0;
    int fromMonth = 0;
    int fromYear = 0;

    int toDay = 0;
    int toMonth = 0;
    int toYear = 0;

    /**
     * Converts the picker's 0-based month to 1-based and zero-pads the day and month to two
     * digits. For example, monthOfYear 2 and dayOfMonth 5 become "03" and "05", so fromDate
     * matches the yyyy-MM-dd layout that getToday produces.
     */
    private DatePickerDialog.OnDateSetListener fromDateListener =
            new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    fromDay = dayOfMonth;
                    fromMonth = monthOfYear + 1;
                    fromYear = year;
                    String fromDayText = "" + fromDay;
                    String fromMonthText = "" + fromMonth;
                    if (fromDay < 10) fromDayText = "0" + fromDay;
                    if (fromMonth < 10) fromMonthText = "0" + fromMonth;
                    fromDate = fromYear + "-" + fromMonthText + "-" + fromDayText;
                    // The button label shows the picked date, because the date spinner listener
                    // otherwise leaves it as a prompt.
                    Button b = (Button) findViewById(R.id.date_from_button);
                    b.setText(fromDate);
                }
            };
    /**
     * Mirrors fromDateListener, but writes the to fields, toDate and the to button's label.
     */
    private DatePickerDialog.OnDateSetListener toDateListener =
            new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    toDay = dayOfMonth;
                    toMonth = monthOfYear + 1;
                    toYear = year;
                    String toDayText = "" + toDay;
                    String toMonthText = "" + toMonth;
                    if (toDay < 10) toDayText = "0" + toDay;
                    if (toMonth < 10) toMonthText = "0" + toMonth;
                    toDate = toYear + "-" + toMonthText + "-" + toDayText;
                    Button b = (Button) findViewById(R.id.date_to_button);
                    b.setText(toDate);
                }
            };

    /**
     * Both stay empty until a date is picked; the single-day option falls back to today while
     * fromDate is empty, and the between-two-dates option while toDate is.
     */
    String fromDate = "";String toDate = "";

    /**
     * The locale is fixed so the digits and the layout do not follow the device locale.
     * onCreateDialog splits this text on "-" and parses each part as a number.
     */
    public String getToday(){
        return new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH).format(new Date());
    }

    /**
     * Starts from " where" and appends one test for each active filter, in this order: date,
     * network, operation, done, later, and then the number, name and note text fields. The result
     * goes to TransferActivity, and this method runs no query itself.
     */
    public void build_condition(View v){
        String condition = " where";

        if(dateSpinner.getSelectedItemPosition() == 0){
            // Converts the spinner position back to a wardia id by adding 1, the inverse of
            // onCreate's currentWardia-1. For example, position 2 gives wardia=3.
            condition =  " where wardia="+(wardiaSpinner.getSelectedItemPosition()+1);
        }else if(dateSpinner.getSelectedItemPosition() == 1){
            condition =  " where  date='"+getToday()+"'";
        }else if(dateSpinner.getSelectedItemPosition() == 2){
            // Leaving the bare " where" signals to every later block that no test exists yet, so
            // its test is appended without " and".
            condition =  " where";
        }else if((dateSpinner.getSelectedItemPosition() == 3)){
            if(fromDate.equals("")){
                condition =  " where  date='"+getToday()+"'";
            }else{
                condition =  " where  date='"+fromDate+"'";
            }
        } else if (dateSpinner.getSelectedItemPosition() == 4) {
            condition =  " where  date>='"+fromDate+"' and date<='"+(toDate.equals("") ? getToday() : toDate)+"'";
        }

        // Each later block uses the same check: a clause still equal to " where" gets the test
        // directly, and any other clause gets " and" first. Position 0 ("all") adds nothing.
        if(networkSpinner.getSelectedItemPosition() == 1){
            if(condition.equals(" where")) {
                condition += " network=1";
            }else{
                condition += " and  network=1";
            }
        }else   if(networkSpinner.getSelectedItemPosition() == 2){
            if(condition.equals(" where")) {
                condition += " network=0";
            }else{
                condition += " and  network=0";
            }
        }

        // The stored operation code is the spinner position minus one: 1 gives 0, 2 gives 1, and 3
        // gives 2.
        if(operationSpinner.getSelectedItemPosition() == 1){
            if(condition.equals(" where")) {
                condition += " operation=0";
            }else{
                condition += " and  operation=0";
            }
        }else   if(operationSpinner.getSelectedItemPosition() == 2){
            if(condition.equals(" where")) {
                condition += " operation=1";
            }else{
                condition += " and  operation=1";
            }
        }else   if(operationSpinner.getSelectedItemPosition() == 3){
            if(condition.equals(" where")) {
                condition += " operation=2";
            }else{
                condition += " and  operation=2";
            }
        }

        // Position 1 matches is_done=1 and position 2 matches is_done=0.
        if(doneSpinner.getSelectedItemPosition() == 1){
            if(condition.equals(" where")) {
                condition += " is_done=1";
            }else{
                condition += " and  is_done=1";
            }
        }else   if(doneSpinner.getSelectedItemPosition() == 2){
            if(condition.equals(" where")) {
                condition += " is_done=0";
            }else{
                condition += " and  is_done=0";
            }
        }

        // Position 1 matches is_later=1 and position 2 matches is_later=0.
        if(laterSpinner.getSelectedItemPosition() == 1){
            if(condition.equals(" where")) {
                condition += " is_later=1";
            }else{
                condition += " and  is_later=1";
            }
        }else   if(laterSpinner.getSelectedItemPosition() == 2){
            if(condition.equals(" where")) {
                condition += " is_later=0";
            }else{
                condition += " and  is_later=0";
            }
        }

        // single quotes in user text are doubled so they stay inside the SQL literal
        EditText et = (EditText) findViewById(R.id.number_editText);
        // An empty field adds no test. Otherwise the text is wrapped in % on both sides, so any
        // number containing it matches. For example, "55" matches a number ending in 55.
        if(et.getText().toString() != null && !et.getText().toString().equals("")){
            if(condition.equals(" where")) {
                condition += " number like '%"+et.getText().toString().replace("'", "''")+"%'";
            }else{
                condition += " and  number like '%"+et.getText().toString().replace("'", "''")+"%'";
            }
        }

        et = (EditText) findViewById(R.id.name_editText);
        if(et.getText().toString() != null && !et.getText().toString().equals("")){
            if(condition.equals(" where")) {
                condition += " client_name like'%"+et.getText().toString().replace("'", "''")+"%'";
            }else{
                condition += " and  client_name like'%"+et.getText().toString().replace("'", "''")+"%'";
            }
        }

        et = (EditText) findViewById(R.id.note_editText);
        if(et.getText().toString() != null && !et.getText().toString().equals("")){
            if(condition.equals(" where")) {
                condition += " note like'%"+et.getText().toString().replace("'", "''")+"%'";
            }else{
                condition += " and  note like'%"+et.getText().toString().replace("'", "''")+"%'";
            }
        }
        // The clause is logged before the next line turns the bare " where" into an empty string.
        Log.i("condition :",condition);
        // With no date filter, every other spinner at position 0 and all three fields empty, the
        // extra is "", so no where keyword is passed on.
        if(condition.equals(" where")) condition = "";
        Intent i = new Intent(this,TransferActivity.class);
        i.putExtra("condition",condition);
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        setTitle("بحث");

        dateSpinner = (Spinner) findViewById(R.id.date_spinner);
        wardiaSpinner = (Spinner) findViewById(R.id.wardia_spinner);
        wardiaLabel = (TextView) findViewById(R.id.textView_wardia);
        fromLabel = (TextView) findViewById(R.id.textView_from);
        toLabel = (TextView) findViewById(R.id.textView_to);
        // The open wardia's id is used below as a 1-based spinner position, so wardia 3
        // selects the third entry.
        currentWardia = database.getOpenWardiaId();
        // The spinner labels are built from this list, so the spinner order is the order that
        // getAllWardia returns.
        wardias = database.getAllWardia();

        wardiaNames = new ArrayList<String>();
        for (int i = 0; i < wardias.size(); i++) {
            wardiaNames.add(wardias.get(i).getId() + "");
        }

        ArrayAdapter<String> adapterforwardia = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, wardiaNames);
        adapterforwardia.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        wardiaSpinner = (Spinner) findViewById(R.id.wardia_spinner);
        dateFromButton = (Button) this.findViewById(R.id.date_from_button);
        dateToButton = (Button) this.findViewById(R.id.date_to_button);

        wardiaSpinner.setAdapter(adapterforwardia);
        wardiaSpinner.setSelection(currentWardia-1);

        ArrayAdapter<String> dateAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,dateOptions);
        dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        dateSpinner.setAdapter(dateAdapter);
            // Positions 1 to 4 reset the date buttons' labels, but fromDate and toDate keep any
            // earlier pick, and build_condition still reads them. Position 0 leaves the labels
            // untouched, and only position 0 enables the wardia spinner.
            dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int position, long arg3) {

                    if(position == 0){
                        dateToButton.setEnabled(false);
                        dateFromButton.setEnabled(false);
                        wardiaSpinner.setEnabled(true);
                    }else  if(position == 1){
                        dateToButton.setEnabled(false);
                        dateFromButton.setEnabled(false);
                        // Shows today's date on the disabled from button, because the today option
                        // always queries getToday().
                        dateFromButton.setText(getToday());
                        dateToButton.setText("اختر تاريخ");
                        wardiaSpinner.setEnabled(false);
                    }else  if(position == 2){
                        dateToButton.setEnabled(false);
                        dateFromButton.setEnabled(false);
                        dateFromButton.setText("اختر تاريخ");
                        dateToButton.setText("اختر تاريخ");
                        wardiaSpinner.setEnabled(false);
                    }else  if(position == 3){
                        dateToButton.setEnabled(false);
                        dateFromButton.setEnabled(true);
                        dateFromButton.setText("اختر تاريخ");
                        dateToButton.setText("اختر تاريخ");
                        wardiaSpinner.setEnabled(false);
                    }else if(position == 4){
                        dateToButton.setEnabled(true);
                        dateFromButton.setEnabled(true);
                        dateFromButton.setText("اختر تاريخ");
                        dateToButton.setText("اختر تاريخ");
                        wardiaSpinner.setEnabled(false);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

        networkSpinner = (Spinner) findViewById(R.id.network_spinner);
        ArrayAdapter<String> networkAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,networkOptions);
        networkAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        networkSpinner.setAdapter(networkAdapter);
        // The network, operation, done and later listeners do nothing. Their selections are read
        // only when build_condition runs.
        networkSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

        operationSpinner = (Spinner) findViewById(R.id.operation_spinner);
        ArrayAdapter<String> operationAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,operationOptions);
        operationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        operationSpinner.setAdapter(operationAdapter);
        operationSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

        doneSpinner = (Spinner) findViewById(R.id.done_spinner);
        ArrayAdapter<String> doneAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,doneOptions);
        doneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        doneSpinner.setAdapter(doneAdapter);
        doneSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

        laterSpinner = (Spinner) findViewById(R.id.moajal_spinner);
        ArrayAdapter<String> laterAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,laterOptions);
        laterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        laterSpinner.setAdapter(laterAdapter);
        laterSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

    }

    /**
     * Both dialogs open on today's date, and the month is reduced by one because the picker
     * expects a 0-based month. For example, the text part "07" becomes 7 and is passed as 6. Id 0
     * gets the from listener, and any other id gets the to listener. showDialog keeps the dialog
     * it first created for each id, so a reopened picker starts from the previous state.
     */
    @SuppressWarnings("deprecation")
    @Deprecated
    @Override
    protected Dialog onCreateDialog(int id)
    {
        String today = getToday();
        String parts[] = today.split("-");
        int year = Integer.parseInt(parts[0]);
        int month = Integer.parseInt(parts[1]);
        int day = Integer.parseInt(parts[2]);
        if (id == 0) {
            return new DatePickerDialog(this, fromDateListener, year, month-1, day);
        } else {
            return new DatePickerDialog(this, toDateListener, year, month-1, day);
        }
    }

    /**
     * Id 0 selects fromDateListener in onCreateDialog.
     */
    public void show_date_from(View v){
        this.showDialog(0);
    }

    /**
     * Any id other than 0 selects toDateListener, and 1 is the only other id that is shown.
     */
    public void show_date_to(View v){
        this.showDialog(1);
    }

}
