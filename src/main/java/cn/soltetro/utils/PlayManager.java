/*
 * Process-wide playback controller. play chooses a list and index, releases the previous
 * MediaPlayer, notifies listeners and, for radio lists, loads the station schedule. It then either
 * hands the item to a StereoManager speaker, when the config flag and speaker mode are both on, or
 * prepares a new MediaPlayer asynchronously, whose callbacks land on this object. Each state or
 * progress change is broadcast as Handler messages to registered handlers, plus calls on
 * IPlayInfoChangeCallback. A one-second tick saves the position through PlayPosLog, a sleep timer
 * or an episode countdown ends playback, and recording copies the current stream to a file on a
 * background thread.
 */
package cn.soltetro.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import InternetRadio.all.lib.AnyRadioApplication;
import cn.soltetro.protocol.AlbumChaptersListData;
import cn.soltetro.protocol.AodListData;
import cn.soltetro.protocol.BaseListData;
import cn.soltetro.protocol.GeneralBaseData;
import cn.soltetro.protocol.ProgramData;
import cn.soltetro.protocol.RadioDetailsPageData;
import cn.soltetro.protocol.RadioListData;
import cn.soltetro.protocol.RadioProgramSchedulePage;
import cn.soltetro.protocol.RecordListData;
import cn.soltetro.stereo.StereoManager;

public class PlayManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener {
	private static PlayManager instance;
	public boolean streamreeor;
	/**
	 * Main-thread handler that runs the progress tick and the sleep-timer countdown.
	 */
	private final Handler main = new Handler(Looper.getMainLooper());
	/**
	 * Receivers of every broadcast; send iterates a copy, so the list may change while messages go
	 * out.
	 */
	private final ArrayList<Handler> handlers = new ArrayList<Handler>();
	private final ArrayList<IPlayInfoChangeCallback> callbacks = new ArrayList<IPlayInfoChangeCallback>();
	private MediaPlayer mp;
	private boolean prepared;
	private BaseListData list;
	/**
	 * type: 1 RadioListData, 2 album chapters, 3 AodListData, 4 RecordListData, 5
	 * RadioDetailsPageData, 0 other. mode: 0 stop at end, 1 repeat one, 2 wrap, 3 random. state
	 * starts at 8, the stopped value. duration and position are seconds; stopJi is the episodes
	 * left before stopping.
	 */
	private int type, mode, state = 8, duration, position, stopJi;
	/**
	 * bufferPos is a percentage; pendingSeek is a 0..1 fraction waiting for the player to finish
	 * preparing.
	 */
	private double bufferPos, pendingSeek;
	/**
	 * Deadline in elapsedRealtime milliseconds, or 0 when no timed stop is set.
	 */
	private long stopAt;
	private RadioProgramSchedulePage schedule;
	/**
	 * Station id whose schedule is held, so replaying the same station does not fetch it again.
	 */
	private String scheduleId;
	/**
	 * Volatile because the recording thread reads it after each chunk as its signal to keep going.
	 */
	private volatile File recordFile;

	public static synchronized PlayManager getInstance() {
		if (instance == null) {
			instance = new PlayManager();
			AnyRadioApplication.gPlayManager = instance;
		}
		return instance;
	}

	/**
	 * The boolean is ignored; a handler already registered is not added twice.
	 */
	public void addHandler(Handler h, boolean b) {
		if (!handlers.contains(h)) {
			handlers.add(h);
		}
	}

	public void removeHandler(Handler h) {
		handlers.remove(h);
	}

	public void addPlayInfoChangeCallback(IPlayInfoChangeCallback c) {
		if (!callbacks.contains(c)) {
			callbacks.add(c);
		}
	}

	public void removePlayInfoChangeCallback(IPlayInfoChangeCallback c) {
		callbacks.remove(c);
	}

	private void send(int what, int arg1, int arg2, Object obj) {
		for (Handler h : new ArrayList<Handler>(handlers)) {
			h.obtainMessage(what, arg1, arg2, obj).sendToTarget();
		}
	}

	/**
	 * Broadcast as what 1000, arg1 1, arg2 the new state.
	 */
	private void setState(int s) {
		state = s;
		send(1000, 1, s, null);
	}

