/*
 * A fragment that browses the download folder and lists each entry from FileUtils.getFileList,
 * with an edit mode for deleting entries. onActivityCreated wires the adapter and listeners,
 * points mCurPath at the download root and loads it; onResume reloads the same directory. Outside
 * edit mode a tap goes up a level, opens a folder's detail activity or plays a file, using
 * mAodListData converted from the same list. In edit mode a tap toggles an entry's mIsDelete flag
 * and reports the selection to the host MineDownLoadActivity and to OnEditListener. delete()
 * refuses while a selected folder holds the playing file, otherwise confirms and removes the files
 * and their records.
 */
package InternetRadio.all;

import InternetRadio.all.downloadmanager.DownloadData;
import InternetRadio.all.downloadmanager.DownloadManager;
import InternetRadio.all.lib.BaseFragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.soltetro.protocol.AodListData;
import cn.soltetro.utils.ActivityUtils;
import cn.soltetro.utils.CommUtils;
import cn.soltetro.utils.DownLoadRecordManager;
import cn.soltetro.utils.FileUtils;
import cn.soltetro.utils.LogUtils;
import cn.soltetro.utils.PlayManager;

import java.io.File;
import java.util.ArrayList;

/**
 * 下载音乐一级界面
 * 
 *
 */
@SuppressLint("ValidFragment") 
public class DownLondFragment_Child1 extends BaseFragment {

	/**
	 * Replaced with a new list on every refresh; the adapter is handed the new reference each
	 * time.
	 */
	public ArrayList<FileUtils.FileData> mFileList = new ArrayList<FileUtils.FileData>();
	//提供给播放使用的列表
	private AodListData mAodListData = new AodListData();
	// 列表控件
	private ListView mListView = null;
	// 下载的专辑显示适配器
	public DownLoad_Adapter_Album mAblumAdpter = null;
	// 选择
	private boolean mIsOperate;
	/**
	 * Directory currently listed; refreshList() without arguments reloads it.
	 */
	private String mCurPath;
	
	/**
	 * Empty-state view, shown whenever the listing has no entries.
	 */
	private LinearLayout failLayout;
	private ImageView failImageView;

	/**
	 * Stays null with the no-argument constructor, so every use below checks for null.
	 */
	private OnEditListener mListener;

	public DownLondFragment_Child1(){
	}

	public DownLondFragment_Child1(OnEditListener listener){
		this.mListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View mView = inflater.inflate(R.layout.download_fragment_child1, null);
		mListView = (ListView) mView.findViewById(R.id.download_list1);
		
		failLayout = (LinearLayout) mView.findViewById(R.id.failLayout);
		failImageView = (ImageView) mView.findViewById(R.id.failImage);
		CommUtils.setCacheImageResource(failImageView, R.drawable.fail_data_image);
		return mView;
	}

