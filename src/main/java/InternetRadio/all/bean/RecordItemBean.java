/*
 * Plain holder of three strings for a record entry: two names and a playback path.
 */
package InternetRadio.all.bean;

public class RecordItemBean {
    public String chineseName;
    public String playbackPath;
    public String showName;
}
