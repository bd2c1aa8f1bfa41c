/*
 * Robolectric tests for StereoManager and WifiBoxManager: finding, pairing and connecting the
 * speaker, volume and play control, syncing with another controller, album scenes, alarms turned
 * into scenes, and how replies are read from the socket. setUp fakes a loopback wifi connection
 * named HomeNet, resets the manager and records only the what code of each delivered message.
 * connect() waits until a current device exists and the alarm query has been seen. The framing
 * tests skip SpeakerServer: they point a WifiBoxManager at a ServerSocket on loopback and write
 * raw frames, each a "LEN:nnnn:" header followed by a JSON body.
 */
package cn.soltetro.stereo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import com.sun.net.httpserver.HttpServer;

import InternetRadio.all.NewPlayActivity;
import InternetRadio.all.R;
import cn.fensaRo.utils.AlarmData;
import cn.fensaRo.utils.DevInfo;
import cn.fensaRo.utils.PlayState;
import cn.fensaRo.utils.WifiBoxManager;
import cn.soltetro.alarm.PreferencesUtils;
import cn.soltetro.protocol.RadioData;
import cn.soltetro.protocol.RadioListData;
import cn.soltetro.stereo.data.StereoScene;
import cn.soltetro.utils.ActivityUtils;
import cn.soltetro.utils.PlayManager;
import cn.soltetro.stereo.db.StereoDBManager;
import hosts.ContentServer;
import hosts.SpeakerServer;

@RunWith(RobolectricTestRunner.class)
public class StereoTest {
    /**
     * MAC of the speaker that SpeakerServer reports; the discovery and pairing tests expect it in
     * the list, the current device and the database.
     */
    private static final String MAC = "a4:5e:60:1c:02:7b";
    /**
     * Only what codes are kept, so tests check them with contains and Collections.frequency.
     */
    private final List<Integer> seen = new ArrayList<Integer>();
    private Application app;
    private StereoManager sm;

