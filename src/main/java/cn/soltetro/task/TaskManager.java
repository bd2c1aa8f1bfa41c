/*
 * Reports a finished share to the server as task 1002, only when a user is logged in, and without
 * a wait dialog.
 */
package cn.soltetro.task;

import android.content.Context;

import cn.soltetro.protocol.SubmitTaskPage;
import cn.soltetro.utils.UserManager;

public class TaskManager {
    public static final String TASK_SHARE = "1002";

    public static void doShareTask(Context context) {
        if (UserManager.getInstance().isLogin()) {
            SubmitTaskPage page = new SubmitTaskPage(null, null, null, null);
            page.setShowWaitDialogState(false);
            page.refresh(TASK_SHARE);
        }
    }
}
