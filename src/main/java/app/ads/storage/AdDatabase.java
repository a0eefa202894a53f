/*
 * Stores promoted-app rows in a local SQLite database, with one table each for the splash, exit
 * and interstitial lists. All three tables share the ten-column schema built in onCreate. Each
 * list has an insert method that writes one row and reports success, and a lookup that says
 * whether any row carries a given app name. Each list also has a clear method that drops its table
 * and calls onCreate to rebuild it empty. The exit list alone has a reader that turns its rows
 * back into AdItem objects. Each insert closes the connection after writing, and the next
 * getWritableDatabase or getReadableDatabase call reopens it.
 */
package app.ads.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.ads.model.AdItem;

import java.util.ArrayList;

public class AdDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "adlibrery.db";
    /**
     * Version 1 of the schema. Raising this number makes SQLiteOpenHelper call onUpgrade on
     * existing installs, which drops all three tables and every stored row.
     */
    private static final int DATABASE_VERSION = 1;

    // Tables name
    private static final String Table_Splash_Apps = "Table_Splash_App_Data";
    private static final String Table_Exit_Apps = "Table_Exit_App_Data";
    private static final String Table_intrestial_Apps = "Table_Intrestial_App_Data";


    // Common column names
    private static final String ID = "Id";
    /**
     * Column names shared by all three tables. The insert methods key their ContentValues by these
     * names and getExitApps reads back by the same names, so a rename here changes both sides at
     * once. Tables already on a device keep the old column until onUpgrade rebuilds them.
     */
    private static final String App_id = "AppId";
    private static final String App_Name = "App_Name";
    private static final String App_Icon = "App_Icon";
    private static final String Pakage_Name = "Pakage_Name";
    private static final String App_Link = "App_Link";
    private static final String App_Banner = "App_Banner";
    private static final String Short_Desc = "Short_Desc";
    private static final String Animeted = "Animeted";
    private static final String Device_id = "Device_id";


    /**
     * Only records the file name and version. The file and its tables are created on the first
     * getWritableDatabase or getReadableDatabase call, which runs onCreate when the file is new.
     */
    public AdDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Adds one exit row with the nine given values and returns true when SQLite reports a new row
     * id. Null strings are stored as SQL NULL, and the Id column is filled by AUTOINCREMENT.
     * Nothing checks for an existing row, so two calls with the same values store two rows.
     */
    public boolean insertExitApp(String app_id, String app_Name, String app_Icon, String package_Name,
                                 String app_Link, String app_Banner, String short_Desc,
                                 int animeted, String device_id) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(App_id, app_id);
        values.put(App_Name, app_Name);
        values.put(App_Icon, app_Icon);
        values.put(Pakage_Name, package_Name);
        values.put(App_Link, app_Link);
        values.put(App_Banner, app_Banner);
        values.put(Short_Desc, short_Desc);
        values.put(Animeted, animeted);
        values.put(Device_id, device_id);

        // Inserting Row
        long result = db.insert(Table_Exit_Apps, null, values);
        // The row id is already held in result, so closing here does not change the return value.
        db.close(); // Closing database connection
        // SQLiteDatabase.insert returns -1 when the row could not be written and the new row id
        // otherwise.
        if (result != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true when at least one exit row has an App_Name equal to the argument; AppId and
     * package are not compared. String.valueOf turns a null argument into the text "null", so a
     * null name matches only rows whose name is literally that word, never rows holding SQL NULL.
     */
    public boolean hasExitApp(String exit_app) {

        SQLiteDatabase db = this.getWritableDatabase();

        // The name is bound through the ? placeholder, so quotes or other SQL characters in it are
        // matched as plain text.
        String query = "Select * from " + Table_Exit_Apps + " where " + App_Name + " = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(exit_app)});

        // Any count of one or more, duplicates included, gives true; zero rows gives false.
        int count = cursor.getCount();

        cursor.close();

        if (count > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Empties the exit list by dropping its table; onCreate then recreates it. Every CREATE there
     * uses IF NOT EXISTS, so the splash and interstitial tables, which still exist, keep their
     * rows.
     */
    public void clearExitTable() {

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + Table_Exit_Apps);

        // Recreate tables
        onCreate(db);
    }


    /**
     * Every exit row, in the order they were inserted.
     */
    public ArrayList<AdItem> getExitApps() {

        // Only the exit table is read. An empty table yields an empty list, never null.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("Select * from " + Table_Exit_Apps + " order by " + ID, null);
        ArrayList<AdItem> apps = new ArrayList<>();
        while (cursor.moveToNext()) {
            AdItem app = new AdItem();
            // Columns are looked up by name, so their position in the table does not matter.
            // getColumnIndexOrThrow throws IllegalArgumentException if a name is absent from the
            // table.
            app.appId = cursor.getString(cursor.getColumnIndexOrThrow(App_id));
            app.appName = cursor.getString(cursor.getColumnIndexOrThrow(App_Name));
            app.appIcon = cursor.getString(cursor.getColumnIndexOrThrow(App_Icon));
            app.packageName = cursor.getString(cursor.getColumnIndexOrThrow(Pakage_Name));
            app.appLink = cursor.getString(cursor.getColumnIndexOrThrow(App_Link));
            app.appBanner = cursor.getString(cursor.getColumnIndexOrThrow(App_Banner));
            app.shortDesc = cursor.getString(cursor.getColumnIndexOrThrow(Short_Desc));
            // Read with getInt to match the INTEGER column that the insert methods fill from their
            // int parameter.
            app.animated = cursor.getInt(cursor.getColumnIndexOrThrow(Animeted));
            app.deviceId = cursor.getString(cursor.getColumnIndexOrThrow(Device_id));
            apps.add(app);
        }
        cursor.close();
        return apps;
    }


    /**
     * Same steps as insertExitApp, writing into the interstitial table instead; returns false only
     * when insert reports -1.
     */
    public boolean insertInterstitialApp(String app_id, String app_Name, String app_Icon, String package_Name,
                                         String app_Link, String app_Banner, String short_Desc,
                                         int animeted, String device_id) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(App_id, app_id);
        values.put(App_Name, app_Name);
        values.put(App_Icon, app_Icon);
        values.put(Pakage_Name, package_Name);
        values.put(App_Link, app_Link);
        values.put(App_Banner, app_Banner);
        values.put(Short_Desc, short_Desc);
        values.put(Animeted, animeted);
        values.put(Device_id, device_id);

        // Inserting Row
        long result = db.insert(Table_intrestial_Apps, null, values);
        db.close(); // Closing database connection
        if (result != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same name-only lookup as hasExitApp, run against the interstitial table, including the
     * conversion of null to "null".
     */
    public boolean hasInterstitialApp(String inter_app) {

        SQLiteDatabase db = this.getWritableDatabase();

        String query = "Select * from " + Table_intrestial_Apps + " where " + App_Name + " = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(inter_app)});

        int count = cursor.getCount();

        cursor.close();

        if (count > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Drops and recreates only the interstitial table, as clearExitTable does for the exit rows.
     */
    public void clearInterstitialTable() {

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + Table_intrestial_Apps);

        // Recreate tables
        onCreate(db);
    }

    /**
     * Same steps as insertExitApp, writing into the splash table.
     */
    public boolean insertSplashApp(String app_id, String app_Name, String app_Icon, String package_Name,
                                   String app_Link, String app_Banner, String short_Desc,
                                   int animeted, String device_id) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(App_id, app_id);
        values.put(App_Name, app_Name);
        values.put(App_Icon, app_Icon);
        values.put(Pakage_Name, package_Name);
        values.put(App_Link, app_Link);
        values.put(App_Banner, app_Banner);
        values.put(Short_Desc, short_Desc);
        values.put(Animeted, animeted);
        values.put(Device_id, device_id);

        // Inserting Row
        long result = db.insert(Table_Splash_Apps, null, values);
        db.close(); // Closing database connection
        if (result != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same name-only lookup as hasExitApp, run against the splash table.
     */
    public boolean hasSplashApp(String splash_app) {

        SQLiteDatabase db = this.getWritableDatabase();

        String query = "Select * from " + Table_Splash_Apps + " where " + App_Name + " = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(splash_app)});

        int count = cursor.getCount();

        cursor.close();

        if (count > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Drops and recreates only the splash table; the other two tables are left as they are.
     */
    public void clearSplashTable() {

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + Table_Splash_Apps);

        // Recreate tables
        onCreate(db);
    }

    /**
     * Builds the three tables with identical columns: an Id INTEGER primary key with
     * AUTOINCREMENT, eight TEXT columns and the INTEGER Animeted column. SQLiteOpenHelper calls
     * this when the file is first created, and the clear methods and onUpgrade call it again after
     * dropping tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_App_TABLE = "CREATE TABLE IF NOT EXISTS " + Table_Splash_Apps + "("
                + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + App_id + " TEXT,"
                + App_Name + " TEXT,"
                + App_Icon + " TEXT,"
                + Pakage_Name + " TEXT,"
                + App_Link + " TEXT,"
                + App_Banner + " TEXT,"
                + Short_Desc + " TEXT,"
                + Animeted + " INTEGER,"
                + Device_id + " TEXT"
                + ");";
        db.execSQL(CREATE_App_TABLE);

        String CREATE_Exit_APP_TABLE = "CREATE TABLE IF NOT EXISTS " + Table_Exit_Apps + "("
                + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + App_id + " TEXT,"
                + App_Name + " TEXT,"
                + App_Icon + " TEXT,"
                + Pakage_Name + " TEXT,"
                + App_Link + " TEXT,"
                + App_Banner + " TEXT,"
                + Short_Desc + " TEXT,"
                + Animeted + " INTEGER,"
                + Device_id + " TEXT"
                + ");";
        db.execSQL(CREATE_Exit_APP_TABLE);


        String CREATE_Inter_APP_TABLE = "CREATE TABLE IF NOT EXISTS " + Table_intrestial_Apps + "("
                + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + App_id + " TEXT,"
                + App_Name + " TEXT,"
                + App_Icon + " TEXT,"
                + Pakage_Name + " TEXT,"
                + App_Link + " TEXT,"
                + App_Banner + " TEXT,"
                + Short_Desc + " TEXT,"
                + Animeted + " INTEGER,"
                + Device_id + " TEXT"
                + ");";
        db.execSQL(CREATE_Inter_APP_TABLE);

    }

    /**
     * Runs when DATABASE_VERSION is higher than the version stored in the file. Nothing is
     * migrated: all three tables are dropped and rebuilt empty, so an upgrade loses every stored
     * row.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + Table_Splash_Apps);
        db.execSQL("DROP TABLE IF EXISTS " + Table_Exit_Apps);
        db.execSQL("DROP TABLE IF EXISTS " + Table_intrestial_Apps);

        // Recreate tables
        onCreate(db);
    }
}
