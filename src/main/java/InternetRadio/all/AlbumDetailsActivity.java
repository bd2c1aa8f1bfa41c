/*
 * Shows an album's description and its chapter list. onCreate builds an UploadAlbumData request
 * from the intent extras, hands it with mHandler to an AlbumDetailsPage and calls refresh; the
 * page later reports back through the handler. When the handler sees a what of 200 or 202 and at
 * least one page entry, it stores the first entry's chapter list in mChapters and fills the text
 * view and the list. A list tap passes mChapters and the tapped position to the play screen, and
 * mChapters is set only by the handler.
 */
package InternetRadio.all;

import InternetRadio.all.lib.BaseFragmentActivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.soltetro.protocol.AlbumChaptersListData;
import cn.soltetro.protocol.AlbumData;
import cn.soltetro.protocol.AlbumDetailsPage;
import cn.soltetro.protocol.DjData;
import cn.soltetro.protocol.GeneralBaseData;
import cn.soltetro.protocol.UploadAlbumData;
import cn.soltetro.utils.ActivityUtils;

import java.util.ArrayList;

public class AlbumDetailsActivity extends BaseFragmentActivity {
    /**
     * Intent extra keys read in onCreate: album id, page url and optional sort order.
     */
    public static final String ALBUM_ID = "album_id";
    public static final String ALBUM_URL = "album_url";
    public static final String SORT_BY = "sort_by";
    private AlbumDetailsPage mPage;
    private AlbumChaptersListData mChapters;
    private ListView mListView;

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The size check guards get(0); any other what code, or an empty page, leaves the
            // screen as it was.
            if ((msg.what == 200 || msg.what == 202) && mPage.mData.size() > 0) {
                mChapters = mPage.mData.get(0).mData;
                AlbumData album = mChapters.album;
                // The DJ may be absent, in which case an empty string fills the DJ slot of the
                // format string.
                DjData dj = album.getAlbumDJData();
                ((TextView) findViewById(R.id.details_text)).setText(getString(R.string.details_album_text,
                        album.name, album.introduction, dj == null ? "" : dj.name));
                // Names are added in mChapters.mList order, so a list position equals the chapter
                // index the click listener passes on.
                ArrayList<String> names = new ArrayList<String>();
                for (GeneralBaseData d : mChapters.mList) {
                    names.add(d.name);
                }
                mListView.setAdapter(new ArrayAdapter<String>(AlbumDetailsActivity.this,
                        android.R.layout.simple_list_item_1, names));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details);
        initTitleBar();
        setTitle(getString(R.string.details_album));
        mListView = (ListView) findViewById(R.id.details_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivityUtils.startPlayActivity(AlbumDetailsActivity.this, mChapters, position, view);
            }
        });
        String sort = getIntent().getStringExtra(SORT_BY);
        UploadAlbumData data = new UploadAlbumData();
        data.amd = getIntent().getStringExtra(ALBUM_ID);
        // Requests page "1" with cst "1"; only this first page is loaded.
        data.pno = "1";
        data.cst = "1";
        // A missing or empty SORT_BY extra falls back to "desc"; for example, no extra gives csb
        // "desc", while "asc" is passed through unchanged.
        data.csb = TextUtils.isEmpty(sort) ? "desc" : sort;
        mPage = new AlbumDetailsPage(getIntent().getStringExtra(ALBUM_URL), data, mHandler, this, true);
        // refresh runs with the same request object the page was built with; results arrive later
        // in mHandler.
        mPage.refresh(data);
    }
}
