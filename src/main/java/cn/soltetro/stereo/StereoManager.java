/*
 * Coordinates a Wi-Fi speaker box for the app by wrapping WifiBoxManager for discovery,
 * provisioning, connection, playback, key binding and alarms. It keeps in-memory lists of boxes
 * and scenes that are merged with StereoDBManager records, and it sends change events to every
 * registered UI handler. Device events arrive on mHandler, which runs on the main looper, and
 * handleMessage dispatches them; it also handles codes this class posts to itself. List and
 * database work runs on short-lived threads under lockStereoObj or lockSeceneObj, and each run
 * ends by posting STEREO_LIST_CHANGE or SCENE_LIST_CHANGE. The usual order is getInstance,
 * addHandler, requestData, then connectStereo; the CONNECT_BOX_OK reply sets connectDevInfo, which
 * gates alarm and scene syncing. Whether the box or the phone plays is kept in preferences under
 * "play_mode_s"/"stereo_play", and a 15-second timer polls box state while box play is on.
 */
package cn.soltetro.stereo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.soltetro.alarm.PreferencesUtils;
import cn.soltetro.protocol.AlbumChaptersListData;
import cn.soltetro.protocol.AlbumDetailsPage;
import cn.soltetro.protocol.AlbumDetailsPageData;
import cn.soltetro.protocol.BaseListData;
import cn.soltetro.protocol.ChaptersData;
import cn.soltetro.protocol.GeneralBaseData;
import cn.soltetro.protocol.ProgramData;
import cn.soltetro.protocol.RadioData;
import cn.soltetro.protocol.RadioDetailsPageData;
import cn.soltetro.protocol.UploadAlbumData;
import cn.soltetro.stereo.data.StereoConnect;
import cn.soltetro.stereo.data.StereoScene;
import cn.soltetro.stereo.db.StereoDBManager;
import cn.soltetro.utils.LogUtils;
import cn.soltetro.utils.PlayManager;
import cn.soltetro.utils.PlayPosLog;
import cn.fensaRo.utils.AlarmData;
import cn.fensaRo.utils.AlbumPlayName;
import cn.fensaRo.utils.BackPlayName;
import cn.fensaRo.utils.DevInfo;
import cn.fensaRo.utils.KeyInfo;
import cn.fensaRo.utils.LivePlayName;
import cn.fensaRo.utils.PlayState;
import cn.fensaRo.utils.WifiBoxManager;

import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so that mHandler, built in the constructor, delivers both
 * WifiBoxManager events and self-posted codes into handleMessage on the main thread.
 */
public class StereoManager implements Handler.Callback {

	public static String TAG = "StereoManager";

	/**
	 * Created lazily by getInstance; release() sets it back to null, so the next getInstance call
	 * builds a fresh manager with a new WifiBoxManager.
	 */
	private static StereoManager instance;
	private Context m_Context = null;
	/**
	 * A CopyOnWriteArrayList lets sendMessageToUI iterate from worker threads while handlers are
	 * added or removed elsewhere, without a ConcurrentModificationException.
	 */
	private List<Handler> mHandlers = new CopyOnWriteArrayList<Handler>();
	/**
	 * Receives WifiBoxManager events and the codes this class sends to itself, such as
	 * MY_DELETE_STEREO_SUCESS, DISCONNECT_TIMER and GET_LOACL_SENCEN_QUER.
	 */
	private Handler mHandler;

	public static final int SAVE_STEREO_SUCESS = 16179; // 保存成功
	/**
	 * Evaluates to 16182 + 8 = 16190.
	 */
	public static final int SCENE_LIST_CHANGE = 16182 + 8; // 情景列表发生变化
	public static final int STEREO_LIST_CHANGE = 16392; // 音箱列表发生变化
	public static final int DELETE_STEREO_SUCESS = 16180; // 删除成功
	public static final int DELETE_STEREO_FAIL = 16181; // 删除失败
	public static final int CONNECT_STEREO_OK = 16393; // 连接成功
	public static final int SMART_STEREO_OK = 16394; // 配置成功
	public static final int SMART_STEREO_FAIL = 16395; // 配置失败
	/**
	 * DISCONNECT below has the same value, 16396, so either name reaches the same case in
	 * handleMessage.
	 */
	public static final int STEREO_NO_CONNECT = 16396; // 音箱未连接
	public static final int MY_DELETE_STEREO_SUCESS = 16397; // 删除成功
	public static final int MY_DELETE_STEREO_FAIL = 16398; // 删除失败
	public static final int MY_SAVE_STEREO_SUCESS = 16399; // 保存箱子成功
	public static final int STEREO_DISCONNECT = 16400; // 立体声设备断开连接
	public static final int DISCONNECT = 16396; // 断开连接
	public static final int DISCONNECT_TIMER = 16401; // 延迟断开连接
	/**
	 * Posted by querAlarmDataList after scenes are reloaded while a box is connected;
	 * handleMessage then asks the box for its alarms.
	 */
	public static final int GET_LOACL_SENCEN_QUER = 16402; // 设备连接上后获取本地数据，并查询

	/**
	 * Guards sceneList reloads, scene saves and senceSaveLogic.
	 */
	private Object lockSeceneObj = new Object();
	/**
	 * Guards stereoList edits made on worker threads (save, delete, device merge, local load).
	 */
	private Object lockStereoObj = new Object();

	private List<StereoConnect> stereoList = new ArrayList<StereoConnect>();
	private List<StereoScene> sceneList = new ArrayList<StereoScene>();

	public WifiBoxManager mWifiBoxManager; // 事件调用类
	/**
	 * Set only by the CONNECT_BOX_OK case and cleared by disConnect and release; alarm sync, scene
	 * sync, auto-connect and polling all check it.
	 */
	private DevInfo connectDevInfo = null; // 当前连接的设备信息

	/**
	 * Set by smartConfigDevice and cleared on the first TOAST_SUCCESS, so only that first result
	 * is reported as SMART_STEREO_OK.
	 */
	private boolean isSendSmartConfig = false;// 是否发送了配置信息
	/**
	 * Set by requestData so the next notifyDeviceData run also merges stored boxes; that run
	 * clears it in its finally block.
	 */
	private boolean isInit = false;
	/**
	 * Holds the alarms the box reported in QUERY_ALARM plus edits made by setAlarm;
	 * querAlarmDataList and disConnect empty it.
	 */
	private List<AlarmData> querArmDatas = new ArrayList<AlarmData>(); // 返回的设备设置的闹铃
	/**
	 * True from syncClickLogic until disConnect or release; while true, parsePlayState leaves the
	 * floating view alone and PLAY_STATE replies feed SyncBoxStatus.
	 */
	public boolean isSync ; // 用来判断是否正在同步

