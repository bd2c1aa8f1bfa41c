/*
 * DJ item of type 6 with introduction and share link.
 */
package cn.soltetro.protocol;

public class DjData extends GeneralBaseData {
    public String introduction;
    public String share_play_url;

    public DjData() {
        type = 6;
    }
}
