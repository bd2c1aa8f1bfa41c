/*
 * Adds, removes and looks up collection rows by rid in the collection table of DatabaseHelper.
 * Inserting an album also registers its rid with AutoLoadManager.
 */
package cn.soltetro.utils;

import android.content.ContentValues;
import android.database.Cursor;
import InternetRadio.all.bean.CollectionBean;

public class CollectionManager {
    private static final CollectionManager instance = new CollectionManager();

    public static CollectionManager getInstance() {
        return instance;
    }

    public int add(DatabaseHelper db, CollectionBean bean, String action) {
        // The delete action returns the number of rows removed, or -1 when none matched.
        if ("delete".equals(action)) {
            int n = db.getWritableDatabase().delete("collection", "rid=?", new String[] { bean.rid });
            return n > 0 ? n : -1;
        }
        ContentValues cv = new ContentValues();
        cv.put("rtp", bean.rtp);
        cv.put("rid", bean.rid);
        // A non-numeric index is stored as 0.
        cv.put("myindex", CommUtils.convert2int(bean.index));
        cv.put("name", bean.ChannelName);
        cv.put("ename", bean.ChannelEnName);
        cv.put("url", bean.url);
        cv.put("logo", bean.logo);
        cv.put("sn", bean.sn);
        cv.put("newest_chap_id", bean.newest_chap_id);
        cv.put("newest_chap_name", bean.newest_chap_name);
        cv.put("newest_chap_time", bean.newest_chap_time);
        // insert returns -1 on error, such as a rid already present as primary key, so only a new
        // album row is registered for auto load.
        long row = db.getWritableDatabase().insert("collection", null, cv);
        if (row > 0 && "album".equals(bean.rtp)) {
            AutoLoadManager.getInstance().addAlbum(bean.rid);
        }
        return (int) row;
    }

    public CollType isHaveCollection(DatabaseHelper db, String rid) {
        Cursor c = query(db, rid);
        // The cursor is closed here; callers of query must close their own.
        CollType t = c.moveToFirst() ? CollType.COLL_HAVE : CollType.COLL_NONE;
        c.close();
        return t;
    }

    public Cursor query(DatabaseHelper db, String rid) {
        return db.getReadableDatabase().rawQuery("SELECT * FROM collection WHERE rid=?", new String[] { rid });
    }

    public enum CollType {
        COLL_HAVE, COLL_NONE
    }
}
