/*
 * Robolectric test that runs the app without a device. It starts two local servers and makes every
 * media source report a 600000 ms duration with no preparation delay. It then launches the
 * launcher activity and follows each activity that one starts, printing the visible texts of each.
 * Finally it saves a PNG screenshot of the last activity.
 */
package InternetRadio.all;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts the app: `mvn -q test -Dtest=AppLauncher`. */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Both servers start before the first activity is created.
        hosts.ContentServer.start();
        hosts.SpeakerServer.start();
        // MediaInfo takes the duration in milliseconds and the preparation delay, so prepare
        // finishes at once with a 10-minute length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity last = null;
        while (intent != null) {
            // setup takes the activity through create, start, resume and visible.
            last = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            intent = null;
            // Waits up to 40 rounds. Each sleeps 50 ms of real time so background threads can
            // progress, then advances the main looper clock by 250 ms. The loop ends as soon as a
            // new activity is requested.
            for (int i = 0; i < 40 && intent == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                intent = shadowOf(app).getNextStartedActivity();
            }
            List<String> texts = new ArrayList<>();
            collect(last.getWindow().getDecorView(), texts);
            System.out.println("Started " + last.getClass().getName() + ": " + texts);
        }
        View decor = last.getWindow().getDecorView();
        // At least 1×1, because createBitmap rejects a zero size from a window that was never laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Screenshots go to a "screenshots" folder beside the temp directory, named after the
        // activity class.
        File file = new File(new File(System.getProperty("java.io.tmpdir")).getParentFile(), "screenshots/" + last.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot " + file.getAbsolutePath());
    }

    /**
     * Depth-first walk that skips hidden views along with all of their children.
     */
    private static void collect(View view, List<String> texts) {
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
