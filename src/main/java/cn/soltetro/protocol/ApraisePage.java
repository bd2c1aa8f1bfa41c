/*
 * Sends an appraise request built from UpApraiseData; with no parse override, the outcome arrives
 * only as message 960, 961 or 962.
 */
package cn.soltetro.protocol;

import android.app.Activity;
import android.os.Handler;

public class ApraisePage extends BasePage {
    public ApraisePage(String url, UpApraiseData data, Handler h, Activity a, boolean cached) {
        super("appraise", 96, h, a);
    }

    public void refresh(UpApraiseData data) {
        refresh(data.getUploadString());
    }
}
