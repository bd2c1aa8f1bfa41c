/*
 * A scene binds a play source to a box alarm. StereoDBManager persists it by public field name,
 * and it travels between activities as Serializable. date holds '0'/'1' characters, one per
 * weekday. syncAlarmData fills the schedule from an AlarmData, and syncQueryBind fills the source
 * from a box KeyInfo.
 */
package cn.soltetro.stereo.data;

import cn.fensaRo.utils.AlarmData;
import cn.fensaRo.utils.KeyInfo;

import java.io.Serializable;

public class StereoScene implements Serializable {
    public String id;
    public String stereomac;
    public String bindkey;
    public String time;
    public String date;
    public int isradio;
    public String columnId;
    public String columnname;
    public String columnlogo;
    public String columnurl;
    public String jsonName;

    public void setId(String id) {
        this.id = id;
    }

    public String getBindkey() {
        return bindkey;
    }

    /**
     * Example: "1010000" gives [1,0,1,0,0,0,0]. A null or short string leaves the rest 0, and any
     * character other than '1' counts as 0.
     */
    public int[] getDate() {
        int[] days = new int[7];
        for (int i = 0; date != null && i < 7 && i < date.length(); i++)
            days[i] = date.charAt(i) == '1' ? 1 : 0;
        return days;
    }

    public void syncAlarmData(AlarmData alarm) {
        time = alarm.time;
        bindkey = alarm.key;
        StringBuilder days = new StringBuilder();
        // A non-repeating alarm stores "0000000". A repeating one appends week_repeat as given.
        for (int day : alarm.repeat ? alarm.week_repeat : new int[7])
            days.append(day);
        date = days.toString();
    }

    public void syncQueryBind(KeyInfo key) {
        columnurl = key.url;
        isradio = key.urlType;
        // an album key carries no id: the album's id is its name's "ad"
        columnId = isradio == 2 && key.name != null ? key.name.optString("ad") : key.id;
        if (key.name != null) {
            jsonName = key.name.toString();
            // The album name "an" is used for albums, and the channel name "cnm" otherwise.
            columnname = key.name.optString(isradio == 2 ? "an" : "cnm");
        }
    }
}
