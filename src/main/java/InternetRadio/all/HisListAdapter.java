/*
 * Adapts a list of ProgramData into rows showing the programme name and start-end time. A row
 * marks itself when it is the item PlayManager is playing in playback mode. Its download button
 * queues the programme in DownloadManager, and tapping the row opens the play screen. The rows
 * come from the constructor or setData. setPlayListData supplies the RadioDetailsPageData that,
 * together with the tapped position, is handed to ActivityUtils.startPlayActivity.
 */
package InternetRadio.all;

import InternetRadio.all.downloadmanager.DownloadManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.soltetro.protocol.GeneralBaseData;
import cn.soltetro.protocol.ProgramData;
import cn.soltetro.protocol.RadioDetailsPageData;
import cn.soltetro.utils.ActivityUtils;
import cn.soltetro.utils.CommUtils;
import cn.soltetro.utils.PlayManager;

import java.util.ArrayList;

public class HisListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private ArrayList<ProgramData> data = new ArrayList<ProgramData>();
    private int mDay; // 日期
    /**
     * Null until setPlayListData is called, and passed unchanged to the play screen on a row tap.
     */
    private RadioDetailsPageData listData;

    public HisListAdapter(Context context, ArrayList<ProgramData> data) {
        this.mContext = context;
        this.data = data;
    }

    public void setPlayListData(RadioDetailsPageData listData)
    {
    	this.listData = listData;
    }
    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked for a row in that case.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the ProgramData at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v;
        final ProgramData programData = data.get(position);
        // A recycled row reuses the holder stored in its tag. A new row is inflated with no parent
        // and its views are cached in a fresh holder.
        if (convertView != null) {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        } else {
            holder = new ViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.list_his_item, null);
            holder.mainLayout = (RelativeLayout) v.findViewById(R.id.main_layout);
            holder.tv_name1 = (TextView) v.findViewById(R.id.tv_name1);
            holder.tv_name3 = (TextView) v.findViewById(R.id.tv_name3);
            holder.iv_download = (ImageView) v.findViewById(R.id.iv_download);
            holder.currenPlay = v.findViewById(R.id.vlinealbum);
            v.setTag(holder);
        }

        {
            PlayManager.getInstance().getCurPlayData();
            PlayManager pm = PlayManager.getInstance();
            // 回播类型
            if (pm.getPlayType() == 5) {
            	ProgramData data = (ProgramData) pm.getCurPlayData();
            	if (data != null && programData != null && data.id.equals(programData.id) && data.backDate.equals("0")) {
					holder.currenPlay.setVisibility(View.VISIBLE);
				}else {
					holder.currenPlay.setVisibility(View.GONE);
				}
			}else {
				holder.currenPlay.setVisibility(View.INVISIBLE);
			}
        }

        if (programData != null) {
            // An empty start_time blanks the time text. Otherwise it reads start-end, e.g. "08:00"
            // and "09:00" give "08:00-09:00".
            if(programData.start_time.length() <= 0)
            	holder.tv_name3.setText("");
            else
            	holder.tv_name3.setText(programData.start_time + "-" + programData.end_time);

            if (programData.name != null) {
            	holder.tv_name1.setText(programData.name);
            } else {
            	holder.tv_name1.setText("");
            }
        } else {
        	holder.tv_name1.setText("");
        	holder.tv_name3.setText("暂无节目信息");
        }
        
        // The icon and both listeners are set again on every bind because rows are recycled, so
        // each listener captures this row's programData and position.
        CommUtils.setCacheImageResource(holder.iv_download, R.drawable.playback_download_button);

        holder.iv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<GeneralBaseData> downList = new ArrayList<GeneralBaseData>();
                // Only a programme with a non-empty playback_url is queued, wrapped in a
                // one-element list. Otherwise a toast reports that no download address exists.
                if (programData != null && !"".equals(programData.playback_url)) {
                    downList.add(programData);
                    DownloadManager.getInstance().addNoToast(downList, mContext);
                    CommUtils.showToast(mContext, programData.name+ "已加入下载列表");
                } else {
                    CommUtils.showToast(mContext, "暂无回播节目下载地址");
                }
            }
        });
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 开始播放某个数据
            	CommUtils.showToast(mContext, "点击播放\n"+position);
            	playBackToPlay(programData, position);
            }
        });
        
        notifyDataSetChanged();
        return v;
    }

    static class ViewHolder {
        TextView tv_name1; // 节目名称
        TextView tv_name3; // 时间
        ImageView iv_download; // 下载
        RelativeLayout mainLayout;
        View currenPlay;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Replaces the list and stores the day value, but does not notify observers itself.
     */
    public void setData(ArrayList<ProgramData> dataProgram, int day) {
        this.data = dataProgram;
        this.mDay = day;
    }
    
    // 回播进入播放页面
    private void playBackToPlay(ProgramData programData, int position) {
        // Uses the same playback_url check as the download button, so a row without a URL shows
        // the toast but opens nothing.
        if (programData != null && !"".equals(programData.playback_url)) {
        	ActivityUtils.startPlayActivity(mContext, this.listData, position, null);
        }
    }
    
}
