/*
 * Robolectric tests of PlayManager driven through NewPlayActivity: live radio with pause, resume
 * and a seek back into time shift, a broken station, a station with no schedule, chapter
 * navigation, play modes, end-of-item behaviour, recording, an episode-count sleep timer, the
 * schedule panel, and callback removal on destroy. setUp resets the PlayManager singleton. It also
 * makes the shadow media player get media info only when served() sees HTTP 200 for the current
 * play URL. radio() and album() load data through the protocol page classes, and open() builds the
 * play screen from the intent ActivityUtils records. duration is a field so a test can shorten
 * every item before opening.
 */
package InternetRadio.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import cn.soltetro.protocol.AlbumChaptersListData;
import cn.soltetro.protocol.AlbumDetailsPage;
import cn.soltetro.protocol.BaseListData;
import cn.soltetro.protocol.ProgramData;
import cn.soltetro.protocol.RadioListData;
import cn.soltetro.protocol.RadioProgramSchedulePage;
import cn.soltetro.protocol.UploadAlbumData;
import cn.soltetro.utils.ActivityUtils;
import cn.soltetro.utils.PlayManager;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private PlayManager pm;
    /**
     * The media info lambda reads this each time a source is prepared, so a test that sets it
     * before opening shortens every item it plays.
     */
    private int duration = 60000;

    @Before
    public void setUp() throws Exception {
        hosts.ContentServer.start();
        System.setProperty("havesond_box", "false");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Ignores the data source passed in and checks pm.getPlayUrl() instead. A URL the server
        // does not serve gets no media info, as in brokenStationStopsWithFaultToast.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> served(pm.getPlayUrl()) ? new ShadowMediaPlayer.MediaInfo(duration, 10) : null);
        // Nulling the static instance makes getInstance() build a fresh PlayManager for each test.
        Field f = PlayManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        pm = PlayManager.getInstance();
    }

    /** The player opens only a stream that the server serves. */
    private static boolean served(String url) {
        try {
            // Any status other than 200, and any IOException such as a refused connection, counts
            // as not served; each check opens a new connection.
            return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode() == 200;
        } catch (IOException e) {
            return false;
        }
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Polls for about 5 s, sleeping and idling 25 ms per round, then asserts the condition.
     */
    private static void waitFor(BooleanSupplier c) throws InterruptedException {
        for (int i = 0; i < 200 && !c.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle(25);
        }
        assertTrue(c.getAsBoolean());
    }

    /**
     * Fetches the schedule for station 1001 and wraps its radio data in a one-item list, so play
     * starts from real schedule data.
     */
    private RadioListData radio() throws InterruptedException {
        RadioProgramSchedulePage p = new RadioProgramSchedulePage(new Handler(), null);
        p.refresh("1001");
        waitFor(() -> p.mData != null);
        RadioListData l = new RadioListData();
        l.mList.add(p.getRadioData());
        return l;
    }

    /**
     * Loads page pno 1 of album a1 and returns the chapter list of its first entry.
     */
    private AlbumChaptersListData album() throws InterruptedException {
        UploadAlbumData u = new UploadAlbumData();
        u.amd = "a1";
        u.pno = "1";
        AlbumDetailsPage p = new AlbumDetailsPage(null, u, new Handler(), null, false);
        p.refresh(u);
        waitFor(() -> p.mData != null);
        return p.mData.get(0).mData;
    }

    private static NewPlayActivity start(Intent i) {
        NewPlayActivity a = Robolectric.buildActivity(NewPlayActivity.class, i).setup().windowFocusChanged(true).get();
        idle(1000);
        return a;
    }

    /**
     * When the play type is 1, the radio details load in the background, so open also waits for
     * them.
     */
    private NewPlayActivity open(BaseListData list, int index) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ActivityUtils.startPlayActivity(app, list, index, null);
        NewPlayActivity a = start(shadowOf(app).getNextStartedActivity());
        if (pm.getPlayType() == 1) {
            waitFor(() -> pm.getRadioDetails(0).mData != null);
        }
        return a;
    }

    /**
     * The half-second idle lets work posted by the click run before the caller reads state.
     */
    private static void click(NewPlayActivity a, int id) {
        a.findViewById(id).performClick();
        idle(500);
    }

    private static String text(NewPlayActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void radioPlaysShowsNameAndProgrammeAndPausesResumesAndSeeksBackAsTimeShift() throws Exception {
        // the clock a quarter of an hour into the airing half-hour programme
        TimeZone zone = TimeZone.getDefault();
        // Shifts the default zone so the minute within the half hour reads 15. With a raw offset
        // of 480 minutes at minute 37, offset = 480 + 15 - 7 = 488, giving GMT+08:08 and a local
        // minute of 45. A raw offset of 0 at minute 29 gives -14, formatted as GMT-00:14.
        int offset = zone.getRawOffset() / 60000 + 15 - Calendar.getInstance().get(Calendar.MINUTE) % 30;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%c%02d:%02d", offset < 0 ? '-' : '+', Math.abs(offset) / 60, Math.abs(offset) % 60)));
        NewPlayActivity a = open(radio(), 0);
        // The station plays at once, and the screen shows its name and the current programme from
        // its schedule.
        assertEquals(4, pm.getPlayState());
        assertEquals("城市之声", text(a, R.id.albumName));
        assertEquals(pm.getRadioDetails(0).getCurProgram().name, text(a, R.id.programName));
        // iv_third toggles pause. Pausing makes isPause true and getRealPlay false, and the
        // button's description switches between 播放 and 暂停.
        click(a, R.id.iv_third);
        assertTrue(pm.isPause());
        assertFalse(pm.getRealPlay());
        assertEquals("播放", a.findViewById(R.id.iv_third).getContentDescription());
        click(a, R.id.iv_third);
        assertTrue(pm.getRealPlay());
        assertEquals("暂停", a.findViewById(R.id.iv_third).getContentDescription());
        SeekBar bar = (SeekBar) a.findViewById(R.id.sb_progress_indicator);
        // The seek is driven by calling the listener's onStopTrackingTouch after setProgress, as
        // at the end of a drag.
        bar.setProgress(10);
        // The airing programme and the aired seconds are taken just before the seek, both in the
        // shifted zone.
        ProgramData airing = pm.getRadioDetails(0).getCurProgram();
        Calendar now = Calendar.getInstance();
        // Seconds since the half hour began, for example 15 * 60 + 20 = 920. The expected position
        // is then 180 / 920 * 60000 / 1000, about 11.7, checked with a tolerance of 1.
        double aired = now.get(Calendar.MINUTE) % 30 * 60 + now.get(Calendar.SECOND);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle(100);
        // The zone is restored before the asserts, so a failing assert does not leave the shifted
        // zone to later tests.
        TimeZone.setDefault(zone);
        // The seek back switches play to type 5 on the airing programme, playing its playback_url.
        assertEquals(5, pm.getPlayType());
        assertEquals(4, pm.getPlayState());
        assertEquals(airing.id, pm.getCurPlayData().id);
        assertEquals(airing.playback_url, pm.getPlayUrl());
        // 10% of the half hour is 180 s into the programme, in a time-shift stream as long as what has aired
        assertEquals(180 / aired * duration / 1000, pm.getLastPlayPosition(), 1);
    }

    @Test
    public void brokenStationStopsWithFaultToast() throws Exception {
        RadioListData l = radio();
        // media/none.mp3 is not served, so play stops and the toast names the station.
        l.mList.get(0).url = System.getProperty("server_url") + "media/none.mp3";
        open(l, 0);
        assertTrue(pm.isStop());
        assertEquals("亲，由于城市之声电台播放源出现故障，节目暂无法播放，请等待电台修复", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void radioWithoutScheduleLocksTheSeekBar() throws Exception {
        RadioListData l = radio();
        // With the id changed to 9999, start is called directly instead of open, so nothing waits
        // for schedule details.
        l.mList.get(0).id = "9999";
        ActivityUtils.startPlayActivity(RuntimeEnvironment.getApplication(), l, 0, null);
        start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(NewPlayActivity.enableSeekbar);
    }

    @Test
    public void albumNextAndPreviousMoveThroughChaptersAndReportEnds() throws Exception {
        NewPlayActivity a = open(album(), 0);
        // iv_second moves to the previous chapter and iv_four to the next. At either end the index
        // stays put and a toast reports it, and after the moves playback still reaches state 4.
        click(a, R.id.iv_second);
        assertEquals("已经到第一个", ShadowToast.getTextOfLatestToast());
        click(a, R.id.iv_four);
        click(a, R.id.iv_four);
        assertEquals(2, pm.getPlayListData().playIndex);
        assertEquals("第三回 议温明董卓叱丁原", text(a, R.id.programName));
        click(a, R.id.iv_four);
        assertEquals("已经到最后一个", ShadowToast.getTextOfLatestToast());
        click(a, R.id.iv_second);
        assertEquals(1, pm.getPlayListData().playIndex);
        assertEquals(4, pm.getPlayState());
    }

    @Test
    public void playModeButtonCyclesModes() throws Exception {
        NewPlayActivity a = open(album(), 0);
        String[] shown = { "单曲循环", "当前为循环播放", "随机", "顺序" };
        // Each click of iv_five sets the mode to (i + 1) % 4, so after four clicks it is back at
        // 0. shown[i] is the text the description holds after click i.
        for (int i = 0; i < 4; i++) {
            click(a, R.id.iv_five);
            assertEquals((i + 1) % 4, pm.getPlayMode());
            assertTrue(a.findViewById(R.id.iv_five).getContentDescription().toString().contains(shown[i]));
        }
    }

    @Test
    public void itemEndFollowsPlayMode() throws Exception {
        // With 1 s items, 1.5 s of looper time covers preparation and the whole last chapter. In
        // the starting mode play ends there and stays on index 2.
        duration = 1000;
        open(album(), 2);
        idle(1500);
        assertTrue(pm.isStop());
        assertEquals(2, pm.getPlayListData().playIndex);
        // One mode change gives mode 1, in which chapter 1 plays again after it ends. A second
        // gives mode 2, in which the end of chapter 2 wraps to index 0. A null list plays an index
        // of the list already loaded.
        pm.changePlayMode();
        pm.play(null, 1, null);
        idle(1100);
        assertEquals(1, pm.getPlayListData().playIndex);
        assertTrue(pm.getRealPlay());
        pm.changePlayMode();
        pm.play(null, 2, null);
        idle(1100);
        assertEquals(0, pm.getPlayListData().playIndex);
        assertTrue(pm.getRealPlay());
    }

    @Test
    public void recordingLeavesFileAndSuccessToast() throws Exception {
        NewPlayActivity a = open(radio(), 0);
        // On a radio screen iv_five toggles recording. The single file under the record folder is
        // awaited until it holds 4044 bytes, and the second click stops recording with the
        // record_success toast.
        click(a, R.id.iv_five);
        assertTrue(pm.Recording());
        File dir = new File(a.getExternalFilesDir(null), "record");
        waitFor(() -> dir.listFiles() != null && dir.listFiles().length == 1 && dir.listFiles()[0].length() == 4044);
        click(a, R.id.iv_five);
        assertFalse(pm.Recording());
        assertEquals(a.getString(R.string.record_success), ShadowToast.getTextOfLatestToast());
        String name = dir.listFiles()[0].getName();
        // The file name is the station name, an underscore and three dot-separated two-digit
        // groups, and getTime turns it into eight characters.
        assertTrue(name, name.matches("城市之声_\\d\\d\\.\\d\\d\\.\\d\\d\\.mp3"));
        assertEquals(8, a.getTime(name).length());
    }

    @Test
    public void sleepTimerByEpisodesStopsAfterCount() throws Exception {
        duration = 2000;
        NewPlayActivity a = open(album(), 0);
        // btn_play_time opens a dialog whose content holds a list; item 6 sets the timer to 2
        // episodes.
        click(a, R.id.btn_play_time);
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        shadowOf((ListView) content.getChildAt(0)).performItemClick(6);
        idle(100);
        assertEquals("2集", text(a, R.id.stopTimeText));
        // The count drops to 1集 when chapter 0 ends and play moves to index 1. When chapter 1
        // ends, play stops there and the label clears.
        waitFor(() -> "1集".equals(text(a, R.id.stopTimeText)));
        assertEquals(1, pm.getPlayListData().playIndex);
        waitFor(pm::isStop);
        assertEquals(1, pm.getPlayListData().playIndex);
        assertEquals("", text(a, R.id.stopTimeText));
    }

    @Test
    public void schedulePanelListsTodayAndPlaysPastProgrammeAsType5() throws Exception {
        NewPlayActivity a = open(radio(), 0);
        // iv_fist opens the panel listing today's programmes. past is the programme before the
        // airing one, so the test needs the airing programme not to be the day's first.
        click(a, R.id.iv_fist);
        ListView lv = (ListView) a.findViewById(R.id.panel_list);
        ArrayList<ProgramData> today = pm.getRadioDetails(0).getProgramList();
        assertEquals(today.size(), lv.getAdapter().getCount());
        int past = pm.getRadioDetails(0).mData.get(0).getCurProgramIndex() - 1;
        lv.getAdapter().getView(past, null, lv).performClick();
        // Clicking a past row starts a new play screen, which plays that programme as type 5.
        start(shadowOf(a).getNextStartedActivity());
        assertEquals(5, pm.getPlayType());
        assertEquals(today.get(past).id, pm.getCurPlayData().id);
        assertEquals(4, pm.getPlayState());
        // A null entry in HisListAdapter's list renders the 暂无节目信息 placeholder.
        ArrayList<ProgramData> missing = new ArrayList<ProgramData>();
        missing.add(null);
        View row = new HisListAdapter(a, missing).getView(0, null, lv);
        assertEquals("暂无节目信息", ((TextView) row.findViewById(R.id.tv_name3)).getText().toString());
    }

    @Test
    public void closedPlayScreenIsNoLongerCalledBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityUtils.startPlayActivity(app, album(), 0, null);
        ActivityController<NewPlayActivity> c = Robolectric.buildActivity(NewPlayActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // After the screen is set up and destroyed, PlayManager's private callbacks list, read by
        // reflection, must not hold it.
        c.destroy();
        Field f = PlayManager.class.getDeclaredField("callbacks");
        f.setAccessible(true);
        assertFalse(((List<?>) f.get(pm)).contains(c.get()));
    }
}