	public static StereoManager getInstance(Context context) {
		if (instance == null) {
			instance = new StereoManager(context);

		}
		return instance;
	}

	public boolean isSync() {
		return isSync;
	}

	public void setSync(boolean isSync) {
		this.isSync = isSync;
	}

	/** 设备配网 */
	public void smartConfigDevice(final String CAID, final String pswd) {
		// Closes the current box connection before provisioning; the flag set afterwards makes
		// handleMessage report the next TOAST_SUCCESS to the UI.
		this.disConnect();
		this.mWifiBoxManager.smartConfigDevice(CAID, pswd);
		this.isSendSmartConfig = true;

	}

	public List<DevInfo> getWifiManagerDevInfoList() {
		return mWifiBoxManager.getDevList();
	}

	/**
	 * A null handler is kept out of the local list but is still passed to WifiBoxManager, which
	 * delivers raw device events to it directly.
	 */
	public void addHandler(Handler handle) {

		if (handle != null) {
			this.mHandlers.add(handle);
		}

		mWifiBoxManager.addHandler(handle);
	}

	/** 移除窗口,注销 */
	public void removeHandler(Handler handle) {

		this.mHandlers.remove(handle);
		mWifiBoxManager.removeHandler(handle);

	}

	/** 注销 */
	public void destory(Handler handle) {
		this.removeHandler(handle);
	}

	/**
	 * Clears all state and drops the singleton; isStartStereoSocket goes back to true so the next
	 * requestData opens the box socket again.
	 */
	public void release() {
		isSync = false;
		connectDevInfo = null;
		instance = null;
		stereoList.clear();
		sceneList.clear();
		mHandlers.clear();
		querArmDatas.clear();
		mHandler = null;
		this.mWifiBoxManager.release();
		isStartStereoSocket = true;
	}

	/**
	 * Each handler gets its own copy because a Message object can be queued only once; sending mes
	 * itself to several handlers would be rejected.
	 */
	private void sendMessageToUI(Message mes) {

		for (Handler handler : mHandlers) {
			Message msg = new Message();
			msg.copyFrom(mes);
			handler.sendMessage(msg);
		}

	}

	private void removeMessage(int what) {

		for (Handler handler : mHandlers) {
			handler.removeMessages(what);
		}

	}

	/**
	 * 保存场景
	 * 
	 * @param ssData
	 */
	public void saveSceneData(final StereoScene ssData) {

		if (ssData != null) {

			Thread runnable = new Thread(new Runnable() {

				@Override
				public void run() {
					// Writes the scene, then reloads the full list from the database so sceneList
					// matches the stored rows and ids.
					synchronized (lockSeceneObj) {

						StereoDBManager.getInstance(m_Context).addSence(ssData);
						sceneList = StereoDBManager.getInstance(m_Context)
								.getSence();

						Message msg = new Message();
						msg.what = SCENE_LIST_CHANGE;
						sendMessageToUI(msg);

					}

				}
			}

					);
			runnable.start();

		}

	}

	/**
	 * 保存音箱数据
	 * 
	 * @param saveData
	 */
	public void saveStereoData(final StereoConnect saveData) {

		if (saveData != null) {

			Thread runnable = new Thread(new Runnable() {

				@Override
				public void run() {
					synchronized (lockStereoObj) {

						// SAVE_STEREO_SUCESS goes out first; saveStereoDataNotify then merges the
						// record into stereoList by MAC and posts STEREO_LIST_CHANGE.
						StereoDBManager.getInstance(m_Context).addBox(saveData);

						Message msg = new Message();
						msg.what = SAVE_STEREO_SUCESS;
						sendMessageToUI(msg);

						saveStereoDataNotify(saveData);
					}

				}
			}

					);
			runnable.start();

		}

	}

	/**
	 * 删除立体声设备
	 * 
	 * @param deleteData
	 */
	public void deleteStereoData(final StereoConnect deleteData) {

		if (deleteData != null) {

			Thread runnable = new Thread(new Runnable() {

				@Override
				public void run() {
					synchronized (lockStereoObj) {
						boolean isDelete = StereoDBManager
								.getInstance(m_Context).deleteBox(deleteData);

						// The loop has no break, so if several entries share the MAC, the last one
						// is removed here; deleteStereoDataNotify then searches again and posts
						// another list change.
						if (isDelete) {
							StereoConnect delete = null;
							for (StereoConnect item : stereoList) {
								if (item != null && item.getMac() != null
										&& item.getMac().equals(deleteData.getMac())) {
									delete = item;
								}

							}

							if (delete != null) {
								stereoList.remove(delete);
								Message msg = new Message();
								msg.what = STEREO_LIST_CHANGE;
								sendMessageToUI(msg);
							}

							// 成功
							Message msg = new Message();
							msg.what = DELETE_STEREO_SUCESS;
							sendMessageToUI(msg);

							// Routed to the main thread, where the handler shows a toast and calls
							// disConnect.
							mHandler.sendEmptyMessage(MY_DELETE_STEREO_SUCESS);

							deleteStereoDataNotify(deleteData);

						} else {

							// 失败
							Message msg = new Message();
							msg.what = DELETE_STEREO_FAIL;
							sendMessageToUI(msg);

							mHandler.sendEmptyMessage(MY_DELETE_STEREO_FAIL);
						}

					}

				}
			}

					);
			runnable.start();

		}

	}

