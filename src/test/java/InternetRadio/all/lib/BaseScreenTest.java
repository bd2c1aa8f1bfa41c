/*
 * Checks behaviour the app's screens share through their base activity: the title bar and its menu
 * popup, the share-result dialog, the setting checkboxes, exiting every screen, and storing the
 * startup radio. Each test builds real activities with Robolectric and reads the outcome from
 * started intents, dialogs, SettingManager and CommUtils.
 */
package InternetRadio.all.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import InternetRadio.all.Dialog_shared_Success;
import InternetRadio.all.R;
import InternetRadio.all.SelcetLoginActivity;
import InternetRadio.all.SettingActivity;
import InternetRadio.all.Share2CommunityActivity;
import InternetRadio.all.WebViewActivity;
import cn.soltetro.protocol.RadioData;
import cn.soltetro.utils.ActivityUtils;
import cn.soltetro.utils.CommUtils;
import cn.soltetro.utils.SettingManager;

@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {

    @Test
    public void titleBarShowsTitleAndFilteredMenu() {
        // On this screen the menu shows the settings and exit items but hides the like item.
        // Picking an item closes the popup before the next screen starts.
        SelcetLoginActivity a = Robolectric.buildActivity(SelcetLoginActivity.class).setup().get();
        assertEquals("登录", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
        a.findViewById(R.id.title_menu).performClick();
        assertTrue(a.mMenuPopWindow.isShowing());
        View menu = a.mMenuPopWindow.getContentView();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_set).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_exit).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.menu_like).getVisibility());
        menu.findViewById(R.id.menu_set).performClick();
        assertFalse(a.mMenuPopWindow.isShowing());
        assertEquals(SettingActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The back arrow finishes the screen instead of starting another one.
        a.findViewById(R.id.title_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void shareResultShowsSuccessDialogThatOpensThePost() {
        SelcetLoginActivity a = Robolectric.buildActivity(SelcetLoginActivity.class).setup().get();
        Intent share = new Intent(a, Share2CommunityActivity.class);
        // Each request goes out with code 10055 through ActivityUtils, and its result is fed back
        // with receiveResult for that exact started intent.
        ActivityUtils.startActivityForResult(a, share, 10055);
        // An empty post_id shows no dialog; only a non-empty id such as 42 opens
        // Dialog_shared_Success.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Share2CommunityActivity.RESULT, new Intent().putExtra("post_id", ""));
        assertNull(ShadowDialog.getLatestDialog());
        ActivityUtils.startActivityForResult(a, share, 10055);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Share2CommunityActivity.RESULT, new Intent().putExtra("post_id", "42"));
        Dialog_shared_Success dialog = (Dialog_shared_Success) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The go button opens WebViewActivity with the post-details title, loading a URL ending in
        // post?id=42&pti=42, so both parameters come from the post id.
        dialog.findViewById(R.id.btn_go).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals("帖子详情", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/post?id=42&pti=42"));
    }

    @Test
    public void settingsCheckBoxesKeepTheFlags() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CheckBox warn = (CheckBox) a.findViewById(R.id.setting_mobile_warn);
        CheckBox radio = (CheckBox) a.findViewById(R.id.setting_default_radio);
        // Defaults are mobile warning on and startup radio off. One click on each flips it, and
        // SettingManager then reports isServiceProvider false and isDefualtEnable true.
        assertTrue(warn.isChecked());
        assertFalse(radio.isChecked());
        warn.performClick();
        radio.performClick();
        assertFalse(SettingManager.getInstance().isServiceProvider());
        assertTrue(SettingManager.getInstance().isDefualtEnable());
    }

    @Test
    public void exitMenuFinishesEveryScreen() {
        // Both screens are alive at once, and the exit item handled by b also finishes a, so exit
        // reaches every open screen, not just the one clicked.
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SelcetLoginActivity b = Robolectric.buildActivity(SelcetLoginActivity.class).setup().get();
        // onClick is called directly with the exit view, so the popup never has to be shown.
        b.onClick(b.mMenuPopWindow.getContentView().findViewById(R.id.menu_exit));
        assertTrue(a.isFinishing());
        assertTrue(b.isFinishing());
    }

    @Test
    public void startupRadioIsStoredAndRemoved() {
        BaseFragmentActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // No startup radio is stored at first. AddedRadioToDefault stores it as the first item of
        // CommUtils' list, and DeleteRadio clears it so getRadioData returns null again.
        assertNull(CommUtils.getRadioData());
        RadioData radio = new RadioData();
        radio.id = "7";
        radio.name = "News";
        a.AddedRadioToDefault(radio);
        assertEquals("News", CommUtils.getRadioData().mList.get(0).name);
        a.DeleteRadio();
        assertNull(CommUtils.getRadioData());
    }
}
