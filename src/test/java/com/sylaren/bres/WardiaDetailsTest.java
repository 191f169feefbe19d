/*
 * Stores two shifts through ShopsDatabaseHelper, opens WardiaDetails for shift 2, and checks
 * seventeen fields in a fixed order. Shift 2's start comes from insertWardia and its end from the
 * later updateWardia call, so the screen must combine both writes for the one row.
 */
package com.sylaren.bres;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WardiaDetailsTest {

    @Test
    public void showsTheClosedShiftsDatesBalancesPricesAndAmounts() {
        ShopsDatabaseHelper db = new ShopsDatabaseHelper(RuntimeEnvironment.getApplication());
        // Row 1 holds ones everywhere, so any of its values turning up would break the expected
        // string.
        db.updateWardia(1, "1", "1", "1", "1", "2024-05-10", "20:00", "1", "1", "1", "1", "1", "1", "1", "1");
        // This start date and time must show as shift 2's start date and time.
        db.insertWardia("2024-05-10", "20:00");
        // Judging by the expected string, the four amounts come first, then the end date and time,
        // then four prices and four more amounts, in the same mtn rassed, mtn fatora, syriatel
        // rassed, syriatel fatora order.
        db.updateWardia(2, "1000", "3000", "2000", "4000", "2024-05-11", "08:00",
                "110", "320", "230", "540", "100", "300", "200", "500");
        // The id goes in as the string "2", not as a number.
        WardiaDetails a = Robolectric.buildActivity(WardiaDetails.class,
                new Intent().putExtra("wardia_id", "2")).setup().get();
        // The order of these ids must match the expected string field by field.
        int[] ids = {R.id.wardia_id, R.id.start_date, R.id.start_time, R.id.end_date, R.id.end_time,
                R.id.mtn_rassed, R.id.mtn_fatora, R.id.syriatel_rassed, R.id.syriatel_fatora,
                R.id.mtn_rassed_price, R.id.mtn_fatora_price, R.id.syriatel_rassed_price, R.id.syriatel_fatora_price,
                R.id.mtn_rassed_this, R.id.mtn_fatora_this, R.id.syriatel_rassed_this, R.id.syriatel_fatora_this};
        StringBuilder shown = new StringBuilder();
        // Every field is followed by '|', including the last, hence the trailing '|' in the
        // expected value.
        for (int id : ids) shown.append(((TextView) a.findViewById(id)).getText()).append('|');
        assertEquals("2|2024-05-10|20:00|2024-05-11|08:00|1000|3000|2000|4000|110|320|230|540|100|300|200|500|", shown.toString());
    }
}