	/**
	 * 当Activity中的onCreate方法执行完后调用
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// The list is normally still empty here, so the empty state shows until refreshList below
		// corrects it.
		if(mFileList.size() >0){
			failLayout.setVisibility(View.GONE);
		}else{
			failLayout.setVisibility(View.VISIBLE);
		}
		mAblumAdpter = new DownLoad_Adapter_Album(getActivity(), mFileList);
		
		mListView.setAdapter(mAblumAdpter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				
				LogUtils.d("setOnItemClickListener ");
				
				// The row's marker is updated directly so it changes at once, while the flag is
				// what the adapter and counters read.
				ImageView imageView = (ImageView)view.findViewById(R.id.select_button);
				FileUtils.FileData data= mFileList.get(position);
				if (mIsOperate) {
					// Back-to-parent entries can never be selected.
					if (!data.isBackPath) {
						if (data.mIsDelete) {
							imageView.setVisibility(View.VISIBLE);
							CommUtils.setViewBackgroundResource(imageView,R.drawable.page_6_12);
							data.mIsDelete = false;
						} else {
							imageView.setVisibility(View.VISIBLE);
							CommUtils.setViewBackgroundResource(imageView,R.drawable.page_6_11);
							data.mIsDelete = true;
						}

						if (isAllSelect()) {
							updateSelectCheck(true);
						} else {
							updateSelectCheck(false);
						}
						updateSelectCount(getSelectCount());
						mAblumAdpter.setDownloadFileList(mFileList);
						mAblumAdpter.notifyDataSetChanged();
					}
				}else{
					// Guards against a position beyond the list.
					if (position < mFileList.size()) {
						onItemonClick(data, position,view);
					} else {
						LogUtils.DebugLog("Magina data is empty!");
					}
				}
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent,View view, int position, long id) {
				// A long press flips edit mode through the listener; returning true consumes the
				// event so no click follows.
				if (mListener != null) {
					mListener.setEditState(!isEdit());
				}
				return true;
			}
		});

		mCurPath = FileUtils.getDownloadPath();
		refreshList();
	}

	private void onItemonClick(FileUtils.FileData data, int position,View v) {
		if (data.isPath) {
			if (data.isBackPath) {
				String curPath = data.filePath;
				// Keeps everything up to and including the last separator, e.g. "/a/b/c" becomes
				// "/a/b/", and lists that directory.
				String parentPath = curPath.substring(0,
						curPath.lastIndexOf(File.separator) + 1);
				refreshList(parentPath);
			}else{

				// Album-show info for the folder is cleared before its detail activity opens.
				DownLoadRecordManager.getInstance().deleteAlbumShow(data.filePath);
				ActivityUtils.startMineDownLoadMoreActivity(getActivity(), data.fileName, data.filePath);

			}
		} else {
			// Plays from the list converted at refresh, starting at the entry whose url equals
			// this file's path.
			ActivityUtils.startPlayActivity(getActivity(),mAodListData, getAodListIndex(data), v,true);
			LogUtils.d("download to play " + mAodListData.programName);
		}
	}

	/**
	 * 获得fileData在aodlistdata中的索引，找不到时返回0
	 * @param data
	 * @return
	 */
	private int getAodListIndex(FileUtils.FileData data){
		// Linear match of url against filePath; without a match the index is 0, so playback starts
		// at the first item.
		for (int j = 0; j < mAodListData.mList.size(); j++) {
			if (mAodListData.mList.get(j).url.equals(data.filePath)) {
				return j;
			}
		}
		return 0;
	}

	/**
	 * 编辑状态
	 * 
	 * @param isOperate
	 */
	public void edite(boolean isOperate) {
		// Acts only on a change. Entering edit mode clears all selections first; leaving it keeps
		// the flags.
		if (mIsOperate != isOperate) {
			if (!mIsOperate) {
				select(false);
			}
			mIsOperate = isOperate;
			mAblumAdpter.setIsEdite(mIsOperate);
			mAblumAdpter.notifyDataSetChanged();
		}
	}
	/**
	 * True when at least one entry is not a back path; an empty or null list gives false.
	 */
	public Boolean isCanEdit() {
		Boolean isCanEditState = false;
		if (mFileList != null && mFileList.size() > 0) {
			for (int i = 0; i < mFileList.size(); i++) {
				if(!mFileList.get(i).isBackPath){
					isCanEditState = true;
				}
			}
		}else{
			isCanEditState = false;
		}
		return isCanEditState;
	}
	/**
	 * 全选和反选
	 * 
	 * @param isOperate
	 */
	public void select(boolean isOperate) {
		// Flags every entry, back paths included; isAllSelect and getSelectCount skip back paths,
		// so this is harmless.
		if (isOperate) {
			for (FileUtils.FileData fileData : mFileList) {
				fileData.mIsDelete = true;
			}
		} else {
			for (FileUtils.FileData fileData : mFileList) {
				fileData.mIsDelete = false;
			}
		}
		if (isAllSelect()) {
			updateSelectCheck(true);
		} else {
			updateSelectCheck(false);
		}

		updateSelectCount(getSelectCount());
		mAblumAdpter.notifyDataSetChanged();
	}

	public void refreshList() {
		refreshList(mCurPath);
	}

	public void refreshList(String path) {
		mCurPath = path;
		// failLayout is null before onCreateView, hence the checks below.
		mFileList = FileUtils.getFileList(path, true);
		if(mFileList.size() >0){
			if(failLayout != null){
				failLayout.setVisibility(View.GONE);
			}
		}else{
			if(failLayout != null){
				failLayout.setVisibility(View.VISIBLE);
			}
		}
		if (mFileList != null) {
			mAodListData = AodListData.convertListData(mFileList);
		}
		if (mAblumAdpter != null) {
			mAblumAdpter.setDownloadFileList(mFileList);
			mAblumAdpter.notifyDataSetChanged();
		}
	}

