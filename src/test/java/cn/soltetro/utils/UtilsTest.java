/*
 * Robolectric tests for three groups of utilities: listing and deleting files under the download
 * folder, adding, querying and removing one collection row through the database helper, and the
 * time, number and parameter-encoding helpers in CommUtils. Each test builds its own inputs and
 * checks the exact shape of the results, and the time checks use clock strings built relative to
 * the current minute.
 */
package cn.soltetro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import android.database.Cursor;
import android.util.Base64;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import InternetRadio.all.bean.CollectionBean;
import cn.soltetro.protocol.ProgramData;
import cn.soltetro.protocol.RadioData;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void fileListHasFoldersFirstBackEntryAndDeletes() throws Exception {
        // The fixture is an album folder under the download path, holding a sub folder with one
        // .aac file, plus an .mp3 and a .txt.
        File album = new File(FileUtils.getDownloadPath(), "album");
        new File(album, "sub").mkdirs();
        new File(album, "a.mp3").createNewFile();
        new File(album, "note.txt").createNewFile();
        new File(album, "sub/b.aac").createNewFile();

        // The listing of the download root must show only the album folder, with a fileCount of 2.
        ArrayList<FileUtils.FileData> root = FileUtils.getFileList(FileUtils.getDownloadPath(), true);
        assertEquals(1, root.size());
        assertEquals(2, root.get(0).fileCount);

        // With a trailing slash, the expected order is a back entry whose path is the album
        // without the slash, then the folder, then the .mp3; note.txt must not appear, so only
        // three entries come back.
        ArrayList<FileUtils.FileData> list = FileUtils.getFileList(album.getPath() + "/", true);
        assertEquals(3, list.size());
        assertTrue(list.get(0).isBackPath);
        assertEquals(album.getPath(), list.get(0).filePath);
        assertTrue(list.get(1).isPath);
        assertEquals("sub", list.get(1).fileName);
        assertEquals("a.mp3", list.get(2).fileName);

        // Deletion must be recursive, so the non-empty album goes, and the root listing is empty
        // again.
        FileUtils.deleteFileOrPath(album.getPath());
        assertFalse(album.exists());
        assertEquals(0, FileUtils.getFileList(FileUtils.getDownloadPath(), true).size());
    }

    @Test
    public void collectionAddQueryDeleteRoundTrip() {
        DatabaseHelper db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        CollectionManager cm = CollectionManager.getInstance();
        RadioData radio = new RadioData();
        radio.id = "101";
        radio.name = "Music";
        radio.url = "http://localhost/101";
        CollectionBean bean = CollectionBean.convertRadio2CollectionBean(radio);

        assertEquals(CollectionManager.CollType.COLL_NONE, cm.isHaveCollection(db, "101"));
        // The third argument picks the operation: a second "add" of the same bean must give a
        // negative result, and later a second "delete" must do the same.
        assertTrue(cm.add(db, bean, "add") > 0);
        assertTrue(cm.add(db, bean, "add") < 0);
        assertEquals(CollectionManager.CollType.COLL_HAVE, cm.isHaveCollection(db, "101"));
        Cursor c = cm.query(db, "101");
        assertTrue(c.moveToFirst());
        // A bean converted from RadioData is stored with rtp "radio".
        assertEquals("radio", c.getString(c.getColumnIndex("rtp")));
        assertEquals("Music", c.getString(c.getColumnIndex("name")));
        assertEquals("http://localhost/101", c.getString(c.getColumnIndex("url")));
        c.close();
        assertTrue(cm.add(db, bean, "delete") > 0);
        assertTrue(cm.add(db, bean, "delete") < 0);
        assertEquals(CollectionManager.CollType.COLL_NONE, cm.isHaveCollection(db, "101"));
    }

    /**
     * Gives "HH:mm" for now plus the offset, zero-padded, so 09:58 with offset 5 gives "10:03",
     * because Calendar.add carries into the hour.
     */
    private static String hhmm(int offsetMinutes) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, offsetMinutes);
        return CommUtils.getDoubleTime("" + c.get(Calendar.HOUR_OF_DAY)) + ":"
                + CommUtils.getDoubleTime("" + c.get(Calendar.MINUTE));
    }

    private static ProgramData program(String start, String end) {
        ProgramData p = new ProgramData();
        p.start_time = start;
        p.end_time = end;
        return p;
    }

    @Test
    public void timeAndNumberRules() throws Exception {
        assertEquals("05", CommUtils.getDoubleTime("5"));
        assertEquals("12", CommUtils.getDoubleTime("12"));
        // convert2int must trim spaces and give 0 for text that is not a number and for null.
        assertEquals(7, CommUtils.convert2int(" 7 "));
        assertEquals(0, CommUtils.convert2int("x1"));
        assertEquals(0, CommUtils.convert2int(null));

        assertTrue(CommUtils.isCurrentTimeBetween(hhmm(-2), hhmm(2)));
        assertFalse(CommUtils.isCurrentTimeBetween(hhmm(3), hhmm(5)));
        // A start later than the end is treated as a range that wraps past midnight: from 2
        // minutes ago to 5 minutes ago contains now, while 5 minutes ahead to 5 minutes ago does
        // not.
        assertTrue(CommUtils.isCurrentTimeBetween(hhmm(-2), hhmm(-5)));
        assertFalse(CommUtils.isCurrentTimeBetween(hhmm(5), hhmm(-5)));

        ArrayList<ProgramData> day = new ArrayList<ProgramData>();
        day.add(program(hhmm(3), hhmm(5)));
        // With only a programme that has not started yet, the expected index is 0. After adding
        // one that spans now, it is 1.
        assertEquals(0, CommUtils.getCurrentProgramIndex(day));
        day.add(program(hhmm(-2), hhmm(2)));
        assertEquals(1, CommUtils.getCurrentProgramIndex(day));

        // The result is "para=" followed by URL-encoded Base64 of the query. Undoing both layers
        // must give back the query with the space encoded as "+".
        String para = CommUtils.GetEncryptPara("id=1&name=" + CommUtils.ToEncoder("a b"));
        String value = java.net.URLDecoder.decode(para.substring("para=".length()), "UTF-8");
        assertEquals("id=1&name=a+b", new String(Base64.decode(value, Base64.NO_WRAP), "UTF-8"));
    }
}
