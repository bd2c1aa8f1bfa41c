/*
 * SQLite store for boxes and scenes. Table columns share the names of the public fields listed in
 * BOX and SCENE. values copies those fields into a row by reflection, and read fills a new object
 * field by field from every column. Inserts replace rows on a key conflict: mac for boxes, id for
 * scenes. Public methods synchronize on the single instance.
 */
package cn.soltetro.stereo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.soltetro.stereo.data.StereoConnect;
import cn.soltetro.stereo.data.StereoScene;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class StereoDBManager extends SQLiteOpenHelper {
    private static final String[] BOX = {"mac", "IPString", "PortString", "name", "automatic"};
    private static final String[] SCENE = {"id", "stereomac", "bindkey", "time", "date", "isradio", "columnId", "columnname",
            "columnlogo", "columnurl", "jsonName"};
    private static StereoDBManager instance;
    private final Context context;

    /**
     * The instance is rebuilt only when a different application context arrives.
     */
    public static synchronized StereoDBManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext())
            instance = new StereoDBManager(context.getApplicationContext());
        return instance;
    }

    private StereoDBManager(Context context) {
        super(context, "stereo.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE box (mac TEXT PRIMARY KEY, IPString TEXT, PortString TEXT, name TEXT, automatic INTEGER)");
        db.execSQL("CREATE TABLE scene (id TEXT PRIMARY KEY, stereomac TEXT, bindkey TEXT, time TEXT, date TEXT, isradio INTEGER,"
                + " columnId TEXT, columnname TEXT, columnlogo TEXT, columnurl TEXT, jsonName TEXT)");
    }

    /**
     * The schema version is 1, and upgrades change nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static ContentValues values(Object o, String[] cols) {
        ContentValues v = new ContentValues();
        try {
            for (String c : cols) {
                Object x = o.getClass().getField(c).get(o);
                // Every value is written as text or null. SQLite's INTEGER affinity turns numeric
                // text such as "1" back into integers for automatic and isradio.
                v.put(c, x == null ? null : x.toString());
            }
        } catch (ReflectiveOperationException e) {
            // Reached when a listed column has no public field of that name.
            throw new IllegalStateException(e);
        }
        return v;
    }

    private <T> List<T> read(Class<T> type, String table, String where, String... args) {
        List<T> list = new ArrayList<T>();
        Cursor c = getReadableDatabase().query(table, null, where, args, null, null, null);
        try {
            while (c.moveToNext()) {
                // Relies on the public no-argument constructor that both record classes have.
                T o = type.getDeclaredConstructor().newInstance();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // The query selects every column, so each table column needs a public field of
                    // the same name. Int fields get getInt, and all others get strings.
                    Field f = type.getField(c.getColumnName(i));
                    if (f.getType() == int.class)
                        f.setInt(o, c.getInt(i));
                    else
                        f.set(o, c.getString(i));
                }
                list.add(o);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return list;
    }

    public synchronized void addBox(StereoConnect box) {
        getWritableDatabase().insertWithOnConflict("box", null, values(box, BOX), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized boolean deleteBox(StereoConnect box) {
        // True when at least one row with that MAC was removed.
        return getWritableDatabase().delete("box", "mac=?", new String[] {box.getMac()}) > 0;
    }

    public synchronized StereoConnect getBox(String mac) {
        List<StereoConnect> list = read(StereoConnect.class, "box", "mac=?", mac);
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized List<StereoConnect> getBoxs() {
        // Returns every box in no guaranteed order.
        return read(StereoConnect.class, "box", null);
    }

    public synchronized void addSence(StereoScene scene) {
        getWritableDatabase().insertWithOnConflict("scene", null, values(scene, SCENE), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized List<StereoScene> getSence() {
        return read(StereoScene.class, "scene", null);
    }

    public synchronized void updataAlarmDataToDb(StereoScene scene) {
        // Rewrites every column of the row with this id, and does nothing if no row has it.
        getWritableDatabase().update("scene", values(scene, SCENE), "id=?", new String[] {scene.id});
    }

    public synchronized void updataBindKeyDataToDb(StereoScene scene) {
        updataAlarmDataToDb(scene);
    }

    public synchronized void updataBindKeyToDb(String mac, String oldKey, String newKey) {
        ContentValues v = new ContentValues();
        v.put("bindkey", newKey);
        // A null oldKey is matched as "", so rows whose bindkey is NULL are not changed.
        getWritableDatabase().update("scene", v, "stereomac=? AND bindkey=?", new String[] {mac, oldKey == null ? "" : oldKey});
    }
}
