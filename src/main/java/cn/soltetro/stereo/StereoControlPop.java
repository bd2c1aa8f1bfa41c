/*
 * Bottom popup that lists known speaker boxes, shows volume, play, switch and sync controls for
 * the connected box, and lists that box's scenes. creatPop must run before show or close. It
 * builds and wires the views, attaches this object as a view-less fragment, registers the handler
 * with StereoManager and requests data. List or connection messages rebuild the rows through
 * refresh. onClick dispatches on view id. A scene edit round-trips through EditPlayActivity and is
 * saved in onActivityResult under a key chosen by key.
 */
package cn.soltetro.stereo;

import InternetRadio.all.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.fensaRo.utils.AlarmData;
import cn.fensaRo.utils.DevInfo;
import cn.soltetro.stereo.data.StereoConnect;
import cn.soltetro.stereo.data.StereoScene;

import java.util.ArrayList;
import java.util.List;

public class StereoControlPop extends Fragment implements View.OnClickListener {
    private Activity activity;
    private StereoManager sm;
    private PopupWindow pop;
    private LinearLayout stereoList;
    private LinearLayout sceneList;
    private View control;
    private TextView switchBtn;
    private StereoScene editing;
    /**
     * Bound to the main looper, so refresh touches views on the UI thread whichever thread sends
     * the message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case StereoManager.STEREO_LIST_CHANGE:
            case StereoManager.SCENE_LIST_CHANGE:
            case StereoManager.CONNECT_STEREO_OK:
            case StereoManager.STEREO_DISCONNECT:
                refresh();
                break;
            default:
                break;
            }
        }
    };

    /**
     * No-arg constructor for framework re-creation; an instance built this way has a null activity
     * and manager.
     */
    public StereoControlPop() {
    }

    public StereoControlPop(Activity activity) {
        this.activity = activity;
        sm = StereoManager.getInstance(activity);
    }

    public void creatPop() {
        View v = activity.getLayoutInflater().inflate(R.layout.pop_stereo_control, null);
        stereoList = (LinearLayout) v.findViewById(R.id.stereo_list);
        sceneList = (LinearLayout) v.findViewById(R.id.scene_list);
        control = v.findViewById(R.id.stereo_control);
        switchBtn = (TextView) v.findViewById(R.id.stereo_switch);
        for (int id : new int[] {R.id.stereo_vol_down, R.id.stereo_play_pause, R.id.stereo_vol_up, R.id.stereo_switch,
                R.id.stereo_sync, R.id.stereo_add}) {
            v.findViewById(id).setOnClickListener(this);
        }
        // The popup is focusable, and its fully transparent background drawable is what lets it be
        // dismissed from outside.
        pop = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setBackgroundDrawable(new ColorDrawable(0));
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(this, "stereo_pop").commit();
        sm.addHandler(handler);
        // Data is requested only after the handler is registered, so the reply messages are not
        // missed.
        sm.requestData();
    }

