/*
 * Robolectric tests of the extra actions on the play screen: collecting a station, signing in for
 * points, liking a chapter, setting a startup station, the community post ticker, album info,
 * history, and a chapter whose album has been cleared. Screens are reached the way the app reaches
 * them. An ActivityUtils start method records an intent on the application, next() takes it from
 * the shadow, and start() builds NewPlayActivity from it, gives it focus and idles one second.
 * menu() opens the popup from iv_weibo_comment and clicks one of its items, and confirm() reads
 * and accepts the latest alert dialog.
 */
package InternetRadio.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.soltetro.protocol.AlbumChaptersListData;
import cn.soltetro.protocol.ChaptersData;
import cn.soltetro.protocol.PostsListPage;
import cn.soltetro.protocol.RadioData;
import cn.soltetro.protocol.RadioListData;
import cn.soltetro.utils.ActivityUtils;
import cn.soltetro.utils.CommUtils;
import cn.soltetro.utils.PlayManager;
import cn.soltetro.utils.PraiseData;
import cn.soltetro.utils.PraiseManager;
import cn.soltetro.utils.UserManager;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayExtrasTest {
    /**
     * Used both to start screens through ActivityUtils and, through its shadow, to collect the
     * intents those starts record.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        hosts.ContentServer.start();
        // A ten-minute duration is far longer than any idle in these tests, so a chapter never
        // ends on its own and chapter changes come only from clicks.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 10));
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Polls for about 5 s, sleeping and idling 25 ms per round, and fails if the condition still
     * does not hold.
     */
    private static void waitFor(BooleanSupplier c) throws InterruptedException {
        for (int i = 0; i < 200 && !c.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle(25);
        }
        assertTrue(c.getAsBoolean());
    }

    /**
     * Returns the next intent started from the application, or null when none is left. The
     * community menu test relies on the null.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Runs a second of looper time after setup and focus, so playback and the first view updates
     * happen before the test reads views.
     */
    private NewPlayActivity start(Intent i) {
        NewPlayActivity a = Robolectric.buildActivity(NewPlayActivity.class, i).setup().windowFocusChanged(true).get();
        idle(1000);
        return a;
    }

    /**
     * Each call starts a new play screen for the same one-station list. Calling it again shows
     * what a fresh screen reads from stored state.
     */
    private NewPlayActivity playRadio() {
        RadioData r = new RadioData();
        r.id = "1001";
        r.name = "城市之声";
        r.url = System.getProperty("server_url") + "media/live_1001.mp3";
        RadioListData l = new RadioListData();
        l.mList.add(r);
        ActivityUtils.startPlayActivity(app, l, 0, null);
        return start(next());
    }

    /**
     * The details list gets an adapter only once the album data has loaded, so waiting on it means
     * there are rows to click.
     */
    private AlbumDetailsActivity albumScreen(Intent i) throws InterruptedException {
        AlbumDetailsActivity d = Robolectric.buildActivity(AlbumDetailsActivity.class, i).setup().get();
        ListView l = (ListView) d.findViewById(R.id.details_list);
        waitFor(() -> l.getAdapter() != null);
        return d;
    }

    /**
     * Opens album a1's details screen and clicks the row at index, the route a user takes. It then
     * builds the play screen from the intent that click records.
     */
    private NewPlayActivity playAlbum(int index) throws InterruptedException {
        ActivityUtils.startAlbumDetailsActivity(app, "", "a1", false, "三国演义评书", "asc");
        shadowOf((ListView) albumScreen(next()).findViewById(R.id.details_list)).performItemClick(index);
        return start(next());
    }

    /**
     * The menu item is looked up in the application's latest popup window, the one the
     * iv_weibo_comment click just opened.
     */
    private void menu(NewPlayActivity a, int id) {
        a.findViewById(R.id.iv_weibo_comment).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        idle(100);
    }

    /**
     * The message is read before the positive button is clicked, because the click dismisses the
     * dialog.
     */
    private static String confirm() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(d).getMessage().toString();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        return message;
    }

    @Test
    public void collectTurnsOnAndOffWithTheStore() {
        NewPlayActivity a = playRadio();
        View add = a.findViewById(R.id.addButtontext);
        assertEquals("收藏", text(add));
        // Collecting flips the label and shows a toast.
        add.performClick();
        assertEquals("已收藏", text(add));
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        // A second screen for the same station also shows 已收藏, so the state is kept outside the
        // screen. Un-collecting on the first screen then reverts both the label and the toast.
        assertEquals("已收藏", text(playRadio().findViewById(R.id.addButtontext)));
        add.performClick();
        assertEquals("收藏", text(add));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInShowsThePointsAndTheServerKeepsIt() throws InterruptedException {
        // Signs in first, since the sign button is tested on a logged-in session.
        UserManager.getInstance().loginThirdParty(null, "qq", "t", "play_extras", "听友", "", "");
        waitFor(() -> UserManager.getInstance().isLogin());
        NewPlayActivity a = playRadio();
        View sign = a.findViewById(R.id.signButton);
        assertEquals("签到", text(sign));
        // The sign request finishes in the background, so the label is polled. The dialog then
        // reports success and 5 points, and a newly opened screen also reaches 已签到.
        sign.performClick();
        waitFor(() -> text(sign).equals("已签到"));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("签到成功", shadowOf(d).getTitle().toString());
        assertEquals("获得5积分", shadowOf(d).getMessage().toString());
        View again = playRadio().findViewById(R.id.signButton);
        waitFor(() -> text(again).equals("已签到"));
    }

    @Test
    public void likeIsStoredAndASecondTapRemovesIt() throws InterruptedException {
        NewPlayActivity a = playAlbum(0);
        PraiseData pd = new PraiseData();
        // albumID holds a1c1, the id of chapter 0, which is playing. The first like stores it and
        // shows 已点赞, and the second removes it.
        pd.albumID = "a1c1";
        menu(a, R.id.menu_like);
        assertTrue(PraiseManager.getInstance().isHavePraise(pd));
        assertEquals("已点赞", ShadowToast.getTextOfLatestToast());
        menu(a, R.id.menu_like);
        assertFalse(PraiseManager.getInstance().isHavePraise(pd));
    }

    @Test
    public void startupRadioIsSetThenRemoved() {
        NewPlayActivity a = playRadio();
        // On a station the menu item toggles. The first confirmation stores station 1001 as the
        // startup radio in CommUtils, and the second clears it to null; each message names the
        // station.
        menu(a, R.id.menu_defualt_radio);
        assertEquals("设置城市之声为开机启动播放电台？", confirm());
        assertEquals("1001", CommUtils.getRadioData().getCurPlayData().id);
        menu(a, R.id.menu_defualt_radio);
        assertEquals("取消城市之声为开机启动播放电台？", confirm());
        assertNull(CommUtils.getRadioData());
    }

    @Test
    public void communityTickerCyclesTheAlbumCommunityPosts() throws InterruptedException {
        // The community's posts are fetched up front, so the expected ticker titles come from the
        // same data.
        PostsListPage posts = new PostsListPage(new Handler(Looper.getMainLooper()), null);
        posts.refresh("c1");
        waitFor(() -> posts.mData != null);
        NewPlayActivity a = playAlbum(0);
        View c = a.findViewById(R.id.community);
        TextView title = (TextView) c.findViewById(R.id.item_community_title_tv);
        waitFor(() -> c.getVisibility() == View.VISIBLE);
        assertEquals(posts.mData.get(0).post_title, text(title));
        // Seven seconds of looper time move the ticker from post 0 to post 1. Clicking it opens a
        // page whose url ends with the community id c1.
        idle(7000);
        assertEquals(posts.mData.get(1).post_title, text(title));
        c.performClick();
        assertTrue(next().getStringExtra("url").endsWith("?id=c1"));
    }

    @Test
    public void albumInfoOpensTheAlbumOfThePlayingChapter() throws InterruptedException {
        NewPlayActivity a = playAlbum(1);
        assertEquals("a1c2", PlayManager.getInstance().getCurPlayData().id);
        // While a chapter plays, the startup radio menu leaves CommUtils.getRadioData() null.
        menu(a, R.id.menu_defualt_radio);
        assertNull(CommUtils.getRadioData());
        // Album info opens the details screen of the playing chapter's album, showing its
        // three-line description and three chapters.
        menu(a, R.id.menu_album_info);
        AlbumDetailsActivity d = albumScreen(next());
        assertEquals("三国演义评书\n经典评书，每日更新\n主播：老陈", text(d.findViewById(R.id.details_text)));
        assertEquals(3, ((ListView) d.findViewById(R.id.details_list)).getAdapter().getCount());
    }

    @Test
    public void chapterWithoutItsAlbumPlaysAndItsCommunityMenuOpensNothing() throws InterruptedException {
        ActivityUtils.startAlbumDetailsActivity(app, "", "a1", false, "三国演义评书", "asc");
        shadowOf((ListView) albumScreen(next()).findViewById(R.id.details_list)).performItemClick(0);
        ActivityController<NewPlayActivity> c = Robolectric.buildActivity(NewPlayActivity.class, next()).setup().windowFocusChanged(true);
        idle(1000);
        // The list held by PlayManager is changed in place, removing the album of chapter 1 only.
        AlbumChaptersListData l = (AlbumChaptersListData) PlayManager.getInstance().getPlayListData();
        ((ChaptersData) l.mList.get(1)).album = null;
        ActivityUtils.startPlayActivity(app, l, 1, null);
        // The intent is delivered to the existing activity through newIntent, so the screen
        // switches chapters without being rebuilt.
        c.newIntent(next());
        idle(1000);
        assertEquals("a1c2", PlayManager.getInstance().getCurPlayData().id);
        // With no album, the community menu item starts nothing, so next() is null.
        menu(c.get(), R.id.menu_incommunity);
        assertNull(next());
    }

    @Test
    public void historyListsWhatWasPlayedNewestFirst() throws InterruptedException {
        NewPlayActivity a = playAlbum(0);
        // Two seconds are spent on each chapter before moving on and before opening history, so
        // both plays are listed. Newest comes first, so row 0 is the second chapter's title.
        idle(2000);
        a.findViewById(R.id.iv_four).performClick();
        idle(2000);
        ActivityUtils.startHistoryPlayActivity(app);
        HistoryActivity h = Robolectric.buildActivity(HistoryActivity.class, next()).setup().get();
        ListView l = (ListView) h.findViewById(R.id.details_list);
        assertEquals(2, l.getAdapter().getCount());
        assertEquals("第二回 张翼德怒鞭督邮", l.getAdapter().getItem(0));
        // Row 1 is the first chapter, and clicking it starts play at index 0.
        shadowOf(l).performItemClick(1);
        Intent i = next();
        assertEquals(0, i.getIntExtra(NewPlayActivity.PLAY_INDEX, -1));
    }
}
