/*
 * Sleep-timer dialog listing nine choices: off, four durations, one to three episodes, and a
 * chosen clock time. Picking a row dismisses the dialog and sets the PlayManager stop timer, then
 * hands the returned text to the optional UpStopTimeInterface. The last row instead opens a
 * 24-hour TimePickerDialog whose result goes to setTimerStop.
 */
package cn.soltetro.widget;

import java.util.Calendar;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TimePicker;
import cn.soltetro.utils.PlayManager;

public class Dialog_ClockStop extends Dialog implements AdapterView.OnItemClickListener {
    private static final String[] ITEMS = { "关闭定时", "15分钟", "30分钟", "60分钟", "90分钟", "播完1集", "播完2集", "播完3集", "指定时间" };
    /**
     * Matches the first five rows by index; row 0 with 0 minutes turns both timers off.
     */
    private static final int[] MINUTES = { 0, 15, 30, 60, 90 };
    private Context mContext;
    private UpStopTimeInterface mInterface;

    public Dialog_ClockStop(Context context) {
        this(context, null);
    }

    public Dialog_ClockStop(Context context, UpStopTimeInterface i) {
        super(context);
        mContext = context;
        mInterface = i;
        setTitle("定时关闭");
        ListView lv = new ListView(context);
        lv.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, ITEMS));
        lv.setOnItemClickListener(this);
        setContentView(lv);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        final PlayManager pm = PlayManager.getInstance();
        if (position == ITEMS.length - 1) {
            // When the host context itself listens for time picks, it receives the time and
            // PlayManager is not called here; this path also skips mInterface.
            TimePickerDialog.OnTimeSetListener l = mContext instanceof TimePickerDialog.OnTimeSetListener
                    ? (TimePickerDialog.OnTimeSetListener) mContext : new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker v, int hour, int minute) {
                            pm.setTimerStop(hour, minute);
                        }
                    };
            Calendar c = Calendar.getInstance();
            // The picker opens at the current time.
            new TimePickerDialog(mContext, l, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
            return;
        }
        // Rows 0 to 4 become seconds, so row 3 gives 3600. Rows 5 to 7 become episode counts
        // through position - 5 + 1, giving 1, 2 and 3.
        String text = position < MINUTES.length ? pm.setStopTimer(MINUTES[position] * 60, 0)
                : pm.setStopTimer(0, position - MINUTES.length + 1);
        if (mInterface != null) {
            mInterface.updataStopTimeText(text);
        }
    }

    public interface UpStopTimeInterface {
        public void updataStopTimeText(String text);
    }
}
