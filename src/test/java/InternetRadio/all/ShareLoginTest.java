/*
 * Robolectric tests of sharing a chapter and of signing in. They cover the share dialog's
 * btn_share_community, btn_share_sinaweibo, btn_share_qzone and btn_share_weChat_moments buttons,
 * the community picker with refused rows and a late linked list, the login chooser's buttons and
 * account login. Share screens are built from the intents the host activity records, and results
 * are handed back with receiveResult. waitFor polls a Callable for up to five seconds of wall
 * time, and signIn() gives a test a session with the test account.
 */
package InternetRadio.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import InternetRadio.all.lib.BaseFragmentActivity;

import cn.soltetro.protocol.AlbumData;
import cn.soltetro.protocol.ChaptersData;
import cn.soltetro.protocol.GetTaskDetailPage;
import cn.soltetro.protocol.PostsCommunityInfo;
import cn.soltetro.thirdparty.SharedData;
import cn.soltetro.utils.UserManager;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareLoginTest {
    /**
     * Toast text these tests expect when a picked community cannot be shared to.
     */
    private static final String REFUSED = "暂时无法分享到该社区，请选择其它社区";

    @Before
    public void startServer() {
        hosts.ContentServer.start();
    }

    /**
     * Polls for up to 5 s of wall time. idle() runs only tasks already due, without moving the
     * looper clock, so this waits for work that posts its result rather than delaying it.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 5000; !done.call() && System.currentTimeMillis() < end;) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /**
     * Logs in with the test account, whose password the account login test also uses, and waits
     * for the session.
     */
    private static void signIn() throws Exception {
        UserManager.getInstance().login(null, "test", "123456");
        waitFor(() -> UserManager.getInstance().isLogin());
    }

    /**
     * The chapter carries its album, whose share_play_url is the link the sinaweibo share text is
     * checked for.
     */
    private static ChaptersData chapter() {
        AlbumData album = new AlbumData();
        album.id = "a1";
        album.name = "三国演义评书";
        album.share_play_url = System.getProperty("server_url") + "media/a1.mp3";
        ChaptersData c = new ChaptersData();
        c.id = "a1_1";
        c.name = "第一回";
        c.album = album;
        return c;
    }

    /**
     * Started activities go through the host, so tests read them from the host's shadow.
     */
    private static Dialog_shared shareDialog(Activity host) {
        Dialog_shared d = new Dialog_shared(host);
        d.initSharedData(chapter(), null);
        d.show();
        return d;
    }

    /**
     * Six rows is the list as first loaded, row 5 being the one that loads more; waiting on the
     * count means the community data has arrived.
     */
    private static ListView loadedList(Activity share) throws Exception {
        ListView list = (ListView) share.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 6);
        return list;
    }

    /**
     * Builds a fresh row from the adapter on each call rather than reading an on-screen child, so
     * clicks reach the listeners the adapter attaches to new views.
     */
    private static ViewGroup row(ListView list, int pos) {
        return (ViewGroup) list.getAdapter().getView(pos, null, list);
    }

    /**
     * Joins the texts of the row's children with "|". Every child must be a TextView, and a row
     * with a section title yields title|community.
     */
    private static String rowText(ListView list, int pos) {
        ViewGroup row = row(list, pos);
        String s = "";
        for (int i = 0; i < row.getChildCount(); i++) {
            s += (i > 0 ? "|" : "") + ((TextView) row.getChildAt(i)).getText();
        }
        return s;
    }

    /**
     * Clicks the row's last child, the part that ticks a community.
     */
    private static void pickRow(ListView list, int pos) {
        ViewGroup row = row(list, pos);
        row.getChildAt(row.getChildCount() - 1).performClick();
    }

    @Test
    public void chapterSharedToCommunityOpensThePost() throws Exception {
        signIn();
        BaseFragmentActivity host = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        shareDialog(host).findViewById(R.id.btn_share_community).performClick();
        ShadowActivity.IntentForResult req = shadowOf(host).getNextStartedActivityForResult();
        // The dialog starts the share screen for a result with request code 10055, and the screen
        // is built from that request's intent.
        assertEquals(10055, req.requestCode);
        Share2CommunityActivity share = Robolectric.buildActivity(Share2CommunityActivity.class, req.intent).setup().get();
        ListView list = loadedList(share);
        // Rows 0, 1 and 3 pair a section title with a community; rows 2 and 4 hold a single
        // community.
        assertEquals("推荐分享社区|评书听友会", rowText(list, 0));
        assertEquals("我关注的社区|评书听友会", rowText(list, 1));
        assertEquals("城市之声听众", rowText(list, 2));
        assertEquals("选择更多社区|评书听友会", rowText(list, 3));
        assertEquals("故事会", rowText(list, 4));
        // Row 5 loads more communities, growing the list to 8 with 音乐爱好者 at row 6.
        list.getAdapter().getView(5, null, list).performClick();
        waitFor(() -> list.getAdapter().getCount() == 8);
        assertEquals("音乐爱好者", rowText(list, 6));

        // Sending finishes the screen with RESULT and an intent holding post_id. The host receives
        // it, and the dialog's btn_go opens a url ending in post?id= that id.
        share.findViewById(R.id.btn_send).performClick();
        waitFor(share::isFinishing);
        assertEquals(Share2CommunityActivity.RESULT, shadowOf(share).getResultCode());
        Intent result = shadowOf(share).getResultIntent();
        shadowOf(host).receiveResult(req.intent, Share2CommunityActivity.RESULT, result);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_go).performClick();
        String url = shadowOf(host).getNextStartedActivity().getStringExtra("url");
        assertTrue(url.endsWith("post?id=" + result.getStringExtra("post_id")));
        // The post page is fetched over HTTP and must contain the chapter name and the posted
        // text.
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), "UTF-8");
            assertTrue(page, page.contains("第一回") && page.contains("没听完就来分享了"));
        }
    }

    @Test
    public void communityShareWhileSignedOutOpensLoginChooser() {
        BaseFragmentActivity host = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        // Without a session, the community button opens SelcetLoginActivity instead of the share
        // screen.
        shareDialog(host).findViewById(R.id.btn_share_community).performClick();
        assertEquals(SelcetLoginActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusingCommunityKeepsUserOnScreen() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Share2CommunityActivity.class)
                .putExtra("data", new SharedData().init(chapter()));
        Share2CommunityActivity share = Robolectric.buildActivity(Share2CommunityActivity.class, intent).setup().get();
        ListView list = loadedList(share);
        // Row 2 is refused at once with the toast. Row 4 is accepted without one, so the second
        // toast counted below comes from sending.
        pickRow(list, 2);
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        pickRow(list, 4);
        // a linked list arriving late puts a row before the ticked one
        ArrayList<PostsCommunityInfo> linked = new ArrayList<PostsCommunityInfo>();
        for (String name : new String[] { "深夜电台", "评书听友会" }) {
            PostsCommunityInfo c = new PostsCommunityInfo();
            c.id = name.equals("深夜电台") ? "c5" : "c1";
            c.name = name;
            linked.add(c);
        }
        // Sending after the linked list arrives must refuse again and keep the screen open.
        share.onGetLinkedCommunity(linked);
        share.findViewById(R.id.btn_send).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        assertFalse(share.isFinishing());
    }

    @Test
    public void sinaAndQqLoginsSignInAndCloseChooser() throws Exception {
        // Each button gets a fresh chooser, and both close it with LoginSucceed; the session holds
        // afterwards.
        for (int button : new int[] { R.id.sina_login, R.id.qq_login }) {
            SelcetLoginActivity a = Robolectric.buildActivity(SelcetLoginActivity.class).setup().get();
            a.findViewById(button).performClick();
            waitFor(a::isFinishing);
            assertEquals(a.getString(R.string.LoginSucceed), ShadowToast.getTextOfLatestToast());
        }
        assertTrue(UserManager.getInstance().isLogin());
    }

    @Test
    public void wechatLoginWithoutClientShowsNotInstalled() {
        SelcetLoginActivity a = Robolectric.buildActivity(SelcetLoginActivity.class).setup().get();
        a.findViewById(R.id.wechat_login).performClick();
        // One looper pass runs any posted toast. The chooser stays open and no session is made.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.wx_no_install), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void accountLoginClosesChooserThroughBroadcast() throws Exception {
        SelcetLoginActivity chooser = Robolectric.buildActivity(SelcetLoginActivity.class).setup().get();
        chooser.findViewById(R.id.radio_login).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(chooser).getNextStartedActivity()).setup().get();
        EditText account = (EditText) login.findViewById(R.id.login_account);
        EditText password = (EditText) login.findViewById(R.id.login_password);
        // Empty fields give 请输入账号和密码, and a wrong password gives LoginFaild and keeps the screen.
        // The right password finishes both the login screen and the chooser, a separate activity.
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        account.setText("test");
        password.setText("wrong");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(login.getString(R.string.LoginFaild), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        password.setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(chooser::isFinishing);
        assertTrue(login.isFinishing());
    }

    @Test
    public void sinaShareWithoutClientPostsTaggedTextAndRecordsTask() throws Exception {
        signIn();
        BaseFragmentActivity host = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        shareDialog(host).findViewById(R.id.btn_share_sinaweibo).performClick();
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // The posted status is the first log line under StatusesAPI. It holds the chapter name,
        // then the album name between # marks, and the share link, with no 《 brackets.
        String posted = ShadowLog.getLogsForTag("StatusesAPI").get(0).msg;
        assertTrue(posted, posted.contains("第一回#三国演义评书#") && posted.contains("media/a1.mp3"));
        assertFalse(posted.contains("《"));
        // Each outer check builds a new task page for 1002 and waits for its data, retrying until
        // the task reports finished. A timeout in the inner wait fails the test at once.
        waitFor(() -> {
            GetTaskDetailPage page = new GetTaskDetailPage(null, null, null, null);
            page.refresh("1002");
            waitFor(() -> page.mData != null);
            return page.mData.get(0).isFinish();
        });
    }

    @Test
    public void qqShareCompletesAndWechatShareNeedsClient() {
        BaseFragmentActivity host = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        // The qzone button shows 分享成功 and logs a shareToQzone call. A second dialog's
        // btn_share_weChat_moments shows wx_no_install.
        shareDialog(host).findViewById(R.id.btn_share_qzone).performClick();
        assertTrue(ShadowToast.showedToast("分享成功"));
        assertTrue(ShadowLog.getLogsForTag("Tencent").get(0).msg.contains("shareToQzone"));
        shareDialog(host).findViewById(R.id.btn_share_weChat_moments).performClick();
        assertTrue(ShadowToast.showedToast(host.getString(R.string.wx_no_install)));
    }
}
