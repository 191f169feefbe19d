/*
 * Robolectric tests of ShopsDatabaseHelper's schema and seed data. A new database must hold a
 * single open shift, the two balance category lists, thirteen cities and default settings.
 * Lowering the stored version and reopening must not add the cities twice. A hand-written version
 * 1 file must be upgraded so that transfers keep their shift and gain, and so that a shift update
 * keeps the start date and closes the shift.
 */
package com.sylaren.bres;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void newDatabaseIsSeeded() {
        ShopsDatabaseHelper db = new ShopsDatabaseHelper(context);
        assertEquals(1, db.getAllWardia().size());
        assertEquals(1, db.getOpenWardiaId());
        assertEquals(22, db.getMtnBalanceCategories().size());
        assertEquals(20, db.getSyriatelBalanceCategories().size());
        assertEquals(13, db.getCityList().size());
        assertEquals("011  دمشق", db.getActiveCity());
        assertEquals("123456", db.getPassword());
        assertEquals(50, db.getFreeMax());
        assertEquals("noBRES", db.getDeviceName());
        assertEquals(500, db.getHi());
        assertEquals(500, db.getLow());
    }

    @Test
    public void upgradeKeepsOneListOfCities() {
        ShopsDatabaseHelper db = new ShopsDatabaseHelper(context);
        // Storing version 9 makes the next helper that opens the file see an older schema. The
        // count of 13 afterwards shows that this pass leaves one copy of each city.
        db.getWritableDatabase().setVersion(9);
        db.close();
        assertEquals(13, new ShopsDatabaseHelper(context).getCityList().size());
    }

    @Test
    public void versionOneDatabaseIsUpgradedWithTheNewColumns() {
        // The file is made under the helper's own database name before any helper opens it. The
        // helper therefore finds version 1 tables and upgrades them instead of creating its own.
        File file = context.getDatabasePath("shopsInfo");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE wardia(wardia_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,wardia_start_date TEXT,wardia_start_time TEXT,wardia_end_date TEXT,wardia_end_time TEXT,wardia_mtnRassed TEXT,wardia_mtnfatora TEXT,wardia_syriatelrassed TEXT,wardia_syriatelfatora TEXT,wardia_opened INTEGER,wardia_sumpayment TEXT)");
        old.execSQL("INSERT INTO wardia(wardia_start_date, wardia_opened) VALUES ('2019-01-01', 1)");
        old.execSQL("CREATE TABLE allTransfer(allTransfer_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,client_name TEXT,number TEXT,balance INTEGER,price INTEGER,network INTEGER,operation INTEGER,is_later INTEGER,is_done INTEGER,network_response TEXT,note TEXT,date TEXT,time TEXT)");
        old.execSQL("CREATE TABLE device(device_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,device_physic_id INTEGER)");
        old.execSQL("INSERT INTO device(device_physic_id) VALUES (300)");
        old.setVersion(1);
        old.close();

        ShopsDatabaseHelper db = new ShopsDatabaseHelper(context);
        // The upgrade gives the old device row the name BRES, while a new database reads noBRES.
        assertEquals("BRES", db.getDeviceName());
        assertEquals(13, db.getCityList().size());
        AllTransfer transfer = new AllTransfer();
        transfer.setNumber("0944000000");
        transfer.setBalance(100);
        transfer.setPrice(125);
        transfer.setWardia(1);
        transfer.setGain("25");
        // The version 1 allTransfer table has no shift or gain column, so reading back shift 1 and
        // gain 25 shows that the upgrade added them.
        db.insertTransfer(transfer);
        AllTransfer stored = db.getTransfers("").get(0);
        assertEquals(1, stored.getWardia());
        assertEquals("25", stored.getGain());
        // Shift 1 is updated with an end date, a time and figures. The checks show that the start
        // date is kept, that the first figure after the time lands in the MTN balance price and
        // the last in the Syriatel bill figure, and that no shift is open afterwards.
        db.updateWardia(1, "1", "2", "3", "4", "2019-01-02", "10:00", "5", "6", "7", "8", "9", "10", "11", "12");
        Wardia wardia = db.getWardia("1");
        assertEquals("2019-01-01", wardia.getStartDate());
        assertEquals("5", wardia.getMtnRassedPrice());
        assertEquals("12", wardia.getSyriatelFatoraThis());
        assertEquals(0, db.getOpenWardiaId());
    }
}
