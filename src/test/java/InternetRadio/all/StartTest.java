/*
 * Drives the app's launch flow under Robolectric: the Welcome splash, the one-time intro and
 * guide, the main screen, the downloaded opening-screen ad and the startup radio. Each test
 * advances the paused main looper's clock with idle so the splash's delayed steps run, then
 * follows the chain of screens by reading started intents from the application shadow. The helpers
 * run in the order launch, idle, next, splashEnds for each hop. Each started intent is taken from
 * the queue once, so an intent left unread would be the one the following next call checks.
 */
package InternetRadio.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import cn.soltetro.openscreen.OpenScreenUtils;
import cn.soltetro.protocol.ActionData;
import cn.soltetro.protocol.BaseListData;
import cn.soltetro.protocol.RadioData;
import cn.soltetro.utils.GetConf;
import cn.soltetro.utils.PlayManager;
import cn.soltetro.utils.SettingManager;
import cn.soltetro.utils.PrefUtils;
import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Application whose shadow holds the started-activity queue and the latest popup window for
     * the whole test.
     */
    private Application app;
    /**
     * Controller of the most recent Welcome built by launch; a second launch replaces it, and
     * splashEnds and some tests destroy the splash through it.
     */
    private ActivityController<Welcome> welcome;

    @Before
    public void setUp() {
        // Starts the local content server before every test, ahead of any activity that issues
        // requests.
        hosts.ContentServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Runs every main-looper task due within ms of simulated time; idle(0) runs only the tasks
     * already due.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Pops the next started-activity intent and fails unless its component is the expected class.
     * The intent is returned so the test can build that activity from it. If nothing was started,
     * the null intent makes this throw.
     */
    private Intent next(Class<?> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * setup runs create, start, resume and visible, so any steps Welcome posts with a delay wait
     * for idle.
     */
    private Welcome launch() {
        welcome = Robolectric.buildActivity(Welcome.class).setup();
        return welcome.get();
    }

    /** The splash finishes itself a second after the next screen starts; the system then destroys it. */
    private void splashEnds() {
        idle(1000);
        assertTrue(welcome.get().isFinishing());
        welcome.destroy();
    }

    /**
     * Builds the activity from the intent the previous screen started, so its extras arrive as
     * they would in a real start.
     */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void firstLaunchRunsIntroAndGuideSkipToMainThenLaterLaunchShowsSplash() {
        launch();
        // On a first run, running only the tasks already due is enough for the splash to start the
        // intro, with no clock advance.
        idle(0);
        IntroduceActivity intro = open(IntroduceActivity.class, next(IntroduceActivity.class));
        splashEnds();
        intro.findViewById(R.id.intro_start).performClick();
        // The getter's default is true, so the assertion passes only if the start button actually
        // stored false for the first-run key.
        assertFalse(PrefUtils.getPrefBoolean(app, Welcome.FIRST_RUN(), true));
        assertTrue(intro.isFinishing());
        GuideTestActivity guide = open(GuideTestActivity.class, next(GuideTestActivity.class));
        guide.findViewById(R.id.skip).performClick();
        // Skipping the guide stores the default preference list as JSON under preference_data: 24
        // entries, where index 8 has type 1 and the last two have titleType 1 and 2.
        JSONArray saved = JSON.parseArray(PrefUtils.getPrefString(app, "preference_data", ""));
        assertEquals(24, saved.size());
        assertEquals(1, saved.getJSONObject(8).getIntValue("type"));
        assertEquals(1, saved.getJSONObject(22).getIntValue("titleType"));
        assertEquals(2, saved.getJSONObject(23).getIntValue("titleType"));
        SolteTroMainActivity main = open(SolteTroMainActivity.class, next(SolteTroMainActivity.class));
        main.findViewById(R.id.title_menu).performClick();
        // The exit item sits in the title-menu popup, reached through the application's latest
        // popup window.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_exit).performClick();
        assertTrue(main.isFinishing());
        // With the first-run flag now false, the relaunch starts main after the 6000 ms idle and
        // starts no intro.
        launch();
        idle(6000);
        next(SolteTroMainActivity.class);
        splashEnds();
    }

    /**
     * Shared setup for the ad tests. A first non-first-run launch fetches the ad in the
     * background, and a second launch shows it. Returns that second splash while the ad is on
     * screen and no screen has been started yet.
     */
    private Welcome secondLaunchShowingAd() throws Exception {
        PrefUtils.setPrefBoolean(app, Welcome.FIRST_RUN(), false);
        launch();
        // Polls up to 200 times at 50 ms each, about ten seconds, until the open_screen_images
        // preferences hold any entry. Sleeping lets background work run, and idle(0) delivers
        // whatever it posted to the main thread.
        for (int i = 0; i < 200 && app.getSharedPreferences("open_screen_images", 0).getAll().isEmpty(); i++) {
            Thread.sleep(50);
            idle(0);
        }
        idle(6000);
        next(SolteTroMainActivity.class);
        splashEnds();
        // The second launch finds the stored image, so after 3000 ms the ad view is visible, holds
        // a bitmap, and main has not started yet.
        ImageView ad = launch().findViewById(R.id.ImageView01);
        idle(3000);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertTrue(ad.getDrawable() instanceof BitmapDrawable);
        assertNull(shadowOf(app).getNextStartedActivity());
        return welcome.get();
    }

    @Test
    public void secondLaunchShowsDownloadedAdThenMain() throws Exception {
        secondLaunchShowingAd();
        // Another 3000 ms, 6000 in total since the second launch, starts main.
        idle(3000);
        next(SolteTroMainActivity.class);
        splashEnds();
    }

    @Test
    public void launchWhileTheAdShowsStartsWithTheEmptyPage() throws Exception {
        secondLaunchShowingAd();
        // A launch made while the previous splash is still showing its ad keeps this splash's ad
        // view GONE.
        assertEquals(View.GONE, launch().findViewById(R.id.ImageView01).getVisibility());
        welcome.destroy();
    }

    @Test
    public void tapOnAdOpensMainWithItsAction() throws Exception {
        // Tapping the ad starts main at once, with StartApplication set and the ad's ActionData as
        // StartAppData. Opening main with that intent then starts NewPlayActivity, whose current
        // play item has the action's id.
        secondLaunchShowingAd().findViewById(R.id.ImageView01).performClick();
        Intent intent = next(SolteTroMainActivity.class);
        splashEnds();
        assertTrue(intent.getBooleanExtra("StartApplication", false));
        ActionData action = (ActionData) intent.getSerializableExtra("StartAppData");
        open(SolteTroMainActivity.class, intent);
        BaseListData list = (BaseListData) next(NewPlayActivity.class).getSerializableExtra(NewPlayActivity.PLAY_DATA);
        assertEquals(action.iData.id, list.getCurPlayData().id);
    }

    @Test
    public void mainScreenPlaysEnabledStartupRadio() {
        // Every media source reports a 60000 ms duration and no preparation delay, so the shadow
        // player can prepare the startup URL.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        RadioData radio = new RadioData();
        radio.id = "1003";
        radio.url = GetConf.getInstance().getServerUrl() + "media/live_1003.mp3";
        // The default_radio preference and the enabled flag together make main pick this radio on
        // create, which the play manager's current URL then shows.
        PrefUtils.setPrefString(app, "default_radio", JSON.toJSONString(radio));
        SettingManager.getInstance().setDefualtEnable(true);
        Robolectric.setupActivity(SolteTroMainActivity.class);
        assertEquals(radio.url, PlayManager.getInstance().getCurPlayData().url);
    }

    @Test
    public void guideStartNeedsGenderAndWork() {
        // Start stays disabled until both a gender and a work are chosen. Work items are
        // exclusive, so picking work1 deselects work0, and the extras carry the last choice.
        GuideTestActivity guide = Robolectric.setupActivity(GuideTestActivity.class);
        View start = guide.findViewById(R.id.start_test);
        guide.findViewById(R.id.layout_male).performClick();
        assertFalse(start.isEnabled());
        Layout_GuidePreItem work0 = guide.findViewById(R.id.work0);
        work0.performClick();
        assertTrue(start.isEnabled());
        guide.findViewById(R.id.work1).performClick();
        assertFalse(work0.isSelected());
        start.performClick();
        Intent intent = next(GuideTest2Activity.class);
        assertEquals("男", intent.getStringExtra("gender"));
        assertEquals("媒体", intent.getStringExtra("work"));
        GuideTest2Activity page2 = open(GuideTest2Activity.class, intent);
        assertTrue(((TextView) page2.findViewById(R.id.guide_result)).getText().toString().contains("媒体"));
        page2.findViewById(R.id.guide_enter).performClick();
        next(SolteTroMainActivity.class);
    }

    @Test
    public void adPictureDecodesGifPngOrNothing() throws Exception {
        // Three inputs: bytes in a.gif that must decode as a GifDrawable, a .png holding plain
        // text that must give null, and a path with no file that must also give null.
        File gif = new File(app.getFilesDir(), "a.gif"), bad = new File(app.getFilesDir(), "b.png");
        try (FileOutputStream out = new FileOutputStream(gif)) {
            out.write(new byte[] {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0, (byte) 0xff, (byte) 0xff, (byte) 0xff,
                    ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D', 1, 0, ';'});
        }
        try (FileOutputStream out = new FileOutputStream(bad)) {
            out.write("not an image".getBytes());
        }
        assertTrue(OpenScreenUtils.getAderDrawable(app, gif.getPath()) instanceof GifDrawable);
        assertNull(OpenScreenUtils.getAderDrawable(app, bad.getPath()));
        assertNull(OpenScreenUtils.getAderDrawable(app, "/nonexistent"));
        // A URL with no entry in the path map returns the empty string rather than null.
        assertEquals("", OpenScreenUtils.getPathFromHasMap("http://localhost/none.png"));
    }
}
