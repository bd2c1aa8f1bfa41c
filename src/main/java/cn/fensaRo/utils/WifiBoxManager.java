/*
 * Finds devices on the local network through native calls, keeps the ones reported in a list, and
 * drives the chosen device over one TCP socket with length-prefixed JSON commands. Each command
 * method builds a JSON object with version, property, type, subtype and value on a new thread.
 * addHeadInfo then prefixes it, and SendToServer opens the socket if needed and writes it. If no
 * reader is running, the sending thread stays in RecvServerResponse, which reads framed replies,
 * stores results in shared fields such as volume, playState and position, and posts a message code
 * to every registered Handler. After each connect a timer polls the device version, and read
 * failures shorten that period and finally post DEVICE_DISCONNECT.
 */
package cn.fensaRo.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.soltetro.utils.CommUtils;
import cn.soltetro.utils.NewLogUtils;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WifiBoxManager
{
	private static WifiBoxManager mBoxManager = null;
	private Context m_Context = null;
	/**
	 * Devices found so far, one per MAC in practice: setEquipData updates an entry whose
	 * devMacString matches in place instead of adding a second one.
	 */
	private ArrayList<DevInfo> devList = new ArrayList<DevInfo>();

	private int timeOut = 120;

	/**
	 * Codes posted as Message.what to the registered handlers; most reply subtypes map to an _OK
	 * and a _FAILED code, or to one code whose data is read through a getter.
	 */
	public static final int FIND_DEVICE_INFO = 3;
	public static final int PLAY_OK = 4;
	public static final int PLAY_FAILED = 5;
	public static final int PAUSE_OK = 6;
	public static final int PAUSE_FAILED = 7;
	public static final int DEV_STATE = 8;
	public static final int VOLUME_OK = 9;
	public static final int VOLUME_FAILED = 10;
	public static final int BIND_OK = 11;
	public static final int BIND_FAILED = 12;
	public static final int QUERY_BIND_OK = 13;
	public static final int QUERY_BIND_FAILED = 14;
	public static final int DEVICE_VERSION = 15;
	public static final int DEVICE_NAME = 16;
	public static final int PLAY_STATE = 17;
	public static final int SETTIME_OK = 18;
	public static final int SETTIME_FAILED = 19;
	public static final int SETAlARM_OK = 20;
	public static final int SETALARM_FAILED = 21;
	public static final int QUERY_ALARM = 22;
	public static final int GET_VOLUME_OK = 23;
	public static final int SEEK_OK = 24;
	public static final int SEEK_FAILED = 25;
	public static final int GET_POSITION = 26;
	public static final int CONNECT_BOX_OK = 27;
	public static final int CONNECT_BOX_FAILED = 28;
	public static final int SEARCH_DEVICE = 29;
	public static final int DEVICE_DISCONNECT = 30;
	public static final int TOAST_TIMEOUT = 1;
	public static final int TOAST_SUCCESS = 2;
	/**
	 * Milliseconds, used as the connect timeout, as the read timeout set on the socket, and as the
	 * default version-poll period.
	 */
	public static final int SOCKET_TIMEOUT = 10000;
	public static final int OP_FAILED = 10001;
	private int index_Device = 0;
	/**
	 * Filled in place by each GET_DEVICE_STATE reply; getDevStateInfo hands out this same object,
	 * so callers see later replies without asking again.
	 */
	private DevStateInfo decDevStateInfo = new DevStateInfo();

	/**
	 * Loads the native libraries before any native method of this class can run; a missing library
	 * makes loading the class fail.
	 */
	static
	{
		System.loadLibrary("devDiscovery");
		System.loadLibrary("smartConfig");
	}

	/**
	 * Copy-on-write so that sendMessageToUI can iterate on the reader thread while other threads
	 * add or remove handlers.
	 */
	private List<Handler> mHandlers = new CopyOnWriteArrayList<Handler>();

	public WifiBoxManager(Context mContext)
	{
		m_Context = mContext;
		CommUtils.LooperCheck();
	}

	/**
	 * Null is ignored; the same handler added twice is in the list twice and receives every
	 * message twice.
	 */
	public void addHandler(Handler handler)
	{
		if (handler != null)
			mHandlers.add(handler);
	}

	public void removeHandler(Handler handler)
	{
		mHandlers.remove(handler);
	}

	/**
	 * A Message can be queued only once, so each handler gets its own copy carrying the same what,
	 * obj and data; the passed message itself is never sent.
	 */
	private void sendMessageToUI(Message msg)
	{
		for (Handler handler : mHandlers)
		{
			Message message = new Message();
			message.copyFrom(msg);
			handler.sendMessage(message);
		}
	}

	public void release()
	{
		// An open connection and its version poll are closed first. Clearing curDevInfo turns
		// later commands into no-ops. stopRecv is set before the native receiver is torn down so
		// the socket loop exits on its next pass.
		disConnect();
		curDevInfo = null;
		clearDelList();
		mHandlers.clear();
		stopRecv = true;
		mBoxManager = null;
		recvNotifiDestroy();
	}

	/**
	 * Native entry points backed by the libraries loaded above; every caller in this class ignores
	 * their int results.
	 */
	private native int sendDevSearch(String myIP);

	private native int recvNotification();

	private native int recvNotifiDestroy();

	private native int addEquipment(String myIP, String myName, String psw);

	private native int cancelConnect();

	/**
	 * Set only by release; once true the reader loop exits at its next check, and any later reader
	 * leaves at once.
	 */
	private boolean stopRecv = false;
	/**
	 * Target of every command method except the two alarm setters, which take the device as an
	 * argument. Starts as an empty DevInfo and becomes null after disConnect or release, after
	 * which those command methods send nothing.
	 */
	private DevInfo curDevInfo = new DevInfo();

	/**
	 * Needs both the phone's IP and MAC; with either missing it only shows a toast. The search and
	 * then the native receive run in that order on one new thread, so the caller returns at once.
	 */
	public void connectEquipment()
	{
		final String ip = Utils.getIpAddr(m_Context);
		final String mac = Utils.getMac(m_Context);
		if (ip != null && mac != null)
		{
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					LogUtils.x("smart sendDevSearch ");
					sendDevSearch(ip);
					recvNotification();
				}
			}).start();
		}
		else
		{
			Toast.makeText(m_Context, "请先开启wifi", Toast.LENGTH_LONG).show();
		}
	}

	public DevInfo getCurDev()
	{
		return curDevInfo;
	}

	/**
	 * Picks the first entry whose MAC equals the argument; with no match the current device stays
	 * as it was. A null mac throws once the list has an entry.
	 */
	public void setCurDev(String mac)
	{
		for (int i = 0; i < devList.size(); i++)
		{
			if (mac.equals(devList.get(i).devMacString))
			{
				curDevInfo = devList.get(i);
				break;
			}
		}
	}

	/**
	 * Returns the live list rather than a copy, so entries added or changed by setEquipData show
	 * up in it.
	 */
	public List<DevInfo> getDevList()
	{
		return devList;
	}

	public void clearDelList()
	{
		devList.clear();
	}

	/**
	 * Only the IP is required here. The native pairing call gets the IP, the network name and the
	 * password on a background thread; the toast is shown before it runs and does not reflect its
	 * result.
	 */
	public void smartConfigDevice(final String ssid, final String password)
	{
		final String ip = Utils.getIpAddr(m_Context);
		if (ip == null)
		{
			Toast.makeText(m_Context, "请先开启wifi", Toast.LENGTH_LONG).show();
		}
		else
		{
			Toast.makeText(m_Context, "开始连接音箱", Toast.LENGTH_LONG).show();
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					addEquipment(ip, ssid, password);
				}
			}).start();
		}
	}

	/**
	 * Runs the native cancel on the caller's thread, not on the pairing thread.
	 */
	public void cancleSmartConfig()
	{
		LogUtils.x("@smart cancleSmartConfig");
		cancelConnect();
	}

	/**
	 * Parses one device report. A smartconfigAck report posts TOAST_SUCCESS with the parsed
	 * object, and a report with devMac posts SEARCH_DEVICE with that MAC, both before the list is
	 * touched.
	 */
	private void setEquipData(String textString)
	{
		try
		{
			JSONObject speaker = new JSONObject(textString);
			String devTypeString = speaker.getString("subtype");
			if (devTypeString.equals("smartconfigAck"))
			{
				Message msg = new Message();
				msg.what = TOAST_SUCCESS;
				msg.obj = speaker;
				sendMessageToUI(msg);
			}

			String devMacString = speaker.getString("devMac");
			if (devMacString != null)
			{
				Message msg = new Message();
				msg.what = SEARCH_DEVICE;
				msg.obj = devMacString;
				sendMessageToUI(msg);
			}

			boolean found = false;
			boolean toUpdate = false;
			// An entry with the same MAC is rewritten only when one of its five text fields
			// differs. Example: a known MAC reported with a new devIP updates that entry and posts
			// one FIND_DEVICE_INFO; the identical report again posts nothing.
			for (int i = 0; i < devList.size(); i++)
			{
				DevInfo dataDevInfo = devList.get(i);
				if (dataDevInfo.devMacString.equals(devMacString))
				{
					found = true;
					String devNameString = speaker.getString("devName");
					String devIPString = speaker.getString("devIP");
					String devPortString = speaker.getString("devPort");
					String devVersionString = speaker.getString("version");
					String devPropertyString = speaker.getString("property");
					if (!dataDevInfo.devIPString.equals(devIPString) || !dataDevInfo.devNameString.equals(devNameString)
							|| !dataDevInfo.devPortString.equals(devPortString) || !dataDevInfo.devVersionString.equals(devVersionString)
							|| !dataDevInfo.devPropertyString.equals(devPropertyString))
					{
						dataDevInfo.devIPString = devIPString;
						dataDevInfo.devPortString = devPortString;
						dataDevInfo.devNameString = devNameString;
						dataDevInfo.devVersionString = devVersionString;
						dataDevInfo.devPropertyString = devPropertyString;

						toUpdate = true;
					}
					break;
				}
			}
			// A new MAC is appended and announced with FIND_DEVICE_INFO; all five fields must be
			// present or the getString calls throw first and nothing is added.
			if (!found)
			{
				String devNameString = speaker.getString("devName");
				String devIPString = speaker.getString("devIP");
				String devPortString = speaker.getString("devPort");
				String devVersionString = speaker.getString("version");
				String devPropertyString = speaker.getString("property");

				DevInfo decInfo = new DevInfo();
				decInfo.devIPString = devIPString;
				decInfo.devMacString = devMacString;
				decInfo.devNameString = devNameString;
				decInfo.devPortString = devPortString;
				decInfo.devVersionString = devVersionString;
				decInfo.devPropertyString = devPropertyString;
				devList.add(decInfo);
				Message msgMessage = new Message();
				msgMessage.what = FIND_DEVICE_INFO;
				sendMessageToUI(msgMessage);
				LogUtils.x("@ mac " + decInfo.devMacString + " devNameString " + decInfo.devNameString + " devIPString " + decInfo.devIPString
						+ " devPortString " + decInfo.devPortString);
			}
			if (toUpdate)
			{
				Message msgMessage = new Message();
				msgMessage.what = FIND_DEVICE_INFO;
				sendMessageToUI(msgMessage);
			}
		}
		catch (JSONException e)
		{
			// A missing key lands here; messages already posted above stay posted.
			e.printStackTrace();
		}
	}

	/**
	 * Socket and streams shared by the command threads and the reader; replaced by ConnectSocket
	 * and nulled by disConnect.
	 */
	private Socket socket = null;
	private OutputStream outputStream = null;
	private DataInputStream inputStream = null;
	/**
	 * True while a thread is inside RecvServerResponse, so later senders return after writing
	 * instead of entering the reader.
	 */
	private boolean runRecv = false;
	/**
	 * Base period of the version poll; the reader divides it by the failure count.
	 */
	private int defaultTimer = SOCKET_TIMEOUT;
	private Timer delayTimer = null;
	/**
	 * Guards only the check-and-connect step in SendToServer.
	 */
	private final Object connectLock = new Object();

	public void ConnectSocket(String IP, String port)
	{
		// The field is set only once the streams are open, so the reader of a dropped socket
		// never takes this one for live while it is still connecting.
		Socket socket = new Socket();
		try
		{
			InetAddress serverAddr = InetAddress.getByName(IP);
			InetSocketAddress isa = new InetSocketAddress(serverAddr.getHostAddress(), Utils.convert2int(port));
			LogUtils.x("hls PlayEngineManager connect start isa: " + isa);
			// Connect waits up to SOCKET_TIMEOUT ms; the same value given to setSoTimeout makes
			// each blocking read in the reader throw after 10 s of silence, which counts as a
			// failure there.
			socket.connect(isa, SOCKET_TIMEOUT);
			socket.setSoTimeout(SOCKET_TIMEOUT);
			socket.setKeepAlive(true);
			outputStream = socket.getOutputStream();
			inputStream = new DataInputStream(socket.getInputStream());
			this.socket = socket;
			LogUtils.x("socekt connect end");
			Message msg = new Message();
			msg.what = CONNECT_BOX_OK;
			Bundle bundle = new Bundle();
			// Handlers get the current device in the Bundle under the key CurDevInfo;
			// putSerializable requires DevInfo to be Serializable.
			bundle.putSerializable("CurDevInfo", curDevInfo);
			msg.setData(bundle);
			sendMessageToUI(msg);
			// Starts or restarts the version poll: first request 1 s after connecting, then one
			// every defaultTimer ms.
			startDelayTimer(defaultTimer);
		}
		catch (Exception e)
		{
			LogUtils.x("hls PlayEngineManager connect  e: " + e);
			Message msg = new Message();
			msg.what = CONNECT_BOX_FAILED;
			sendMessageToUI(msg);
			// On failure the new socket and the old one are closed and the field nulled, so the next
			// send tries to connect again.
			try
			{
				socket.close();
				this.socket.close();
				this.socket = null;
			}
			catch (Exception e1)
			{
			}
		}
	}

	/**
	 * Steps run in order inside one try; if no socket is open, the first close throws and the
	 * catch leaves curDevInfo and the poll timer untouched.
	 */
	public void disConnect()
	{
		try
		{
			socket.close();
			inputStream.close();
			outputStream.close();
			socket = null;
			curDevInfo = null;
			cancelTimeoutTimer();
		}
		catch (Exception e)
		{
		}
	}

	private void SendToServer(String sendString, DevInfo decInfo)
	{
		try
		{
			// Connects lazily, using the device passed in rather than curDevInfo. One sender at a
			// time checks and connects, so two commands do not open two sockets.
			synchronized (connectLock)
			{
				if (socket == null || socket.isClosed() || socket.isInputShutdown())
					ConnectSocket(decInfo.devIPString, decInfo.devPortString);
			}
			// Write errors are swallowed here; a failed connect has already posted
			// CONNECT_BOX_FAILED from ConnectSocket.
			outputStream.write(sendString.getBytes());
		}
		catch (Exception e)
		{
		}

		// With no reader running, the sending thread becomes the reader and stays in
		// RecvServerResponse until the socket closes or stopRecv is set, so that command thread is
		// long-lived.
		if (!runRecv)
			RecvServerResponse();
	}

	/**
	 * Any running poll is cancelled first, so at most one timer exists. Each tick calls
	 * Get_Dev_Version, which starts its own thread, so ticks never wait for replies. Example: time
	 * 10000 gives requests about 1 s, 11 s and 21 s after the call.
	 */
	private void startDelayTimer(int time)
	{
		if (delayTimer != null)
		{
			delayTimer.cancel();
			delayTimer = null;
		}

		if (delayTimer == null)
		{
			delayTimer = new Timer();
			TimerTask versionTask = new TimerTask()
			{
				@Override
				public void run()
				{
					Get_Dev_Version();
				}
			};
			delayTimer.schedule(versionTask, 1000, time);
		}
	}

	/**
	 * Stops the version poll; the next connect or read failure starts it again.
	 */
	public void cancelTimeoutTimer()
	{
		if (delayTimer != null)
		{
			delayTimer.cancel();
			delayTimer = null;
		}
	}

	/**
	 * Consecutive read failures; reset to 0 whenever a whole frame is read.
	 */
	private int connect_Nums = 0;

	// largest body length that fits the four-digit field of the "LEN:nnnn:" header
	private static final int MAX_BODY_LENGTH = 9999;

	/**
	 * Synchronized, so a second thread calling in while one reader runs waits until that reader
	 * leaves. Each pass either reads one frame and dispatches on its subtype, or handles one read
	 * failure.
	 */
	private synchronized void RecvServerResponse()
	{
		runRecv = true;

		while (!stopRecv)
		{
			StringBuffer response;
			try
			{
				// The header is exactly nine bytes, "LEN:" plus four digits plus ":", read whole even
				// when it comes in pieces. Splitting on ":" puts the body length in temp[1]. A blank
				// or colon-less header is skipped without reading a body.
				byte[] headbuffer = new byte[9];
				inputStream.readFully(headbuffer);
				String str = new String(headbuffer).trim();
				if (TextUtils.isEmpty(str))
					continue;
				String temp[] = str.split(":");
				if (temp.length <= 1)
				{
					LogUtils.x("RecvServerResponse can not get buffer length continue temp");
					continue;
				}
				int length;
				try
				{
					length = Integer.parseInt(temp[1]);
				}
				catch (NumberFormatException e)
				{
					LogUtils.x("RecvServerResponse invalid buffer length continue temp");
					continue;
				}
				// A length outside 0 to 9999 skips the body read, so those body bytes stay in the
				// stream and are read as the next header. Example: header LEN:0037: splits into
				// LEN and 0037, giving a 37-byte body.
				if (length < 0 || length > MAX_BODY_LENGTH)
				{
					LogUtils.x("RecvServerResponse invalid buffer length continue temp");
					continue;
				}
				byte[] buffer = new byte[length];
				response = new StringBuffer(length);
				// readFully blocks until all length bytes arrive, or throws at end of stream or
				// when the 10 s read timeout passes.
				inputStream.readFully(buffer);
				response.append(new String(buffer));
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Each failure shortens the poll: with the default 10000 ms the period becomes
				// 10000, 5000, 3333 and 2500 ms after the first to fourth failures. From the third
				// failure on, every failure also posts DEVICE_DISCONNECT.
				connect_Nums++;
				startDelayTimer(defaultTimer / connect_Nums);
				if (connect_Nums >= 3)
				{
					Message msgMessage = new Message();
					msgMessage.what = DEVICE_DISCONNECT;
					sendMessageToUI(msgMessage);
				}
				// At the end of the stream the device has closed its side, so this socket is closed
				// too and the next send connects again. The loop ends when the socket is closed, or
				// when there is none yet. Any other read failure retries on the same stream.
				if (e instanceof EOFException)
				{
					try
					{
						socket.close();
					}
					catch (Exception e1)
					{
					}
				}
				if (socket == null || socket.isClosed())
					break;
				else
					continue;
			}
			try
			{
				// A whole frame was read, so the failure count restarts even if the body below is
				// not valid JSON.
				connect_Nums = 0;
				// Every reply must carry subtype and value; a parse error or missing key drops the
				// frame through the outer catch, and an unknown subtype posts nothing.
				JSONObject jsobj = new JSONObject(response.toString());
				String subtypeString = jsobj.getString("subtype");
				String resultString = jsobj.getString("value");
				Message msgMessage = new Message();
				if (subtypeString.equals("PLAY"))
				{
					NewLogUtils.d("zhangsan", "WifiBoxManager", "Play response" + response.toString());
					if (resultString.equals("OK"))
					{
						msgMessage.what = PLAY_OK;
						sendMessageToUI(msgMessage);
					}
					else
					{
						msgMessage.what = PLAY_FAILED;
						sendMessageToUI(msgMessage);
					}
				}
				else if (subtypeString.equals("PAUSE"))
				{
					if (resultString.equals("OK"))
					{
						msgMessage.what = PAUSE_OK;
						sendMessageToUI(msgMessage);
					}
					else
					{
						msgMessage.what = PAUSE_FAILED;
						sendMessageToUI(msgMessage);
					}
				}
				else if (subtypeString.equals("GET_DEVICE_STATE"))
				{
					// value is itself a JSON string with eight state fields; vol also sets volume,
					// which falls back to 10 if vol is not a number.
					JSONObject stateobj = new JSONObject(resultString);
					decDevStateInfo.adapter = stateobj.getString("adapter");
					decDevStateInfo.aux = stateobj.getString("aux");
					decDevStateInfo.battery = stateobj.getString("battery");
					decDevStateInfo.mute = stateobj.getString("mute");
					decDevStateInfo.sd = stateobj.getString("sd");
					decDevStateInfo.sleepMode = stateobj.getString("sleepMode");
					decDevStateInfo.vol = stateobj.getString("vol");
					decDevStateInfo.wifi = stateobj.getString("wifi");
					try
					{
						volume = Integer.parseInt(decDevStateInfo.vol);
					}
					catch (Exception e)
					{
						volume = 10;
					}
					msgMessage.what = DEV_STATE;
					sendMessageToUI(msgMessage);
				}
				else if (subtypeString.equals("SET_VOLUME"))
				{
					if (resultString.equals("OK"))
					{
						msgMessage.what = VOLUME_OK;
						sendMessageToUI(msgMessage);
					}
					else
					{
						msgMessage.what = VOLUME_FAILED;
						sendMessageToUI(msgMessage);
					}
				}
				else if (subtypeString.equals("GET_VOLUME"))
				{
					// A non-numeric value throws here and nothing is posted for this reply.
					volume = Integer.parseInt(resultString);
					msgMessage.what = GET_VOLUME_OK;
					sendMessageToUI(msgMessage);
				}
				else if (subtypeString.equals("SOURCE_BIND"))
				{
					// Success is judged by value containing SOURCE; that value goes to the handler
					// in obj.
					if (resultString.contains("SOURCE"))
					{
						msgMessage.what = BIND_OK;
						msgMessage.obj = resultString;
						sendMessageToUI(msgMessage);
					}
					else
					{
						msgMessage.what = BIND_FAILED;
						sendMessageToUI(msgMessage);
					}
				}
				else if (subtypeString.equals("SOURCE_QUERY"))
				{
					List<KeyInfo> keyList = new ArrayList<KeyInfo>();
					// value is a JSON array string, and each item's name field is itself a JSON
					// string parsed into an object; one bad item drops the whole reply.
					JSONArray ja = new JSONArray(resultString);
					for (int i = 0; i < ja.length(); i++)
					{
						JSONObject stateobj = ja.getJSONObject(i);
						KeyInfo keyInfo = new KeyInfo();
						keyInfo.name = new JSONObject(stateobj.getString("name"));
						keyInfo.id = stateobj.getString("id");
						keyInfo.urlType = stateobj.getInt("pbType");
						keyInfo.source = stateobj.getString("source");
						keyInfo.url = stateobj.getString("url");
						keyList.add(keyInfo);
					}
					msgMessage.what = QUERY_BIND_OK;
					msgMessage.obj = keyList;
					sendMessageToUI(msgMessage);

				}
				else if (subtypeString.equals("GET_DEVICE_VERSION"))
				{
					// This reply also answers the timer poll, so its arrival is what resets
					// connect_Nums while the device is idle.
					JSONObject stateobj = new JSONObject(resultString);
					versionInfo.mainVersion = stateobj.getString("mainVersion");
					versionInfo.mcuVersion = stateobj.getString("mcuVersion");
					msgMessage.what = DEVICE_VERSION;
					sendMessageToUI(msgMessage);
				}
				else if (subtypeString.equals("SET_DEVICE_DEVNAME"))
				{
					// Stores the name the device echoes back, read later through getDeviceName.
					devNameString = resultString;
					msgMessage.what = DEVICE_NAME;
					sendMessageToUI(msgMessage);
				}
				else if (subtypeString.equals("GET_PLAY_STATE"))
				{
					try
					{
						// Only LOCAL or a source containing SOURCE fills id, status and url; any
						// other source only sets status to pause and keeps the older fields. name
						// keeps its old value when the reply lacks it. The finally posts
						// PLAY_STATE even when parsing stops partway, so handlers may see partly
						// updated state.
						JSONObject stateobj = new JSONObject(resultString);
						playState.source = stateobj.getString("source");
						if (playState.source == null || playState.source.equals("LOCAL") || playState.source.contains("SOURCE"))
						{
							playState.id = stateobj.getString("id");
							playState.status = stateobj.getString("status");
							playState.url = stateobj.getString("url");
							if (stateobj.has("name"))
							{
								playState.name = new JSONObject(stateobj.getString("name"));
							}
						}
						else
						{
							playState.status = "pause";
						}
					}
					catch (Exception e)
					{
					}
					finally
					{
						msgMessage.what = PLAY_STATE;
						sendMessageToUI(msgMessage);
					}
				}
				else if (subtypeString.equals("SET_TIME"))
				{
					if (resultString.equals("OK"))
					{
						msgMessage.what = SETTIME_OK;
						sendMessageToUI(msgMessage);
					}
					else
					{
						msgMessage.what = SETTIME_FAILED;
						sendMessageToUI(msgMessage);
					}

				}
				else if (subtypeString.equals("SET_ALARM"))
				{
					if (resultString.equals("OK"))
					{
						msgMessage.what = SETAlARM_OK;
						sendMessageToUI(msgMessage);
					}
					else
					{
						msgMessage.what = SETALARM_FAILED;
						sendMessageToUI(msgMessage);
					}

				}
				else if (subtypeString.equals("QUERY_ALARM"))
				{
					// Each item is a dash-separated string: part 1 is the time, part 2 the hex day
					// mask, part 3 the key; items with fewer than four parts are skipped, and a
					// non-string item drops the whole reply.
					JSONArray array = new JSONArray(resultString);
					List<AlarmData> alarmDatas = new ArrayList<AlarmData>();
					for (int i = 0; i < array.length(); i++)
					{
						String tmpString = (String) array.get(i);
						LogUtils.x("tmpString " + tmpString);
						String[] value = tmpString.split("-");
						if (value.length > 3)
						{
							AlarmData data = new AlarmData();
							data.time = value[1];
							data.repeate_Value = value[2];
							data.key = value[3];
							data.repeat = !data.repeate_Value.equals("0");
							// Example: mask 85 decodes to day flags 1,0,1,0,0,0,0; a non-hex mask
							// throws and drops the whole reply.
							data.week_repeat = decodeAlarm(data.repeate_Value);
							alarmDatas.add(data);
						}
					}
					msgMessage.what = QUERY_ALARM;
					msgMessage.obj = alarmDatas;
					sendMessageToUI(msgMessage);
				}
				else if (subtypeString.equals("SEEK"))
				{
					if (resultString.equals("OK"))
					{
						msgMessage.what = SEEK_OK;
						sendMessageToUI(msgMessage);
					}
					else
					{
						msgMessage.what = SEEK_FAILED;
						sendMessageToUI(msgMessage);
					}
				}
				else if (subtypeString.equals("GET_POSITION"))
				{
					JSONObject stateobj = new JSONObject(resultString);
					// Both fields must be integers; position is updated in place and handed out by
					// getPosition.
					position.total = stateobj.getInt("total");
					position.curr = stateobj.getInt("curr");
					msgMessage.what = GET_POSITION;
					sendMessageToUI(msgMessage);
				}
			}
			catch (Exception e)
			{
			}
		}
		// Reached after a break or once stopRecv is set, letting the next sender start a new
		// reader.
		runRecv = false;
	}

	/**
	 * Set by the Play and Pause threads before anything is sent, so it tracks the last request,
	 * not the device's answer.
	 */
	private boolean isPlaying = false;
	/**
	 * URL of the last Play sent with resume false; a resume keeps the previous value.
	 */
	private String curUrl = "";

	public boolean getPlaying()
	{
		return isPlaying;
	}

	public String getCurUrl()
	{
		return curUrl;
	}

	public DevStateInfo getDevStateInfo()
	{
		return decDevStateInfo;
	}

	/**
	 * Frames the JSON and sends it; any exception is swallowed so the command thread ends quietly.
	 */
	private void SendCommendByAction(String sendString, DevInfo decInfo)
	{
		try
		{
			SendToServer(addHeadInfo(sendString), decInfo);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Prefixes the body's byte count in the default charset as four zero-padded digits. Example:
	 * the body {} has 2 bytes and becomes LEN:0002:{}. Empty input or text already starting with
	 * LEN returns the empty string, so nothing reaches the device. Replies from the device use the
	 * same nine-byte header shape.
	 */
	private String addHeadInfo(String json)
	{
		String result = "";
		if (!TextUtils.isEmpty(json) && !json.startsWith("LEN"))
		{
			result = "LEN:" + String.format("%04d", json.getBytes().length) + ":" + json;
		}

		return result;
	}

	/**
	 * urlType 2 sends name itself as info; any other type wraps name and id. resume sends the
	 * literal url none and leaves curUrl unchanged. The send is inside the try here, so a failed
	 * put sends nothing.
	 */
	public void Play(final JSONObject name, final String id, final String url, final int urlType, final boolean resume)
	{
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				isPlaying = true;
				JSONObject speaker = new JSONObject();
				DevInfo decInfo = getCurDev();
				if (decInfo != null)
				{
					try
					{
						speaker.put("version", decInfo.devVersionString);
						speaker.put("property", decInfo.devPropertyString);
						speaker.put("type", "devControl");
						speaker.put("subtype", "PLAY");

						JSONObject valueObject = new JSONObject();
						if (resume)
						{
							valueObject.put("url", "none");
						}
						else
						{
							valueObject.put("url", url);
							curUrl = url;
						}
						if (urlType == 2)
						{
							valueObject.put("info", name);
						}
						else
						{
							JSONObject commonObject = new JSONObject();
							commonObject.put("name", name);
							commonObject.put("id", id);
							valueObject.put("info", commonObject);
						}

						valueObject.put("urlType", urlType);
						speaker.put("value", valueObject);
						SendCommendByAction(speaker.toString(), decInfo);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
		});
		thread.start();
	}

	/**
	 * The url goes as the value. Unlike Play, the send follows the catch, so a failed put still
	 * sends whatever was built.
	 */
	public void Pause(final String url)
	{
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				isPlaying = false;
				JSONObject speaker = new JSONObject();
				DevInfo decInfo = getCurDev();
				if (decInfo != null)
				{
					try
					{
						speaker.put("version", decInfo.devVersionString);
						speaker.put("property", decInfo.devPropertyString);
						speaker.put("type", "devControl");
						speaker.put("subtype", "PAUSE");
						speaker.put("value", url);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					SendCommendByAction(speaker.toString(), decInfo);
				}
			}
		});
		thread.start();
	}

	/**
	 * The reply arrives as DEV_STATE after it has filled getDevStateInfo and volume.
	 */
	public void GetDeviceState()
	{
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				JSONObject speaker = new JSONObject();
				DevInfo decInfo = getCurDev();
				if (decInfo != null)
				{
					try
					{
						speaker.put("version", decInfo.devVersionString);
						speaker.put("property", decInfo.devPropertyString);
						speaker.put("type", "devControl");
						speaker.put("subtype", "GET_DEVICE_STATE");
						speaker.put("value", "none");
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					SendCommendByAction(speaker.toString(), decInfo);
				}
			}
		});
		thread.start();
	}

	/**
	 * Cached volume, changed locally by AddVol and DesVol before sending and replaced by
	 * GET_VOLUME and GET_DEVICE_STATE replies.
	 */
	private int volume = 10;

	public int getCurrentVolume()
	{
		return volume;
	}

	/**
	 * Clamps at 15 before sending: at 15 a press sends 15 again. The field changes on the caller
	 * thread while the send runs on a new one.
	 */
	public void AddVol()
	{
		volume += 1;
		if (volume >= 15)
			volume = 15;
		SetVolume(volume);
	}

	/**
	 * Clamps at 0: from 0 a press sends 0 again.
	 */
	public void DesVol()
	{
		volume -= 1;
		if (volume <= 0)
			volume = 0;
		SetVolume(volume);
	}

	/**
	 * The parameter shadows the field, so the thread sends the value captured at call time even if
	 * volume changes meanwhile.
	 */
	private void SetVolume(final int volume)
	{
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				JSONObject speaker = new JSONObject();
				DevInfo decInfo = getCurDev();
				if (decInfo != null)
				{
					try
					{
						speaker.put("version", decInfo.devVersionString);
						speaker.put("property", decInfo.devPropertyString);
						speaker.put("type", "devControl");
						speaker.put("subtype", "SET_VOLUME");
						speaker.put("value", volume);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					SendCommendByAction(speaker.toString(), decInfo);
				}
			}
		});
		thread.start();
	}

	/**
	 * The reply sets volume and then posts GET_VOLUME_OK.
	 */
	public void GetVolume()
	{
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				JSONObject speaker = new JSONObject();
				DevInfo decInfo = getCurDev();
				if (decInfo != null)
				{
					try
					{
						speaker.put("version", decInfo.devVersionString);
						speaker.put("property", decInfo.devPropertyString);
						speaker.put("type", "devControl");
						speaker.put("subtype", "GET_VOLUME");
						speaker.put("none", volume);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					SendCommendByAction(speaker.toString(), decInfo);
				}
			}
		});
		thread.start();
	}

	/**
	 * Same info shape as Play: urlType 2 sends only name, other types add id; the reply gives
	 * BIND_OK or BIND_FAILED.
	 */
	public void Bind_Source(final KeyInfo keyInfo)
	{
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				JSONObject speaker = new JSONObject();
				DevInfo decInfo = getCurDev();
				if (decInfo != null)
				{
					try
					{
						JSONObject value = new JSONObject();
						value.put("url", keyInfo.url);
						value.put("urlType", keyInfo.urlType);
						value.put("source", keyInfo.source);

						JSONObject info_value = new JSONObject();
						if (keyInfo.urlType == 2)
						{
							info_value.put("name", keyInfo.name);
						}
						else
						{
							info_value.put("id", keyInfo.id);
							info_value.put("name", keyInfo.name);
						}

						value.put("info", info_value);
						speaker.put("version", decInfo.devVersionString);
						speaker.put("property", decInfo.devPropertyString);
						speaker.put("type", "devControl");
						speaker.put("subtype", "SOURCE_BIND");
						speaker.put("value", value);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					SendCommendByAction(speaker.toString(), decInfo);
				}
			}
		});
		thread.start();
	}

	/**
	 * The reply arrives as QUERY_BIND_OK with a list of KeyInfo in obj.
	 */
	public void Query_Source(final int source)
	{
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				JSONObject speaker = new JSONObject();
				DevInfo decInfo = getCurDev();
				if (decInfo != null)
				{
					try
					{
						speaker.put("version", decInfo.devVersionString);
						speaker.put("property", decInfo.devPropertyString);
						speaker.put("type", "devControl");
						speaker.put("subtype", "SOURCE_QUERY");
						speaker.put("value", source);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					SendCommendByAction(speaker.toString(), decInfo);
				}
			}
		});
		thread.start();
	}

	/**
	 * Updated in place by GET_DEVICE_VERSION replies and handed out by getDevVersion.
	 */
	private VersionInfo versionInfo = new VersionInfo();

	public VersionInfo getDevVersion()
	{
		return versionInfo;
	}

	/**
	 * Also called by each poll tick; with no current device it sends nothing, so a timer still
	 * running after curDevInfo is cleared only starts empty threads.
	 */
	public void Get_Dev_Version()
	{
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				JSONObject speaker = new JSONObject();
				DevInfo decInfo = getCurDev();
				if (decInfo != null)
				{
					try
					{
						speaker.put("version", decInfo.devVersionString);
						speaker.put("property", decInfo.devPropertyString);
						speaker.put("type", "devControl");
						speaker.put("subtype", "GET_DEVICE_VERSION");
						speaker.put("value", "none");
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					SendCommendByAction(speaker.toString(), decInfo);
				}
			}
		});
		thread.start();
	}

	/**
	 * Holds what the device echoed in its last SET_DEVICE_DEVNAME reply, not the name requested.
	 */
	private String devNameString = "";

	public String getDeviceName()
	{
		return devNameString;
	}

	public void Set_Dev_Name(final String name)
	{
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				JSONObject speaker = new JSONObject();
				DevInfo decInfo = getCurDev();
				if (decInfo != null)
				{
					try
					{
						speaker.put("version", decInfo.devVersionString);
						speaker.put("property", decInfo.devPropertyString);
						speaker.put("type", "devControl");
						speaker.put("subtype", "SET_DEVICE_DEVNAME");
						speaker.put("value", name);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					SendCommendByAction(speaker.toString(), decInfo);
				}
			}
		});
		thread.start();
	}

	/**
	 * Updated in place by GET_PLAY_STATE replies; fields missing from a reply keep older values.
	 */
	private PlayState playState = new PlayState();

	public PlayState getCurPlayState()
	{
		return playState;
	}

	/**
	 * Sends GET_PLAY_STATE; the reply fills getCurPlayState and posts PLAY_STATE.
	 */
	public void Get_Dev_State()
	{
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				JSONObject speaker = new JSONObject();
				DevInfo decInfo = getCurDev();
				if (decInfo != null)
				{
					try
					{
						speaker.put("version", decInfo.devVersionString);
						speaker.put("property", decInfo.devPropertyString);
						speaker.put("type", "devControl");
						speaker.put("subtype", "GET_PLAY_STATE");
						speaker.put("value", "none");
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					SendCommendByAction(speaker.toString(), decInfo);
				}
			}
		});
		thread.start();
	}

	/**
	 * value is sent as given; the reply gives SETTIME_OK or SETTIME_FAILED.
	 */
	public void Set_Dev_Time(final String value)
	{
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				JSONObject speaker = new JSONObject();
				DevInfo decInfo = getCurDev();
				if (decInfo != null)
				{
					try
					{
						speaker.put("version", decInfo.devVersionString);
						speaker.put("property", decInfo.devPropertyString);
						speaker.put("type", "devControl");
						speaker.put("subtype", "SET_TIME");
						speaker.put("value", value);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					SendCommendByAction(speaker.toString(), decInfo);
				}
			}
		});
		thread.start();
	}

	/**
	 * Sends SET_ALARM with ten none entries to the device passed in rather than curDevInfo; a null
	 * device sends nothing.
	 */
	public void Clear_Dev_Alarm(final DevInfo devInfo)
	{
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				JSONObject speaker = new JSONObject();
				if (devInfo != null)
				{
					try
					{
						JSONArray array = new JSONArray();
						for (int i = 0; i < 10; i++)
						{
							array.put(i, "none");
						}

						speaker.put("version", devInfo.devVersionString);
						speaker.put("property", devInfo.devPropertyString);
						speaker.put("type", "devControl");
						speaker.put("subtype", "SET_ALARM");
						speaker.put("value", array);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					SendCommendByAction(speaker.toString(), devInfo);
				}
			}
		});
		thread.start();
	}

	/**
	 * Each alarm becomes 1-time-mask-key-1, with the mask in hex, or 0 when repeat is off; the
	 * list order is kept and an empty list sends an empty array.
	 */
	public void Set_Dev_Alarm(final List<AlarmData> alarmList, final DevInfo devInfo)
	{
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				JSONObject speaker = new JSONObject();
				if (devInfo != null)
				{
					try
					{
						JSONArray array = new JSONArray();
						for (int i = 0; i < alarmList.size(); i++)
						{
							AlarmData data = alarmList.get(i);
							StringBuffer alarmBuffer = new StringBuffer();
							alarmBuffer.append("1-");
							alarmBuffer.append(data.time + "-");
							if (data.repeat)
							{
								int res = 0;
								int total = 0;
								int count = 0;
								// Day j adds 1 << j to total and 128 to res. Example: days 0 and 2
								// give total 5, res 256 and count 2, so res becomes 256 + 5 - 128
								// = 133, written as 85. With repeat on but no day set, count 0
								// gives 0 + 0 + 128 = 128, written as 80.
								for (int j = 0; j < data.week_repeat.length; j++)
								{
									if (data.week_repeat[j] == 1)
									{
										switch (j)
										{
										case 0:
											total += 1;
											res += 1 << 7;
											count++;
											break;
										case 1:
											total += 2;
											res += 1 << 7;
											count++;
											break;
										case 2:
											total += 4;
											res += 1 << 7;
											count++;
											break;
										case 3:
											total += 8;
											res += 1 << 7;
											count++;
											break;
										case 4:
											total += 16;
											res += 1 << 7;
											count++;
											break;
										case 5:
											total += 32;
											res += 1 << 7;
											count++;
											break;
										case 6:
											total += 64;
											res += 1 << 7;
											count++;
											break;
										default:
											break;
										}
									}
								}

								// weekday bits with the 0x80 flag counted once
								res = res + total - (count - 1) * (1 << 7);

								alarmBuffer.append(Integer.toHexString(res) + "-");
							}
							else
							{
								alarmBuffer.append("0-");
							}
							alarmBuffer.append(data.key + "-1");

							LogUtils.x("alarmBuffer.toString() " + alarmBuffer.toString());
							array.put(i, alarmBuffer.toString());
						}

						speaker.put("version", devInfo.devVersionString);
						speaker.put("property", devInfo.devPropertyString);
						speaker.put("type", "devControl");
						speaker.put("subtype", "SET_ALARM");
						speaker.put("value", array);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}

					SendCommendByAction(speaker.toString(), devInfo);
				}
			}
		});
		thread.start();
	}

	private ArrayList<AlarmData> curAlarmDatas = new ArrayList<AlarmData>();

	public ArrayList<AlarmData> getCurAlarmData()
	{
		return curAlarmDatas;
	}

	/**
	 * The reply arrives as QUERY_ALARM with a list of AlarmData in obj, each mask read by
	 * decodeAlarm.
	 */
	public void Query_Dev_Alarm()
	{
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				JSONObject speaker = new JSONObject();
				DevInfo decInfo = getCurDev();
				if (decInfo != null)
				{
					try
					{
						speaker.put("version", decInfo.devVersionString);
						speaker.put("property", decInfo.devPropertyString);
						speaker.put("type", "devControl");
						speaker.put("subtype", "QUERY_ALARM");
						speaker.put("value", "none");
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					SendCommendByAction(speaker.toString(), decInfo);
				}
			}
		});
		thread.start();
	}

	/**
	 * seek is sent as an int value; the reply gives SEEK_OK or SEEK_FAILED.
	 */
	public void Seek(final int seek)
	{
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				JSONObject speaker = new JSONObject();
				DevInfo decInfo = getCurDev();
				if (decInfo != null)
				{
					try
					{
						speaker.put("version", decInfo.devVersionString);
						speaker.put("property", decInfo.devPropertyString);
						speaker.put("type", "devControl");
						speaker.put("subtype", "SEEK");
						speaker.put("value", seek);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					SendCommendByAction(speaker.toString(), decInfo);
				}
			}
		});
		thread.start();
	}

	private Position position = new Position();

	/**
	 * The reply updates position and then posts GET_POSITION.
	 */
	public void Get_Position()
	{
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				JSONObject speaker = new JSONObject();
				DevInfo decInfo = getCurDev();
				if (decInfo != null)
				{
					try
					{
						speaker.put("version", decInfo.devVersionString);
						speaker.put("property", decInfo.devPropertyString);
						speaker.put("type", "devControl");
						speaker.put("subtype", "GET_POSITION");
						speaker.put("value", "none");
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					SendCommendByAction(speaker.toString(), decInfo);
				}
			}
		});
		thread.start();
	}

	public Position getPosition()
	{
		return position;
	}

	/**
	 * Turns a hex mask into seven flags, lowest bit first, reversing the mask built in
	 * Set_Dev_Alarm. Example: 85 is 133, binary 10000101; reading from the last digit gives
	 * 1,0,1,0,0,0,0, and the top digit, the 128 flag, is never read. The value must fit in two hex
	 * digits for the seven-entry array to hold what the loop reads, and a non-hex string throws
	 * NumberFormatException.
	 */
	public int[] decodeAlarm(String v)
	{
		String para = Integer.toBinaryString(Integer.parseInt(v, 16));
		// Padding to eight digits puts bit 7 at c[0], so the loop down to index 1 covers bits 0 to
		// 6 only.
		while (para.length() < 8)
		{
			para = "0" + para;
		}
		char[] c = para.toCharArray();
		int[] week_repeat = new int[7];
		int j = 0;
		for (int i = c.length - 1; i >= 1; i--)
		{
			week_repeat[j] = Integer.parseInt(String.valueOf(c[i]));
			j++;
		}
		return week_repeat;
	}
}
