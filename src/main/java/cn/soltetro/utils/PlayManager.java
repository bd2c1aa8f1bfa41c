package cn.soltetro.utils;

import java.util.*;
import java.io.*;
import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.graphics.drawable.*;
import android.graphics.*;
import android.util.AttributeSet;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.app.*;
import android.support.v4.view.ViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import cn.soltetro.protocol.BaseListData;
import cn.soltetro.protocol.GeneralBaseData;
import cn.soltetro.protocol.RadioProgramSchedulePage;

public class PlayManager {
    public boolean streamreeor;
    public boolean Recording() { throw new UnsupportedOperationException("not written yet"); }
    public static void SRVpause(Context a0, boolean a1) { throw new UnsupportedOperationException("not written yet"); }
    public void StartToRecord() { throw new UnsupportedOperationException("not written yet"); }
    public void StopToRecord() { throw new UnsupportedOperationException("not written yet"); }
    public void addHandler(Handler a0, boolean a1) { throw new UnsupportedOperationException("not written yet"); }
    public void addPlayInfoChangeCallback(PlayManager.IPlayInfoChangeCallback a0) { throw new UnsupportedOperationException("not written yet"); }
    public void changePlayMode() { throw new UnsupportedOperationException("not written yet"); }
    public double getBufferPos() { throw new UnsupportedOperationException("not written yet"); }
    public GeneralBaseData getCurPlayData() { throw new UnsupportedOperationException("not written yet"); }
    public static PlayManager getInstance() { throw new UnsupportedOperationException("not written yet"); }
    public int getLastPlayDuration() { throw new UnsupportedOperationException("not written yet"); }
    public int getLastPlayPosition() { throw new UnsupportedOperationException("not written yet"); }
    public int getLastState() { throw new UnsupportedOperationException("not written yet"); }
    public GeneralBaseData getNextPlayData() { throw new UnsupportedOperationException("not written yet"); }
    public BaseListData getPlayListData() { throw new UnsupportedOperationException("not written yet"); }
    public int getPlayMode() { throw new UnsupportedOperationException("not written yet"); }
    public int getPlayState() { throw new UnsupportedOperationException("not written yet"); }
    public int getPlayType() { throw new UnsupportedOperationException("not written yet"); }
    public String getPlayUrl() { throw new UnsupportedOperationException("not written yet"); }
    public GeneralBaseData getPrePlayData() { throw new UnsupportedOperationException("not written yet"); }
    public RadioProgramSchedulePage getRadioDetails(int a0) { throw new UnsupportedOperationException("not written yet"); }
    public boolean getRealPlay() { throw new UnsupportedOperationException("not written yet"); }
    public String getStopJi() { throw new UnsupportedOperationException("not written yet"); }
    public void handlePlaybackEngineMessage(int a0, int a1, int a2) { throw new UnsupportedOperationException("not written yet"); }
    public boolean isFromSrvRadio() { throw new UnsupportedOperationException("not written yet"); }
    public boolean isPause() { throw new UnsupportedOperationException("not written yet"); }
    public static boolean isPlaying(int a0) { throw new UnsupportedOperationException("not written yet"); }
    public boolean isRecordType() { throw new UnsupportedOperationException("not written yet"); }
    public boolean isStop() { throw new UnsupportedOperationException("not written yet"); }
    public void pause() { throw new UnsupportedOperationException("not written yet"); }
    public void play(BaseListData a0, int a1, Context a2) { throw new UnsupportedOperationException("not written yet"); }
    public void play(BaseListData a0, int a1, Context a2, double a3) { throw new UnsupportedOperationException("not written yet"); }
    public void removeHandler(Handler a0) { throw new UnsupportedOperationException("not written yet"); }
    public void resume() { throw new UnsupportedOperationException("not written yet"); }
    public void seek(double a0) { throw new UnsupportedOperationException("not written yet"); }
    public void setGoodState(boolean a0) { throw new UnsupportedOperationException("not written yet"); }
    public void setTimerStop(int a0, int a1) { throw new UnsupportedOperationException("not written yet"); }
    public void stop() { throw new UnsupportedOperationException("not written yet"); }

    public interface IPlayInfoChangeCallback {
        public void playIndexChanged();
        public void playInfoChanged();
    }
}
