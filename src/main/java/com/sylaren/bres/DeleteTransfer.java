/*
 * Deletes transfers in one of three scopes picked from dateSpinner: all, those dated before a
 * chosen day, or one wardia. The spinner listener shows ln3 for the date scope or ln2 for the
 * wardia scope. delete() switches on the same positions, builds a SQL where fragment and passes it
 * to deleteTransfers, then countLaterTransfers with that fragment. The date flows from
 * show_date_from through onCreateDialog and dateSetListener into dateFrom. After a confirmation
 * prompt, delete_wardiat resets the wardias, opens a new one and deletes all transfers.
 */
package com.sylaren.bres;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DeleteTransfer extends Activity {

	public ShopsDatabaseHelper dbHelper = new ShopsDatabaseHelper(
			DeleteTransfer.this);;

	Spinner wardiaSpinner, dateSpinner;
	int openWardiaId;
	ArrayList<Wardia> wardias;
	/**
	 * Order matters: indexes 0, 1 and 2 are the positions that both the spinner listener and
	 * delete() switch on.
	 */
	String[] dateOptions = { "الكل", "قبل تاريخ محدد", "الوردية" };
	LinearLayout ln1, ln2, ln3;

	/**
	 * Both date helpers format yyyy-MM-dd with the English locale so the digits stay ASCII. This
	 * one seeds the picker, and currentDateIso dates a new wardia.
	 */
	public String currentDate() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",
				Locale.ENGLISH);
		return simpleDateFormat.format(new Date());
	}

	public String currentDateIso() {
		/* Date */
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",
				Locale.ENGLISH);
		return simpleDateFormat.format(new Date());
	}

	public String currentTime() {
		/* Time */
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm",
				Locale.ENGLISH);
		return simpleDateFormat.format(new Date());
	}

	public void delete(View view) {
		int i = dateSpinner.getSelectedItemPosition();
		Log.d("dd", i + "");
		if (i == 0) {
			// all
			dbHelper.deleteTransfers("");
			// Counts what is left under the same fragment; a nonzero count is reported in the
			// toast rather than treated as an error. Each branch then starts TransferActivity
			// without finishing this screen.
			int counter = dbHelper.countLaterTransfers("");
			if (counter == 0) {
				Toast.makeText(DeleteTransfer.this, "" + "تم الحذف بنجاح",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(
						DeleteTransfer.this,
						"" + "يوجد  " + counter + " تحويلات بالدين لم يتم حذفها ",
						Toast.LENGTH_LONG).show();

			}
			/* back to transfer activity */
			startActivity(new Intent(DeleteTransfer.this, TransferActivity.class));
		} else if (i == 1) {
			// before a chosen date
			if(!dateFrom.equals("")){
			// Runs only once a date has been picked; while dateFrom is empty, the method shows
			// nothing and stays open. The text comparison matches date order because
			// dateSetListener zero-pads: "09" sorts before "10", but an unpadded "9" would sort
			// after it.
			String condition = " where  date <'" + dateFrom + "' ";
			dbHelper.deleteTransfers(condition);
			int counter = dbHelper.countLaterTransfers(condition);
			if (counter == 0) {
				Toast.makeText(DeleteTransfer.this, "" + "تم الحذف بنجاح",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(
						DeleteTransfer.this,
						"" + "يوجد  " + counter + " تحويلات بالدين لم يتم حذفها ",
						Toast.LENGTH_LONG).show();

			}
			/* back to transfer activity */
			startActivity(new Intent(DeleteTransfer.this, TransferActivity.class));
			}
		} else if (i == 2) {
			// by wardia
			String condition = " where  wardia=" + (wardiaSpinner.getSelectedItemPosition()+1) + " ";
			// The wardia number is the spinner position plus one, not the id text shown. The two
			// agree when getAllWardia lists ids 1, 2, 3 in order, so position 0 gives wardia=1.
			dbHelper.deleteTransfers(condition);
			int counter = dbHelper.countLaterTransfers(condition);
			if (counter == 0) {
				Toast.makeText(DeleteTransfer.this, "" + "تم الحذف بنجاح",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(
						DeleteTransfer.this,
						"" + "يوجد  " + counter + " تحويلات بالدين لم يتم حذفها ",
						Toast.LENGTH_LONG).show();

			}
			/* back to transfer activity */
			startActivity(new Intent(DeleteTransfer.this, TransferActivity.class));
		}
	}
	
	public void delete_wardiat(View view){
		/* prompt to confirm delete all */

		LayoutInflater layoutInflaterAndroid = LayoutInflater
				.from(DeleteTransfer.this);
		View mView = layoutInflaterAndroid.inflate(R.layout.prompt3, null);
		final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(
				DeleteTransfer.this).create();

		Button ok = (Button) mView.findViewById(R.id.btnAdd1);
		Button cancel = (Button) mView.findViewById(R.id.btnAdd2);
	
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The wardias are reset and a fresh one is inserted with the current date and time
				// before all transfers are deleted. The dialog is dismissed before
				// TransferActivity starts.
				dbHelper.resetWardia();
				dbHelper.insertWardia(currentDateIso(),
						currentTime());
				/* delete all */
				dbHelper.deleteTransfers("");
				int counter = dbHelper.countLaterTransfers("");
				if (counter == 0) {
					Toast.makeText(DeleteTransfer.this,
							"" + "تم الحذف بنجاح", Toast.LENGTH_LONG)
							.show();
				} else {
					Toast.makeText(
							DeleteTransfer.this,
							"" + "يوجد  "
									+ counter
									+ " تحويلات بالدين لم يتم حذفها ",
							Toast.LENGTH_LONG).show();

				}
				/* back to transfer activity */
				dialog.dismiss();
				Intent i = new Intent(DeleteTransfer.this,
						TransferActivity.class);
				startActivity(i);
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				dialog.dismiss();
			}
		});

		dialog.setView(mView);

		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// setTheme must come before setContentView, because a theme applies only to views inflated
		// after it is set.
		setTheme(R.style.AppTheme_Dialog);
		setContentView(R.layout.delete_activity);
		setTitle("خيارات الحذف");
		/* initialize controls */
		ln1 = (LinearLayout) findViewById(R.id.ln1);
		ln2 = (LinearLayout) findViewById(R.id.ln2);
		ln3 = (LinearLayout) findViewById(R.id.ln3);
		// Both option panels start hidden to match index 0, the spinner's default.
		ln2.setVisibility(View.GONE);
		ln3.setVisibility(View.GONE);
		openWardiaId = dbHelper.getOpenWardiaId();

		wardias = dbHelper.getAllWardia();
		wardiaNames = new ArrayList<String>();
		for (int i = 0; i < wardias.size(); i++) {
			wardiaNames.add(wardias.get(i).getId() + "");
		}

		/* wardia spinner */
		ArrayAdapter<String> wardiaAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, wardiaNames);
		wardiaAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		wardiaSpinner = (Spinner) findViewById(R.id.wardia_spinner);
		wardiaSpinner.setAdapter(wardiaAdapter);
		// Preselects the entry at index id-1; for example, with wardia 3 open, index 2 (the
		// third) is selected.
		wardiaSpinner.setSelection(openWardiaId - 1);

		/* date spinner */
		dateSpinner = (Spinner) findViewById(R.id.date_spinner);
		ArrayAdapter<String> spinnerArrayAdapter3 = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, dateOptions);
		spinnerArrayAdapter3
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dateSpinner.setAdapter(spinnerArrayAdapter3);
		dateSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						if (position == 0) {
							// all
							ln2.setVisibility(View.GONE);
							ln3.setVisibility(View.GONE);

						} else if (position == 1) {
							// from date
							ln2.setVisibility(View.GONE);
							ln3.setVisibility(View.VISIBLE);
						} else if (position == 2) {
							ln2.setVisibility(View.VISIBLE);
							ln3.setVisibility(View.GONE);
							// wardia spiner
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
	}

	/* to control date popup */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		// DatePicker months are zero-based, hence the +1. Day and month are zero-padded so that
		// dateFrom is yyyy-MM-dd. Example: day 7 of the third month gives monthOfYear 2, month 3
		// and "-03-07" after the year. The year parameter shadows the field, hence
		// DeleteTransfer.this.year.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			day = dayOfMonth;
			month = monthOfYear + 1;
			DeleteTransfer.this.year = year;
			String dayString = day + "", monthString = month + "";
			if (day < 10)
				dayString = "0" + day;
			if (month < 10)
				monthString = "0" + month;
			dateFrom = DeleteTransfer.this.year + "-" + monthString + "-"
					+ dayString;
			((Button) findViewById(R.id.date_from_button)).setText(dateFrom);
		}
	};
	ArrayList<String> wardiaNames = new ArrayList<String>();
	int day = 0, month = 0, year = 0;

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// Seeds the picker with today by splitting the yyyy-MM-dd text and subtracting one from
		// the month. Only id 0 yields a dialog. showDialog builds it once per id and reuses it
		// afterwards, so later openings keep the previous selection.
		String[] date = currentDate().split("-");
		int year = Integer.parseInt(date[0]);
		int month = Integer.parseInt(date[1]) - 1;
		int day = Integer.parseInt(date[2]);
		switch (id) {
		case 0:
			return new DatePickerDialog(this, dateSetListener, year, month, day);
		}
		return null;
	}

	/**
	 * An empty value means no date has been picked yet; delete() skips the date scope until one is
	 * chosen.
	 */
	String dateFrom = "";

	public void show_date_from(View view) {
		this.showDialog(0);
	}

}
