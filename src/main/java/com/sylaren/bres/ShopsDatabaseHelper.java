/*
 * Creates, migrates and serves the app's local SQLite database "shopsInfo" at schema version 10.
 * onCreate builds every table and inserts default rows. onUpgrade sets the shared upgrading flag,
 * re-runs onCreate so that most seed inserts are skipped, and then adds the columns older versions
 * lacked. Many settings tables act as one-row stores: their getters read only the first row the
 * query returns, so a caller replaces a value by calling the matching clear method before the
 * insert method. Row readers map cursor columns by position, so their indexes depend on the column
 * order of the CREATE statements and on ALTER TABLE appending columns at the end.
 */
package com.sylaren.bres;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Extends SQLiteOpenHelper, so the framework calls onCreate on the first open of a missing
 * database and onUpgrade when the stored schema version is lower than the one passed to super.
 */
public class ShopsDatabaseHelper extends SQLiteOpenHelper {
    /**
     * onUpgrade sets this to true before it calls onCreate, and only the constructor sets it to
     * false, so any later onCreate call on the same instance also skips the guarded seed inserts.
     */
    boolean upgrading;
    /**
     * Resolves the database file path for import and backup, and is the context for their Toast
     * messages.
     */
    private Context context;

    public ShopsDatabaseHelper(Context context) {
        // Opens the file named shopsInfo with the default cursor factory; 10 is the version the
        // framework compares with the stored one to decide whether onUpgrade runs.
        super(context, "shopsInfo", null, 10);
        this.upgrading = false;
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This column order fixes the cursor indexes used by getWardia, getAllWardia and
        // getClosedWardia, from 0 for wardia_id to 18 for wardia_syriatelfatora_this. The eight
        // _price and _this columns at indexes 11 to 18 follow the same order in which onUpgrade
        // appends them.
        db.execSQL("CREATE TABLE IF NOT EXISTS wardia(wardia_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,wardia_start_date TEXT,wardia_start_time TEXT,wardia_end_date TEXT,wardia_end_time TEXT,wardia_mtnRassed TEXT,wardia_mtnfatora TEXT,wardia_syriatelrassed TEXT,wardia_syriatelfatora TEXT,wardia_opened INTEGER,wardia_sumpayment TEXT, wardia_mtnRassed_price TEXT,wardia_mtnfatora_price TEXT,wardia_syriatelrassed_price TEXT,wardia_syriatelfatora_price TEXT ,wardia_mtnRassed_this TEXT,wardia_mtnfatora_this TEXT,wardia_syriatelrassed_this TEXT,wardia_syriatelfatora_this TEXT )");
        // Only an empty table gets the default row. During an upgrade the table already exists and
        // normally holds rows, so nothing is added; a table emptied by resetWardia before an
        // upgrade would get the default row again.
        if (countWardia(db) == 0) {
            insertDefaultWardia(db);
        }
        // Every CREATE here uses IF NOT EXISTS, so onUpgrade can re-run this method over an
        // existing schema; tables that already exist are left untouched and only newer ones are
        // created.
        db.execSQL("CREATE TABLE IF NOT EXISTS shops(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,name TEXT,shop_address TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS mtnSimSitting(mtnSimSitting_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,security_code TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS  mtn_dsl_setting(mtn_dsl_setting_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, mtn_dsl_setting_code TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS  mtn_dsl_city(mtn_dsl_city_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, mtn_dsl_city_code TEXT, mtn_dsl_city_name TEXT, is_active INTEGER)");
        // Seeds the city list only when the table has no rows, so re-running onCreate during an
        // upgrade keeps the existing rows and the chosen active city.
        if (DatabaseUtils.queryNumEntries(db, "mtn_dsl_city") == 0) {
            seedCities(db);
        }
        // Both category tables pair an INTEGER category with an INTEGER price; the lookups and
        // list readers take the category from column 1 and the price from column 2.
        db.execSQL("CREATE TABLE IF NOT EXISTS mtnBalanceCategory(mtnBalanceCategory_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,category INTEGER,price INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS syriatelSimSitting(syriatelSimSitting_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,security_code TEXT,sim_code TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS syriatelBalanceCategory(syriatelBalanceCategory_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,category INTEGER,price INTEGER)");
        // device_physic_id is declared INTEGER, but insertDevice passes a String; SQLite's integer
        // affinity stores numeric text as an integer and keeps any other text unchanged.
        db.execSQL("CREATE TABLE IF NOT EXISTS device(device_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,device_physic_id INTEGER,  device_name TEXT )");
        // Only a fresh install gets this default device row. getDeviceId and getDeviceName read
        // the first row, so this row supplies their values until clearDevice and insertDevice
        // replace it.
        if (!upgrading) {
            ContentValues cv = new ContentValues();
            cv.put("device_physic_id", 300);
            cv.put("device_name", "noBRES");
            db.insert("device", null, cv);
        }
        // The transfer readers depend on this column order: balance at 3, price at 4, network at
        // 5, operation at 6, is_later at 7, is_done at 8, wardia at 13 and gain at 14. wardia and
        // gain are the two columns onUpgrade appends for version 1, in the same order.
        db.execSQL("CREATE TABLE IF NOT EXISTS allTransfer(allTransfer_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,client_name TEXT,number TEXT,balance INTEGER,price INTEGER,network INTEGER,operation INTEGER,is_later INTEGER,is_done INTEGER,network_response TEXT,note TEXT,date TEXT,time TEXT, wardia INTEGER ,gain TEXT )");
        // The square brackets are SQLite identifier quoting. The four value columns default to 0,
        // so an insert that omits one of them stores that default.
        db.execSQL("CREATE TABLE IF NOT EXISTS[balances]( [balances_id] INTEGER PRIMARY KEY AUTOINCREMENT, [mosbak_mtn] TEXT DEFAULT 0,  [mosbak_syriatel] TEXT DEFAULT 0,  [lahek_mtn] TEXT DEFAULT 0, [lahek_syriatel] TEXT DEFAULT 0);");
        db.execSQL("CREATE TABLE IF NOT EXISTS[balance_price]( [balance_price_id] INTEGER PRIMARY KEY AUTOINCREMENT, [mosbak_mtn_price] TEXT,  [mosbak_syriatel_price] TEXT,  [lahek_mtn_price] TEXT, [lahek_syriatel_price] TEXT );");
        db.execSQL("CREATE TABLE IF NOT EXISTS[balance_low]( [balance_low_id] INTEGER PRIMARY KEY AUTOINCREMENT, [mosbak_mtn_low] TEXT,  [mosbak_syriatel_low] TEXT,  [lahek_mtn_low] TEXT, [lahek_syriatel_low] TEXT );");
        db.execSQL("CREATE TABLE IF NOT EXISTS  free(free_charge_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,max INTEGER)");
        ContentValues cv2 = new ContentValues();
        // On a fresh install free starts with max 50. getFreeMax reads it, and resetFreeMax later
        // sets every row to 75.
        if (!upgrading) {
            cv2.put("max", Integer.valueOf(50));
            db.insert("free", null, cv2);
        }
        // This password row and the free_charge row below are inserted without the upgrading
        // guard, so each onUpgrade adds another row to each table. getPassword still reads only
        // the first row the query returns.
        db.execSQL("CREATE TABLE IF NOT EXISTS  password( password_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, password_val TEXT)");
        ContentValues cv3 = new ContentValues();
        // This is the initial password. A value added later through insertPassword is returned by
        // getPassword only after clearPassword has removed the older rows.
        cv3.put("password_val", "123456");
        db.insert("password", null, cv3);
        // free_charge has the same shape as free, but its seed max is 5.
        db.execSQL("CREATE TABLE IF NOT EXISTS free_charge(free_charge_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,max INTEGER)");
        ContentValues cv4 = new ContentValues();
        cv4.put("max", Integer.valueOf(5));
        db.insert("free_charge", null, cv4);
        db.execSQL("CREATE TABLE IF NOT EXISTS  trial(trial_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,trial_val INTEGER)");
        // On a fresh install trial starts at 0. getTrial also returns 0 for an empty table and -1
        // only after a logged error.
        if (!upgrading) {
            ContentValues cv5 = new ContentValues();
            cv5.put("trial_val", 0);
            db.insert("trial", null, cv5);
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS  hi(hi_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,hi_val INTEGER)");
        // hi and low both start at 500 on a fresh install; getHi and getLow read them back from
        // the first row.
        if (!upgrading) {
            ContentValues cv6 = new ContentValues();
            cv6.put("hi_val", 500);
            db.insert("hi", null, cv6);
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS  low(low_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,low_val INTEGER)");
        if (!upgrading) {
            ContentValues cv7 = new ContentValues();
            cv7.put("low_val", 500);
            db.insert("low", null, cv7);
        }
        // The price tables are seeded through the overloads that take this db, because calling
        // getWritableDatabase from inside onCreate is rejected as a recursive open.
        if (!upgrading) {
            seedMtnBalanceCategories(db);
            seedSyriatelBalanceCategories(db);
        }
        // The customer columns are ordered c_number, c_name, c_account, and the customer readers
        // depend on it: number at 1, name at 2, account at 3.
        db.execSQL("CREATE TABLE IF NOT EXISTS  customer(customer_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,c_number TEXT ,c_name TEXT ,c_account TEXT )");
    }

    /**
     * Writes the first wardia row with an explicit id of 1 and wardia_opened=1, so getOpenWardiaId
     * finds an open row right after creation. Every text field starts as an empty string instead
     * of NULL, the same as insertWardia.
     */
    private void insertDefaultWardia(SQLiteDatabase database) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("wardia_id", 1);
        contentValues.put("wardia_start_date", "");
        contentValues.put("wardia_start_time", "");
        contentValues.put("wardia_end_date", "");
        contentValues.put("wardia_end_time", "");
        contentValues.put("wardia_mtnRassed", "");
        contentValues.put("wardia_mtnfatora", "");
        contentValues.put("wardia_syriatelrassed", "");
        contentValues.put("wardia_syriatelfatora", "");
        contentValues.put("wardia_opened", 1);
        contentValues.put("wardia_sumpayment", "");
        contentValues.put("wardia_mtnRassed_price", "");
        contentValues.put("wardia_mtnfatora_price", "");
        contentValues.put("wardia_syriatelrassed_price", "");
        contentValues.put("wardia_syriatelfatora_price", "");
        contentValues.put("wardia_mtnRassed_this", "");
        contentValues.put("wardia_mtnfatora_this", "");
        contentValues.put("wardia_syriatelrassed_this", "");
        contentValues.put("wardia_syriatelfatora_this", "");
        database.insert("wardia", null, contentValues);
    }

    /**
     * Deletes every wardia row and removes the table's sqlite_sequence entry, which makes
     * AUTOINCREMENT start over, so the next insertWardia gets id 1. No open row is left; a new one
     * exists only after insertWardia is called.
     */
    public void resetWardia() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM  wardia ; ");
        db.execSQL("delete from sqlite_sequence where name='wardia';");
        db.close();
    }

