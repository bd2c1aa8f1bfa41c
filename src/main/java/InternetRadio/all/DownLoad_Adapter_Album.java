/*
 * Adapter that turns a list of FileUtils.FileData entries into download rows. Each row shows the
 * file name, and folder entries that are not the back entry also get a file count and, when
 * DownLoadRecordManager flags the path, a "new" marker. In edit mode, every row except the back
 * entry shows a select button whose background follows the entry's mIsDelete flag.
 */
package InternetRadio.all;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.soltetro.utils.CommUtils;
import cn.soltetro.utils.DownLoadRecordManager;
import cn.soltetro.utils.FileUtils;

import java.util.ArrayList;

public class DownLoad_Adapter_Album extends BaseAdapter {
    private Context mContext;
    private ArrayList<FileUtils.FileData> mList;
    /**
     * Neither this flag's setter nor setDownloadFileList calls notifyDataSetChanged, so callers
     * must refresh the list after changing them.
     */
    private boolean mIsEdite;

    public DownLoad_Adapter_Album(Context context, ArrayList<FileUtils.FileData> list) {
        mContext = context;
        mList = list;
    }

    public void setDownloadFileList(ArrayList<FileUtils.FileData> list) {
        mList = list;
    }

    public void setIsEdite(boolean isEdite) {
        mIsEdite = isEdite;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty rather than failing.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; a new row is inflated without a parent.
        View v = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_download_album, null);
        FileUtils.FileData data = mList.get(position);
        String text = data.fileName;
        // Only folder entries get the count suffix; the back entry keeps its bare name.
        if (data.isPath && !data.isBackPath) {
            text += mContext.getString(R.string.download_file_count, data.fileCount);
            // The "new" suffix is appended after the count, for example a name, then the count
            // text, then the new text.
            if (DownLoadRecordManager.getInstance().isAlbumShow(data.filePath)) {
                text += mContext.getString(R.string.download_new);
            }
        }
        ((TextView) v.findViewById(R.id.tv_name1)).setText(text);
        View select = v.findViewById(R.id.select_button);
        // The back entry never shows a select button, even in edit mode.
        if (mIsEdite && !data.isBackPath) {
            select.setVisibility(View.VISIBLE);
            // mIsDelete chooses between the two selection drawables.
            CommUtils.setViewBackgroundResource(select, data.mIsDelete ? R.drawable.page_6_11 : R.drawable.page_6_12);
        } else {
            select.setVisibility(View.GONE);
        }
        return v;
    }
}