	/** 通知设备数据列表 */
	public void notifyDeviceData() {
		Thread runnable = new Thread(new Runnable() {

			@Override
			public void run() {
				synchronized (lockStereoObj) {
					try {
						List<DevInfo> devListAll = mWifiBoxManager.getDevList();

						if (devListAll != null && devListAll.size() > 0) {

							List<StereoConnect> addList = new ArrayList<StereoConnect>();
							List<StereoConnect> reLocation = new ArrayList<StereoConnect>();

							for (DevInfo devInfo : devListAll) {

								boolean isAdd = true; // 设备是否添加到，箱子的列表

								for (StereoConnect item : stereoList) {

									if (devInfo != null && item != null
											&& item.getMac() != null
											&& item.getMac().equals(devInfo.devMacString)) {

										// Device fields are applied first, then dateToMeFromDb
										// overlays the stored local fields, and addBox persists
										// the merged record.
										item.updateforDevice(devInfo);

										dateToMeFromDb(item);
										StereoDBManager.getInstance(m_Context)
												.addBox(item);

										isAdd = false;

										// 设备已经在M列表
										item.setIsSearch(true);
										reLocation.add(item);
										break;

									}

								}

								if (isAdd) {
									StereoConnect ds = new StereoConnect();
									ds.setIsSearch(true);
									ds.updateforDevice(devInfo);
									addList.add(ds);
								}

							}
							// The remove-then-insert order moves rediscovered boxes to the front
							// without duplicating them; new boxes are inserted after this, so they
							// end up first.
							stereoList.removeAll(reLocation);
							stereoList.addAll(0, reLocation);
							stereoList.addAll(0, addList);

							Message msg = new Message();
							msg.what = STEREO_LIST_CHANGE;
							sendMessageToUI(msg);

						}

						// 本地数据
						if (isInit) {

							List<StereoConnect> dbList = StereoDBManager
									.getInstance(m_Context).getBoxs();

							if (dbList != null && dbList.size() > 0) {

								List<StereoConnect> addList = new ArrayList<StereoConnect>();

								// 添加数据
								for (StereoConnect dbData : dbList) {

									boolean isAdd = true; // 设备是否添加到，箱子的列表

									for (StereoConnect item : stereoList) {

										if (dbData != null && item != null
												&& item.getMac() != null
												&& item.getMac().equals(
														dbData.getMac())) {
											item.updateforLocal(dbData);

											isAdd = false;
											break;
										}

									}

									if (isAdd) {
										addList.add(dbData);
									}

								}

								stereoList.addAll(addList);
								Message msg = new Message();
								msg.what = STEREO_LIST_CHANGE;
								sendMessageToUI(msg);

							}

						}

					} catch (Exception e) {

					} finally {

						if (isInit) {
							isInit = false;
						}

						autoConnectStereo(); // 视图自动刷新后查看是否需要重连
					}

				}
			}
		}

		);
		runnable.start();

	}

	/**
	 * 通知保存数据
	 * 
	 * @param saveData
	 */
	public void saveStereoDataNotify(final StereoConnect saveData) {

		if (saveData != null) {

			boolean isadd = true;

			for (StereoConnect stereoConnect : stereoList) {

				if (stereoConnect != null && stereoConnect.getMac() != null
						&& stereoConnect.getMac().equals(saveData.getMac())) {

					stereoConnect.update(saveData);
					isadd = false;

					break;

				}
			}

			if (isadd) {
				stereoList.add(saveData);
			}

			Message msg = new Message();
			msg.what = STEREO_LIST_CHANGE;
			sendMessageToUI(msg);

		}

	}

	/**
	 * 通知删除数据
	 * 
	 * @param deleteData
	 */
	public void deleteStereoDataNotify(final StereoConnect deleteData) {
		StereoConnect subData = null;
		for (StereoConnect stereoConnect : stereoList) {
			if (stereoConnect != null && stereoConnect.getMac() != null
					&& stereoConnect.getMac().equals(deleteData.getMac())) {
				subData = stereoConnect;
				break;
			}

		}
		if (subData != null) {
			stereoList.remove(subData);
		}
		Message msg = new Message();
		msg.what = STEREO_LIST_CHANGE;
		sendMessageToUI(msg);

	}

	/**
	 * Copies the stored fields for the same MAC onto mData in place; nothing happens when the MAC
	 * is null or not stored.
	 */
	public void dateToMeFromDb(StereoConnect mData) {
		if (mData != null) {

			if (mData.getMac() != null) {

				StereoConnect dbData = StereoDBManager.getInstance(m_Context)
						.getBox(mData.getMac());

				if (dbData != null) {
					mData.updateforLocal(dbData);
				}
			}

		}
	}

	/**
	 * Fills the list only when it is empty, which is the state requestData leaves it in. If
	 * notifyDeviceData takes the lock first, this step is skipped and that method's isInit merge
	 * adds the stored boxes instead; the change is posted even on failure.
	 */
	public void getLocalStereoList() {
		synchronized (lockStereoObj) {

			try {
				List<StereoConnect> dbList = StereoDBManager
						.getInstance(StereoManager.this.m_Context).getBoxs();

				if (StereoManager.this.stereoList != null
						&& StereoManager.this.stereoList.size() == 0) {
					StereoManager.this.stereoList.addAll(dbList);
				}

			} catch (Exception e) {

			} finally {

				Message msg = new Message();
				msg.what = STEREO_LIST_CHANGE;
				sendMessageToUI(msg);

			}

		}
	}

	/**
	 * 查询闹铃，并更新场景列表
	 * 
	 */
	public void querAlarmUpdateSenceList() {

		if (connectDevInfo != null) {

			List<StereoScene> addList = new ArrayList<StereoScene>();

			for (AlarmData data : querArmDatas) {

				boolean isUpdate = false;

				for (StereoScene secene : sceneList) {

					if (connectDevInfo.devMacString != null
							&& connectDevInfo.devMacString
									.equals(secene.stereomac)
							&& data.key.equals(secene.getBindkey())) {
						secene.syncAlarmData(data);
						StereoDBManager.getInstance(m_Context).updataAlarmDataToDb(
								secene);
						isUpdate = true;
						break;
					}

				}

				if (!isUpdate) {
					StereoScene addData = new StereoScene();
					addData.setId(StereoUtils.getid());
					addData.syncAlarmData(data);
					addData.stereomac = connectDevInfo.devMacString;
					addList.add(addData);
				}

			}

			sceneList.addAll(addList);

			Message msg = new Message();
			msg.what = SCENE_LIST_CHANGE;
			sendMessageToUI(msg);

			querAddSenceSouceInfo(sceneList);

		}

	}

	/** 查询场景绑定的按键信息 */
	public void querAddSenceSouceInfo(List<StereoScene> addList) {

		if (addList != null) {
			for (StereoScene scene : addList) {

				if (scene != null) {

					if (!TextUtils.isEmpty(scene.bindkey)) {

						try {
							String indexStr = scene.bindkey.replace("SOURCE",
									"");
							int index = Integer.parseInt(indexStr);
							if (index > 3) {
								queryBind(index);
							}
						} catch (Exception e) {
						}

					}

				}

			}
		}

	}