    /**
     * Takes the handle as a parameter so onCreate can call it on the database being created. It
     * counts by running SELECT * and reading getCount, and returns 0 for an empty table.
     */
    public int countWardia(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT  * FROM wardia", null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Overwrites the live database file with the bytes of the file at dbPath. The copy writes
     * straight to the file path rather than through SQLite. Any failure, including a missing
     * source file, is reported only by a Toast and a printed stack trace.
     */
    public void importDatabase(String dbPath) {
        // getDatabasePath gives the full path of the file this helper opens under the same name.
        String currentDBPath = this.context.getDatabasePath("shopsInfo").toString();
        try {
            File newDb = new File(dbPath);
            // try-with-resources closes both streams, even when a read or write throws, before
            // either Toast is shown.
            try (FileInputStream src = new FileInputStream(newDb);
                 OutputStream dst = new FileOutputStream(currentDBPath)) {
                byte[] buffer = new byte[1024];
                while (true) {
                    // read returns -1 at end of file, and the loop also stops on 0, so each pass
                    // copies 1 to 1024 bytes. A 2500-byte file takes three writes: 1024, 1024 and
                    // 452 bytes.
                    int length = src.read(buffer);
                    if (length <= 0) {
                        break;
                    }
                    dst.write(buffer, 0, length);
                }
                dst.flush();
            }
            // Shown only after the copy has finished and both streams have closed without an
            // exception.
            Toast.makeText(this.context, "Import Completed", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this.context, "Unable to import database. Retry", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Copies the live database file byte for byte to outFileName, using the same 1024-byte loop as
     * importDatabase. FileOutputStream truncates an existing file at that path before writing.
     * Failures are reported only by a Toast and a stack trace.
     */
    public void backupDatabase(String outFileName) {
        Log.d("outFileName", outFileName);
        String inFileName = this.context.getDatabasePath("shopsInfo").toString();
        try {
            File dbFile = new File(inFileName);
            try (FileInputStream fis = new FileInputStream(dbFile);
                 OutputStream output = new FileOutputStream(outFileName)) {
                byte[] buffer = new byte[1024];
                while (true) {
                    int length = fis.read(buffer);
                    if (length <= 0) {
                        break;
                    }
                    output.write(buffer, 0, length);
                }
                output.flush();
            }
            Toast.makeText(this.context, "Backup Completed", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this.context, "Unable to backup database. Retry", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Set before onCreate runs so its guarded seed inserts are skipped and the rows already in
        // the device, free, trial, hi, low and category tables are not duplicated.
        this.upgrading = true;
        // Runs first so that tables added in later versions exist before the ALTER TABLE steps
        // below. IF NOT EXISTS leaves the tables already present, and their rows, unchanged.
        onCreate(db);
        // Version 1 lacked the allTransfer columns wardia and gain as well as the eight wardia
        // _price and _this columns. wardia gets DEFAULT 0, so older rows hold a value that
        // Integer.parseInt accepts in the transfer readers; gain stays NULL for them.
        if (newVersion > oldVersion && oldVersion == 1) {
            db.execSQL("ALTER TABLE allTransfer ADD COLUMN wardia INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE allTransfer ADD COLUMN gain TEXT ");
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_mtnRassed_price TEXT ");
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_mtnfatora_price TEXT ");
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_syriatelrassed_price TEXT ");
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_syriatelfatora_price TEXT ");
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_mtnRassed_this TEXT ");
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_mtnfatora_this TEXT ");
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_syriatelrassed_this TEXT ");
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_syriatelfatora_this TEXT ");
        }
        // Version 2 already had allTransfer.wardia, so only gain and the eight wardia columns are
        // added. The branches compare oldVersion for equality, so at most one of the branches for
        // 1 to 5 runs.
        if (newVersion > oldVersion && oldVersion == 2) {
            db.execSQL("ALTER TABLE allTransfer ADD COLUMN gain TEXT ");
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_mtnRassed_price TEXT ");
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_mtnfatora_price TEXT ");
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_syriatelrassed_price TEXT ");
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_syriatelfatora_price TEXT ");
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_mtnRassed_this TEXT ");
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_mtnfatora_this TEXT ");
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_syriatelrassed_this TEXT ");
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_syriatelfatora_this TEXT ");
        }
        // Versions 3, 4 and 5 lack only the eight wardia columns, so their three branches are the
        // same. Each ALTER appends one column, which keeps the indexes 11 to 18 that the wardia
        // readers use.
        if (newVersion > oldVersion && oldVersion == 3) {
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_mtnRassed_price TEXT ");
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_mtnfatora_price TEXT ");
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_syriatelrassed_price TEXT ");
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_syriatelfatora_price TEXT ");
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_mtnRassed_this TEXT ");
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_mtnfatora_this TEXT ");
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_syriatelrassed_this TEXT ");
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_syriatelfatora_this TEXT ");
        }
        if (newVersion > oldVersion && oldVersion == 4) {
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_mtnRassed_price TEXT ");
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_mtnfatora_price TEXT ");
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_syriatelrassed_price TEXT ");
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_syriatelfatora_price TEXT ");
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_mtnRassed_this TEXT ");
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_mtnfatora_this TEXT ");
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_syriatelrassed_this TEXT ");
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_syriatelfatora_this TEXT ");
        }
        if (newVersion > oldVersion && oldVersion == 5) {
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_mtnRassed_price TEXT ");
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_mtnfatora_price TEXT ");
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_syriatelrassed_price TEXT ");
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_syriatelfatora_price TEXT ");
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_mtnRassed_this TEXT ");
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_mtnfatora_this TEXT ");
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_syriatelrassed_this TEXT ");
            db.execSQL("ALTER TABLE wardia ADD COLUMN wardia_syriatelfatora_this TEXT ");
        }
        // Independent of the branches above, this runs for every stored version below 9 and adds
        // device_name with the default BRES to the existing device rows; getDeviceName reads it at
        // index 2.
        if (newVersion > oldVersion && oldVersion < 9) {
            db.execSQL("ALTER TABLE device ADD COLUMN device_name TEXT DEFAULT 'BRES'");
        }
    }

    /**
     * Each clear method deletes every row of one table and leaves the database open. Calling one
     * before the matching insert method means the getter that reads the first row returns the new
     * value.
     */
    public void clearDevice() {
        getWritableDatabase().delete("device", null, null);
    }

    public void clearShops() {
        // getShop returns the last row, so this is needed only when older shops should not stay in
        // the table.
        getWritableDatabase().delete("shops", null, null);
    }

    public void clearMtnSimSitting() {
        getWritableDatabase().delete("mtnSimSitting", null, null);
    }

    public void clearMtnDslSetting() {
        getWritableDatabase().delete("mtn_dsl_setting", null, null);
    }

    public void clearMtnBalanceCategory() {
        getWritableDatabase().delete("mtnBalanceCategory", null, null);
    }

    public void clearSyriatelSimSitting() {
        getWritableDatabase().delete("syriatelSimSitting", null, null);
    }

    public void clearSyriatelBalanceCategories() {
        getWritableDatabase().delete("syriatelBalanceCategory", null, null);
    }

    public void clearPassword() {
        // getPassword reads the first row, so this must run before insertPassword for a new
        // password to take effect.
        getWritableDatabase().delete("password", null, null);
    }

    public void clearFreeMax() {
        // Removes every free row; getFreeMax then returns 0 until insertFreeMax adds a row.
        getWritableDatabase().delete("free", null, null);
    }

    public void clearTrial() {
        getWritableDatabase().delete("trial", null, null);
    }

    public void clearHi() {
        getWritableDatabase().delete("hi", null, null);
    }

    public void clearLow() {
        getWritableDatabase().delete("low", null, null);
    }

    public void logTableNames() {
        // sqlite_master lists every table in the file, including SQLite's own sqlite_sequence,
        // which AUTOINCREMENT creates. Each name is logged on its own line, and an empty result
        // logs nothing.
        Cursor c = getReadableDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                Log.d("Table Name=> ", c.getString(0));
                c.moveToNext();
            }
        }
        c.close();
    }

    /**
     * Opens a new wardia with the given start date and time and wardia_opened=1; the other text
     * fields start empty, as in insertDefaultWardia. Rows that are already open stay open, so
     * getOpenWardiaId takes the last open row the query returns.
     */
    public void insertWardia(String startDate, String startTime) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("wardia_start_date", startDate);
        cv.put("wardia_start_time", startTime);
        cv.put("wardia_end_date", "");
        cv.put("wardia_end_time", "");
        cv.put("wardia_mtnRassed", "");
        cv.put("wardia_mtnfatora", "");
        cv.put("wardia_syriatelrassed", "");
        cv.put("wardia_syriatelfatora", "");
        cv.put("wardia_opened", 1);
        cv.put("wardia_sumpayment", "");
        cv.put("wardia_mtnRassed_price", "");
        cv.put("wardia_mtnfatora_price", "");
        cv.put("wardia_syriatelrassed_price", "");
        cv.put("wardia_syriatelfatora_price", "");
        cv.put("wardia_mtnRassed_this", "");
        cv.put("wardia_mtnfatora_this", "");
        cv.put("wardia_syriatelrassed_this", "");
        cv.put("wardia_syriatelfatora_this", "");
        db.insert("wardia", null, cv);
    }

    /**
     * Closes one wardia by setting wardia_opened=0 and storing its totals and end date and time.
     * The parameters are not in placeholder order: endDate and endTime are the fifth and sixth
     * parameters but bind to the last two placeholders, so the Object array must follow the
     * placeholders in the SQL. wardiaId is an int joined into the SQL text; only the other values
     * are bound.
     */
    public void updateWardia(int wardiaId, String mtnRassed, String mtnFatora, String syriasRassed, String syriatelFatora, String endDate, String endTime, String mtnRassed_price, String mtnFatora_price, String syriasRassed_price, String syriatelFatora_price, String mtnRassed_this, String mtnFatora_this, String syriasRassed_this, String syriatelFatora_this) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("UPDATE wardia SET  wardia_opened=0,wardia_mtnRassed=?,wardia_mtnfatora=?,wardia_syriatelrassed=?,wardia_syriatelfatora=?,wardia_mtnRassed_price=?,wardia_mtnfatora_price=?,wardia_syriatelrassed_price=?,wardia_syriatelfatora_price=?,wardia_mtnRassed_this=?,wardia_mtnfatora_this=?,wardia_syriatelrassed_this=?,wardia_syriatelfatora_this=?,wardia_end_date=?,wardia_end_time=? WHERE wardia_id=" + wardiaId,
                new Object[]{mtnRassed, mtnFatora, syriasRassed, syriatelFatora, mtnRassed_price, mtnFatora_price, syriasRassed_price, syriatelFatora_price, mtnRassed_this, mtnFatora_this, syriasRassed_this, syriatelFatora_this, endDate, endTime});
        db.close();
    }

    public void updateCustomer(String customerId, String name, String number) {
        SQLiteDatabase db = getWritableDatabase();
        // Binds name, number and id in placeholder order. An id that matches no row changes
        // nothing and raises no error.
        db.execSQL("UPDATE customer SET c_name=?,c_number=?  WHERE customer_id=?", new Object[]{name, number, customerId});
        db.close();
    }

    public void updateCustomerAccount(String customerId, String account) {
        SQLiteDatabase db = getWritableDatabase();
        // Changes only c_account. The id is bound as text; SQLite converts it for the comparison
        // with the INTEGER primary key.
        db.execSQL("UPDATE customer SET c_account=?   WHERE customer_id=?", new Object[]{account, customerId});
        db.close();
    }

    public void updateTransferNote(String allTransferId, String note, int isLater, int isDone) {
        SQLiteDatabase db = getWritableDatabase();
        // isLater and isDone are ints joined into the SQL text, while note and the id are bound.
        // For isLater 0 and isDone 1 the statement reads UPDATE allTransfer SET
        // note=?,is_later=0,is_done=1 WHERE allTransfer_id=?.
        db.execSQL("UPDATE allTransfer SET note=?," + ("is_later=" + isLater + ",") + ("is_done=" + isDone) + " WHERE allTransfer_id=?", new Object[]{note, allTransferId});
        db.close();
    }

    /**
     * Returns security_code, column 1, of the first mtnSimSitting row. When the table is empty,
     * row stays null, reading row[1] throws and the catch logs it, so the result is null; any
     * other error also returns null.
     */
    public String getMtnSimSitting() {
        String data = null;
        String[] row = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query("mtnSimSitting", new String[]{"*"}, null, null, null, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                row = null;
            } else {
                row = new String[cursor.getColumnCount()];
                row[0] = cursor.getString(0);
                row[1] = cursor.getString(1);
            }
            cursor.close();
            db.close();
            data = row[1];
        } catch (Exception e) {
            Log.d("error  ", e.toString());
        }
        return data;
    }

    /**
     * Returns password_val, column 1, of the first row that the query returns. The result is an
     * empty string both when the table is empty and after a logged error.
     */
    public String getPassword() {
        String data;
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query("password", new String[]{"*"}, null, null, null, null, null, null);
            data = cursor != null && cursor.moveToFirst() ? cursor.getString(1) : "";
            cursor.close();
            db.close();
        } catch (Exception e) {
            Log.d("error   : ", e.toString());
            data = "";
        }
        return data;
    }

