/*
 * Robolectric tests that drive the speaker-control popup on the play screen and the scene editing
 * screens against the local SpeakerServer and ContentServer. setUp fakes a wifi connection with
 * the loopback address, gets a freshly released StereoManager, and registers a main-looper handler
 * that copies every message into seen. Each test then clicks through real views and activity
 * results, and waits with await until message counts, the speaker's play state or view contents
 * match. Helpers find views in the latest popup, find scene rows by their text prefix, and pass a
 * started activity's result back to the activity that started it.
 */
package cn.soltetro.stereo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import InternetRadio.all.NewPlayActivity;
import InternetRadio.all.R;
import InternetRadio.all.bean.CollectionBean;
import cn.fensaRo.utils.KeyInfo;
import cn.fensaRo.utils.PlayState;
import cn.fensaRo.utils.WifiBoxManager;
import cn.soltetro.protocol.AlbumData;
import cn.soltetro.protocol.ContentGeneralBaseData;
import cn.soltetro.protocol.RadioData;
import cn.soltetro.protocol.RadioListData;
import cn.soltetro.stereo.data.StereoScene;
import cn.soltetro.stereo.db.StereoDBManager;
import cn.soltetro.utils.CollectionManager;
import cn.soltetro.utils.DatabaseHelper;
import hosts.ContentServer;
import hosts.SpeakerServer;

@RunWith(RobolectricTestRunner.class)
public class StereoSceneTest {
    /**
     * Copies of every message the manager delivers; count tallies them by what, and bound reads
     * the KeyInfo lists inside them.
     */
    private final List<Message> seen = new ArrayList<Message>();
    private Application app;
    private StereoManager sm;