	/** 用查询到的按键信息同步场景 */
	public void querySenceSouceInfoSync(KeyInfo info) {

		if (connectDevInfo != null && info != null) {

			for (StereoScene secene : sceneList) {

				if (secene != null) {

					if (!TextUtils.isEmpty(secene.bindkey)) {

						if (connectDevInfo.devMacString != null
								&& connectDevInfo.devMacString
										.equals(secene.stereomac)
								&& secene.bindkey.equals(info.source)) {

							secene.syncQueryBind(info);

							String logo = "";

							try {
								logo = info.name.getString("logo");
								Log.d(TAG, "logo=" + logo);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							secene.columnlogo = logo;

							StereoDBManager.getInstance(m_Context).updataBindKeyDataToDb(
									secene);

							break;
						}

					}

				}

			}

			Message msg = new Message();
			msg.what = SCENE_LIST_CHANGE;
			sendMessageToUI(msg);

		}

	}

	/** 设备查询后设置界面 */
	public void parsePlayState(PlayState playState) {

		String title = "";
		String desc = "";
		String date = "";
		
		// While a sync is running the floating view is left alone, and the PLAY_STATE case handles
		// the box state instead.
		if (this.isSync) {
			return;
		}

		// The shape of the name JSON is chosen from its url type: 0 fills only the title, 1 also
		// fills the date, and 2 also fills desc. Any other value leaves all three empty, but the
		// view is still started.
		if (playState != null && playState.status.equals("play")) {

			try {
				int urlType = StereoUtils.turnUrlType(playState.name);

				switch (urlType) {
				case 0:
					LivePlayName livePlayName = JSON.parseObject(
							playState.name.toString(), LivePlayName.class);
					title = livePlayName.getCnm();
					break;
				case 1:
					BackPlayName backPlayName = JSON.parseObject(
							playState.name.toString(), BackPlayName.class);
					title = backPlayName.getCnm();
					date = backPlayName.getPda();
					break;

				case 2:
					AlbumPlayName albumPlayName = JSON.parseObject(
							playState.name.toString(), AlbumPlayName.class);
					title = albumPlayName.getAn();
					desc = albumPlayName.getCn();
					break;

				default:
					break;
				}

				FloatingWindowManager.getInstance().startPullFloatingView(title, desc, date);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	public void clearDevList() {
		mWifiBoxManager.clearDelList();
	}

	public List<StereoConnect> getStereoList() {
		return stereoList;
	}

	public List<StereoScene> getSceneList() {
		return sceneList;
	}

	/** 是否需要启动设备连接 */
	public boolean isStartStereoSocket = true;

	/**
	 * Keeps only the application context, so the singleton does not hold on to whatever context
	 * the caller passed. Because mHandler uses the main looper, handleMessage runs on the main
	 * thread even when WifiBoxManager posts from other threads.
	 */
	public StereoManager(Context context) {

		m_Context = context.getApplicationContext();
		mHandler = new Handler(context.getApplicationContext().getMainLooper(), this);
		mWifiBoxManager = new WifiBoxManager(m_Context);
		mWifiBoxManager.addHandler(mHandler);
	}

	/** 连接箱子 */
	public void requestData() {

		if (isStartStereoSocket) {
			this.mWifiBoxManager.connectEquipment();
			isStartStereoSocket = false;
		}

		this.stereoList.clear();
		this.clearDevList();

		isInit = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				StereoManager.this.getLocalStereoList();

			}
		}).start();

		this.querAlarmDataList();

	}

	/**
	 * An empty MAC is ignored. The worker thread drops any current connection, selects the MAC,
	 * then opens the socket; the outcome arrives as CONNECT_BOX_OK or CONNECT_BOX_FAILED.
	 */
	public void connectStereo(final String mac, final String ip, final String port) {

		if (!TextUtils.isEmpty(mac)) {

			new Thread(new Runnable() {

				@Override
				public void run() {

					StereoManager.this.disConnect();
					StereoManager.this.mWifiBoxManager.setCurDev(mac);
					StereoManager.this.mWifiBoxManager.ConnectSocket(ip, port);
				}
			}).start();

		}

	}

	/**
	 * Acts only while no box is connected. It picks the first stereoList entry that is currently
	 * discovered, has getAutomatic() equal to 0 and is not equal to the current device. Because
	 * notifyDeviceData puts fresh boxes first, those are preferred.
	 */
	public void autoConnectStereo() {

		List<DevInfo> devListAll = this.mWifiBoxManager.getDevList();
		DevInfo curdevInfo = this.mWifiBoxManager.getCurDev();

		if (devListAll != null && devListAll.size() != 0
				&& connectDevInfo == null) {

			StereoConnect outoData = null;

			for (StereoConnect item : stereoList) {
				for (DevInfo info : devListAll) {
					if (info != null && item != null
							&& info.devMacString != null
							&& info.devMacString.equals(item.getMac())
							&& item.getAutomatic() == 0
							&& !item.equals(curdevInfo)) {
						outoData = item;
						break;
					}
				}

				if (outoData != null) {
					break;
				}

			}

			if (outoData != null) {
				this.connectStereo(outoData.mac, outoData.IPString,
						outoData.PortString);
			}

		}

	}

	public DevInfo getCurDev() {
		return this.connectDevInfo;
	}

	/** 断开连接 */
	public void disConnect() {
		connectDevInfo = null;
		this.querAlarmDataList(); // 清空本地数据
		isSync = false;
		this.mWifiBoxManager.disConnect();
		this.mHandler.sendEmptyMessage(STEREO_NO_CONNECT);
		
		PreferencesUtils.writeBoolean(m_Context, "play_mode_s",
				"stereo_play", false);
		
		FloatingWindowManager.getInstance().flushPlayModelView();

	}

	/** 设置箱子的时间 */
	@SuppressLint("SimpleDateFormat")
	public void setDeviceTime() {
		// 获取系统当前的时间戳
		long timeMillis = System.currentTimeMillis();

		int curWeek = 0;

		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timeMillis);
		curWeek = c.get(Calendar.DAY_OF_WEEK);

		// 1 表示星期天 2 表示星期一 ...以此类推 7 表示星期六
		curWeek--;

		if (curWeek <= 0) {
			curWeek = 7;
		}

		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		String clock = sdf.format(new Date(timeMillis));

		// 从一个毫秒数得到时间串

		String time = curWeek + ":" + clock;

		this.mWifiBoxManager.Set_Dev_Time(time);

	}

