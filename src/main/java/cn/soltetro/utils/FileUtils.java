/*
 * Lists a folder's contents for a file browser and deletes files or whole folder trees.
 * getFileList returns, in this order, a ".." entry when the folder lies below the download root,
 * then the subfolders, then the files, optionally only those with audio extensions. Each folder
 * entry carries a count of matching files found by recursing into it. FileData is the plain record
 * both the listing and its callers share.
 */
package cn.soltetro.utils;

import java.io.File;
import java.util.ArrayList;
import android.os.Environment;

public class FileUtils {
    private static final String[] AUDIO = { ".mp3", ".aac", ".m4a", ".amr", ".wav", ".ogg", ".wma" };

    public static String getDownloadPath() {
        return Environment.getExternalStorageDirectory().getPath() + "/InternetRadio/download/";
    }

    /**
     * Matches the extension case-insensitively, so "SONG.MP3" counts as audio.
     */
    private static boolean isAudio(String name) {
        for (String ext : AUDIO) {
            if (name.toLowerCase().endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops a single trailing separator so "…/download/" and "…/download" compare equal in
     * getFileList.
     */
    private static String trim(String path) {
        return path.endsWith(File.separator) ? path.substring(0, path.length() - 1) : path;
    }

    public static ArrayList<FileData> getFileList(String path, boolean audioOnly) {
        ArrayList<FileData> list = new ArrayList<FileData>();
        String dir = trim(path);
        String root = trim(getDownloadPath());
        // The root itself gets no ".." entry, because dir must extend past root plus a separator;
        // "…/download/a" gets one, "…/download" does not.
        if (dir.startsWith(root + File.separator)) {
            FileData back = new FileData();
            back.isPath = true;
            back.isBackPath = true;
            back.filePath = dir;
            back.fileName = "..";
            list.add(back);
        }
        // listFiles gives null for a missing or unreadable path, and then only the ".." entry, if
        // any, is returned.
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return list;
        }
        ArrayList<FileData> plain = new ArrayList<FileData>();
        for (File f : files) {
            FileData d = new FileData();
            d.fileName = f.getName();
            d.filePath = f.getPath();
            if (f.isDirectory()) {
                d.isPath = true;
                // Recursion adds nested folders' own counts and 1 per file; a child's ".." entry
                // is a path with fileCount 0, so it adds nothing. A subfolder holding two .mp3
                // files and one .txt counts 2 when audioOnly is set.
                for (FileData c : getFileList(d.filePath, audioOnly)) {
                    d.fileCount += c.isPath ? c.fileCount : 1;
                }
                list.add(d);
            } else if (!audioOnly || isAudio(d.fileName)) {
                d.fileCount = 1;
                plain.add(d);
            }
        }
        // Folders come before files; order within each group is whatever listFiles returned.
        list.addAll(plain);
        return list;
    }

    public static void deleteFileOrPath(String path) {
        File f = new File(path);
        // Children are removed first because a folder that is not empty cannot be deleted; for a
        // plain file listFiles is null and only the file itself is deleted.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteFileOrPath(c.getPath());
            }
        }
        f.delete();
    }

    public static class FileData {
        public int fileCount;
        public String fileName;
        public String filePath;
        public boolean isBackPath;
        public boolean isPath;
        public boolean mIsDelete;
    }
}
