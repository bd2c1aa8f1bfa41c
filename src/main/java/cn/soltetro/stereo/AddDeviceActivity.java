/*
 * Pairs a new speaker with the phone's WiFi network. The user enters the password for the
 * prefilled network name, and tryStart starts smart config through StereoManager, shows a progress
 * dialog and schedules a 90-second timeout on mHandler. Outcome messages that reach mHandler
 * (device found, failure or the timeout itself) all pass through onConnectResult, which drops the
 * pending timeout and closes the dialog. On success it connects to the reported device three
 * seconds later and offers a dialog that can open the play screen with its guide shown.
 */
package cn.soltetro.stereo;

import InternetRadio.all.NewPlayActivity;
import InternetRadio.all.R;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.soltetro.utils.ActivityUtils;
import cn.soltetro.utils.CommUtils;
import cn.soltetro.utils.JsonUtils;
import cn.fensaRo.utils.Utils;
import cn.fensaRo.utils.WifiBoxManager;

import org.json.JSONObject;

public class AddDeviceActivity extends StereoBaseActivity {

    /**
     * What-code of the timeout message; onConnectResult and onDestroy remove queued messages by
     * this code.
     */
    private static final int MSG_DELAY = 9981;

    private static final String url = "www.baidu.com";

    /**
     * Outcome codes used only as onConnectResult arguments, never as handler message codes.
     */
    private static final int errCode_OK = 2220;
    private static final int errCode_Cancel = 2221;
    private static final int errCode_Fail = 2222;
    private static final int errCode_Delay = 2223;

    private ConnectDialog dialog;
    private Dialog_BindOk mDialog_BindOk;

    private EditText wifi;
    private EditText pwd;

    /**
     * Address of the paired device, filled from the success message and passed to connectStereo;
     * the port is sent as a string, so an unset port becomes "0".
     */
    private String devIp ;
    private int devPort ;
    private String devMac ;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_adddevice);
        init();
    }

    private void init(){
        mCurActivityShowMenu.add(R.id.menu_set);
        mCurActivityShowMenu.add(R.id.menu_exit);
        initTitleBar();
        setTitle("添加新设备");
        wifi = (EditText)findViewById(R.id.wifi);
        pwd = (EditText)findViewById(R.id.pwd);
        // Prefills the name of the network the phone is on; the user can still edit it.
        wifi.setText(Utils.getSSID(this));

        mDialog_BindOk = new Dialog_BindOk(this);
        // The first button only closes the dialog; the second opens NewPlayActivity with
        // showBoxGuide set and finishes this screen so Back does not return to pairing.
        mDialog_BindOk.setListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog_BindOk.dismiss();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddDeviceActivity.this, NewPlayActivity.class);
                intent.putExtra("showBoxGuide", true);
                ActivityUtils.startActivity(v.getContext(), intent);
                mDialog_BindOk.dismiss();

                finish();
            }
        });
    }

    public void xmlClick(View v) {
        switch (v.getId()) {
            case R.id.url:
                ActivityUtils.startWebView(v.getContext(), url, "音箱连接", "");

                break;
            case R.id.start:
                tryStart();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order: a password that is empty after trimming is rejected before the WiFi
     * state is checked, so "   " shows the password toast and nothing starts.
     */
    private void tryStart() {
        String key = pwd.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!CommUtils.isConnectWifi(this)) {
            Toast.makeText(this, "请设置WIFI", Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog's cancel button goes through onConnectResult, which both drops the timeout
        // and stops the running config.
        doConnect();
        dialog = new ConnectDialog(AddDeviceActivity.this);
        dialog.setCancnelListenr(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onConnectResult(errCode_Cancel);
            }
        });
        Message delayMsg = new Message();
        delayMsg.what = MSG_DELAY;
        // 90000 ms is 90 s; if no outcome arrives first, MSG_DELAY is handled as errCode_Delay.
        mHandler.sendMessageDelayed(delayMsg, 90000);

        dialog.show();

    }

    /**
     * Sends the untrimmed field text, so " abc " reaches the device with its spaces even though
     * tryStart checked the trimmed value.
     */
    private void doConnect() {
        String ssid = wifi.getText().toString();
        String key = pwd.getText().toString();
        if (TextUtils.isEmpty(key)) {
            key = "null";
        }
        StereoManager.getInstance(AddDeviceActivity.this).smartConfigDevice(ssid, key);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending timeout so it cannot call onConnectResult after the activity is
        // destroyed. A pairing still running is cancelled and its dialog closed.
        mHandler.removeMessages(MSG_DELAY);
        if (dialog != null && dialog.isShowing()) {
            dialog.hide(false);
            StereoManager.getInstance(this).mWifiBoxManager.cancleSmartConfig();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Every outcome uses dialog, so it must follow tryStart; removing MSG_DELAY first keeps a late
     * timeout from closing the dialog a second time.
     */
    private void onConnectResult(int errCode) {
        mHandler.removeMessages(MSG_DELAY);
        switch (errCode) {
            case errCode_OK:
                dialog.hide(true);
                Toast.makeText(this, "配对成功", Toast.LENGTH_SHORT).show();

                // The connect runs 3000 ms later on mHandler, using the device fields stored when
                // the success message was handled.
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        StereoManager.getInstance(AddDeviceActivity.this).connectStereo(devMac, devIp,
                                devPort + "");
                    }
                }, 3000);

                mDialog_BindOk.show();

                break;
            // Cancel and timeout stop the running smart config; a failure only closes the dialog
            // and shows a toast.
            case errCode_Cancel:
                dialog.hide(false);
                StereoManager.getInstance(AddDeviceActivity.this).mWifiBoxManager.cancleSmartConfig();
                break;
            case errCode_Fail:
                dialog.hide(false);
                Toast.makeText(this, "配对失败", Toast.LENGTH_SHORT).show();

                break;
            case errCode_Delay:
                Toast.makeText(this, "连接超时", Toast.LENGTH_SHORT).show();
                dialog.hide(false);
                StereoManager.getInstance(AddDeviceActivity.this).mWifiBoxManager.cancleSmartConfig();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initHandler() {
        mHandler = new Handler() {

            @Override
            public void dispatchMessage(Message msg) {
                // The super call runs posted Runnables, such as the delayed connect, before the
                // switch looks at the message code.
                super.dispatchMessage(msg);
                switch (msg.what) {
                    case MSG_DELAY:
                        onConnectResult(errCode_Delay);

                        break;
                    case WifiBoxManager.TOAST_TIMEOUT:
                        onConnectResult(errCode_Fail);
                        break;
                    // smart config result carrying the device address
                    case StereoManager.SMART_STEREO_OK:
                        // With no JSON object the device fields keep their earlier values, yet the
                        // result is still reported as success.
                        if(msg.obj != null) {
                            JSONObject jo = ((JSONObject)msg.obj);
                            devIp = JsonUtils.getString(jo, "devIP");
                            devPort = JsonUtils.getInt(jo, "devPort");
                            devMac = JsonUtils.getString(jo, "devMac");
                        }
                        onConnectResult(errCode_OK);
                        break;
                    default:
                        break;
                }
            }

        };
    }

}
