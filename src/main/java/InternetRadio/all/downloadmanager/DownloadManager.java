/*
 * Downloads program and chapter audio one file at a time on a single background thread. addNoToast
 * turns each item into a DownloadData, adds it to a shared pending list and queues a job for it.
 * download streams the url into a file under FileUtils.getDownloadPath() and records it with
 * DownLoadRecordManager. The entry then leaves the list whether the download succeeded or failed,
 * so getFileList returns a snapshot of jobs still waiting or running.
 */
package InternetRadio.all.downloadmanager;

import android.content.Context;

import cn.soltetro.protocol.ChaptersData;
import cn.soltetro.protocol.GeneralBaseData;
import cn.soltetro.protocol.ProgramData;
import cn.soltetro.utils.DownLoadRecordManager;
import cn.soltetro.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {
    private static DownloadManager instance;
    private final ArrayList<DownloadData> mList = new ArrayList<DownloadData>();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /**
     * Synchronized, so two threads calling at the same time cannot create two instances.
     */
    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void addNoToast(ArrayList<GeneralBaseData> list, Context context) {
        for (GeneralBaseData item : list) {
            final DownloadData data = new DownloadData();
            String folder;
            if (item instanceof ProgramData) {
                ProgramData p = (ProgramData) item;
                data.url = p.playback_url;
                folder = p.radio != null ? p.radio.name : p.name;
            } else {
                // Every item that is not a ProgramData is cast to ChaptersData, so the list may
                // hold only these two types.
                ChaptersData c = (ChaptersData) item;
                data.url = c.url;
                folder = c.album != null ? c.album.name : c.name;
            }
            // The extension of the last url segment is kept and the file is named after the item.
            // For example, ".../b.mp3" with name "Show" gives "Show.mp3"; a segment with no dot
            // gives just "Show".
            String last = data.url.substring(data.url.lastIndexOf('/') + 1);
            int dot = last.lastIndexOf('.');
            data.fileName = item.name + (dot >= 0 ? last.substring(dot) : "");
            data.saveFloder = folder + File.separator;
            // mList is shared with the download thread, so every access locks on it.
            synchronized (mList) {
                mList.add(data);
            }
            // The single-thread executor runs jobs in the order they were queued.
            mExecutor.execute(new Runnable() {
                public void run() {
                    download(data);
                }
            });
        }
    }

    public ArrayList<DownloadData> getFileList() {
        synchronized (mList) {
            return new ArrayList<DownloadData>(mList);
        }
    }

    private void download(DownloadData data) {
        File dir = new File(FileUtils.getDownloadPath() + data.saveFloder);
        File file = new File(dir, data.fileName);
        try {
            // The stream is opened before the folder is created, so a failed request makes no new
            // directory.
            InputStream in = new URL(data.url).openStream();
            dir.mkdirs();
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            // Copies in 8 KB blocks until read reports the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            DownLoadRecordManager.getInstance().addRecord(dir.getPath(), file.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        } finally {
            // Runs after success and failure alike, so a finished job never stays in getFileList.
            synchronized (mList) {
                mList.remove(data);
            }
        }
    }
}
