/*
 * Lists an album's chapters for download. onCreate sends a first-page, descending request through
 * AlbumDetailsPage, and the handler stores the first result entry's chapter list in mChapters,
 * retitles the screen, fills the list and reveals the download-all button. Tapping a row queues
 * that one chapter, and the button queues the whole list. Both paths go through download, which
 * adds the items to DownloadManager and shows a single toast.
 */
package InternetRadio.all;

import InternetRadio.all.downloadmanager.DownloadManager;
import InternetRadio.all.lib.BaseFragmentActivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.soltetro.protocol.AlbumChaptersListData;
import cn.soltetro.protocol.AlbumDetailsPage;
import cn.soltetro.protocol.GeneralBaseData;
import cn.soltetro.protocol.UploadAlbumData;
import cn.soltetro.utils.CommUtils;

import java.util.ArrayList;

public class AlbumDownLoadActivity extends BaseFragmentActivity {
    public static final String ALBUM_ID = "album_id";
    public static final String ALBUM_URL = "album_url";
    private AlbumDetailsPage mPage;
    private AlbumChaptersListData mChapters;
    private ListView mListView;

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if ((msg.what == 200 || msg.what == 202) && mPage.mData.size() > 0) {
                mChapters = mPage.mData.get(0).mData;
                // The placeholder title set in onCreate is replaced by the album name once data
                // arrives.
                setTitle(mChapters.album.name);
                ArrayList<String> names = new ArrayList<String>();
                for (GeneralBaseData d : mChapters.mList) {
                    names.add(d.name);
                }
                mListView.setAdapter(new ArrayAdapter<String>(AlbumDownLoadActivity.this,
                        android.R.layout.simple_list_item_1, names));
                // The download-all button is made visible here, only after mChapters has been set.
                findViewById(R.id.download_all).setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_control);
        initTitleBar();
        setTitle(getString(R.string.download_album));
        mListView = (ListView) findViewById(R.id.download_listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A single chapter is wrapped in a one-element list so taps and download-all share
                // the same download method.
                ArrayList<GeneralBaseData> list = new ArrayList<GeneralBaseData>();
                list.add(mChapters.mList.get(position));
                download(list);
            }
        });
        // The activity is the button's listener; onClick tells this button apart from the base
        // class's views.
        findViewById(R.id.download_all).setOnClickListener(this);
        UploadAlbumData data = new UploadAlbumData();
        data.amd = getIntent().getStringExtra(ALBUM_ID);
        data.pno = "1";
        data.cst = "1";
        // Sort order is always "desc" here; no sort extra is read.
        data.csb = "desc";
        mPage = new AlbumDetailsPage(getIntent().getStringExtra(ALBUM_URL), data, mHandler, this, true);
        mPage.refresh(data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.download_all) {
            download(mChapters.mList);
        } else {
            // Ids other than download_all fall through to the base activity's click handling.
            super.onClick(v);
        }
    }

    private void download(ArrayList<GeneralBaseData> list) {
        // Items are queued with addNoToast, so the only toast is the one built on the next line.
        DownloadManager.getInstance().addNoToast(list, this);
        // A one-item list names that chapter and anything else names the album; for example,
        // tapping row 3 shows the chapter name, and download-all on an album with exactly one
        // chapter also shows the chapter name.
        CommUtils.showToast(this, getString(R.string.download_added,
                list.size() == 1 ? list.get(0).name : mChapters.album.name));
    }
}
