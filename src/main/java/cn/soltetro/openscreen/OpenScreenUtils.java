/*
 * Caches splash-screen images on internal storage. A background thread downloads each picture to a
 * file and then records url to path in a private preferences map, which getPathFromHasMap reads
 * back. getAderDrawable loads a cached file as an animated GIF or as a plain bitmap. The map entry
 * is written only after the file has been fully copied.
 */
package cn.soltetro.openscreen;

import InternetRadio.all.lib.AnyRadioApplication;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import pl.droidsonroids.gif.GifDrawable;

public class OpenScreenUtils {

    private static SharedPreferences getMap() {
        return AnyRadioApplication.mContext.getSharedPreferences("open_screen_images", Context.MODE_PRIVATE);
    }

    public static String getPathFromHasMap(String pictureUrl) {
        if (TextUtils.isEmpty(pictureUrl))
            return "";
        return getMap().getString(pictureUrl, "");
    }

    public static void downOpenScreenImageThread(final String pictureUrl) {
        if (TextUtils.isEmpty(pictureUrl))
            return;
        // The file name comes from the url's hash in hex, so the same url always reuses one file;
        // a hash of 255 would give "open_screen_ff".
        final File file = new File(AnyRadioApplication.mContext.getFilesDir(), "open_screen_" + Integer.toHexString(pictureUrl.hashCode()));
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(pictureUrl).openConnection();
                    // try-with-resources closes both streams before the connection is released and
                    // before the map is updated.
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; )
                            out.write(buf, 0, n);
                    } finally {
                        conn.disconnect();
                    }
                    getMap().edit().putString(pictureUrl, file.getAbsolutePath()).commit();
                } catch (IOException e) {
                    file.delete();
                }
            }
        }.start();
    }

    public static Drawable getAderDrawable(Context context, String path) {
        byte[] head = new byte[3];
        try (InputStream in = new FileInputStream(path)) {
            // Checks the first three bytes: a file starting with "GIF" becomes an animated
            // GifDrawable, and anything else, including shorter files, is decoded as a bitmap.
            if (in.read(head) == 3 && new String(head, "US-ASCII").equals("GIF"))
                return new GifDrawable(path);
        } catch (IOException e) {
            // A file that cannot be read, or a GIF that fails to load, gives null.
            return null;
        }
        Bitmap bitmap = decode(path);
        // decodeStream returns null for data it cannot decode, which makes the result null as
        // well.
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    private static Bitmap decode(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