    // Each entry is "<city code>fff<city name>".
    public ArrayList<String> getCityList() {
        // Rows are ordered by id, so seeded cities keep the order in which seedCities inserted
        // them. Column 1 holds the code and column 2 the name, and each joined entry is also
        // logged.
        ArrayList<String> cities = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM mtn_dsl_city  order by mtn_dsl_city_id ;", null);
        if (cursor.moveToFirst()) {
            do {
                String data = cursor.getString(1) + "fff" + cursor.getString(2);
                cities.add(data);
                Log.i("getAllAlfaServiceList1", "getAllAlfaServiceList1: " + data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return cities;
    }

    /**
     * Returns mtn_dsl_setting_code, column 1, of the first row. It returns null for an empty table
     * or after a logged error, in the same way as getMtnSimSitting.
     */
    public String getMtnDslSetting() {
        String data = null;
        String[] row = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query("mtn_dsl_setting", new String[]{"*"}, null, null, null, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                row = null;
            } else {
                row = new String[cursor.getColumnCount()];
                row[0] = cursor.getString(0);
                row[1] = cursor.getString(1);
            }
            cursor.close();
            db.close();
            data = row[1];
        } catch (Exception e) {
            Log.d("error  ", e.toString());
        }
        return data;
    }

    /**
     * Returns max from the first free row: 0 when the table is empty and -1 after a logged error,
     * so a failure can be told apart from an empty table.
     */
    public int getFreeMax() {
        int data;
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query("free", new String[]{"*"}, null, null, null, null, null, null);
            data = cursor != null && cursor.moveToFirst() ? cursor.getInt(1) : 0;
            cursor.close();
            db.close();
        } catch (Exception e) {
            Log.d("error   : ", e.toString());
            data = -1;
        }
        return data;
    }

    /**
     * The category is bound as text, and the INTEGER affinity of the column makes SQLite compare
     * it as a number, so "50" matches a stored 50. The price of the first match is returned as a
     * string. For a row with category 100 and price 125, passing "100" gives "125"; with no match
     * the result is an empty string.
     */
    public String getMtnPriceByCategory(String category) {
        String selectQuery = "SELECT * FROM mtnBalanceCategory WHERE category=?";
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{category});
        String price = "";
        if (cursor != null && cursor.moveToFirst()) {
            price = cursor.getString(2);
        }
        cursor.close();
        db.close();
        return price;
    }