    @Before
    public void setUp() throws Exception {
        // Both local servers are started before the manager is obtained, so its first lookups have
        // something to reach.
        SpeakerServer.start();
        ContentServer.start();
        // The property is set before the manager is created and cleared again in tearDown.
        System.setProperty("havesond_box", "true");
        app = RuntimeEnvironment.getApplication();
        // The wifi connection the app reads reports the loopback address.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // Every media source the shadow player opens reports a duration of 60000 ms and no
        // preparation delay, so local playback prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Releases whatever instance an earlier test left before fetching the one this test uses
        // and registers the recorder on.
        StereoManager.getInstance(app).release();
        sm = StereoManager.getInstance(app);
        sm.addHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message because the looper recycles the original once
                // handleMessage returns, which would wipe what and obj in the list.
                seen.add(Message.obtain(msg));
            }
        });
    }

    @After
    public void tearDown() {
        // Disconnects before releasing, in the reverse order of setup.
        sm.disConnect();
        sm.release();
        System.clearProperty("havesond_box");
    }

    /**
     * Polls up to 1000 times, each time running the main looper's queued work so handler messages
     * posted from socket threads reach seen, then sleeping 20 ms. That is about 20 s in all. The
     * final assert turns a timeout into a test failure instead of a silent pass.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Counts the recorded messages with the given what code; 0 when none arrived.
     */
    private int count(int what) {
        int n = 0;
        for (Message m : seen)
            n += m.what == what ? 1 : 0;
        return n;
    }

    /**
     * The speaker's play state as tracked by the manager's WifiBoxManager, refreshed from the
     * speaker's replies.
     */
    private PlayState box() {
        return sm.mWifiBoxManager.getCurPlayState();
    }

    /**
     * Opens the play screen on a one-radio list, waits for the speaker-control button to appear,
     * then clicks it so the popup that the other helpers search is showing.
     */
    private NewPlayActivity playScreen() throws InterruptedException {
        RadioData radio = new RadioData();
        radio.id = "88";
        radio.name = "Rock 88";
        radio.url = "live/88";
        RadioListData list = new RadioListData();
        list.mList.add(radio);
        NewPlayActivity a = Robolectric.buildActivity(NewPlayActivity.class,
                new Intent(app, NewPlayActivity.class).putExtra(NewPlayActivity.PLAY_DATA, list)).setup().get();
        View button = a.findViewById(R.id.sterocontrlBtn);
        await(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        return a;
    }

    /**
     * Reads from the most recently shown popup window, so it is valid only after playScreen has
     * opened the speaker popup.
     */
    private View popup(int id) {
        return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /**
     * Returns the first scene row whose name text starts with the prefix. A bare time such as
     * "21:45" matches whatever programme name follows it, and null means the row has not been
     * drawn yet, which the awaits rely on.
     */
    private View sceneRow(String time) {
        ViewGroup rows = (ViewGroup) popup(R.id.scene_list);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (((TextView) rows.getChildAt(i).findViewById(R.id.scene_name)).getText().toString().startsWith(time))
                return rows.getChildAt(i);
        return null;
    }

    /**
     * Peeks without consuming the next activity started for a result, checks its target class and
     * builds that activity from the same intent. The request stays pending so answer can consume
     * it later.
     */
    private Activity next(Activity from, Class<? extends Activity> cls) {
        Intent i = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /**
     * Consumes the pending request from the parent and delivers the child's result code and data
     * to it, as if the child had finished.
     */
    private void answer(Activity from, Activity child) {
        IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(r.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    public void popupListsConnectsAndControlsTheSpeaker() throws Exception {
        playScreen();
        ViewGroup boxes = (ViewGroup) popup(R.id.stereo_list);
        // Setup reads the volume once on connect, and the list must show exactly one speaker,
        // already marked as connected.
        await(() -> count(WifiBoxManager.GET_VOLUME_OK) == 1 && boxes.getChildCount() == 1);
        assertEquals("客厅音箱（已连接）", ((TextView) boxes.getChildAt(0)).getText().toString());
        boxes.getChildAt(0).performClick();
        // Clicking the row connects again, so a second CONNECT_STEREO_OK and a second volume read
        // are expected before the scene list is filled.
        await(() -> count(StereoManager.CONNECT_STEREO_OK) >= 2 && count(WifiBoxManager.GET_VOLUME_OK) >= 2
                && sceneRow("07:30 晨间新闻") != null);

        int vol = sm.mWifiBoxManager.getCurrentVolume();
        // Each press waits for its own VOLUME_OK before the next one, so presses never overlap.
        // Up, up, down nets +1: a start of 10 goes to 11, 12, then 11, which the device-state
        // query below must report.
        for (int id : new int[] {R.id.stereo_vol_up, R.id.stereo_vol_up, R.id.stereo_vol_down}) {
            int before = count(WifiBoxManager.VOLUME_OK);
            popup(id).performClick();
            await(() -> count(WifiBoxManager.VOLUME_OK) == before + 1);
        }
        // Asks the speaker for its state so getDevStateInfo holds the volume the speaker itself
        // now reports.
        sm.mWifiBoxManager.GetDeviceState();
        await(() -> String.valueOf(vol + 1).equals(sm.mWifiBoxManager.getDevStateInfo().vol));

        // The 07:30 scene's play button puts its radio, live/1001, on the speaker.
        sceneRow("07:30").findViewById(R.id.scene_play).performClick();
        await(() -> "play".equals(box().status) && "live/1001".equals(box().url));
        // The same button toggles, so two presses pause and then resume the same URL.
        popup(R.id.stereo_play_pause).performClick();
        await(() -> "pause".equals(box().status));
        popup(R.id.stereo_play_pause).performClick();
        await(() -> "play".equals(box().status) && "live/1001".equals(box().url));
    }

    @Test
    public void editedSceneTakesTheCollectedRadioAndReachesTheSpeaker() throws Exception {
        // Stores a collected radio so it appears as item 0 in the selection screen opened from the
        // editor.
        CollectionBean bean = new CollectionBean();
        bean.rtp = "radio";
        bean.rid = "1002";
        bean.index = "1";
        bean.ChannelName = "经典音乐台";
        bean.url = "live/1002";
        bean.logo = "logo/1002";
        CollectionManager.getInstance().add(DatabaseHelper.getInstance(app), bean, "add");
        NewPlayActivity a = playScreen();
        await(() -> sceneRow("21:45") != null);
        sceneRow("21:45").findViewById(R.id.scene_edit).performClick();
        EditPlayActivity edit = (EditPlayActivity) next(a, EditPlayActivity.class);

        // The play-edit row starts SelectPlayActivity for a result, and answer returns the pick to
        // the editor.
        edit.xmlClick(edit.findViewById(R.id.layout_play_edit));
        Activity select = next(edit, SelectPlayActivity.class);
        ListView list = (ListView) select.findViewById(R.id.select_list);
        assertEquals("经典音乐台", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        list.performItemClick(null, 0, 0);
        answer(edit, select);
        assertEquals("经典音乐台", ((TextView) edit.findViewById(R.id.play_title)).getText().toString());
        // Saving the edited scene must return RESULT_OK carrying the chosen radio's URL.
        edit.xmlClick(edit.findViewById(R.id.save));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("live/1002", shadowOf(edit).getResultIntent().getStringExtra("url"));
        // Delivering the editor's result to the play screen triggers the alarm write and key
        // binding on the speaker.
        answer(a, edit);

        // Exactly one alarm write must succeed, and a later bind query must list SOURCE5 bound to
        // the new URL.
        await(() -> count(WifiBoxManager.SETAlARM_OK) == 1 && bound("SOURCE5", "live/1002"));
        await(() -> sceneRow("21:45 经典音乐台") != null);
        // The scene is also persisted; the first stored scene carries the key, the radio id and a
        // JSON name whose cnm field is the channel name.
        StereoScene saved = StereoDBManager.getInstance(app).getSence().get(0);
        assertEquals("SOURCE5", saved.bindkey);
        assertEquals("1002", saved.columnId);
        assertEquals("经典音乐台", new org.json.JSONObject(saved.jsonName).getString("cnm"));
    }

    @SuppressWarnings("unchecked")
    private boolean bound(String key, String url) {
        for (Message m : seen)
            if (m.what == WifiBoxManager.QUERY_BIND_OK)
                for (KeyInfo k : (List<KeyInfo>) m.obj)
                    if (key.equals(k.source) && url.equals(k.url))
                        return true;
        return false;
    }

    @Test
    public void clashingAlarmIsRefused() throws Exception {
        NewPlayActivity a = playScreen();
        await(() -> sceneRow("07:30 晨间新闻") != null && sceneRow("21:45") != null);
        // The edit button's tag is the scene object itself, so changing its time and date alters
        // the scene the play screen checks when the result arrives.
        StereoScene other = (StereoScene) sceneRow("21:45").findViewById(R.id.scene_edit).getTag();
        String before = other.columnId;
        other.time = "07:30";
        // Time and days are changed together so that the edited scene now collides with the
        // existing 07:30 scene.
        other.date = "0010000";
        sceneRow("21:45").findViewById(R.id.scene_edit).performClick();
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        // A hand-made result stands in for running the editor, offering a different radio for the
        // clashing scene.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("columnId", "1003").putExtra("url", "live/1003"));
        assertEquals(app.getString(R.string.scene_alarm_clash), ShadowToast.getTextOfLatestToast());
        // The refused edit leaves the scene's radio as it was.
        assertEquals(before, other.columnId);
    }

    @Test
    public void editScreenRecommendationAndPlayModeChoice() throws Exception {
        EditPlayActivity edit = Robolectric.buildActivity(EditPlayActivity.class,
                new Intent(app, EditPlayActivity.class).putExtra("sence_play", new StereoScene())).setup().get();
        // Saving an empty scene is refused with a toast rather than returning a result.
        edit.xmlClick(edit.findViewById(R.id.save));
        assertEquals("内容设置有误", ShadowToast.getTextOfLatestToast());
        ViewGroup rec = (ViewGroup) edit.findViewById(R.id.layout_rec);
        // The recommendation panel loads from the content server; three rows must arrive before a
        // child can be clicked.
        await(() -> rec.getChildCount() == 3);
        ((ViewGroup) rec.getChildAt(1)).getChildAt(1).performClick();
        assertEquals("三国演义评书", ((TextView) edit.findViewById(R.id.play_title)).getText().toString());

        edit.xmlClick(edit.findViewById(R.id.layout_play_mode));
        Activity mode = next(edit, StereoPlayModelSelectActivity.class);
        ((StereoPlayModelSelectActivity) mode).xmlClick(mode.findViewById(R.id.play_mode_latest));
        answer(edit, mode);
        assertEquals("播放最新节目", ((TextView) edit.findViewById(R.id.play_mode_tip)).getText().toString());
    }

    @Test
    public void albumFromTheRecommendationBecomesASceneThatPlaysOnTheSpeakerByItsAlbumId() throws Exception {
        NewPlayActivity a = playScreen();
        await(() -> sceneRow("21:45") != null);
        sceneRow("21:45").findViewById(R.id.scene_edit).performClick();
        EditPlayActivity edit = (EditPlayActivity) next(a, EditPlayActivity.class);
        ViewGroup rec = (ViewGroup) edit.findViewById(R.id.layout_rec);
        await(() -> rec.getChildCount() == 3);
        ((ViewGroup) rec.getChildAt(1)).getChildAt(2).performClick();
        edit.xmlClick(edit.findViewById(R.id.save));
        // isradio 2 marks the saved choice as an album.
        assertEquals(2, shadowOf(edit).getResultIntent().getIntExtra("isradio", -1));
        // The speaker binding stores the saved URL with a "SOLTETRO:" prefix, so the bind check
        // below expects that form.
        String url = "SOLTETRO:" + shadowOf(edit).getResultIntent().getStringExtra("url");
        answer(a, edit);

        await(() -> bound("SOURCE5", url) && sceneRow("21:45 晚安故事") != null);
        sceneRow("21:45 晚安故事").findViewById(R.id.scene_play).performClick();
        // Album items reach the speaker with their album id under "ad" and the chapter under "cd".
        await(() -> box().name != null && "a2".equals(box().name.optString("ad")));
        assertEquals("a2c2", box().name.optString("cd"));
    }

    @Test
    public void generalAlbumAfterARadioIsSavedAsAnAlbum() throws Exception {
        EditPlayActivity edit = Robolectric.buildActivity(EditPlayActivity.class,
                new Intent(app, EditPlayActivity.class).putExtra("sence_play", new StereoScene())).setup().get();
        ViewGroup rec = (ViewGroup) edit.findViewById(R.id.layout_rec);
        await(() -> rec.getChildCount() == 3);
        ((ViewGroup) rec.getChildAt(0)).getChildAt(1).performClick();
        AlbumData album = new AlbumData();
        album.id = "a2";
        // The return value of start is used as the base URL for the album-details request.
        album.url = ContentServer.start() + "?action=getAlbumDetails&amd=a2&format=json";
        album.logo = "logo/a2";
        ContentGeneralBaseData item = new ContentGeneralBaseData();
        item.title = "晚安故事";
        item.data = album;
        // Sets the album with type 2 directly; the saved result must then say album (isradio 2)
        // and carry the album id in its name JSON.
        edit.setPlayInfo(item, 2);
        edit.xmlClick(edit.findViewById(R.id.save));
        Intent result = shadowOf(edit).getResultIntent();
        assertEquals(2, result.getIntExtra("isradio", -1));
        assertEquals("a2", new org.json.JSONObject(result.getStringExtra("name")).getString("ad"));
    }

    @Test
    public void radioListShowsTodaysProgrammesAndCloses() throws Exception {
        ActivityController<EditPlayActivity> controller = Robolectric.buildActivity(EditPlayActivity.class,
                new Intent(app, EditPlayActivity.class).putExtra("sence_play", new StereoScene())).setup();
        EditPlayActivity edit = controller.get();
        ViewGroup rec = (ViewGroup) edit.findViewById(R.id.layout_rec);
        await(() -> rec.getChildCount() == 3);
        ((ViewGroup) rec.getChildAt(2)).getChildAt(3).performClick();
        assertEquals("故事广播", ((TextView) edit.findViewById(R.id.radio_list_title)).getText().toString());
        ListView list = (ListView) edit.findViewById(R.id.radio_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        // Each schedule item reads as an hh:mm time followed by one of the listed programme names.
        assertTrue(list.getAdapter().getItem(0).toString().matches("\\d\\d:\\d\\d (评书连播|童话故事|悬疑剧场|有声小说|睡前故事)"));
        edit.findViewById(R.id.radio_list_close).performClick();
        // The close button hides the fragment container holding the schedule.
        assertEquals(View.GONE, edit.findViewById(R.id.fragmentContent).getVisibility());

        // recreated, the screen shows the next radio in the restored panel
        EditPlayActivity again = controller.recreate().get();
        // Views are looked up again because the earlier ones belong to the destroyed instance.
        ViewGroup rows = (ViewGroup) again.findViewById(R.id.layout_rec);
        await(() -> rows.getChildCount() == 3);
        ((ViewGroup) rows.getChildAt(2)).getChildAt(1).performClick();
        assertEquals("城市之声", ((TextView) again.findViewById(R.id.radio_list_title)).getText().toString());
        ListView schedule = (ListView) again.findViewById(R.id.radio_list);
        // For the second radio the test waits only for the schedule adapter to exist, not for its
        // contents.
        await(() -> schedule.getAdapter() != null);
    }
}