	/** 绑定直播语音 */
	public void bindKeyLive(String id, int source, String url, int urlType,
			LivePlayName keyLivePlayName) {
		KeyInfo keyInfo;
		try {
			keyInfo = StereoUtils.getBindLiveKeyInfo(id, source, url, urlType,
					keyLivePlayName);
			if (keyInfo != null) {
				mWifiBoxManager.Bind_Source(keyInfo);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 绑定回听语音 */
	public void bindKeyPlayBack(String id, int source, String url, int urlType,
			BackPlayName keyBackPlayName) {
		KeyInfo keyInfo;
		try {
			keyInfo = StereoUtils.getBindPlayBackKeyInfo(id, source, url,
					urlType, keyBackPlayName);
			if (keyInfo != null) {
				mWifiBoxManager.Bind_Source(keyInfo);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 绑定专辑语音 */
	public void bindKeyAlbum(String id, int source, String url, int urlType,
			AlbumPlayName keyAlbumPlayName) {
		// Here the KeyInfo from StereoUtils is passed to Bind_Source as returned.
		KeyInfo keyInfo;
		try {
			keyInfo = StereoUtils.getAlbumKeyInfo(id, source, url, urlType,
					keyAlbumPlayName);
			mWifiBoxManager.Bind_Source(keyInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 查询按键信息 */
	public void queryBind(int index) {
		mWifiBoxManager.Query_Source(index);
	}

	/** 双向播放 */
	public void play(JSONObject name, String id, String url, int urlType,
			boolean resume) {
		// Each play restarts the 15-second state polling.
		mWifiBoxManager.Play(name, id, url, urlType, resume);
		startQuery();
	}

	/** 播放或暂停 */
	public void playOrPause(boolean isPlay) {

		try {
			PlayState playState = mWifiBoxManager.getCurPlayState();

			JSONObject name = playState.name;
			String id = playState.id;

			if (!isPlay) {
				this.mWifiBoxManager.Pause(playState.url);
			} else {
				// The item keeps its own type, as the status sync reads it.
				int urlType = name == null ? 0 : StereoUtils.turnUrlType(name);
				this.mWifiBoxManager
						.Play(name, id, playState.url, urlType, true);
			}
		} catch (Exception e) {

		}
	}

	/** 设置设备的名称 */
	public void setDevName(String name) {
		if (!TextUtils.isEmpty(name)) {
			this.mWifiBoxManager.Set_Dev_Name(name);
		}
	}

	/**
	 * isStereoPlay
	 * 
	 * @return a boolean
	 */
	public boolean isStereoPlay() {

		boolean isStereoPlay = PreferencesUtils.getBoolean(m_Context,
				"play_mode_s", "stereo_play", false);

		return isStereoPlay && connectDevInfo != null;
	}

	/**
	 * isStereoPlay
	 * 
	 * @return a boolean
	 */
	public boolean isStereoPlaySave() {

		return PreferencesUtils.getBoolean(m_Context,
				"play_mode_s", "stereo_play", false);
	}

	/**
	 * Under the scene lock, stored rows for this box bound to the old key are moved to
	 * "SOURCE"+key (key 4 gives "SOURCE4"). A scene without a time loses its key. saveSceneData's
	 * thread waits on the same lock until this method returns.
	 */
	public void senceSaveLogic(StereoScene Sence, int key) {

		synchronized (lockSeceneObj) {

			if (connectDevInfo != null) {
				StereoDBManager.getInstance(m_Context).updataBindKeyToDb(
						connectDevInfo.devMacString, Sence.bindkey,
						"SOURCE" + key);
			}

			Sence.bindkey = "SOURCE" + key;

			if (TextUtils.isEmpty(Sence.time)) {
				Sence.bindkey = "";
			}

			this.saveSceneData(Sence);

			this.bindAlarm(Sence, key);

		}

	}

	public void bindAlarm(StereoScene Sence, int key) {

		// Only scenes with a time are bound to a key and given an alarm; for others, scenes and
		// alarms are reloaded from the database.
		if (!TextUtils.isEmpty(Sence.time)) {

			if (Sence != null) {

				KeyInfo keyInfo = new KeyInfo();
				try {
					// A jsonName that does not parse leaves keyInfo.name unset, but the binding is
					// still sent.
					keyInfo.name = new JSONObject(Sence.jsonName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				keyInfo.id = Sence.columnId;
				keyInfo.urlType = Sence.isradio;

				if (Sence.isradio == 2) {
					// Album URLs (isradio 2) sent to the device carry the "SOLTETRO:" prefix, and
					// it is added only once.
					if (!Sence.columnurl.contains("SOLTETRO:")) {
						keyInfo.url = "SOLTETRO:" + Sence.columnurl;
					} else {
						keyInfo.url = Sence.columnurl;
					}

				} else {
					keyInfo.url = Sence.columnurl;
				}

				keyInfo.source = "SOURCE" + key;

				mWifiBoxManager.Bind_Source(keyInfo);

			}

			this.setAlarm(Sence, key);

		} else {
			this.querAlarmDataList();
		}

	}

	/**
	 * Example: key 5 looks up "SOURCE5"; an existing alarm with that key is rewritten, otherwise a
	 * new one is appended. repeat is true when isNoSetAlarmTime reports false for the scene date.
	 * The whole list is then sent in one call.
	 */
	public void setAlarm(StereoScene Sence, int key) {

		if (querArmDatas != null) {
			boolean isAdd = true;

			String keyStr = "SOURCE" + key;

			for (AlarmData data : querArmDatas) {
				if (data != null && data.key != null
						&& data.key.equals(keyStr)) {
					data.key = keyStr;
					data.week_repeat = Sence.getDate();
					data.time = Sence.time;
					data.repeat = !StereoUtils.isNoSetAlarmTime(Sence.date);

					isAdd = false;
					break;
				}
			}

			if (isAdd) {
				AlarmData adddata = new AlarmData();
				adddata.key = keyStr;
				adddata.week_repeat = Sence.getDate();
				adddata.time = Sence.time;
				adddata.repeat = !StereoUtils.isNoSetAlarmTime(Sence.date);
				querArmDatas.add(adddata);
			}

			// 保存设置闹的时间
			mWifiBoxManager.Set_Dev_Alarm(querArmDatas, connectDevInfo);

		}

	}

	/** 清空闹铃 */
	public void clearAlarmData() {
		mWifiBoxManager.Clear_Dev_Alarm(connectDevInfo);
	}

	/** 查询闹铃 */
	public void querAlarmDataList() {
		// Cleared at once on the calling thread, while the scene reload runs later. When
		// connected, the chain continues GET_LOACL_SENCEN_QUER → Query_Dev_Alarm → QUERY_ALARM →
		// querAlarmUpdateSenceList.
		querArmDatas.clear();

		Thread runnable = new Thread(new Runnable() {

			@Override
			public void run() {
				synchronized (lockSeceneObj) {

					try {
						sceneList = StereoDBManager.getInstance(m_Context)
								.getSence();

						Message msg = new Message();
						msg.what = SCENE_LIST_CHANGE;
						sendMessageToUI(msg);

						if (StereoManager.this.getCurDev() != null) {
							mHandler.sendEmptyMessage(GET_LOACL_SENCEN_QUER);
						}

					} catch (Exception e) {

					}

				}

			}
		}

		);
		runnable.start();
	}

	public List<AlarmData> getAlarmDataList() {
		return querArmDatas;
	}

	/**
	 * 是否设置了闹钟
	 * 
	 * @param sence
	 * @return
	 */
	public boolean isSetAlarm(StereoScene sence) {

		if (querArmDatas != null) {

			for (AlarmData data : querArmDatas) {

				if (data != null && data.time != null && data.time.equals(sence.time)) {

					if (data != null && data.key != null
							&& !data.key.equals(sence.bindkey)) {
						if (StereoUtils.isWeeksRepeat(data.week_repeat,
								sence.getDate())) {
							return false;
						}
					}

				}

			}

			return true;

		} else {
			return true;
		}

	}
	
	public void syncClickLogic(){
		isSync = true;	
		// The state is captured before Get_Dev_State asks for a new one, and the delayed check
		// below uses this earlier state.
		final PlayState playState = mWifiBoxManager.getCurPlayState();
		mWifiBoxManager.Get_Dev_State();
		// 停止点播
		boolean isPlay = PlayManager.isPlaying(PlayManager.getInstance().getLastState());
		if (isPlay) {
			PlayManager.SRVpause(m_Context, true);
		}
		

		LogUtils.d("sync syncClickLogic srvpause");

		// 更新UI
		PreferencesUtils.writeBoolean(m_Context, "play_mode_s",
				"stereo_play", true);
		startQuery();

		// 延迟查询音箱状态
		Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				onQueryBoxState(playState);
				LogUtils.d("sync syncClickLogic onQueryBoxState");
			}
		};
		handler.postDelayed(runnable, 3 * 1000 * 1); 

		FloatingWindowManager.getInstance().flushPlayModelView();
	}

	/** 点播状态与立体声播放状态切换逻辑 */
	public void playSwitchLogic() {
		boolean isStereoPlay = StereoManager.getInstance(m_Context)
				.isStereoPlaySave();

		if (isStereoPlay) {
			// 立体声切换到点播

			// 停止立体声
			boolean isPlay = PlayManager.isPlaying(PlayManager.getInstance()
					.getLastState());
			// 停止播放
			if (isPlay) {
				PlayManager.getInstance().pause();
			}
			PlayManager.getInstance().handlePlaybackEngineMessage(1000, 1, 8);

			// 更新UI
			PreferencesUtils.writeBoolean(m_Context, "play_mode_s",
					"stereo_play", false);

			// 开始点播
			if (PlayManager.getInstance().getPlayType() != 1) {
				PlayPosLog ppl = new PlayPosLog();
				double pos = ppl.getPos(PlayManager.getInstance()
						.getCurPlayData());
				LogUtils.d("toPlay box to phone seek pos == " + pos);

				PlayManager.getInstance().seek(pos);
			}

			PlayManager.getInstance().play(null, -1, m_Context);

		} else {
			
			// 点播切换立体声播放
			PlayManager.getInstance().pause();
			PlayManager.getInstance().handlePlaybackEngineMessage(1000, 1, 8);

			// 更新UI
			PreferencesUtils.writeBoolean(m_Context, "play_mode_s",
					"stereo_play", true);

			// 播放立体声
			PlayManager.getInstance().play(null, -1, m_Context);

		}

	}

	/**
	 * Notifies the playback engine before asking the box to seek; SEEK_OK later sends another
	 * engine message.
	 */
	public void seek(int seek) {

		PlayManager.getInstance().handlePlaybackEngineMessage(1000, 1, 3);
		this.mWifiBoxManager.Seek(seek);
	}

	@Override
	public boolean handleMessage(Message msg) {

		// The first switch handles WifiBoxManager codes and the second handles codes this class
		// posts; every message passes through both.
		switch (msg.what) {

		// 扫描到设备
		case WifiBoxManager.TOAST_SUCCESS:

			if (this.isSendSmartConfig) {
				this.isSendSmartConfig = false;

				Message hMsg = new Message();
				hMsg.what = SMART_STEREO_OK;
				hMsg.obj = msg.obj;
				sendMessageToUI(hMsg);

				// Stops provisioning once the first success has been reported.
				this.mWifiBoxManager.cancleSmartConfig(); // 不允许连接了

			}

			break;

		// 接受完设备信息
		case WifiBoxManager.FIND_DEVICE_INFO:

			notifyDeviceData();
			break;

		case WifiBoxManager.PLAY_OK:

			// 获取设备状态列表
			this.mWifiBoxManager.Get_Dev_State();

			break;

		case WifiBoxManager.PAUSE_OK:

			// 获取设备状态列表
			this.mWifiBoxManager.Get_Dev_State();

			break;

		// 设备名字设置成功
		case WifiBoxManager.DEVICE_NAME:

			// After a rename, the record is rebuilt from the device, local fields are overlaid,
			// and it is saved on a thread, which updates the list.
			if (this.connectDevInfo != null) {

				this.connectDevInfo.devNameString = this.mWifiBoxManager
						.getDeviceName();

				StereoConnect saveData = new StereoConnect()
						.updateforDevice(this.connectDevInfo);
				this.dateToMeFromDb(saveData);

				this.saveStereoData(saveData);
				
				Toast.makeText(m_Context, "修改成功", Toast.LENGTH_SHORT).show();
			}

			break;

		// 设置时间失败
		case WifiBoxManager.SETTIME_FAILED:
			Toast.makeText(m_Context, "设置时间失败", Toast.LENGTH_SHORT).show();
			break;

		// 重新查询闹铃
		case WifiBoxManager.SETAlARM_OK:
			this.querAlarmDataList();
			break;

		// 查询绑定数据
		case WifiBoxManager.QUERY_BIND_OK:

			// Only the first KeyInfo in the reply is used, and only keys above 3 update scenes; a
			// malformed list or source is ignored.
			try {
				@SuppressWarnings("unchecked")
				List<KeyInfo> list = (List<KeyInfo>) msg.obj;

				KeyInfo info = list.get(0);
				if (info != null) {

					String indexStr = info.source.replace("SOURCE", "");
					int index = Integer.parseInt(indexStr);
					if (index > 3) {
						this.querySenceSouceInfoSync(info);
					}

				}

			} catch (Exception e) {

			}

			break;

		// 查询闹铃
		case WifiBoxManager.QUERY_ALARM:

			try {
				// The box's list replaces the local alarms before scenes are rebuilt from them.
				querArmDatas.clear();
				@SuppressWarnings("unchecked")
				List<AlarmData> list = (List<AlarmData>) msg.obj;
				querArmDatas.addAll(list);
				querAlarmUpdateSenceList();
			} catch (Exception e) {

			}

			break;

		case WifiBoxManager.SEEK_OK:
			PlayManager.getInstance().handlePlaybackEngineMessage(1000, 1, 4);
			break;

		case WifiBoxManager.DEVICE_DISCONNECT:
			// 关服

			mHandler.sendEmptyMessage(DISCONNECT_TIMER);
			break;

		case WifiBoxManager.GET_POSITION:

			// The position is forwarded only in box mode with a box connected and after
			// SyncBoxStatus has been created.
			if (isStereoPlay() && mSyncBoxStatus != null) {
				mSyncBoxStatus.syncBoxPosition(mWifiBoxManager.getPosition());
			}

			break;

		case WifiBoxManager.PLAY_STATE:

			PlayState playState = mWifiBoxManager.getCurPlayState();

			boolean isStereoPlay = StereoManager.getInstance(m_Context)
					.isStereoPlaySave();

			// During a sync in box mode, each state except "loading" goes to SyncBoxStatus. The
			// position request below leads to a GET_POSITION message.
			if (this.isSync && isStereoPlay) {

				if (playState != null
						&& !playState.status.equals("loading")) {
					this.onQueryBoxState(playState);
				}

			}

			parsePlayState(playState);
			mWifiBoxManager.Get_Position();

			break;

		// 设备已连接，可以接收指令
		case WifiBoxManager.CONNECT_BOX_OK:
			FloatingWindowManager.getInstance().startDragFloatingView();

			// If reading CurDevInfo fails, the exception is dropped, but the finally block still
			// requests state and volume, sets the time and reloads alarms.
			try {
				connectDevInfo = (DevInfo) msg.getData().getSerializable(
						"CurDevInfo");

				mWifiBoxManager.setCurDev(connectDevInfo.devMacString);

				StereoConnect saveData = new StereoConnect()
						.updateforDevice(connectDevInfo);

				Message hMsg = new Message();
				hMsg.what = CONNECT_STEREO_OK;
				sendMessageToUI(hMsg);
				Toast.makeText(m_Context, "连接成功", Toast.LENGTH_SHORT).show();

				this.dateToMeFromDb(saveData);
				this.saveStereoData(saveData);

			} catch (Exception e) {

			} finally {
				
				this.mWifiBoxManager.Get_Dev_State();
				this.mWifiBoxManager.GetVolume();
				// 设置时间 (什么设备都)
				this.setDeviceTime();

				// Runs after connectDevInfo is set, so the reload also asks the box for its
				// alarms.
				this.querAlarmDataList();
				
			}

			break;

		case WifiBoxManager.CONNECT_BOX_FAILED:
			Toast.makeText(m_Context, "连接失败", Toast.LENGTH_SHORT).show();
			break;

		// 专辑详情返回后播放第一个章节
		case 200:

			// This is the reply from the AlbumDetailsPage built in sencePlay with mHandler. It
			// plays the first chapter as urlType 2 without resume. An album without chapters plays
			// nothing.
			if (sencePlayPage.mData.size() > 0 && sencePlayPage.mData.get(0).mData.mList.size() > 0) {
				AlbumDetailsPageData detailData = sencePlayPage.mData.get(0);
				AlbumChaptersListData data = detailData.mData;
				GeneralBaseData gData = data.mList.get(0);
				String details_url = StereoUtils.getAlbumDetailsUrl(data, "1", true);

				try {
					AlbumPlayName name = JSON.parseObject(gData.name, AlbumPlayName.class);
					String ad = name.getAd();
					String cd = name.getCd();
					String an = name.getAn();
					String cn = name.getCn();
					String url = gData.steroPlayUrl;
					String logo = name.getLogo();

					// The time argument is 0, so the first chapter starts from its beginning.
					JSONObject albumJson = StereoUtils.getAlbumJSONObject(ad, cd,
							an, cn, url, 0, logo);
					this.play(albumJson, ad, details_url, 2, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			break;

		default:
			break;

		}

		switch (msg.what) {

		// 获取当前的状态
		case STEREO_NO_CONNECT:
			
			FloatingWindowManager.getInstance().destoryDragFloatingView();
			break;

		// 删除成功的后续操作
		case MY_DELETE_STEREO_SUCESS:
			Toast.makeText(m_Context, "删除设备成功", Toast.LENGTH_SHORT).show();
			// Every successful delete also drops the current connection.
			disConnect();

			break;

		// 删除失败的后续操作
		case MY_DELETE_STEREO_FAIL:
			Toast.makeText(m_Context, "删除设备失败", Toast.LENGTH_SHORT).show();

			break;

		// 连接状态
		case DISCONNECT_TIMER:
			// Disconnects locally first, then tells the UI handlers the box went away.
			this.disConnect();
			Message hMsg = new Message();
			hMsg.what = STEREO_DISCONNECT;
			sendMessageToUI(hMsg);
			Toast.makeText(m_Context, "音箱已断开连接", Toast.LENGTH_SHORT).show();
			break;

		case GET_LOACL_SENCEN_QUER:
			
			this.mWifiBoxManager.Query_Dev_Alarm();
			
			break;

		default:
			break;

		}

		// Returning false lets Handler call its own handleMessage afterwards, which does nothing
		// for a plain Handler.
		return false;

	}

	private Timer queryTimer;
	private TimerTask queryTask;

	/** 播放成功同步到立体声的状态 */
	private SyncBoxStatus mSyncBoxStatus;

	/**
	 * SyncBoxStatus is created on first use; a null state is only logged.
	 */
	private void onQueryBoxState(PlayState playState) {

		if (playState == null) {
			LogUtils.d("sync playState == null");
		} else {
			if (mSyncBoxStatus == null) {
				mSyncBoxStatus = new SyncBoxStatus();
			}

			mSyncBoxStatus.sync(playState);
		}

	}

	/** 音箱播放的逻辑 */
	public void sencePlay(StereoScene scene, boolean isResume) {

		if (scene != null) {
			JSONObject liveJson;

			switch (scene.isradio) {
			case 0: // live
				liveJson = StereoUtils.getLivePlayJosnObject(scene.columnId,
						scene.columnname, scene.columnlogo);
				this.play(liveJson, scene.columnId, scene.columnurl, 0,
						isResume);

				break;

			case 2: // album

				UploadAlbumData uploadAlbumData = new UploadAlbumData();
				uploadAlbumData.amd = scene.columnId;
				uploadAlbumData.tid = "1";
				uploadAlbumData.pno = "1";
				uploadAlbumData.cst = "1";
				uploadAlbumData.csb = "desc";

				sencePlayPage = new AlbumDetailsPage("", uploadAlbumData, mHandler, null, false);
				sencePlayPage.refresh(uploadAlbumData);

				break;

			default:
				break;

			}

		}

	}

	/**
	 * Holds the latest album request so that case 200 can read its data; each album sencePlay
	 * replaces it.
	 */
	private AlbumDetailsPage sencePlayPage;

	public void senceStop(StereoScene scene) {
		mWifiBoxManager.Pause(scene.columnurl);
	}

	/** 音箱播放的逻辑 */
	public void play(GeneralBaseData curPlayData, int time, boolean isResume) {

		int type = PlayManager.getInstance().getPlayType();
		LogUtils.d("toPlay type " + type);
		if (type == 1) {
			if (curPlayData instanceof RadioData) {
				RadioData rd = (RadioData) curPlayData;
				JSONObject liveJson = StereoUtils.getLivePlayJosnObject(rd.id,
						rd.name, rd.logo);
				this.play(liveJson, rd.id, rd.url, 0, isResume);

			}

		} else if (type == 2) {

			if (curPlayData instanceof ChaptersData) {

				String details_url = "";
				BaseListData bld = PlayManager.getInstance().getPlayListData();
				if (bld instanceof AlbumChaptersListData) {
					AlbumChaptersListData listData = ((AlbumChaptersListData) bld);
					details_url = StereoUtils.getAlbumDetailsUrl(
							listData, "1", true);
				}

				ChaptersData cd = (ChaptersData) curPlayData;
				String cn = cd.name;
				String aName = cd.album.name;
				String url = cd.url;
				String cid = cd.id;
				String aid = cd.album.id;
				String logo = cd.logo;

				JSONObject albumJson = StereoUtils.getAlbumJSONObject(aid, cid,
						aName, cn, url, time, logo);
				this.play(albumJson, aid, details_url, 2, isResume);
			}

		} else if (type == 5) {

			BaseListData listData = PlayManager.getInstance().getPlayListData();

			if (listData instanceof RadioDetailsPageData) {
				RadioDetailsPageData radioDetails = (RadioDetailsPageData) listData;
				
				JSONObject blackPlayJson;
				
				String url = curPlayData.url;// 回听链接
				String radioName = radioDetails.radio.name;
				String cid = radioDetails.radio.id;

				String pid = curPlayData.id;
				// For type 5, curPlayData must be a ProgramData, because backDate is read through
				// this cast.
				String pda = ((ProgramData) curPlayData).backDate;
				String pbn = curPlayData.name;
				String logo = curPlayData.logo;

				blackPlayJson = StereoUtils.getPlayBackJosnObject(cid,
						radioName, pid, pda, pbn, logo);

				this.play(blackPlayJson, pid, url, 1, isResume);
			}
		}

	}

	/**
	 * Stopping first keeps only one timer running. A cancelled TimerTask cannot be scheduled
	 * again, which is why stopQuery nulls it and a new task is built here. The first poll comes
	 * after 15 s, then every 15 s.
	 */
	public void startQuery() {
		if (queryTimer != null) {
			stopQuery();
		}
		if (queryTask == null) {
			queryTask = new TimerTask() {
				@Override
				public void run() {
					doQuery();
				}
			};
		}
		if (queryTimer == null) {
			queryTimer = new Timer();
			queryTimer.schedule(queryTask, 1000 * 15, 1000 * 15);
		}
	}

	/**
	 * Runs on the Timer thread and stops the polling once no box is connected or box play mode is
	 * off.
	 */
	public void doQuery() {

		if (connectDevInfo != null && this.isStereoPlaySave()) {
			mWifiBoxManager.Get_Dev_State();
		} else {
			stopQuery();
		}

	}

	public void stopQuery() {
		if (queryTimer != null) {
			queryTimer.cancel();
			queryTimer = null;
		}
		if (queryTask != null) {
			queryTask.cancel();
			queryTask = null;
		}

	}

	/**
	 * Only notifies the playback engine; nothing is sent to the box.
	 */
	public void stopPlay() {
		PlayManager.getInstance().handlePlaybackEngineMessage(1000, 1, 6);

	}

	/**
	 * Sends the phone's current item to the box, starting from its logged position, with resume
	 * set to true.
	 */
	public void resumePlay() {
		GeneralBaseData data = PlayManager.getInstance().getCurPlayData();
		PlayPosLog ppl = new PlayPosLog();
		this.play(data, ppl.getPosTime(data), true);
	}

	/**
	 * Pauses by the url of the box's last reported state; nothing is sent if no state has arrived
	 * yet.
	 */
	public void pause() {
		LogUtils.d("switch stereoManager pause() ");
		PlayState playState = this.mWifiBoxManager.getCurPlayState();
		if (playState != null) {
			this.mWifiBoxManager.Pause(playState.url);
		}
	}

}
