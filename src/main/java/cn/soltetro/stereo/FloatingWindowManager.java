/*
 * Shows one overlay label stating whether playback goes to the speaker or the phone, followed by
 * the current item's text lines. Every public call posts its work to the main looper, so the view
 * and the playing text are touched only on the UI thread and changes apply in call order.
 * startDragFloatingView creates the label, startPullFloatingView sets its text, flushPlayModelView
 * re-reads the mode and destoryDragFloatingView removes the label.
 */
package cn.soltetro.stereo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import InternetRadio.all.lib.AnyRadioApplication;
import cn.soltetro.alarm.PreferencesUtils;

public class FloatingWindowManager {
    private static FloatingWindowManager instance;
    private final Context context = AnyRadioApplication.mContext;
    private final Handler main = new Handler(Looper.getMainLooper());
    private TextView view;
    private String playing = "";

    public static synchronized FloatingWindowManager getInstance() {
        // A new manager is built when the application context object changes; the old one's view
        // is not carried over.
        if (instance == null || instance.context != AnyRadioApplication.mContext)
            instance = new FloatingWindowManager();
        return instance;
    }

    private WindowManager windowManager() {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    private void show() {
        // Does nothing until the view exists; the stereo_play preference decides the prefix.
        if (view == null)
            return;
        boolean stereo = PreferencesUtils.getBoolean(context, "play_mode_s", "stereo_play", false);
        view.setText((stereo ? "音箱播放" : "手机播放") + playing);
    }

    public void startDragFloatingView() {
        main.post(new Runnable() {
            @Override
            public void run() {
                // Repeated calls add no second view.
                if (view != null)
                    return;
                view = new TextView(context);
                view.setBackgroundColor(Color.argb(200, 20, 60, 120));
                view.setTextColor(Color.WHITE);
                // Uses the application overlay type, so adding it needs the overlay permission; it
                // never takes focus.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                lp.gravity = Gravity.TOP | Gravity.END;
                windowManager().addView(view, lp);
                show();
            }
        });
    }

    public void startPullFloatingView(final String title, final String desc, final String date) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // Rebuilt from scratch, each non-empty part adding a newline and itself: title A,
                // desc null and date B give "\nA\nB". Text set before the view exists shows once
                // the view is created.
                playing = "";
                for (String s : new String[] {title, desc, date})
                    if (s != null && s.length() > 0)
                        playing += "\n" + s;
                show();
            }
        });
    }

    public void flushPlayModelView() {
        main.post(new Runnable() {
            @Override
            public void run() {
                show();
            }
        });
    }

    public void destoryDragFloatingView() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (view != null)
                    windowManager().removeView(view);
                // Cleared even when nothing was shown, so a later start begins with no item text.
                view = null;
                playing = "";
            }
        });
    }

}