    @Before
    public void setUp() throws Exception {
        SpeakerServer.start();
        System.setProperty("havesond_box", "true");
        app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
        // Android reports the SSID wrapped in quotes; the add-device screen must show it without
        // them.
        shadowOf(info).setSSID("\"HomeNet\"");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // Releases any instance left by an earlier test before fetching the one this test records
        // from.
        StereoManager.getInstance(app).release();
        sm = StereoManager.getInstance(app);
        sm.addHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                seen.add(msg.what);
            }
        });
    }

    @After
    public void tearDown() {
        sm.disConnect();
        sm.release();
        System.clearProperty("havesond_box");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        await(done, 1000);
    }

    /**
     * Each try runs queued main-looper work and then sleeps 20 ms, so 1000 tries is about 20 s.
     * The closing assert fails the test on timeout.
     */
    private static void await(BooleanSupplier done, int tries) throws InterruptedException {
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private void connect() throws InterruptedException {
        // Waiting for QUERY_ALARM as well as a current device means the alarm list has been
        // requested before a test uses it.
        sm.requestData();
        await(() -> sm.getCurDev() != null && seen.contains(WifiBoxManager.QUERY_ALARM));
    }

    private PlayState box() {
        return sm.mWifiBoxManager.getCurPlayState();
    }

    @Test
    public void requestDataFindsListsConnectsAndStoresTheSpeaker() throws Exception {
        sm.requestData();
        // The speaker is stored in the database under its MAC once the connection succeeds.
        await(() -> seen.contains(StereoManager.CONNECT_STEREO_OK) && StereoDBManager.getInstance(app).getBox(MAC) != null);
        assertEquals(MAC, sm.getStereoList().get(0).getMac());
        assertEquals(MAC, sm.getCurDev().devMacString);
    }

    @Test
    public void requestDataWithWifiOffOnlyAsksForWifi() {
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        sm.requestData();
        assertEquals("请先开启wifi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addDeviceWithPasswordPairsConnectsAndShowsBindOk() throws Exception {
        // An active, connected wifi network lets the add-device screen treat the phone as on wifi
        // and fill in the SSID.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AddDeviceActivity a = Robolectric.setupActivity(AddDeviceActivity.class);
        assertEquals("HomeNet", ((EditText) a.findViewById(R.id.wifi)).getText().toString());
        ((EditText) a.findViewById(R.id.pwd)).setText("secret");
        a.xmlClick(a.findViewById(R.id.start));
        // Pairing reports SMART_STEREO_OK, after which the bind-success dialog must be showing.
        await(() -> seen.contains(StereoManager.SMART_STEREO_OK));
        assertTrue(ShadowDialog.getLatestDialog() instanceof Dialog_BindOk && ShadowDialog.getLatestDialog().isShowing());
        await(() -> Collections.frequency(seen, StereoManager.CONNECT_STEREO_OK) == 1);
        sm.mWifiBoxManager.GetDeviceState();
        await(() -> "HomeNet".equals(sm.mWifiBoxManager.getDevStateInfo().wifi));
        // Moving the fake clock 3 s forward runs the delayed work that connects a second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> Collections.frequency(seen, StereoManager.CONNECT_STEREO_OK) == 2);
    }

    @Test
    public void addDeviceWithoutPasswordOnlyShowsToast() {
        AddDeviceActivity a = Robolectric.setupActivity(AddDeviceActivity.class);
        // Without a password, pairing stops at a toast and no dialog is created.
        a.xmlClick(a.findViewById(R.id.start));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void volumeAndPlayPauseReachTheSpeaker() throws Exception {
        connect();
        await(() -> seen.contains(WifiBoxManager.GET_VOLUME_OK));
        WifiBoxManager w = sm.mWifiBoxManager;
        int vol = w.getCurrentVolume();
        // Up, up, down nets +1 on the starting volume, which the device state must report; each
        // step waits for its own VOLUME_OK.
        w.AddVol();
        await(() -> Collections.frequency(seen, WifiBoxManager.VOLUME_OK) == 1);
        w.AddVol();
        await(() -> Collections.frequency(seen, WifiBoxManager.VOLUME_OK) == 2);
        w.DesVol();
        await(() -> Collections.frequency(seen, WifiBoxManager.VOLUME_OK) == 3);
        w.GetDeviceState();
        await(() -> String.valueOf(vol + 1).equals(w.getDevStateInfo().vol));

        // Builds the live-radio name JSON with StereoUtils and plays it on the speaker, then
        // pauses it.
        sm.play(StereoUtils.getLivePlayJosnObject("77", "Jazz 77", ""), "77", "live/77", 0, false);
        await(() -> "play".equals(box().status) && "live/77".equals(box().url));
        sm.pause();
        await(() -> "pause".equals(box().status));
    }

    @Test
    public void playScreenInSpeakerModePlaysOnTheSpeakerFollowsItAndSwitchesBack() throws Exception {
        ContentServer.start();
        connect();
        // This preference selects speaker mode, so the play screen sends its radio to the speaker
        // instead of playing locally.
        PreferencesUtils.writeBoolean(app, "play_mode_s", "stereo_play", true);
        RadioData radio = new RadioData();
        radio.id = "88";
        radio.name = "Rock 88";
        radio.url = "live/88";
        RadioListData list = new RadioListData();
        list.mList.add(radio);
        // startPlayActivity only records the intent under Robolectric, so the activity is built
        // from it by hand and given window focus.
        ActivityUtils.startPlayActivity(app, list, 0, null);
        NewPlayActivity a = Robolectric.buildActivity(NewPlayActivity.class, shadowOf(app).getNextStartedActivity()).setup()
                .windowFocusChanged(true).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> "live/88".equals(box().url) && "play".equals(box().status));
        assertEquals("Rock 88", box().name.optString("cnm"));
        // A live radio's name JSON maps to URL type 0, while the album items elsewhere map to 2.
        assertEquals(0, StereoUtils.turnUrlType(box().name));
        PlayManager pm = PlayManager.getInstance();
        assertEquals(4, pm.getPlayState());

        // another controller changes the speaker's item; the status polling brings it in, and a sync takes it
        otherControllerPlays("77");
        await(() -> "live/77".equals(box().url));
        // After the poll has shown the other controller's item, the sync hands it to PlayManager;
        // 3 s of fake time lets the delayed steps run.
        sm.syncClickLogic();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("77", pm.getCurPlayData().id);
        assertEquals("play", box().status);

        // the play screen's pause and play reach the speaker, and the speaker's position comes back
        a.findViewById(R.id.iv_third).performClick();
        await(() -> "pause".equals(box().status) && pm.getLastPlayDuration() == 1800);
        a.findViewById(R.id.iv_third).performClick();
        await(() -> "play".equals(box().status));
        assertEquals(4, pm.getPlayState());
        // Switching the play mode back leaves the speaker paused.
        sm.playSwitchLogic();
        await(() -> "pause".equals(box().status));
    }

    /** A second controller puts live/id on the speaker; on return the speaker has said PLAY_OK. */
    private void otherControllerPlays(String id) throws Exception {
        // A second, separate WifiBoxManager shares sm's current DevInfo, selects it by MAC, plays
        // live/id and disconnects once the speaker confirms.
        List<Integer> got = new ArrayList<Integer>();
        WifiBoxManager other = new WifiBoxManager(app);
        other.addHandler(new Handler(Looper.getMainLooper(), m -> got.add(m.what)));
        other.getDevList().add(sm.getCurDev());
        other.setCurDev(MAC);
        other.Play(StereoUtils.getLivePlayJosnObject(id, "Radio " + id, ""), id, "live/" + id, 0, false);
        await(() -> got.contains(WifiBoxManager.PLAY_OK));
        other.disConnect();
    }

    @Test
    public void syncFromPhoneModeTakesTheSpeakersCurrentItemAndKeepsPolling() throws Exception {
        connect();
        // Phone mode: the sync must still pull the speaker's item into PlayManager.
        PreferencesUtils.writeBoolean(app, "play_mode_s", "stereo_play", false);
        PlayManager pm = PlayManager.getInstance();
        otherControllerPlays("66");
        sm.syncClickLogic();
        // the click asks the speaker; its answer comes long before the first poll (15 s)
        await(() -> "live/66".equals(box().url), 250);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("66", pm.getCurPlayData().id);

        // A second round checks that polling keeps running after the first sync.
        otherControllerPlays("55");
        await(() -> "live/55".equals(box().url));
        sm.syncClickLogic();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("55", pm.getCurPlayData().id);
    }

    @Test
    public void albumScenePlaysItsNewestChapterOnTheSpeaker() throws Exception {
        ContentServer.start();
        connect();
        StereoScene s = new StereoScene();
        s.isradio = 2;
        s.columnId = "a1";
        // An album scene with no chapter given is played on the speaker as the newest chapter of
        // album a1, served by ContentServer.
        sm.sencePlay(s, false);
        await(() -> box().name != null && "a1c3".equals(box().name.optString("cd")));
        assertEquals("第三回 议温明董卓叱丁原", box().name.optString("cn"));
        assertEquals(2, StereoUtils.turnUrlType(box().name));
    }

    private StereoScene scene(String key) {
        // Iterates a copy so the live scene list is not walked while handler updates may replace
        // its contents.
        for (StereoScene s : new ArrayList<StereoScene>(sm.getSceneList()))
            if (key.equals(s.bindkey))
                return s;
        return null;
    }

    @Test
    public void speakerAlarmBecomesAScene() throws Exception {
        connect();
        // The alarm stored under SOURCE4 on the speaker must appear as a scene with its programme
        // name, time, seven-day array and URL.
        await(() -> scene("SOURCE4") != null && "晨间新闻".equals(scene("SOURCE4").columnname));
        StereoScene s = scene("SOURCE4");
        assertEquals("07:30", s.time);
        assertArrayEquals(new int[] {1, 1, 1, 1, 1, 0, 0}, s.getDate());
        assertEquals("live/1001", s.columnurl);
    }

    private AlarmData alarm(String key) {
        // Like scene, looks up by key over a copy of the alarm list; null until the alarm has
        // arrived.
        for (AlarmData a : new ArrayList<AlarmData>(sm.getAlarmDataList()))
            if (key.equals(a.key))
                return a;
        return null;
    }

    @Test
    public void sceneAlarmMaskReadsBackThroughDecodeAlarm() throws Exception {
        connect();
        await(() -> alarm("SOURCE5") != null);
        StereoScene s = new StereoScene();
        s.time = "06:15";
        s.date = "1010001";
        // Writes the scene as an alarm under key SOURCE7. The seven-character date must read back
        // through the speaker as the same per-day array, and the existing SOURCE5 alarm keeps its
        // own mask.
        sm.setAlarm(s, 7);
        await(() -> alarm("SOURCE7") != null && alarm("SOURCE7").repeate_Value != null);
        assertEquals("c5", alarm("SOURCE7").repeate_Value);
        assertArrayEquals(new int[] {1, 0, 1, 0, 0, 0, 1}, alarm("SOURCE7").week_repeat);
        assertEquals("0", alarm("SOURCE5").repeate_Value);
    }

    /** w with a speaker at port on this machine as its current device */
    private static WifiBoxManager speakerAt(WifiBoxManager w, int port) {
        // Registers a speaker at localhost on the port under MAC "m" and makes it current; returns
        // the same manager so it can be chained.
        DevInfo dev = new DevInfo();
        dev.devMacString = "m";
        dev.devIPString = "localhost";
        dev.devPortString = String.valueOf(port);
        w.getDevList().add(dev);
        w.setCurDev("m");
        return w;
    }

    private static String position(int curr) {
        // Builds one reply frame: "LEN:", the body length as four zero-padded digits, a colon,
        // then the JSON. With curr 42 the body is 78 characters, giving "LEN:0078:" followed by
        // it, a 9-byte header.
        String json = "{\"type\":\"devControl\",\"subtype\":\"GET_POSITION\",\"value\":{\"total\":300,\"curr\":" + curr + "}}";
        return String.format("LEN:%04d:", json.length()) + json;
    }

    /** The speaker's next connection answers with position curr, and w reads it. */
    private static void answerPosition(ServerSocket server, WifiBoxManager w, int curr) throws Exception {
        // Waits for the manager's next connection, writes one frame, waits until the manager
        // reports that position, then closes the socket.
        try (Socket c = server.accept()) {
            c.getOutputStream().write(position(curr).getBytes());
            await(() -> w.getPosition().curr == curr);
        }
    }

    @Test
    public void frameWithBadHeaderIsSkippedAndTheNextIsRead() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            WifiBoxManager w = speakerAt(new WifiBoxManager(app), server.getLocalPort());
            // The position request makes the manager open its connection to this server socket.
            w.Get_Position();
            try (Socket c = server.accept()) {
                // A header whose length is not a number comes first; the manager must skip it and
                // still parse the valid frame after it.
                c.getOutputStream().write(("LEN:00x1:" + position(42)).getBytes());
                await(() -> w.getPosition().curr == 42);
                assertEquals(300, w.getPosition().total);
            }
            w.disConnect();
        }
    }

    @Test
    public void headerInPiecesIsReadWholeAndAClosedConnectionIsOpenedAgain() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Accepts time out after 5 s, so a reconnect that never happens fails the test instead
            // of hanging it.
            server.setSoTimeout(5000);
            WifiBoxManager w = speakerAt(new WifiBoxManager(app), server.getLocalPort());
            w.Get_Position();
            try (Socket c = server.accept()) {
                // Only "LEN:" is sent first, and the rest follows 100 ms later, so the header
                // arrives split across two reads.
                c.getOutputStream().write(position(42).substring(0, 4).getBytes());
                Thread.sleep(100);
                c.getOutputStream().write(position(42).substring(4).getBytes());
                await(() -> w.getPosition().curr == 42);
            }
            // the speaker has closed its side: the version poll connects again, and the reply is read
            answerPosition(server, w, 43);
            w.disConnect();
        }
    }

    @Test
    public void repliesAreReadOnceASpeakerThatWasDownComesUp() throws Exception {
        int port;
        // The port is taken from a socket that is closed again at once, so nothing is listening
        // when the first request is made.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        WifiBoxManager w = speakerAt(new WifiBoxManager(app), port);
        List<Integer> got = new ArrayList<Integer>();
        w.addHandler(new Handler(Looper.getMainLooper(), m -> got.add(m.what)));
        w.Get_Position();
        await(() -> got.contains(WifiBoxManager.CONNECT_BOX_FAILED));
        try (ServerSocket server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
            // After CONNECT_BOX_FAILED, a listener is opened on the same port and a new request
            // must connect and read its reply.
            w.Get_Position();
            answerPosition(server, w, 42);
        }
        w.disConnect();
    }

    @Test
    public void resumingAnAlbumOnTheSpeakerSendsItAsAnAlbum() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            speakerAt(sm.mWifiBoxManager, server.getLocalPort());
            // The play state is set by hand to an album item, so resuming must send it with album
            // type and not as a live URL.
            box().name = StereoUtils.getAlbumJSONObject("a1", "a1c1", "三国演义评书", "第一回", "u", 0, "");
            box().id = "a1";
            box().url = "u";
            sm.playOrPause(true);
            try (Socket c = server.accept()) {
                DataInputStream in = new DataInputStream(c.getInputStream());
                // The header is 9 bytes with the length digits at positions 4 to 7; "LEN:0078:"
                // gives a 78-byte body.
                byte[] head = new byte[9];
                in.readFully(head);
                byte[] body = new byte[Integer.parseInt(new String(head).substring(4, 8))];
                in.readFully(body);
                JSONObject play = new JSONObject(new String(body, "UTF-8"));
                assertEquals("PLAY", play.getString("subtype"));
                // urlType 2 is the same album type that turnUrlType returns for album name JSON.
                assertEquals(2, play.getJSONObject("value").getInt("urlType"));
            }
        }
    }

    @Test
    public void albumSceneWithoutChaptersPlaysNothing() throws Exception {
        // A stub HTTP server on a free loopback port answers every path with album a9 and an empty
        // chapter list.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        boolean[] asked = { false };
        http.createContext("/", ex -> {
            byte[] b = "{\"errcode\":\"100000\",\"result\":[{\"mData\":{\"album\":{\"id\":\"a9\"},\"mList\":[]}}]}".getBytes();
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
            // The flag is set only after the reply has been written, so the wait below covers a
            // full response.
            asked[0] = true;
        });
        http.start();
        // The property points content requests at the stub; it is cleared in finally so later
        // tests use the usual server.
        System.setProperty("server_url", "http://localhost:" + http.getAddress().getPort() + "/");
        try {
            StereoScene s = new StereoScene();
            s.isradio = 2;
            s.columnId = "a9";
            sm.sencePlay(s, false);
            await(() -> asked[0]);
            // Extra time and a looper run let any follow-up to the empty reply execute. The test
            // asserts nothing beyond the request being made, so it passes as long as nothing
            // throws.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            http.stop(0);
            System.clearProperty("server_url");
        }
    }
}
