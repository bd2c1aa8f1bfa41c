/*
 * Robolectric tests of the download feature: queueing a schedule programme or a whole album
 * through DownloadManager, a download that fails, and the downloads screens that list folders,
 * open one, play a file, mark rows and delete them. setUp clears the PlayManager singleton by
 * reflection and deletes the download root, so no player state or files carry over from an earlier
 * test. Background work is driven by idle(), which advances the main looper 500 ms, and by
 * waitFor(), which polls a condition while sleeping and idling. touch() creates files under root,
 * and list(), tap() and mark() read and click list rows.
 */
package InternetRadio.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import InternetRadio.all.downloadmanager.DownloadManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import cn.soltetro.protocol.AodListData;
import cn.soltetro.protocol.ChaptersData;
import cn.soltetro.protocol.GeneralBaseData;
import cn.soltetro.protocol.RadioListData;
import cn.soltetro.protocol.RadioProgramSchedulePage;
import cn.soltetro.utils.FileUtils;
import cn.soltetro.utils.PlayManager;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Download directory from FileUtils. Relative paths are appended to it with no separator, as
     * in root + "A/a.mp3", so every path built here relies on it already ending in one.
     */
    private String root;
    private PlayManager pm;

    @Before
    public void setUp() throws Exception {
        hosts.ContentServer.start();
        System.setProperty("havesond_box", "false");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every data source gets a 60 s duration and a 10 ms preparation delay whatever its URL,
        // so downloaded and local files can be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 10));
        // Nulling the static instance field makes the next getInstance() build a new PlayManager,
        // dropping any play list and play state left by a previous test in the same JVM.
        Field f = PlayManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        pm = PlayManager.getInstance();
        root = FileUtils.getDownloadPath();
        // Emptying the root makes listings, and the root-is-empty check in
        // editSelectAllCountAndConfirmedDelete, depend only on the files each test creates.
        FileUtils.deleteFileOrPath(root);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Polls up to 200 times, sleeping 25 ms of real time and advancing the looper 25 ms each
     * round, which gives background threads about 5 s. The final assertTrue turns a timeout into a
     * failure instead of a silent pass.
     */
    private static void waitFor(BooleanSupplier c) throws InterruptedException {
        for (int i = 0; i < 200 && !c.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
        }
        assertTrue(c.getAsBoolean());
    }

    /**
     * Creates an empty file at root + path, making missing parent folders first. It returns
     * f.getPath() so a test can compare it with the URL a player later receives.
     */
    private String touch(String path) throws Exception {
        File f = new File(root + path);
        f.getParentFile().mkdirs();
        new FileOutputStream(f).close();
        return f.getPath();
    }

    private static ListView list(Activity a) {
        ListView lv = (ListView) a.findViewById(R.id.download_list1);
        // populateItems lays out the rows so getChildAt returns real row views; before it the list
        // has no children.
        shadowOf(lv).populateItems();
        return lv;
    }

    /**
     * Clicks a row with its on-screen view, then idles so work posted by the listener, such as
     * starting an activity or updating counts, runs before the caller asserts.
     */
    private static void tap(ListView lv, int position) {
        lv.performItemClick(lv.getChildAt(position), position, position);
        idle();
    }

    /**
     * Repopulates first so rows reflect the latest selection. It then reports the drawable
     * resource the row's select_button background came from, or 0 when the button is hidden. In
     * these tests page_6_11 is seen on a selected row and page_6_12 on an unselected one.
     */
    private static int mark(ListView lv, int position) {
        shadowOf(lv).populateItems();
        View v = lv.getChildAt(position).findViewById(R.id.select_button);
        return v.getVisibility() == View.VISIBLE ? shadowOf(v.getBackground()).getCreatedFromResId() : 0;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void programmeQueuedFromScheduleEndsInRadioFolder() throws Exception {
        // Station 1001 is played and its details are awaited before the download screen opens. The
        // expected toast and file name come from programme 0 of those details.
        RadioProgramSchedulePage s = new RadioProgramSchedulePage(new Handler(), null);
        s.refresh("1001");
        waitFor(() -> s.mData != null);
        RadioListData radio = new RadioListData();
        radio.mList.add(s.getRadioData());
        pm.play(radio, 0, RuntimeEnvironment.getApplication());
        waitFor(() -> pm.getRadioDetails(0).mData != null);
        ProgramDownLoadActivity a = Robolectric.setupActivity(ProgramDownLoadActivity.class);
        ListView lv = (ListView) a.findViewById(R.id.download_listview);
        // The last row is expected to have no playback download address, so its button only shows
        // a toast. getView builds a fresh row, and the click reaches the listener the adapter
        // attached to it.
        lv.getAdapter().getView(lv.getCount() - 1, null, lv).findViewById(R.id.iv_download).performClick();
        assertEquals("暂无回播节目下载地址", ShadowToast.getTextOfLatestToast());
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_download).performClick();
        String name = pm.getRadioDetails(0).getProgramList().get(0).name;
        assertEquals(name + "已加入下载列表", ShadowToast.getTextOfLatestToast());
        // An empty queue is read as the download having ended, and the length check tells success
        // from failure. The file lands in a folder named after the station, with the programme
        // name plus .mp3.
        waitFor(() -> DownloadManager.getInstance().getFileList().isEmpty());
        assertTrue(new File(root + "城市之声/" + name + ".mp3").length() > 0);
    }

    @Test
    public void albumScreenDownloadsAllChaptersIntoAlbumFolder() throws Exception {
        Intent i = new Intent().putExtra(AlbumDownLoadActivity.ALBUM_ID, "a1");
        AlbumDownLoadActivity a = Robolectric.buildActivity(AlbumDownLoadActivity.class, i).setup().get();
        waitFor(() -> ((ListView) a.findViewById(R.id.download_listview)).getAdapter() != null);
        // download_all queues every chapter. The album-named folder must then hold three files,
        // and differing bytes in two of them show each chapter got its own content rather than one
        // copy.
        a.findViewById(R.id.download_all).performClick();
        waitFor(() -> DownloadManager.getInstance().getFileList().isEmpty());
        File[] files = new File(root + "三国演义评书").listFiles();
        assertEquals(3, files.length);
        assertFalse(Arrays.equals(Files.readAllBytes(files[0].toPath()), Files.readAllBytes(files[1].toPath())));
    }

    @Test
    public void failedDownloadLeavesQueueAndNoFile() throws Exception {
        ChaptersData c = new ChaptersData();
        c.name = "missing";
        // A URL under server_url that the test expects to fail. After the queue empties, no entry
        // named missing may exist under root, so a failed download leaves nothing behind.
        c.url = System.getProperty("server_url") + "media/missing.mp3";
        ArrayList<GeneralBaseData> l = new ArrayList<GeneralBaseData>();
        l.add(c);
        DownloadManager.getInstance().addNoToast(l, RuntimeEnvironment.getApplication());
        waitFor(() -> DownloadManager.getInstance().getFileList().isEmpty());
        assertFalse(new File(root + "missing").exists());
    }

    @Test
    public void downloadsScreenOpensFolderAndPlaysFileAsLocal() throws Exception {
        String file = touch("电台A/a.mp3");
        MineDownLoadActivity a = Robolectric.setupActivity(MineDownLoadActivity.class);
        ListView lv = list(a);
        // One folder holding one file gives one row, labelled with the folder name and its file
        // count in brackets.
        assertEquals(1, lv.getCount());
        assertEquals("电台A(1)", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_name1)).getText().toString());
        tap(lv, 0);
        // The tap starts MineDownLoadMoreActivity. Its intent is taken from the shadow and used to
        // build that screen, whose title is the folder name.
        Intent more = shadowOf(a).getNextStartedActivity();
        MineDownLoadMoreActivity m = Robolectric.buildActivity(MineDownLoadMoreActivity.class, more).setup().get();
        assertEquals("电台A", text(m, R.id.title_text));
        ListView files = list(m);
        // A single file yields two rows. Row 0 shows no select marker even in edit mode, and row 1
        // is the file.
        assertEquals(2, files.getCount());
        // A long press on row 1 enters edit mode, shown by download_edit_bar becoming visible.
        files.getOnItemLongClickListener().onItemLongClick(files, null, 1, 1);
        assertEquals(View.VISIBLE, m.findViewById(R.id.download_edit_bar).getVisibility());
        assertEquals(0, mark(files, 0));
        assertEquals(R.drawable.page_6_12, mark(files, 1));
        // download_edit is clicked before the tap, and the tap is then expected to start a play
        // screen, not to toggle a mark.
        m.findViewById(R.id.download_edit).performClick();
        tap(files, 1);
        Intent play = shadowOf(m).getNextStartedActivity();
        // The play intent carries the whole list and an index, and the item at that index must
        // point at the touched file's path.
        AodListData data = (AodListData) play.getSerializableExtra(NewPlayActivity.PLAY_DATA);
        assertEquals(file, data.mList.get(play.getIntExtra(NewPlayActivity.PLAY_INDEX, -1)).url);
        // The screen is given window focus, as in the other play tests. Waiting for state 4 shows
        // PlayManager started the file, and 3 is the play type it reports for it.
        Robolectric.buildActivity(NewPlayActivity.class, play).setup().windowFocusChanged(true);
        waitFor(() -> pm.getPlayState() == 4);
        assertEquals(3, pm.getPlayType());
        assertEquals(file, pm.getPlayUrl());
    }

    @Test
    public void editSelectAllCountAndConfirmedDelete() throws Exception {
        touch("A/a.mp3");
        touch("B/b.mp3");
        MineDownLoadActivity a = Robolectric.setupActivity(MineDownLoadActivity.class);
        ListView lv = list(a);
        // Entering edit mode relabels the button, and select all marks both folders, so the count
        // reads two.
        a.findViewById(R.id.download_edit).performClick();
        assertEquals("完成", text(a, R.id.download_edit));
        a.findViewById(R.id.download_select_all).performClick();
        assertEquals("已选2项", text(a, R.id.download_select_count));
        // A tap in edit mode toggles the row. One tap deselects row 0 and unticks select all. A
        // second tap reselects it, and select all is ticked again because every row is marked.
        tap(lv, 0);
        assertEquals("已选1项", text(a, R.id.download_select_count));
        assertEquals(R.drawable.page_6_12, mark(lv, 0));
        assertEquals(R.drawable.page_6_11, mark(lv, 1));
        assertFalse(((CheckBox) a.findViewById(R.id.download_select_all)).isChecked());
        tap(lv, 0);
        assertTrue(((CheckBox) a.findViewById(R.id.download_select_all)).isChecked());
        // Delete asks for confirmation. Accepting removes both folders and leaves edit mode,
        // restoring the 编辑 label and hiding the edit bar.
        a.findViewById(R.id.download_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, new File(root).list().length);
        assertEquals("编辑", text(a, R.id.download_edit));
        assertEquals(View.GONE, a.findViewById(R.id.download_edit_bar).getVisibility());
    }

    @Test
    public void deletingFolderOfPlayingFileIsRefused() throws Exception {
        touch("A/a.mp3");
        // Plays the only file in folder A as a local list, then tries to delete A with everything
        // selected. The toast names the playing file, no dialog opens and the file stays.
        pm.play(AodListData.convertListData(FileUtils.getFileList(root + "A", true)), 0, RuntimeEnvironment.getApplication());
        waitFor(() -> pm.getPlayState() == 4);
        MineDownLoadActivity a = Robolectric.setupActivity(MineDownLoadActivity.class);
        a.findViewById(R.id.download_edit).performClick();
        a.findViewById(R.id.download_select_all).performClick();
        a.findViewById(R.id.download_delete).performClick();
        assertEquals("《a》正在播放,请先停止播放再删除", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(new File(root + "A/a.mp3").exists());
    }
}
