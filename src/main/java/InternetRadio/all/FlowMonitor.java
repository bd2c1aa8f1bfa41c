/*
 * Shows data-traffic counters in kilobytes, recomputed each time the screen resumes. It reports
 * this app's received and sent bytes, the device-wide mobile total, and the current network type.
 */
package InternetRadio.all;

import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.TextView;
import InternetRadio.all.lib.BaseFragmentActivity;
import cn.soltetro.utils.CommUtils;

public class FlowMonitor extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_monitor);
        initTitleBar();
        // The second right-hand title-bar button is hidden on this screen.
        mRight2Btn.setVisibility(View.GONE);
        setTitle("流量监控");
    }

    @Override
    protected void onResume() {
        super.onResume();
        int uid = Process.myUid();
        // TrafficStats returns a negative value when a counter is unsupported, and max clamps it
        // to 0; integer division truncates, so 2047 bytes shows as 1 KB.
        long rx = Math.max(0, TrafficStats.getUidRxBytes(uid)) / 1024;
        long tx = Math.max(0, TrafficStats.getUidTxBytes(uid)) / 1024;
        // The mobile figure covers the whole device, not just this app.
        long mobile = Math.max(0, TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes()) / 1024;
        // "wifi" is shown as Wi-Fi, an empty string as none, and any other value as mobile
        // network.
        String net = CommUtils.CheckNetworkType(this);
        ((TextView) findViewById(R.id.flow_text)).setText("本应用接收: " + rx + " KB\n本应用发送: " + tx + " KB\n移动网络合计: "
                + mobile + " KB\n当前网络: " + ("wifi".equals(net) ? "Wi-Fi" : net.length() == 0 ? "无" : "移动网络"));
    }
}
