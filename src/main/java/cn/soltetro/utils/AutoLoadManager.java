/*
 * Keeps a set of album ids in the auto_load preferences under albums; each add or delete changes a
 * copy of the stored set and writes it back synchronously.
 */
package cn.soltetro.utils;

import java.util.HashSet;
import java.util.Set;
import android.content.SharedPreferences;
import InternetRadio.all.lib.AnyRadioApplication;

public class AutoLoadManager {
    private static final AutoLoadManager instance = new AutoLoadManager();

    public static AutoLoadManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return AnyRadioApplication.mContext.getSharedPreferences("auto_load", 0);
    }

    private void save(String id, boolean add) {
        // The set from getStringSet must not be changed in place, so a copy is edited; a duplicate
        // add or absent remove still rewrites the set.
        Set<String> ids = new HashSet<String>(prefs().getStringSet("albums", new HashSet<String>()));
        if (add) {
            ids.add(id);
        } else {
            ids.remove(id);
        }
        prefs().edit().putStringSet("albums", ids).commit();
    }

    void addAlbum(String id) {
        save(id, true);
    }

    public void deleteAlbum(String id) {
        save(id, false);
    }
}
