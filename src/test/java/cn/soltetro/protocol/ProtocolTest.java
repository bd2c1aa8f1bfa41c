/*
 * Runs the protocol page classes against the local content server and checks the message each one
 * posts back. Every page gets the shared handler bound to the main looper. Answers arrive from off
 * the main thread, so next sleeps and idles the looper until a copied message is present, then
 * takes the oldest. Some tests chain requests that depend on earlier state, such as a login or a
 * stored welcome ad.
 */
package cn.soltetro.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import cn.soltetro.utils.GetConf;
import cn.soltetro.utils.UserManager;
import hosts.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {
    /**
     * Messages in arrival order, removed from the front by next. Copies are kept because the
     * looper recycles each message once handleMessage returns.
     */
    private final ArrayList<Message> got = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message m) {
            got.add(Message.obtain(m));
        }
    };
    /**
     * Base URL returned by ContentServer.start, used to check the configured URLs.
     */
    private String server;

    @Before
    public void setUp() {
        server = ContentServer.start();
    }

    /**
     * Waits up to 1000 rounds of 10 ms, about ten seconds. If nothing arrives, remove(0) throws
     * IndexOutOfBoundsException and the test fails.
     */
    private Message next() throws InterruptedException {
        for (int i = 0; i < 1000 && got.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got.remove(0);
    }

    private static ArrayList<String> ids(ArrayList<PostsCommunityInfo> list) {
        ArrayList<String> ids = new ArrayList<String>();
        for (PostsCommunityInfo c : list) {
            ids.add(c.id);
        }
        return ids;
    }

    /**
     * Reads a whole response body as UTF-8, so the test can check what the server stored.
     */
    private static String get(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        String s = new String(in.readAllBytes(), "UTF-8");
        in.close();
        return s;
    }

    @Test
    public void communityPagesAnswerFreshThenCachedAndPageThroughMore() throws Exception {
        // A first request for d1 answers 22150 with c1 and c5. A new page object for the same id
        // answers 22152, so that state outlives the instance.
        GetCommunityDjPage dj = new GetCommunityDjPage(handler);
        dj.refresh("d1");
        assertEquals(22150, next().what);
        assertEquals(Arrays.asList("c1", "c5"), ids(dj.mDatas));
        new GetCommunityDjPage(handler).refresh("d1");
        assertEquals(22152, next().what);

        GetCommunityAlbumPage album = new GetCommunityAlbumPage(handler);
        album.refresh("a2");
        assertEquals(23150, next().what);
        assertEquals(Arrays.asList("c2"), ids(album.mDatas));

        // The login has to succeed first, because the my-community list is tied to the user and
        // returns c1 and c3.
        UserManager.getInstance().login(handler, "test", "123456");
        assertEquals(UserManager.MSG_LOGIN_OK, next().what);
        GetMyCommunityListPage mine = new GetMyCommunityListPage(handler);
        mine.refresh("");
        assertEquals(2150, next().what);
        assertEquals(Arrays.asList("c1", "c3"), ids(mine.mDatas));

        GetAllCommunityPage all = new GetAllCommunityPage(handler);
        ArrayList<String> seen = new ArrayList<String>();
        // Paging: each answer sets mDatas and moreData, and the loop asks again with moreData's id
        // until it is null. The joined pages must read c1 through c5 in order with no repeats.
        all.refresh("1");
        while (true) {
            assertEquals(24150, next().what);
            seen.addAll(ids(all.mDatas));
            if (all.moreData == null) {
                break;
            }
            all.refresh(((MoreData) all.moreData).id);
        }
        assertEquals(Arrays.asList("c1", "c2", "c3", "c4", "c5"), seen);
    }

    @Test
    public void sendPostStoresThePostOrIsRefused() throws Exception {
        // The upload string carries mid, ptt, content and the chapter id. The content holds an
        // ampersand, and the post fetched back from post_info must still contain it intact.
        UpSendPostData up = new UpSendPostData();
        up.mid = "c1";
        up.ptt = "好节目";
        up.content = "推荐 & 分享";
        up.baseData = new ChaptersData();
        up.baseData.id = "a1c1";
        SendPostPage send = new SendPostPage(handler);
        send.refresh(up.getUploadString());
        assertEquals(232150, next().what);
        assertFalse(send.is_gaged);
        assertTrue(get(GetConf.getInstance().getPost_infoUrl() + "?id=" + send.post_id).contains("推荐 & 分享"));
        PostsListPage posts = new PostsListPage(handler, null);
        posts.refresh("c1");
        assertEquals(1500, next().what);
        assertEquals("好节目", posts.mData.get(0).post_title);

        // Community c3 still answers 232150 but sets is_gaged. Community c2 is refused with
        // 232151, error 100221 in arg1 and the exception name in obj.
        up.mid = "c3";
        send.refresh(up.getUploadString());
        assertEquals(232150, next().what);
        assertTrue(send.is_gaged);

        up.mid = "c2";
        send.refresh(up.getUploadString());
        Message m = next();
        assertEquals(232151, m.what);
        assertEquals(100221, m.arg1);
        assertEquals("NotJoinInCmmunityException", m.obj.toString());
    }

    @Test
    public void recommendationsParseIntoTheirKindsAndUnknownListFails() throws Exception {
        // sound_recom returns three lists. The first content holds a RadioData action with action
        // type 1, the second an AlbumData action, and the third a ContentGeneralBaseData whose
        // data is a RadioData.
        UpRecommendTripleData up = new UpRecommendTripleData();
        up.rtp = "sound_recom";
        RecommendTripleProtocol p = new RecommendTripleProtocol(null, up, handler, null);
        p.refresh(up);
        assertEquals(280, next().what);
        Content radio = (Content) p.mData.dataList.get(0).contentList.get(0);
        assertTrue(radio.background.actionList.get(0).iData instanceof RadioData);
        assertEquals(1, radio.getActionType());
        Content album = (Content) p.mData.dataList.get(1).contentList.get(0);
        assertTrue(album.background.actionList.get(0).iData instanceof AlbumData);
        ContentGeneralBaseData programmes = (ContentGeneralBaseData) p.mData.dataList.get(2).contentList.get(0);
        assertTrue(programmes.data instanceof RadioData);

        // The same protocol object, reused with an unknown rtp, fails with 281, error 100404 and
        // the exception name as a String.
        up.rtp = "nope";
        p.refresh(up);
        Message m = next();
        assertEquals(281, m.what);
        assertEquals(100404, m.arg1);
        assertEquals("NoSuchRecommendException", m.obj);
    }

    @Test
    public void welcomeAdIsKeptForTheNextLaunch() throws Exception {
        // There is no ad before the first request. Afterwards a brand-new instance reads the same
        // picture, so the ad is kept beyond the object that fetched it.
        WelcomeInfoProtocol w = new WelcomeInfoProtocol(null, handler, null, true);
        assertNull(w.getWelcomeAd());
        w.refresh(null);
        assertEquals(470, next().what);
        assertTrue(w.getWelcomeAd().actionList.get(0).iData instanceof RadioData);
        WelcomeInfoProtocol later = new WelcomeInfoProtocol(null, handler, null, true);
        assertEquals(w.getWelcomeAd().welcome_picture, later.getWelcomeAd().welcome_picture);
    }

    @Test
    public void todaysScheduleAndAlbumChapters() throws Exception {
        // The schedule for radio 1001 answers 410 and exposes that radio and a current programme
        // belonging to it.
        RadioProgramSchedulePage schedule = new RadioProgramSchedulePage(handler, null);
        schedule.refresh("1001");
        assertEquals(410, next().what);
        assertEquals("1001", schedule.getRadioData().id);
        ProgramData now = schedule.getCurProgram();
        assertNotNull(now);
        assertEquals("1001", now.radio.id);

        UploadAlbumData up = new UploadAlbumData();
        up.amd = "a1";
        up.pno = "1";
        up.csb = "desc";
        // For album a1, page 1 with csb desc, the current chapter is a1c3, which carries the
        // album's DJ d1 and community c1.
        AlbumDetailsPage page = new AlbumDetailsPage("", up, handler, null, false);
        page.refresh(up);
        assertEquals(200, next().what);
        AlbumChaptersListData list = page.mData.get(0).mData;
        ChaptersData first = (ChaptersData) list.getCurPlayData();
        assertEquals("a1c3", first.id);
        assertEquals("d1", first.album.getAlbumDJData().id);
        assertEquals("c1", first.album.getAlbumCommunityID());
    }

    @Test
    public void signInIsRecordedForTodayAndLoginsAnswerAUser() throws Exception {
        // The task may already be finished before this test, so its state is read first.
        // Submitting then yields 5 points if it was not done and 0 if it was, and afterwards it
        // reads as finished either way.
        GetTaskDetailPage detail = new GetTaskDetailPage(null, null, handler, null);
        detail.refresh("1001");
        assertEquals(680, next().what);
        boolean before = detail.mData.get(0).isFinish();
        SubmitTaskPage submit = new SubmitTaskPage(null, null, handler, null);
        submit.refresh("1001");
        assertEquals(6825, next().what);
        assertEquals(before ? "0" : "5", submit.mData.get(0).task_points);
        detail.refresh("1001");
        assertEquals(680, next().what);
        assertTrue(detail.mData.get(0).isFinish());

        // A third-party login with type, openid and nickname answers 610 with that nickname, while
        // a user and wrong password answer 611.
        UserLoginPage login = new UserLoginPage(handler, null);
        login.refresh(BasePage.param("type", "qq", "openid", "42", "nickname", "小李"));
        assertEquals(610, next().what);
        assertEquals("小李", login.mData.get(0).nickname);
        login.refresh(BasePage.param("user", "test", "pwd", "wrong"));
        assertEquals(611, next().what);
    }

    @Test
    public void waitDialogOnlyWithActivityAndStateOn() throws Exception {
        // With an activity and the default state, refresh shows a wait dialog while the request
        // for a1c2 runs, and the answer is 370. With the state switched off, the repeated request
        // answers 372 and no new dialog appears.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ChapterDetailsPage p = new ChapterDetailsPage(handler, a);
        p.refresh("a1c2");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(370, next().what);
        assertEquals("a1", p.mData.get(0).chapter.album.id);
        // The extra idle runs the work left after the message was handled, and after it the dialog
        // is gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        p.setShowWaitDialogState(false);
        p.refresh("a1c2");
        assertEquals(372, next().what);
        assertEquals(d, ShadowDialog.getLatestDialog());
    }

    @Test
    public void settingsOverrideTheAssetFile() {
        // The havesond_box system property overrides the asset value: absent reads true, and false
        // reads false. The previous value is restored at the end so other tests see the same
        // setting.
        String old = System.getProperty("havesond_box");
        System.clearProperty("havesond_box");
        assertTrue(GetConf.getInstance().gethavesond_box());
        System.setProperty("havesond_box", "false");
        assertFalse(GetConf.getInstance().gethavesond_box());
        // The album-community URL is built on the local server's base URL.
        assertEquals(server + "community", GetConf.getInstance().getAlbumCommunityUrl());
        if (old != null) {
            System.setProperty("havesond_box", old);
        } else {
            System.clearProperty("havesond_box");
        }
    }
}