	/**
	 * Lets another playback engine feed state (1000 with arg1 1) or progress (1001: position,
	 * duration) into the cached fields, then rebroadcasts the message unchanged.
	 */
	public void handlePlaybackEngineMessage(int what, int arg1, int arg2) {
		if (what == 1000 && arg1 == 1) {
			state = arg2;
		} else if (what == 1001) {
			position = arg1;
			duration = arg2;
		}
		send(what, arg1, arg2, null);
	}

	public void play(BaseListData data, int index, Context ctx) {
		play(data, index, ctx, 0);
	}

	/**
	 * data null replays the current list; with no list or an empty one nothing happens. share is a
	 * 0..1 fraction to seek to after preparing; 0 leaves any earlier pending seek in place.
	 */
	public void play(BaseListData data, int index, Context ctx, double share) {
		BaseListData l = data != null ? data : list;
		if (l == null || l.mList.isEmpty()) {
			return;
		}
		// Position must be read before release, since savePos only queries the player while
		// prepared is still true.
		savePos();
		release();
		// Type and the 1105 broadcast change only when a different list object is passed.
		if (data != null && data != list) {
			list = data;
			type = data instanceof RadioListData ? 1 : data instanceof AlbumChaptersListData ? 2
					: data instanceof AodListData ? 3 : data instanceof RecordListData ? 4
					: data instanceof RadioDetailsPageData ? 5 : 0;
			send(1105, 0, 0, null);
		}
		// An out-of-range index, such as the -1 sent by resume, keeps the current playIndex.
		if (index >= 0 && index < list.mList.size()) {
			list.playIndex = index;
		}
		if (share > 0) {
			pendingSeek = share;
		}
		duration = position = 0;
		bufferPos = 0;
		send(1201, 0, 0, null);
		for (IPlayInfoChangeCallback c : new ArrayList<IPlayInfoChangeCallback>(callbacks)) {
			c.playIndexChanged();
		}
		setState(3);
		GeneralBaseData cur = getCurPlayData();
		// A new schedule object is made whenever the station id changes, but it is fetched only
		// for stations that CommUtils reports as server radios.
		if (type == 1) {
			if (!cur.id.equals(scheduleId)) {
				scheduleId = cur.id;
				schedule = new RadioProgramSchedulePage(scheduleHandler, null);
				if (CommUtils.isFromSrvRadio(cur.id)) {
					schedule.refresh(cur.id);
				}
			}
		}
		// Info is published now unless a server radio's schedule is still loading; in that case
		// scheduleHandler publishes it when the reply arrives.
		if (type != 1 || schedule.mData != null || !CommUtils.isFromSrvRadio(cur.id)) {
			infoReady();
		}
		// Speaker mode creates no MediaPlayer; the speaker starts from the saved time unless it is
		// already in sync, and state jumps straight to 4.
		StereoManager box = stereo();
		if (box != null) {
			if (!box.isSync()) {
				box.play(cur, new PlayPosLog().getPosTime(cur), false);
			}
			setState(4);
			return;
		}
		mp = new MediaPlayer();
		mp.setOnPreparedListener(this);
		mp.setOnCompletionListener(this);
		mp.setOnErrorListener(this);
		mp.setOnBufferingUpdateListener(this);
		mp.setOnSeekCompleteListener(this);
		// A bad data source takes the same route as a playback error: release, state 8, error
		// broadcast.
		try {
			mp.setDataSource(getPlayUrl());
			mp.prepareAsync();
		} catch (Exception e) {
			onError(mp, 1, 0);
		}
	}

