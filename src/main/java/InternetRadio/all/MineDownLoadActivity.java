/*
 * Hosts a download list fragment together with an edit bar. The edit button flips the fragment's
 * edit mode, and the select-all and delete controls are forwarded to the fragment. The public
 * methods let the fragment or a subclass update the select-all box and count, or leave edit mode.
 * createFragment is the hook subclasses override to supply a differently constructed fragment.
 */
package InternetRadio.all;

import InternetRadio.all.downloadmanager.DownloadManager;
import InternetRadio.all.lib.BaseFragmentActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

public class MineDownLoadActivity extends BaseFragmentActivity {
    /**
     * Protected so subclasses can use the same fragment.
     */
    protected DownLondFragment_Child1 mFragment;
    private Button mEditBtn;
    private View mEditBar;
    private CheckBox mSelectAll;
    private TextView mSelectCount;
    private TextView mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_download);
        initTitleBar();
        setTitle(getString(R.string.download_title));
        mEditBtn = (Button) findViewById(R.id.download_edit);
        mEditBar = findViewById(R.id.download_edit_bar);
        mSelectAll = (CheckBox) findViewById(R.id.download_select_all);
        mSelectCount = (TextView) findViewById(R.id.download_select_count);
        mLoading = (TextView) findViewById(R.id.download_loading);
        mEditBtn.setOnClickListener(this);
        mSelectAll.setOnClickListener(this);
        findViewById(R.id.download_delete).setOnClickListener(this);
        // The fragment comes from createFragment, which subclasses override.
        mFragment = createFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.download_content, mFragment).commit();
    }

    protected DownLondFragment_Child1 createFragment() {
        return new DownLondFragment_Child1();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The loading count is recomputed on every resume from DownloadManager's file list size.
        refreshLoading();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.download_edit) {
            // setEdit is used as a toggle here and in the methods below; the UI is re-synced
            // afterwards from isEdit.
            mFragment.setEdit();
            showEditState();
        } else if (v.getId() == R.id.download_select_all) {
            // By the time onClick runs, the CheckBox has already toggled, so isChecked is the new
            // state.
            mFragment.select(mSelectAll.isChecked());
        } else if (v.getId() == R.id.download_delete) {
            mFragment.delete();
        } else {
            super.onClick(v);
        }
    }

    /**
     * Button text and bar visibility are both derived from the fragment's current isEdit value.
     */
    private void showEditState() {
        boolean edit = mFragment.isEdit();
        mEditBtn.setText(edit ? R.string.download_done : R.string.download_edit);
        mEditBar.setVisibility(edit ? View.VISIBLE : View.GONE);
    }

    public void updateSelectCheck(boolean value) {
        mSelectAll.setChecked(value);
    }

    public void updateSelectCount(int count) {
        mSelectCount.setText(getString(R.string.download_select_count, count));
    }

    /**
     * Edit mode is turned off only if it is on; the UI is re-synced either way.
     */
    public void exitEditState() {
        if (mFragment.isEdit()) {
            mFragment.setEdit();
        }
        showEditState();
    }

    public void refreshLoading() {
        mLoading.setText(getString(R.string.download_loading, DownloadManager.getInstance().getFileList().size()));
    }

    /**
     * Toggles only when the requested state differs; for example, setEditState(true) while already
     * editing leaves the fragment alone and just re-syncs the UI.
     */
    public void setEditState(boolean isEdit) {
        if (isEdit != mFragment.isEdit()) {
            mFragment.setEdit();
        }
        showEditState();
    }
}
