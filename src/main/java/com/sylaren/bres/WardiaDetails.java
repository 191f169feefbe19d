/*
 * Reads one shift from the store by the wardia_id extra, passed on as the string it arrives as. It
 * copies the shift's id and its sixteen text fields into TextViews of the wardia_details layout.
 * The screen only displays these values; it changes nothing.
 */
package com.sylaren.bres;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows one closed shift, whose id comes from the "wardia_id" extra: its dates, the balances it
 * closed with, and the prices and amounts sold on each line.
 */
public class WardiaDetails extends Activity {
	public ShopsDatabaseHelper store = new ShopsDatabaseHelper(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wardia_details);
		setTitle("تفاصيل الوردية");

		Wardia wardia = store.getWardia(getIntent().getStringExtra("wardia_id"));
		// The int id is turned into text by string concatenation, since show takes a String.
		show(R.id.wardia_id, "" + wardia.getId());
		show(R.id.start_date, wardia.getStartDate());
		show(R.id.start_time, wardia.getStartTime());
		show(R.id.end_date, wardia.getEndDate());
		show(R.id.end_time, wardia.getEndTime());
		show(R.id.mtn_rassed, wardia.getMtnRassed());
		show(R.id.mtn_fatora, wardia.getMtnFatora());
		show(R.id.syriatel_rassed, wardia.getSyriatelRassed());
		show(R.id.syriatel_fatora, wardia.getSyriatelFatora());
		show(R.id.mtn_rassed_price, wardia.getMtnRassedPrice());
		show(R.id.mtn_fatora_price, wardia.getMtnFatoraPrice());
		show(R.id.syriatel_rassed_price, wardia.getSyriatelRassedPrice());
		show(R.id.syriatel_fatora_price, wardia.getSyriatelFatoraPrice());
		show(R.id.mtn_rassed_this, wardia.getMtnRassedThis());
		show(R.id.mtn_fatora_this, wardia.getMtnFatoraThis());
		show(R.id.syriatel_rassed_this, wardia.getSyriatelRassedThis());
		show(R.id.syriatel_fatora_this, wardia.getSyriatelFatoraThis());
	}

	/**
	 * Every id passed here must name a TextView in the layout, or the cast fails.
	 */
	void show(int viewId, String value) {
		((TextView) findViewById(viewId)).setText(value);
	}
}
