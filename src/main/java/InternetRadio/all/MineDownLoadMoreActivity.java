/*
 * Download screen for a single folder. The title comes from the NAME extra, the fragment is built
 * with this activity as its OnEditListener, and the folder at the PATH extra is loaded once, on
 * the first start.
 */
package InternetRadio.all;

import android.os.Bundle;

/**
 * OnEditListener's setEditState is satisfied by the inherited public method.
 */
public class MineDownLoadMoreActivity extends MineDownLoadActivity implements OnEditListener {
    public static final String NAME = "name";
    public static final String PATH = "path";
    private boolean mOpened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(NAME));
    }

    @Override
    protected DownLondFragment_Child1 createFragment() {
        return new DownLondFragment_Child1(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // mOpened makes refreshList run only on the first onStart, not after the screen returns
        // from being stopped.
        if (!mOpened) {
            mOpened = true;
            mFragment.refreshList(getIntent().getStringExtra(PATH));
        }
    }

    /**
     * Delete notifications need no action here.
     */
    public void onDel() {
    }

    public void setIsSelectAll(boolean isSelectAll) {
        updateSelectCheck(isSelectAll);
    }

    public void setSelectCount(int count) {
        updateSelectCount(count);
    }
}
