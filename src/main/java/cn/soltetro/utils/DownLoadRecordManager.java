/*
 * Tracks in memory which downloaded files belong to each album folder and which folders are
 * flagged to show. Paths go through File.getPath, so redundant separators such as a trailing slash
 * do not make a second key.
 */
package cn.soltetro.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class DownLoadRecordManager {
    private static DownLoadRecordManager instance;
    private final HashMap<String, ArrayList<String>> mRecords = new HashMap<String, ArrayList<String>>();
    private final HashSet<String> mShows = new HashSet<String>();

    public static synchronized DownLoadRecordManager getInstance() {
        if (instance == null) {
            instance = new DownLoadRecordManager();
        }
        return instance;
    }

    /**
     * Adding a file also flags its album to show; deleteAlbumShow clears only that flag and
     * deleteAlbumRecord only the file list.
     */
    public synchronized void addRecord(String albumPath, String filePath) {
        String key = new File(albumPath).getPath();
        if (!mRecords.containsKey(key)) {
            mRecords.put(key, new ArrayList<String>());
        }
        mRecords.get(key).add(filePath);
        mShows.add(key);
    }

    public synchronized boolean isAlbumShow(String albumPath) {
        return mShows.contains(new File(albumPath).getPath());
    }

    public synchronized void deleteAlbumShow(String albumPath) {
        mShows.remove(new File(albumPath).getPath());
    }

    public synchronized void deleteAlbumRecord(String albumPath) {
        mRecords.remove(new File(albumPath).getPath());
    }
}
