/*
 * Shows an alert with the given title and a task_points message filled with the points value,
 * closed by one OK button that does nothing else.
 */
package cn.soltetro.task;

import InternetRadio.all.R;

import android.app.AlertDialog;
import android.content.Context;

public class DialogTask {
    public static void showTaskResult(Context context, String points, String title) {
        new AlertDialog.Builder(context).setTitle(title)
                .setMessage(context.getString(R.string.task_points, points))
                .setPositiveButton(R.string.task_ok, null).show();
    }
}