	/**
	 * 删除选中项
	 */
	@SuppressWarnings("deprecation")
	public void delete() {

		// Captures the current list, so the confirm callback works on the entries shown now even
		// if a refresh replaces mFileList first.
		final ArrayList<FileUtils.FileData> fileList = mFileList;
		if (isHaveDelete(fileList)) {
			if(fileList.size()>0){
				// 正在播放不能删除本地文件
				boolean isContentPlay = false;
				String url = PlayManager.getInstance().getPlayUrl();
				String playName ="";
				for (int i = 0; i < fileList.size(); i++) {
					String delUrl=fileList.get(i).filePath+"/";
					// urlDir is the play URL up to its last separator, e.g. "/dl/album/song.mp3"
					// gives "/dl/album/". It matches a selected folder whose path plus "/" is
					// equal.
					int index=url.lastIndexOf(File.separator);
					String urlDir=url.substring(0,index+1);
					
					if(fileList.get(i).mIsDelete && delUrl.equals(urlDir)){
						String name =getPlayFileName(fileList.get(i).filePath, url);
						if(!name.equals("")){
							isContentPlay = true;
							playName =name;
						}
						// Only the first selected folder that matches is checked.
						break;
					}
				}
				// Deletion is blocked only when the playing file is found inside a selected folder
				// and the player reports state 4.
				if(isContentPlay && PlayManager.getInstance().getPlayState()==4){
					
					Toast.makeText(getActivity(), "《" + getDeleteExtraName(playName)+"》正在播放,请先停止播放再删除", Toast.LENGTH_SHORT).show();
					return;
				}

				// 提示是否确定删除
				String content = "是否要删除该下载";
				if(isHaveLoading()){
					content += "";
				}
				new AlertDialog.Builder(getActivity())
						.setTitle("提示")
						.setMessage(content)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// Deletes each flagged entry from disk and drops its
										// album-show and download records.
										for (int i = 0; i < fileList.size(); i++) {
											if (fileList.get(i).mIsDelete) {
												FileUtils.deleteFileOrPath(fileList.get(i).filePath);
												// 删除专辑显示信息
												DownLoadRecordManager.getInstance().deleteAlbumShow(fileList.get(i).filePath);
												// 删除下载记录
												DownLoadRecordManager.getInstance().deleteAlbumRecord(fileList.get(i).filePath);

											}
										}
										if(fileList.size() != 0){
											LogUtils.ShowToast(getActivity(),getString(R.string.Select_Del_Success), Toast.LENGTH_LONG);
										}
										// listFiles returns null when mCurPath is no longer a
										// readable directory. The path is then deleted and the
										// view moves up one level.
										if (new File(mCurPath).listFiles() == null) {
											// 如果当前列表已空，刷新上次列表

											new File(mCurPath).delete();

											// E.g. "/dl/album" gives "/dl/"; a path ending in a
											// separator yields itself.
											int index = mCurPath
													.lastIndexOf(File.separator);
											String beforePath = mCurPath
													.substring(0, index + 1);
											refreshList(beforePath);
											select(true);
										} else {
											// 刷新当前列表
											refreshList();
										}
										if(getActivity()instanceof MineDownLoadActivity){
											((MineDownLoadActivity)getActivity()).refreshLoading();
											LogUtils.d("down notify refresh loading ");
										}
										if(mListener != null){
											mListener.onDel();
										}
										// Edit mode is left after every confirmed delete.
										exitEditState();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {

									}
								}).show();
			}
		} else {
			CommUtils.showToast(getActivity(),getActivity().getResources().getString(R.string.mypage_nodata_edit_album));
		}
	}
	/**
	 * 判断即将要删除的下载的专辑是否是正在下载的专辑
	 */
	private Boolean isHaveLoading(){
		// Reports whether a selected folder is also a DownloadManager save folder (download root
		// plus saveFloder). The outer loop condition and the break stop at the first hit.
		Boolean isHaveLoading = false;
		DownloadManager dm = DownloadManager.getInstance();
		ArrayList<DownloadData> list = dm.getFileList();
		ArrayList<FileUtils.FileData> fileList = mFileList;

		for (int i = 0; i < fileList.size() && !isHaveLoading; i++) {
			if (fileList.get(i).mIsDelete) {
				for (int j = 0; j < list.size(); j++) {
					DownloadData data = list.get(j);
					String savePath = FileUtils.getDownloadPath() + data.saveFloder;
					if(savePath.equals(fileList.get(i).filePath +File.separator)){
						isHaveLoading = true;
						break;
					}
				}
			}
		}
		return isHaveLoading;
	}
	/**
	 * 是否选中删除项
	 * 
	 * @return
	 */
	private boolean isHaveDelete(ArrayList<FileUtils.FileData> fileList) {
		for (int i = 0; i < fileList.size(); i++) {
			if (fileList.get(i).mIsDelete)
				return true;
		}
		return false;

	}

	/**
	 * Detaches the adapter and nulls the list; isAllSelect and getSelectCount check for null, and
	 * refreshList assigns a new list.
	 */
	public void onDestroy() {
		System.out.println("dbg " + getClass().getSimpleName()+" onDestroy is called.");
		super.onDestroy();
		if(mListView != null){
			mListView.setAdapter(null);
		}
		if(mFileList != null){
			mFileList.clear();
			mFileList = null;
		}
	}

	/**
	 * Toggles edit mode. It returns true only when edit mode is entered; leaving it or refusing
	 * returns false.
	 */
	public boolean setEdit(){
		boolean result = false;
		if (!mIsOperate) {
			//当下载或客户端中没有非回上级文件夹可编辑文件时，不进编辑状态
			if (isCanEdit()) {
				edite(true);
				result = true;
			}else{
				Context context = getActivity();
				if(context != null)
					Toast.makeText(context, "没有可编辑文件",Toast.LENGTH_SHORT).show();
			}
		} else {
			edite(false);
		}
		return result;
	}

	public boolean isEdit(){
		return mIsOperate;
	}

	/**
	 * Back paths are ignored, so a list of only back paths, or an empty one, counts as all
	 * selected.
	 */
	public boolean isAllSelect(){
		if(mFileList == null)return false;
		boolean result = true;
		for(int i=0; i<mFileList.size(); i++){	
			if(!mFileList.get(i).mIsDelete && !mFileList.get(i).isBackPath)
				result =false;
		}
		return result;
	}

	public int getSelectCount(){
		if(mFileList == null)return 0;
		int count = 0;
		for(int i=0; i<mFileList.size(); i++){
			if(!mFileList.get(i).mIsDelete || mFileList.get(i).isBackPath)
				continue;
			count++;
		}
		return count;
	}

	/**
	 * The host activity and the listener are both notified, so either kind of host stays in sync.
	 */
	public void updateSelectCheck(boolean value){
		if(getActivity() != null){
			if(getActivity()instanceof MineDownLoadActivity){
				((MineDownLoadActivity)getActivity()).updateSelectCheck(value);
			}
		}
		if(mListener != null){
			mListener.setIsSelectAll(value);
		}
	}

	public void updateSelectCount(int count){
		if(getActivity() != null){
			if(getActivity()instanceof MineDownLoadActivity){
				((MineDownLoadActivity)getActivity()).updateSelectCount(count);
			}
		}
		if(mListener != null){
			mListener.setSelectCount(count);
		}
	}

	public void exitEditState(){
		if(getActivity() != null){
			if(getActivity()instanceof MineDownLoadActivity){
				((MineDownLoadActivity)getActivity()).exitEditState();
			}
		}
		if(mListener != null){
			mListener.setEditState(false);
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		refreshList();
	}

	/**
	 * Drops the extension, e.g. "song.mp3" gives "song". Without a dot, substring throws, the
	 * exception is caught and the name is returned unchanged.
	 */
	private String getDeleteExtraName(String playName) {
		try {
			playName = playName.substring(0, playName.lastIndexOf("."));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return playName;
	}
	/**
	 * 获取排序前的名称
	 * @param filePath
	 * @param path
	 * @return
	 */
	public String getPlayFileName(String filePath,String path) {
		// Returns the name of the direct child of filePath whose absolute path equals path. It
		// returns "" when filePath is a file, does not exist or has no such child.
		String result= "";
		File rt = new File(filePath);
		if (rt.isFile()) {
			result= "";
		}else if (rt.isDirectory()) {
			File[] files = rt.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					if(files[i].getAbsolutePath().equals(path)){
						result = files[i].getName();
					}
				}
			}
		}
		return result;

	}
	
	/**
	 * Sums each entry's fileCount; an empty or null list gives 0.
	 */
	public int getTotalCount(){
		int totalCount = 0;
		if (mFileList != null && mFileList.size()>0) {
			for (FileUtils.FileData fileData : mFileList) {
				totalCount = totalCount + fileData.fileCount;
			}
		}
		return totalCount;
	}
	
	
}
