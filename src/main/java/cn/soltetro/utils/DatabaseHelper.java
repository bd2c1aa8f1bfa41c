/*
 * Opens the internetradio.db SQLite file at version 1 and creates the collection table on first
 * open, with rid as primary key so each item is saved once.
 */
package cn.soltetro.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static DatabaseHelper instance;
    private final Context context;

    private DatabaseHelper(Context context) {
        super(context, "internetradio.db", null, 1);
        this.context = context;
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        // Reuses the instance while the application context is the same and builds a new one
        // otherwise; only the application context is stored, never the caller's activity.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE collection (rtp TEXT, rid TEXT PRIMARY KEY, myindex INTEGER, name TEXT, ename TEXT,"
                + " url TEXT, logo TEXT, sn TEXT, newest_chap_id TEXT, newest_chap_name TEXT, newest_chap_time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