    public void show(View anchor) {
        // Rows are rebuilt before showing, so the popup reflects the manager's current lists.
        refresh();
        pop.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public boolean popIsShow() {
        return pop != null && pop.isShowing();
    }

    public void close() {
        pop.dismiss();
    }

    private void refresh() {
        DevInfo cur = sm.getCurDev();
        stereoList.removeAllViews();
        // Iterates over a copy, so a change to the manager's list during the loop cannot break
        // iteration.
        for (StereoConnect box : new ArrayList<StereoConnect>(sm.getStereoList())) {
            TextView row = new TextView(activity);
            row.setPadding(0, 16, 0, 16);
            // StereoConnect.equals matches a DevInfo by MAC, which marks the row of the connected
            // box.
            row.setText(box.equals(cur) ? activity.getString(R.string.stereo_connected, box.name) : box.name);
            // Box rows have no view id, so onClick reaches its default branch and reads the box
            // from this tag.
            row.setTag(box);
            row.setOnClickListener(this);
            stereoList.addView(row);
        }
        // The playback controls are hidden while no box is connected.
        control.setVisibility(cur == null ? View.GONE : View.VISIBLE);
        switchBtn.setText(sm.isStereoPlaySave() ? R.string.stereo_to_phone : R.string.stereo_to_speaker);
        sceneList.removeAllViews();
        for (StereoScene scene : new ArrayList<StereoScene>(sm.getSceneList())) {
            // Keeps only scenes whose stereomac equals the connected box's MAC, and none while
            // disconnected.
            if (cur == null || !cur.devMacString.equals(scene.stereomac)) {
                continue;
            }
            View row = activity.getLayoutInflater().inflate(R.layout.item_stereo_scene, sceneList, false);
            ((TextView) row.findViewById(R.id.scene_name)).setText(activity.getString(R.string.scene_name, scene.time,
                    scene.columnname == null ? "" : scene.columnname));
            // Each button carries its scene as a tag, so one listener can tell which scene was
            // tapped.
            for (int id : new int[] {R.id.scene_play, R.id.scene_stop, R.id.scene_edit}) {
                row.findViewById(id).setTag(scene);
                row.findViewById(id).setOnClickListener(this);
            }
            sceneList.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.stereo_vol_down:
            sm.mWifiBoxManager.DesVol();
            break;
        case R.id.stereo_vol_up:
            sm.mWifiBoxManager.AddVol();
            break;
        case R.id.stereo_play_pause:
            // Asks for the opposite of the box's current playing state.
            sm.playOrPause(!sm.mWifiBoxManager.getPlaying());
            break;
        case R.id.stereo_switch:
            sm.playSwitchLogic();
            FloatingWindowManager.getInstance().flushPlayModelView();
            // Refreshing updates the switch label, which depends on isStereoPlaySave.
            refresh();
            break;
        case R.id.stereo_sync:
            sm.syncClickLogic();
            refresh();
            break;
        case R.id.stereo_add:
            close();
            activity.startActivity(new Intent(activity, AddDeviceActivity.class));
            break;
        case R.id.scene_play:
            sm.sencePlay((StereoScene) v.getTag(), false);
            break;
        case R.id.scene_stop:
            sm.senceStop((StereoScene) v.getTag());
            break;
        case R.id.scene_edit:
            editing = (StereoScene) v.getTag();
            startActivityForResult(new Intent(activity, EditPlayActivity.class).putExtra("sence_play", editing), 1);
            break;
        default:
            // Only the untagged-id box rows reach this branch, so the tag is always a
            // StereoConnect.
            StereoConnect box = (StereoConnect) v.getTag();
            sm.connectStereo(box.mac, box.IPString, box.PortString);
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled edits leave the scene unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // When isSetAlarm returns false, a clash toast is shown and the edited source is not
        // applied.
        if (!sm.isSetAlarm(editing)) {
            Toast.makeText(activity, R.string.scene_alarm_clash, Toast.LENGTH_SHORT).show();
            return;
        }
        editing.isradio = data.getIntExtra("isradio", 0);
        editing.columnurl = data.getStringExtra("url");
        editing.columnlogo = data.getStringExtra("logourl");
        editing.columnId = data.getStringExtra("columnId");
        editing.columnname = data.getStringExtra("columnname");
        editing.jsonName = data.getStringExtra("name");
        sm.senceSaveLogic(editing, key(editing));
    }

    /**
     * Picks the numeric source slot for a scene. An existing "SOURCEn" with n above 3 is kept.
     * Otherwise it returns the lowest number from 4 up that is used neither by this box's scenes
     * nor by any alarm. Example: bindkey "SOURCE5" gives 5. bindkey null with SOURCE4 and SOURCE6
     * in use gives 5.
     */
    private int key(StereoScene scene) {
        String n = scene.bindkey == null ? "" : scene.bindkey.replace("SOURCE", "");
        // "SOURCE2" strips to "2", which is not above 3, so a fresh slot is searched.
        if (n.matches("\\d+") && Integer.parseInt(n) > 3) {
            return Integer.parseInt(n);
        }
        List<String> used = new ArrayList<String>();
        for (StereoScene s : new ArrayList<StereoScene>(sm.getSceneList())) {
            if (scene.stereomac != null && scene.stereomac.equals(s.stereomac)) {
                used.add(s.bindkey);
            }
        }
        // Alarm keys are counted from every alarm, not only those of this box.
        for (AlarmData a : new ArrayList<AlarmData>(sm.getAlarmDataList())) {
            used.add(a.key);
        }
        int k = 4;
        while (used.contains("SOURCE" + k)) {
            k++;
        }
        return k;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // pop is null when creatPop never ran, and in that case no handler was registered.
        if (pop != null) {
            pop.dismiss();
            sm.removeHandler(handler);
        }
    }
}