    /**
     * Same lookup as getMtnPriceByCategory, run against syriatelBalanceCategory, with price read
     * from column 2.
     */
    public String getSyriatelPriceByCategory(String category) {
        String selectQuery = "SELECT * FROM syriatelBalanceCategory WHERE category=?";
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{category});
        String price = "";
        if (cursor != null && cursor.moveToFirst()) {
            price = cursor.getString(2);
        }
        cursor.close();
        db.close();
        return price;
    }

    /**
     * Reads hi_val from the first row: 0 for an empty table, -1 after a logged error.
     */
    public int getHi() {
        int data;
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query("hi", new String[]{"*"}, null, null, null, null, null, null);
            data = cursor != null && cursor.moveToFirst() ? cursor.getInt(1) : 0;
            cursor.close();
            db.close();
        } catch (Exception e) {
            Log.d("error   : ", e.toString());
            data = -1;
        }
        return data;
    }

    /**
     * Reads low_val from the first row, with the same 0 and -1 results as getHi.
     */
    public int getLow() {
        int data;
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query("low", new String[]{"*"}, null, null, null, null, null, null);
            data = cursor != null && cursor.moveToFirst() ? cursor.getInt(1) : 0;
            cursor.close();
            db.close();
        } catch (Exception e) {
            Log.d("error   : ", e.toString());
            data = -1;
        }
        return data;
    }

    /**
     * Reads trial_val from the first row: 0 for an empty table, -1 after a logged error.
     * insertTrial only adds rows, so a new value is read only after clearTrial has run.
     */
    public int getTrial() {
        int data;
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query("trial", new String[]{"*"}, null, null, null, null, null, null);
            data = cursor != null && cursor.moveToFirst() ? cursor.getInt(1) : 0;
            cursor.close();
            db.close();
        } catch (Exception e) {
            Log.d("error   : ", e.toString());
            data = -1;
        }
        return data;
    }

    /**
     * Walks every row with is_active=1 and keeps the code and name of the last one. Code "011"
     * with name N gives "011  N", joined by two spaces. With no active row only the two-space
     * separator is returned; null is returned only when the query throws.
     */
    public String getActiveCity() {
        String data = null;
        String dsl_city_code = "";
        String mtn_dsl_city_name = "";
        try {
            Log.d("selectQuery :", "SELECT * FROM mtn_dsl_city where is_active=1");
            Cursor cursor = getWritableDatabase().rawQuery("SELECT * FROM mtn_dsl_city where is_active=1", null);
            if (cursor.moveToFirst()) {
                do {
                    dsl_city_code = cursor.getString(1);
                    mtn_dsl_city_name = cursor.getString(2);
                } while (cursor.moveToNext());
            }
            data = dsl_city_code + "  " + mtn_dsl_city_name;
        } catch (Exception e) {
            Log.d("error  ", e.toString());
        }
        return data;
    }

    /**
     * Same walk as getActiveCity, but returns only the code with every "0" character removed, not
     * only the leading ones. "011" becomes "11" and "043" becomes "43"; with no active row the
     * result is an empty string.
     */
    public String getActiveCityCode() {
        String data = null;
        String dsl_city_code = "";
        try {
            Log.d("selectQuery :", "SELECT * FROM mtn_dsl_city where is_active=1");
            Cursor cursor = getWritableDatabase().rawQuery("SELECT * FROM mtn_dsl_city where is_active=1", null);
            if (cursor.moveToFirst()) {
                do {
                    dsl_city_code = cursor.getString(1);
                } while (cursor.moveToNext());
            }
            data = dsl_city_code.replace("0", "");
        } catch (Exception e) {
            Log.d("error  ", e.toString());
        }
        return data;
    }

    /**
     * Looks up one wardia by id and fills a Wardia from columns 0 to 18 by position. With no
     * match, it returns a Wardia on which no setter was called. wardia_id and wardia_opened go
     * through Integer.parseInt, so both must hold digits.
     */
    public Wardia getWardia(String wardiaId) {
        String selectQuery = "SELECT * FROM wardia where wardia_id=?";
        Log.d("selectQuery :", selectQuery);
        Cursor cursor = getWritableDatabase().rawQuery(selectQuery, new String[]{wardiaId});
        Wardia wardia = new Wardia();
        if (cursor.moveToFirst()) {
            do {
                wardia.setId(Integer.parseInt(cursor.getString(0)));
                wardia.setStartDate(cursor.getString(1));
                wardia.setStartTime(cursor.getString(2));
                wardia.setEndDate(cursor.getString(3));
                wardia.setEndTime(cursor.getString(4));
                wardia.setMtnRassed(cursor.getString(5));
                wardia.setMtnFatora(cursor.getString(6));
                wardia.setSyriatelRassed(cursor.getString(7));
                wardia.setSyriatelFatora(cursor.getString(8));
                wardia.setOpened(Integer.parseInt(cursor.getString(9)));
                wardia.setSumPayment(cursor.getString(10));
                wardia.setMtnRassedPrice(cursor.getString(11));
                wardia.setMtnFatoraPrice(cursor.getString(12));
                wardia.setSyriatelRassedPrice(cursor.getString(13));
                wardia.setSyriatelFatoraPrice(cursor.getString(14));
                wardia.setMtnRassedThis(cursor.getString(15));
                wardia.setMtnFatoraThis(cursor.getString(16));
                wardia.setSyriatelRassedThis(cursor.getString(17));
                wardia.setSyriatelFatoraThis(cursor.getString(18));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return wardia;
    }

    // Returns "<count>JJ<sum of balances>" for the completed transfers of a number.
    public String getTransferSummary(String number) {
        // Only rows with is_done=1 for the number count, and balance is read from column 3.
        // Balances 100 and 250 give "2JJ350", and no match gives "0JJ0". The sum is an int, so it
        // wraps past Integer.MAX_VALUE.
        String selectQuery = "SELECT * FROM allTransfer where number=? and is_done=1  ; ";
        Cursor cursor = getWritableDatabase().rawQuery(selectQuery, new String[]{String.valueOf(number)});
        int count = 0;
        int sum = 0;
        if (cursor.moveToFirst()) {
            do {
                count++;
                sum += Integer.parseInt(cursor.getString(3));
            } while (cursor.moveToNext());
        }
        return count + "JJ" + sum;
    }

    public AllTransfer getLatestTransfer() {
        // The subquery selects the highest id, which under AUTOINCREMENT is the most recent
        // insert. On an empty table MAX is NULL, no row matches, and a fresh AllTransfer is
        // returned.
        String selectQuery = "SELECT * FROM allTransfer WHERE allTransfer_id = (SELECT MAX(allTransfer_id)  FROM allTransfer);";
        Log.d("selectQuery :", selectQuery);
        Cursor cursor = getWritableDatabase().rawQuery(selectQuery, null);
        AllTransfer allTransfer = new AllTransfer();
        if (cursor.moveToFirst()) {
            do {
                // Every integer column is parsed with Integer.parseInt, so a NULL or non-numeric
                // balance, price, network, operation, is_later, is_done or wardia throws
                // NumberFormatException.
                allTransfer.setId(Integer.parseInt(cursor.getString(0)));
                allTransfer.setClientName(cursor.getString(1));
                allTransfer.setNumber(cursor.getString(2));
                allTransfer.setBalance(Integer.parseInt(cursor.getString(3)));
                allTransfer.setPrice(Integer.parseInt(cursor.getString(4)));
                allTransfer.setNetwork(Integer.parseInt(cursor.getString(5)));
                allTransfer.setOperation(Integer.parseInt(cursor.getString(6)));
                allTransfer.setLater(Integer.parseInt(cursor.getString(7)));
                allTransfer.setDone(Integer.parseInt(cursor.getString(8)));
                allTransfer.setNetworkResponse(cursor.getString(9));
                allTransfer.setNote(cursor.getString(10));
                allTransfer.setDate(cursor.getString(11));
                allTransfer.setTime(cursor.getString(12));
                allTransfer.setWardia(Integer.parseInt(cursor.getString(13)));
                allTransfer.setGain(cursor.getString(14));
            } while (cursor.moveToNext());
        }
        return allTransfer;
    }

    /**
     * Returns every wardia, open or closed, in the order the query gives, with each row mapped by
     * the same positions as getWardia; an empty table gives an empty list.
     */
    public ArrayList<Wardia> getAllWardia() {
        ArrayList<Wardia> wardiaList = new ArrayList<>();
        String selectQuery = "SELECT * FROM wardia";
        Log.d("selectQuery :", selectQuery);
        Cursor cursor = getWritableDatabase().rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Wardia wardia = new Wardia();
                wardia.setId(Integer.parseInt(cursor.getString(0)));
                wardia.setStartDate(cursor.getString(1));
                wardia.setStartTime(cursor.getString(2));
                wardia.setEndDate(cursor.getString(3));
                wardia.setEndTime(cursor.getString(4));
                wardia.setMtnRassed(cursor.getString(5));
                wardia.setMtnFatora(cursor.getString(6));
                wardia.setSyriatelRassed(cursor.getString(7));
                wardia.setSyriatelFatora(cursor.getString(8));
                wardia.setOpened(Integer.parseInt(cursor.getString(9)));
                wardia.setSumPayment(cursor.getString(10));
                wardia.setMtnRassedPrice(cursor.getString(11));
                wardia.setMtnFatoraPrice(cursor.getString(12));
                wardia.setSyriatelRassedPrice(cursor.getString(13));
                wardia.setSyriatelFatoraPrice(cursor.getString(14));
                wardia.setMtnRassedThis(cursor.getString(15));
                wardia.setMtnFatoraThis(cursor.getString(16));
                wardia.setSyriatelRassedThis(cursor.getString(17));
                wardia.setSyriatelFatoraThis(cursor.getString(18));
                wardiaList.add(wardia);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return wardiaList;
    }

    // Returns the id of the last open wardia.
    public int getOpenWardiaId() {
        // The loop overwrites the id for each open row, so the last one returned wins. With no
        // open row, the result is whatever a new Wardia holds before setId is called.
        Cursor cursor = getWritableDatabase().rawQuery("SELECT * FROM wardia where wardia_opened=1", null);
        Wardia wardia = new Wardia();
        if (cursor.moveToFirst()) {
            do {
                wardia.setId(Integer.parseInt(cursor.getString(0)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return wardia.getId();
    }

    /**
     * Returns the rows that updateWardia has closed (wardia_opened=0), mapped by the same
     * positions as getWardia.
     */
    public ArrayList<Wardia> getClosedWardia() {
        ArrayList<Wardia> wardiaList = new ArrayList<>();
        String selectQuery = "SELECT * FROM wardia where wardia_opened=0";
        Log.d("selectQuery :", selectQuery);
        Cursor cursor = getWritableDatabase().rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Wardia wardia = new Wardia();
                wardia.setId(Integer.parseInt(cursor.getString(0)));
                wardia.setStartDate(cursor.getString(1));
                wardia.setStartTime(cursor.getString(2));
                wardia.setEndDate(cursor.getString(3));
                wardia.setEndTime(cursor.getString(4));
                wardia.setMtnRassed(cursor.getString(5));
                wardia.setMtnFatora(cursor.getString(6));
                wardia.setSyriatelRassed(cursor.getString(7));
                wardia.setSyriatelFatora(cursor.getString(8));
                wardia.setOpened(Integer.parseInt(cursor.getString(9)));
                wardia.setSumPayment(cursor.getString(10));
                wardia.setMtnRassedPrice(cursor.getString(11));
                wardia.setMtnFatoraPrice(cursor.getString(12));
                wardia.setSyriatelRassedPrice(cursor.getString(13));
                wardia.setSyriatelFatoraPrice(cursor.getString(14));
                wardia.setMtnRassedThis(cursor.getString(15));
                wardia.setMtnFatoraThis(cursor.getString(16));
                wardia.setSyriatelRassedThis(cursor.getString(17));
                wardia.setSyriatelFatoraThis(cursor.getString(18));
                wardiaList.add(wardia);
            } while (cursor.moveToNext());
        }
        return wardiaList;
    }

    /**
     * Appends a device row. getDeviceId and getDeviceName read the first row, so the new values
     * are returned only once clearDevice has removed the earlier rows, including the default row
     * from onCreate.
     */
    public void insertDevice(String deviceId, String deviceName) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("device_physic_id", deviceId);
        cv.put("device_name", deviceName);
        db.insert("device", null, cv);
        db.close();
    }

    /**
     * The order of the two updates matters: every city is deactivated first, and only then are the
     * rows whose code equals cityCode activated. A code that matches no row leaves no active city,
     * and getActiveCity then returns only its separator.
     */
    public void setActiveMtnDslCity(String cityCode) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("UPDATE mtn_dsl_city SET is_active=0");
        db.execSQL("UPDATE mtn_dsl_city SET is_active=1  Where mtn_dsl_city_code=?", new Object[]{cityCode});
        db.close();
    }

    /**
     * Stores the Item's title as name and its description as shop_address; the id is left to
     * AUTOINCREMENT.
     */
    public void insertShop(Item shop) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("name", shop.getTitle());
        cv.put("shop_address", shop.getDescription());
        db.insert("shops", null, cv);
        db.close();
    }

    /**
     * Maps the last shop row to an Item: id from column 0, title from name, description from
     * shop_address. An empty table gives a fresh Item.
     */
    public Item getShop() {
        Cursor cursor = getWritableDatabase().rawQuery("SELECT * FROM shops", null);
        Item shop = new Item();
        if (cursor.moveToFirst()) {
            do {
                shop = new Item();
                shop.setId(Integer.parseInt(cursor.getString(0)));
                shop.setTitle(cursor.getString(1));
                shop.setDescription(cursor.getString(2));
            } while (cursor.moveToNext());
        }
        return shop;
    }

    /**
     * getMtnDslSetting reads the first row, so clearMtnDslSetting has to run before this for the
     * new code to be returned.
     */
    public void insertMtnDslSetting(String dsl_code) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("mtn_dsl_setting_code", dsl_code);
        db.insert("mtn_dsl_setting", null, cv);
        db.close();
    }

    public void insertPassword(String password) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("password_val", password);
        db.insert("password", null, cv);
        db.close();
    }

    /**
     * Sets max to 75 on every row of free, since there is no WHERE clause. On an empty table
     * nothing changes and getFreeMax keeps returning 0.
     */
    public void resetFreeMax() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("UPDATE free  SET " + ("max= 75 ") + " ");
        db.close();
    }

    /**
     * Appends a row; getFreeMax returns it only if no older free row comes first, which
     * clearFreeMax ensures.
     */
    public void insertFreeMax(int max) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("max", Integer.valueOf(max));
        db.insert("free", null, cv);
        db.close();
    }

    public void insertTrial(int trial) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("trial_val", Integer.valueOf(trial));
        db.insert("trial", null, cv);
        db.close();
    }

    /**
     * Appends a hi row; getHi reads the first row, so clearHi comes first when replacing the
     * value.
     */
    public void insertHi(int hi) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("hi_val", hi);
        db.insert("hi", null, cv);
        db.close();
    }

    /**
     * Appends a low row; as with insertHi, clearLow must run first for getLow to return the new
     * value.
     */
    public void insertLow(int low) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("low_val", low);
        db.insert("low", null, cv);
        db.close();
    }

    /**
     * Maps the AllTransfer getters onto the columns; isLater and isDone feed is_later and is_done,
     * which countLaterTransfers, deleteTransfers and getCompletedPriceTotal filter on. The id
     * comes from AUTOINCREMENT, so getLatestTransfer returns this row until another transfer is
     * inserted.
     */
    public void insertTransfer(AllTransfer allTransfer) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("client_name", allTransfer.getClientName());
        cv.put("number", allTransfer.getNumber());
        cv.put("balance", allTransfer.getBalance());
        cv.put("price", allTransfer.getPrice());
        cv.put("network", allTransfer.getNetwork());
        cv.put("operation", allTransfer.getOperation());
        cv.put("is_later", allTransfer.isLater());
        cv.put("is_done", allTransfer.isDone());
        cv.put("network_response", allTransfer.getNetworkResponse());
        cv.put("note", allTransfer.getNote());
        cv.put("date", allTransfer.getDate());
        cv.put("time", allTransfer.getTime());
        cv.put("wardia", allTransfer.getWardia());
        cv.put("gain", allTransfer.getGain());
        db.insert("allTransfer", null, cv);
        db.close();
    }

    /**
     * Appends a row; getBalances reads the first row, so clearBalances has to run first when the
     * values are replaced.
     */
    public void insertBalance(BalanceRecord balance) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("mosbak_mtn", balance.getMosbakMtn());
        cv.put("mosbak_syriatel", balance.getMosbakSyriatel());
        cv.put("lahek_mtn", balance.getLahekMtn());
        cv.put("lahek_syriatel", balance.getLahekSyriatel());
        db.insert("balances", null, cv);
        db.close();
    }

    /**
     * Stores the four prices in table order; as with insertBalance, clearBalancePrice must run
     * first for getBalancePrice to return the new row.
     */
    public void insertBalancePrice(BalancesPrices balance) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("mosbak_mtn_price", balance.getMosbakMtnPrice());
        cv.put("mosbak_syriatel_price", balance.getMosbakSyriatelPrice());
        cv.put("lahek_mtn_price", balance.getLahekMtnPrice());
        cv.put("lahek_syriatel_price", balance.getLahekSyriatelPrice());
        db.insert("balance_price", null, cv);
        db.close();
    }

    /**
     * Reuses BalancesPrices: its four price getters fill the four _low columns, in the same order
     * as insertBalancePrice.
     */
    public void insertBalanceLow(BalancesPrices balance) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("mosbak_mtn_low", balance.getMosbakMtnPrice());
        cv.put("mosbak_syriatel_low", balance.getMosbakSyriatelPrice());
        cv.put("lahek_mtn_low", balance.getLahekMtnPrice());
        cv.put("lahek_syriatel_low", balance.getLahekSyriatelPrice());
        db.insert("balance_low", null, cv);
        db.close();
    }

    /**
     * The id comes from AUTOINCREMENT; several rows can share a c_number, which
     * getCustomerByNumber resolves by taking the last match.
     */
    public void insertCustomer(Customer customer) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("c_name", customer.getName());
        cv.put("c_number", customer.getNumber());
        cv.put("c_account", customer.getAccount());
        db.insert("customer", null, cv);
        db.close();
    }

    /**
     * condition is SQL text placed between the table name and ORDER BY without binding, such as
     * where c_number='x', and may be empty. Results come newest first by customer_id, with number
     * at column 1, name at 2 and account at 3.
     */
    public ArrayList<Customer> getCustomers(String condition) {
        ArrayList<Customer> customerList = new ArrayList<>();
        String selectQuery = "SELECT * FROM customer  " + condition + "  order by customer_id DESC;";
        Log.d("selectQuery :", selectQuery);
        Cursor cursor = getWritableDatabase().rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Customer customer = new Customer();
                customer.setCustomerId(Integer.parseInt(cursor.getString(0)));
                customer.setNumber(cursor.getString(1));
                customer.setName(cursor.getString(2));
                customer.setAccount(cursor.getString(3));
                Log.d("getAllCustomer", "" + customer);
                customerList.add(customer);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return customerList;
    }

    /**
     * condition is unbound SQL text placed before the ORDER BY; a blank string returns every
     * transfer, newest first, as getCompletedPriceTotal uses it. Columns are mapped by the
     * positions fixed in the allTransfer CREATE statement.
     */
    public ArrayList<AllTransfer> getTransfers(String condition) {
        ArrayList<AllTransfer> transfList = new ArrayList<>();
        String selectQuery = "SELECT * FROM allTransfer " + condition + "  order by allTransfer_id DESC;";
        Log.d("selectQuery :", selectQuery);
        Cursor cursor = getWritableDatabase().rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                AllTransfer allTransfer = new AllTransfer();
                allTransfer.setId(Integer.parseInt(cursor.getString(0)));
                allTransfer.setClientName(cursor.getString(1));
                allTransfer.setNumber(cursor.getString(2));
                allTransfer.setBalance(Integer.parseInt(cursor.getString(3)));
                allTransfer.setPrice(Integer.parseInt(cursor.getString(4)));
                allTransfer.setNetwork(Integer.parseInt(cursor.getString(5)));
                allTransfer.setOperation(Integer.parseInt(cursor.getString(6)));
                allTransfer.setLater(Integer.parseInt(cursor.getString(7)));
                allTransfer.setDone(Integer.parseInt(cursor.getString(8)));
                allTransfer.setNetworkResponse(cursor.getString(9));
                allTransfer.setNote(cursor.getString(10));
                allTransfer.setDate(cursor.getString(11));
                allTransfer.setTime(cursor.getString(12));
                allTransfer.setWardia(Integer.parseInt(cursor.getString(13)));
                allTransfer.setGain(cursor.getString(14));
                transfList.add(allTransfer);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return transfList;
    }

    /**
     * Adds the is_later=1 filter to the caller's condition. indexOf is case-sensitive and looks
     * for the lowercase word where, so "where wardia=3" becomes "... where wardia=3 and
     * is_later=1" and an empty condition gets " where  is_later=1". condition must not be null,
     * and the count comes from walking the rows.
     */
    public int countLaterTransfers(String condition) {
        int transfersCount = 0;
        String selectQuery = "SELECT * FROM allTransfer  " + condition + (condition.indexOf("where") > -1 ? " and is_later=1" : " where  is_later=1");
        Cursor cursor = getWritableDatabase().rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                transfersCount++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        return transfersCount;
    }

    public void deleteTransfers(String condition) {
        SQLiteDatabase db = getWritableDatabase();
        // Deletes only rows with is_later=0 and is_done of 0, 1 or 2 within the caller's
        // condition, using the same lowercase where check as countLaterTransfers. Rows with
        // is_later=1 are always kept.
        db.execSQL("DELETE FROM allTransfer  " + (condition + (condition.indexOf("where") > -1 ? " and is_later=0 and (is_done=0 or is_done=1 or is_done=2)" : " where  is_later=0 and (is_done=0 or is_done=1 or is_done=2)")));
        db.close();
    }

    /**
     * Loads every transfer and sums price where both is_done and is_later are 1. Prices 100 (done,
     * later), 200 (done, not later) and 50 (not done, later) give 100. The int sum wraps past
     * Integer.MAX_VALUE.
     */
    public int getCompletedPriceTotal() {
        ArrayList<AllTransfer> transfersList = getTransfers(" ");
        int sumPaied = 0;
        for (int i = 0; i < transfersList.size(); i++) {
            AllTransfer allTransfer = transfersList.get(i);
            if (allTransfer.isDone() == 1 && allTransfer.isLater() == 1) {
                sumPaied += allTransfer.getPrice();
            }
        }
        return sumPaied;
    }

    /**
     * Returns device_physic_id, column 1, of the first device row as text; the fresh-install row
     * gives "300". It returns null for an empty table, where reading row[1] throws into the catch,
     * or after any other logged error.
     */
    public String getDeviceId() {
        String data = null;
        String[] row = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query("device", new String[]{"*"}, null, null, null, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                row = null;
            } else {
                row = new String[cursor.getColumnCount()];
                row[0] = cursor.getString(0);
                row[1] = cursor.getString(1);
                row[2] = cursor.getString(2);
            }
            cursor.close();
            db.close();
            data = row[1];
        } catch (Exception e) {
            Log.d("error in *get_Device_id", "" + e.toString());
        }
        return data;
    }

    /**
     * Same read as getDeviceId, but it returns column 2, device_name; the fresh-install row gives
     * "noBRES".
     */
    public String getDeviceName() {
        String data = null;
        String[] row = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query("device", new String[]{"*"}, null, null, null, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                row = null;
            } else {
                row = new String[cursor.getColumnCount()];
                row[0] = cursor.getString(0);
                row[1] = cursor.getString(1);
                row[2] = cursor.getString(2);
            }
            cursor.close();
            db.close();
            data = row[2];
        } catch (Exception e) {
            Log.d("error in *get_Device_name", "" + e.toString());
        }
        return data;
    }

    public AllTransfer getLastTransferForNumber(String number) {
        // The logged text shows the number quoted into the query, but the query that runs binds it
        // as a parameter.
        Log.d("getLastClientOperation", "SELECT * FROM allTransfer where number='" + number + "' and is_done=1 ORDER BY allTransfer_id DESC  LIMIT 1 ; ");
        // ORDER BY id DESC with LIMIT 1 picks the newest done transfer for the number. With none,
        // a fresh AllTransfer is returned.
        String selectQuery = "SELECT * FROM allTransfer where number=? and is_done=1 ORDER BY allTransfer_id DESC  LIMIT 1 ; ";
        Cursor cursor = getWritableDatabase().rawQuery(selectQuery, new String[]{String.valueOf(number)});
        AllTransfer allTransfer = new AllTransfer();
        if (cursor.moveToFirst()) {
            do {
                allTransfer.setId(Integer.parseInt(cursor.getString(0)));
                allTransfer.setClientName(cursor.getString(1));
                allTransfer.setNumber(cursor.getString(2));
                allTransfer.setBalance(Integer.parseInt(cursor.getString(3)));
                allTransfer.setPrice(Integer.parseInt(cursor.getString(4)));
                allTransfer.setNetwork(Integer.parseInt(cursor.getString(5)));
                allTransfer.setOperation(Integer.parseInt(cursor.getString(6)));
                allTransfer.setLater(Integer.parseInt(cursor.getString(7)));
                allTransfer.setDone(Integer.parseInt(cursor.getString(8)));
                allTransfer.setNetworkResponse(cursor.getString(9));
                allTransfer.setNote(cursor.getString(10));
                allTransfer.setDate(cursor.getString(11));
                allTransfer.setTime(cursor.getString(12));
                allTransfer.setWardia(Integer.parseInt(cursor.getString(13)));
                allTransfer.setGain(cursor.getString(14));
            } while (cursor.moveToNext());
        }
        return allTransfer;
    }

    /**
     * Looks up one transfer by id, bound as text; with no match, the returned AllTransfer has had
     * no setter called.
     */
    public AllTransfer getTransferById(String allTransferId) {
        String selectQuery = "SELECT * FROM allTransfer where allTransfer_id=?";
        Log.d("selectQuery :", selectQuery);
        Cursor cursor = getWritableDatabase().rawQuery(selectQuery, new String[]{allTransferId});
        AllTransfer allTransfer = new AllTransfer();
        if (cursor.moveToFirst()) {
            do {
                allTransfer.setId(Integer.parseInt(cursor.getString(0)));
                allTransfer.setClientName(cursor.getString(1));
                allTransfer.setNumber(cursor.getString(2));
                allTransfer.setBalance(Integer.parseInt(cursor.getString(3)));
                allTransfer.setPrice(Integer.parseInt(cursor.getString(4)));
                allTransfer.setNetwork(Integer.parseInt(cursor.getString(5)));
                allTransfer.setOperation(Integer.parseInt(cursor.getString(6)));
                allTransfer.setLater(Integer.parseInt(cursor.getString(7)));
                allTransfer.setDone(Integer.parseInt(cursor.getString(8)));
                allTransfer.setNetworkResponse(cursor.getString(9));
                allTransfer.setNote(cursor.getString(10));
                allTransfer.setDate(cursor.getString(11));
                allTransfer.setTime(cursor.getString(12));
                allTransfer.setWardia(Integer.parseInt(cursor.getString(13)));
                allTransfer.setGain(cursor.getString(14));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return allTransfer;
    }

    /**
     * Returns null when no customer has the number, unlike getCustomerById, which returns an empty
     * Customer. When several rows match, the last one returned wins.
     */
    public Customer getCustomerByNumber(String number) {
        Customer customer = null;
        String selectQuery = "SELECT * FROM  customer where  c_number=?";
        Log.d("selectQuery :", selectQuery);
        Cursor cursor = getWritableDatabase().rawQuery(selectQuery, new String[]{String.valueOf(number)});
        if (cursor.moveToFirst()) {
            do {
                customer = new Customer();
                customer.setCustomerId(Integer.parseInt(cursor.getString(0)));
                customer.setNumber(cursor.getString(1));
                customer.setName(cursor.getString(2));
                customer.setAccount(cursor.getString(3));
            } while (cursor.moveToNext());
        }
        return customer;
    }

    /**
     * Fills one Customer from the row with the given id, with number at column 1, name at 2 and
     * account at 3; with no match, the Customer is left as constructed.
     */
    public Customer getCustomerById(String customerId) {
        String selectQuery = "SELECT * FROM  customer where  customer_id=?";
        Log.d("selectQuery :", selectQuery);
        Cursor cursor = getWritableDatabase().rawQuery(selectQuery, new String[]{customerId});
        Customer customer = new Customer();
        if (cursor.moveToFirst()) {
            do {
                customer.setCustomerId(Integer.parseInt(cursor.getString(0)));
                customer.setNumber(cursor.getString(1));
                customer.setName(cursor.getString(2));
                customer.setAccount(cursor.getString(3));
            } while (cursor.moveToNext());
        }
        return customer;
    }

    /**
     * Deletes the row with the given id; String.valueOf leaves a String argument unchanged, and an
     * id matching nothing deletes nothing.
     */
    public void deleteCustomer(String customerId) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("customer", " customer_id = ?", new String[]{String.valueOf(customerId)});
        db.close();
    }

    public void deleteMtnBalanceCategory(String mtnBalanceCategory_id) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("mtnBalanceCategory", "mtnBalanceCategory_id = ?", new String[]{String.valueOf(mtnBalanceCategory_id)});
        db.close();
    }

    public void deleteSyriatelBalanceCategory(String syriatelBalanceCategory_id) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("syriatelBalanceCategory", "syriatelBalanceCategory_id = ?", new String[]{String.valueOf(syriatelBalanceCategory_id)});
        db.close();
    }

    /**
     * Ordered by category ascending. category is an INTEGER column, so the order is numeric and 75
     * comes before 100. Each row becomes an Amounts whose id, category and price are parsed as
     * ints.
     */
    public ArrayList<Amounts> getMtnBalanceCategories() {
        ArrayList<Amounts> categoriesList = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM mtnBalanceCategory order by category", null);
        if (cursor.moveToFirst()) {
            do {
                Amounts amounts = new Amounts();
                amounts.setId(Integer.parseInt(cursor.getString(0)));
                amounts.setCategory(Integer.parseInt(cursor.getString(1)));
                amounts.setPrice(Integer.parseInt(cursor.getString(2)));
                categoriesList.add(amounts);
            } while (cursor.moveToNext());
        }
        return categoriesList;
    }

    /**
     * Fetches one category row by its id; with no match, the returned Amounts has had no setter
     * called.
     */
    public Amounts getMtnBalanceCategory(String id) {
        String selectQuery = "SELECT * FROM mtnBalanceCategory where mtnBalanceCategory_id=?";
        Log.d("selectQuery :", selectQuery);
        Cursor cursor = getWritableDatabase().rawQuery(selectQuery, new String[]{id});
        Amounts amounts = new Amounts();
        if (cursor.moveToFirst()) {
            do {
                amounts.setId(Integer.parseInt(cursor.getString(0)));
                amounts.setCategory(Integer.parseInt(cursor.getString(1)));
                amounts.setPrice(Integer.parseInt(cursor.getString(2)));
            } while (cursor.moveToNext());
        }
        return amounts;
    }

    /**
     * category and price arrive as strings and are bound; INTEGER affinity stores numeric text
     * such as "150" as the integer 150, which keeps the numeric ordering and getMtnPriceByCategory
     * matching working.
     */
    public void updateMtnBalanceCategory(String mtnBalanceCategory_id, String category, String price) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("UPDATE mtnBalanceCategory SET category=?,price=? WHERE mtnBalanceCategory_id=?", new Object[]{category, price, mtnBalanceCategory_id});
        db.close();
    }

    /**
     * Inserts 22 rows through the overload that takes db, so it can run inside onCreate. Only each
     * Amounts' getCategory and getPrice values are stored; ids come from AUTOINCREMENT.
     */
    public void seedMtnBalanceCategories(SQLiteDatabase db) {
        insertMtnBalanceCategory(new Amounts(1, 50, 65), db);
        insertMtnBalanceCategory(new Amounts(1, 75, 90), db);
        insertMtnBalanceCategory(new Amounts(1, 90, 100), db);
        insertMtnBalanceCategory(new Amounts(1, 100, 125), db);
        insertMtnBalanceCategory(new Amounts(1, 105, 125), db);
        insertMtnBalanceCategory(new Amounts(1, 150, 175), db);
        insertMtnBalanceCategory(new Amounts(1, 200, 225), db);
        insertMtnBalanceCategory(new Amounts(1, 225, 250), db);
        insertMtnBalanceCategory(new Amounts(1, 250, 300), db);
        insertMtnBalanceCategory(new Amounts(1, 300, 335), db);
        insertMtnBalanceCategory(new Amounts(1, 450, 500), db);
        insertMtnBalanceCategory(new Amounts(1, 500, 550), db);
        insertMtnBalanceCategory(new Amounts(1, 650, 725), db);
        insertMtnBalanceCategory(new Amounts(1, 750, 825), db);
        insertMtnBalanceCategory(new Amounts(1, 1000, 1100), db);
        insertMtnBalanceCategory(new Amounts(1, 1200, 1325), db);
        insertMtnBalanceCategory(new Amounts(1, 1375, 1500), db);
        insertMtnBalanceCategory(new Amounts(1, 1500, 1650), db);
        insertMtnBalanceCategory(new Amounts(1, 2000, 2200), db);
        insertMtnBalanceCategory(new Amounts(1, 4000, 4400), db);
        insertMtnBalanceCategory(new Amounts(1, 5000, 5500), db);
        insertMtnBalanceCategory(new Amounts(1, 10000, 11000), db);
    }

    /**
     * Inserts 13 cities, each with its code; only the first is marked active and the rest get
     * is_active=0, so getActiveCity has a value on a fresh install.
     */
    public void seedCities(SQLiteDatabase db) {
        insertMtnDslCity(db, "011", "دمشق", 1);
        insertMtnDslCity(db, "021", "حلب", 0);
        insertMtnDslCity(db, "031", "حمص-تدمر", 0);
        insertMtnDslCity(db, "041", "اللاذقية-القرداحة", 0);
        insertMtnDslCity(db, "043", "طرطوس-صافيتا-بانياس", 0);
        insertMtnDslCity(db, "033", "حماه", 0);
        insertMtnDslCity(db, "023", "إدلب -جسر الشغور", 0);
        insertMtnDslCity(db, "022", "الرقة", 0);
        insertMtnDslCity(db, "052", "الحسكة - القامشلي", 0);
        insertMtnDslCity(db, "016", "السويداء", 0);
        insertMtnDslCity(db, "014", "القنيطرة", 0);
        insertMtnDslCity(db, "015", "درعا", 0);
        insertMtnDslCity(db, "051", "دير الزور", 0);
    }

    /**
     * Takes the handle as a parameter so seedCities can run inside onCreate without reopening the
     * database.
     */
    public void insertMtnDslCity(SQLiteDatabase db, String mtn_dsl_city_code, String mtn_dsl_city_name, int is_active) {
        ContentValues cv = new ContentValues();
        cv.put("mtn_dsl_city_code", mtn_dsl_city_code);
        cv.put("mtn_dsl_city_name", mtn_dsl_city_name);
        cv.put("is_active", is_active);
        db.insert("mtn_dsl_city", null, cv);
    }

    /**
     * The id is given explicitly. If a row with that id already exists, SQLiteDatabase.insert
     * reports the constraint failure by returning -1, which is not checked here, so the old row
     * stays.
     */
    public void insertMtnSimSitting(Option option) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("mtnSimSitting_id", option.getId());
        cv.put("security_code", option.getSecretCode());
        db.insert("mtnSimSitting", null, cv);
        db.close();
    }

    /**
     * Opens the writable database itself, so it belongs outside onCreate; the id is left to
     * AUTOINCREMENT.
     */
    public void insertMtnBalanceCategory(Amounts item) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("category", item.getCategory());
        cv.put("price", item.getPrice());
        db.insert("mtnBalanceCategory", null, cv);
    }

    /**
     * Writes through the given handle and neither opens nor closes it, which is what
     * seedMtnBalanceCategories needs during onCreate.
     */
    public void insertMtnBalanceCategory(Amounts item, SQLiteDatabase db) {
        ContentValues cv = new ContentValues();
        cv.put("category", item.getCategory());
        cv.put("price", item.getPrice());
        db.insert("mtnBalanceCategory", null, cv);
    }

    /**
     * Returns the id, security_code and sim_code of the first row as a three-element array, or
     * null when the table is empty or after a logged error.
     */
    public String[] getSyriatelSimSitting() {
        String[] row = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query("syriatelSimSitting", new String[]{"*"}, null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                row = new String[cursor.getColumnCount()];
                row[0] = cursor.getString(0);
                row[1] = cursor.getString(1);
                row[2] = cursor.getString(2);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            Log.d("error in ", e.toString());
            row = null;
        }
        return row;
    }

    /**
     * Like insertMtnSimSitting, it sets the id explicitly, so an existing id leaves the old row in
     * place while insert returns -1.
     */
    public void insertSyriatelSimSitting(SyriatelSecretCodes option) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("syriatelSimSitting_id", option.getId());
        cv.put("security_code", option.getSecurityCode());
        cv.put("sim_code", option.getSimCode());
        db.insert("syriatelSimSitting", null, cv);
        db.close();
    }

    /**
     * Opens its own writable handle and closes it; only the category and price of the Dimensions
     * are stored.
     */
    public void insertSyriatelBalanceCategory(Dimensions item) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("category", item.getCategory());
        cv.put("price", item.getPrice());
        db.insert("syriatelBalanceCategory", null, cv);
        db.close();
    }

    /**
     * Writes through the given handle without opening or closing it, for use by
     * seedSyriatelBalanceCategories during onCreate.
     */
    public void insertSyriatelBalanceCategory(Dimensions item, SQLiteDatabase db) {
        ContentValues cv = new ContentValues();
        cv.put("category", item.getCategory());
        cv.put("price", item.getPrice());
        db.insert("syriatelBalanceCategory", null, cv);
    }

    /**
     * Inserts 20 rows through the overload that takes db; only each Dimensions' getCategory and
     * getPrice values are stored.
     */
    public void seedSyriatelBalanceCategories(SQLiteDatabase db) {
        insertSyriatelBalanceCategory(new Dimensions(1, 40, 50), db);
        insertSyriatelBalanceCategory(new Dimensions(1, 65, 75), db);
        insertSyriatelBalanceCategory(new Dimensions(1, 90, 100), db);
        insertSyriatelBalanceCategory(new Dimensions(1, 100, 115), db);
        insertSyriatelBalanceCategory(new Dimensions(1, 150, 175), db);
        insertSyriatelBalanceCategory(new Dimensions(1, 200, 225), db);
        insertSyriatelBalanceCategory(new Dimensions(1, 225, 250), db);
        insertSyriatelBalanceCategory(new Dimensions(1, 250, 275), db);
        insertSyriatelBalanceCategory(new Dimensions(1, 300, 325), db);
        insertSyriatelBalanceCategory(new Dimensions(1, 350, 375), db);
        insertSyriatelBalanceCategory(new Dimensions(1, 400, 450), db);
        insertSyriatelBalanceCategory(new Dimensions(1, 450, 500), db);
        insertSyriatelBalanceCategory(new Dimensions(1, 500, 550), db);
        insertSyriatelBalanceCategory(new Dimensions(1, 600, 675), db);
        insertSyriatelBalanceCategory(new Dimensions(1, 750, 825), db);
        insertSyriatelBalanceCategory(new Dimensions(1, 900, 1000), db);
        insertSyriatelBalanceCategory(new Dimensions(1, 1000, 1100), db);
        insertSyriatelBalanceCategory(new Dimensions(1, 1200, 1300), db);
        insertSyriatelBalanceCategory(new Dimensions(1, 1500, 1650), db);
        insertSyriatelBalanceCategory(new Dimensions(1, 1950, 2100), db);
    }

    /**
     * Returns the first balances row as five strings: the id, then mosbak_mtn, mosbak_syriatel,
     * lahek_mtn and lahek_syriatel. It returns null when the table is empty or after a logged
     * error.
     */
    public String[] getBalances() {
        String[] row = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query("balances", new String[]{"*"}, null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                row = new String[cursor.getColumnCount()];
                row[0] = cursor.getString(0);
                row[1] = cursor.getString(1);
                row[2] = cursor.getString(2);
                row[3] = cursor.getString(3);
                row[4] = cursor.getString(4);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            Log.d("error   : ", e.toString());
            row = null;
        }
        return row;
    }

    public void clearBalances() {
        getWritableDatabase().delete("balances", null, null);
    }

    /**
     * Returns the first balance_price row as five strings, with the id first and then the four
     * prices in table order; null when empty or after an error.
     */
    public String[] getBalancePrice() {
        String[] row = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query("balance_price", new String[]{"*"}, null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                row = new String[cursor.getColumnCount()];
                row[0] = cursor.getString(0);
                row[1] = cursor.getString(1);
                row[2] = cursor.getString(2);
                row[3] = cursor.getString(3);
                row[4] = cursor.getString(4);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            Log.d("error get_balance", e.toString());
            row = null;
        }
        return row;
    }

    public void clearBalancePrice() {
        getWritableDatabase().delete("balance_price", null, null);
    }

    /**
     * Returns the first balance_low row in the same five-string layout as getBalancePrice, or null
     * when empty or after an error.
     */
    public String[] getBalanceLow() {
        String[] row = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query("balance_low", new String[]{"*"}, null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                row = new String[cursor.getColumnCount()];
                row[0] = cursor.getString(0);
                row[1] = cursor.getString(1);
                row[2] = cursor.getString(2);
                row[3] = cursor.getString(3);
                row[4] = cursor.getString(4);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            Log.d("error get_balance", e.toString());
            row = null;
        }
        return row;
    }

    public void clearBalanceLow() {
        getWritableDatabase().delete("balance_low", null, null);
    }

    /**
     * Ordered numerically by category, like getMtnBalanceCategories. Each row becomes a Dimensions
     * whose id, category and price are parsed as ints.
     */
    public ArrayList<Dimensions> getSyriatelBalanceCategories() {
        ArrayList<Dimensions> categoriesList = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM syriatelBalanceCategory order by category", null);
        if (cursor.moveToFirst()) {
            do {
                Dimensions dimensions = new Dimensions();
                dimensions.setId(Integer.parseInt(cursor.getString(0)));
                dimensions.setCategory(Integer.parseInt(cursor.getString(1)));
                dimensions.setPrice(Integer.parseInt(cursor.getString(2)));
                categoriesList.add(dimensions);
            } while (cursor.moveToNext());
        }
        return categoriesList;
    }

    /**
     * Fetches one category row by id; with no match, the returned Dimensions has had no setter
     * called.
     */
    public Dimensions getSyriatelBalanceCategory(String id) {
        String selectQuery = "SELECT * FROM syriatelBalanceCategory where syriatelBalanceCategory_id=?";
        Log.d("selectQuery :", selectQuery);
        Cursor cursor = getWritableDatabase().rawQuery(selectQuery, new String[]{id});
        Dimensions dimensions = new Dimensions();
        if (cursor.moveToFirst()) {
            do {
                dimensions.setId(Integer.parseInt(cursor.getString(0)));
                dimensions.setCategory(Integer.parseInt(cursor.getString(1)));
                dimensions.setPrice(Integer.parseInt(cursor.getString(2)));
            } while (cursor.moveToNext());
        }
        return dimensions;
    }

    /**
     * Binds category, price and id in placeholder order; INTEGER affinity stores numeric text as
     * numbers, which keeps ordering and price lookup by category working.
     */
    public void updateSyriatelBalanceCategory(String syriatelBalanceCategory_id, String category, String price) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("UPDATE syriatelBalanceCategory SET category=?,price=? WHERE syriatelBalanceCategory_id=?", new Object[]{category, price, syriatelBalanceCategory_id});
        db.close();
    }
}