	private final Handler scheduleHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Messages whose code ends in 1 are ignored. Other codes, while a radio list plays,
			// publish info and a status of 17 or 18 depending on whether schedule data arrived.
			if (msg.what % 10 != 1 && type == 1) {
				infoReady();
				send(1000, 1, schedule.mData == null ? 17 : 18, null);
			}
		}
	};

	private void infoReady() {
		send(1200, 0, 0, null);
		for (IPlayInfoChangeCallback c : new ArrayList<IPlayInfoChangeCallback>(callbacks)) {
			c.playInfoChanged();
		}
	}

	@Override
	public void onPrepared(MediaPlayer p) {
		prepared = true;
		// getDuration can report -1 when the length is unknown, so duration is clamped to 0.
		duration = Math.max(0, p.getDuration() / 1000);
		// A local path has nothing left to buffer, so the buffer reads as full.
		if (!getPlayUrl().startsWith("http")) {
			bufferPos = 100;
			send(1010, 0, 0, null);
		}
		if (pendingSeek > 0) {
			// The fraction is scaled to milliseconds: 0.25 of a 600000 ms item seeks to 150000.
			p.seekTo((int) (pendingSeek * p.getDuration()));
			pendingSeek = 0;
		}
		// A pause issued during preparation (state 5) keeps the prepared player from starting.
		if (state != 5) {
			setState(6);
			start();
		}
		send(1000, 1, type == 1 && schedule.mData == null ? 17 : 18, null);
	}

	private void start() {
		mp.start();
		setState(4);
		// Removing first keeps two ticks from running at once when start is called again.
		main.removeCallbacks(tick);
		main.postDelayed(tick, 1000);
	}

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// The tick stops re-posting once playback halts; start schedules it again.
			if (mp != null && prepared && mp.isPlaying()) {
				savePos();
				send(1001, 0, 0, null);
				main.postDelayed(this, 1000);
			}
		}
	};

	@Override
	public void onBufferingUpdate(MediaPlayer p, int percent) {
		bufferPos = percent;
		send(1010, 0, 0, null);
	}

	@Override
	public void onCompletion(MediaPlayer p) {
		savePos();
		// Each finished item counts down through setStopTimer, which also cancels any timed stop.
		// With stopJi 2 the first completion leaves 1 and moves on; the second reaches 0 and
		// stops.
		if (stopJi > 0) {
			setStopTimer(0, stopJi - 1);
			if (stopJi == 0) {
				stop();
				return;
			}
		}
		int n = list.mList.size(), i = list.playIndex;
		// At the last item of a 5-item list (i 4), mode 0 gives -1 and stops, while mode 2 wraps
		// to 0.
		int next = mode == 1 ? i : mode == 3 ? new Random().nextInt(n) : i + 1 < n ? i + 1 : mode == 2 ? 0 : -1;
		if (next < 0) {
			setState(8);
		} else {
			play(null, next, null);
		}
	}

	@Override
	public boolean onError(MediaPlayer p, int what, int extra) {
		// Returning true tells MediaPlayer the error is handled, so it does not also call
		// onCompletion. For radio lists the error reported is always 21 rather than the player's
		// code.
		release();
		setState(8);
		send(6, type == 1 ? 21 : what, extra, null);
		return true;
	}

	private void release() {
		main.removeCallbacks(tick);
		if (mp != null) {
			mp.release();
			mp = null;
		}
		// Cleared so getters and savePos stop touching the released player.
		prepared = false;
	}

	private static StereoManager stereo() {
		Context c = AnyRadioApplication.mContext;
		// Returns the speaker only when the havesond_box setting is "true" and the speaker is in
		// stereo mode; null means the phone plays.
		return GetConf.getInstance().gethavesond_box() && StereoManager.getInstance(c).isStereoPlay() ? StereoManager.getInstance(c) : null;
	}

	public void pause() {
		StereoManager box = stereo();
		if (box != null) {
			box.pause();
		}
		SRVpause(null, true);
	}

	/** Pauses the phone's own player; a speaker plays on. */
	public static void SRVpause(Context ctx, boolean b) {
		PlayManager pm = getInstance();
		if (pm.prepared && pm.mp.isPlaying()) {
			pm.mp.pause();
		}
		// Saves the position and sets state 5 even when nothing was playing, so a player still
		// preparing will not start on its own.
		pm.savePos();
		pm.setState(5);
	}

	public void resume() {
		StereoManager box = stereo();
		if (box != null) {
			box.resumePlay();
			setState(4);
			return;
		}
		// With no player, the current item is replayed at its current index; a player still
		// preparing gets state 3, and onPrepared will start it.
		if (mp == null) {
			play(null, -1, null);
		} else if (prepared) {
			start();
		} else {
			setState(3);
		}
	}

	public void stop() {
		StereoManager box = stereo();
		if (box != null) {
			// In speaker mode the local state and player are left untouched.
			box.stopPlay();
			return;
		}
		savePos();
		release();
		setState(8);
	}

	public void seek(double share) {
		StereoManager box = stereo();
		if (box != null) {
			// The speaker takes seconds: 0.5 of a 600 s item seeks to 300.
			box.seek((int) (share * duration));
			return;
		}
		if (!prepared) {
			pendingSeek = share;
			return;
		}
		mp.seekTo((int) (share * mp.getDuration()));
		// State 8 with a prepared player follows a list end in mode 0, so seeking restarts
		// playback.
		if (state == 8) {
			start();
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer p) {
		send(1001, 0, 0, null);
		if (p.isPlaying()) {
			setState(4);
		}
	}

	private void savePos() {
		if (prepared) {
			// Position is refreshed only while prepared; otherwise the last cached value is saved.
			position = mp.getCurrentPosition() / 1000;
		}
		GeneralBaseData d = getCurPlayData();
		// Nothing is saved while duration is 0, which also keeps PlayPosLog from dividing by zero.
		if (d != null && duration > 0) {
			new PlayPosLog().savePos(d, position, duration);
		}
	}

	public BaseListData getPlayListData() {
		return list;
	}

	public GeneralBaseData getCurPlayData() {
		return list == null ? null : list.getCurPlayData();
	}

	public GeneralBaseData getPrePlayData() {
		return list != null && list.playIndex > 0 ? list.mList.get(list.playIndex - 1) : null;
	}

	public GeneralBaseData getNextPlayData() {
		return list != null && list.playIndex + 1 < list.mList.size() ? list.mList.get(list.playIndex + 1) : null;
	}

	public String getPlayUrl() {
		GeneralBaseData d = getCurPlayData();
		// ProgramData items play from playback_url; a missing URL gives "" so callers never see
		// null.
		String url = d == null ? null : d instanceof ProgramData ? ((ProgramData) d).playback_url : d.url;
		return url == null ? "" : url;
	}

	public RadioProgramSchedulePage getRadioDetails(int day) {
		// The day is ignored; this is the schedule of the most recent radio station.
		return schedule;
	}

	public int getPlayType() {
		return type;
	}

	public int getPlayState() {
		return state;
	}

	public int getLastState() {
		return state;
	}

	public static boolean isPlaying(int s) {
		// States 4 and 6 both count as playing.
		return s == 4 || s == 6;
	}

	public boolean isPause() {
		return state == 5;
	}

	public boolean isStop() {
		return state == 8;
	}

	public boolean getRealPlay() {
		return prepared && mp.isPlaying();
	}

	public int getLastPlayDuration() {
		return duration;
	}

	public int getLastPlayPosition() {
		if (prepared) {
			position = mp.getCurrentPosition() / 1000;
		}
		return position;
	}

	public double getBufferPos() {
		return bufferPos;
	}

	public int getPlayMode() {
		return mode;
	}

	public void changePlayMode() {
		// Cycles 0, 1, 2, 3, then back to 0.
		mode = (mode + 1) % 4;
	}

	public boolean isFromSrvRadio() {
		GeneralBaseData d = getCurPlayData();
		return d != null && CommUtils.isFromSrvRadio(d.id);
	}

	public boolean isRecordType() {
		// True only for a record list whose current entry has a non-empty playback path.
		return list instanceof RecordListData && !"".equals(((RecordListData) list).getCurRecordItemBean().playbackPath);
	}

	public void setGoodState(boolean b) {
		streamreeor = b;
	}

	public void setTimerStop(int hour, int minute) {
		Calendar c = Calendar.getInstance();
		long now = c.getTimeInMillis();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		// A time at or before now means tomorrow: at 23:30, choosing 06:00 gives 23400 seconds.
		if (c.getTimeInMillis() <= now) {
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		// Passing 0 episodes clears any episode countdown.
		setStopTimer((int) ((c.getTimeInMillis() - now) / 1000), 0);
	}

	public String setStopTimer(int seconds, int jis) {
		main.removeCallbacks(timerTick);
		// Only one of the two limits is normally set; the long multiply keeps large second counts
		// from overflowing int.
		stopAt = seconds > 0 ? SystemClock.elapsedRealtime() + seconds * 1000L : 0;
		stopJi = jis;
		// Both limits are persisted as text, empty when off.
		PrefUtils.setPrefString(AnyRadioApplication.mContext, "stopSeconds", seconds > 0 ? "" + seconds : "");
		PrefUtils.setPrefString(AnyRadioApplication.mContext, "stopJis", jis > 0 ? "" + jis : "");
		String text = getStopJi();
		// Running the tick at once broadcasts the first 104 countdown. The return value is then
		// "HH:MM:SS", so 5400 gives "01:30:00"; otherwise it is the episode count or "".
		if (stopAt > 0) {
			timerTick.run();
			text = timeText(seconds);
		}
		return text;
	}

	public String getStopJi() {
		String s = stopJi > 0 ? "" + stopJi : "";
		// Also broadcast as what 105 with the text as the message object.
		send(105, 0, 0, s);
		return s;
	}

	private static String timeText(long s) {
		// 3725 seconds formats as "01:02:05".
		return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}

	private final Runnable timerTick = new Runnable() {
		@Override
		public void run() {
			// Rounds up, so 1 ms left still shows 1 s and the stop comes only once the deadline
			// has passed.
			long left = (stopAt - SystemClock.elapsedRealtime() + 999) / 1000;
			if (left <= 0) {
				// Clears the timer and its saved settings before stopping.
				setStopTimer(0, 0);
				stop();
			} else {
				send(104, 0, 0, timeText(left));
				main.postDelayed(this, 1000);
			}
		}
	};

	private static File getRecordFolder() {
		return new File(AnyRadioApplication.mContext.getExternalFilesDir(null), "record");
	}

	public boolean Recording() {
		return recordFile != null;
	}

	public void StartToRecord() {
		final String url = getPlayUrl();
		String name = url.substring(url.lastIndexOf('/') + 1);
		// The extension comes from the URL's last segment: ".../live.aac" records as aac, and a
		// segment with no dot falls back to mp3.
		String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "mp3";
		final File f = new File(getRecordFolder(), getCurPlayData().name + "_"
				+ new SimpleDateFormat("HH.mm.ss").format(new Date()) + "." + ext);
		final OutputStream out;
		try {
			f.getParentFile().mkdirs();
			out = new FileOutputStream(f);
		} catch (IOException e) {
			// When the file cannot be created, the failure is broadcast as 1000/5/20 and no thread
			// starts.
			send(1000, 5, 20, null);
			return;
		}
		// Set before the thread starts, because the copy loop runs only while this field still
		// points to its own file.
		recordFile = f;
		new Thread() {
			@Override
			public void run() {
				// http and https URLs are read over the network; anything else is opened as a
				// local path. Both streams close when the copy ends.
				try (out; InputStream in = url.startsWith("http") ? new URL(url).openStream() : new FileInputStream(url)) {
					byte[] b = new byte[8192];
					int n;
					// The copy stops at end of stream or once StopToRecord or a new recording
					// replaces recordFile.
					while (f == recordFile && (n = in.read(b)) > 0) {
						out.write(b, 0, n);
					}
				} catch (IOException e) {
					LogUtils.d("record " + e);
				}
			}
		}.start();
	}

	public void StopToRecord() {
		File f = recordFile;
		// Cleared first so the copy thread ends. An empty file is deleted and reported as 20,
		// otherwise 19.
		recordFile = null;
		if (f != null) {
			boolean ok = f.length() > 0;
			if (!ok) {
				f.delete();
			}
			send(1000, 5, ok ? 19 : 20, null);
		}
	}

	/**
	 * play calls playIndexChanged each time an item starts; infoReady calls playInfoChanged.
	 */
	public interface IPlayInfoChangeCallback {
		public void playIndexChanged();

		public void playInfoChanged();
	}
}
