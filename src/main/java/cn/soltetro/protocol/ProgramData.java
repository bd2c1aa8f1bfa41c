/*
 * Program item of type 5 with times, playback links and its station.
 */
package cn.soltetro.protocol;

public class ProgramData extends GeneralBaseData {
    public String backDate;
    public String end_time;
    public String playback_aac;
    /**
     * Starts empty and stays so when the reply lacks the field.
     */
    public String playback_url = "";
    public RadioData radio;
    public String share_play_url;
    public String start_time;

    public ProgramData() {
        type = 5;
    }
}
