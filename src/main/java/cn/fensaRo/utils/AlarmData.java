/*
 * Plain holder for one alarm: key, time and repeat settings.
 */
package cn.fensaRo.utils;

public class AlarmData {
    public String key;
    public boolean repeat;
    public String repeate_Value;
    public String time;
    public int[] week_repeat;
}
